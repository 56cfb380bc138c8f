package net.neoforged.neoforge.event.entity.item;

public class ItemExpireEvent {
}
