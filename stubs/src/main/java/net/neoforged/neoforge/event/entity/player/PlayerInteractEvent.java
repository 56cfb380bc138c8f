package net.neoforged.neoforge.event.entity.player;

public class PlayerInteractEvent {
}
