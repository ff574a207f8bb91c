/*
 * Bound service that hands every binding client the same LocalBinder, created once per service
 * instance with a reference to that instance.
 */
package com.seldelin.shared.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.media.session.LocalBinder;

public class HelperService extends Service
{
	public final LocalBinder sessionBinder = new LocalBinder(this);
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return sessionBinder;
	}
}
