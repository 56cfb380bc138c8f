/*
 * The loader's mixin part for the example: boots the served Mixin framework with this project's
 * service (ExampleMixinService), adds the mod's mixin config and makes the class loader the game
 * runs in. That loader defines the game's classes itself (the stand-ins, the mod and the example),
 * running each class's bytes through the mixin transformer first; libraries and the JDK come from
 * its parent. Both the common and the client lists of the config apply, since client and server
 * share the process.
 */
package com.velvavia.blackblades.example.launch;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinLauncher {
    private static WovenClassLoader loader;

    private MixinLauncher() {
    }

    /** The class loader of the woven game, made and booted once in a process. */
    public static synchronized ClassLoader loader() {
        if (loader == null) {
            WovenClassLoader woven = new WovenClassLoader(MixinLauncher.class.getClassLoader());
            ExampleMixinService.loader = woven;
            MixinBootstrap.init();
            Mixins.addConfiguration("blackblades.mixins.json");
            try {
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("mixin environment did not start", e);
            }
            woven.transformer = ExampleMixinService.transformer();
            loader = woven;
        }
        return loader;
    }

    /** Defines the game's classes from their bytes after the mixin transformer has run on them. */
    static final class WovenClassLoader extends ClassLoader {
        private static final String[] WOVEN = {"net.minecraft.", "com.mojang.", "net.neoforged.neoforge.",
                "net.neoforged.fml.", "net.neoforged.api.", "xyz.pixelatedw.", "com.velvavia.blackblades."};
        private static final String MIXINS = "com.velvavia.blackblades.mixin.";
        private final Map<String, ProtectionDomain> domains = new HashMap<>();
        private IMixinTransformer transformer;

        WovenClassLoader(ClassLoader parent) {
            super("blackblades-woven", parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!woven(name)) return super.loadClass(name, resolve);
            // Mixin classes are applied to their targets and never loaded as classes of their own.
            if (name.startsWith(MIXINS)) throw new ClassNotFoundException(name + " is a mixin");
            synchronized (getClassLoadingLock(name)) {
                Class<?> type = findLoadedClass(name);
                if (type == null) type = define(name);
                if (resolve) resolveClass(type);
                return type;
            }
        }

        boolean isLoaded(String name) {
            return findLoadedClass(name) != null;
        }

        private static boolean woven(String name) {
            if (name.startsWith(MixinLauncher.class.getPackageName() + ".")) return false;
            for (String prefix : WOVEN) if (name.startsWith(prefix)) return true;
            return false;
        }

        private Class<?> define(String name) throws ClassNotFoundException {
            String path = name.replace('.', '/') + ".class";
            URL url = getParent().getResource(path);
            if (url == null) throw new ClassNotFoundException(name);
            byte[] bytes;
            try (InputStream in = url.openStream()) {
                bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
            bytes = transformer.transformClassBytes(name, name, bytes);
            return defineClass(name, bytes, 0, bytes.length, domain(url.toString(), path));
        }

        /** The code source is the jar or folder the class came from, as the parent would give it. */
        private ProtectionDomain domain(String url, String path) {
            String root = url.startsWith("jar:") ? url.substring(4, url.indexOf("!/")) : url.substring(0, url.length() - path.length());
            return domains.computeIfAbsent(root, r -> {
                try {
                    return new ProtectionDomain(new CodeSource(new URL(r), (Certificate[]) null), null, this, null);
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }
}
