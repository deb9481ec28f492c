// Stand-in for the game client's main class, in text mode (not the game): reads one command a line,
// then runs one client tick and one frame, and prints what changed. Started by the stand-in loader
// (net.fabricmc.loader.standin.Loader) after the mod's entrypoint.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Main {
    public static final String PLAYER_NAME = "Steve";
    private static final Minecraft MC = Minecraft.getInstance();
    private static final List<KeyEvent> HELD = new ArrayList<>();

    private static int chatShown;
    private static ClientPacketListener connectionShown;
    private static int sentShown;
    private static String clipboardShown = "";
    private static String hudShown = "";
    private static String screenShown = "";

    /**
     * The game's Main starts the game from launch options; this loop instead stops at end of input
     * or a "quit" line, and a failing command prints its exception rather than ending the loop.
     */
    public static void main(String[] args) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            try {
                run(line.trim());
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
    }

    /** Runs one command, then one client tick and one frame, and prints what changed. */
    public static void run(String line) {
        try {
            command(line.split(" "));
        } finally {
            // This runs in finally, so even a command that threw still gets its tick, key
            // releases, frame and report.
            MC.tick();
            // Held keys go up after the tick, in reverse order.
            for (int i = HELD.size() - 1; i >= 0; i--) {
                KeyEvent event = HELD.get(i);
                InputConstants.HELD_KEYS.remove(event.key());
                MC.keyboardHandler.keyPress(MC.getWindow().handle(), 0, event);
            }
            HELD.clear();
            MC.renderFrame();
            report();
        }
    }

    private static void command(String[] words) {
        // rest is every word after the first, joined by single spaces; for "join server a b" it is
        // "server a b", so join and type cut the first word off again to get "a b".
        String rest = words.length > 1 ? String.join(" ", List.of(words).subList(1, words.length)) : "";
        switch (words[0]) {
            case "join" -> join(words[1], rest.substring(words[1].length()).trim());
            case "leave" -> leave();
            case "tp" -> {
                player().setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                if (words.length > 4) {
                    MC.level = new ClientLevel(new ResourceKey(Identifier.parse(words[4])));
                    MC.player.setLevel(MC.level);
                }
            }
            case "look" -> player().setYRot(Float.parseFloat(words[1]));
            case "players" -> {
                List<PlayerInfo> online = player().connection.getOnlinePlayers();
                online.clear();
                online.add(new PlayerInfo(MC.player.getGameProfile()));
                for (int i = 1; i < words.length; i++) online.add(new PlayerInfo(profile(words[i])));
            }
            case "key" -> {
                int modifiers = 0;
                for (String name : words[1].toLowerCase().split("\\+")) {
                    KeyEvent event = new KeyEvent(keyCode(name), 0, modifiers);
                    InputConstants.HELD_KEYS.add(event.key());
                    HELD.add(event);
                    MC.keyboardHandler.keyPress(MC.getWindow().handle(), 1, event);
                    // Shift sets the modifier bit only for the keys after it, so "shift+a" presses
                    // Shift with modifiers 0 and then A with modifiers 1.
                    if (name.endsWith("shift")) modifiers |= 1;
                }
            }
            case "click" -> click(rest);
            case "type" -> ((EditBox) widget(words[1])).setValue(rest.substring(words[1].length()).trim());
            case "scroll" -> screen().mouseScrolled(0, 0, 0, words[1].equals("up") ? 1 : -1);
            case "chat" -> {
                Component message = Component.literal("<" + words[1] + "> " + rest.substring(words[1].length()).trim());
                MC.gui.hud.getChat().addMessage(message);
                for (ClientReceiveMessageEvents.Chat listener : ClientReceiveMessageEvents.CHAT.listeners()) {
                    listener.onReceiveChatMessage(message, null, profile(words[1]), null, Instant.now());
                }
            }
            case "say" -> {
                if (rest.startsWith("/")) player().connection.sendCommand(rest.substring(1));
                else player().connection.sendChat(rest);
            }
            case "die" -> {
                player().setHealth(0.0f);
                MC.gui.setScreen(new DeathScreen());
            }
            case "respawn" -> {
                player().setHealth(20.0f);
                MC.gui.setScreen(null);
            }
            default -> throw new IllegalArgumentException("unknown command: " + words[0]);
        }
    }

    private static void join(String kind, String name) {
        leave();
        if (kind.equals("server")) MC.currentServer = new ServerData(name);
        else MC.singleplayerServer = new IntegratedServer(name);
        MC.level = new ClientLevel(new ResourceKey(Identifier.parse("minecraft:overworld")));
        MC.player = new LocalPlayer(MC.level, profile(PLAYER_NAME), new ClientPacketListener());
        MC.player.setPos(0, 64, 0);
        MC.player.connection.getOnlinePlayers().add(new PlayerInfo(MC.player.getGameProfile()));
    }

    private static void leave() {
        MC.gui.setScreen(null);
        MC.player = null;
        MC.level = null;
        MC.currentServer = null;
        MC.singleplayerServer = null;
    }

    /** A clickable part of the newest chat line with that text, else a widget of the open screen. */
    private static void click(String text) {
        List<Component> chat = MC.gui.hud.getChat().getMessages();
        if (!chat.isEmpty() && MC.player != null) {
            for (Component part : chat.get(chat.size() - 1).getSiblings()) {
                if (part.getStyle().clickEvent() instanceof ClickEvent.RunCommand run && plain(part.getString()).equals(text)) {
                    // The game sends a run-command click through the connection, without its slash.
                    String command = run.command();
                    MC.player.connection.sendCommand(command.startsWith("/") ? command.substring(1) : command);
                    return;
                }
            }
        }
        if (widget(text) instanceof Button button) button.onPress();
    }

    /** A widget of the open screen by number (from 1), or by its label: exact first, then contained. */
    private static AbstractWidget widget(String key) {
        List<AbstractWidget> widgets = screen().children();
        // Numbers count from 1, so "1" is the first child; a number past the last widget throws
        // IndexOutOfBoundsException.
        if (key.matches("\\d+")) return widgets.get(Integer.parseInt(key) - 1);
        for (AbstractWidget widget : widgets) {
            if (plain(widget.getMessage().getString()).equals(key)) return widget;
        }
        for (AbstractWidget widget : widgets) {
            if (plain(widget.getMessage().getString()).contains(key)) return widget;
        }
        throw new IllegalArgumentException("no widget: " + key);
    }

    private static Screen screen() {
        if (MC.gui.screen() == null) throw new IllegalStateException("no screen is open");
        return MC.gui.screen();
    }

    private static LocalPlayer player() {
        if (MC.player == null) throw new IllegalStateException("not in a world");
        return MC.player;
    }

    public static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** SDL/USB-HID scancodes: a-z from 4, 1-9 from 30, Escape 41, left Shift 225, right Shift 229. */
    private static int keyCode(String name) {
        if (name.equals("shift")) return 225;
        if (name.equals("rshift")) return 229;
        if (name.equals("esc")) return KeyboardHandler.KEY_ESCAPE;
        if (name.length() == 1 && name.charAt(0) >= 'a' && name.charAt(0) <= 'z') return 4 + name.charAt(0) - 'a';
        if (name.length() == 1 && name.charAt(0) >= '1' && name.charAt(0) <= '9') return 30 + name.charAt(0) - '1';
        throw new IllegalArgumentException("unknown key: " + name);
    }

    /** The text with its formatting codes removed. */
    public static String plain(String text) {
        return text.replaceAll("§.", "");
    }

    private static void report() {
        List<Component> chat = MC.gui.hud.getChat().getMessages();
        // chatShown keeps its value between calls, so each chat line is printed once.
        for (; chatShown < chat.size(); chatShown++) {
            StringBuilder line = new StringBuilder("[chat] " + plain(chat.get(chatShown).getString()));
            for (Component part : chat.get(chatShown).getSiblings()) {
                if (part.getStyle().clickEvent() instanceof ClickEvent.RunCommand run) {
                    line.append("\n    ").append(plain(part.getString())).append(" runs ").append(run.command());
                }
            }
            System.out.println(line);
        }
        ClientPacketListener connection = MC.player != null ? MC.player.connection : null;
        // A new connection, as after join, restarts the count so that its sent lines are printed
        // from the first.
        if (connection != connectionShown) sentShown = 0;
        connectionShown = connection;
        for (; connection != null && sentShown < connection.sentToServer.size(); sentShown++) {
            System.out.println("[server] " + connection.sentToServer.get(sentShown));
        }
        if (!MC.keyboardHandler.getClipboard().equals(clipboardShown)) {
            clipboardShown = MC.keyboardHandler.getClipboard();
            System.out.println("[clipboard] " + clipboardShown);
        }
        StringBuilder hudText = new StringBuilder();
        for (GuiGraphicsExtractor.Text text : MC.gameRenderer.hudFrame.texts) {
            hudText.append(' ').append(plain(text.text()));
        }
        String hud = hudText.toString();
        if (!hud.equals(hudShown)) {
            hudShown = hud;
            System.out.println("[hud]" + (hud.isEmpty() ? " none" : hud));
        }
        Screen screen = MC.gui.screen();
        StringBuilder shown = new StringBuilder();
        if (screen != null) {
            shown.append(' ').append(screen.getClass().getSimpleName());
            List<String> labels = new ArrayList<>();
            for (AbstractWidget widget : screen.children()) {
                labels.add(widget instanceof EditBox box ? box.getValue() : widget.getMessage().getString());
            }
            // Texts the widgets drew themselves are listed with the widgets below.
            for (GuiGraphicsExtractor.Text text : MC.gameRenderer.screenFrame.texts) {
                // A text equal to a widget's raw label or box value is left out here, because the
                // widget lines below already list it.
                if (!labels.contains(text.text())) shown.append("\n  | ").append(plain(text.text()));
            }
            int n = 1;
            for (AbstractWidget widget : screen.children()) {
                shown.append("\n  #").append(n++).append(widget instanceof EditBox box
                        ? " [" + plain(box.getMessage().getString()) + ": " + box.getValue() + "]"
                        : " (" + plain(widget.getMessage().getString()) + ")");
            }
        }
        if (!shown.toString().equals(screenShown)) {
            screenShown = shown.toString();
            System.out.println("[screen]" + (screen == null ? " none" : screenShown));
        }
    }
}
