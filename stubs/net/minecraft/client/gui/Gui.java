// Stand-in for the game client's Gui: the open screen and the HUD (chat and overlay message).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Gui {
    public final Hud hud = new Hud();
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    /** Removes the old screen, then inits the new one at the GUI-scaled window size. */
    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            minecraft.mouseHandler.releaseMouse();
            screen.init(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        } else {
            minecraft.mouseHandler.grabMouse();
        }
    }

    public static class Hud {
        private final ChatComponent chat = new ChatComponent();
        private Component overlayMessage;

        public ChatComponent getChat() {
            return chat;
        }

        public void setOverlayMessage(Component message, boolean animate) {
            overlayMessage = message;
        }
    }
}
