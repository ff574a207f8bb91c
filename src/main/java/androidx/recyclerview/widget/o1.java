package androidx.recyclerview.widget;

import java.util.ArrayDeque;

/**
 * Stand-in for ViewInfoStore.InfoRecord (a library internal that only MultiHolder's copy
 * reaches): flags, pre- and post-layout info, and a pool of spare records.
 */
public class o1 {
    public static final Pool d = new Pool();
    public int a;
    public h0_2 b;
    public h0_2 c;

    public static o1 a() {
        o1 record = d.records.poll();
        return record == null ? new o1() : record;
    }

    public static class Pool {
        final ArrayDeque<o1> records = new ArrayDeque<>();

        public void c(o1 record) {
            records.offer(record);
        }
    }
}
