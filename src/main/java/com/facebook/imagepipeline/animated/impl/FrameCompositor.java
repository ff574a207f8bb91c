package com.facebook.imagepipeline.animated.impl;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.animated.base.AnimatedDrawableBackend;

/**
 * Fresco's AnimatedImageCompositor; the real compositor renders, this copy is never built.
 */
public class FrameCompositor {
    public final AnimatedDrawableBackend backend;
    public final boolean prefetch;
    public final Object callback;

    public FrameCompositor(AnimatedDrawableBackend backend, boolean prefetch, Object callback) {
        this.backend = backend;
        this.prefetch = prefetch;
        this.callback = callback;
    }

    /** Renders the frame into the bitmap. */
    public void renderFrame(int frameNumber, Bitmap bitmap) {
    }
}
