package com.facebook.imagepipeline.animated.impl;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.animated.base.AnimatedDrawableBackend;

/**
 * Fresco's AnimatedImageCompositor; the real compositor renders, this copy is never built.
 */
public class b_2 {
    public final AnimatedDrawableBackend backend;
    public final boolean prefetch;
    public final Object callback;

    public b_2(AnimatedDrawableBackend backend, boolean prefetch, Object callback) {
        this.backend = backend;
        this.prefetch = prefetch;
        this.callback = callback;
    }

    /** Renders the frame into the bitmap. */
    public void d(int frameNumber, Bitmap bitmap) {
    }
}
