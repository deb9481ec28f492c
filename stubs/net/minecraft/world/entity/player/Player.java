// Stand-in for the game client's Player: position, yaw and the level it stands in.
package net.minecraft.world.entity.player;

import net.minecraft.world.level.Level;

public abstract class Player {
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;

    protected Player(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Only stores the coordinates; the game's Entity.setPos also moves the bounding box.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }
}
