// Stand-in for the game client's ResourceKey: the identifier of a registry entry.
package net.minecraft.resources;

public record ResourceKey(Identifier identifier) {
}
