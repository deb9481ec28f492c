package me.evvavan.coordsaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

/** The mod started as a player starts it: the stand-in loader applies the mixins, in its own JVM. */
class LoaderTest {
    private static String output;

    @BeforeAll
    static void start() throws Exception {
        output = Client.startLoader("join world Loaded", "key shift+f", "key esc", "key shift+f", "key shift+f");
    }

    /** J0: mixins applied, entrypoint called, folders made, key, handlers and HUD element registered. */
    @Test
    void loadsTheMod() {
        assertTrue(output.contains("[좌표저장모드] Client Mod Initialized (v26.3.0.1)!"), output);
        assertFalse(output.contains("mixin/FATAL") || output.contains("Exception"), output);
        String gameDir = output.substring(output.lastIndexOf("[game directory] ") + 17);
        assertTrue(new File(gameDir, "config/coordsaver/worlds").isDirectory());

        Client.reset();
        KeyMapping key = Client.MC.options.keyMappings.stream().filter(k -> k.getName().equals("key.coordsaver.open")).findFirst().orElseThrow();
        assertEquals(9, key.getDefaultKey().getValue());
        assertEquals("coordsaver:title", key.getCategory().id().toString());
        assertEquals(1, ClientTickEvents.START_CLIENT_TICK.listeners().size());
        assertEquals(1, ClientSendMessageEvents.ALLOW_CHAT.listeners().size());
        assertEquals(1, ClientSendMessageEvents.ALLOW_COMMAND.listeners().size());
        assertEquals(1, ClientReceiveMessageEvents.CHAT.listeners().size());
        assertTrue(HudElementRegistry.elements().containsKey(Identifier.fromNamespaceAndPath("coordsaver", "destination_hud")));
    }

    /** J1 (key press): the keyboard mixin opens the list inside keyPress, once per press, with no swap. */
    @Test
    void shiftFOpensTheListInsideKeyPress() {
        String press = output.substring(output.indexOf("> key shift+f"), output.indexOf("> key esc"));
        assertTrue(press.contains("[screen] CoordinateScreen"), press);
        assertFalse(press.contains("Keypress detected") || press.contains("KeyMappingMixin"), press);
        // Pressed again over the open list: nothing new opens.
        String again = output.substring(output.lastIndexOf("> key shift+f"));
        assertFalse(again.contains("openCoordinateScreen"), again);
        assertEquals(2, output.split("Triggered openCoordinateScreen!").length - 1);
        assertFalse(output.contains("offhand swapped"), output);
    }

    /** J15: the render hook prints its debug line with the actionbar timer, at most once a second. */
    @Test
    void renderHookPrintsItsDebugLine() {
        int lines = output.split("\\[DEBUG\\] GameRenderer render called! Timer: 0").length - 1;
        assertTrue(lines >= 1 && lines < 5, output);
    }
}
