/*
 * Settings screen with three toggles, for auto-saving the death location, the destination HUD and
 * the interface language, plus a hint button and a save-and-close button. Each toggle flips its
 * ModConfig value, saves at once and rebuilds the widgets so the button labels show the new state.
 * Every route through onClose saves the config again and hands the parent to ScreenOpener, unless
 * it is a title or main menu screen.
 */
package me.evvavan.coordsaver.ui;

import me.evvavan.coordsaver.ModConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigScreen extends Screen {

    private final Screen parentScreen;

    public ConfigScreen(Screen parent) {
        super(Component.literal("좌표저장모드 설정"));
        this.parentScreen = parent;
    }

    @Override
    protected void init() {
        clearWidgets();
        int centerX = width / 2;
        // Buttons start at y 60 and step 34 px down, a 24 px button plus a 10 px gap; the save
        // button is instead pinned 40 px above the bottom edge.
        int startY = 60;
        int btnWidth = 260;
        int btnHeight = 24;

        ModConfig config = ModConfig.getInstance();

        // 1. Auto Death Save Toggle
        String deathLabel = config.isAutoSaveDeath() ? 
                (config.getLanguage().equals("ko") ? "§f💀 사망 시 자동 좌표 저장: §a[ ON ]" : "§f💀 Auto-Save Death Location: §a[ ON ]") :
                (config.getLanguage().equals("ko") ? "§f💀 사망 시 자동 좌표 저장: §c[ OFF ]" : "§f💀 Auto-Save Death Location: §c[ OFF ]");
        addRenderableWidget(Button.builder(Component.literal(deathLabel), btn -> {
            // The lambda uses the config fetched in this init call; re-running init rebuilds every
            // button with fresh labels.
            config.setAutoSaveDeath(!config.isAutoSaveDeath());
            config.save();
            clearWidgets();
            init();
        }).bounds(centerX - btnWidth / 2, startY, btnWidth, btnHeight).build());

        // 2. Destination HUD Navigation Toggle
        String hudLabel = config.isDestinationHud() ?
                (config.getLanguage().equals("ko") ? "§f🧭 목적지 HUD 네비게이션: §a[ ON ]" : "§f🧭 Destination HUD Navigation: §a[ ON ]") :
                (config.getLanguage().equals("ko") ? "§f🧭 목적지 HUD 네비게이션: §c[ OFF ]" : "§f🧭 Destination HUD Navigation: §c[ OFF ]");
        addRenderableWidget(Button.builder(Component.literal(hudLabel), btn -> {
            config.setDestinationHud(!config.isDestinationHud());
            config.save();
            clearWidgets();
            init();
        }).bounds(centerX - btnWidth / 2, startY + 34, btnWidth, btnHeight).build());

        // 3. Language Toggle
        String langLabel = config.getLanguage().equals("ko") ?
                "§f🌐 언어 (Language): §e한국어" :
                "§f🌐 Language (언어): §eEnglish";
        addRenderableWidget(Button.builder(Component.literal(langLabel), btn -> {
            // Any language value other than "ko" switches to "ko", and labels show English for
            // every such value.
            config.setLanguage(config.getLanguage().equals("ko") ? "en" : "ko");
            config.save();
            clearWidgets();
            init();
        }).bounds(centerX - btnWidth / 2, startY + 68, btnWidth, btnHeight).build());

        // 4. Shortcut hint text (clickable button style)
        String hintText = config.getLanguage().equals("ko") ?
                "§7📍 좌표 화면 열기 단축키: §eShift + F" :
                "§7📍 Open Coordinate Screen: §eShift + F";
        addRenderableWidget(Button.builder(Component.literal(hintText), btn -> {
            // non-functional button, just displays the hint
        }).bounds(centerX - btnWidth / 2, startY + 102, btnWidth, btnHeight).build());

        // 5. Save & Close Button
        String saveText = config.getLanguage().equals("ko") ? "§a💾 저장 및 닫기" : "§a💾 Save & Close";
        addRenderableWidget(Button.builder(Component.literal(saveText), btn -> {
            ModConfig.getInstance().save();
            onClose();
        }).bounds(centerX - 100, height - 40, 200, 22).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0x80000000);
        // Text is drawn after super, so the title and description lie over any widgets; they sit
        // at y 20 and 36, above the first button at 60.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int centerX = width / 2;
        String title = ModConfig.getInstance().getLanguage().equals("ko") ? 
                "§6§l[ ⚙️ 좌표저장모드 - 환경 설정 ]" : 
                "§6§l[ ⚙️ Coordinate Saver - Settings ]";
        String desc = ModConfig.getInstance().getLanguage().equals("ko") ? 
                "§7필요한 모드 옵션을 자유롭게 켜고 끌 수 있습니다." : 
                "§7Configure your mod options easily.";
        graphics.centeredText(font, title, centerX, 20, 0xFFFFFFFF);
        graphics.centeredText(font, desc, centerX, 36, 0xAAAAAAAA);
    }

    @Override
    public void onClose() {
        // Saving here covers closing without the save button; when that button is used, the config
        // is saved twice.
        ModConfig.getInstance().save();
        // Parent selection matches AddCoordinateScreen: parents whose class names contain
        // "TitleScreen" or "MainMenu" become null.
        Screen target = (parentScreen != null && !parentScreen.getClass().getName().contains("TitleScreen") && !parentScreen.getClass().getName().contains("MainMenu")) ? parentScreen : null;
        ScreenOpener.setScreen(target);
    }
}
