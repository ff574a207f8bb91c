package contacts.observer;

import contacts.selector.DelayedContentObserver;

/**
 * Posted to the list's view: refreshes the contacts for the last changed URI. Kind 0 comes from a
 * delayed run and kind 1 from the first change; both refresh the same way.
 */
public final class ObserverRunnable implements Runnable {
    public final DelayedContentObserver observer;
    public final int kind;

    public ObserverRunnable(DelayedContentObserver observer, int kind) {
        this.observer = observer;
        this.kind = kind;
    }

    @Override
    public void run() {
        observer.refreshContacts(observer.changedUri);
    }
}
