/*
 * Provides a base fragment that takes its view model from the host activity's store and shows a
 * quick settings dialog for volume, brightness and screen orientation. onCreate resolves the view
 * model once from viewModelClass. displayQuickSettings either hands the request to a remote
 * settings service or builds a local dialog, reading brightness and orientation from that service
 * through binder transactions. The dialog is kept in quickSettingsHelper.secondary and reused
 * until dismissQuickSettingsDialog, one of the orientation methods or onDestroyView clears it.
 * When an activity launch fails, AppLauncher.handleStartError decides whether the failure is
 * rethrown.
 */
package app.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.crashreport.R
import app.dialogs.ClickActionListener
import app.dialogs.OpenAppListener
import app.dialogs.RemoteSeekBarListener
import app.dialogs.SeekBarAdjustListener
import app.dialogs.VolumeSeekBarListener
import app.display.DisplayHelper
import app.display.ViewCleaner
import androidx.lifecycle.ViewModelProvider
import app.holder.MultiHolder
import app.launcher.AppLauncher
import app.settings.SettingsServiceConnection
import app.ui.RepeatingClickTouchListener
import app.util.ActivityUtils
import app.util.ManagedApp
import com.seldelin.shared.BaseApplication
import com.seldelin.shared.activity.BaseActivity
import com.facebook.imagepipeline.nativecode.SharedHelpers
import com.facebook.imagepipeline.nativecode.getService
import java.lang.ref.WeakReference

// Base fragment holding a view model obtained from the host activity and a quick settings dialog
open  class ViewModelFragment<VM : ViewModelFragment.FragmentViewModel>  : Fragment()  {
    /**
     * Created lazily by displayQuickSettings from the current activity. Its secondary slot caches
     * the built dialog. Null means no dialog state exists, and handleBackPressed then reports
     * false.
     */
    var quickSettingsHelper: MultiHolder? = null

    var title: String? = null

    /**
     * Set only in onCreate, and only when viewModelClass is non-null. Reading it in a subclass
     * that leaves viewModelClass null throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    // Class of the view model to obtain from the host activity, or null for none
    open val viewModelClass: Class<*>?
        get() = null

    /**
     * Final, so subclasses cannot hook this deprecated callback. Setup belongs in onCreate
     * instead.
     */
    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null class leaves viewModel unset; subclasses that need one must override
        // viewModelClass.
        val modelClass = viewModelClass
        if (modelClass != null) {
            val owner = requireActivity()
            // Scoped to the activity's ViewModelStore, not the fragment's. Every fragment of the
            // same activity that asks for the same class gets one shared instance, and that
            // instance outlives the fragment.
            val loadResult = ViewModelProvider(
                owner.viewModelStore,
                owner.defaultViewModelProviderFactory,
                owner.defaultViewModelCreationExtras
            )
            val kotlinClass = modelClass.kotlin
            // Local and anonymous classes have no qualified name, so they are rejected before a
            // key is built.
            val qualifiedName = kotlinClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key follows ViewModelProvider's default key format. A plain
            // ViewModelProvider.get(Class) call elsewhere in the activity therefore returns this
            // same instance.
            viewModel = loadResult.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName",
                modelClass as Class<VM>
            )
        }
    }

    /**
     * Returns no view by default. Subclasses with a layout must override this method.
     */
    open override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = null

    open override fun onSaveInstanceState(outState: Bundle) {}

    final override fun onDestroyOptionsMenu() {}

    /**
     * On a RuntimeException, AppLauncher.handleStartError gets the chance to handle the failed
     * start. The exception is rethrown only when that call returns false.
     */
    final override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        try {
            super.startActivityForResult(intent, requestCode, null)
        } catch (e: RuntimeException) {
            if (!AppLauncher.handleStartError(intent, e, activity)) {
                throw e
            }
        }
    }

    open fun isOptionEnabled(option: Int): Boolean = true

    fun setBottomBarVisible(visible: Boolean) {
        try {
            val mainActivity = activity as BaseActivity?
            mainActivity?.hideKeyboard(false)
        } catch (e: Exception) {
        }
    }

    open fun onOptionChanged(option: Int, newValue: Boolean) {}

    /**
     * Gives two chances to recover. If handleStartError itself throws a RuntimeException, that new
     * exception is passed to handleStartError again. Only when that second call also returns false
     * is it rethrown.
     */
    fun startActivitySafely(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: RuntimeException) {
            try {
                if (!AppLauncher.handleStartError(intent, e, activity)) {
                    throw e
                }
            } catch (inner: RuntimeException) {
                if (!AppLauncher.handleStartError(intent, inner, activity)) {
                    throw inner
                }
            }
        }
    }

    open fun dateClicked() {}

    /**
     * Clears the dialog and then the helper itself. The next displayQuickSettings call therefore
     * builds a fresh MultiHolder bound to the activity current at that time.
     */
    open fun dismissQuickSettingsDialog() {
        if (quickSettingsHelper != null) {
            if (quickSettingsHelper!!.secondary != null) {
                (quickSettingsHelper!!.secondary as Dialog).dismiss()
                quickSettingsHelper!!.secondary = null
            }
            quickSettingsHelper = null
        }
    }

    open fun displayQuickSettings() {
        if (quickSettingsHelper == null) {
            quickSettingsHelper = MultiHolder(activity)
        }
        val helper = quickSettingsHelper!!
        // The holder keeps its activity in a WeakReference. If that activity has been collected,
        // or is finishing or destroyed, nothing is shown.
        val hostActivity = (helper.primary as WeakReference<*>).get() as Activity? ?: return
        if (ActivityUtils.isFinishingOrDestroyed(hostActivity)) {
            return
        }
        // If a service is returned and reports that it cannot show locally, the remote side shows
        // the panel and no local dialog is built.
        val service: SettingsServiceConnection? = getService(true, null)
        if (service != null) {
            try {
                if (!(service as SettingsServiceConnection).canShowLocally()) {
                    MultiHolder.showRemoteQuickSettings(hostActivity, service)
                    return
                }
            } catch (e: NoSuchMethodError) {
                // The installed settings service is too old: offer to update the app
                val updateTitle = BaseApplication.instance.getString(R.string.shared_update_noun)
                val context: Context = BaseApplication.instance
                val updateMessage = context.getString(
                    R.string.shared_update_app_toast_message,
                    context.getString(R.string.shared_app_name_seldelin)
                )
                val openListener = OpenAppListener(hostActivity, 0)
                // The activity is checked again just before the yes/no dialog is shown, because
                // showing a dialog on a finishing activity fails.
                if (ActivityUtils.isFinishingOrDestroyed(hostActivity)) {
                    return
                }
                SharedHelpers.createYesNoDialog(hostActivity, updateTitle, updateMessage, openListener, null, false).show()
                return
            } catch (e: Throwable) {
                BaseApplication.logError("displayQuickSettings_2", e)
            }
        }
        // The dialog is built only once per holder. Later calls skip to the isShowing check below
        // and show the cached dialog again.
        if (helper.secondary == null) {
            val maxService: SettingsServiceConnection? = getService(false, null)
            if (maxService != null) {
                try {
                    val stub = maxService as SettingsServiceConnection
                    // Both parcels are recycled in the finally block, even when transact or
                    // readException throws.
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    // Ask the settings service for the maximum brightness
                    val maxValue = try {
                        data.writeInterfaceToken("com.seldelin.home.settings.ISettingsService")
                        stub.remote.transact(203, data, reply, 0)
                        reply.readException()
                        reply.readInt()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                    // This shared static value must be set before the brightness bar reads it
                    // below. If the transaction fails, the previous value stays in place.
                    MultiHolder.maxBrightness = maxValue
                } catch (e: RemoteException) {
                }
            }
            val view = LayoutInflater.from(hostActivity).inflate(R.layout.shared_settings, null)
            // Supplies the button backgrounds for the orientation buttons. The host activity is
            // used when it implements ManagedApp, and the application instance otherwise.
            val buttonHost: ManagedApp = if (hostActivity is ManagedApp) hostActivity else BaseApplication.instance
            val volumeLayout = view.findViewById<View>(R.id.shared_settings_main_panel_volume_layout)
            if (volumeLayout != null) {
                volumeLayout.visibility = View.VISIBLE
                val volumeBar = view.findViewById<SeekBar>(R.id.shared_settings_main_panel_volume_seekbar)!!
                // If AudioManager is unavailable, the bar keeps its layout defaults. The listeners
                // are attached either way.
                val audioManager = BaseApplication.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                if (audioManager != null) {
                    volumeBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    volumeBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                }
                volumeBar.setOnSeekBarChangeListener(VolumeSeekBarListener())
                view.findViewById<View>(R.id.shared_settings_main_panel_volume_music_down)!!
                    .setOnTouchListener(RepeatingClickTouchListener(SeekBarAdjustListener(helper, volumeBar, 0)))
                view.findViewById<View>(R.id.shared_settings_main_panel_volume_music_up)!!
                    .setOnTouchListener(RepeatingClickTouchListener(SeekBarAdjustListener(helper, volumeBar, 1)))
            }
            // Text size and day/night controls in the shared layout are always hidden here.
            val textSizeLayout = view.findViewById<View>(R.id.shared_settings_main_panel_text_size_layout)
            if (textSizeLayout != null) {
                textSizeLayout.visibility = View.GONE
            }
            val dayNightLayout = view.findViewById<View>(R.id.shared_settings_main_panel_day_night_mode_layout)
            if (dayNightLayout != null) {
                dayNightLayout.visibility = View.GONE
            }
            val settingsService: SettingsServiceConnection? = getService(false, null)
            val brightnessLayout = view.findViewById<View>(R.id.shared_settings_main_panel_brightness_layout)
            if (brightnessLayout != null) {
                brightnessLayout.visibility = View.VISIBLE
                val brightnessBar = view.findViewById<SeekBar>(R.id.shared_settings_main_panel_brightness_seekbar)!!
                // Reads the value stored by the maximum-brightness transaction above.
                brightnessBar.max = MultiHolder.maxBrightness
                if (settingsService != null) {
                    try {
                        val stub = settingsService as SettingsServiceConnection
                        val data = Parcel.obtain()
                        val reply = Parcel.obtain()
                        // Ask the settings service for the current brightness
                        val brightness = try {
                            data.writeInterfaceToken("com.seldelin.home.settings.ISettingsService")
                            stub.remote.transact(201, data, reply, 0)
                            reply.readException()
                            reply.readInt()
                        } finally {
                            reply.recycle()
                            data.recycle()
                        }
                        // A reply of -1 leaves the bar at its layout default instead of setting it
                        // to -1.
                        if (brightness != -1) {
                            brightnessBar.progress = brightness
                        }
                    } catch (e: RemoteException) {
                    }
                }
                brightnessBar.setOnSeekBarChangeListener(RemoteSeekBarListener(helper))
                view.findViewById<View>(R.id.shared_settings_main_panel_brightness_down)!!
                    .setOnTouchListener(RepeatingClickTouchListener(SeekBarAdjustListener(helper, brightnessBar, 2)))
                view.findViewById<View>(R.id.shared_settings_main_panel_brightness_up)!!
                    .setOnTouchListener(RepeatingClickTouchListener(SeekBarAdjustListener(helper, brightnessBar, 3)))
            }
            val orientationLayout = view.findViewById<View>(R.id.shared_settings_main_panel_orientation_layout)
            if (orientationLayout != null) {
                val context: Context = BaseApplication.instance
                // Because && binds tighter than ||, this reads (SDK ≥ 29 and low-RAM device) or
                // orientation fixed. For example, a low-RAM device on SDK 28 still shows the row
                // unless DisplayHelper reports a fixed orientation.
                if (Build.VERSION.SDK_INT >= 29
                    && context.packageManager.hasSystemFeature(PackageManager.FEATURE_RAM_LOW) || DisplayHelper.isOrientationFixed()
                ) {
                    orientationLayout.visibility = View.GONE
                } else {
                    orientationLayout.visibility = View.VISIBLE
                    val landscapeButton = view.findViewById<View>(R.id.shared_settings_main_panel_orientation_button_landscape)!!
                    val application = buttonHost
                    // Each button gets its own createButtonBackground call rather than sharing one
                    // drawable.
                    landscapeButton.setBackgroundDrawable(application.createButtonBackground())
                    val portraitButton = view.findViewById<View>(R.id.shared_settings_main_panel_orientation_button_portrait)!!
                    portraitButton.setBackgroundDrawable(application.createButtonBackground())
                    val automaticButton = view.findViewById<View>(R.id.shared_settings_main_panel_orientation_button_automatic)!!
                    automaticButton.setBackgroundDrawable(application.createButtonBackground())
                    val unspecifiedButton = view.findViewById<View>(R.id.shared_settings_main_panel_orientation_button_unspecified)!!
                    unspecifiedButton.setBackgroundDrawable(application.createButtonBackground())
                    val orientationText: TextView =
                        view.findViewById<AppCompatTextView>(R.id.shared_settings_main_panel_orientation_text)!!
                    if (settingsService != null) {
                        try {
                            val stub = settingsService as SettingsServiceConnection
                            val data = Parcel.obtain()
                            val reply = Parcel.obtain()
                            // Ask the settings service for the current orientation
                            val orientation = try {
                                data.writeInterfaceToken("com.seldelin.home.settings.ISettingsService")
                                stub.remote.transact(204, data, reply, 0)
                                reply.readException()
                                reply.readInt()
                            } finally {
                                reply.recycle()
                                data.recycle()
                            }
                            val label = BaseApplication.instance.getString(R.string.orientation)
                            // Wide screens keep the label and the value on one line. Narrow
                            // screens put the value on a second line.
                            val prefix = if (DisplayHelper.isWideScreen()) {
                                label + ": "
                            } else {
                                label + ":" + "\n"
                            }
                            // Landscape disables the landscape button, portrait the portrait one
                            // and full sensor the automatic one. Any other value disables the
                            // unspecified button and shows the deactivated text.
                            if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                    if (orientation != ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR) {
                                        // This branch covers every reply that is not landscape,
                                        // portrait or full sensor, including
                                        // SCREEN_ORIENTATION_UNSPECIFIED. For example, a reply of
                                        // -1 disables the unspecified button.
                                        unspecifiedButton.isEnabled = false
                                        orientationText.text =
                                            prefix + BaseApplication.instance.getString(R.string.deactivated)
                                    } else {
                                        automaticButton.isEnabled = false
                                        orientationText.text =
                                            prefix + BaseApplication.instance.getString(R.string.auto_rotate_rotation)
                                    }
                                } else {
                                    portraitButton.isEnabled = false
                                    orientationText.text =
                                        prefix + BaseApplication.instance.getString(R.string.auto_rotate_portrait)
                                }
                            } else {
                                landscapeButton.isEnabled = false
                                orientationText.text =
                                    prefix + BaseApplication.instance.getString(R.string.auto_rotate_landscape)
                            }
                        } catch (e: RemoteException) {
                        }
                    }
                }
            }
            // Stored in helper.secondary so that dismiss, back handling and the orientation
            // methods can reach the dialog.
            helper.secondary = SharedHelpers.createCustomDialog(hostActivity, view, true, true)
            view.findViewById<View>(R.id.shared_settings_background_panel)!!.setOnClickListener(ClickActionListener(0, helper))
        }
        // Skipped when the cached dialog is already visible, so a repeated call does not show it
        // twice.
        if (!(helper.secondary as Dialog).isShowing) {
            (helper.secondary as Dialog).show()
        }
    }

    /**
     * Reports whether the quick settings dialog is currently visible. It does not dismiss anything
     * itself; onBackPressed does that.
     */
    open fun handleBackPressed(): Boolean {
        return quickSettingsHelper != null && quickSettingsHelper!!.secondary != null
                && (quickSettingsHelper!!.secondary as Dialog).isShowing
    }

    open fun navigationItemOfCurrentFragmentClicked() {}

    open fun onBackPressed() {
        dismissQuickSettingsDialog()
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    open override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Dismisses the dialog before the view hierarchy is cleared. Errors from ViewCleaner are
     * swallowed, so super.onDestroyView always runs.
     */
    open override fun onDestroyView() {
        if (quickSettingsHelper != null) {
            dismissQuickSettingsDialog()
        }
        try {
            val rootView = view
            if (rootView != null) {
                ViewCleaner.clear(rootView)
            }
        } catch (e: Exception) {
        }
        super.onDestroyView()
    }

    open override fun onDetach() {
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The host must be a BaseActivity: any other activity makes the cast throw ClassCastException,
     * and a null activity makes it throw NullPointerException.
     */
    open override fun onResume() {
        toString()
        super.onResume()
        (activity as BaseActivity).updateNavigationBar()
    }

    open override fun onStart() {
        super.onStart()
    }

    open override fun onStop() {
        super.onStop()
    }

    /**
     * Passes full sensor to the holder's overlay, then drops only the cached dialog and keeps the
     * helper. The next displayQuickSettings call rebuilds the dialog so that it shows the new
     * state.
     */
    open fun orientationAutomatic(view: View) {
        if (quickSettingsHelper != null) {
            quickSettingsHelper!!.showOrientationOverlay(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, view)

            if (quickSettingsHelper!!.secondary != null) {
                (quickSettingsHelper!!.secondary as Dialog).dismiss()
                quickSettingsHelper!!.secondary = null
            }
        }
    }

    /**
     * Works like orientationAutomatic, but with the landscape constant.
     */
    open fun orientationLandscape(view: View) {
        if (quickSettingsHelper != null) {
            quickSettingsHelper!!.showOrientationOverlay(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, view)

            if (quickSettingsHelper!!.secondary != null) {
                (quickSettingsHelper!!.secondary as Dialog).dismiss()
                quickSettingsHelper!!.secondary = null
            }
        }
    }

    /**
     * Works like orientationAutomatic, but with the portrait constant.
     */
    open fun orientationPortrait(view: View) {
        if (quickSettingsHelper != null) {
            quickSettingsHelper!!.showOrientationOverlay(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, view)

            if (quickSettingsHelper!!.secondary != null) {
                (quickSettingsHelper!!.secondary as Dialog).dismiss()
                quickSettingsHelper!!.secondary = null
            }
        }
    }

    /**
     * Works like orientationAutomatic, but with the unspecified constant.
     */
    open fun orientationUnspecified(view: View) {
        if (quickSettingsHelper != null) {
            quickSettingsHelper!!.showOrientationOverlay(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, view)

            if (quickSettingsHelper!!.secondary != null) {
                (quickSettingsHelper!!.secondary as Dialog).dismiss()
                quickSettingsHelper!!.secondary = null
            }
        }
    }

    open fun timeClicked() {
        // Goes through startActivitySafely, so a missing date settings screen is passed to
        // AppLauncher.handleStartError instead of simply crashing.
        startActivitySafely(Intent(Settings.ACTION_DATE_SETTINGS))
    }

    /**
     * Base class for the view models of these fragments.
     */
    open class FragmentViewModel : ViewModel()
}
