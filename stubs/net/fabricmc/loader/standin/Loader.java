// Stand-in for Fabric Loader (not Fabric Loader itself): reads fabric.mod.json from the class path,
// applies its mixin config with the served sponge-mixin, loads the game stand-in and the mod through
// one class loader that passes their bytes to Mixin's transformer, calls the client entrypoint, then
// starts the text-mode game client (net.minecraft.client.main.Main).
package net.fabricmc.loader.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Reads only string entries from the mod's "mixins" array and "entrypoints.client" list, since
 * each goes through getAsString. Fabric Loader also accepts object entries there: a mixin config
 * with an environment, or an entrypoint value with a language adapter. It also runs main and other
 * entrypoints, which this stub never calls.
 */
public class Loader {
    public static void main(String[] args) throws Exception {
        JsonObject mod;
        try (Reader reader = new InputStreamReader(resource("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        GameClassLoader loader = new GameClassLoader(MixinService.createTransformer());
        MixinService.gameLoader = loader;

        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            Object initializer = loader.loadClass(entrypoint.getAsString()).getConstructor().newInstance();
            initializer.getClass().getMethod("onInitializeClient").invoke(initializer);
        }
        loader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    static InputStream resource(String name) throws IOException {
        InputStream in = Loader.class.getClassLoader().getResourceAsStream(name);
        if (in == null) throw new IOException("not on the class path: " + name);
        return in;
    }

    /** Defines game, Fabric API and mod classes itself, each through the transformer. */
    static final class GameClassLoader extends ClassLoader {
        private final IMixinTransformer transformer;

        GameClassLoader(IMixinTransformer transformer) {
            super(Loader.class.getClassLoader());
            this.transformer = transformer;
        }

        static boolean isGameClass(String name) {
            return name.startsWith("net.minecraft.") || name.startsWith("com.mojang.") || name.startsWith("me.evvavan.")
                    || name.startsWith("net.fabricmc.api.") || name.startsWith("net.fabricmc.fabric.");
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!isGameClass(name)) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes;
                    try (InputStream in = resource(name.replace('.', '/') + ".class")) {
                        bytes = in.readAllBytes();
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    bytes = transformer.transformClassBytes(name, name, bytes);
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) resolveClass(loaded);
                return loaded;
            }
        }
    }
}
