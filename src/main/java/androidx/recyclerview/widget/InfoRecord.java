package androidx.recyclerview.widget;

import java.util.ArrayDeque;

/**
 * Stand-in for ViewInfoStore.InfoRecord (a library internal that only MultiHolder's copy
 * reaches): flags, pre- and post-layout info, and a pool of spare records.
 */
public class InfoRecord {
    public static final Pool sPool = new Pool();
    public int flags;
    public Size preInfo;
    public Size postInfo;

    public static InfoRecord obtain() {
        InfoRecord record = sPool.records.poll();
        return record == null ? new InfoRecord() : record;
    }

    public static class Pool {
        final ArrayDeque<InfoRecord> records = new ArrayDeque<>();

        public void release(InfoRecord record) {
            records.offer(record);
        }
    }
}
