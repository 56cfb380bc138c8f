package net.neoforged.fml.common;

public class Mod {
}
