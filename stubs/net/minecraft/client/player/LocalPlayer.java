// Stand-in for the game client's LocalPlayer: profile, health, connection and messages to the HUD.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;
    private final GameProfile gameProfile;
    private float health = 20.0f;
    /** How often the main hand and offhand were swapped. */
    public int handSwaps;

    public LocalPlayer(ClientLevel level, GameProfile gameProfile, ClientPacketListener connection) {
        super(level);
        this.gameProfile = gameProfile;
        this.connection = connection;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public float getHealth() {
        return health;
    }

    /**
     * Stored as given, while the game's LivingEntity.setHealth clamps it to between 0 and the
     * maximum health.
     */
    public void setHealth(float health) {
        this.health = health;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0f;
    }

    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().gui.hud.getChat().addMessage(message);
    }

    public void sendOverlayMessage(Component message) {
        Minecraft.getInstance().gui.hud.setOverlayMessage(message, false);
    }

    public void swapHands() {
        handSwaps++;
        System.out.println("[game] main hand and offhand swapped");
    }
}
