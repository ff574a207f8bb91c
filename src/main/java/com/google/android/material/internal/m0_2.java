package com.google.android.material.internal;

/**
 * Stand-in for Material's ViewUtils.RelativePadding (a library internal that only the bundled library copies reach): only the members they call. a is start, b top, c end and d bottom.
 */
public class m0_2 {
    public int a;
    public int b;
    public int c;
    public int d;
}
