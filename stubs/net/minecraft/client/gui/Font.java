// Stand-in for the game client's Font: every visible character is 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

public class Font {
    public int width(Component text) {
        // Formatting codes ("§" and the character after it) take no width.
        return Main.plain(text.getString()).length() * 6;
    }
}
