package net.minecraft.util;

public class FormattedCharSequence {
}
