package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api.ClientBuilder as MultiHolder kind 11 names it (a library
 * internal that no job reaches).
 */
public abstract class b_2 {
}
