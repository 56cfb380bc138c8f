package xyz.pixelatedw.mineminenomi.init;

public class ModAbilities {
}
