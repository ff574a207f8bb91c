/*
 * Maps one row of the APPLICATIONS content-provider table to an object and manages that
 * application's cached icon on disk. A row becomes an object through fromCursor, which reads fixed
 * column positions. fetchImage runs when the PNG named by getImageFile is missing. It may
 * broadcast an image-fetch request, throttled per package through the shared
 * ApplicationsFetcher.pendingRequests table. It may also queue saveIcon, which draws the launcher
 * icon from the installed package and notifies the contract URI. The images directory is a static
 * shared by every instance and is created lazily on first use.
 */
package com.seldelin.shared.applications.provider.model;

import app.applications.ApplicationsContract;
import app.applications.ApplicationsFetcher;
import app.crashreport.BackgroundTasks;
import app.display.BitmapHelper;
import app.display.BottomSheetInsetsCallback;
import files.FileUtils;
import games.KnownGames;
import receivers.ApplicationsReceivers;
import status.ApplicationsStatus;
import app.text.StringUtils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.SeldelinBaseApps;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/* ============================================================================================== */
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "com.seldelin.application.provider", type = "APPLICATIONS")
@AdditionalAnnotation.DefaultContentUri(authority = "com.seldelin.application", path = "APPLICATIONS")
@DatabaseTable(tableName = "APPLICATIONS")
public class Application
{
	/* ---------------------------------------------------------------------------------------------- */
	public static File imagesDir;
	/* ---------------------------------------------------------------------------------------------- */
	@DatabaseField(generatedId = true, columnName = "_id")
	private long id;
	/* ---------------------------------------------------------------------------------------------- */
	@DatabaseField(columnName = "TITLE_ON_DEVICE_NO_ACCENT", canBeNull = true)
	@AdditionalAnnotation.DefaultSortOrder
	private String titleOnDeviceNoAccent;
	/* ---------------------------------------------------------------------------------------------- */
	@DatabaseField(columnName = "TITLE_ON_DEVICE", canBeNull = true)
	@AdditionalAnnotation.DefaultSortOrder
	private String titleOnDevice;
	/* ---------------------------------------------------------------------------------------------- */
	@DatabaseField(columnName = "DESCRIPTION", canBeNull = true)
	private String description;
	/* ---------------------------------------------------------------------------------------------- */
	@DatabaseField(columnName = "CATEGORY_KEY", canBeNull = true)
	private String categoryKey;
	/* ---------------------------------------------------------------------------------------------- */
	@DatabaseField(columnName = "CATEGORY_DESCRIPTION", canBeNull = true)
	private String categoryDescription;
	/* ---------------------------------------------------------------------------------------------- */
	@DatabaseField(columnName = "PACKAGE_NAME", canBeNull = false, uniqueIndexName = "UNIQUE_INDEX_PACKAGE_AND_APP_NAMES")
	private String packageName;
	/* ---------------------------------------------------------------------------------------------- */
	@DatabaseField(columnName = "CLASS_NAME", canBeNull = true, uniqueIndexName = "UNIQUE_INDEX_PACKAGE_AND_APP_NAMES")
	private String className;
	/* ---------------------------------------------------------------------------------------------- */
	@DatabaseField(columnName = "IMAGE_URL", canBeNull = true)
	private String imageUrl;
	/* ---------------------------------------------------------------------------------------------- */
	@DatabaseField(columnName = "IS_GAME", canBeNull = false, defaultValue = "false")
	private boolean isGame;
	/* ---------------------------------------------------------------------------------------------- */
	@DatabaseField(columnName = "DETAILS_DATE", canBeNull = true)
	private long detailsDate;
	/* ---------------------------------------------------------------------------------------------- */
	@DatabaseField(columnName = "IS_FAVORITE", canBeNull = false, defaultValue = "false")
	private boolean isFavorite;
	/* ---------------------------------------------------------------------------------------------- */
	@DatabaseField(columnName = "NOT_ON_PLAY_STORE", canBeNull = false, defaultValue = "true")
	private boolean notOnPlayStore = true;
	/* ---------------------------------------------------------------------------------------------- */
	static {
		new Application();
	}
	/* ---------------------------------------------------------------------------------------------- */
	public static Application fromCursor(Cursor cursor) {
		try {
			Application newApp = new Application();
			newApp.id = cursor.getLong(0);
			newApp.titleOnDevice = cursor.getString(2);
			newApp.titleOnDeviceNoAccent = StringUtils.removeDiacritics(newApp.titleOnDevice);
			newApp.description = cursor.getString(3);
			newApp.categoryKey = cursor.getString(4);
			newApp.packageName = cursor.getString(5);
			newApp.className = cursor.getString(6);
			newApp.imageUrl = cursor.getString(7);
			boolean isGame = cursor.getInt(8) != 0;
			// Known game packages count as games even when the column says otherwise
			if (!isGame && newApp.packageName != null) {
				String[] knownGames = KnownGames.PACKAGE_NAMES;
				for (int i = 0; i < 20; i++) {
					if (knownGames[i].equals(newApp.packageName)) {
						isGame = true;
						break;
					}
				}
			}
			newApp.isGame = isGame;
			newApp.detailsDate = cursor.getLong(9);
			newApp.isFavorite = cursor.getInt(10) != 0;
			// A nonzero int in column 11 means the app is off the Play Store, which enables local
			// icon extraction.
			newApp.notOnPlayStore = cursor.getInt(11) != 0;
			newApp.categoryDescription = cursor.getString(12);
			return newApp;
		} catch (Exception ex) {
			return null;
		}
	}
	/* ---------------------------------------------------------------------------------------------- */
	public Application() {
	}
	/* ---------------------------------------------------------------------------------------------- */
	public final void fetchImage(FragmentActivity activity) {
		File imageFile = getImageFile();
		if (!imageFile.exists()) {
			
			final Hashtable<String, Long> lastFetchTimes = ApplicationsFetcher.lastFetchTimes;
			
			if (ApplicationsStatus.isAvailable()) {
				String packageName = this.packageName;
				Hashtable<String, Long> requestTimes = ApplicationsFetcher.pendingRequests;
				Long lastRequestMillis = requestTimes.get(packageName);
				Calendar lastFetch = null;
				if (lastRequestMillis != null) {
					lastFetch = Calendar.getInstance();
					lastFetch.setTimeInMillis(lastRequestMillis);
				}
				// Request the image at most once a minute per package
				if (lastFetch == null ||
				    lastFetch.getTime().compareTo(new Date(new Date().getTime() - 60_000)) < 0) {
					// Records the send time before broadcasting, so a second call within the
					// minute is suppressed even if the first request has not finished.
					requestTimes.put(packageName, System.currentTimeMillis());
					
					Intent intent = new Intent("com.seldelin.intent.action.applications.fetch.local.image");
					// Explicit component, so only the named receiver in the applications package
					// gets the request.
					intent.setComponent(new android.content.ComponentName(
					  SeldelinBaseApps.APPLICATIONS.getPackageName(),
					  ApplicationsReceivers.FETCH_IMAGE_CLASS_NAME
					));
					intent.putExtra("com.seldelin.intent.extra.applications.fetch.local.image.package", packageName);
					activity.sendBroadcast(intent);
				}
			}
			
			// Try to extract the icon from the installed application
			if (notOnPlayStore && !isExtracting) {
				BackgroundTasks.execute("extractInAppImage", this::saveIcon, true);
			}
		}
	}
	/**
	 * Set by saveIcon for the duration of an extraction and read by fetchImage. It is volatile
	 * because saveIcon runs on a background task.
	 */
	public volatile boolean isExtracting = false;
	/* ---------------------------------------------------------------------------------------------- */
	public final void saveIcon() {
		// Both names are required to build the explicit launcher intent below.
		if (isExtracting || packageName == null || className == null) return;
		
		isExtracting = true;
		try {
			BaseApplication context = BaseApplication.instance;
			PackageManager pm = context.getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.setClassName(packageName, className);
			List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
			Collections.sort(pkgAppsList, new ResolveInfo.DisplayNameComparator(pm));
			// Saves only when exactly one launcher activity matches the package and class. Zero or
			// several matches leave the image missing.
			if (pkgAppsList.size() == 1) {
				ResolveInfo info = pkgAppsList.get(0);
				Drawable icon = info.activityInfo.loadIcon(pm);
				BottomSheetInsetsCallback iconReference = BitmapHelper.ofDrawable(icon);
				File appImageFile = getImageFile();
				Bitmap iconBitmap = (Bitmap) iconReference.target;
				FileUtils.saveBitmap(appImageFile, iconBitmap);
				// When the helper reports its reference closed, the bitmap is recycled off the
				// calling thread after saving, and the reference is cleared.
				if (iconReference.closed) {
					BitmapHelper.recycleInBackground(iconBitmap);
					iconReference.target = null;
				}
				// Tells observers of the applications URI to reload so they can pick up the new
				// image file.
				context.getContentResolver().notifyChange(ApplicationsContract.CONTENT_URI, null);
			}
		} catch (Exception e) {
			// ignored, the image stays missing
		} finally {
			// Always cleared, even after a failure, so later fetchImage calls can retry.
			isExtracting = false;
		}
	}
	/* ---------------------------------------------------------------------------------------------- */
	public final String getClassName() {
		return className;
	}
	/* ---------------------------------------------------------------------------------------------- */
	public final String getDescription() {
		return description;
	}
	/* ---------------------------------------------------------------------------------------------- */
	public final long getDetailsDate() {
		return detailsDate;
	}
	/* ---------------------------------------------------------------------------------------------- */
	public final long getId() {
		return id;
	}
	/* ---------------------------------------------------------------------------------------------- */
	public final String getImageUrl() {
		return imageUrl;
	}
	/* ---------------------------------------------------------------------------------------------- */
	public final File getImageFile() {
		
		if (imagesDir == null) {
			File appFilesDir = BaseApplication.instance.getFilesDir();
			imagesDir = new File(appFilesDir, "applications_images");
			// The result of mkdirs is not checked. If it fails, saving later fails inside
			// saveIcon's catch.
			imagesDir.mkdirs();
		}
		
		// <package>_<decoded class name>.png
		String imageName = packageName + "_" + Uri.decode(className);
		
		return new File(imagesDir, imageName + ".png");
	}
	/* ---------------------------------------------------------------------------------------------- */
	public final Intent getLaunchIntent()  {
		Intent intentLaunchActivity = new Intent();
		intentLaunchActivity.setAction(Intent.ACTION_MAIN);
		intentLaunchActivity.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName componentName = new ComponentName(packageName, className);
		intentLaunchActivity.setComponent(componentName);
		intentLaunchActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
		return intentLaunchActivity;
	}
	/* ---------------------------------------------------------------------------------------------- */
	public final boolean isOnPlayStore() {
		// Inverse of the NOT_ON_PLAY_STORE column.
		return !notOnPlayStore;
	}
	/* ---------------------------------------------------------------------------------------------- */
	public final String getPackageName() {
		return packageName;
	}
	/* ---------------------------------------------------------------------------------------------- */
	public final String getTitleOnDevice() {
		return titleOnDevice;
	}
	/* ---------------------------------------------------------------------------------------------- */
	@NonNull
	@Override
	public final String toString() {
		
		// Gives "package" alone, or "package-class" when a class is set.
		if (className == null) return packageName;
		
		return packageName + "-" + className;
	}
}
