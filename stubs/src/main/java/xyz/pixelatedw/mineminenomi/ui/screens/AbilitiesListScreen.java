package xyz.pixelatedw.mineminenomi.ui.screens;

public class AbilitiesListScreen {
}
