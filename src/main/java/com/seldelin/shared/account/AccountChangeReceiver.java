/*
 * Runs an AccountUpdateTask off the main thread when a broadcast names a changed account.
 * Broadcasts that lack the account-name extra are ignored.
 */
package com.seldelin.shared.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.activity.SmallTaskRunnable;

import account.AccountUpdateTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccountChangeReceiver extends BroadcastReceiver {

    public static final int defaultValue = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent!=null && intent.hasExtra("com.seldelin.intent.extra.account.changed.name")) {
            final String name = intent.getStringExtra("com.seldelin.intent.extra.account.changed.name");
            // goAsync lets onReceive return before the work finishes. The PendingResult goes into
            // the SmallTaskRunnable together with the task, and a new single-thread executor is
            // created for each broadcast.
            PendingResult result = goAsync();
            AccountUpdateTask task = new AccountUpdateTask(name, 1);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new SmallTaskRunnable(7, task, result));
            // The worker thread ends once the task has run.
            executor.shutdown();
        }
    }
}
