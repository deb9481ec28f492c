/*
 * Form for saving a coordinate, prefilled with a name and X, Y, Z from the caller, while the world
 * name stays fixed. Saving trims the name, parses each field, stores a new Coordinate through
 * DataManager and switches to a fresh CoordinateScreen with no parent. Cancelling or closing hands
 * the parent back to ScreenOpener. Labels, frame and title are drawn in extractRenderState at
 * offsets that match the widget positions set in init.
 */
package me.evvavan.coordsaver.ui;

import java.util.Locale;

import me.evvavan.coordsaver.Coordinate;
import me.evvavan.coordsaver.DataManager;
import me.evvavan.coordsaver.ModConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AddCoordinateScreen extends Screen {

    private final Screen parentScreen;
    private final String initialName;
    /**
     * The world name is never editable and is copied into the saved coordinate; the initial
     * coordinates also serve as fallbacks when a field fails to parse.
     */
    private final String initialWorld;
    private final double initialX;
    private final double initialY;
    private final double initialZ;

    private EditBox nameField;
    private EditBox xField;
    private EditBox yField;
    private EditBox zField;

    public AddCoordinateScreen(Screen parentScreen, String name, String world, double x, double y, double z) {
        super(Component.literal(ModConfig.getInstance().getLanguage().equals("ko") ? "좌표 추가" : "Add Coordinate"));
        this.parentScreen = parentScreen;
        this.initialName = name;
        this.initialWorld = world;
        this.initialX = x;
        this.initialY = y;
        this.initialZ = z;
    }

    @Override
    protected void init() {
        // Clearing first keeps widgets from piling up when init runs again for the same screen.
        clearWidgets();
        int centerX = width / 2;
        // Layout hangs off startY, 80 px above the vertical centre; extractRenderState recomputes
        // the same value to line up labels and frame.
        int startY = height / 2 - 80;

        String lang = ModConfig.getInstance().getLanguage();

        // Name field
        nameField = new EditBox(font, centerX - 100, startY + 25, 200, 20, Component.literal(lang.equals("ko") ? "좌표 이름" : "Name"));
        nameField.setMaxLength(32);
        nameField.setValue(initialName);
        nameField.setTextColor(0xFFFFFFFF);
        addRenderableWidget(nameField);

        // Coordinate fields: X, Y, Z
        xField = new EditBox(font, centerX - 100, startY + 65, 60, 20, Component.literal("X"));
        // Locale.ROOT forces a '.' decimal separator, which Double.parseDouble expects; with one
        // decimal, an initial 12.345 shows as "12.3", and saving it unchanged stores 12.3.
        xField.setValue(String.format(Locale.ROOT, "%.1f", initialX));
        xField.setTextColor(0xFFFFFFFF);
        addRenderableWidget(xField);

        yField = new EditBox(font, centerX - 30, startY + 65, 60, 20, Component.literal("Y"));
        yField.setValue(String.format(Locale.ROOT, "%.1f", initialY));
        yField.setTextColor(0xFFFFFFFF);
        addRenderableWidget(yField);

        zField = new EditBox(font, centerX + 40, startY + 65, 60, 20, Component.literal("Z"));
        zField.setValue(String.format(Locale.ROOT, "%.1f", initialZ));
        zField.setTextColor(0xFFFFFFFF);
        addRenderableWidget(zField);

        // Save button
        String saveText = lang.equals("ko") ? "§a저장" : "§aSave";
        addRenderableWidget(Button.builder(Component.literal(saveText), button -> {
            onSave();
        }).bounds(centerX - 105, startY + 105, 100, 20).build());

        // Cancel button
        String cancelText = lang.equals("ko") ? "§c취소" : "§cCancel";
        addRenderableWidget(Button.builder(Component.literal(cancelText), button -> {
            onClose();
        }).bounds(centerX + 5, startY + 105, 100, 20).build());

        setInitialFocus(nameField);
    }

    private void onSave() {
        String lang = ModConfig.getInstance().getLanguage();
        String name = nameField.getValue().trim();
        if (name.isEmpty()) {
            name = lang.equals("ko") ? "새 좌표" : "New Coordinate";
        }

        double x = parseDoubleOrDefault(xField.getValue(), initialX);
        double y = parseDoubleOrDefault(yField.getValue(), initialY);
        double z = parseDoubleOrDefault(zField.getValue(), initialZ);

        Coordinate coord = new Coordinate(name, initialWorld, x, y, z);
        DataManager.getInstance().addCoordinate(coord);

        // Open list screen directly with no parent
        ScreenOpener.setScreen(new CoordinateScreen(null));
    }

    /**
     * Any parse failure, such as "abc" or an emptied field, returns the default, so a cleared X
     * field saves initialX.
     */
    private double parseDoubleOrDefault(String text, double defaultValue) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Dark background overlay
        graphics.fill(0, 0, width, height, 0x70000000);

        int centerX = width / 2;
        int startY = height / 2 - 80;

        // Frame background & border
        graphics.fill(centerX - 120, startY - 15, centerX + 120, startY + 140, 0xF0151515);
        // The outline spans the same 240 by 155 box as the fill above, from startY - 15 to startY
        // + 140.
        graphics.outline(centerX - 120, startY - 15, 240, 155, 0xFF55FF55);

        String lang = ModConfig.getInstance().getLanguage();
        String title = lang.equals("ko") ? "§b§l[ 📍 좌표 저장 ]" : "§b§l[ 📍 Save Coordinate ]";
        String nameLabel = lang.equals("ko") ? "§f좌표 이름:" : "§fName:";

        // Draw labels and centered title
        graphics.centeredText(font, Component.literal(title), centerX, startY - 5, 0xFFFFFFFF);
        graphics.text(font, Component.literal(nameLabel), centerX - 100, startY + 13, 0xFFFFFFFF, true);
        graphics.text(font, Component.literal("§eX:"), centerX - 100, startY + 53, 0xFFFFFFFF, true);
        graphics.text(font, Component.literal("§eY:"), centerX - 30, startY + 53, 0xFFFFFFFF, true);
        graphics.text(font, Component.literal("§eZ:"), centerX + 40, startY + 53, 0xFFFFFFFF, true);

        // Called last so buttons and fields draw over the background and frame.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Go back to parent if it exists and is not a title or main menu screen
        Screen target = (parentScreen != null && !parentScreen.getClass().getName().contains("TitleScreen") && !parentScreen.getClass().getName().contains("MainMenu")) ? parentScreen : null;
        ScreenOpener.setScreen(target);
    }
}
