// Stand-in for the game client's KeyMapping. Keys are kept as InputConstants.Key objects and only
// the click count is an int field.
package net.minecraft.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

/**
 * The bound key is fixed at construction, so getDefaultKey is also the current binding, whereas
 * the game's options can rebind it. Every constructed mapping joins ALL even when its name
 * repeats, whereas the game keys its table by name.
 */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new CopyOnWriteArrayList<>();

    private final String name;
    private final InputConstants.Key key;
    private final Category category;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        this.category = category;
        ALL.add(this);
    }

    public KeyMapping(String name, int keyCode, Category category) {
        this(name, InputConstants.Type.KEYBOARD, keyCode, category);
    }

    /** Counts one click on each mapping bound to the key. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.matches(key)) mapping.clickCount++;
        }
    }

    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.matches(key)) mapping.setDown(down);
        }
    }

    public boolean matches(InputConstants.Key key) {
        return this.key.equals(key);
    }

    public boolean matches(KeyEvent event) {
        return key.getValue() == event.key();
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }

    public boolean isDown() {
        return isDown;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getDefaultKey() {
        return key;
    }

    public Category getCategory() {
        return category;
    }

    public record Category(Identifier id) {
        public static final Category MISC = new Category(Identifier.fromNamespaceAndPath("minecraft", "misc"));
        public static final Category INVENTORY = new Category(Identifier.fromNamespaceAndPath("minecraft", "inventory"));

        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
