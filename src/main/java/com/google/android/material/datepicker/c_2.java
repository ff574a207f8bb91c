package com.google.android.material.datepicker;

/**
 * The pool factory handed to nativecode's createByteBufferPool; a holds its pool configuration.
 */
public class c_2 {
    public Object a;
}
