/*
 * Client-side helper for a coordinate-saving mod: it opens screens, posts chat and action-bar
 * messages, watches each tick for a death and for a hotkey, and builds per-server or per-world
 * storage keys. Most calls use layered fallbacks: a direct game API call first, then reflection
 * over the Minecraft client's members, with failures caught and logged rather than thrown.
 * onClientTick drives the flow: it records a death coordinate through DataManager, then on a fresh
 * key press cancels the offhand swap and calls openCoordinateScreen, which hands a new
 * CoordinateScreen to setScreen. Static fields carry state between ticks and calls: the death and
 * key-press latches, the cached reflective screen setter, the last share sent, and the custom
 * action-bar text and timer.
 */
package me.evvavan.coordsaver.ui;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import me.evvavan.coordsaver.Coordinate;
import me.evvavan.coordsaver.DataManager;
import me.evvavan.coordsaver.ModConfig;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class ScreenOpener {
    /**
     * Latch that stays true while the open key is held, so one press opens the screen once rather
     * than on every tick; it is cleared once neither trigger is active.
     */
    private static boolean keyPressed = false;
    /**
     * Latch for death detection: it is set on the first tick the player counts as dead, so only
     * one death coordinate is saved per death, and cleared on the first tick they are alive.
     */
    private static boolean wasDead = false;
    /**
     * Method that worked in an earlier reflective search in setScreen; it is tried first on later
     * calls and reset to null if invoking it throws.
     */
    private static Method cachedSetScreenMethod = null;
    
    /**
     * Set by sendShareChatMessage to the wall-clock time in milliseconds of the latest share;
     * volatile so reads from other threads see the newest value.
     */
    public static volatile long lastSentShareTime = 0L;
    /**
     * Name of the coordinate in the latest share, written together with lastSentShareTime; empty
     * until the first share.
     */
    public static volatile String lastSentShareCoordName = "";

    /**
     * Switches the client to targetScreen, or closes the current screen when it is null, trying
     * each strategy in order and stopping at the first that does not throw. The work is wrapped in
     * a task so it runs on the client thread: inline when already there, otherwise queued through
     * mc.execute, in which case this method returns before the screen changes.
     */
    public static void setScreen(Screen targetScreen) {

        Minecraft mc = Minecraft.getInstance();
        if (mc == null) return;

        Runnable task = () -> {
            System.out.println("[좌표저장모드] setScreen requested target: " + (targetScreen == null ? "null" : targetScreen.getClass().getName()));
            // Stage 1: Attempt direct method call on Minecraft.
            try {
                // The stages below run only when this call throws, for example when the field or
                // method is missing at run time.
                mc.gui.setScreen(targetScreen);
                System.out.println("[좌표저장모드] Stage 1 setScreen direct method call SUCCESS!");
                return;
            } catch (Throwable t1) {
                System.out.println("[좌표저장모드] Stage 1 direct call skipped: " + t1.getMessage());
            }

            // Stage 2: Cached Reflection Method
            if (cachedSetScreenMethod != null) {
                try {
                    cachedSetScreenMethod.invoke(mc, targetScreen);
                    System.out.println("[좌표저장모드] Stage 2 cached method SUCCESS!");
                    return;
                } catch (Throwable t2) {
                    // Clearing the cache forces the fresh search in stage 3, which may find and
                    // cache a different method.
                    cachedSetScreenMethod = null; // Cache invalidated
                }
            }

            // Stage 3: Dynamically search any single-arg void method
            List<Method> candidateMethods = new ArrayList<>();
            try {
                // Public methods include inherited ones; the declared-method walk below adds
                // non-public ones up the class chain and skips duplicates, so each candidate
                // appears once in the list.
                for (Method m : mc.getClass().getMethods()) {
                    if (m.getParameterCount() == 1 && m.getReturnType() == void.class) {
                        candidateMethods.add(m);
                    }
                }
                Class<?> clazz = mc.getClass();
                while (clazz != null && clazz != Object.class) {
                    for (Method m : clazz.getDeclaredMethods()) {
                        if (m.getParameterCount() == 1 && m.getReturnType() == void.class) {
                            if (!candidateMethods.contains(m)) {
                                candidateMethods.add(m);
                            }
                        }
                    }
                    clazz = clazz.getSuperclass();
                }
            } catch (Throwable e) { }

            // Priority 1: Exact names
            for (Method m : candidateMethods) {
                String name = m.getName();
                // Only these three exact names are tried here; a failure is logged and the next
                // match is tried.
                if (name.equals("setScreen") || name.equals("method_1507") || name.equals("m_91152_")) {
                    try {
                        m.setAccessible(true);
                        m.invoke(mc, targetScreen);
                        cachedSetScreenMethod = m;
                        System.out.println("[좌표저장모드] Stage 3 Priority 1 Method SUCCESS: " + name);
                        return;
                    } catch (Throwable t2) {
                        System.out.println("[좌표저장모드] Method " + name + " failed: " + t2);
                    }
                }
            }

            // Priority 2: Methods whose parameter type is a class assignable to Screen / class_437
            for (Method m : candidateMethods) {
                String mName = m.getName().toLowerCase();
                // Names containing these fragments are skipped, so a single-argument void method
                // with another purpose is not invoked with the screen as its argument.
                if (mName.contains("clear") || mName.contains("disconnect") || mName.contains("stop") ||
                    mName.contains("reset") || mName.contains("close") || mName.contains("friend") ||
                    mName.contains("render") || mName.contains("tick")) continue;

                Class<?> p = m.getParameterTypes()[0];
                // The test is loose: a parameter of type Screen, any subtype or supertype of it, a
                // type whose name contains class_437 or ends in Screen, or plain Object all
                // qualify; the first such method that does not throw is used and cached.
                boolean isScreenType = Screen.class.isAssignableFrom(p) || 
                                     p.isAssignableFrom(Screen.class) ||
                                     p.getName().contains("class_437") ||
                                     p.getName().endsWith("Screen") ||
                                     p == Object.class;

                if (isScreenType) {
                    try {
                        m.setAccessible(true);
                        m.invoke(mc, targetScreen);
                        cachedSetScreenMethod = m;
                        System.out.println("[좌표저장모드] Stage 3 Priority 2 Method SUCCESS: " + m.getName());
                        return;
                    } catch (Throwable ignored) { }
                }
            }

            // Stage 4: Field Injection (screen / field_1755 / class_437 field on Minecraft)
            try {
                // The outgoing screen is told it was removed before the field is overwritten,
                // because writing the field directly skips any cleanup a setter would do.
                Object screen = getSafeScreen(mc);
                if (screen != null) {
                    try {
                        ((Screen) screen).removed();
                    } catch (Throwable ignored) { }
                }

                Field screenField = null;
                Class<?> clazz = mc.getClass();
                while (clazz != null && clazz != Object.class) {
                    // Stops at the first matching field, searching the concrete class before its
                    // superclasses: its type is Screen or a subtype, its type name contains
                    // class_437, or its name is screen or field_1755.
                    for (Field f : clazz.getDeclaredFields()) {
                        boolean isScreenField = Screen.class.isAssignableFrom(f.getType()) ||
                                               f.getType().getName().contains("class_437") ||
                                               f.getName().equals("screen") ||
                                               f.getName().equals("field_1755");
                        if (isScreenField) {
                            f.setAccessible(true);
                            screenField = f;
                            break;
                        }
                    }
                    if (screenField != null) break;
                    clazz = clazz.getSuperclass();
                }

                if (screenField != null) {
                    screenField.set(mc, targetScreen);
                    if (targetScreen != null) {
                        // Because the field is written directly, the mouse release and the init
                        // call with the window's GUI-scaled width and height are done here by
                        // hand; each is guarded separately, so one failing does not skip the
                        // other.
                        try { if (mc.mouseHandler != null) mc.mouseHandler.releaseMouse(); } catch (Throwable ignored) {}
                        try { targetScreen.init(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight()); } catch (Throwable ignored) {}
                    } else {
                        // A null target means no screen is shown, so the mouse is grabbed back for
                        // gameplay.
                        try { if (mc.mouseHandler != null) mc.mouseHandler.grabMouse(); } catch (Throwable ignored) {}
                    }
                    System.out.println("[좌표저장모드] Stage 4 Field Injection SUCCESS!");
                }
            } catch (Throwable t2) {
                System.out.println("[좌표저장모드] Stage 4 Field Injection Error: " + t2);
            }
        };

        try {
            if (mc.isSameThread()) {
                task.run();
            } else {
                // Queued tasks run later on the client thread, so anything thrown inside them is
                // not seen by this catch.
                mc.execute(task);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Passes the screen shown at call time, or null when none is shown, to the new
     * CoordinateScreen as its constructor argument.
     */
    public static void openCoordinateScreen() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) return;

        System.out.println("[좌표저장모드] Triggered openCoordinateScreen!");
        Object screen = getSafeScreen(mc);
        setScreen(new CoordinateScreen((Screen) screen));
    }

    /**
     * Wraps the plain text as a literal Component and delegates to the Component overload; a null
     * player or null text sends nothing.
     */
    public static void sendMessage(Object playerObj, String messageText) {
        if (playerObj == null || messageText == null) return;
        sendMessage(playerObj, Component.literal(messageText));
    }

    /**
     * Delivers comp as a client-only chat line, trying up to three routes and stopping at the
     * first that works; if all of them fail, the text is logged to stdout instead. The player
     * argument is used only by the third route, because the first looks up the client's own
     * player.
     */
    public static void sendMessage(Object playerObj, Component comp) {
        if (playerObj == null || comp == null) return;

        try {
            boolean sent = false;
            Minecraft mc = Minecraft.getInstance();

            // Strategy 1: Direct vanilla API (player.sendSystemMessage)
            Object player = getSafePlayer(mc);
            // sent stays false if the cast or the call throws, which lets the chat-component
            // search below run.
            if (mc != null && player != null) {
                try {
                    ((LocalPlayer) player).sendSystemMessage(comp);
                    sent = true;
                } catch (Throwable ignored) {}
            }

            // Strategy 2: Gui / Chat Hud reflection
            if (!sent && mc != null && mc.gui != null) {
                try {
                    Object chat = mc.gui.hud.getChat();
                    if (chat != null) {
                        for (Method m : chat.getClass().getMethods()) {
                            // The first public one-argument method that accepts a Component, other
                            // than one taking any Object such as equals, is invoked, whatever its name.
                            if (m.getParameterCount() == 1 && m.getParameterTypes()[0] != Object.class && m.getParameterTypes()[0].isAssignableFrom(Component.class)) {
                                m.invoke(chat, comp);
                                sent = true;
                                break;
                            }
                        }
                    }
                } catch (Throwable ignored) {}
            }

            // Strategy 3: Local Player message fallback reflection
            if (!sent && playerObj != null) {
                try {
                    for (Method m : playerObj.getClass().getMethods()) {
                        // Picks the first public method that takes a Component-compatible type and
                        // a boolean, and passes false as that second argument.
                        if (m.getParameterCount() == 2 && m.getParameterTypes()[0].isAssignableFrom(Component.class) && m.getParameterTypes()[1] == boolean.class) {
                            m.invoke(playerObj, comp, false);
                            sent = true;
                            break;
                        }
                    }
                } catch (Throwable ignored) {}
            }

            if (!sent) {
                System.out.println("[좌표저장모드] Failed to send system message: " + comp.getString());
            }
        } catch (Throwable t) {
            System.out.println("[좌표저장모드] sendMessage exception: " + t);
        }
    }

    // --- Reflection Getters for Minecraft Fields ---
    private static Object getSafePlayer(Minecraft mc) {
        // Reads the client's player field directly; if that access throws, it falls back to the
        // first public field whose declared type is exactly LocalPlayer, and returns null when
        // none is found or reading it fails.
        if (mc == null) return null;
        try { return mc.player; } catch (Throwable t) {
            try {
                for (Field f : mc.getClass().getFields()) {
                    if (f.getType() == LocalPlayer.class) return f.get(mc);
                }
            } catch (Throwable ignored) {}
            return null;
        }
    }

    /**
     * Same fallback pattern as getSafePlayer, matching a public field of exact type ClientLevel.
     */
    private static Object getSafeLevel(Minecraft mc) {
        if (mc == null) return null;
        try { return mc.level; } catch (Throwable t) {
            try {
                for (Field f : mc.getClass().getFields()) {
                    if (f.getType() == ClientLevel.class) return f.get(mc);
                }
            } catch (Throwable ignored) {}
            return null;
        }
    }

    /**
     * Same fallback pattern as getSafePlayer, matching a public field of exact type Options.
     */
    private static Object getSafeOptions(Minecraft mc) {
        if (mc == null) return null;
        try { return mc.options; } catch (Throwable t) {
            try {
                for (Field f : mc.getClass().getFields()) {
                    if (f.getType() == Options.class) return f.get(mc);
                }
            } catch (Throwable ignored) {}
            return null;
        }
    }

    /**
     * Same fallback pattern as getSafePlayer, matching a public field of exact type Font.
     */
    private static Object getSafeFont(Minecraft mc) {
        if (mc == null) return null;
        try { return mc.font; } catch (Throwable t) {
            try {
                for (Field f : mc.getClass().getFields()) {
                    if (f.getType() == Font.class) return f.get(mc);
                }
            } catch (Throwable ignored) {}
            return null;
        }
    }

    /**
     * Asks the gui for the current screen first; the fallback scans public fields of the client
     * itself, not of the gui, for one of exact type Screen.
     */
    private static Object getSafeScreen(Minecraft mc) {
        if (mc == null) return null;
        try { return mc.gui.screen(); } catch (Throwable t) {
            try {
                for (Field f : mc.getClass().getFields()) {
                    if (f.getType() == Screen.class) return f.get(mc);
                }
            } catch (Throwable ignored) {}
            return null;
        }
    }

    /**
     * Same fallback pattern as getSafePlayer, matching a public field of exact type Gui.
     */
    private static Object getSafeGui(Minecraft mc) {
        if (mc == null) return null;
        try { return mc.gui; } catch (Throwable t) {
            try {
                for (Field f : mc.getClass().getFields()) {
                    if (f.getType() == Gui.class) return f.get(mc);
                }
            } catch (Throwable ignored) {}
            return null;
        }
    }

    private static ServerData getSafeServerData(Minecraft mc) {
        if (mc == null) return null;
        // Returns null when not connected to a server or when the call throws.
        try { return mc.getCurrentServer(); } catch (Throwable t) { return null; }
    }

    // --- Reflection Methods & Handlers ---
    public static long getWindowHandle(Minecraft mc) {
        // Returns the native window handle, or 0 when the client is null or every route fails. The
        // window object comes from getWindow, or else from the first public no-argument method
        // whose return type name ends in Window; the handle comes from handle(), or else from the
        // first public no-argument method of that object returning long.
        if (mc == null) return 0L;
        try {
            Object windowObj = null;
            try {
                windowObj = mc.getWindow();
            } catch (Throwable t1) {
                try {
                    for (Method m : mc.getClass().getMethods()) {
                        if (m.getReturnType().getName().endsWith("Window") && m.getParameterCount() == 0) {
                            windowObj = m.invoke(mc);
                            break;
                        }
                    }
                } catch (Throwable t2) {
                    System.out.println("[좌표저장모드] getWindowHandle reflection failed: " + t2);
                    return 0L;
                }
            }
            if (windowObj != null) {
                try {
                    return ((Window) windowObj).handle();
                } catch (Throwable t3) {
                    try {
                        for (Method m : windowObj.getClass().getMethods()) {
                            if (m.getReturnType() == long.class && m.getParameterCount() == 0) {
                                return (Long) m.invoke(windowObj);
                            }
                        }
                    } catch (Throwable t4) {
                        System.out.println("[좌표저장모드] windowObj.getWindow reflection failed: " + t4);
                    }
                }
            }
        } catch (Throwable t) {
            System.out.println("[좌표저장모드] getWindowHandle outer error: " + t);
        }
        return 0L;
    }

    public static boolean isShiftDown(Minecraft mc) {
        if (mc == null) return false;
        try {
            // Returns true if either key code is reported down; mc is only checked for null and is
            // not otherwise used.
            return InputConstants.isKeyDown(225) || InputConstants.isKeyDown(229);
        } catch (Throwable t) {
            System.out.println("[좌표저장모드] isShiftDown error: " + t);
            return false;
        }
    }

    /**
     * Runs once per client tick; the argument is not read, and the client comes from
     * Minecraft.getInstance. Steps run in order: death auto-save, then the raw key check and
     * offhand-swap cancel, then the early exit when no world is loaded or a screen is open, then
     * the open-screen trigger.
     */
    public static void onClientTick(Object clientObj) {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc == null) {
                keyPressed = false;
                return;
            }

            Object player = getSafePlayer(mc);
            Object level = getSafeLevel(mc);
            Object screen = getSafeScreen(mc);

            // 1. AutoSave death location
            if (player != null && ModConfig.getInstance().isAutoSaveDeath()) {
                try {
                    LocalPlayer lp = (LocalPlayer) player;
                    // A player counts as dead if dying or at zero or lower health, or, when
                    // neither holds, if the shown screen is a DeathScreen.
                    boolean isDead = lp.isDeadOrDying() || lp.getHealth() <= 0.0f;
                    if (!isDead && mc.gui.screen() != null) {
                        isDead = mc.gui.screen() instanceof DeathScreen;
                    }
                    if (isDead) {
                        // Saving only on the change from alive to dead keeps a death as one saved
                        // entry, however many ticks the death screen is shown. Example: ticks
                        // alive, dead, dead, alive give wasDead false, true, true, false, with one
                        // save on the second tick.
                        if (!wasDead) {
                            wasDead = true;
                            double px = lp.getX();
                            double py = lp.getY();
                            double pz = lp.getZ();
                            String pWorld = getWorldName(player);
                            // The entry name carries the local time as hours and minutes, so a
                            // death at 14:05 gives a name ending in (14:05).
                            String timeStr = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
                            String name = "💀 사망 지점 (" + timeStr + ")";
                            Coordinate deathCoord = new Coordinate(name, pWorld, px, py, pz, false);
                            DataManager.getInstance().addCoordinate(deathCoord);
                            sendMessage(lp, "§c[좌표저장모드] 💀 사망 지점이 자동으로 저장되었습니다!");
                        }
                    } else {
                        wasDead = false;
                    }
                } catch (Throwable t) {
                    System.out.println("[좌표저장모드] AutoSave error: " + t);
                }
            }

            // 2. Shift+F raw native fallback
            boolean rawShiftF = false;
            try {
                // Read straight from the input layer, independent of the registered key mapping,
                // so this check still works if the mapping fails.
                rawShiftF = isShiftDown(mc) && InputConstants.isKeyDown(9);
            } catch (Throwable t) {
                System.out.println("[좌표저장모드] onClientTick Shift+F error: " + t);
            }
            
            // While Shift+F is held, suppress the offhand swap
            if (rawShiftF) {
                // This runs before the early return below, so the swap is suppressed even while a
                // screen is open or no world is loaded.
                ScreenOpener.cancelOffhandSwap(mc);
            }

            if (player == null || level == null || screen != null) {
                // keyPressed is kept while the raw combination is still held, so closing a screen
                // with the keys still down does not reopen it on the next tick.
                if (!rawShiftF) {
                    keyPressed = false;
                }
                return;
            }

            // Check registered key FIRST
            boolean registeredPressed = false;
            try {
                registeredPressed = KeyMappingManager.wasPressed();
            } catch (Throwable t) {
                System.out.println("[좌표저장모드] onClientTick wasPressed error: " + t);
            }

            // Allow fallback if registered fails but Shift+F is pressed
            if (registeredPressed || rawShiftF) {
                // Opens once per press: keyPressed blocks repeats until a tick where neither
                // trigger is active. The swap is cancelled again here, so the same key press does
                // not also swap hands.
                if (!keyPressed) {
                    System.out.println("[좌표저장모드] Keypress detected! registeredPressed=" + registeredPressed + ", rawShiftF=" + rawShiftF);
                    keyPressed = true;
                    ScreenOpener.cancelOffhandSwap(mc);
                    ScreenOpener.openCoordinateScreen();
                }
            } else {
                keyPressed = false;
            }
        } catch (Throwable t) {
            System.out.println("[좌표저장모드] onClientTick outer error: " + t);
        }
    }

    /**
     * Public state set together by sendActionbarMessage: the latest text, and a countdown reset to
     * 3 on each call, for readers of these fields.
     */
    public static String customActionbarText = null;
    public static int customActionbarTimer = 0;

    /**
     * Stores the text in the custom fields first, so they update even if both game routes below
     * fail; it then tries the player's overlay message and the HUD overlay separately, so both may
     * show it.
     */
    public static void sendActionbarMessage(Minecraft mc, Object playerObj, String messageText) {
        if (messageText == null) return;

        customActionbarText = messageText;
        customActionbarTimer = 3;

        try {
            Component comp = Component.literal(messageText);

            // Try Vanilla overlay methods as well
            Object player = getSafePlayer(mc);
            if (mc != null && player != null) {
                try {
                    ((LocalPlayer) player).sendOverlayMessage(comp);
                } catch (Throwable ignored) {
                }
            }

            if (mc != null) {
                try {
                    Object gui = getSafeGui(mc);
                    if (gui != null) {
                        ((Gui) gui).hud.setOverlayMessage(comp, false);
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    // --- Offhand Swap Cancelation ---
    public static void cancelOffhandSwap(Minecraft mc) {
        try {
            // Returns without changes if the options or the offhand swap mapping is not available
            // yet.
            if (mc == null || mc.options == null || mc.options.keySwapOffhand == null) return;
            KeyMapping key = mc.options.keySwapOffhand;
            
            // 1. Force key state up and consume clicks
            key.setDown(false);
            // consumeClick returns true while queued clicks remain, so looping drains every
            // pending press, not just one.
            while (key.consumeClick()) {}
            
            // 2. Reflection hack to zero out internal int fields such as the clicks counter
            for (Field f : KeyMapping.class.getDeclaredFields()) {
                // Every int field declared on KeyMapping is set to 0 on this mapping, not only the
                // click counter.
                if (f.getType() == int.class) {
                    f.setAccessible(true);
                    f.setInt(key, 0);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    // --- World Name / Dimension Detection ---
    public static boolean isSameDimension(String dim1, String dim2) {
        // The comparison is loose: null on either side counts as a match, then equal lowercase
        // strings match, then both strings containing the same one of three fragments match.
        // Example: minecraft:overworld and OVERWORLD match after lowercasing.
        if (dim1 == null || dim2 == null) return true;
        String s1 = dim1.toLowerCase();
        String s2 = dim2.toLowerCase();
        if (s1.equals(s2)) return true;
        if (s1.contains("overworld") && s2.contains("overworld")) return true;
        if (s1.contains("nether") && s2.contains("nether")) return true;
        if (s1.contains("end") && s2.contains("end")) return true;
        return false;
    }

    /**
     * Builds a storage key: server_ plus the sanitized address when on a server, otherwise
     * singleplayer_ plus the sanitized world name, with fixed fallbacks. Example: the address '
     * Host:25565 ' is trimmed and lowercased to host:25565, and the colon becomes an underscore,
     * giving server_host_25565.
     */
    public static String getCurrentServerOrWorldId() {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc == null) return "global";
            ServerData serverData = getSafeServerData(mc);
            if (serverData != null && serverData.ip != null) {
                String ip = serverData.ip.trim().toLowerCase().replaceAll("[^a-zA-Z0-9._-]", "_");
                if (!ip.isEmpty()) return "server_" + ip;
            }
            // With no server data and no integrated server the key is default_world, the same key
            // as the outer failure path.
            if (mc.getSingleplayerServer() == null) {
                return "default_world";
            }
            try {
                String levelName = mc.getSingleplayerServer().getWorldData().getLevelName();
                if (levelName == null || levelName.trim().isEmpty()) return "singleplayer_world";
                // Unlike the server branch, the world name keeps its case; characters other than
                // letters, digits, dot, underscore and hyphen become underscores, so My World!
                // becomes singleplayer_My_World_.
                String spName = levelName.trim().replaceAll("[^a-zA-Z0-9._-]", "_");
                return "singleplayer_" + spName;
            } catch (Throwable t) {
                return "singleplayer_world";
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return "default_world";
        }
    }

    /**
     * Follows the same branch order as getCurrentServerOrWorldId, but returns a display label with
     * the raw address or world name instead of a sanitized key.
     */
    public static String getReadableContextName() {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc == null) return "기본 저장소";
            ServerData serverData = getSafeServerData(mc);
            if (serverData != null && serverData.ip != null) {
                return "🌐 서버: " + serverData.ip;
            }
            if (mc.getSingleplayerServer() == null) {
                return "🌐 저장소";
            }
            try {
                String levelName = mc.getSingleplayerServer().getWorldData().getLevelName();
                if (levelName == null || levelName.trim().isEmpty()) return "🏠 싱글월드";
                return "🏠 싱글월드: " + levelName;
            } catch (Throwable t) {
                return "🏠 싱글월드";
            }
        } catch (Throwable t) {
            return "🌐 저장소";
        }
    }

    // --- Online Player Listing ---
    public static List<String> getOnlinePlayerNames() {
        List<String> names = new ArrayList<>();
        try {
            Minecraft mc = Minecraft.getInstance();
            // Returns an empty list when not connected; entries with no profile or no name are
            // skipped.
            if (mc != null && mc.player != null && mc.player.connection != null) {
                for (PlayerInfo info : mc.player.connection.getOnlinePlayers()) {
                    if (info.getProfile() != null && info.getProfile().name() != null) {
                        String name = info.getProfile().name();
                        String myName = "";
                        if (mc.player.getGameProfile() != null) {
                            myName = mc.player.getGameProfile().name();
                        }
                        // The local player's own name is excluded; if their profile is null,
                        // myName stays empty and every listed name is kept.
                        if (!name.equals(myName)) {
                            names.add(name);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            System.out.println("[좌표저장모드] getOnlinePlayerNames Error: " + t);
        }
        return names;
    }

    // --- Share dispatch ---
    public static void sendShareChatMessage(String targetPlayer, Coordinate coord) {
        if (coord == null) return;
        try {
            // The share time and name are recorded before the client and player checks, so they
            // update even when nothing is sent.
            lastSentShareTime = System.currentTimeMillis();
            lastSentShareCoordName = coord.getName();

            Minecraft mc = Minecraft.getInstance();
            if (mc == null) return;
            Object player = getSafePlayer(mc);
            if (player == null) return;
            LocalPlayer lp = (LocalPlayer) player;
            String shareMsg = coord.getFormattedShareMessage();

            // A non-blank target sends a private-message command built from msg, the target name
            // and the text, with no leading slash; a null or blank target posts the message to
            // public chat instead.
            if (targetPlayer != null && !targetPlayer.trim().isEmpty()) {
                String cmd = "msg " + targetPlayer + " " + shareMsg;
                try {
                    lp.connection.sendCommand(cmd);
                } catch (Throwable t) {
                    lp.connection.sendCommand(cmd);
                }
                sendMessage(lp, "§a[좌표저장모드] 📤 " + targetPlayer + "님에게 좌표를 전송했습니다!");
            } else {
                lp.connection.sendChat(shareMsg);
                sendMessage(lp, "§a[좌표저장모드] 📢 전체 채팅으로 좌표를 공유했습니다!");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns the current level's dimension identifier as a string; playerObj is not read. A
     * failure or a missing level returns minecraft:overworld.
     */
    public static String getWorldName(Object playerObj) {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc == null) return "minecraft:overworld";
            Object level = getSafeLevel(mc);
            if (level == null) return "minecraft:overworld";
            return ((ClientLevel) level).dimension().identifier().toString();
        } catch (Throwable e) {
            return "minecraft:overworld";
        }
    }
}
