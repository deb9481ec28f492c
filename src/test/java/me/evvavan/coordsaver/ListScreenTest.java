package me.evvavan.coordsaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import me.evvavan.coordsaver.ui.AddCoordinateScreen;
import me.evvavan.coordsaver.ui.ConfigScreen;
import me.evvavan.coordsaver.ui.ConfirmDeleteScreen;
import me.evvavan.coordsaver.ui.CoordinateScreen;

import net.minecraft.client.gui.screens.Screen;

/** The coordinate list and the screens it opens (CoordinateScreen, AddCoordinateScreen, ConfirmDeleteScreen). */
class ListScreenTest {

    @BeforeEach
    void setUp() {
        Client.reset();
    }

    private static List<Coordinate> stored(String world) throws Exception {
        return Client.stored("singleplayer_" + world);
    }

    private static List<String> rows() {
        return Client.widgets().stream().filter(label -> label.contains(" | XYZ")).toList();
    }

    /** J1 (client tick): Shift+F opens the list once per press; not without a world or over another screen. */
    @Test
    void shiftFOpensTheListOnTheTick() {
        Client.run("key shift+f");
        assertNull(Client.screen());

        Client.run("join world J1", "key shift+f");
        Screen list = Client.screen();
        assertTrue(list instanceof CoordinateScreen);
        Client.run("key shift+f");
        assertSame(list, Client.screen());
        assertEquals(0, Client.MC.player.handSwaps);

        Client.run("click Settings", "key shift+f");
        assertTrue(Client.screen() instanceof ConfigScreen);
    }

    /** J2: "+ Save Location" prefills the player's position and dimension; Save stores it and shows the list. */
    @Test
    void savesTheCurrentLocation() throws Exception {
        Client.run("join world J2", "tp 10.5 70 -20.25", "key shift+f", "click + Save Location");
        assertTrue(Client.screen() instanceof AddCoordinateScreen);
        assertEquals(List.of("My Location", "10.5", "70.0", "-20.3", "Save", "Cancel"), Client.widgets());

        Client.run("click Save");
        assertTrue(Client.screen() instanceof CoordinateScreen);
        assertEquals(List.of(new Coordinate("My Location", "minecraft:overworld", 10.5, 70.0, -20.3)), stored("J2"));
        assertEquals(1, rows().size());
    }

    /** J3: a blank name becomes the default, an unparsable number keeps the opening value; Cancel goes back. */
    @Test
    void addsACoordinateByHand() throws Exception {
        Client.run("join world J3", "key shift+f");
        Screen list = Client.screen();
        Client.run("click + Manual", "click Cancel");
        assertSame(list, Client.screen());
        assertEquals(List.of(), stored("J3"));

        Client.run("click + Manual", "type 1  ", "type 2 abc", "type 3 12.5", "type 4 -7", "click Save");
        assertEquals(List.of(new Coordinate("New Coordinate", "overworld", 0, 12.5, -7)), stored("J3"));
    }

    /** J4: the filters show rows by world name, the wheel scrolls within bounds, the title counts. */
    @Test
    void browsesByDimensionAndScrolls() {
        Client.run("join world J4");
        for (int i = 1; i <= 7; i++) {
            Client.add("Ow" + i, "minecraft:overworld");
        }
        Client.add("Hot", "minecraft:the_nether");
        Client.run("key shift+f");
        assertTrue(texts().contains("[ 📍 좌표저장모드 - 🏠 싱글월드: J4 (8개) ]"), texts().toString());
        assertEquals(5, rows().size());

        Client.run("scroll down", "scroll down", "scroll down", "scroll down");
        assertTrue(rows().get(0).contains("Ow4"), rows().toString());
        assertTrue(rows().get(4).contains("Hot"), rows().toString());
        Client.run("scroll up", "scroll up", "scroll up", "scroll up", "scroll up");
        assertTrue(rows().get(0).contains("Ow1"), rows().toString());

        Client.run("click Nether");
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).contains("Hot"));
        Client.run("click The End");
        assertTrue(rows().isEmpty());
        assertTrue(texts().contains("선택한 차원에 저장된 좌표가 없습니다."), texts().toString());
    }

    private static List<String> texts() {
        return Client.drawn(Client.MC.gameRenderer.screenFrame);
    }

    /** J5: a pinned row comes first, and the pin is stored. */
    @Test
    void pinsARow() throws Exception {
        Client.run("join world J5");
        Client.add("First", "minecraft:overworld");
        Client.add("Second", "minecraft:overworld");
        Client.run("key shift+f");
        Client.clickRow("Second", -1);
        assertTrue(rows().get(0).contains("Second"));
        assertTrue(stored("J5").get(1).isPinned());

        Client.clickRow("Second", -1);
        assertTrue(rows().get(0).contains("First"));
        assertEquals(false, stored("J5").get(1).isPinned());
    }

    /** J6: clicking a row copies its share text, and chat confirms. */
    @Test
    void copiesARow() {
        Client.run("join world J6");
        Client.add("Base", "minecraft:overworld");
        Client.run("key shift+f");
        Client.clickRow("Base", 0);
        assertEquals("[CoordShare] Base (1.0, 64.0, 1.0) in minecraft:overworld", Client.MC.keyboardHandler.getClipboard());
        assertEquals("§a[CoordSaver] 📋 'Base' copied to clipboard.", Client.lastChat());
    }

    /** J8: Del asks first; Cancel keeps the row, Delete removes it from the list and the file. */
    @Test
    void deletesOne() throws Exception {
        Client.run("join world J8");
        Client.add("Keep", "minecraft:overworld");
        Client.add("Drop", "minecraft:overworld");
        Client.run("key shift+f");
        Client.clickRow("Drop", 3);
        assertTrue(Client.screen() instanceof ConfirmDeleteScreen);
        Client.run("click Cancel");
        assertEquals(2, rows().size());

        Client.clickRow("Drop", 3);
        Client.run("click Delete");
        assertTrue(Client.screen() instanceof CoordinateScreen);
        assertEquals(1, rows().size());
        assertEquals(List.of(new Coordinate("Keep", "minecraft:overworld", 1, 64, 1)), stored("J8"));
    }

    /** J9: in select mode the chosen rows are deleted together; a list scrolled past its new end shows what is left. */
    @Test
    void deletesSeveral() throws Exception {
        Client.run("join world J9");
        for (String name : List.of("A", "B", "C", "D", "E", "F", "G")) {
            Client.add(name, "minecraft:overworld");
        }
        Client.run("key shift+f", "scroll down", "scroll down", "click Select");
        for (String name : List.of("C", "D", "E", "F", "G")) {
            Client.clickRow(name, 0);
        }
        Client.run("click Delete (5)");
        assertEquals(2, rows().size());
        assertEquals(List.of(new Coordinate("A", "minecraft:overworld", 1, 64, 1), new Coordinate("B", "minecraft:overworld", 1, 64, 1)), stored("J9"));
    }
}
