/*
 * Inflates a two-button dialog and fills its title, message and button labels from an
 * AgreementViewModel, then wires both buttons to that view model's yes and no actions.
 * onCreateView first checks that every required child view exists, then fetches the view model
 * under a fixed key from the hosting activity's store. The message is shown as plain trimmed text,
 * or, when a link handler is present, as text whose links are redirected to that handler.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import app.crashreport.R
import androidx.lifecycle.ViewModelProvider
import app.support.AppHelpers
import app.text.LinkText
import app.ui.WebLinkSpan
import app.ui.delegate.LinkHandler
import appcore.AppUtils
import com.seldelin.shared.widget.DialogLayout
import java.lang.ref.WeakReference

/**
 * Subclasses only supply a concrete type, because onCreateView and onDestroy are final.
 */
public abstract class TwoButtonDialogFragment() : DialogFragment() {

    /**
     * Each required view is looked up, and a missing one throws NullPointerException naming its
     * resource id, so a mismatched layout fails here with a readable message.
     */
    public final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.shared_dialog_two_buttons, container, false)
        val layout: DialogLayout = view as DialogLayout
        val message: AppCompatTextView? = AppUtils.findViewByIdRecursively(R.id.shared_dialog_two_buttons_message, view) as AppCompatTextView?
        if (message == null) {
            throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.shared_dialog_two_buttons_message))
        }
        var noButton: AppCompatButton? = AppUtils.findViewByIdRecursively(R.id.shared_dialog_two_buttons_no_button, view) as AppCompatButton?
        if (noButton == null) {
            throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.shared_dialog_two_buttons_no_button))
        }
        // The panel is only checked for presence and is not used afterwards.
        if (AppUtils.findViewByIdRecursively(R.id.shared_dialog_two_buttons_panel, view) as LinearLayout? == null) {
            throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.shared_dialog_two_buttons_panel))
        }
        val title: AppCompatTextView? = AppUtils.findViewByIdRecursively(R.id.shared_dialog_two_buttons_title, view) as AppCompatTextView?
        if (title == null) {
            throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.shared_dialog_two_buttons_title))
        }
        val yesButton: AppCompatButton? = AppUtils.findViewByIdRecursively(R.id.shared_dialog_two_buttons_yes_button, view) as AppCompatButton?
        if (yesButton == null) {
            throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.shared_dialog_two_buttons_yes_button))
        }
        // The view model is scoped to the hosting activity
        val hostingActivity: ComponentActivity = requireActivity()
        val store = hostingActivity.viewModelStore
        val factory = hostingActivity.defaultViewModelProviderFactory
        val extras = hostingActivity.defaultViewModelCreationExtras
        val provider: ViewModelProvider = ViewModelProvider(store, factory, extras)
        // Because of the fixed key, every dialog of this kind within one activity reads the same
        // view model instance, with the same title, message and actions.
        val agreementViewModel: AgreementViewModel = provider.get("AskUserAgreementToSendCrashReport", AgreementViewModel::class.java)
        // A null title hides the title view instead of showing empty text.
        if (agreementViewModel.title == null) {
            title.setVisibility(View.GONE)
        } else {
            title.setVisibility(View.VISIBLE)
            title.setText(agreementViewModel.title)
        }
        // Scrolling movement is the default; it is replaced by link movement only when the links
        // below are rewritten.
        message.setMovementMethod(ScrollingMovementMethod())
        if (agreementViewModel.linkHandler == null) {
            AppHelpers.setTrimmedText(message, agreementViewModel.message)
        } else {
            val weakReference: WeakReference<Dialog?> = WeakReference<Dialog?>(dialog)
            val textToTrim: String? = agreementViewModel.message
            val linkHandler: LinkHandler? = agreementViewModel.linkHandler
            // An empty or null message is set as it is, skipping trimming and link handling.
            if (TextUtils.isEmpty(textToTrim)) {
                message.setText(textToTrim)
            } else if (linkHandler == null) {
                AppHelpers.setTrimmedText(message, textToTrim)
            } else {
                // Route every link click in the message to the link handler
                var spanned: SpannableStringBuilder = LinkText.toSpannable(textToTrim!!.trim { it <= ' ' })
                // The spans are collected before the loop, so the replacement spans added inside
                // it are never revisited.
                var spans: Array<URLSpan> = spanned.getSpans(0, spanned.length, URLSpan::class.java)
                var count: Int = spans.size
                for (i in 0 until count) {
                    var link: URLSpan = spans[i]
                    var start: Int = spanned.getSpanStart(link)
                    var end: Int = spanned.getSpanEnd(link)
                    var flags: Int = spanned.getSpanFlags(link)
                    // Each URLSpan is replaced by a WebLinkSpan over the same range with the same
                    // flags, so a link on characters 10 to 25 still covers 10 to 25; the new span
                    // is added before the old one is removed.
                    spanned.setSpan(WebLinkSpan(linkHandler, link), start, end, flags)
                    spanned.removeSpan(link)
                }
                message.setText(spanned)
                // LinkMovementMethod makes the link spans respond to taps; with scrolling movement
                // alone they would not.
                message.setMovementMethod(LinkMovementMethod.getInstance())
            }
        }
        // A null label keeps the button text defined by the layout.
        val StringRef: String? = agreementViewModel.yesText
        if (StringRef != null) {
            yesButton.setText(StringRef)
        }
        // Each button gets a listener even when its action is null, and the listener is given this
        // fragment together with the action.
        yesButton.setOnClickListener(SaveSettingsClickListener(this, agreementViewModel.yesAction))
        val StringRef2: String? = agreementViewModel.noText
        if (StringRef2 != null) {
            noButton.setText(StringRef2)
        }
        noButton.setOnClickListener(SaveSettingsClickListener(this, agreementViewModel.noAction))
        return layout
    }

    public final override fun onDestroy() {
        super.onDestroy()
    }
}
