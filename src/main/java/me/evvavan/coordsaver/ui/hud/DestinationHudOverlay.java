/*
 * A HUD element that draws a one-line status panel centred at the top of the screen. It draws only
 * when the destination HUD is enabled in config and DestinationManager holds an active
 * destination. It shows one of three texts, each with its own border colour: a red-edged note
 * naming the destination's world when the player is in another dimension, a green arrival line
 * within 4 blocks, or an orange-edged line with a direction arrow, horizontal distance and a
 * height hint. The panel's width is fitted to the measured text.
 */
package me.evvavan.coordsaver.ui.hud;

import me.evvavan.coordsaver.Coordinate;
import me.evvavan.coordsaver.ModConfig;
import me.evvavan.coordsaver.navigation.DestinationManager;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class DestinationHudOverlay implements HudElement {

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // Skips drawing while there is no player or world loaded.
        if (mc == null || mc.player == null || mc.level == null) return;

        // 1. Only draw if user explicitly enabled it in config
        if (!ModConfig.getInstance().isDestinationHud()) return;

        // 2. Only draw if we have an active destination
        DestinationManager dm = DestinationManager.getInstance();
        if (!dm.hasDestination()) return;

        Coordinate dest = dm.getActiveDestination();
        // Guards the case where a destination is reported but none is returned.
        if (dest == null) return;

        String lang = ModConfig.getInstance().getLanguage();
        Font font = mc.font;
        if (font == null) return;

        String displayText;
        // ARGB colour; the 0x55 alpha keeps each border partly transparent.
        int borderColor = 0x55FFAA00; // Orange edge box by default

        // 3. Render differently depending on Cross-Dimension / Arrival status
        if (!DestinationManager.isSameDimension(mc.player, dest)) {
            String dimName = dest.getWorldName();
            String dimMsg = lang.equals("ko") ? "다른 차원에 위치: " : "Different Dimension: ";
            displayText = "§6📍 §f" + dest.getName() + " §8| §c" + dimMsg + dimName;
            borderColor = 0x55FF5555;
        } else {
            double dx = dest.getX() - mc.player.getX();
            double dy = dest.getY() - mc.player.getY();
            double dz = dest.getZ() - mc.player.getZ();
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            double horizDist = Math.sqrt(dx * dx + dz * dz);

            if (distance < 4.0) {
                // Reached destination!
                displayText = lang.equals("ko")
                        ? "§a§l📍 도착: '" + dest.getName() + "'"
                        : "§a§l📍 Arrived: '" + dest.getName() + "'";
                borderColor = 0x5555FF55;
            } else {
                double angle = DestinationManager.calculateRelativeAngle(mc.player, dest);
                String arrow = DestinationManager.getDirectionArrow(angle);

                // Height indication if the destination is 3 or more blocks above or below
                String heightStr = "";
                // Heights inside plus or minus 3 blocks add no hint; %.0f rounds, so dy of 5.6
                // shows as ▲6m.
                if (dy >= 3.0) {
                    heightStr = String.format(" §b(▲%.0fm)", dy);
                } else if (dy <= -3.0) {
                    // The arrow already gives the direction, so the magnitude is printed without a
                    // minus sign.
                    heightStr = String.format(" §c(▼%.0fm)", Math.abs(dy));
                }

                displayText = String.format("§6§l📍 §f§l%s §8| §e%s %.1fm%s", dest.getName(), arrow, horizDist, heightStr);
            }
        }

        Component comp = Component.literal(displayText);
        int textWidth = font.width(comp);

        // Draw a panel bounding box at the top screen center
        int boxWidth = textWidth + 16;
        int boxHeight = 16;
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        // Integer division centres the panel horizontally, rounding down when the leftover width
        // is odd.
        int x = (screenWidth - boxWidth) / 2;
        int y = 6;

        // Background semi-transparent black
        graphics.fill(x, y, x + boxWidth, y + boxHeight, 0x88000000);
        // Outline in status color
        graphics.outline(x, y, boxWidth, boxHeight, borderColor);

        // Draw text in center
        graphics.centeredText(font, comp, screenWidth / 2, y + 4, 0xFFFFFFFF);
    }
}
