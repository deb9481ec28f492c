/*
 * Lists saved coordinates with dimension filter tabs, mouse-wheel scrolling and per-row pin, copy,
 * destination, share and delete controls. A multi-select mode replaces the row controls with
 * checkboxes and a bulk delete. Filter, scroll position, mode and selection live in fields, and
 * every change clears the widgets and calls init. init rebuilds the fixed buttons and then the
 * rows through rebuildListButtons, so every label shows the current state. extractRenderState
 * draws background bars and text first, then lets super draw the widgets over them.
 */
package me.evvavan.coordsaver.ui;

import java.util.HashSet;
import java.util.Set;

import me.evvavan.coordsaver.Coordinate;
import me.evvavan.coordsaver.DataManager;
import me.evvavan.coordsaver.ModConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CoordinateScreen extends Screen {
    private final Screen parentScreen;
    /**
     * Index in the filtered list of the first visible row; reset to 0 when the filter changes and
     * clamped in rebuildListButtons.
     */
    private int scrollOffset = 0;
    private static final int ITEM_HEIGHT = 26;
    /**
     * Holds "ALL", "OVERWORLD", "NETHER" or "END", as set by the filter buttons and read by
     * getFilteredCoordinates.
     */
    private String selectedFilter = "ALL";
    private boolean selectMode = false;
    /**
     * Cleared whenever select mode is toggled and after a bulk delete, so a selection never
     * outlives the mode it was made in.
     */
    private final Set<Coordinate> selectedCoords = new HashSet<>();

    public CoordinateScreen(Screen parentScreen) {
        super(Component.literal("좌표저장모드"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void init() {
        this.clearWidgets();
        int centerX = this.width / 2;
        int bottomY = this.height - 32;
        String lang = ModConfig.getInstance().getLanguage();

        // 1) 현재 위치 저장 버튼 (왼쪽 배치)
        this.addRenderableWidget(Button.builder(Component.literal(lang.equals("ko") ? "§a+ 현재 위치 저장" : "§a+ Save Location"), (button) -> {
            // The player is looked up by reflection; when it is null, the defaults "overworld" at
            // 0, 64, 0 go to the add screen.
            Object player = getMinecraftPlayer();
            String world = "overworld";
            double x = 0, y = 64, z = 0;
            if (player != null) {
                world = ScreenOpener.getWorldName(player);
                // Each axis tries the getter name first and then the short name, falling back to
                // 0.0 if both fail.
                x = getPlayerDouble(player, "getX", "x");
                y = getPlayerDouble(player, "getY", "y");
                z = getPlayerDouble(player, "getZ", "z");
            }
            ScreenOpener.setScreen(new AddCoordinateScreen(this, lang.equals("ko") ? "내 위치" : "My Location", world, x, y, z));
        }).bounds(centerX - 180, bottomY, 95, 20).build());

        // 2) 직접 입력 버튼 (가운데 배치)
        this.addRenderableWidget(Button.builder(Component.literal(lang.equals("ko") ? "§b+ 직접 입력" : "§b+ Manual"), (button) -> {
            ScreenOpener.setScreen(new AddCoordinateScreen(this, "", "overworld", 0, 64, 0));
        }).bounds(centerX - 80, bottomY, 75, 20).build());

        // 3) 설정 버튼 (오른쪽 배치)
        this.addRenderableWidget(Button.builder(Component.literal(lang.equals("ko") ? "⚙ 설정" : "⚙ Settings"), (button) -> {
            ScreenOpener.setScreen(new ConfigScreen(this));
        }).bounds(width - 70, 10, 60, 20).build());

        // 4) 다중 선택 모드 버튼 추가 (바로 옆)
        String selectText = selectMode ? (lang.equals("ko") ? "§e✔ 선택 해제" : "§e✔ Cancel Select") : (lang.equals("ko") ? "§7☑ 다중 선택" : "§7☑ Select");
        // Toggling clears the selection, so entering or leaving select mode always starts with
        // nothing selected.
        this.addRenderableWidget(Button.builder(Component.literal(selectText), (button) -> {
            selectMode = !selectMode;
            selectedCoords.clear();
            this.clearWidgets();
            this.init();
        }).bounds(centerX, bottomY, 75, 20).build());

        // 5) 선택 삭제 버튼
        if (selectMode && !selectedCoords.isEmpty()) {
            String delSelText = lang.equals("ko") ? "§c🗑 선택 삭제 (" + selectedCoords.size() + ")" : "§c🗑 Delete (" + selectedCoords.size() + ")";
            this.addRenderableWidget(Button.builder(Component.literal(delSelText), (button) -> {
                // Each selected coordinate is removed one by one, then the mode resets and the
                // screen rebuilds without checkboxes.
                for (Coordinate c : selectedCoords) {
                    DataManager.getInstance().removeCoordinate(c);
                }
                selectedCoords.clear();
                selectMode = false;
                this.clearWidgets();
                this.init();
            }).bounds(centerX + 80, bottomY, 90, 20).build());
        }

        // 6) 닫기 버튼
        String closeText = lang.equals("ko") ? "§c닫기" : "§cClose";
        // With centerX 200 and a selection, bulk delete spans 280 to 370 and Close moves to 375
        // with width 40; otherwise Close takes 280 to 380.
        int closeX = (selectMode && !selectedCoords.isEmpty()) ? centerX + 175 : centerX + 80;
        int closeW = (selectMode && !selectedCoords.isEmpty()) ? 40 : 100;
        this.addRenderableWidget(Button.builder(Component.literal(closeText), (button) -> {
            this.onClose();
        }).bounds(closeX, bottomY, closeW, 20).build());

        // ===== Filter dimension buttons at the very top (y=34) =====
        int filterY = 34;
        // The four tabs run from centerX - 180 to centerX + 180 (275 + 85 = 360), with 5 px gaps.
        int filterStartX = centerX - 180;
        
        String allText = selectedFilter.equals("ALL") ? (lang.equals("ko") ? "§e§l[🌐 전체]" : "§e§l[🌐 ALL]") : (lang.equals("ko") ? "§7🌐 전체" : "§7🌐 ALL");
        this.addRenderableWidget(Button.builder(Component.literal(allText), (btn) -> {
            selectedFilter = "ALL";
            this.scrollOffset = 0;
            this.clearWidgets();
            this.init();
        }).bounds(filterStartX, filterY, 80, 20).build());

        String owText = selectedFilter.equals("OVERWORLD") ? (lang.equals("ko") ? "§b§l[🌲 오버월드]" : "§b§l[🌲 Overworld]") : (lang.equals("ko") ? "§7🌲 오버월드" : "§7🌲 Overworld");
        this.addRenderableWidget(Button.builder(Component.literal(owText), (btn) -> {
            selectedFilter = "OVERWORLD";
            this.scrollOffset = 0;
            this.clearWidgets();
            this.init();
        }).bounds(filterStartX + 85, filterY, 95, 20).build());

        String netherText = selectedFilter.equals("NETHER") ? (lang.equals("ko") ? "§c§l[🔥 네더]" : "§c§l[🔥 Nether]") : (lang.equals("ko") ? "§7🔥 네더" : "§7🔥 Nether");
        this.addRenderableWidget(Button.builder(Component.literal(netherText), (btn) -> {
            selectedFilter = "NETHER";
            this.scrollOffset = 0;
            this.clearWidgets();
            this.init();
        }).bounds(filterStartX + 185, filterY, 85, 20).build());

        String endText = selectedFilter.equals("END") ? (lang.equals("ko") ? "§d§l[🌌 디엔드]" : "§d§l[🌌 The End]") : (lang.equals("ko") ? "§7🌌 디엔드" : "§7🌌 The End");
        this.addRenderableWidget(Button.builder(Component.literal(endText), (btn) -> {
            selectedFilter = "END";
            this.scrollOffset = 0;
            this.clearWidgets();
            this.init();
        }).bounds(filterStartX + 275, filterY, 85, 20).build());

        rebuildListButtons();
    }

    private java.util.List<Coordinate> getFilteredCoordinates() {
        java.util.List<Coordinate> all = DataManager.getInstance().getCoordinates();
        // "ALL" returns DataManager's own list; every other filter builds a new list.
        if (selectedFilter.equals("ALL")) return all;
        
        java.util.List<Coordinate> filtered = new java.util.ArrayList<>();
        for (Coordinate c : all) {
            // Matching is by substring of the lowercased world name, so any name containing "end"
            // counts as The End.
            String w = c.getWorldName().toLowerCase();
            if (selectedFilter.equals("OVERWORLD") && w.contains("overworld")) {
                filtered.add(c);
            } else if (selectedFilter.equals("NETHER") && w.contains("nether")) {
                filtered.add(c);
            } else if (selectedFilter.equals("END") && w.contains("end")) {
                filtered.add(c);
            }
        }
        return filtered;
    }

    private String formatWorldName(String world) {
        String lang = ModConfig.getInstance().getLanguage();
        // A null world shows as Overworld. Nether is tested before End, and names matching none of
        // the checks are shown raw in yellow.
        if (world == null) return lang.equals("ko") ? "§b오버월드" : "§bOverworld";
        String lower = world.toLowerCase();
        if (lower.contains("nether")) return lang.equals("ko") ? "§c네더" : "§cNether";
        if (lower.contains("end")) return lang.equals("ko") ? "§d디엔드" : "§dThe End";
        if (lower.contains("overworld")) return lang.equals("ko") ? "§b오버월드" : "§bOverworld";
        return "§e" + world;
    }

    private void rebuildListButtons() {
        String lang = ModConfig.getInstance().getLanguage();
        java.util.List<Coordinate> coords = getFilteredCoordinates();
        int startY = 60;
        int listWidth = Math.min(this.width - 40, 520);
        int leftX = (this.width - listWidth) / 2;
        // For example, height 480 gives (480 - 105) / 26 = 14 rows; very short screens still get
        // 1.
        int visibleCount = Math.max(1, (this.height - 105) / ITEM_HEIGHT);
        // A list shortened by deletes pulls the offset back to the last full page.
        this.scrollOffset = Math.min(this.scrollOffset, Math.max(0, coords.size() - visibleCount));

        for (int i = 0; i < visibleCount; i++) {
            // Rows stop early once the index passes the end of the filtered list.
            int index = this.scrollOffset + i;
            if (index < 0 || index >= coords.size()) break;

            Coordinate coord = coords.get(index);
            int itemY = startY + i * ITEM_HEIGHT;

            // Pin toggle button
            if (!selectMode) {
                // Pinning saves immediately and rebuilds so the row prefix and pin label update.
                String pinLabel = coord.isPinned() ? "📌" : "⭐";
                Button pinBtn = Button.builder(Component.literal(pinLabel), btn -> {
                    coord.togglePinned();
                    DataManager.getInstance().saveCoordinates();
                    this.clearWidgets();
                    this.init();
                }).bounds(leftX, itemY, 26, 22).build();
                this.addRenderableWidget(pinBtn);
            }

            // Main coordinate button
            boolean isSelected = selectedCoords.contains(coord);
            boolean isDest = me.evvavan.coordsaver.navigation.DestinationManager.getInstance().isDestination(coord);
            // In select mode a checkbox shows. Otherwise the active destination wins over pinned,
            // and pinned wins over the plain marker.
            String activePrefix = selectMode ? (isSelected ? "§a[✔] " : "§8[ ] ") : (isDest ? "§a🧭 " : (coord.isPinned() ? "§e📌 " : "§7📍 "));
            String displayLabel = String.format("%s§f§l%s §8| §aXYZ: %.1f, %.1f, %.1f §8(%s§8)", 
                activePrefix, coord.getName(), coord.getX(), coord.getY(), coord.getZ(), formatWorldName(coord.getWorldName()));

            int rightBtnsWidth = 148; // 목적지(54px), 공유(44px), 삭제(46px), 여백(4px)
            int infoBtnX = selectMode ? leftX : leftX + 29;
            // In select mode the row spans the full list width. Otherwise it starts after the 26
            // px pin button plus a 3 px gap and ends 4 px before the right buttons, e.g. 520 - 29
            // - 148 - 4 = 339 px.
            int infoBtnW = selectMode ? (listWidth) : (listWidth - 29 - rightBtnsWidth - 4);
            Button infoBtn = Button.builder(Component.literal(displayLabel), btn -> {
                if (selectMode) {
                    if (isSelected) selectedCoords.remove(coord);
                    else selectedCoords.add(coord);
                    this.clearWidgets();
                    this.init();
                } else {
                    // Clicking outside select mode copies the share text; any failure is swallowed
                    // and the screen stays as it was.
                    try {
                        if (this.minecraft != null) {
                            this.minecraft.keyboardHandler.setClipboard(coord.getFormattedShareMessage());
                            if (this.minecraft.player != null) {
                                String msg = lang.equals("ko") 
                                    ? "§a[좌표저장모드] 📋 '" + coord.getName() + "' 좌표가 클립보드에 복사되었습니다." 
                                    : "§a[CoordSaver] 📋 '" + coord.getName() + "' copied to clipboard.";
                                ScreenOpener.sendMessage(this.minecraft.player, msg);
                            }
                        }
                    } catch (Throwable ignored) {}
                }
            }).bounds(infoBtnX, itemY, infoBtnW, 22).build();
            this.addRenderableWidget(infoBtn);

            if (!selectMode) {
                // 길찾기(목적지 설정) 모드 On/Off 토글 버튼
                String destLabel = isDest ? (lang.equals("ko") ? "§a[해제]" : "§a[Unset]") : (lang.equals("ko") ? "§6목적지" : "§6Target");
                Button destBtn = Button.builder(Component.literal(destLabel), btn -> {
                    // The returned flag is true when this coordinate became the destination, which
                    // picks the set or cleared message.
                    boolean activated = me.evvavan.coordsaver.navigation.DestinationManager.getInstance().toggleDestination(coord);
                    if (this.minecraft != null && this.minecraft.player != null) {
                        String msg = activated 
                            ? (lang.equals("ko") ? "§a[좌표저장모드] 🧭 '" + coord.getName() + "'(을)를 목적지로 설정했습니다. (상단 HUD에 거리/방향 표시)" : "§a[CoordSaver] 🧭 Set '" + coord.getName() + "' as destination.")
                            : (lang.equals("ko") ? "§e[좌표저장모드] 목적지 설정을 해제했습니다." : "§e[CoordSaver] Cleared destination.");
                        ScreenOpener.sendMessage(this.minecraft.player, msg);
                    }
                    this.clearWidgets();
                    this.init();
                }).bounds(leftX + listWidth - rightBtnsWidth, itemY, 54, 22).build();
                this.addRenderableWidget(destBtn);

                // 공유(Share) screen button
                String shareLabel = lang.equals("ko") ? "§e공유" : "§eShare";
                Button shareBtn = Button.builder(Component.literal(shareLabel), (button) -> {
                    ScreenOpener.setScreen(new ShareCoordinateScreen(this, coord));
                }).bounds(leftX + listWidth - 92, itemY, 44, 22).build();
                this.addRenderableWidget(shareBtn);

                // Delete button
                String delLabel = lang.equals("ko") ? "§c삭제" : "§cDel";
                Button deleteBtn = Button.builder(Component.literal(delLabel), (button) -> {
                    // Deletion goes through the confirm dialog, which is given this screen as its
                    // parent.
                    ScreenOpener.setScreen(new ConfirmDeleteScreen(this, coord));
                }).bounds(leftX + listWidth - 46, itemY, 46, 22).build();
                this.addRenderableWidget(deleteBtn);
            }
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Wheel up (positive scrollY) moves back one row. True is returned only when the offset
        // changed; otherwise the event falls through to super.
        if (scrollY > 0) {
            if (scrollOffset > 0) {
                scrollOffset--;
                this.clearWidgets();
                this.init();
                return true;
            }
        } else if (scrollY < 0) {
            java.util.List<Coordinate> coords = getFilteredCoordinates();
            int visibleCount = Math.max(1, (this.height - 105) / ITEM_HEIGHT);
            // Same limit as rebuildListButtons: 20 coordinates with 14 visible rows gives a
            // maximum offset of 6.
            int maxScroll = Math.max(0, coords.size() - visibleCount);
            if (scrollOffset < maxScroll) {
                scrollOffset++;
                this.clearWidgets();
                this.init();
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private Object getMinecraftPlayer() {
        try {
            // Any reflective failure, such as a missing class or member, yields null, and the
            // caller then uses default coordinates.
            Class<?> clazz = Class.forName("net.minecraft.client.Minecraft");
            Object inst = clazz.getMethod("getInstance").invoke(null);
            if (inst == null) return null;
            return clazz.getField("player").get(inst);
        } catch (Throwable t) {
            return null;
        }
    }

    private double getPlayerDouble(Object player, String... names) {
        if (player == null) return 0.0;
        for (String n : names) {
            try {
                // The result is cast to Double. A missing method or a non-Double return throws, is
                // caught, and the next name is tried.
                return (Double) player.getClass().getMethod(n).invoke(player);
            } catch (Throwable ignored) {}
        }
        return 0.0;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        String lang = ModConfig.getInstance().getLanguage();
        int centerX = this.width / 2;

        graphics.centeredText(this.font, (lang.equals("ko") ? "§l[ 좌표 목록 ]" : "§l[ Coordinates List ]"), centerX, 15, 0xFFFFFF);
        
        // 리스트 아이템 렌더링
        java.util.List<Coordinate> filtered = getFilteredCoordinates();
        int startY = 60;
        int endListY = this.height - 40;
        
        // Bars are drawn until the next one would reach endListY - ITEM_HEIGHT. They use a fixed
        // 360 px width centered on the screen, independent of the button rows.
        for (int i = scrollOffset; i < filtered.size() && startY < endListY - ITEM_HEIGHT; i++) {
            Coordinate c = filtered.get(i);
            String dim = formatWorldName(c.getWorldName());
            String displayText = String.format("§f%s §7(%.0f, %.0f, %.0f) - %s", 
                c.getName(), c.getX(), c.getY(), c.getZ(), dim);
            
            // 아이템 배경 바 렌더링
            graphics.fill(centerX - 180, startY - 2, centerX + 180, startY + ITEM_HEIGHT - 2, 0x55000000);
            graphics.text(this.font, displayText, centerX - 170, startY + 4, 0xFFFFFF);
            
            startY += ITEM_HEIGHT;
        }
        
        // Widgets are drawn after the bars so the row buttons appear on top of them.
        super.extractRenderState(graphics, mouseX, mouseY, delta);

        
        java.util.List<Coordinate> coords = getFilteredCoordinates();
        String contextName = ScreenOpener.getReadableContextName();
        // The count is the size of the filtered list, so it follows the selected dimension tab.
        String title = String.format("§6§l[ 📍 좌표저장모드 - %s (%d개) ]", contextName, coords.size());
        graphics.centeredText(this.font, title, centerX, 12, 0xFFFFFFFF);

        // Shown only when the current filter matches no saved coordinates.
        if (coords.isEmpty()) {
            graphics.centeredText(this.font, "§7선택한 차원에 저장된 좌표가 없습니다.", centerX, this.height / 2 - 10, 0xFFFFFFFF);
        }
    }

    @Override
    public void onClose() {
        // Closing follows the same rule as the delete dialog: a title or main-menu parent, or no
        // parent, results in no screen being opened.
        Screen target = (parentScreen != null && !parentScreen.getClass().getName().contains("TitleScreen") && !parentScreen.getClass().getName().contains("MainMenu")) ? parentScreen : null;
        ScreenOpener.setScreen(target);
    }
}
