package com.mojang.math;

public class Axis {
}
