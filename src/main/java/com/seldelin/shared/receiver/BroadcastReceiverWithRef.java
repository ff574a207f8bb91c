package com.seldelin.shared.receiver;

import android.content.BroadcastReceiver;

import java.lang.ref.WeakReference;

/**
 * A broadcast receiver that holds its target weakly, so a registered receiver does not keep it
 * in memory.
 */
public abstract class BroadcastReceiverWithRef<F> extends BroadcastReceiver
{
	public WeakReference<F> ref;
}
