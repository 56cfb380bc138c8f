package net.neoforged.neoforge.common;

public class ModConfigSpec {
}
