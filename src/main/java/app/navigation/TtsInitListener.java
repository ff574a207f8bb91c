/*
 * Takes the callback a TextToSpeech engine makes once its start ends, and turns any unsuccessful
 * status into a long toast.
 */
package app.navigation;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.facebook.imagepipeline.nativecode.SharedHelpers;
import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.R;
import com.seldelin.shared.activity.BaseActivity;

/**
 * End of the text-to-speech engine start: a failure is told to the user.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public final BaseActivity activity;

    public TtsInitListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        // Any status other than SUCCESS (0), such as ERROR (-1), counts as a failure. Success
        // shows nothing.
        if (status != TextToSpeech.SUCCESS) {
            // The text comes from the application context, not from the held activity.
            SharedHelpers.showToast(BaseApplication.instance.getString(R.string.shared_error), Toast.LENGTH_LONG);
        }
    }
}
