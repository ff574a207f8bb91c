/*
 * Wraps a previously installed uncaught-exception handler: for each uncaught throwable it decides
 * whether to send a crash report through ReportSender, then passes the throwable on to the wrapped
 * handler whether or not a report was sent. The decision starts from ErrorReporter.isReportable
 * and adds filters on the message text and on the cause chain.
 */
package app.crashreport;

import android.content.res.Resources;
import android.os.DeadSystemException;

import androidx.activity.q_2;

import app.report.ReportSender;
import app.text.StackTraceFormatter;

import com.seldelin.shared.BaseApplication;

import java.util.ArrayList;
import java.util.Locale;

public final class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The handler being wrapped; it is called for every throwable, so a null here would throw at
     * the end of uncaughtException.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public AppUncaughtExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        if (ErrorReporter.isReportable(th)) {
            String message = th.getMessage();
            if (message != null) {
                message = message.toLowerCase(Locale.US);
            }
            // The message was lowercased with Locale.US, so a message in any letter case still
            // matches this lowercase text.
            if ((message == null || !message.contains(".finalize() timed out after 10 seconds")) && !(th instanceof DeadSystemException)) {
                Throwable rootCause = null;
                ArrayList causeChain = new ArrayList();
                // Walks from the throwable through its causes, stopping at the first repeat so a
                // cyclic chain cannot loop forever.
                for (Throwable cause = th; cause != null && !causeChain.contains(cause); cause = cause.getCause()) {
                    causeChain.add(cause);
                }
                if (!causeChain.isEmpty()) {
                    rootCause = (Throwable) q_2.d(1, causeChain);
                }
                // A missing resource at the root of the cause chain is not reported when isHomeApp() holds
                BaseApplication baseApplication;
                if (!(rootCause instanceof Resources.NotFoundException) || (baseApplication = BaseApplication.instance) == null || !baseApplication.isHomeApp()) {
                    String name = thread.getName();
                    ReportSender.sendUncaughtReport(StackTraceFormatter.formatStackTrace(th), "BaseApplication.UncaughtException", th.getMessage(), name);
                }
            }
        }
        // Runs after reporting, so the report is sent before control passes to the wrapped
        // handler.
        this.defaultHandler.uncaughtException(thread, th);
    }
}
