package xyz.pixelatedw.mineminenomi.api.damagesources;

public class IDamageSourceHandler {
}
