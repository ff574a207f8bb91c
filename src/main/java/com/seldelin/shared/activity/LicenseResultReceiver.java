/*
 * Turns license check result broadcasts into background ActivityTask jobs for one activity, and
 * logs unexpected outcomes. onReceive reads a result code and a policy code from the intent. Based
 * on both codes, it updates the shared LicenseState flags and queues an ActivityTask with a task
 * code through BackgroundTasks. logLicenseResult turns the two codes into a readable message and
 * logs it as an exception under a caller tag.
 */
package com.seldelin.shared.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.activity.q_2;

import app.crashreport.BackgroundTasks;
import app.display.ActivityTask;
import license.LicenseState;

import com.seldelin.shared.BaseApplication;

import java.lang.ref.WeakReference;

public class LicenseResultReceiver extends BroadcastReceiver {

    public static final int defaultValue = 0;

    /**
     * Held weakly so a registered receiver does not keep its activity alive. get() can return null
     * once the activity has been collected.
     */
    public final WeakReference activityRef;

    public LicenseResultReceiver(BaseActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    /**
     * Both codes at -1, which is what onReceive passes when both extras are absent, produce one
     * fixed message. Result codes 1 to 6 and policy codes 0 to 2 get their name added. Any other
     * value is logged as the bare number from String.valueOf.
     */
    public static void logLicenseResult(final int result, final String from, final int policy) {
        if (result == -1 && policy == -1) {
            BaseApplication.logException(new Exception("L_WOW -1 -1"), from);
            return;
        }
        String resultText = String.valueOf(result);
        switch (result) {
            case 1:
                resultText = q_2.h(resultText, " INVALID_PACKAGE_NAME");
                break;
            case 2:
                resultText = q_2.h(resultText, " NON_MATCHING_UID");
                break;
            case 3:
                resultText = q_2.h(resultText, " NOT_MARKET_MANAGED");
                break;
            case 4:
                resultText = q_2.h(resultText, " CHECK_IN_PROGRESS");
                break;
            case 5:
                resultText = q_2.h(resultText, " INVALID_PUBLIC_KEY");
                break;
            case 6:
                resultText = q_2.h(resultText, " MISSING_PERMISSION");
                break;
        }
        String policyText = String.valueOf(policy);
        switch (policy) {
            case 0:
                policyText = q_2.h(policyText, " POLICY_LICENSED");
                break;
            case 1:
                policyText = q_2.h(policyText, " POLICY_NOT_LICENSED");
                break;
            case 2:
                policyText = q_2.h(policyText, " POLICY_RETRY");
                break;
        }
        BaseApplication.logException(new Exception("L_WOW: "+resultText+", "+policyText), from);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BaseActivity activity = (BaseActivity) this.activityRef.get();
        // Nothing happens once LicenseState.resultHandled is set, when the activity is gone or
        // fails isActivityOk, or for any other action.
        if (activity != null && !LicenseState.resultHandled && activity.isActivityOk() && intent.getAction().equals("com.seldelin.intent.action.license.check.result")) {
            final int result = intent.getIntExtra("com.seldelin.intent.extra.license.check.result", -1);
            final int policy = intent.getIntExtra("com.seldelin.intent.extra.license.check.result.code", -1);
            switch (result) {
                // Only result 0 sets resultHandled, so every later broadcast is ignored. It also
                // marks the state as licensed.
                case 0:
                    LicenseState.resultHandled = true;
                    LicenseState.licensed = true;
                    BackgroundTasks.execute(new ActivityTask(activity, 15, (byte) 0));
                    return;
                // For result 1 the policy code picks the outcome. POLICY_NOT_LICENSED queues a
                // task and logs. POLICY_RETRY queues a task on the named thread. POLICY_LICENSED
                // sets licensed but leaves resultHandled false. Any other policy does nothing.
                case 1:
                    switch (policy) {
                        case 1: // POLICY_NOT_LICENSED
                            BackgroundTasks.execute(new ActivityTask(activity, 17, (byte) 0));
                            logLicenseResult(result, "L_Result_1", policy);
                            return;
                        case 2: // POLICY_RETRY
                            BackgroundTasks.execute("pool-3-thread-2", new ActivityTask(activity, 2, (byte) 0), false);
                            return;
                        case 0: // POLICY_LICENSED
                            LicenseState.licensed = true;
                            BackgroundTasks.execute(new ActivityTask(activity, 16, (byte) 0));
                            return;
                        default:
                            return;
                    }
                // Result 2 queues a task and logs the codes unless policy is 4, which queues a
                // different task without logging.
                case 2:
                    if (policy != 4) {
                        BackgroundTasks.execute(new ActivityTask(activity, 18, (byte) 0));
                        logLicenseResult(result, "L_Result_2", policy);
                        return;
                    }
                    BackgroundTasks.execute(new ActivityTask(activity, 19, (byte) 0));
                    return;
                // Any other result code is ignored.
                default:
            }
        }
    }
}
