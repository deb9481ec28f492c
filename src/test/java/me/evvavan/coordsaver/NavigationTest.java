/*
 * Drives destinations from the list's Target/Unset button through to the HUD panel. The panel's
 * text is checked for distance, height gap, arrival and another dimension, and for being hidden
 * when its setting is off. It also calls DestinationManager's static helpers for relative angle,
 * arrow sector and dimension matching. HUD output is read from the texts drawn in the last HUD
 * frame.
 */
package me.evvavan.coordsaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import me.evvavan.coordsaver.navigation.DestinationManager;

/** Destinations (DestinationManager) and the HUD panel that points to them (DestinationHudOverlay). */
class NavigationTest {
    /**
     * At z 20 and y 64, a player teleported to 0 61 10 is 10 blocks away horizontally and 3 blocks
     * below.
     */
    private static final Coordinate TARGET = new Coordinate("T", "minecraft:overworld", 0, 64, 20);

    @BeforeEach
    void setUp() {
        Client.reset();
    }

    private static String hud() {
        // Joins every drawn text into one string, so the whole panel is compared at once and an
        // empty string means the HUD drew nothing.
        return String.join("", Client.drawn(Client.MC.gameRenderer.hudFrame));
    }

    /** J7: Target sets the destination and the HUD points to it; Unset clears it. */
    @Test
    void navigatesToADestination() {
        Client.run("join world J7", "say /coordsaver_accept|Far|0|64|20|minecraft:overworld", "key shift+f");
        // Button offset 1 is Target/Unset, and the same press both sets and clears the
        // destination.
        Client.clickRow("Far", 1);
        assertEquals("§a[CoordSaver] 🧭 Set 'Far' as destination.", Client.lastChat());
        Client.run("key esc");
        assertEquals("📍 Far | ▲ 20.0m", hud());

        Client.run("key shift+f");
        Client.clickRow("Far", 1);
        assertEquals("§e[CoordSaver] Cleared destination.", Client.lastChat());
        assertFalse(DestinationManager.getInstance().hasDestination());
        assertEquals("", hud());
    }

    @Test
    void hudShowsArrivalHeightAndOtherDimension() {
        // The destination is set before joining, and it is still shown after the join.
        DestinationManager.getInstance().setActiveDestination(TARGET);
        Client.run("join world Hud", "tp 0 61 10");
        // These two points bracket the height suffix: a gap of 3 blocks shows it and a gap of 2.9
        // does not.
        assertEquals("📍 T | ▲ 10.0m (▲3m)", hud());
        Client.run("tp 0 61.1 10");
        assertEquals("📍 T | ▲ 10.0m", hud());
        Client.run("tp 0 64 16");
        assertEquals("📍 T | ▲ 4.0m", hud());
        Client.run("tp 2 62 18.5");
        // At 2 62 18.5 the horizontal distance is sqrt(2² + 1.5²) = 2.5 and the height gap is 2,
        // which already counts as arrived.
        assertEquals("📍 Arrived: 'T'", hud());
        Client.run("tp 0 64 20 minecraft:the_nether");
        assertEquals("📍 T | Different Dimension: minecraft:overworld", hud());

        // The teleport back to the overworld shows that the setting alone hides the panel, even
        // with a destination set.
        ModConfig.getInstance().setDestinationHud(false);
        Client.run("tp 0 64 0 minecraft:overworld");
        assertEquals("", hud());
    }

    @Test
    void relativeAngleIsFoldedIntoHalfTurns() {
        Client.run("join world Angle", "look -170");
        // Bearing 170 (behind the player's back-left) against yaw -170 is 20 degrees to the left.
        Coordinate behind = new Coordinate("B", "overworld", -Math.sin(Math.toRadians(170)) * 100, 64, Math.cos(Math.toRadians(170)) * 100);
        // The target is placed with x = -sin(170°)·100 and z = cos(170°)·100, so its bearing is
        // 170. Then 170 - (-170) = 340, which folds to -20. With yaw 170 the difference is 0.
        assertEquals(-20.0, DestinationManager.calculateRelativeAngle(Client.MC.player, behind), 1e-6);
        Client.run("look 170");
        assertEquals(0.0, DestinationManager.calculateRelativeAngle(Client.MC.player, behind), 1e-6);
    }

    @Test
    void arrowSectorsGiveBoundariesToTheFront() {
        // A boundary value belongs to the sector nearer the front: 22.5 still gives ▲ but 22.6
        // gives ↗, and 157.5 gives ↘ but 157.6 gives ▼. Negative angles mirror this, and NaN falls
        // through to ▼.
        double[] angles = {22.5, 22.6, 67.5, 112.5, 157.5, 157.6, -22.5, -67.5, -112.5, -157.5, -157.6, Double.NaN};
        String[] arrows = {"▲", "↗", "↗", "▶", "↘", "▼", "▲", "↖", "◀", "↙", "▼", "▼"};
        for (int i = 0; i < angles.length; i++) {
            assertEquals(arrows[i], DestinationManager.getDirectionArrow(angles[i]), "angle " + angles[i]);
        }
    }

    @Test
    void dimensionsMatchByOverworldNetherEndOrExactName() {
        Client.run("join world Dims", "tp 0 64 0 minecraft:the_nether");
        // "nether" matches the_nether as the same family, while the_end does not.
        assertTrue(DestinationManager.isSameDimension(Client.MC.player, new Coordinate("N", "nether", 0, 0, 0)));
        assertFalse(DestinationManager.isSameDimension(Client.MC.player, new Coordinate("E", "minecraft:the_end", 0, 0, 0)));
        Client.run("tp 0 64 0 mymod:sky");
        // A custom dimension matches only by its full name, ignoring case, and never matches the
        // overworld.
        assertTrue(DestinationManager.isSameDimension(Client.MC.player, new Coordinate("S", "MyMod:Sky", 0, 0, 0)));
        assertFalse(DestinationManager.isSameDimension(Client.MC.player, new Coordinate("O", "minecraft:overworld", 0, 0, 0)));
    }
}
