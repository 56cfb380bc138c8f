package xyz.pixelatedw.mineminenomi.api.abilities;

public class AbilityCategory {
}
