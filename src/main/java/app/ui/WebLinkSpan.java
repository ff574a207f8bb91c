/*
 * Clickable link span that routes a URL to the web app. Inside that app the URL is sent as a local
 * broadcast; otherwise the installed web app is started, and when it is missing, its store page is
 * opened. Without a network connection only a toast is shown. Nothing happens when the widget's
 * context resolves to no activity or the span has no URL.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Toast;

import app.util.ActivityUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.launcher.AppLauncher;
import app.network.NetworkState;
import app.res.SharedStrings;
import app.ui.delegate.LinkHandler;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.SeldelinBaseApps;

import java.util.ArrayList;

public final class WebLinkSpan extends ClickableSpan {

    public final LinkHandler host;

    public final URLSpan span;

    public WebLinkSpan(final LinkHandler host, final URLSpan span) {
        super();
        this.host = host;
        this.span = span;
    }

    @Override
    public void onClick(final View widget) {
        Activity activity = ActivityUtils.getActivity(widget.getContext());
        if (activity != null && span.getURL() != null) {
            String url = span.getURL();
            if (NetworkState.isConnected()) {
                SeldelinBaseApps webApp = SeldelinBaseApps.WEB;
                // When this process is the web app, the request stays in-process through
                // LocalBroadcastManager and reaches only receivers registered in this app.
                if (BaseApplication.isSamePackage(webApp)) {
                    Intent intent = new Intent("com.seldelin.intent.action.web.open.inapp");
                    intent.putExtra("com.seldelin.intent.extra.web.open.url", url);
                    Context context = BaseApplication.instance;
                    // local delivery of the in-app open request
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return;
                }
                if (AppLauncher.isInstalled(webApp.getPackageName())) {
                    Intent intent = new Intent("com.seldelin.intent.action.web.open");
                    intent.putExtra("com.seldelin.intent.extra.web.open.url", url);
                    // NEW_TASK and CLEAR_TOP bring up the web app in its own task, finishing any
                    // activities above an existing instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.startActivity(intent);
                    return;
                }
                AppLauncher.openStorePage(webApp.getPackageName(), activity);
                return;
            }
            com.facebook.imagepipeline.nativecode.SharedHelpers.showToast(BaseApplication.instance.getString(SharedStrings.shared_no_internet_connection_try_later), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        ds.setUnderlineText(true);
    }
}
