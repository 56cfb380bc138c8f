// Stand-in for Minecraft (not served here): a level's saved data by name, kept in the world's data folder as one
// NBT file a name. Data is read from its file, through its load method, when it is first asked for; save writes
// each dirty data through its save method, as the server does when it saves the world or stops.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> loaded = new HashMap<>();
    private final Path dataFolder;

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = loaded.get(name);
        if (data == null) {
            Path file = file(name);
            try {
                data = Files.exists(file) ? factory.deserializer().apply(NbtIo.read(file).getCompound("data"), null)
                        : factory.constructor().get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            loaded.put(name, data);
        }
        return (T) data;
    }

    /** Writes every dirty data to its file. */
    public void save() {
        loaded.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag file = new CompoundTag();
            file.put("data", data.save(new CompoundTag(), null));
            try {
                Files.createDirectories(dataFolder);
                NbtIo.write(file, file(name));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }

    /** Saves, then forgets the loaded objects, as a restart does. */
    public void saveAndUnload() {
        save();
        loaded.clear();
    }

    private Path file(String name) {
        return dataFolder.resolve(name + ".dat");
    }
}
