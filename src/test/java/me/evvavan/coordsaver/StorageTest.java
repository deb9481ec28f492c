/*
 * Checks where DataManager keeps coordinates: one file per context under config/coordsaver/worlds,
 * named singleplayer_ plus the world or server_ plus the address. It also covers the death-point
 * auto-save and its setting, reading the old single coordinates.json, broken files and
 * out-of-range removal. Coordinate's name trimming, defaults and equality are tested too, along
 * with the share text surviving a receive-and-accept round trip under different default locales.
 */
package me.evvavan.coordsaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Where coordinates are kept (DataManager, ScreenOpener's context ids) and the death point. */
class StorageTest {
    /**
     * Any test writing the old single file must delete it in finally, or later contexts without
     * their own file would read it.
     */
    private static final File LEGACY = new File("config/coordsaver/coordinates.json");

    @BeforeEach
    void setUp() {
        Client.reset();
    }

    /** J12: one death point per death, with a chat notice; none with the setting off. */
    @Test
    void savesTheDeathPointOncePerDeath() throws Exception {
        // The "look" after dying runs further ticks while the player is dead, and still exactly
        // one point is stored.
        Client.run("join world J12", "tp 5 40 -5", "die", "look 90");
        List<Coordinate> stored = Client.stored("singleplayer_J12");
        assertEquals(1, stored.size());
        // The name ends in an HH:MM time in parentheses, and the regex escapes the parentheses.
        assertTrue(stored.get(0).getName().matches("💀 사망 지점 \\(\\d\\d:\\d\\d\\)"), stored.get(0).getName());
        assertEquals(List.of(5.0, 40.0, -5.0), List.of(stored.get(0).getX(), stored.get(0).getY(), stored.get(0).getZ()));
        assertEquals("§c[좌표저장모드] 💀 사망 지점이 자동으로 저장되었습니다!", Client.lastChat());

        // A second death after respawning adds a second point, so each death is counted on its
        // own.
        Client.run("respawn", "die");
        assertEquals(2, Client.stored("singleplayer_J12").size());

        // With the setting off, a third death adds nothing.
        ModConfig.getInstance().setAutoSaveDeath(false);
        Client.run("respawn", "die");
        assertEquals(2, Client.stored("singleplayer_J12").size());
    }

    /** J14: each server or world has its own file; switching saves one list and loads the other. */
    @Test
    void keepsOneFilePerWorldOrServer() throws Exception {
        // "My Server:25565" becomes server_my_server_25565 (lowercased, with the space and colon
        // turned into underscores). "New World" becomes singleplayer_New_World (case kept, space
        // turned into an underscore).
        Client.run("join server My Server:25565");
        Client.add("OnServer", "minecraft:overworld");
        Client.run("join world New World");
        Client.add("InWorld", "minecraft:overworld");
        Client.run("join server My Server:25565");
        // Returning to the server loads only that server's list into memory, and the world's entry
        // stays in its own file.
        assertEquals(List.of(new Coordinate("OnServer", "minecraft:overworld", 1, 64, 1)), DataManager.getInstance().getCoordinates());
        assertEquals(1, Client.stored("server_my_server_25565").size());
        assertEquals(List.of(new Coordinate("InWorld", "minecraft:overworld", 1, 64, 1)), Client.stored("singleplayer_New_World"));
        assertEquals("server_my_server_25565", DataManager.getInstance().getCurrentContextId());
    }

    @Test
    void oldSingleFileIsReadUntilTheContextHasItsOwn() throws Exception {
        try {
            // The Legacy world has no file of its own yet, so its list starts from the old file's
            // Old entry. Adding New then writes both to singleplayer_Legacy.
            Files.writeString(LEGACY.toPath(), "[{\"name\":\"Old\",\"worldName\":\"overworld\",\"x\":1,\"y\":2,\"z\":3}]");
            Client.run("join world Legacy");
            Client.add("New", "minecraft:overworld");
            assertEquals(List.of("Old", "New"), Client.stored("singleplayer_Legacy").stream().map(Coordinate::getName).toList());

            // With the old file emptied, switching away and back still yields two entries, so the
            // context's own file is read instead of the old one.
            Files.writeString(LEGACY.toPath(), "[]");
            Client.run("join world Elsewhere");
            DataManager.getInstance().getCoordinates();
            Client.run("join world Legacy");
            assertEquals(2, DataManager.getInstance().getCoordinates().size());
        } finally {
            LEGACY.delete();
        }
    }

    @Test
    void brokenFileLoadsAsAnEmptyList() throws Exception {
        // Truncated JSON. Intact is given an entry first, so an empty result shows the broken file
        // loads as an empty list rather than leaving the previous context's list in place.
        Files.writeString(new File("config/coordsaver/worlds/singleplayer_Broken.json").toPath(), "[{\"name\":\"Cut");
        Client.run("join world Intact");
        Client.add("Kept", "minecraft:overworld");
        Client.run("join world Broken", "key shift+f");
        assertEquals(List.of(), DataManager.getInstance().getCoordinates());
    }

    @Test
    void removalOutOfRangeDoesNothing() throws Exception {
        Client.run("join world Remove");
        Client.add("Only", "minecraft:overworld");
        // With one entry, index 1 equals the size and -1 is below zero; neither removes anything.
        DataManager.getInstance().removeCoordinate(1);
        DataManager.getInstance().removeCoordinate(-1);
        assertEquals(1, Client.stored("singleplayer_Remove").size());
    }

    @Test
    void coordinateNamesAreTrimmedOrDefaultedAndPinsLeaveEqualityAlone() {
        // The name is trimmed, a null world becomes "overworld", and a blank name becomes the
        // Korean default. The pinned copy still equals the unpinned one and has the same hash.
        Coordinate base = new Coordinate("  Base ", null, 1, 2, 3);
        assertEquals("Base", base.getName());
        assertEquals("overworld", base.getWorldName());
        assertEquals("새 좌표", new Coordinate("   ", "overworld", 0, 0, 0).getName());
        Coordinate pinned = new Coordinate("Base", "overworld", 1, 2, 3, true);
        assertEquals(base, pinned);
        assertEquals(base.hashCode(), pinned.hashCode());
    }

    /** A coordinate's own share text, received and accepted, gives the same coordinate back. */
    @Test
    void shareTextRoundTripsThroughTheSharePattern() throws Exception {
        // Korean is chosen so the reply's accept button can be clicked by its Korean label.
        ModConfig.getInstance().setLanguage("ko");
        Coordinate home = new Coordinate("우리 집", "minecraft:the_nether", -12.5, 70, 0.25);
        Locale before = Locale.getDefault();
        try {
            // Under the German locale, locale-aware number formatting uses a comma as the decimal
            // separator, so the share text must parse under both locales.
            for (Locale locale : List.of(Locale.ROOT, Locale.GERMANY)) {
                Locale.setDefault(locale);
                Client.run("join server roundtrip" + locale.getLanguage() + ".example", "chat Alex " + home.getFormattedShareMessage(), "click [수락]");
                // Only z changes: 0.25 comes back as 0.3 because the share text keeps one decimal,
                // while -12.5 and 70 survive exactly.
                assertEquals(List.of(new Coordinate("우리 집", "minecraft:the_nether", -12.5, 70, 0.3)), Client.stored("server_roundtrip" + locale.getLanguage() + ".example"));
            }
        } finally {
            // Restores the default locale so later tests format numbers as before.
            Locale.setDefault(before);
        }
    }
}
