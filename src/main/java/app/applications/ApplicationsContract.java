/*
 * Declares the content provider contract for application rows: the column projection, with the
 * BaseColumns _ID first, and the content URI that ApplicationsFetcher uses for deletes and change
 * notifications.
 */
package app.applications;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class ApplicationsContract implements BaseColumns {
    public static final String[] COLUMNS = new String[]{
            _ID,
            "TITLE_ON_DEVICE_NO_ACCENT",
            "TITLE_ON_DEVICE",
            "DESCRIPTION",
            "CATEGORY_KEY",
            "PACKAGE_NAME",
            "CLASS_NAME",
            "IMAGE_URL",
            "IS_GAME",
            "DETAILS_DATE",
            "IS_FAVORITE",
            "NOT_ON_PLAY_STORE",
            "CATEGORY_DESCRIPTION"};
    public static final Uri CONTENT_URI = new Uri.Builder().scheme("content").authority("com.seldelin.application").appendPath("APPLICATIONS").build();

}
