package appcore;

import android.content.Context;

// Holds the application context
public class ContextHolder {
  public final Context context;

  /**
   * The context is stored as given. ContextHolderSingleton passes the application context whenever
   * one exists.
   */
  public ContextHolder(Context context) {
    this.context = context;
  }
}
