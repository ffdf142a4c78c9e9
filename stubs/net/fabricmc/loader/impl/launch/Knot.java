// Stand-in for Fabric Loader's launcher: loads the game and mods through the real Mixin transformer, then starts them.
package net.fabricmc.loader.impl.launch;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Used as the system class loader ({@code -Djava.system.class.loader}); defines the game's and every mod's
 * classes itself and leaves the rest to its parent.
 */
public final class Knot extends ClassLoader {
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.asm.", "com.google.", "org.slf4j.", "org.junit.", "org.opentest4j.",
            "org.apiguardian.", "org.apache.maven.", "net.fabricmc.loader.");
    private IMixinTransformer transformer;

    public Knot(ClassLoader parent) {
        super(parent);
    }

    public static void main(String[] args) throws Exception {
        launch(List.of(args).contains("client"));
    }

    /** Calls every mod's entrypoints, as Fabric does, then runs the server until it is halted. */
    public static void launch(boolean client) throws Exception {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        List<Map<?, ?>> mods = mods(loader);
        for (String type : client ? List.of("main", "client") : List.of("main")) {
            for (Map<?, ?> mod : mods) {
                // Entries must be class names with a public no-argument constructor; Fabric Loader
                // also accepts adapter objects and Class::member references, which this stub does
                // not handle.
                for (Object entrypoint : list((Map<?, ?>) mod.get("entrypoints"), type)) {
                    Object instance = loader.loadClass((String) entrypoint).getConstructor().newInstance();
                    instance.getClass().getMethod(type.equals("main") ? "onInitialize" : "onInitializeClient").invoke(instance);
                }
            }
        }
        // Fabric Loader hands control to the game's own main method; this stub builds
        // MinecraftServer and calls run directly.
        Class<?> server = loader.loadClass("net.minecraft.server.MinecraftServer");
        server.getMethod("run").invoke(server.getConstructor().newInstance());
    }

    private static List<Map<?, ?>> mods(ClassLoader loader) throws IOException {
        List<Map<?, ?>> mods = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(new Gson().fromJson(reader, Map.class));
            }
        }
        return mods;
    }

    private static List<?> list(Map<?, ?> map, String key) {
        return map == null || map.get(key) == null ? List.of() : (List<?>) map.get(key);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (PARENT_FIRST.stream().anyMatch(name::startsWith)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) {
                        throw new ClassNotFoundException(name);
                    }
                    bytes = transformer().transformClassBytes(name, name, in.readAllBytes());
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            return loaded;
        }
    }

    /** Starts Mixin with every mod's mixin configs before the first class passes through it. */
    private synchronized IMixinTransformer transformer() {
        if (transformer == null) {
            try {
                MixinBootstrap.init();
                for (Map<?, ?> mod : mods(this)) {
                    // Entries must be plain config names here; Fabric Loader also accepts objects
                    // naming a config and its environment.
                    for (Object config : list(mod, "mixins")) {
                        Mixins.addConfiguration((String) config);
                    }
                }
                // Configs are selected only on the move to DEFAULT, which no public call makes.
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
                transformer = ((MixinServiceKnot) MixinService.getService()).createTransformer();
            } catch (ReflectiveOperationException | IOException e) {
                throw new IllegalStateException("Mixin could not start", e);
            }
        }
        return transformer;
    }
}
