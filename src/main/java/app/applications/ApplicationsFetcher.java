/*
 * Deletes application rows through the content resolver and asks a receiver in another package to
 * fetch an application's data. A delete notifies observers of ApplicationsContract.CONTENT_URI
 * only when a row was removed. Fetch requests are throttled per package name through the static
 * lastFetchTimes table, which lives for the whole process and is shared by every caller.
 */
package app.applications;

import android.content.ComponentName;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.fetch.FetchTargets;
import app.network.NetworkState;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.SeldelinBaseApps;
import com.seldelin.shared.applications.provider.model.Application;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public abstract class ApplicationsFetcher {

    public static final Hashtable lastFetchTimes = new Hashtable();
    public static final Hashtable pendingRequests = new Hashtable();

    public static void deleteApplication(final Application appInfo) {
        // Rows are matched on _id only; a count of zero means no row matched, and then no observer
        // is woken.
        int deleted = BaseApplication.instance.getContentResolver().delete(ApplicationsContract.CONTENT_URI, "_id=?", new String[]{String.valueOf(appInfo.getId())});
        if (deleted > 0) {
            BaseApplication.instance.getContentResolver().notifyChange(ApplicationsContract.CONTENT_URI, null);
        }
    }

    public static void requestFetch(final Application info, final FragmentActivity activity) {
        if (NetworkState.isConnected()) {
            String fetchId = info.getPackageName();
            Long lastActionLong = (Long) lastFetchTimes.get(fetchId);
            if (lastActionLong != null) {
                long lastActionTime = lastActionLong;
                Calendar splitTime = Calendar.getInstance();
                splitTime.setTimeInMillis(lastActionTime);
                Date nowDate = new Date();
                Date splitTimeCalendar = splitTime.getTime();
                Date nowDateMinus1min = new Date(nowDate.getTime() - (1 * 60 * 1000));
                // fetch has already been requested in the last minute
                if (splitTimeCalendar.compareTo(nowDateMinus1min) >= 0) {
                    return;
                }
            }
            // Stamped before the broadcast is sent, and only when online, so an offline attempt
            // never starts the one-minute window.
            lastFetchTimes.put(fetchId, System.currentTimeMillis());

            Intent intent = new Intent("com.seldelin.intent.action.applications.fetch");
            // An explicit component means only the fetch receiver in the applications package gets
            // the broadcast.
            ComponentName compName = new ComponentName(SeldelinBaseApps.APPLICATIONS.getPackageName(), FetchTargets.RECEIVER_CLASS);
            intent.setComponent(compName);
            intent.putExtra("com.seldelin.intent.extra.applications.fetch.package", info.getPackageName());
            activity.sendBroadcast(intent);
        }
    }

}
