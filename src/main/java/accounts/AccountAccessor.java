package accounts;

/**
 * Stand-in for GMS IAccountAccessor (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface AccountAccessor {
}
