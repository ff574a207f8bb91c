/*
 * A concrete BaseDataSource that adds no behaviour of its own.
 */
package app.datasource;

public final class EmptyDataSource extends com.facebook.datasource.BaseDataSource {}
