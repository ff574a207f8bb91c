package app.drawee;

/**
 * The failure a controller without an image request reports (Fresco's controller builder).
 */
public final class ControllerBuilder {
    public static final NullPointerException noRequestException = new NullPointerException("No image request was specified!");

    private ControllerBuilder() {
    }
}
