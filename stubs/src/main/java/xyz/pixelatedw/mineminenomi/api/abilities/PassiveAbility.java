package xyz.pixelatedw.mineminenomi.api.abilities;

public class PassiveAbility {
}
