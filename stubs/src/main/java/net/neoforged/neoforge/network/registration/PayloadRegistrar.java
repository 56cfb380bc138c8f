package net.neoforged.neoforge.network.registration;

public class PayloadRegistrar {
}
