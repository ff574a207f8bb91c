package app.holder;

/**
 * Stand-in for the MaterialCalendar internals DispatchRunnable's copy reads (a library internal
 * that the app never reaches): the months list.
 */
public class MaterialCalendar {
    public RecyclerView recyclerView;
}
