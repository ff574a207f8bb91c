package app.soload;

import com.facebook.soloader.SoSource;

/**
 * SoLoader's recovery strategy as MultiHolder's copy implements it (reached by no job).
 */
public interface RecoveryHandler {
    boolean recover(UnsatisfiedLinkError error, SoSource[] sources);
}
