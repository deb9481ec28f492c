/*
 * Holds the single navigation destination in a synchronized singleton and supplies the math for
 * pointing at it. Callers set, clear or toggle the destination, then use calculateRelativeAngle
 * and getDirectionArrow to turn player position and yaw into one of eight arrows. isSameDimension
 * decides whether the target lies in the player's dimension.
 */
package me.evvavan.coordsaver.navigation;

import me.evvavan.coordsaver.Coordinate;

import net.minecraft.world.entity.player.Player;

/**
 * Singleton manager to keep track of active navigation destination coordinates.
 */
public class DestinationManager {

    private static final DestinationManager INSTANCE = new DestinationManager();

    private Coordinate activeDestination = null;

    private DestinationManager() {
    }

    public static DestinationManager getInstance() {
        return INSTANCE;
    }

    public synchronized Coordinate getActiveDestination() {
        return activeDestination;
    }

    public synchronized void setActiveDestination(Coordinate coordinate) {
        this.activeDestination = coordinate;
    }

    public synchronized void clearDestination() {
        this.activeDestination = null;
    }

    public synchronized boolean hasDestination() {
        return activeDestination != null;
    }

    public synchronized boolean isDestination(Coordinate coordinate) {
        if (activeDestination == null || coordinate == null) {
            return false;
        }
        // Two coordinates match when names are equal, each axis differs by under 0.001, and world
        // names are equal ignoring case.
        return activeDestination.getName().equals(coordinate.getName())
                && Math.abs(activeDestination.getX() - coordinate.getX()) < 0.001
                && Math.abs(activeDestination.getY() - coordinate.getY()) < 0.001
                && Math.abs(activeDestination.getZ() - coordinate.getZ()) < 0.001
                && activeDestination.getWorldName().equalsIgnoreCase(coordinate.getWorldName());
    }

    /**
     * Returns true if the coordinate became the destination, false if it already was and got
     * cleared; the nested synchronized calls re-enter the same monitor.
     */
    public synchronized boolean toggleDestination(Coordinate coordinate) {
        if (isDestination(coordinate)) {
            clearDestination();
            return false;
        } else {
            setActiveDestination(coordinate);
            return true;
        }
    }

    /**
     * Computes the relative direction angle between player yaw and the target coordinates.
     * @return angle difference in degrees between -180 and 180. 0 means straight ahead, 180 means directly behind.
     */
    public static double calculateRelativeAngle(Player player, Coordinate target) {
        double dx = target.getX() - player.getX();
        double dz = target.getZ() - player.getZ();

        // Standard atan2 mapping for Minecraft coordinates: Yaw 0 is South (positive Z), 90 is West (negative X).
        // Target angle theta = atan2(-dx, dz)
        double targetBearing = Math.toDegrees(Math.atan2(-dx, dz));

        float playerYaw = player.getYRot();

        // Java's % keeps the dividend's sign, so the loops fold the result into -180..180; e.g.
        // bearing 170 and yaw -170 give 340, folded to -20.
        double diff = (targetBearing - playerYaw) % 360.0;
        while (diff < -180.0) diff += 360.0;
        while (diff > 180.0) diff -= 360.0;

        return diff;
    }

    public static String getDirectionArrow(double diff) {
        // Eight 45-degree sectors centred on 0, so the diff of 90 above gives "▶". Boundary values
        // fall into the sector nearer straight ahead, and anything beyond ±157.5, including NaN,
        // lands in the final "▼" branch.
        if (diff >= -22.5 && diff <= 22.5) {
            return "▲"; // 앞쪽
        } else if (diff > 22.5 && diff <= 67.5) {
            return "↗"; // 오른앞
        } else if (diff > 67.5 && diff <= 112.5) {
            return "▶"; // 오른쪽
        } else if (diff > 112.5 && diff <= 157.5) {
            return "↘"; // 오른뒤
        } else if (diff < -22.5 && diff >= -67.5) {
            return "↖"; // 왼앞
        } else if (diff < -67.5 && diff >= -112.5) {
            return "◀"; // 왼쪽
        } else if (diff < -112.5 && diff >= -157.5) {
            return "↙"; // 왼뒤
        } else {
            return "▼"; // 뒤쪽
        }
    }

    public static boolean isSameDimension(Player player, Coordinate target) {
        if (player == null || player.level() == null || target == null) {
            return false;
        }
        String playerDim = player.level().dimension().identifier().toString().toLowerCase();
        String targetDim = target.getWorldName().toLowerCase();

        // Names are lowercased and matched by substring, so any two containing "overworld",
        // "nether" or "end" count as the same dimension; other names must match exactly.
        if (playerDim.contains("overworld") && targetDim.contains("overworld")) return true;
        if (playerDim.contains("nether") && targetDim.contains("nether")) return true;
        if (playerDim.contains("end") && targetDim.contains("end")) return true;

        return playerDim.equals(targetDim);
    }
}
