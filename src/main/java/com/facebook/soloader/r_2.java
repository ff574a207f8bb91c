package com.facebook.soloader;

/**
 * Stand-in for SoLoader's SoSource as MultiHolder's recovery copy names it (a library internal
 * that no job reaches).
 */
public abstract class r_2 {
}
