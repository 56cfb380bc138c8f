package net.neoforged.neoforge.event.tick;

public class PlayerTickEvent {
}
