package app.datasource;

public final class EmptyDataSource extends com.facebook.datasource.a_2 {}
