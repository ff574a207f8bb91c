package app.dialogs;

import androidx.lifecycle.ViewModel;

import actions.ButtonAction;

import app.ui.delegate.LinkHandler;

/**
 * Holds the texts, link handler and button actions of a two-button agreement dialog; it adds no
 * behaviour to its superclass.
 */
public class AgreementViewModel extends ViewModel {
    public String title, message, yesText, noText;
    public LinkHandler linkHandler;
    public ButtonAction yesAction, noAction;
}
