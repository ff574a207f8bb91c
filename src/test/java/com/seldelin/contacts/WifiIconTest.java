/*
 * Checks that the navigation bar's Wi-Fi button picks its drawable from Wi-Fi state broadcasts:
 * off, enabled but disconnected, and connected with zero to four bars. It also checks that both
 * the button and the network-error dialog's yes button start the internet connectivity panel.
 * Shadow managers set each state, a broadcast announces it, and settle lets the activity react
 * before icon reads the drawable's resource id.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.seldelin.shared.activity.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;

import testing.ProgramTest;

/** The navigation bar's Wi-Fi icon shows the Wi-Fi state; it and the network-error dialog open the internet settings. */
public class WifiIconTest extends ProgramTest {
	@Test
	public void iconShowsOffNotConnectedAndTheSignalBars() {
		final ContactsActivity activity = start();
		final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

		wifi.setWifiEnabled(false);
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		settle();
		assertEquals(R.drawable.ic_wifi_off_white_24dp, icon(activity));

		wifi.setWifiEnabled(true);
		// With Wi-Fi on but the Wi-Fi network disconnected, the icon is the not-connected one
		// rather than the off one.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		settle();
		assertEquals(R.drawable.ic_wifi_not_connected_white_24dp, icon(activity));

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		final int[] bars = {R.drawable.ic_wifi_0_4_white_24dp, R.drawable.ic_wifi_1_4_white_24dp, R.drawable.ic_wifi_2_4_white_24dp,
				R.drawable.ic_wifi_3_4_white_24dp, R.drawable.ic_wifi_4_4_white_24dp};
		for (int level = 0; level < 5; level++) {
			// Levels 0 to 4 map to 0, 25, 50, 75 and 100 percent. The RSSI extra is the same -60
			// each time, so only the shadow's percent picks the bar.
			ShadowWifiManager.setSignalLevelInPercent(level / 4f);
			app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -60));
			settle();
			assertEquals("level " + level, bars[level], icon(activity));
		}
		// The signal level is a static field on BaseActivity and outlives this test, so it is set
		// back to -1.
		BaseActivity.wifiSignalLevel = -1;
	}

	@Test
	public void wifiButtonAndNetworkErrorDialogOpenTheInternetSettings() {
		final ContactsActivity activity = start();
		click(activity.findViewById(R.id.shared_navBar_button_wifi));
		assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, nextStartedActivity().getAction());

		activity.getNetworkErrorDialog().show();
		click(activity.getNetworkErrorDialog().findViewById(R.id.shared_dialog_one_button_yes_button));
		assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, nextStartedActivity().getAction());
	}

	private static int icon(ContactsActivity activity) {
		// Returns the id of the resource that the button's current drawable was created from, as
		// recorded by the shadow.
		return shadowOf(activity.wifiButton.getDrawable()).getCreatedFromResId();
	}
}
