package com.android.point.entity;

public class StyleConfigure {
}
