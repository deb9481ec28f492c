// Stand-in for the game client (not the game): plain state, one client tick and one frame, run by
// the text-mode host in net.minecraft.client.main.Main.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.server.IntegratedServer;

/**
 * execute always queues the task for the next tick, even on the game thread, where the game's
 * event loop can run it at once. A tick here covers only start-of-tick listeners, the swap-offhand
 * key and queued tasks.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public ServerData currentServer;
    public IntegratedServer singleplayerServer;
    public final Options options = new Options();
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    private final Window window = new Window(1L, 854, 480, 2);
    private final Thread gameThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == gameThread;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One client tick: Fabric's start-of-tick listeners, the game's key handling, queued tasks. */
    public void tick() {
        for (ClientTickEvents.StartTick listener : ClientTickEvents.START_CLIENT_TICK.listeners()) {
            listener.onStartTick(this);
        }
        while (options.keySwapOffhand.consumeClick()) {
            if (player != null && gui.screen() == null) player.swapHands();
        }
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    public void renderFrame() {
        gameRenderer.render(DeltaTracker.ONE, true);
    }
}
