package net.neoforged.neoforge.client;

public class ClientHooks {
}
