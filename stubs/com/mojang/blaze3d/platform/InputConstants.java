// Stand-in for the game client's InputConstants: keys as objects, and a stand-in keyboard whose
// held keys the host sets.
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class InputConstants {
    /** Scancodes of the keys held down on the stand-in keyboard. */
    public static final Set<Integer> HELD_KEYS = ConcurrentHashMap.newKeySet();

    public static boolean isKeyDown(int key) {
        return HELD_KEYS.contains(key);
    }

    public enum Type {
        KEYBOARD;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }
    }
}
