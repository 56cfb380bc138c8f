// Stand-in for Minecraft's compound NBT tag (not served here): named tags, read back as written.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public int size() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        return t != null && (t.getId() == type || (type == 99 && t instanceof NumericTag));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public Tag put(String key, Tag tag) {
        // A null tag is stored as given in this stub, whereas Minecraft's CompoundTag throws
        // IllegalArgumentException for a null value.
        return tags.put(key, tag);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public void putInt(String key, int value) {
        tags.put(key, new NumericTag(value, TAG_INT));
    }

    public void putLong(String key, long value) {
        tags.put(key, new NumericTag(value, TAG_LONG));
    }

    public void putFloat(String key, float value) {
        tags.put(key, new NumericTag(value, TAG_FLOAT));
    }

    public void putDouble(String key, double value) {
        tags.put(key, new NumericTag(value, TAG_DOUBLE));
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, new NumericTag((byte) (value ? 1 : 0), TAG_BYTE));
    }

    public void putString(String key, String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    /** UUIDs are kept as their text form here. */
    public void putUUID(String key, UUID value) {
        tags.put(key, StringTag.valueOf(value.toString()));
    }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value() : 0;
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public boolean getBoolean(String key) {
        return number(key).byteValue() != 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    /**
     * Any string that parses as a UUID counts here, whereas Minecraft looks for an int array of
     * four elements.
     */
    public boolean hasUUID(String key) {
        if (!(tags.get(key) instanceof StringTag s)) return false;
        try {
            UUID.fromString(s.getAsString());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public UUID getUUID(String key) {
        return UUID.fromString(getString(key));
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type)) return l;
        return new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    @Override
    public String getAsString() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Prints Java's map form, such as {key=1}, not the SNBT text Minecraft gives, such as
        // {key:1}.
        return tags.toString();
    }
}
