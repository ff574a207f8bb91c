package app.animation.backend;

/**
 * Stand-in for Fresco's AnimationBackend (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface AnimationBackend {
}
