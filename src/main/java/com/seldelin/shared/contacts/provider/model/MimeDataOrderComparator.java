/*
 * Orders MimeData entries by the rank of their type in the owning MimeDataArray's typeOrder, lower
 * index first. Entries of equal rank compare as 0, so a stable sort leaves them in their current
 * order.
 */
package com.seldelin.shared.contacts.provider.model;

import java.util.Comparator;

public final class MimeDataOrderComparator implements Comparator
{
    public final MimeDataArray array;

    public MimeDataOrderComparator(MimeDataArray array)
    {
        this.array = array;
    }

    @Override
    public final int compare(Object a, Object b)
    {
        MimeData mimeData1 = (MimeData) a;
        MimeData mimeData2 = (MimeData) b;

        return Integer.compare(array.indexOfType(mimeData1.getType()), array.indexOfType(mimeData2.getType()));
    }
}
