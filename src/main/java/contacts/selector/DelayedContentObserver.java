/*
 * Debounces content-provider change notifications for the contact selector and turns them into a
 * contact reload. onChange records the URI and time. The first change, or every change when
 * delayMillis is zero or less, refreshes at once; later ones schedule this object's run on a
 * single-thread executor after delayMillis, with at most one run pending. A refresh clears the
 * Fresco memory caches and the Contact bitmap cache, then reloads on the main thread.
 * Notifications arrive on a dedicated handler thread that is started before the superclass
 * constructor runs.
 */
package contacts.selector;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.activity.BaseActivity;
import com.seldelin.shared.contacts.fragment.SharedContactsSelectorFragment;
import com.seldelin.shared.contacts.provider.model.Contact;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.text.StackTraceFormatter;

import com.facebook.drawee.backends.pipeline.Fresco;

import contacts.observer.ObserverRunnable;

public final class DelayedContentObserver extends ContentObserver implements Runnable {

    /**
     * Set by startThread so the constructor can pick up the thread whose looper it just passed to
     * super.
     */
    private static HandlerThread startedThread;

    public final SharedContactsSelectorFragment fragment;

    public HandlerThread handlerThread;

    /**
     * Released together with the handler thread.
     */
    public Handler handler;

    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(StackTraceFormatter.DEFAULT);
    public final long delayMillis;
    public long lastChangeMillis;
    public Uri changedUri;
    public ScheduledFuture pendingTask;
    public LiveDataObserver viewProvider;

    public DelayedContentObserver(SharedContactsSelectorFragment fragment, long delayMillis, LiveDataObserver viewProvider) {
        super(new Handler(startThread().getLooper()));

        this.fragment = fragment;
        this.handlerThread = startedThread;

        this.delayMillis = delayMillis;
        this.viewProvider = viewProvider;
    }

    // the handler thread has to run before the super constructor is called
    private static HandlerThread startThread() {
        HandlerThread thread = new HandlerThread("DelayedContentObserverThread", 5);
        thread.start();
        DelayedContentObserver.startedThread = thread;
        return thread;
    }

    /**
     * Each cache clear is wrapped on its own, so a failure in one does not stop the other or the
     * reload.
     */
    public final void refreshContacts(Uri uri) {
        try {
            Fresco.getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {
        }
        try {
            Contact.getBitmapCache().evictAll();
        } catch (Exception e) {
        }

        try {
            if (fragment.isAdded()) {
                // On the main thread the reload runs directly. From any other thread it is handed
                // to the activity's UI thread, and skipped when the activity is gone or not ok.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    fragment.loadContacts();
                } else {
                    BaseActivity activity = (BaseActivity) fragment.getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (!activity.isActivityOk()) {
                        return;
                    }
                    activity.runOnUiThread(new FragmentRunnable(fragment, 0));
                }
            }
        } catch (Exception e) {
            BaseApplication.logError("SharedContactsSelectorFragment.getDelayedContentObserver.onChange", e);
        }
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {

        // Synchronizes on this like run, so pendingTask and lastChangeMillis are not changed while
        // a scheduled run reads them.
        synchronized (this) {
            // A null executor makes the observer ignore every notification.
            if (executor == null) {
                return;
            }

            long currentTimeMillis = System.currentTimeMillis();

            changedUri = uri;

            // lastChangeMillis is zero only before the first change. With a 500 ms delay, the
            // first notification refreshes now and each later one waits for a scheduled run 500 ms
            // out.
            if (delayMillis <= 0 || lastChangeMillis == 0) {
                lastChangeMillis = currentTimeMillis;

                // When the fragment has a view, the work is posted to that view's queue instead of
                // running on the observer thread.
                if (viewProvider != null && viewProvider.getFragmentView() != null) {
                    viewProvider.getFragmentView().post(new ObserverRunnable(this, 1));
                } else {
                    refreshContacts(changedUri);
                }
                return;
            }

            // later changes only push the time, the already scheduled run handles them
            if (pendingTask == null) {
                lastChangeMillis = currentTimeMillis;
                pendingTask = executor.schedule(this, delayMillis, TimeUnit.MILLISECONDS);
            } else {
                lastChangeMillis = currentTimeMillis;
            }
        }

    }

    @Override
    public final synchronized void run() {

        try {
            // Prepares a looper on the executor thread if it has none yet.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            if (pendingTask.isDone() || Thread.currentThread().isInterrupted()) {
                // Clearing pendingTask in both branches lets the next onChange schedule a new run.
                pendingTask = null;
            } else {
                pendingTask = null;
                if (viewProvider != null && viewProvider.getFragmentView() != null) {
                    viewProvider.getFragmentView().post(new ObserverRunnable(this, 0));
                } else {
                    refreshContacts(changedUri);
                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Forwards a null URI, so refreshContacts can be called with null.
        this.onChange(selfChange, null);
    }


}
