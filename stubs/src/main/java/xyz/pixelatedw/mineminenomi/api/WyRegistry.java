package xyz.pixelatedw.mineminenomi.api;

public class WyRegistry {
}
