// Stand-in for the game client's Options: the key mappings, swap-offhand bound to F.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand", InputConstants.Type.KEYBOARD, 9, KeyMapping.Category.INVENTORY);
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keySwapOffhand));
}
