package app.contacts;

/**
 * The columns of the contact list's Data query. They are read by index, so they are the loader's
 * own PROJECTION.
 */
public final class ContactProjection {
    public static final String[] COLUMNS = ContactLoader.PROJECTION;

    private ContactProjection() {
    }
}
