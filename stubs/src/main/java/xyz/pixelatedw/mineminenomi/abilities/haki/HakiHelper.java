package xyz.pixelatedw.mineminenomi.abilities.haki;

public class HakiHelper {
}
