// Stand-in for Minecraft (not served here): a level's saved data by name. Data is kept as the tag that its save method writes, so it
// really goes through save and load when it is read back after a reload.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> loaded = new HashMap<>();
    private final Map<String, CompoundTag> stored = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = loaded.get(name);
        if (data == null) {
            CompoundTag tag = stored.get(name);
            data = tag != null ? factory.deserializer().apply(tag, null) : factory.constructor().get();
            loaded.put(name, data);
        }
        return (T) data;
    }

    /** Writes every dirty data to its stored tag and forgets the loaded objects, as a restart does. */
    public void saveAndUnload() {
        loaded.forEach((name, data) -> {
            stored.put(name, data.save(new CompoundTag(), null));
            data.setDirty(false);
        });
        loaded.clear();
    }
}
