/*
 * Checks that settings changed on the settings screen reach config.json and that ModConfig.load
 * reads them back, and that a missing or unparsable file yields the defaults. Client.reset runs
 * before each test, so every test starts in English with both toggles on. The tests compare the
 * in-memory singleton with a fresh instance from load().
 */
package me.evvavan.coordsaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import me.evvavan.coordsaver.ui.ConfigScreen;

class ModConfigTest {
    /**
     * Same relative path as ModConfig's own file, so both resolve against the test's working
     * directory.
     */
    private static final File FILE = new File("config/coordsaver/config.json");

    @BeforeEach
    void setUp() {
        Client.reset();
    }

    /** J13: the settings screen's toggles change ModConfig, saved and read back on the next start. */
    @Test
    void settingsScreenTogglesAreSavedAndReadBack() {
        // The settings screen is reached from the list, and Shift+F opens the list only inside a
        // world, so a world is joined first.
        Client.run("join world Settings", "key shift+f", "click Settings");
        assertTrue(Client.screen() instanceof ConfigScreen);
        Client.run("click Auto-Save Death Location", "click Destination HUD Navigation", "click Language (언어)");
        assertTrue(Client.widgets().get(0).endsWith("사망 시 자동 좌표 저장: [ OFF ]"));

        // load() parses the file into a new instance instead of returning the cached singleton, so
        // these checks pass only if the toggles were written to disk by save.
        ModConfig read = ModConfig.load();
        assertFalse(read.isAutoSaveDeath());
        assertFalse(read.isDestinationHud());
        assertEquals("ko", read.getLanguage());
    }

    @Test
    void missingOrBrokenFileGivesTheDefaults() throws Exception {
        // Deleting the file sends load down the not-exists path. The malformed text then makes
        // Gson throw JsonParseException, which is caught and printed before the defaults are
        // returned. The broken file stays on disk, but getInstance has already loaded once and
        // does not read it again.
        FILE.delete();
        ModConfig missing = ModConfig.load();
        Files.writeString(FILE.toPath(), "{ not json");
        ModConfig broken = ModConfig.load();
        for (ModConfig config : new ModConfig[] {missing, broken}) {
            assertEquals("ko", config.getLanguage());
            assertTrue(config.isAutoSaveDeath());
            assertTrue(config.isDestinationHud());
        }
    }
}
