package app.soload;

import com.facebook.soloader.r_2;

/**
 * SoLoader's recovery strategy as MultiHolder's copy implements it.
 */
public interface RecoveryHandler {
    boolean recover(UnsatisfiedLinkError error, r_2[] sources);
}
