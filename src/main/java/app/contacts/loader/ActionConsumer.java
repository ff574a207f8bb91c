/*
 * Each accepted value goes to one of four actions, picked by the integer kind given at
 * construction, and the kind also fixes the target's type. Kind 0 adds a raw-contact delete
 * operation for the accepted id to a list. Kind 1 adds a row of content URI and file name to a
 * matrix cursor. Kind 2 prints a line to a writer. Any other kind queues a background task for a
 * service binder. Callers must pair each kind with the matching target and value types, because
 * every branch casts both without checking.
 */
package app.contacts.loader;

import app.holder.ActionRunnable;

import android.content.ContentProviderOperation;
import android.database.MatrixCursor;
import android.provider.ContactsContract;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.provider.AppFileProvider;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.function.Consumer;

import app.crashreport.BackgroundTasks;
import app.crashreport.SettingsServiceListener;
import app.service.AbstractServiceBinder;
import service.ServiceInfo;

public final class ActionConsumer implements Consumer {
    public final Object target;
    public final int kind;

    public ActionConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Performs this operation on the given argument.
     *
     * @param v the input argument
     */
    @Override
    public void accept(Object v) {
        // Only the default branch wraps its work in a try, so a failed cast in kinds 0 to 2
        // reaches the caller.
        switch (this.kind) {
            // v must be a Long raw contact id, and the selection limits the delete to the current
            // account name and a fixed account type as well as that id.
            case 0:
                ((ArrayList) target).add(
                    ContentProviderOperation.newDelete(
                            ContactsContract.RawContacts.CONTENT_URI)
                        .withSelection("account_name= ? AND account_type= ? AND _id = ?",
                            new String[]{com.facebook.imagepipeline.nativecode.SharedHelpers.getCurrentAccountName(),
                                "com.google",
                                ((Long) v).toString()}).build());
                break;
            // v must be a File, and the row holds its provider content URI and then its name, so
            // the cursor needs two columns in that order.
            case 1:
                ((MatrixCursor) target).addRow(new String[]{AppFileProvider.toContentUri((File) v).toString(), ((File) v).getName()});
                break;
            case 2:
                ((PrintWriter) target).println((String) v);
                break;
            default:
                // The target cast sits outside the try, so a wrong target type is thrown rather
                // than logged.
                AbstractServiceBinder abstractServiceBinder = (AbstractServiceBinder) target;
                try {
                    // A null or non-SettingsServiceListener v throws before the task is queued. Every
                    // exception here is logged rather than rethrown.
                    ServiceInfo serviceInfo = abstractServiceBinder.info;
                    ((SettingsServiceListener) v).getClass();
                    BackgroundTasks.execute("check Wi up to date", new ActionRunnable(17, serviceInfo), false);
                } catch (Exception exception) {
                    BaseApplication.logError("AbstractServiceBinder:serviceAvailable", exception);
                }
                break;
        }
    }
}
