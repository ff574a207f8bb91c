package app.holder;

/**
 * The edit operations of one contact field list, from MultiHolder.diffMimeData: first the items to
 * insert, second those to update, third those to delete.
 */
public final class TaskCollection {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;

    public TaskCollection(int kind, boolean unused) {
        this.kind = kind;
    }
}
