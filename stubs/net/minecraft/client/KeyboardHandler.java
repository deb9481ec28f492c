// Stand-in for the game client's KeyboardHandler: the game's plain part of a key press, and the
// clipboard.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
    public static final int KEY_ESCAPE = 41;

    private final Minecraft minecraft;
    private String clipboard = "";

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** action: 1 press, 0 release. */
    public void keyPress(long window, int action, KeyEvent event) {
        if (window != minecraft.getWindow().handle()) return;
        InputConstants.Key key = InputConstants.Type.KEYBOARD.getOrCreate(event.key());
        if (action == 0) {
            KeyMapping.set(key, false);
            return;
        }
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            if (event.key() == KEY_ESCAPE) screen.onClose();
            return;
        }
        // With no world the game always shows a screen, so no press reaches the key mappings then.
        if (minecraft.level == null) return;
        KeyMapping.set(key, true);
        KeyMapping.click(key);
    }

    public void setClipboard(String text) {
        clipboard = text;
    }

    public String getClipboard() {
        return clipboard;
    }
}
