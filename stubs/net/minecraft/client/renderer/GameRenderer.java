// Stand-in for the game client's GameRenderer: one frame draws the registered HUD elements, then
// the open screen, into recording extractors; nothing is painted.
package net.minecraft.client.renderer;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public class GameRenderer {
    private final Minecraft minecraft;
    public GuiGraphicsExtractor hudFrame = new GuiGraphicsExtractor();
    public GuiGraphicsExtractor screenFrame = new GuiGraphicsExtractor();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        hudFrame = new GuiGraphicsExtractor();
        // No world is drawn here; renderLevel and a present player only decide whether HUD
        // elements run.
        if (renderLevel && minecraft.player != null) {
            for (HudElement element : HudElementRegistry.elements().values()) {
                element.extractRenderState(hudFrame, deltaTracker);
            }
        }
        screenFrame = new GuiGraphicsExtractor();
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            // The mouse position is fixed at 0,0 here.
            screen.extractRenderState(screenFrame, 0, 0, 1.0f);
        }
    }
}
