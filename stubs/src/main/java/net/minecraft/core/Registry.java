// Stand-in for Minecraft (not served here): a registry of values by id, in registration order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new LinkedHashMap<>();

    /**
     * A repeated id silently replaces the earlier value in this stub, whereas Minecraft refuses a
     * duplicate registration.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
