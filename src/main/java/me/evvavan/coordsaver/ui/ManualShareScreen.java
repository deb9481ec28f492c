/*
 * Shows a text box for a player name with Send and Cancel buttons, and sends one coordinate to the
 * named player through ScreenOpener.sendShareChatMessage. Labels and the heading are chosen in
 * Korean or English from the configured language each time the screen is built or drawn. Sending,
 * cancelling or closing all return to the screen given at construction.
 */
package me.evvavan.coordsaver.ui;

import me.evvavan.coordsaver.Coordinate;
import me.evvavan.coordsaver.ModConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ManualShareScreen extends Screen {
    private final Screen parentScreen;
    private final Coordinate coordinate;
    private EditBox nameEditBox;

    public ManualShareScreen(Screen parentScreen, Coordinate coordinate) {
        super(Component.literal(ModConfig.getInstance().getLanguage().equals("ko") ? "플레이어 이름 입력" : "Enter Player Name"));
        this.parentScreen = parentScreen;
        this.coordinate = coordinate;
    }

    @Override
    protected void init() {
        // Clearing first keeps repeated init() calls from stacking duplicate widgets; the box is
        // recreated, so typed text does not survive a rebuild.
        this.clearWidgets();
        
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        String lang = ModConfig.getInstance().getLanguage();

        // The box is 200 wide, from centerX - 100 to centerX + 100; the buttons sit 10 px below
        // centre, Send spanning centerX - 105 to centerX - 5 and Cancel centerX + 5 to centerX +
        // 105, leaving a 10 px gap.
        this.nameEditBox = new EditBox(this.font, centerX - 100, centerY - 20, 200, 20, Component.literal("Player Name"));
        this.nameEditBox.setMaxLength(32);
        this.addRenderableWidget(this.nameEditBox);

        String sendText = lang.equals("ko") ? "전송" : "Send";
        this.addRenderableWidget(Button.builder(Component.literal(sendText), button -> {
            // Trimming means blank or whitespace-only input sends nothing and the screen stays
            // open.
            String targetName = this.nameEditBox.getValue().trim();
            if (!targetName.isEmpty()) {
                ScreenOpener.sendShareChatMessage(targetName, this.coordinate);
                this.onClose(); // Return to parent screen after send
            }
        }).bounds(centerX - 105, centerY + 10, 100, 20).build());

        String cancelText = lang.equals("ko") ? "취소" : "Cancel";
        this.addRenderableWidget(Button.builder(Component.literal(cancelText), button -> {
            this.onClose();
        }).bounds(centerX + 5, centerY + 10, 100, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        String lang = ModConfig.getInstance().getLanguage();
        String title = lang.equals("ko") ? "귓속말을 보낼 플레이어 이름을 입력하세요:" : "Enter the player name to whisper:";
        // Drawn 40 px above centre, 20 px above the box top at centerY - 20, in opaque white.
        graphics.centeredText(this.font, title, this.width / 2, this.height / 2 - 40, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        // Goes back to parentScreen instead of the default close, for both buttons and for Escape.
        ScreenOpener.setScreen(parentScreen);
    }
}
