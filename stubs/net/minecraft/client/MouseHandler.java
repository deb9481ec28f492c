// Stand-in for the game client's MouseHandler: only whether the mouse is grabbed.
package net.minecraft.client;

public class MouseHandler {
    private boolean grabbed;

    public void grabMouse() {
        grabbed = true;
    }

    public void releaseMouse() {
        grabbed = false;
    }
}
