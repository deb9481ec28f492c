// Stand-in for the game client's KeyEvent: the key's scancode and the modifier bits (1 = Shift).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean hasShiftDown() {
        return (modifiers & 1) != 0;
    }
}
