package app.sync;

/**
 * The content authority whose sync settings SyncSettingsRegistry manages.
 */
public final class AuthorityHolder {
    public final String authority;

    public AuthorityHolder(String authority) {
        this.authority = authority;
    }
}
