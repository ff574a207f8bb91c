package app.references;

/**
 * A shared reference whose value a LeakListener hears about (Fresco's SharedReference).
 */
public interface TrackedReference {
    Object getValue();
}
