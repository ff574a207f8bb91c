package app.support;

/**
 * The "GmsDynamite" thread of AppHelpers.getDynamiteClassLoader: it only waits, so its context
 * class loader stays available.
 */
public final class DynamiteThread extends Thread {

    public DynamiteThread(ThreadGroup group, String name) {
        super(group, name);
    }

    @Override
    public void run() {
        synchronized (this) {
            while (true) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
