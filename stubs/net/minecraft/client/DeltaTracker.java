// Stand-in for the game client's DeltaTracker: the host draws whole frames, so it holds nothing.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
    };
}
