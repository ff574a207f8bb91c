package app.datasource;

public abstract class DataSubscriber {
    public abstract void onNewResult(com.facebook.datasource.a_2 dataSource);

    public abstract void onFailure(com.facebook.datasource.a_2 dataSource);

    public void onProgressUpdate(com.facebook.datasource.a_2 dataSource) {
    }
}
