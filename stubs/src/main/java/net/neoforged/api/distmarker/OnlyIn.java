package net.neoforged.api.distmarker;

public class OnlyIn {
}
