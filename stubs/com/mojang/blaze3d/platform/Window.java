// Stand-in for the game client's Window: a fixed size and GUI scale, no real window.
package com.mojang.blaze3d.platform;

public record Window(long handle, int width, int height, int guiScale) {
    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
