package com.seldelin.shared;

import android.app.Activity;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import app.crashreport.ErrorReporter;
import common.string;
import app.launcher.AppLauncher;
import app.text.StringUtils;

import java.util.Locale;

/**
 * One constant per base app. Each constant's lower-cased name is the last segment of its package
 * name under PACKAGE_PREFIX, so renaming a constant changes the package it targets.
 */
public enum SeldelinBaseApps {

	APPLICATIONS(string.shared_app_name_applications_label),
	CALENDAR(string.shared_app_name_calendar_label),
	CONTACTS(string.shared_app_name_contacts_label),
	/**
	 * -1 means there is no app-specific label, so getAppName returns only the shared app name.
	 */
	HOME(-1),
	LEISURES(string.shared_app_name_leisures_label),
	MESSAGES(string.shared_app_name_message_label),
	PHONE(string.shared_app_name_phone_label),
	PHONESMS(string.shared_app_name_phone_and_sms_label),
	PHOTOS(string.shared_app_name_photos_label),
	WEB(string.shared_app_name_web_label),
	LICENSE(-1);
	
	public final static String PACKAGE_PREFIX = "com.seldelin";

	private final int appNameResourceId;

	SeldelinBaseApps(final int appNameResourceId) {
		this.appNameResourceId = appNameResourceId;
	}

	/**
	 * The match ignores case. A null packageName matches nothing and gives false.
	 */
	public static boolean contains(final String packageName) {
		for (SeldelinBaseApps app : SeldelinBaseApps.values()) {
			if (app.getPackageName().equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first constant whose package name matches, ignoring case, or null if none match.
	 */
	public static SeldelinBaseApps get(final String packageName) {
		for (SeldelinBaseApps app : SeldelinBaseApps.values()) {
			if (app.getPackageName().equalsIgnoreCase(packageName)) {
				return app;
			}
		}
		return null;
	}
	
	/**
	 * Creates an intent targeting the default activity of the application.
	 * @return an intent with defaults values
	 */
	public Intent createIntent() {
		return createIntent(null, null);
	}

	public String getAppName() {
		String seldelinName = BaseApplication.instance.getString(string.shared_app_name_seldelin);
		// -1 is the marker set for HOME and LICENSE.
		if (appNameResourceId==-1) {
			return seldelinName;
		} else {
			String thisAppName = BaseApplication.instance.getString(appNameResourceId);
			if (thisAppName == null) {
				ErrorReporter.getInstance().reportThrowable("getAppName", new Exception("appName not defined for "+this.name()+"!!"));
				// Falls back to the constant name, lower-cased and then capitalized, after
				// reporting the missing label.
				return StringUtils.concatAll(seldelinName, " - ", StringUtils.capitalize(this.name().toLowerCase(Locale.US)));
			} else {
				// Line breaks are removed so that a label split across lines in the resource reads
				// as one title.
				return StringUtils.concatAll(seldelinName, " - ", thisAppName.replace("\n", ""));
			}
		}
	}

	public String getPackageName() {
		// Locale.US keeps the lower-casing independent of the device language. For example,
		// PHONESMS becomes "com.seldelin.phonesms".
		return PACKAGE_PREFIX+'.'+this.name().toLowerCase(Locale.US);
	}

	/**
	 * Check if the corresponding application is enabled or not.
	 * @return true if the application is installed and enabled.
	 */
	public boolean isEnabled() {
		PackageInfo packageInfo = AppLauncher.getPackageInfo(getPackageName());
		// An app that is installed but disabled gives false.
		return packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.enabled;
	}
	

	/**
	 * Check if the corresponding application is installed or not.
	 * @return true if the application is installed.
	 */
	public boolean isInstalled() {
		return AppLauncher.getPackageInfo(getPackageName()) != null;
	}

	/**
	 * Start a service of the corresponding application.
	 * @param className The serviceClass.
	 * @param action action of the starting intent.
	 * @return the component name of the started service, or null.
	 */
	public ComponentName startService(Class<? extends Service> className, String action) {
		return startService(createIntent(action, className.getName()), null);
	}

	/**
	 * Start a service starter activity for the corresponding application.
	 * @param action action of the starting intent.
	 * @param activity the activity that starts it.
	 */
	public void startServiceStarterActivity(String action, final Activity activity) {
		startServiceStarterActivity(action, activity, null);
	}

	/**
	 * Creates an intent targeting the default activity of the application.
	 * @param action Desired action (e.g Intent.ACTION_MAIN)
	 * @return an intent with defaults values
	 */
	public Intent createIntent(String action) {
		return createIntent(action, null);
	}

	/**
	 * Start a service of the corresponding application.
	 * @param className class name of the service, full or starting with '.'.
	 * @param action action of the starting intent.
	 * @return the component name of the started service, or null.
	 */
	public ComponentName startService(String className, String action) {
		return startService(createIntent(action, className), null);
	}

	
	/**
	 * Creates an intent targeting an activity of the application.
	 * @param action Desired action (e.g Intent.ACTION_MAIN), null for no action
	 * @param activityName Full name of the activity (e.g com.seldelin.leisures.RecordActivity), a name starting with '.'
	 *                     relative to the package, or null for the default activity
	 * @return an intent with defaults values
	 */
	public Intent createIntent(String action, String activityName) {
		final Intent intent = new Intent();
		if (action != null) {
			intent.setAction(action);
		}
		if (activityName == null) {
			String lowerName = this.name().toLowerCase(Locale.US);
			// The default activity is the capitalized name plus "Activity", for example
			// "com.seldelin.leisures.LeisuresActivity" for LEISURES.
			activityName = PACKAGE_PREFIX+'.'+lowerName+'.'+StringUtils.capitalize(lowerName)+"Activity";
		} else if (activityName.startsWith(".")) {
			// A relative name is appended to the package name: ".RecordActivity" becomes
			// "com.seldelin.leisures.RecordActivity".
			activityName = getPackageName()+activityName;
		}
		intent.setClassName(getPackageName(), activityName);
		return intent;
	}

	/**
	 * Start a service for the corresponding application.
	 * @param intent the intent to start.
	 * @return the component name of the started service, or null on failure.
	 */
	public static ComponentName startService(Intent intent) {
		return startService(intent, null);
	}

	/**
	 * Start a service for the corresponding application.
	 * @param intent the intent to start.
	 * @param c the context to use, or null for the application context.
	 * @return the component name of the started service, or null on failure.
	 */
	public static ComponentName startService(Intent intent, Context c) {
		try {
			Context context = c != null ? c : BaseApplication.instance;
			// From API 26 onward, the service is started with startForegroundService. The started
			// service must then call startForeground, or the system stops it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if (intent != null && SeldelinBaseApps.LICENSE.getPackageName().equals(intent.getPackage())) {
				}
				return context.startForegroundService(intent);
			} else {
				return context.startService(intent);
			}
		} catch (Exception e) {
			// Failures are reported only when the intent's package is the LICENSE package. Every
			// failure returns null.
			if (intent != null && intent.getComponent() != null && SeldelinBaseApps.LICENSE.getPackageName().equals(intent.getComponent().getPackageName())) {
				String extension = "intent = "+intent;
				BaseApplication app = BaseApplication.instance;
				ErrorReporter aerd = ErrorReporter.getInstance();
				aerd.reportException(
						e,
						"startService", extension, true
				);
			}

			return null;
		}
	}


	/**
	 * Start a service starter activity for the corresponding application.
	 * @param action action of the starting intent.
	 * @param activity the activity that starts it.
	 * @param extra extra to add to intent
	 */
	public void startServiceStarterActivity(String action, final Activity activity, final Bundle extra) {
		// Does nothing if the app is not installed.
		if (isInstalled()) {
			try {
				final Intent intent = new Intent("com.seldelin.intent.action.service_starter_activity");
				intent.putExtra("com.seldelin.intent.action.service_starter_activity.service.action", action);
				if (extra != null) {
					intent.putExtras(extra);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// The target is the capitalized name plus "ServiceStarterActivity", for example
				// "com.seldelin.phone.PhoneServiceStarterActivity".
				intent.setComponent(new ComponentName(getPackageName(), getPackageName()+'.'+StringUtils.capitalize(this.name().toLowerCase(Locale.US))+"ServiceStarterActivity"));
				activity.startActivity(intent);
			} catch (Exception e) {
				// A missing starter activity is ignored silently. Any other failure is logged.
				if (!(e instanceof ActivityNotFoundException)) {
					BaseApplication.logError("startServiceStartedActivity", e);
				}
			}
		}
	}
}
