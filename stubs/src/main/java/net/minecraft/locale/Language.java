// Stand-in for Minecraft's language table (not served here): reads every
// assets/<namespace>/lang/en_us.json on the class path; a key with no entry shows as itself.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = load();
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    private static Language load() {
        Language language = new Language();
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                Path dir;
                if ("jar".equals(root.getProtocol())) {
                    java.net.URI jar = java.net.URI.create(root.toString().substring(0, root.toString().indexOf("!/") + 2));
                    java.nio.file.FileSystem fs;
                    try {
                        fs = java.nio.file.FileSystems.newFileSystem(jar, Map.of());
                    } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                        fs = java.nio.file.FileSystems.getFileSystem(jar);
                    }
                    dir = fs.getPath("assets");
                } else if ("file".equals(root.getProtocol())) {
                    dir = Path.of(root.toURI());
                } else {
                    continue;
                }
                try (Stream<Path> files = Files.list(dir)) {
                    for (Path ns : (Iterable<Path>) files::iterator) {
                        Path file = ns.resolve("lang/en_us.json");
                        if (!Files.isRegularFile(file)) continue;
                        try (Reader r = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
                            Map<String, String> map = new Gson().fromJson(r, new TypeToken<Map<String, String>>() {}.getType());
                            if (map != null) language.entries.putAll(map);
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            // One unreadable or malformed language file fails the whole load here, whereas
            // Minecraft's default language logs the error and keeps going.
            throw new IllegalStateException("language files unreadable", e);
        }
        return language;
    }
}
