/*
 * Base activity for a family of apps. It hosts a single fragment container under a five-button
 * navigation bar, and that bar is the action bar's custom view. NavigationViewModel keeps a stack
 * of NavigationItems: showNavigationItem swaps the fragment and pops the stack down to the shown
 * item, and the stack observer and updateNavigationBar redraw the buttons and title from it. View
 * clicks carry tags of the form "action(parameter)", and onClick sends them to an app start, to
 * button navigation, or to a same-named public method found by reflection on the fragment or the
 * activity. Much of the lifecycle branches on whether the running app is the home app or the
 * license app: this decides service unbinding, license receiver registration and which background
 * ActivityTasks are posted. onCreate must set the content view before super.onCreate, find the bar
 * views, and register the receivers that onDestroy later unregisters.
 */
package com.seldelin.shared.activity

import app.accessibility.CrashReportAgreementTask
import animation.preparation.CleanupTask
import appcore.AppUtils as AppPreferences
import app.consent.ConsentChecker
import app.contacts.ActivityNavigationAction
import app.contacts.ContactFilterPredicate
import app.media.AppUtils
import app.crashreport.BackgroundTasks
import app.crashreport.ErrorReporter
import app.crashreport.R
import app.display.ActivityTask
import app.display.DisplayHelper
import app.display.ViewCleaner
import app.fragment.ViewModelFragment
import app.launcher.AppLauncher
import app.navigation.ActivityLaunchTask
import app.navigation.BackgroundTask
import app.navigation.DismissListener
import app.navigation.FocusListener
import app.navigation.LayoutChangeListener
import app.navigation.LicenseServiceConnection
import app.util.AppPermissions
import app.navigation.NavBarClickListener
import app.navigation.NavButtonListener
import app.navigation.NavigationViewModel
import app.navigation.TimeReceiver
import app.navigation.TtsInitListener
import app.navigation.UserActivityTracker
import app.receivers.ReceiverCompat
import app.service.ServiceBinder
import app.settings.SettingsUris
import app.text.StringUtils
import app.theme.ProviderInstallCallbacks
import app.theme.ProviderInstallHelper
import android.accounts.AccountManager
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.Html
import android.util.TypedValue
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.StartActivityTask
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.ConnectivityReceiver
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.collection.ArraySet
import androidx.lifecycle.ViewModelProvider
import com.seldelin.shared.BaseApplication
import com.seldelin.shared.SeldelinBaseApps
import com.seldelin.shared.license.LicenseType
import com.seldelin.shared.navigation.NavigationItem
import com.facebook.imagepipeline.nativecode.SharedHelpers
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import java.util.Stack
import java.util.stream.Collectors

/**
 * Subclasses add their fragments in addFragments and may override the open hooks, but most
 * lifecycle callbacks and every start-activity variant are final. The start variants suppress
 * transitions and pass RuntimeExceptions to AppLauncher.handleStartError.
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener, ProviderInstallCallbacks {

    /**
     * Assigned in onCreate from ViewModelProvider, so the stack survives recreation; any use
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var navigationModel: NavigationViewModel

    /**
     * Bar views are null until onCreate looks them up; onDestroy clears the wifi and settings
     * buttons again.
     */
    var navBarLayout: RelativeLayout? = null
    var navBarTitle: TextView? = null
    var navBarTitleButton: AppCompatImageButton? = null
    @JvmField var wifiButton: AppCompatImageView? = null
    var settingsButton: AppCompatImageView? = null
    /**
     * Created only when the TTS data check in onActivityResult passes, and shut down before
     * replacement and in onDestroy.
     */
    private var textToSpeech: TextToSpeech? = null

    /**
     * Dialogs are built lazily and cached; onDestroy dismisses each quietly and drops the
     * reference.
     */
    private var trialOverDialog: Dialog? = null
    private var networkErrorDialog: Dialog? = null
    var badLicenseDialog: Dialog? = null
    var permissionDialog: Dialog? = null
    var spareDialog: Dialog? = null

    /**
     * Set when the provider error dialog returns in onActivityResult; onPostResume retries the
     * provider install once and clears it.
     */
    private var pendingResume = false
    /**
     * Time of the last accepted click for the 200 ms debounce in onClick; 0 means no click has
     * been accepted yet.
     */
    private var lastClickTime: Long = 0

    override fun onProviderInstalled() {}

    /**
     * Install failures are handed to ProviderInstallHelper with this activity as context.
     */
    override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
        ProviderInstallHelper.onInstallFailed(this, errorCode)
    }

    /**
     * Called when a dialog of the shell (the crash report consent) has been closed by one of its
     * buttons.
     */
    open fun onDialogClosed() {}

    /**
     * The bar is hidden in the license app and on small screens. The home app reads PREF_011 from
     * its own preferences, defaulting to whether DisplayHelper.getOrientationMode() is 2. Other
     * apps take the SettingsUris value first, then the home app's PREF_011, then true.
     */
    open fun updateActionBarVisibility() {
        val isLicenseApp = BaseApplication.isSamePackage(SeldelinBaseApps.LICENSE)
        val showActionBar: Boolean
        if (isLicenseApp || DisplayHelper.isSmallScreen()) {
            showActionBar = false
        } else if (BaseApplication.instance.isHomeApp()) {
            showActionBar = AppPreferences.getPreferences().getBoolean("PREF_011", DisplayHelper.getOrientationMode() == 2)
        } else {
            showActionBar = if (DisplayHelper.isSmallScreen()) {
                false
            } else {
                SettingsUris.readSetting(SettingsUris.showActionBarKey)
                    ?: AppPreferences.getHomePreferences()?.getBoolean("PREF_011", DisplayHelper.getOrientationMode() == 2)
                    ?: true
            }
        }
        // Without a support action bar nothing is resized and scheduleRefresh is not reached.
        val actionBar = supportActionBar ?: return
        // The navigation bar is the action bar's custom view, hosted by its toolbar
        val toolbar = actionBar.customView.parent as Toolbar
        // Zero insets, padding and margins let the custom navigation view fill the whole toolbar.
        toolbar.setContentInsetsAbsolute(0, 0)
        toolbar.setPadding(0, 0, 0, 0)
        toolbar.setTitleMargin(0, 0, 0, 0)
        val isShowing = actionBar.isShowing

        // show and hide are called only when the state actually changes, avoiding redundant
        // relayouts.
        if (showActionBar && !isShowing) {
            actionBar.show()
        }
        if (!showActionBar && isShowing) {
            actionBar.hide()
        }
        if (showActionBar) {
            val navBarLayoutParams = navBarLayout!!.layoutParams
            val themeResId = AppUtils.getAppTheme()
            val orientation = BaseApplication.instance.resources.configuration.orientation
            var customHeight: Int? = null
            val screenSize = DisplayHelper.getRealScreenSize()
            if (screenSize != null) {
                // Bar height is about 0.85 of half a row of a 5.5-row portrait or 4.5-row
                // landscape grid. Example: portrait height 1920 and padding 10 give (1920 - 60) /
                // 5.5 / 2 * 0.85 = 143 px; landscape height 1080 gives (1080 - 40) / 4.5 / 2 *
                // 0.85 = 98 px.
                val padding = resources.getDimensionPixelSize(R.dimen.panel_padding_ten_tenth).toFloat()
                when (orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> customHeight = ((screenSize.y - padding * 6.0f) / 5.5f / 2.0f * 0.85f).toInt()
                    Configuration.ORIENTATION_LANDSCAPE -> customHeight = ((screenSize.y - padding * 4.0f) / 4.5f / 2.0f * 0.85f).toInt()
                }
            }
            // When the screen size is unknown, or the orientation is neither portrait nor
            // landscape, the height falls back to actionBarSize read from the app theme style.
            if (customHeight == null) {
                var attributes: TypedArray? = null
                try {
                    attributes = theme.obtainStyledAttributes(themeResId, intArrayOf(android.R.attr.actionBarSize))
                    customHeight = attributes.getDimensionPixelOffset(0, 0)
                } finally {
                    // The TypedArray is recycled in finally, so a failed read does not leak it.
                    attributes?.recycle()
                }
            }
            // A height of 0 (the attribute was missing) leaves the layout unchanged, and an equal
            // height skips the relayout. Otherwise the bar and the hosting toolbar get the same
            // height.
            if (customHeight != 0 && customHeight != navBarLayoutParams.height) {
                navBarLayoutParams.height = customHeight
                navBarLayout!!.layoutParams = navBarLayoutParams
                val actionBarLayoutParams = toolbar.layoutParams as FrameLayout.LayoutParams
                actionBarLayoutParams.height = customHeight
                toolbar.layoutParams = actionBarLayoutParams
            }
            // Title text and size are refreshed on every pass while the bar is shown, because the
            // height may have changed.
            setTitleText(getTitleText())
            navBarTitle!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.default_plus_text_title_size))
        }
        // The refresh is scheduled whether the bar ended up shown or hidden.
        scheduleRefresh()
    }

    open fun updateNavigationBarTitleText() {
        // Safe to call before onCreate has found the title view; it simply does nothing then.
        if (navBarTitle != null) {
            setTitleText(getTitleText())
        }
    }

    /**
     * Buttons are filled from the stack items that pass ContactFilterPredicate(4), at most five.
     * Example: three filtered items fill buttons 0 to 2, the title is anchored after button 2, and
     * buttons 3 and 4 are made invisible at the end.
     */
    open fun updateNavigationBar() {
        @Suppress("UNCHECKED_CAST")
        val navigationItems = (navigationModel.navigationStack.value as Stack<NavigationItem>).stream()
            .filter(ContactFilterPredicate(4))
            .collect(Collectors.toList()) as List<NavigationItem>
        val size = navigationItems.size
        val buttons = navBarButtons
        val shownCount = Math.min(size, buttons.size)
        for (i in 0 until shownCount) {
            val button = buttons[i]
            val item = navigationItems[i]
            // The drawable is cached on the item, so each resource is loaded once. A failed load
            // is ignored and leaves the button with no image.
            if (item.icon == null) {
                try {
                    val resources = BaseApplication.instance.resources
                    item.icon = resources.getDrawable(item.iconResId, null)
                } catch (e: Exception) {
                }
            }
            button!!.setImageDrawable(item.icon)
            // Only INVISIBLE buttons are switched to VISIBLE; a GONE button stays gone.
            if (button.visibility == View.INVISIBLE) {
                button.visibility = View.VISIBLE
            }
        }
        // The title sits between the last shown button and the wifi button. The title image button
        // gets the same params object, so both fill the same slot.
        val layoutParams = navBarTitle!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.END_OF, buttons[shownCount - 1]!!.id)
        layoutParams.addRule(RelativeLayout.START_OF, R.id.shared_navBar_button_wifi)
        navBarTitle!!.layoutParams = layoutParams
        navBarTitleButton!!.layoutParams = layoutParams
        if (BaseApplication.instance.isHomeApp()) {
            // The license type is cached in the companion object. While it is NOT_DEFINED_YET it
            // is re-read from PREF_016, and any read failure leaves it undefined, so the next call
            // tries again.
            var type = licenseType
            val notDefined = LicenseType.NOT_DEFINED_YET
            if (type == notDefined.type) {
                type = try {
                    if (BaseApplication.instance.isHomeApp()) {
                        AppPreferences.getPreferences().getInt("PREF_016", notDefined.type)
                    } else {
                        SettingsUris.readIntSetting(SettingsUris.licenseTypeKey)
                            ?: AppPreferences.getHomePreferences()?.getInt("PREF_016", notDefined.type)
                            ?: notDefined.type
                    }
                } catch (e: Exception) {
                    LicenseType.NOT_DEFINED_YET.type
                }
            }
            licenseType = type
            // For DANEW the text title is hidden and cleared and the title image button takes its
            // place; every other type shows the text title.
            if (type == LicenseType.DANEW.type) {
                if (navBarTitle!!.visibility != View.INVISIBLE) {
                    navBarTitle!!.visibility = View.INVISIBLE
                }
                if (navBarTitleButton!!.visibility != View.VISIBLE) {
                    navBarTitleButton!!.visibility = View.VISIBLE
                }
                setTitleText("")
            } else {
                if (navBarTitle!!.visibility != View.VISIBLE) {
                    navBarTitle!!.visibility = View.VISIBLE
                }
                if (navBarTitleButton!!.visibility != View.INVISIBLE) {
                    navBarTitleButton!!.visibility = View.INVISIBLE
                }
                setTitleText(getTitleText())
            }
        } else {
            setTitleText(getTitleText())
        }
        (navBarTitle!!.parent as ViewGroup).invalidate()
        // Buttons past the shown count are hidden with INVISIBLE, so they still hold their layout
        // space.
        for (i in shownCount until buttons.size) {
            val view = buttons[i]
            if (view!!.visibility == View.VISIBLE) {
                view.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Public and taking a View, so the tag "onClickNoOp()" resolves to it by reflection and
     * consumes the click without doing anything.
     */
    open fun onClickNoOp(view: View) {
    }

    override fun onClick(v: View) {
        // User interaction is reported even for clicks that the debounce then drops.
        UserActivityTracker.onUserInteraction(this)
        val currentTime = System.currentTimeMillis()
        // Clicks less than 200 ms after the last accepted one are dropped, and a dropped click
        // does not move the reference time. Example: accepted at 1000, ignored at 1150, accepted
        // at 1250.
        if (lastClickTime == 0L) {
            lastClickTime = currentTime
        } else if (currentTime - lastClickTime < 200) {
            return
        } else {
            lastClickTime = currentTime
        }
        try {
            // Click tags have the form "action(parameter)"
            val tag = v.tag as? String ?: return
            val openParenIndex = tag.indexOf('(')
            val closeParenIndex = tag.indexOf(')')
            // Tags missing either parenthesis are ignored; a ')' before the '(' makes substring
            // throw, and the catch below swallows it. Example: "navigate(2)" gives action
            // "navigate" and parameter "2".
            if (openParenIndex == -1 || closeParenIndex == -1) {
                return
            }
            val action = tag.substring(0, openParenIndex)
            val parameter = tag.substring(openParenIndex + 1, closeParenIndex)
            if (METHOD_START_ACTIVITY == action) {
                // The license service connection is bound through ServiceBinder before any start,
                // if it is not bound already.
                if (!serviceConnection.bound) {
                    ServiceBinder.bind(this)
                }
                var packageName = packageName
                var activityName = parameter
                // The parameter is either "Activity" in this package or "package, Activity".
                // Example: "x.y, Main" gives package "x.y" and class "Main", which
                // startAppActivity expands to "x.y.Main".
                val commaIndex = parameter.indexOf(',')
                if (commaIndex != -1) {
                    packageName = parameter.substring(0, commaIndex).trim { it <= ' ' }
                    activityName = parameter.substring(commaIndex + 1).trim { it <= ' ' }
                }
                // A family app whose package info cannot be found is launched through AppLauncher
                // instead of its activity.
                if (SeldelinBaseApps.contains(packageName)) {
                    val appInfo = AppLauncher.getPackageInfo(packageName)
                    if (appInfo == null) {
                        AppLauncher.launch(packageName, this)
                        return
                    }
                }
                startAppActivity(packageName, activityName)
            } else if (METHOD_START_ACTIVITY_WITH_ACCOUNT == action) {
                if (!serviceConnection.bound) {
                    ServiceBinder.bind(this)
                }
                var packageName = packageName
                var activityName = parameter
                val commaIndex = parameter.indexOf(',')
                if (commaIndex != -1) {
                    packageName = parameter.substring(0, commaIndex).trim { it <= ' ' }
                    activityName = parameter.substring(commaIndex + 1).trim { it <= ' ' }
                }
                if (SeldelinBaseApps.contains(packageName)) {
                    val appInfo = AppLauncher.getPackageInfo(packageName)
                    if (appInfo == null) {
                        AppLauncher.launch(packageName, this)
                        return
                    }
                }
                // Without a current account the start is replaced by the account selection flow.
                if (SharedHelpers.getCurrentAccount(false, true) == null) {
                    doCheckAccountIsSelected()
                } else {
                    startAppActivity(packageName, activityName)
                }
            } else if (METHOD_SHOW_FRAGMENT_WITH_ACCOUNT != action && METHOD_SHOW_FRAGMENT != action) {
                if (METHOD_NAVIGATE == action) {
                    // A non-numeric parameter throws NumberFormatException, which the catch below
                    // swallows.
                    navigateToButton(parameter.toInt())
                    return
                }
                val currentFragment = currentFragment
                // The current fragment gets the first chance at the action, and the activity is
                // tried only if the fragment has no matching public method.
                if (currentFragment == null || !invokeClickHandler(currentFragment, action, v)) {
                    invokeClickHandler(this, action, v)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Runs only if there is no current fragment or the fragment allows this option. Index 0 means
     * home: if the home app is installed and this is not it, the activity finishes; if the home
     * app is missing, AppLauncher launches it; in the home app itself nothing happens.
     */
    fun navigateToButton(buttonIndex: Int) {
        val buttons = navBarButtons
        val fragment = currentFragment
        if (fragment == null || fragment.isOptionEnabled(buttonIndex)) {
            // The keyboard is hidden synchronously before any navigation.
            hideKeyboard(true)
            try {
                if (buttonIndex == 0) {
                    val homeApp = SeldelinBaseApps.HOME
                    if (AppLauncher.isInstalled(homeApp.packageName)) {
                        if (!BaseApplication.instance.isHomeApp()) {
                            finish()
                        }
                    } else {
                        AppLauncher.launch(homeApp.packageName, this)
                    }
                } else {
                    // Buttons after the chosen one are hidden at once; showNavigationItem then
                    // pops their items off the stack.
                    for (i in buttonIndex + 1 until buttons.size) {
                        buttons[i]!!.visibility = View.INVISIBLE
                    }
                    @Suppress("UNCHECKED_CAST")
                    val navigationStack = (navigationModel.navigationStack.value as Stack<NavigationItem>).stream()
                        .filter(ContactFilterPredicate(4))
                        .collect(Collectors.toList()) as List<NavigationItem>
                    // The index refers to the filtered stack, the same list updateNavigationBar
                    // used for the buttons, so button i maps to item i.
                    val item = navigationStack[buttonIndex]
                    val currentItem = navigationModel.currentItem!!
                    // Tapping the item whose class is already shown is passed to that fragment
                    // instead of being replaced.
                    if (item.fullClassName!! == currentItem.fullClassName) {
                        currentFragment!!.navigationItemOfCurrentFragmentClicked()
                        return
                    }
                    try {
                        showNavigationItem(item)
                    } catch (e: Throwable) {
                        clearFragments()
                        BackgroundTasks.submit(ActivityTask(this, 5, 0))
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Each fragment is removed in its own transaction. An IllegalStateException, as thrown by a
     * commit after state save, is ignored for that fragment only.
     */
    private fun clearFragments() {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment != null) {
                try {
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                } catch (e: IllegalStateException) {
                }
            }
        }
    }

    /**
     * Looked up on every access; the !! throws if it is read before setContentView.
     */
    val fragmentContainer: ViewGroup
        get() = findViewById<ViewGroup>(R.id.shared_base_activity_fragments_container)!!

    private val layoutListener = LayoutChangeListener(this)
    private var layoutListenerAttached = false

    /**
     * The attached flag makes add and remove happen once each however often this is called.
     * Detaching also resets the listener's pending flag and count, so the next attach starts
     * clean; onResume enables it and onPause disables it.
     */
    fun setLayoutListenerEnabled(enabled: Boolean) {
        val listener = this.layoutListener
        if (enabled && !layoutListenerAttached) {
            fragmentContainer.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
        if (!enabled && layoutListenerAttached) {
            fragmentContainer.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            listener.layoutPending = false
            listener.layoutCount = 0
        }
        layoutListenerAttached = enabled
    }

    private val focusListener = FocusListener()
    private var focusListenerAttached = false

    /**
     * Same attach-once bookkeeping for the global focus listener, without any listener state to
     * reset.
     */
    fun setFocusListenerEnabled(enabled: Boolean) {
        val listener = this.focusListener
        if (enabled && !focusListenerAttached) {
            fragmentContainer.viewTreeObserver.addOnGlobalFocusChangeListener(listener)
        }
        if (!enabled && focusListenerAttached) {
            fragmentContainer.viewTreeObserver.removeOnGlobalFocusChangeListener(listener)
        }
        focusListenerAttached = enabled
    }

    final override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Escape behaves as back and is consumed, so super never sees it.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            UserActivityTracker.onUserInteraction(this)
            onBackPressed()
            return true
        }
        val currentFocus = currentFocus
        val fragmentContainer = fragmentContainer
        // When the container itself holds focus, it stops being focusable and lets its children
        // take focus first; it can only get focus again if no child wants it.
        if (fragmentContainer === currentFocus) {
            fragmentContainer.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            fragmentContainer.isFocusable = false
            fragmentContainer.isFocusableInTouchMode = false
        }
        if (currentFocus == null) {
            fragmentContainer.clearFocus()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A family app that is not installed gets an ActivityLaunchTask in mode 0 instead. A class
     * name without a dot is prefixed with the package: "Main" in "x.y" becomes "x.y.Main".
     */
    fun startAppActivity(packageName: String, className: String) {
        if (SeldelinBaseApps.contains(packageName) && !AppLauncher.isInstalled(packageName)) {
            BackgroundTasks.submit(ActivityLaunchTask(this, packageName, 0))
            return
        }
        val intent = Intent()
        if (className.contains(".")) {
            intent.setComponent(ComponentName(packageName, className))
        } else {
            intent.setComponent(ComponentName(packageName, "$packageName.$className"))
        }
        // Starts within this package only suppress the animation. Another package is opened in a
        // new task, with existing activities above the target cleared.
        if (this.packageName == packageName) {
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
        try {
            // The keyboard hide and the start itself both run as tasks on BackgroundTasks;
            // exceptions while submitting are ignored.
            hideKeyboard(false)
            BackgroundTasks.submit(StartActivityTask(9, this, intent))
        } catch (e: Exception) {
        }
    }

    /**
     * Every start variant below follows the same pattern: after a successful start the transition
     * animation is cancelled. A RuntimeException is offered to AppLauncher.handleStartError and
     * rethrown only if nothing handled it. Here the first intent that handles the error ends the
     * search.
     */
    final override fun startActivities(intents: Array<Intent>?, options: Bundle?) {
        try {
            super.startActivities(intents, options)
            overridePendingTransition(0, 0)
        } catch (e: RuntimeException) {
            var handled = false
            if (intents != null) {
                for (intent in intents) {
                    if (AppLauncher.handleStartError(intent, e, this)) {
                        handled = true
                        break
                    }
                }
            }
            if (!handled) throw e
        }
    }

    final override fun startActivity(intent: Intent, options: Bundle?) {
        try {
            super.startActivity(intent, options)
            overridePendingTransition(0, 0)
        } catch (e: RuntimeException) {
            if (!AppLauncher.handleStartError(intent, e, this)) throw e
        }
    }

    final override fun startActivityForResult(intent: Intent, requestCode: Int) {
        try {
            super.startActivityForResult(intent, requestCode)
            overridePendingTransition(0, 0)
        } catch (e: RuntimeException) {
            if (!AppLauncher.handleStartError(intent, e, this)) throw e
        }
    }

    final override fun startActivityFromChild(child: Activity, intent: Intent, requestCode: Int) {
        try {
            super.startActivityFromChild(child, intent, requestCode)
            overridePendingTransition(0, 0)
        } catch (e: RuntimeException) {
            if (!AppLauncher.handleStartError(intent, e, this)) throw e
        }
    }

    /**
     * Returns false when the start failed and the error was handled.
     */
    final override fun startActivityIfNeeded(intent: Intent, requestCode: Int): Boolean {
        var result = false
        try {
            result = super.startActivityIfNeeded(intent, requestCode)
            overridePendingTransition(0, 0)
        } catch (e: RuntimeException) {
            if (!AppLauncher.handleStartError(intent, e, this)) throw e
        }
        return result
    }

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return the newest intent rather
        // than the one that created the activity.
        setIntent(intent)
    }

    /**
     * At most one fullscreen view reference is kept; while it is set, isFullScreenViewDisplayed
     * reports true.
     */
    private var fullscreenView: View? = null

    open fun isFullScreenViewDisplayed(): Boolean {
        return fullscreenView != null
    }

    open fun removeFullscreenView() {
        // The view is hidden before it is removed from the container, then the reference is
        // cleared in every case.
        if (fullscreenView != null) {
            fullscreenView!!.visibility = View.GONE
            fragmentContainer.removeView(fullscreenView)
        }
        fullscreenView = null
    }

    open fun displayFullscreenView(view: View) {
        fragmentContainer.addView(view)
        fullscreenView = view
    }

    open fun showInitialFragment() {
        // Starting screen is the item behind navigation button 1.
        navigateToButton(1)
    }

    /**
     * Both receivers are registered at the end of onCreate and unregistered in onDestroy.
     */
    val timeReceiver = TimeReceiver(this)

    val connectivityReceiver = ConnectivityReceiver(1, this)

    /**
     * Resolves the fragment whose class name matches the view model's current item; null when
     * there is no item or no such fragment is attached.
     */
    val currentFragment: ViewModelFragment<*>?
        get() {
            val item = navigationModel.currentItem
            return findFragmentByClass(item?.fullClassName)
        }

    /**
     * Returns the first attached fragment whose runtime class name matches exactly. A match that
     * is not a ViewModelFragment throws ClassCastException.
     */
    fun findFragmentByClass(fragmentClassName: String?): ViewModelFragment<*>? {
        if (fragmentClassName != null) {
            for (fragment in supportFragmentManager.fragments) {
                if (fragmentClassName == fragment.javaClass.name) {
                    return fragment as ViewModelFragment<*>
                }
            }
        }
        return null
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException in the
     * platform; it is swallowed here, so onDestroy can unregister unconditionally.
     */
    final override fun unregisterReceiver(receiver: BroadcastReceiver) {
        try {
            super.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
        }
    }

    open fun doCheckAccountIsSelected() {
        // Acts only when no account name is stored, and shows a long toast first. The home app
        // opens the system account chooser with request code 22222 if accounts exist or
        // ConsentChecker.check() passes, and submits ActivityTask 1 otherwise. Other apps ask the
        // installed home app to select the account, or launch it if it is missing.
        if (SharedHelpers.getCurrentAccountName() == null) {
            SharedHelpers.showToast(BaseApplication.instance.getString(R.string.shared_activity_account_not_selected), Toast.LENGTH_LONG)
            if (BaseApplication.instance.isHomeApp()) {
                val accounts = SharedHelpers.getGoogleAccounts()
                if (accounts != null && accounts.isNotEmpty() || ConsentChecker.check()) {
                    startActivityForResult(
                        AccountManager.newChooseAccountIntent(
                            null, null, arrayOf("com.google"), true,
                            BaseApplication.instance.getString(R.string.shared_activity_select_account), null, null, null
                        ),
                        22222
                    )
                } else {
                    BackgroundTasks.submit(ActivityTask(this, 1, 0))
                }
            } else {
                val homeApp = SeldelinBaseApps.HOME
                if (AppLauncher.isInstalled(homeApp.packageName)) {
                    val intent = homeApp.createIntent("com.seldelin.intent.action.account.select")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)
                } else {
                    AppLauncher.launch(homeApp.packageName, this)
                }
            }
        }
    }

    open fun initTextToSpeech() {
        // The result arrives in onActivityResult under TEXT_TTS_CHECK, which either creates the
        // engine or asks the platform to install voice data.
        val checkIntent = Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA)
        startActivityForResult(checkIntent, TEXT_TTS_CHECK)
    }

    open fun navigate0() {
        navigateToButton(0)
    }

    fun getNetworkErrorDialog(): Dialog? {
        // Built once with ActivityNavigationAction 5 behind its button and reused afterwards; the
        // caller decides when to show it.
        if (networkErrorDialog == null) {
            val resources = BaseApplication.instance.resources
            networkErrorDialog = SharedHelpers.createOneButtonDialog(
                this,
                resources.getString(R.string.wa_chip_network_error),
                resources.getString(R.string.shared_activity_please_connect),
                ActivityNavigationAction(this, 5),
                false
            )
        }
        return networkErrorDialog
    }

    fun getTrialOverDialog(): Dialog? {
        // Built once as a yes/no dialog with ActivityNavigationAction 2 and 3;
        // onConfigurationChanged rebuilds it if it is showing.
        if (trialOverDialog == null) {
            val resources = BaseApplication.instance.resources
            trialOverDialog = SharedHelpers.createYesNoDialog(this,
                resources.getString(R.string.shared_activity_trial_period_over_title),
                resources.getString(R.string.shared_activity_trial_period_over_message),
                ActivityNavigationAction(this, 2),
                ActivityNavigationAction(this, 3),
                false)
        }
        return trialOverDialog
    }

    /**
     * Error answer of the Licence app (ActivityTask 18): "bad licence, please try again later";
     * closing the dialog ends the activity.
     */
    fun showBadLicenseDialog() {
        // Created once, with DismissListener(this, 1) attached, and shown only if it is not
        // already visible, so repeated calls never stack dialogs.
        if (badLicenseDialog == null) {
            badLicenseDialog = SharedHelpers.createOneButtonDialog(this,
                BaseApplication.instance.getString(R.string.shared_activity_bad_license),
                BaseApplication.instance.getString(R.string.shared_please_try_again_later),
                null,
                false)
            badLicenseDialog!!.setOnDismissListener(DismissListener(this, 1))
        }
        if (!badLicenseDialog!!.isShowing) {
            badLicenseDialog!!.show()
        }
    }

    override fun onBackPressed() {
        // A fragment that claims the back press handles it alone.
        val currentFragment = currentFragment
        if (currentFragment != null && currentFragment.handleBackPressed()) {
            currentFragment.onBackPressed()
            return
        }
        UserActivityTracker.onUserInteraction(this)
        @Suppress("UNCHECKED_CAST")
        val navigationStack = navigationModel.navigationStack.value as Stack<NavigationItem>
        // With more than two stack entries the second-from-top item is shown, which pops the top
        // one. Example: [home, A, B] shows A and leaves [home, A]. With two or fewer entries every
        // activity finishes except the one named com.seldelin.home.HomeActivity, where back does
        // nothing. super.onBackPressed is never called.
        if (navigationStack.size > 2) {
            try {
                showNavigationItem(navigationStack[navigationStack.size - 2])
            } catch (e: Exception) {
                BaseApplication.logError("onBackPressed", e)
            }
        } else if ("com.seldelin.home.HomeActivity" != javaClass.name) {
            finish()
            overridePendingTransition(0, 0)
        }
    }

    final override fun onStart() {
        super.onStart()
        // Outside the home app, ActivityTask 6 is posted to the named background queue and
        // ActivityTask 7 runs on the UI thread.
        if (!BaseApplication.instance.isHomeApp()) {
            BackgroundTasks.post("pool-3-thread-6", ActivityTask(this, 6, 0), false)
            runOnUiThread(ActivityTask(this, 7, 0))
        }
    }

    final override fun onStop() {
        super.onStop()
        // Non-home apps unbind the license service on stop; the home app keeps it bound until
        // onDestroy.
        if (!BaseApplication.instance.isHomeApp() && serviceConnection.bound) {
            unbindService(serviceConnection)
            serviceConnection.bound = false
        }
        overridePendingTransition(0, 0)
    }

    final override fun onDestroy() {
        if (BaseApplication.instance.isHomeApp() && serviceConnection.bound) {
            unbindService(serviceConnection)
            serviceConnection.bound = false
        }
        // The license receiver is unregistered under the same condition under which onCreate
        // registered it.
        if (!BaseApplication.instance.isHomeApp() && !BaseApplication.isSamePackage(SeldelinBaseApps.LICENSE)) {
            unregisterReceiver(licenseResultReceiver)
        }
        unregisterReceiver(timeReceiver)
        unregisterReceiver(connectivityReceiver)
        textToSpeech?.shutdown()
        textToSpeech = null
        // Dialogs are dismissed with their dismiss listeners removed first, so tearing down does
        // not run DismissListener actions such as the bad-license one.
        dismissQuietly(trialOverDialog)
        trialOverDialog = null
        dismissQuietly(networkErrorDialog)
        networkErrorDialog = null
        dismissQuietly(badLicenseDialog)
        badLicenseDialog = null
        dismissQuietly(permissionDialog)
        permissionDialog = null
        dismissQuietly(spareDialog)
        spareDialog = null
        val rootView = window.decorView.findViewById<View>(android.R.id.content)?.rootView
        if (rootView != null) {
            // ViewCleaner gets the whole root view hierarchy, with the window decor as the
            // starting point.
            ViewCleaner.clear(rootView)
        }
        // Click listeners are removed and the slots nulled, so the buttons no longer reference
        // this activity.
        for (i in navBarButtons.indices) {
            val button = navBarButtons[i]
            if (button != null) {
                button.setOnClickListener(null)
                navBarButtons[i] = null
            }
        }
        wifiButton?.apply {
            setOnClickListener(null)
            setOnLongClickListener(null)
        }
        wifiButton = null
        settingsButton?.apply {
            setOnClickListener(null)
        }
        settingsButton = null
        super.onDestroy()
        overridePendingTransition(0, 0)
    }

    /**
     * Hook called from onCreate only the first time for a given view model, after the home item
     * has been pushed in non-home apps.
     */
    open fun addFragments() {}

    final override fun onPause() {
        super.onPause()
        // The global layout and focus listeners are attached only while the activity is resumed.
        setLayoutListenerEnabled(false)
        setFocusListenerEnabled(false)
        overridePendingTransition(0, 0)
    }

    final override fun onPostResume() {
        super.onPostResume()
        // The provider install is retried here, after resume, when onActivityResult reported the
        // provider error dialog.
        if (pendingResume) {
            ProviderInstallHelper.installIfNeeded(this, this)
        }
        pendingResume = false
    }

    open fun setSeldelinOrientation() {
        // Called from onCreate before the layout is set; subclasses override it to choose another
        // lock mode.
        DisplayHelper.lockOrientation(this, 0)
    }

    /**
     * The platform calls this only for configuration changes the activity handles itself. A
     * showing trial or bad-license dialog is dismissed and rebuilt, so the new dialog uses the new
     * configuration.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        if (trialOverDialog != null && trialOverDialog!!.isShowing) {
            trialOverDialog!!.dismiss()
            trialOverDialog = null
            getTrialOverDialog()!!.show()
        }
        if (badLicenseDialog != null && badLicenseDialog!!.isShowing) {
            // The bad-license dismiss listener is removed first, so the rebuild does not trigger
            // its dismiss action.
            badLicenseDialog!!.setOnDismissListener(null)
            badLicenseDialog!!.dismiss()
            badLicenseDialog = null
            showBadLicenseDialog()
        }
        super.onConfigurationChanged(newConfig)
        // Bar size depends on orientation, so it is recomputed after every change.
        updateActionBarVisibility()
    }

    open fun showSoftKeyboard() {
        // ActivityTask 10 runs 500 ms later on the content view's queue.
        findViewById<View>(android.R.id.content)!!.postDelayed(ActivityTask(this, 10, 0), 500)
    }

    /**
     * Immediate hiding uses the container's window token on the calling thread; otherwise
     * ActivityTask 11 is submitted. Failures are ignored either way.
     */
    fun hideKeyboard(immediately: Boolean) {
        try {
            if (immediately) {
                val input = fragmentContainer
                val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
                inputMethodManager?.hideSoftInputFromWindow(input.windowToken, 0)
            } else {
                BackgroundTasks.submit(ActivityTask(this, 11, 0))
            }
        } catch (e: Exception) {
        }
    }

    final override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returning false keeps any options menu from being displayed.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, and the security provider
        // is updated before the layout inflates.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        ProviderInstallHelper.installIfNeeded(this, this)
        if (BaseApplication.instance.isHomeApp()) {
            // Only the home app posts ActivityTask 9 on the named background queue at creation.
            BackgroundTasks.post("pool-3-thread-5", ActivityTask(this, 9, 0), false)
        }
        // The license check result receiver is registered in apps other than home and license;
        // onDestroy mirrors this condition.
        if (!BaseApplication.instance.isHomeApp() && !BaseApplication.isSamePackage(SeldelinBaseApps.LICENSE)) {
            val intentFilter = IntentFilter("com.seldelin.intent.action.license.check.result")
            ReceiverCompat.register(this, licenseResultReceiver, intentFilter)
        }
        setSeldelinOrientation()
        try {
            setContentView(R.layout.shared_base_activity)
        } catch (e: Throwable) {
            val cause = e.cause
            // In the home app a missing-resource failure submits ActivityTask 5 and stops
            // creation. Any other failure is rethrown wrapped, with the cause's class named in the
            // message.
            if (e is RuntimeException && cause is Resources.NotFoundException && BaseApplication.instance.isHomeApp()) {
                BackgroundTasks.submit(ActivityTask(this, 5, 0))
            } else {
                throw RuntimeException(
                    "setContentView error! Cause was " + (if (cause == null) "null" else "'" + cause.javaClass.toString() + "'"), e
                )
            }
            return
        }

        // Records whether super.onCreate finished, so the recovery path does not run it twice.
        var created = false
        try {
            super.onCreate(savedInstanceState)
            created = true

            navigationModel = ViewModelProvider(this)[NavigationViewModel::class.java]
            navigationModel.navigationStack.observe(this, ActivityNavigationAction(this, 1))

            // The view model survives recreation, so fragments are added only once. Non-home apps
            // put the shared home item at the bottom of the stack first; fragmentsAdded needs a
            // non-null initial value.
            if (!navigationModel.fragmentsAdded.value!!) {
                if (!BaseApplication.instance.isHomeApp()) {
                    navigationModel.addItem(homeItem)
                }
                addFragments()
                navigationModel.fragmentsAdded.value = true
            }
        } catch (e: Throwable) {
            ErrorReporter.reportThrowable("onCreate", e)
            clearFragments()
            // If super.onCreate itself failed, recovery runs it again with no saved state, so no
            // stale fragments are restored. It runs only once.
            if (!created) super.onCreate(null)
            BackgroundTasks.submit(ActivityTask(this, 5, 0))
        }

        // All five buttons must exist in the layout, because the listener loop dereferences each
        // one with !!.
        val button0 = findViewById<ImageButton>(R.id.shared_navBar_button_0)
        navBarButtons[0] = button0

        val button1 = findViewById<ImageButton>(R.id.shared_navBar_button_1)
        navBarButtons[1] = button1

        val button2 = findViewById<ImageButton>(R.id.shared_navBar_button_2)
        navBarButtons[2] = button2

        val button3 = findViewById<ImageButton>(R.id.shared_navBar_button_3)
        navBarButtons[3] = button3

        val button4 = findViewById<ImageButton>(R.id.shared_navBar_button_4)
        navBarButtons[4] = button4
        for (i in navBarButtons.indices) {
            navBarButtons[i]!!.setOnClickListener(navBarClickListener)
        }
        navBarTitle = findViewById<TextView>(R.id.shared_navBar_title)
        navBarTitleButton = findViewById(R.id.shared_navBar_title_imageButton)

        navBarLayout = findViewById(R.id.shared_navBar_relative_layout)

        // The wifi button may be absent from the layout; the settings button is required.
        wifiButton = findViewById(R.id.shared_navBar_button_wifi)
        wifiButton?.setOnClickListener(NavButtonListener(this, 0))

        settingsButton = findViewById<AppCompatImageView>(R.id.shared_navBar_button_settings)
        settingsButton!!.setOnClickListener(NavButtonListener(this, 1))

        // Startup fails hard when neither saved state nor addFragments produced a current item.
        if (navigationModel.currentItem == null) {
            throw RuntimeException("No fragment available!")
        }
        // On recreation the FragmentManager restores the fragment itself, so it is shown
        // explicitly only on a fresh start.
        if (savedInstanceState == null) {
            val currentItem = navigationModel.currentItem!!
            try {
                showNavigationItem(currentItem)
            } catch (e: ClassNotFoundException) {
            }
        }
        ReceiverCompat.register(this, timeReceiver, timeChangeFilter)
        ReceiverCompat.register(this, connectivityReceiver, connectivityFilter)
        overridePendingTransition(0, 0)
    }

    fun showPermissionDialog(messageBuilder: StringBuilder) {
        // The stored dialog also stops onResume from running ActivityTask 3 while it exists.
        permissionDialog = SharedHelpers.showTwoButtonDialog(
            this,
            getString(R.string.shared_request_permissions_title),
            messageBuilder.toString(),
            ActivityNavigationAction(this, 7),
            ActivityNavigationAction(this, 8),
            getString(R.string.shared_ok),
            getString(R.string.shared_request_permissions_privacy_button),
            false
        )
    }

    /**
     * Exceptions from handling a result are swallowed, and super always receives the result from
     * finally.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            when (requestCode) {
                // The provider update is only flagged here and retried in onPostResume, after the
                // activity has resumed.
                ProviderInstallHelper.ERROR_DIALOG_REQUEST_CODE -> pendingResume = true
                TEXT_TTS_CHECK -> if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                    // An existing engine is shut down before it is replaced, so only one instance
                    // is alive.
                    textToSpeech?.shutdown()
                    textToSpeech = TextToSpeech(this, TtsInitListener(this))
                } else {
                    startActivity(Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA))
                }
                // The chosen account name goes to ActivityLaunchTask in mode 1 on a named
                // background post. A missing data intent throws here and is swallowed.
                22222 -> if (resultCode == RESULT_OK) {
                    val acctName = data!!.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                    BackgroundTasks.post("setSelectedAccount", ActivityLaunchTask(this, acctName, 1), false)
                }
            }
        } catch (e: Exception) {
        } finally {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Only request code 123 is handled here.
     */
    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != 123) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }
        // Every requested permission is seeded as granted and then overwritten by the actual
        // results. A requested permission missing from the result therefore counts as granted.
        val allPermissions = HashMap<String, Int>()
        val validPermissions = AppPermissions.getRequestedPermissions()
        for (requested in validPermissions) {
            allPermissions[requested] = PackageManager.PERMISSION_GRANTED
        }
        for (i in permissions.indices) {
            val permission = permissions[i]
            allPermissions[permission] = grantResults[i]
        }
        var anyPermissionDenied = false
        val messageAdditions = ArraySet<String>(0)
        val pm = BaseApplication.instance.packageManager
        for (item in allPermissions.entries) {
            // Denied permissions are reported by their group label, once per label. Example: two
            // denied permissions in the same group add a single line. A permission without a group
            // throws at the !! and is skipped.
            if (item.value != PackageManager.PERMISSION_GRANTED) {
                try {
                    val permissionInfo = pm.getPermissionInfo(item.key, 0)
                    val groupInfo = pm.getPermissionGroupInfo(permissionInfo.group!!, 0)
                    var text = groupInfo.loadLabel(pm).toString()
                    if (!messageAdditions.contains(text)) {
                        // A permission of the undefined group falls back to its own label.
                        if (android.Manifest.permission_group.UNDEFINED == groupInfo.name) {
                            text = permissionInfo.loadLabel(pm).toString()
                        }
                        messageAdditions.add(text)
                        anyPermissionDenied = true
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                } catch (e: Exception) {
                }
            }
        }
        if (anyPermissionDenied) {
            // The message is line1, a colon, one quoted label per line, then line2, as in
            // "...:\n'Camera'\n'Location'\n...".
            val sb = StringBuilder(getString(R.string.shared_request_permissions_line1))
            if (!messageAdditions.isEmpty()) {
                sb.append(":").append("\n")
                for (addition in messageAdditions) {
                    sb.append("'").append(addition).append("'")
                    sb.append("\n")
                }
            } else {
                sb.append("\n")
            }
            sb.append(getString(R.string.shared_request_permissions_line2))
            showPermissionDialog(sb)
        } else {
            // With everything granted the account check runs only when debugFlag is set.
            if (BaseApplication.instance.debugFlag) {
                doCheckAccountIsSelected()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // CleanupTask(3) is posted on every resume.
        BackgroundTasks.post("check Wi up to date", CleanupTask(3), false)
        setLayoutListenerEnabled(true)
        setFocusListenerEnabled(true)
        // ActivityTask 3 is skipped while a permission dialog exists.
        if (permissionDialog == null) runOnUiThread(ActivityTask(this, 3, 0))
        if (!BaseApplication.instance.isHomeApp()) {
            val homeApp = SeldelinBaseApps.HOME
            // For a primary non-home app without the home app, the home app is launched. Otherwise
            // ActivityTask 2 is posted until BackgroundTask.checked becomes true.
            if (BaseApplication.instance.primaryFlag && !homeApp.isInstalled()) {
                AppLauncher.launch(homeApp.packageName, this)
            } else {
                if (!BackgroundTask.checked) {
                    BackgroundTasks.post("pool-3-thread-2", ActivityTask(this, 2, 0), false)
                }
            }
        }
        updateActionBarVisibility()
        if (BaseApplication.instance.isHomeApp()) {
            val task = CrashReportAgreementTask()
            // The crash report task holds the activity only weakly, so a pending task does not
            // keep a destroyed activity in memory.
            task.activityRef = WeakReference<BaseActivity>(this)
            BackgroundTasks.post("askUserAgreementToSendCrashReport", task, false)
        }
    }

    /**
     * An existing fragment of the same class is reused, tagged with its class name; otherwise a
     * new one comes from the fragment factory with no tag. Nothing is committed once the activity
     * is finishing or destroyed. A commit IllegalStateException is reported, and the stack is
     * still updated.
     */
    fun showNavigationItem(item: NavigationItem) {
        val className = item.fullClassName
        try {
            if (isActivityOk) {
                val transaction = supportFragmentManager.beginTransaction()
                val fragment = findFragmentByClass(className)
                if (fragment != null) {
                    transaction.replace(R.id.shared_base_activity_fragments_container, fragment, className)
                } else {
                    transaction.replace(
                        R.id.shared_base_activity_fragments_container,
                        supportFragmentManager.fragmentFactory.instantiate(classLoader, className),
                        null
                    )
                }
                transaction.commit()
            }
        } catch (e: IllegalStateException) {
            ErrorReporter.reportException(e, "replaceFragment", e.message, false)
        }
        val navigationStackLiveData = navigationModel.navigationStack
        @Suppress("UNCHECKED_CAST") val navigationStack = navigationStackLiveData.value as Stack<NavigationItem>?
        // Drop everything above the item being shown
        while (navigationStack != null && !navigationStack.isEmpty() && item !== navigationStack.peek()) {
            navigationStack.pop()
        }
        // Writing the value back notifies the stack observer, which redraws the navigation bar.
        navigationStackLiveData.value = navigationStack
    }

    private val navBarClickListener = NavBarClickListener(this)

    /**
     * Filled in button order in onCreate and nulled in onDestroy; the index matches the filtered
     * stack position.
     */
    val navBarButtons = arrayOfNulls<ImageButton>(5)

    /**
     * The current fragment's title is padded by StringUtils.padTitle; with no fragment, or on any
     * error, an empty padded title is used.
     */
    fun getTitleText(): String {
        try {
            val currentFragment = currentFragment
            if (currentFragment != null) {
                return StringUtils.padTitle(currentFragment.title)
            }
        } catch (e: Exception) {
        }
        return StringUtils.padTitle("")
    }

    open val isActivityOk: Boolean
        get() = !isFinishing && !isDestroyed

    /**
     * Bound state is shared through this field: onClick binds when it is false, and onStop or
     * onDestroy unbinds, depending on the app.
     */
    @JvmField val serviceConnection = LicenseServiceConnection().apply { messenger = null }

    @JvmField val backgroundTask = BackgroundTask(this)

    private val licenseResultReceiver = LicenseResultReceiver(this)

    /**
     * ActivityTask 8 is submitted on each call, including every action bar update.
     */
    fun scheduleRefresh() {
        BackgroundTasks.submit(ActivityTask(this, 8, 0))
    }

    fun setTitleText(titleText: String) {
        // Text is parsed as HTML only when it contains "<i>". Example: "<i>Notes</i>" is shown in
        // italics, while a title with other tags but no "<i>" is shown literally.
        if (titleText.contains("<i>")) {
            navBarTitle!!.text = Html.fromHtml(titleText, Html.FROM_HTML_MODE_COMPACT)
        } else {
            navBarTitle!!.text = titleText
        }
    }

    /**
     * The item is pushed before it is shown, so showNavigationItem finds it on top and pops
     * nothing. If the class is missing, the item stays on the stack.
     */
    fun navigateToClass(icon: Int, fragmentClass: Class<*>, settingsEnabled: Boolean) {
        val navigationItem = NavigationItem(icon, fragmentClass.name, settingsEnabled)
        navigationModel.addItem(navigationItem)
        try {
            showNavigationItem(navigationItem)
        } catch (e: ClassNotFoundException) {
        }
    }

    /**
     * These values are shared by every instance in the process, so a change made by one activity
     * is seen by all.
     */
    companion object {
        private const val TEXT_TTS_CHECK = 11111
        private const val METHOD_START_ACTIVITY = "startActivity"
        private const val METHOD_START_ACTIVITY_WITH_ACCOUNT = "startActivityWithAccount"
        private const val METHOD_SHOW_FRAGMENT_WITH_ACCOUNT = "showFragmentWithAccount"
        private const val METHOD_SHOW_FRAGMENT = "showFragment"
        private const val METHOD_NAVIGATE = "navigate"

        /**
         * A single shared instance; showNavigationItem pops by identity, so this exact object
         * marks the bottom of non-home stacks.
         */
        @JvmField val homeItem = NavigationItem(R.drawable.navbar_button_icon_home, null, true)

        val timeChangeFilter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_DATE_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_TIME_CHANGED)
        }
        val connectivityFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(WifiManager.RSSI_CHANGED_ACTION)
        }

        var navigationIndex = -1

        /**
         * Wi-Fi signal level 0-4 from the last RSSI broadcast, -1 while unknown.
         */
        @JvmField
        var wifiSignalLevel = -1
        /**
         * Written back by updateNavigationBar after it resolves the type from preferences.
         */
        var licenseType = LicenseType.NOT_DEFINED_YET.type

        private fun dismissQuietly(dialog: Dialog?) {
            // Dialogs that are not showing are left untouched. For showing ones, clearing the
            // listener first keeps dismiss callbacks from firing during teardown.
            if (dialog != null && dialog.isShowing) {
                try {
                    dialog.setOnDismissListener(null)
                } catch (e: Exception) {
                }
                dialog.dismiss()
            }
        }

        // Calls action(View) on the target, or action() if there is no such method
        private fun invokeClickHandler(target: Any, action: String, member: View): Boolean {
            try {
                try {
                    // getMethod finds only public methods, inherited ones included, with an exact
                    // View parameter. A handler declared with a subclass parameter such as
                    // ImageButton is not matched. Example: action "save" tries save(View), then
                    // save().
                    val singleParamMethod = target.javaClass.getMethod(action, View::class.java)
                    if (singleParamMethod != null) {
                        singleParamMethod.invoke(target, member)
                        return true
                    }
                } catch (e: NoSuchMethodException) {
                }
                try {
                    val zeroParamMethod = target.javaClass.getMethod(action)
                    if (zeroParamMethod != null) {
                        zeroParamMethod.invoke(target)
                        return true
                    }
                } catch (e: NoSuchMethodException) {
                }
            } catch (e: InvocationTargetException) {
                // The handler was found and ran, so no other handler runs for the same action.
                return true
            } catch (e: Exception) {
            }
            return false
        }
    }
}
