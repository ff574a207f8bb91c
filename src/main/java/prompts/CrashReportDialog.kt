package prompts

import app.dialogs.TwoButtonDialogFragment

/**
 * The crash report consent dialog: its texts and actions come from the AgreementViewModel stored
 * under "AskUserAgreementToSendCrashReport".
 */
class CrashReportDialog : TwoButtonDialogFragment()
