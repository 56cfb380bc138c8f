package xyz.pixelatedw.mineminenomi.data.entity;

public class EntityStatsData {
}
