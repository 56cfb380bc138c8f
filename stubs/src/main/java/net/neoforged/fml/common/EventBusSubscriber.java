package net.neoforged.fml.common;

public class EventBusSubscriber {
}
