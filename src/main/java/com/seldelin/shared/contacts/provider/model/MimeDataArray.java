/*
 * Holds the MimeData entries of one MIME type and keeps them ordered by a caller-given list of
 * type codes. The add and addAll overrides append through ArrayList and then re-sort the whole
 * list with MimeDataOrderComparator, which ranks each entry by where its type sits in typeOrder.
 * Types not listed sort after all listed ones. It also builds placeholder entries with a localized
 * type label, and picks a raw contact id, preferring primary entries.
 */
package com.seldelin.shared.contacts.provider.model;

import android.content.res.Resources;
import android.provider.ContactsContract;

import com.seldelin.shared.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Stream;

public class MimeDataArray extends ArrayList<MimeData>
{
    /**
     * Zero, used both for the numeric arguments of placeholder entries and as the start index in
     * indexOfType.
     */
    public static final int DEFAULT_VALUE = 0;
    private final String mimeType;
    /**
     * Ranking of type codes, where a lower index sorts earlier; typeOrder[0] is the type getFirst
     * uses for a placeholder.
     */
    private final int[] typeOrder;
    private final int typeOrderArrayLength;

    private static final long serialVersionUID = 2243808920732560952L;

    /**
     * typeOrder must be non-null because its length is read here, and getFirst needs it non-empty.
     */
    public MimeDataArray(String mimeType, int[] typeOrder)
    {
        this.mimeType = mimeType;
        this.typeOrder = typeOrder;
        typeOrderArrayLength = typeOrder.length;
    }

    @Override
    public boolean addAll(Collection<? extends MimeData> c)
    {
        // ArrayList sorting is stable, so entries of equal rank keep their insertion order; e.g.
        // with typeOrder {2, 1}, adding a type-2 entry to [type 1] gives [type 2, type 1].
        boolean changed = super.addAll(c);
        sort(new MimeDataOrderComparator(this));
        return changed;
    }

    public MimeData createMissingMimeData(final int type, final boolean isPrimary)
    {
        // Needs BaseApplication.instance to be set before the first call.
        Resources resources = BaseApplication.instance.getResources();
        String label = null;

        // the type label depends on the kind of data held by this array
        switch (mimeType)
        {
            case "vnd.android.cursor.item/email_v2":
                label = (String) ContactsContract.CommonDataKinds.Email.getTypeLabel(resources, type, null);
                break;
            case "vnd.android.cursor.item/postal-address_v2":
                label = (String) ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(resources, type, null);
                break;
            case "vnd.android.cursor.item/phone_v2":
                label = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, type, null);
                break;
            default:
                break;
        }

        // The two leading numeric arguments are DEFAULT_VALUE and the text argument is empty; the
        // entry is returned but not added to this list.
        return new MimeData(DEFAULT_VALUE, DEFAULT_VALUE, mimeType, type, "", label, isPrimary);
    }

    /**
     * Two passes: first any primary entry with a nonzero raw contact id, then any non-primary one;
     * 0 when neither exists. E.g. [primary id 0, secondary id 7] returns 7.
     */
    public long getBestExistingRawContactId()
    {
        for (MimeData mimeData : this)
            if (mimeData.isPrimary() && mimeData.getRawContactId() != 0)
                return mimeData.getRawContactId();
        for (MimeData mimeData : this)
            if (!mimeData.isPrimary() && mimeData.getRawContactId() != 0)
                return mimeData.getRawContactId();

        return 0;
    }

    /**
     * When the list is empty and a placeholder is asked for, a primary entry of the top-ranked
     * type is created and added, so this call can change the list.
     */
    public MimeData getFirst(final boolean shouldReturnMissingMimeData)
    {
        if (size() > 0)
            return get(0);
        else if (shouldReturnMissingMimeData)
        {
            MimeData mimeData = createMissingMimeData(typeOrder[0], true);
            add(mimeData);
            return mimeData;
        }
        else
            return null;
    }

    /**
     * Linear scan in which the first match wins if a type appears twice; e.g. typeOrder {2, 1, 3}
     * gives 2 for type 3 and Integer.MAX_VALUE for type 7.
     */
    public final int indexOfType(int type)
    {
        for (int i = DEFAULT_VALUE; i < typeOrderArrayLength; i++)
            if (type == typeOrder[i])
                return i;

        return Integer.MAX_VALUE;
    }

    @Override
    public Stream<MimeData> stream()
    {
        // Streams are not available on this list; iterate it directly instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString()
    {
        return "MimeDataArray{" +
                "mimeType='" + mimeType + '\'' +
                ", typeOrder=" + Arrays.toString(typeOrder) +
                ", typeOrderArrayLength=" + typeOrderArrayLength +
                '}';
    }

    @Override
    public MimeDataArray clone()
    {
        // The copy shares the same typeOrder array; each entry is cloned and added one at a time,
        // and every add re-sorts the copy.
        MimeDataArray clone = new MimeDataArray(mimeType, typeOrder);

        for (MimeData mimeData : this)
            clone.add(mimeData.clone());

        return clone;
    }

    @Override
    public void add(int index, MimeData element)
    {
        // Because the list is re-sorted right after the insert, the requested index does not
        // decide the final position.
        super.add(index, element);
        sort(new MimeDataOrderComparator(this));
    }

    @Override
    public boolean addAll(int index, Collection<? extends MimeData> c)
    {
        boolean changed = super.addAll(index, c);
        sort(new MimeDataOrderComparator(this));
        return changed;
    }

    @Override
    public boolean add(MimeData mimeData)
    {
        boolean changed = super.add(mimeData);
        sort(new MimeDataOrderComparator(this));
        return changed;
    }
}
