package net.neoforged.neoforge.event;

public class RegisterCommandsEvent {
}
