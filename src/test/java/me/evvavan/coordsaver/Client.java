package me.evvavan.coordsaver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.evvavan.coordsaver.navigation.DestinationManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

/**
 * Plays the mod in the stand-in client as a player does: the mod is initialised once per JVM
 * through its entrypoint, and each test then drives the host's commands.
 */
final class Client {
    static final Minecraft MC = Minecraft.getInstance();
    private static boolean started;

    /** Starts the mod once; then leaves any world, with the default settings in English. */
    static void reset() {
        if (!started) {
            // Files left by an earlier run in this working directory would leak into the tests.
            File[] old = new File("config/coordsaver/worlds").listFiles();
            for (int i = 0; old != null && i < old.length; i++) {
                old[i].delete();
            }
            new CoordinateSaverMod().onInitializeClient();
            started = true;
        }
        run("leave");
        ModConfig config = ModConfig.getInstance();
        config.setLanguage("en");
        config.setAutoSaveDeath(true);
        config.setDestinationHud(true);
        DestinationManager.getInstance().clearDestination();
    }

    static void run(String... lines) {
        for (String line : lines) {
            Main.run(line);
        }
    }

    /** Adds a coordinate the way a player accepts a shared one. */
    static void add(String name, String world) {
        run("say /coordsaver_accept|" + name + "|1|64|1|" + world);
    }

    /**
     * Presses a button of the list row whose label holds the name: -1 pin, 0 the row itself,
     * 1 Target/Unset, 2 Share, 3 Del.
     */
    static void clickRow(String name, int button) {
        List<String> labels = widgets();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).contains(" " + name + " | XYZ")) {
                run("click " + (i + button + 1));
                return;
            }
        }
        throw new AssertionError("no row " + name + " in " + labels);
    }

    static Screen screen() {
        return MC.gui.screen();
    }

    /** The open screen's widget labels (edit boxes show their text), formatting codes removed. */
    static List<String> widgets() {
        List<String> labels = new ArrayList<>();
        for (AbstractWidget widget : screen().children()) {
            labels.add(Main.plain(widget instanceof EditBox box ? box.getValue() : widget.getMessage().getString()));
        }
        return labels;
    }

    static Component newestChat() {
        List<Component> chat = MC.gui.hud.getChat().getMessages();
        return chat.get(chat.size() - 1);
    }

    static String lastChat() {
        return newestChat().getString();
    }

    /** The texts a frame drew, formatting codes removed. */
    static List<String> drawn(GuiGraphicsExtractor frame) {
        return frame.texts.stream().map(text -> Main.plain(text.text())).toList();
    }

    static List<String> sent() {
        return MC.player.connection.sentToServer;
    }

    /** What the stored file of a context holds. */
    static List<Coordinate> stored(String context) throws IOException {
        File file = new File("config/coordsaver/worlds/" + context + ".json");
        if (!file.exists()) return List.of();
        return List.of(new Gson().fromJson(Files.readString(file.toPath()), Coordinate[].class));
    }

    /** Starts the stand-in loader in its own JVM and game directory, feeding it the commands. */
    static String startLoader(String... commands) throws IOException, InterruptedException {
        Path gameDir = Files.createTempDirectory(Path.of("").toAbsolutePath(), "loader");
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.standin.Loader")
                .directory(gameDir.toFile()).redirectErrorStream(true).start();
        process.getOutputStream().write(String.join("\n", commands).getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor(60, TimeUnit.SECONDS);
        return output + "\n[game directory] " + gameDir;
    }
}
