/*
 * Packs a selector, an int and an object into one Runnable, and run switches on the selector to
 * decide what the object is and what to do with the int. Selector 0 holds a copied list of
 * callback items and calls onInitialized on each when the int is 1, otherwise onFailed. Selectors
 * 1 and 2 smooth-scroll a RecyclerView, directly or through a MaterialCalendar's view. Selector 3
 * sets a navigation item's badge anchor, 4 forwards the int to a delegate position listener, and
 * any other value hands it to a StateHandler.
 */
package app.holder;

import androidx.recyclerview.widget.n0_2;


import app.animation.render.DelegateHolder;
import app.position.PositionListener;
import app.service.StateHandler;
import app.support.AppHelpers;

import java.util.ArrayList;
import java.util.List;

public final class DispatchRunnable implements Runnable {
    /**
     * Picks the branch in run; the payload must have the type that branch casts to, or run throws
     * ClassCastException.
     */
    public final int kind;
    public final int arg;
    public final Object payload;

    public DispatchRunnable(Object payload, int arg, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.arg = arg;
    }

    /**
     * Builds a selector-0 task; the list goes through AppHelpers.requireNonNull and is then
     * copied, so later changes to the caller's list do not change who is notified.
     */
    public DispatchRunnable(List list, int state, Throwable error) {
        this.kind = 0;
        AppHelpers.requireNonNull(list, "initCallbacks cannot be null");
        this.payload = new ArrayList(list);
        this.arg = state;
    }

    @Override
    public final void run() {
        int i = 0;
        switch (this.kind) {
            case 0:
                ArrayList listeners = (ArrayList)this.payload;
                int count = listeners.size();
                // Only a state of exactly 1 counts as success; state 0 or 2, for example, calls
                // onFailed on every item in list order.
                if (this.arg != 1) {
                    while (i < count) {
                        ((CallbackItem)listeners.get(i)).onFailed();
                        ++i;
                    }
                } else {
                    while (i < count) {
                        ((CallbackItem)listeners.get(i)).onInitialized();
                        ++i;
                    }
                }

                return;
            case 1:
                // Nothing happens when the view's layout is suppressed or it has no layout manager.
                // Otherwise arg is passed to smoothScrollToPosition unchanged.
                RecyclerView recyclerView = (RecyclerView)this.payload;
                if (!recyclerView.layoutSuppressed) {
                    n0_2 layoutManager = recyclerView.layoutManager;
                    if (layoutManager != null) {
                        layoutManager.smoothScrollToPosition(recyclerView, this.arg);
                    }
                }
                return;
            case 2:
                // Same guards as case 1, applied to the calendar's own RecyclerView.
                MaterialCalendar calendar = (MaterialCalendar)this.payload;
                RecyclerView calendarRecyclerView = calendar.recyclerView;
                if (!calendarRecyclerView.layoutSuppressed) {
                    n0_2 calendarLayout = calendarRecyclerView.layoutManager;
                    if (calendarLayout != null) {
                        calendarLayout.smoothScrollToPosition(calendarRecyclerView, this.arg);
                    }
                }
                return;
            case 3:
                NavigationBarItemView navItem = (NavigationBarItemView)this.payload;
                navItem.setBadgeAnchor(this.arg);
                return;
            case 4:
                DelegateHolder holder = (DelegateHolder)this.payload;
                PositionListener delegatePoint = (PositionListener)holder.delegate;
                if (delegatePoint != null) {
                    delegatePoint.onPosition(this.arg);
                }
                return;
            // Any selector above 4, or a negative one, ends up here.
            default:
                ((StateHandler)this.payload).handleState(this.arg);
        }
    }

    /**
     * Selector-1 constructor: the position becomes the scroll target and the view becomes the
     * payload.
     */
    public DispatchRunnable(int pos, androidx.viewpager2.widget.RecyclerViewImpl body) {
        this.kind = 1;
        this.arg = pos;
        this.payload = body;
    }
}
