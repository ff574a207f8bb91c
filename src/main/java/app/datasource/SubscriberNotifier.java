/*
 * Runnable that delivers one data-source event to a subscriber, choosing failure, intermediate or
 * new-result delivery from two flags, with isFinal checked first.
 */
package app.datasource;

public final class SubscriberNotifier implements Runnable {
    public final com.facebook.datasource.BaseDataSource dataSource;
    public final boolean isFinal;
    public final DataSubscriber subscriber;
    public final boolean isIntermediate;

    public SubscriberNotifier(com.facebook.datasource.BaseDataSource dataSource, boolean isFinal, DataSubscriber subscriber, boolean isIntermediate)
    {
        this.dataSource = dataSource;
        this.isFinal = isFinal;
        this.subscriber = subscriber;
        this.isIntermediate = isIntermediate;
    }


    @Override
    public final void run()
    {
        if (isFinal) {
            DataSubscriber target = subscriber;
            // getClass acts as a null check, throwing before the callback if no subscriber was
            // given; the finally closes the source even when onFailure throws.
            target.getClass();
            try {
                target.onFailure(dataSource);
                return;
            } finally {
                dataSource.close();
            }
        }

        if (isIntermediate) {
            subscriber.getClass();
            return;
        }

        DataSubscriber target = subscriber;
        target.getClass();
        // Finished state is read before the callback, so the source is closed afterwards only if
        // it was already finished when delivery began.
        boolean shouldClose = dataSource.isFinished();

        try {
            target.onNewResult(dataSource);
        } finally {
            if (shouldClose) {
                dataSource.close();
            }
        }
    }
}
