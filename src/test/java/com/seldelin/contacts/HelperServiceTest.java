/*
 * Checks that HelperService is not exported and that binding it returns a LocalBinder whose
 * getService gives back the same service instance. A second bind gets the identical binder rather
 * than a new one.
 */
package com.seldelin.contacts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.media.session.LocalBinder;

import com.seldelin.shared.service.HelperService;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.ProgramTest;

/** HelperService, bound by a client of this app, hands it its binder, which leads to the service. */
public class HelperServiceTest extends ProgramTest {
	@Test
	public void boundServiceReturnsItsBinder() throws Exception {
		final ComponentName component = new ComponentName(app, HelperService.class);
		// With exported false, apps other than this one cannot bind the service.
		assertFalse(app.getPackageManager().getServiceInfo(component, PackageManager.GET_META_DATA).exported);
		final HelperService service = Robolectric.buildService(HelperService.class).create().get();

		final IBinder binder = service.onBind(new Intent().setComponent(component));
		assertSame(service, ((LocalBinder) binder).getService());
		// The same binder object comes back on each bind.
		assertSame(binder, service.onBind(new Intent().setComponent(component)));
	}
}
