/*
 * Runnable that bundles many unrelated small actions and chooses one by kind. These include
 * completing a Task from a Callable, tracking or unregistering activity lifecycle callbacks, and
 * stopping an activity through reflection. Others remove a registry entry, continue a drag settle,
 * or forward data-source progress, a typeface or a value. Any other kind finishes a client
 * connection. target and argument are cast per kind, so the constructor used must pair them the
 * way that branch expects.
 */
package task;

import apiclient.ClientConnection;
import apiclient.ClientManager;
import apiclient.ManagedClient;
import app.holder.MultiHolder;
import app.animation.render.DelegateHolder;
import app.datasource.DataSubscriber;
import app.ui.delegate.TypedDelegate;
import callbacks.ValueConsumer;
import drag.DragBehavior;
import app.fonts.FontCallback;
import compat.RecreateHelper;
import compat.RecreateCallbacks;
import registry.RegistryHandle;
import registry.RegistryKey;
import viewcompat.ViewHelper;

import android.app.Application;
import android.graphics.Typeface;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;
import androidx.customview.widget.ViewDragHelper;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

public final class TaskRunnable implements Runnable {
    // selects which of the bundled actions run() performs
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Takes argument first, the reverse of the three-argument constructor's order.
     */
    public TaskRunnable(Object argument, Object target, int kind, boolean unused) {
        super();
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Fixes kind 5, with the behavior as argument and the widget as target.
     */
    public TaskRunnable(SwipeDismissBehavior item, View widget, boolean unused) {
        super();
        kind = 5;
        argument = item;
        target = widget;
    }

    public TaskRunnable(int kind, Object target, Object argument) {
        super();
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
    @Override
    public final void run() {
        switch (kind) {
            // Every kind not listed below lands here. Nothing happens unless the manager still
            // holds a managed client for the connection's key.
            default: {
                ConnectionResult connectionResult = (ConnectionResult) target;
                ClientConnection connection = (ClientConnection) argument;
                ClientManager manager = connection.manager;
                Api.Client client = connection.client;
                ManagedClient managedClient =
                        (ManagedClient) manager.clients.get(connection.key);
                if (managedClient != null) {
                    // When the error code is 0 the connection is marked ready. Any other result goes
                    // straight to onConnectionFailed.
                    if (connectionResult.getErrorCode() == 0) {
                        connection.ready = true;
                        // A client that needs no sign-in fetches its remote service with no
                        // account accessor. A SecurityException there disconnects the client and
                        // reports a new ConnectionResult(10) to the managed client.
                        if (!client.requiresSignIn()) {
                            try {
                                com.google.android.gms.common.internal.a_2 baseClient =
                                        (com.google.android.gms.common.internal.a_2) client;
                                Set set =
                                        baseClient.requiresSignIn() ? baseClient.scopes : Collections.emptySet();
                                ((com.google.android.gms.common.internal.a_2) client).getRemoteService(null, set);
                            } catch (SecurityException e) {
                                ((com.google.android.gms.common.internal.a_2) client).disconnect(
                                        "Failed to get service from broker.");
                                managedClient.onConnectionFailed(new ConnectionResult(10),
                                        null);
                            }
                        } else if (connection.ready) {
                            // A client that requires sign-in, with ready just set, needs an
                            // account accessor; without one, no service is requested.
                            IAccountAccessor accessor = connection.accountAccessor;
                            if (accessor != null) {
                                Set set =
                                        connection.scopes;
                                ((com.google.android.gms.common.internal.a_2) client).getRemoteService(accessor, set);
                            }
                        }
                    } else {
                        managedClient.onConnectionFailed(connectionResult, null);
                    }
                }
                return;
            }
            case 8: {
                ((ValueConsumer) target).accept(argument);
                return;
            }
            case 7: {
                DelegateHolder holder =
                        (DelegateHolder) target;
                Typeface typeface =
                        (Typeface) argument;
                FontCallback callback =
                        (FontCallback) holder.delegate;
                // The callback may have been cleared, and the typeface is then dropped.
                if (callback != null) {
                    callback.onFontRetrieved(typeface);
                    return;
                }
                return;
            }
            case 6: {
                ((DataSubscriber) target).onProgressUpdate((com.facebook.datasource.BaseDataSource) argument);
                return;
            }
            case 5: {
                DragBehavior behavior = (DragBehavior) argument;
                ViewDragHelper dragHelper = behavior.viewDragHelper;
                // continueSettling(true) reports that settling is still in progress. The runnable
                // then reposts itself for the next animation frame and repeats until it returns
                // false or the helper is gone.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    View view = (View) target;
                    WeakHashMap animatorMap = ViewHelper.animatorMap;
                    view.postOnAnimation(this);
                    return;
                }
                return;
            }
            case 4: {
                RegistryHandle handle = (RegistryHandle) argument;
                // The removal happens under the handle's lock. entry.primary holds a holder whose
                // primary is the map, and entry.secondary is the key.
                synchronized (handle.lock) {
                    MultiHolder entry = handle.entry;
                    ((Map) ((MultiHolder) entry.primary).primary).remove((RegistryKey) entry.secondary);
                    return;
                }
            }
            case 3: {
                Object token = argument;
                Object receiver = target;
                // Prefers the three-argument performStop and falls back to the legacy two-argument
                // one. Only an exception of exactly class RuntimeException whose message starts
                // with "Unable to stop" escapes. Anything else is swallowed, including an
                // InvocationTargetException that wraps the stop method's own failure.
                try {
                    Method method = RecreateHelper.performStopMethod;
                    if (method != null) {
                        method.invoke(receiver, token, Boolean.FALSE, "AppCompat recreation");
                        return;
                    }
                    RecreateHelper.performStopLegacyMethod.invoke(receiver, token, Boolean.FALSE);
                }
                catch (RuntimeException e) {
                    if (e.getClass() == RuntimeException.class && (e.getMessage() != null && e.getMessage().startsWith("Unable to stop"))) {
                        throw e;
                    }
                }
                catch (Throwable ignored) {
                }
                return;
            }
            case 2: {
                ((Application) target).unregisterActivityLifecycleCallbacks(
                        (RecreateCallbacks) argument);
                return;
            }
            // Records argument as the callbacks' current activity, whereas kind 2 unregisters
            // those callbacks from the application.
            case 1: {
                ((RecreateCallbacks) target).currentActivity = argument;
                return;
            }
            case 0: {
                // Completes the task held by the delegate. The last catch passes these to
                // delegate.setException: the IllegalStateException for an already completed task,
                // and any exception from the callable or from a continuation. A
                // CancellationException cancels the task instead, and only a failed cancel throws
                // out of run.
                TypedDelegate delegate = (TypedDelegate) target;
                Task task = (Task) delegate.target;
                try {
                    if (!task.trySetResult(
                            ((Callable) argument).call())) {
                        throw new IllegalStateException(
                                "Cannot set the result of a completed task.");
                    }
                }
                catch (CancellationException e) {
                    if (task.trySetCancelled()) {
                        return;
                    }
                    throw new IllegalStateException(
                            "Cannot cancel a completed task.");
                }
                catch (Exception e) {
                    delegate.setException(e);
                    return;
                }
                break;
            }
        }
    }

}
