/*
 * Base subscriber for Fresco data sources: subclasses must handle new results and failures, while
 * progress and cancellation callbacks do nothing unless overridden.
 */
package app.datasource;

public abstract class DataSubscriber implements com.facebook.datasource.DataSubscriber {
    public abstract void onNewResult(com.facebook.datasource.DataSource dataSource);

    public abstract void onFailure(com.facebook.datasource.DataSource dataSource);

    public void onProgressUpdate(com.facebook.datasource.DataSource dataSource) {
    }

    public void onCancellation(com.facebook.datasource.DataSource dataSource) {
    }
}
