/*
 * Shows a confirmation dialog for removing one saved coordinate. The Delete button removes it
 * through DataManager and then closes, while Cancel closes with nothing changed. Both leave
 * through onClose, which goes back to the parent screen unless that parent is a title or main-menu
 * screen. In that case no screen is opened. All text is Korean when the configured language is
 * "ko" and English for any other value.
 */
package me.evvavan.coordsaver.ui;

import me.evvavan.coordsaver.Coordinate;
import me.evvavan.coordsaver.DataManager;
import me.evvavan.coordsaver.ModConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfirmDeleteScreen extends Screen {
    private final Screen parentScreen;
    private final Coordinate coordinate;

    public ConfirmDeleteScreen(Screen parentScreen, Coordinate coordinate) {
        super(Component.literal(ModConfig.getInstance().getLanguage().equals("ko") ? "삭제 확인" : "Confirm Delete"));
        this.parentScreen = parentScreen;
        this.coordinate = coordinate;
    }

    @Override
    protected void init() {
        this.clearWidgets();
        int centerX = this.width / 2;
        // This startY formula is repeated in extractRenderState, so the buttons at startY + 45
        // land inside the dialog box drawn from startY - 20 to startY + 80; change both together.
        int startY = this.height / 2 - 35;
        String lang = ModConfig.getInstance().getLanguage();

        // Delete sits left of center and Cancel right of it, each 90 px wide with a 10 px gap
        // between them.
        this.addRenderableWidget(Button.builder(Component.literal(lang.equals("ko") ? "§c삭제" : "§cDelete"), (button) -> {
            onDelete();
        }).bounds(centerX - 95, startY + 45, 90, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal(lang.equals("ko") ? "§7취소" : "§7Cancel"), (button) -> {
            this.onClose();
        }).bounds(centerX + 5, startY + 45, 90, 20).build());
    }

    private void onDelete() {
        // The coordinate is removed before closing, so the screen shown next already lists the
        // data without it.
        DataManager.getInstance().removeCoordinate(coordinate);
        this.onClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Translucent black (alpha 0x70) dims the whole screen behind the dialog.
        graphics.fill(0, 0, this.width, this.height, 0x70000000);

        int centerX = this.width / 2;
        int startY = this.height / 2 - 35;
        
        // Dialog background
        graphics.fill(centerX - 110, startY - 20, centerX + 110, startY + 80, 0xF0151515);
        // The outline's 220 by 100 size matches the filled box from centerX - 110 to centerX + 110
        // and from startY - 20 to startY + 80.
        graphics.outline(centerX - 110, startY - 20, 220, 100, 0xFFE74C3C);

        String lang = ModConfig.getInstance().getLanguage();
        String title = lang.equals("ko") ? "§c§l정말 삭제하시겠습니까?" : "§c§lAre you sure you want to delete?";
        graphics.centeredText(this.font, Component.literal(title), centerX, startY - 8, 0xFFFFFFFF);

        String desc = lang.equals("ko") 
            ? String.format("§7'§e%s§7' 좌표가 삭제됩니다.", coordinate.getName())
            : String.format("§7'§e%s§7' will be deleted.", coordinate.getName());
        graphics.centeredText(this.font, Component.literal(desc), centerX, startY + 12, 0xFFFFFFFF);

        // super runs last so the buttons are drawn on top of the dialog background and text.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void onClose() {
        // The target is null when there is no parent or the parent's class name contains
        // "TitleScreen" or "MainMenu", so closing from such a parent opens no screen instead of
        // returning to the menu.
        Screen target = (parentScreen != null && !parentScreen.getClass().getName().contains("TitleScreen") && !parentScreen.getClass().getName().contains("MainMenu")) ? parentScreen : null;
        ScreenOpener.setScreen(target);
    }
}
