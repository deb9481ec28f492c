/*
 * Prints the profile name of each entry in the local player's online-player list to standard
 * output.
 */
package me.evvavan.coordsaver.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;

public class Test {
    public void test() {
        for (PlayerInfo pi : Minecraft.getInstance().player.connection.getOnlinePlayers()) {
            System.out.println(pi.getProfile().name());
        }
    }
}
