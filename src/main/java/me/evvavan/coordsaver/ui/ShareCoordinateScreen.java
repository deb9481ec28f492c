/*
 * Lets the user choose where to share one coordinate: publicly, to an online player picked from a
 * scrollable list, or by typing a name on a separate screen. init rebuilds every widget from the
 * scrollOffset field and the current player list, and mouseScrolled moves that offset by one row
 * and calls init again, so the visible page depends only on those two things. Each share action
 * sends through ScreenOpener and then calls onClose, which sets the parent screen back unless its
 * class name marks it as a title or main menu screen. All text is picked on each call from the
 * configured language, with Korean used when it is "ko".
 */
package me.evvavan.coordsaver.ui;

import java.util.List;

import me.evvavan.coordsaver.Coordinate;
import me.evvavan.coordsaver.ModConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ShareCoordinateScreen extends Screen {
    private final Screen parentScreen;
    private final Coordinate coordinate;

    /**
     * Index of the first player shown; mouseScrolled keeps it between 0 and the player count minus
     * the visible rows, and it is kept when init runs again.
     */
    private int scrollOffset = 0;
    /**
     * Row pitch for the player list: a 22-pixel button plus a 4-pixel gap.
     */
    private static final int ITEM_HEIGHT = 26;

    public ShareCoordinateScreen(Screen parentScreen, Coordinate coordinate) {
        super(Component.literal(ModConfig.getInstance().getLanguage().equals("ko") ? "좌표 공유 대상 선택" : "Select Share Target"));
        this.parentScreen = parentScreen;
        this.coordinate = coordinate;
    }

    @Override
    protected void init() {
        // Starting from an empty widget list lets init be called again on every scroll without
        // stacking duplicate buttons.
        this.clearWidgets();
        String lang = ModConfig.getInstance().getLanguage();
        int centerX = this.width / 2;
        int startY = 45;

        // 1. Public Chat Share Button
        String pubText = lang.equals("ko") ? "📢 서버 전체 채팅으로 공유" : "📢 Share to Server Chat (Public)";
        this.addRenderableWidget(Button.builder(Component.literal(pubText), button -> {
            sharePublic();
        }).bounds(centerX - 130, startY, 260, 22).build());

        // 2. Online Players Scrollable List
        List<String> players = ScreenOpener.getOnlinePlayerNames();
        int listStartY = startY + 35;
        // Rows that fit between the list top and the bottom buttons, e.g. height 240 gives (240 -
        // 80 - 45) / 26 = 4; the floor of 1 keeps one row on very short windows where the result
        // would be zero or negative.
        int maxVisibleItems = Math.max(1, (this.height - listStartY - 45) / ITEM_HEIGHT);

        if (!players.isEmpty()) {
            for (int i = 0; i < maxVisibleItems; i++) {
                int index = scrollOffset + i;
                // Stops early on the last page, or if the list has shrunk below the saved offset
                // since the last scroll.
                if (index < 0 || index >= players.size()) break;

                String playerName = players.get(index);
                int itemY = listStartY + (i * ITEM_HEIGHT);

                // Side-by-side buttons: [ Player Name ] [ Whisper ]
                Button nameBtn = Button.builder(Component.literal("👤 " + playerName), b -> {
                    // Both buttons in a row do the same thing, so clicking the name also sends to
                    // that player.
                    shareToPlayer(playerName);
                }).bounds(centerX - 130, itemY, 160, 22).build();
                this.addRenderableWidget(nameBtn);

                String whisperText = lang.equals("ko") ? "💬 귓속말 전송" : "💬 Whisper";
                Button sendBtn = Button.builder(Component.literal(whisperText), b -> {
                    shareToPlayer(playerName);
                }).bounds(centerX + 35, itemY, 95, 22).build();
                this.addRenderableWidget(sendBtn);
            }
        } else {
            String emptyText = lang.equals("ko") ? "접속 중인 다른 플레이어가 없습니다" : "No other players online";
            // The no-op action makes this button serve only as a visible message in the list area.
            Button emptyBtn = Button.builder(Component.literal(emptyText), b -> {})
                    .bounds(centerX - 130, listStartY, 260, 22)
                    .build();
            this.addRenderableWidget(emptyBtn);
        }

        // 3. Manual Share Button
        this.addRenderableWidget(Button.builder(Component.literal(lang.equals("ko") ? "직접 이름 입력하여 공유하기" : "Share by typing name manually"), button -> {
            if (this.minecraft != null) {
                // The manual screen receives this screen's parent, not this screen.
                ScreenOpener.setScreen(new ManualShareScreen(parentScreen, coordinate));
            }
        }).bounds(centerX - 130, this.height - 60, 260, 20).build());

        // 4. Close Button
        this.addRenderableWidget(Button.builder(Component.literal(lang.equals("ko") ? "§c닫기" : "§cClose"), button -> onClose())
                .bounds(centerX - 50, this.height - 30, 100, 20).build());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (scrollY > 0) { // Scroll Up
            if (scrollOffset > 0) {
                scrollOffset--;
                this.clearWidgets();
                this.init();
                return true;
            }
        } else if (scrollY < 0) { // Scroll Down
            List<String> players = ScreenOpener.getOnlinePlayerNames();
            // Repeats the geometry from init; the two must stay equal or the scroll limit will not
            // match the rows actually shown, e.g. 10 players and 4 rows allow an offset of up to
            // 6.
            int listStartY = 45 + 35;
            int maxVisibleItems = Math.max(1, (this.height - listStartY - 45) / ITEM_HEIGHT);
            int maxScroll = Math.max(0, players.size() - maxVisibleItems);
            if (scrollOffset < maxScroll) {
                scrollOffset++;
                this.clearWidgets();
                this.init();
                return true;
            }
        }
        // Reached when the offset is already at an end or scrollY is zero, so the event falls back
        // to the default handling.
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private void sharePublic() {
        // A null target is the public variant of the same call the player buttons make with a
        // name.
        ScreenOpener.sendShareChatMessage(null, coordinate);
        this.onClose();
    }

    private void shareToPlayer(String targetPlayer) {
        ScreenOpener.sendShareChatMessage(targetPlayer, coordinate);
        this.onClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // 1. Draw a semi-transparent dark background
        graphics.fill(0, 0, this.width, this.height, 0x70000000);

        // The dim fill comes first so whatever the base class draws lands on top of it.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        String lang = ModConfig.getInstance().getLanguage();
        int centerX = this.width / 2;
        int listWidth = 260;
        int leftX = centerX - 130;

        // Header title
        String title = lang.equals("ko") ? "§b§l[ 📢 좌표 공유 - 대상 플레이어 선택 ]" : "§b§l[ 📢 Share Coordinate - Select Player ]";
        graphics.centeredText(this.font, title, centerX, 15, 0xFFFFFFFF);

        // 2. Draw select player guide line
        graphics.fill(leftX, 35, leftX + listWidth, 36, 0xFF888888);
    }

    @Override
    public void onClose() {
        Screen target = parentScreen;
        if (target != null) {
            String name = target.getClass().getName();
            // A title or main menu parent is replaced by null, so closing sets no screen instead
            // of reopening that menu.
            if (name.contains("TitleScreen") || name.contains("MainMenu")) {
                target = null;
            }
        }
        ScreenOpener.setScreen(target);
    }
}
