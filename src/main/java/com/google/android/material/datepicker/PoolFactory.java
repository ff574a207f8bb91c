package com.google.android.material.datepicker;

/**
 * The pool factory handed to nativecode's createByteBufferPool; config holds its pool configuration.
 */
public class PoolFactory {
    public Object config;
}
