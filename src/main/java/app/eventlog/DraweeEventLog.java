/*
 * Keeps Drawee events in a shared singleton queue that drops its oldest entries when full, and
 * prints them through toString.
 */
package app.eventlog;

import com.facebook.drawee.components.DraweeEventTracker;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Bounded log of the most recent Drawee events.
 */
public final class DraweeEventLog {

    public static final DraweeEventLog INSTANCE = new DraweeEventLog();

    public static final boolean ENABLED = true;

    public final ArrayBlockingQueue events = new ArrayBlockingQueue(20);

    public void record(final DraweeEventTracker.Event event) {
        if (ENABLED) {
            boolean result = false;
            int tries = 5;
            // Capacity is 20: when full, offer fails and the oldest event is polled out; at most
            // six offers and five polls run, stopping once an offer succeeds.
            do {
                result = events.offer(event);
                if (!result && tries > 0) {
                    events.poll();
                }
                tries--;
            } while (!result && tries >= 0);
        }
    }

    @Override
    public String toString() {
        return events.toString();
    }
}
