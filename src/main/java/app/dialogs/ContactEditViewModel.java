package app.dialogs;

import androidx.lifecycle.s0_2;

import app.animation.frame.FrameIndexCalculator;

import app.ui.delegate.NativeLoadException;

/**
 * Holds contact edit fields; it adds no behaviour to its superclass.
 */
public class ContactEditViewModel extends s0_2 {
    public String firstName, lastName, displayName, skypeId;
    public NativeLoadException contact;
    public FrameIndexCalculator avatar, contactInfo;
}
