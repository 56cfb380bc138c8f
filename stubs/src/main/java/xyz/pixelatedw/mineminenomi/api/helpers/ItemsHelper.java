package xyz.pixelatedw.mineminenomi.api.helpers;

public class ItemsHelper {
}
