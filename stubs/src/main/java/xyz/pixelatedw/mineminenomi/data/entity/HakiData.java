package xyz.pixelatedw.mineminenomi.data.entity;

public class HakiData {
}
