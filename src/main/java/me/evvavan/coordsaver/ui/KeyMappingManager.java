/*
 * Registers one key binding for opening the mod's screen and reports whether it was pressed,
 * trying several KeyMapping constructor shapes in turn until one succeeds. register() must run
 * before wasPressed(), since the shared static toggleKeyMapping stays null until an attempt
 * succeeds, and wasPressed() then answers false. Each attempt swallows its own failure so the next
 * one can run, and any error that escapes is only printed, leaving the binding unregistered.
 */
package me.evvavan.coordsaver.ui;

import net.minecraft.client.KeyMapping;

public class KeyMappingManager {

    /**
     * Set by the first successful attempt in register(); while it is null, wasPressed() returns
     * false and getKeyMapping() returns null.
     */
    private static KeyMapping toggleKeyMapping;

    public static void register() {
        try {
            // MISC is kept as the category if registering a custom one under the coordsaver
            // namespace throws; every attempt below uses whichever value results, with key code 9.
            KeyMapping.Category modCategory = KeyMapping.Category.MISC;
            try {
                modCategory = KeyMapping.Category.register(net.minecraft.resources.Identifier.fromNamespaceAndPath("coordsaver", "title"));
            } catch (Throwable ignored) {}

            // Approach 1: 4-arg constructor with input type, key code and category
            try {
                toggleKeyMapping = net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper.registerKeyMapping(
                    new KeyMapping(
                        "key.coordsaver.open",
                        com.mojang.blaze3d.platform.InputConstants.Type.KEYBOARD,
                        9,
                        modCategory
                    )
                );
                System.out.println("[좌표저장모드] Registered KeyMapping for 26.3!");
                // Returning here keeps the later attempts from registering a second mapping for
                // the same translation key.
                return;
            } catch (Throwable ignored) {}

            // Approach 2: 3-arg constructor with key code and category
            try {
                toggleKeyMapping = net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper.registerKeyMapping(
                    new KeyMapping("key.coordsaver.open", 9, modCategory)
                );
                System.out.println("[좌표저장모드] Registered KeyMapping 3-arg for 26.3!");
                return;
            } catch (Throwable ignored) {}

            // Approach 3: Try any 4-arg or 3-arg KeyMapping constructor via reflection
            for (java.lang.reflect.Constructor<?> c : KeyMapping.class.getConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                try {
                    if (params.length == 4) {
                        toggleKeyMapping = net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper.registerKeyMapping(
                            (KeyMapping) c.newInstance("key.coordsaver.open", com.mojang.blaze3d.platform.InputConstants.Type.KEYBOARD, 9, modCategory)
                        );
                        System.out.println("[좌표저장모드] Successfully registered via reflection 4-arg!");
                        return;
                    } else if (params.length == 3) {
                        toggleKeyMapping = net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper.registerKeyMapping(
                            (KeyMapping) c.newInstance("key.coordsaver.open", 9, modCategory)
                        );
                        System.out.println("[좌표저장모드] Successfully registered via reflection 3-arg!");
                        return;
                    }
                } catch (Throwable ignored) {}
            }
        } catch (Throwable t) {
            // Reached only for errors outside the per-attempt handlers.
            System.out.println("[좌표저장모드] KeyMappingManager registration skipped: " + t);
        }
    }

    /**
     * Reports a press at most once per queued click, because consumeClick() takes one queued click
     * each time it returns true.
     */
    public static boolean wasPressed() {
        if (toggleKeyMapping == null) return false;
        try {
            // Try consumeClick() directly
            try {
                return toggleKeyMapping.consumeClick();
            } catch (Throwable ignored) {}

            // Fall back to reflection over known consumeClick/isDown names
            boolean pressed = false;
            try {
                for (java.lang.reflect.Method m : toggleKeyMapping.getClass().getMethods()) {
                    if (m.getReturnType() == boolean.class && m.getParameterCount() == 0) {
                        String n = m.getName();
                        if (n.equals("consumeClick") || n.equals("method_1434") || n.equals("m_90856_") ||
                            n.equals("isDown") || n.equals("method_1436") || n.equals("m_90839_")) {
                            if ((Boolean) m.invoke(toggleKeyMapping)) {
                                pressed = true;
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {}
            return pressed;
        } catch (Throwable t) {
            return false;
        }
    }

    public static KeyMapping getKeyMapping() {
        return toggleKeyMapping;
    }
}
