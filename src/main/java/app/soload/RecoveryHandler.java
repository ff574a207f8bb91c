package app.soload;

import com.facebook.soloader.SoSource;

/**
 * SoLoader's recovery strategy as MultiHolder's copy implements it.
 */
public interface RecoveryHandler {
    boolean recover(UnsatisfiedLinkError error, SoSource[] sources);
}
