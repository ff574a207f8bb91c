/*
 * Lazily creates one process-wide ContextHolder under a lock on INSTANCE. It keeps the first
 * caller's application context, or the caller's own context when that is null. Later calls return
 * the same holder and ignore their argument.
 */
package appcore;

import android.content.Context;

public final class ContextHolderSingleton {
  public static final ContextHolderSingleton INSTANCE = new ContextHolderSingleton();

  public ContextHolder holder = null;

  public static ContextHolder getInstance(Context context) {
    ContextHolder holder;
    synchronized (INSTANCE) {
      if (INSTANCE.holder == null) {
        final Context contextToSet;
        if (context.getApplicationContext() != null) {
          contextToSet = context.getApplicationContext();
        } else {
          contextToSet = context;
        }
        INSTANCE.holder = new ContextHolder(contextToSet);
        holder = INSTANCE.holder;
      } else {
        holder = INSTANCE.holder;
      }
    }
    return holder;
  }
}
