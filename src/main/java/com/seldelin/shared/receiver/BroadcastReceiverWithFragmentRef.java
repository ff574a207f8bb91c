/*
 * Narrows the referenced-receiver base to fragments and adds an activity type parameter A that is
 * not used here.
 */
package com.seldelin.shared.receiver;

import app.fragment.ViewModelFragment;

import com.seldelin.shared.activity.BaseActivity;

public abstract class BroadcastReceiverWithFragmentRef<A extends BaseActivity, F extends ViewModelFragment<?>> extends BroadcastReceiverWithRef<F>
{
	
}
