/*
 * Decides which throwables are worth reporting and forwards the ones that pass to ReportSender
 * with a formatted stack trace, a location string, the package name and the current thread's name.
 * isReportable is the shared filter, also used by the uncaught-exception handler. The class also
 * serves as a value supplier whose kind selects what get returns, and as a leak listener that logs
 * a warning.
 */
package app.crashreport;

import android.os.DeadObjectException;
import android.os.DeadSystemException;
import android.view.WindowManager;

import androidx.activity.q_2;

import app.datasource.EmptyDataSource;
import app.drawee.ControllerBuilder;
import app.log.AppLog;
import references.CloseableFrameImage;
import app.references.LeakListener;
import app.references.TrackedReference;
import app.report.ReportSender;
import app.supply.ValueSupplier;
import app.text.StackTraceFormatter;

import com.seldelin.shared.BaseApplication;
import com.facebook.datasource.BaseDataSource;

import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Locale;

public final class ErrorReporter implements ValueSupplier, LeakListener {
    public static ErrorReporter instance;
    public static ErrorReporter fallbackInstance;
    /**
     * Chooses the result of get: 3 yields Boolean.FALSE, and every other value, including the 0
     * used by getInstance, yields a failed data source.
     */
    public final int kind;

    public ErrorReporter(int kind) {
        this.kind = kind;
    }

    /**
     * Creates the shared instance on the first call and returns the same object afterwards;
     * holding the class lock makes concurrent first calls agree on one instance.
     */
    public static synchronized ErrorReporter getInstance() {
        ErrorReporter errorReporter;
        synchronized (ErrorReporter.class) {
            if (instance == null) {
                instance = new ErrorReporter(0);
            }
            errorReporter = instance;
        }
        return errorReporter;
    }

    // Filters out exceptions that are expected and not worth reporting
    public static boolean isReportable(Throwable th) {
        // Lowercasing with Locale.US lets mixed-case messages match the lowercase literals below,
        // e.g. "Permission Denial: x" becomes "permission denial: x"; a null message makes every
        // message-based test false.
        String message = th.getMessage();
        if (message != null) {
            message = message.toLowerCase(Locale.US);
        }
        if (th instanceof WindowManager.BadTokenException) {
            return false;
        }
        if ((th instanceof SecurityException) && message != null && message.contains("permission denial")) {
            return false;
        }
        if ((th instanceof IllegalArgumentException) && message != null && message.contains("the name must not be empty")) {
            return false;
        }
        if (th instanceof CertificateNotYetValidException) {
            return false;
        }
        if ((th instanceof DeadSystemException) || (th instanceof DeadObjectException)) {
            return false;
        }
        if ((th instanceof InternalError) && message != null && message.contains("thread starting during runtime shutdown")) {
            return false;
        }
        // contains compares with equals, which Throwable does not override, so the walk stops at
        // the first throwable seen twice; a chain of A caused by B caused by A gives [A, B].
        ArrayList causeChain = new ArrayList();
        while (th != null && !causeChain.contains(th)) {
            causeChain.add(th);
            th = th.getCause();
        }
        Throwable rootCause = null;
        if (!causeChain.isEmpty()) {
            rootCause = (Throwable) q_2.d(1, causeChain);
        }
        // Dead system and dead object failures are also dropped when they are the element taken
        // from the chain, not only when they are the outer throwable.
        if ((rootCause instanceof DeadSystemException) || (rootCause instanceof DeadObjectException)) {
            return false;
        }
        return true;
    }

    public static void reportException(Exception exc, String where, String message, boolean caught) {
        if (isReportable(exc)) {
            BaseApplication baseApplication = BaseApplication.instance;
            String formatStackTrace = StackTraceFormatter.formatStackTrace(exc);
            String packageName = baseApplication.getPackageName();
            String name = Thread.currentThread().getName();
            ReportSender.sendReport(formatStackTrace, where, message, packageName, name, caught);
        }
    }

    public static void reportThrowable(String where, Throwable th) {
        if (isReportable(th)) {
            BaseApplication baseApplication = BaseApplication.instance;
            String formatStackTrace = StackTraceFormatter.formatStackTrace(th);
            String message = th.getMessage();
            String packageName = baseApplication.getPackageName();
            String name = Thread.currentThread().getName();
            ReportSender.sendReport(formatStackTrace, where, message, packageName, name, true);
        }
    }

    @Override
    public final void reportLeak(TrackedReference trackedReference, Throwable th) {
        Object value = trackedReference.getValue();
        // Identity hash codes of this reporter and of the reference are printed in hex through %x,
        // together with the value's class name, or null if the reference held nothing.
        Object[] objArr = {Integer.valueOf(System.identityHashCode(this)), Integer.valueOf(System.identityHashCode(trackedReference)), value == null ? null : value.getClass().getName()};
        AppLog.logWarnFormatted(CloseableFrameImage.class, "Finalized without closing: %x %x (type = %s)", objArr);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 3:
                return Boolean.FALSE;
            default:
                // Each call builds a new data source and marks it failed with the shared
                // noRequestException.
                NullPointerException nullPointerException = ControllerBuilder.noRequestException;
                BaseDataSource emptyDataSource = new EmptyDataSource();
                emptyDataSource.setFailure(nullPointerException, null);
                return emptyDataSource;
        }
    }
}
