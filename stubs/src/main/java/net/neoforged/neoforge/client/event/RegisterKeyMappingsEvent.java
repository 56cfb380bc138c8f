// Stand-in for NeoForge (not served here): posted on the mod bus so mods add their key mappings.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> registered = new ArrayList<>();

    public void register(KeyMapping key) {
        registered.add(key);
    }

}
