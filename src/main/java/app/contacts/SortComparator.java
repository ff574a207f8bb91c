/*
 * Compares values under one of three modes fixed at construction. Contacts sort starred first,
 * then by normalized display name; byte arrays by length, then byte by byte; sort keys by
 * ascending type, then descending order. Elements must match the mode's type, or a
 * ClassCastException follows.
 */
package app.contacts;

import app.sort.ContactSortKey;
import app.text.StringUtils;
import com.seldelin.shared.contacts.provider.model.Contact;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object object1, Object object2) {
        switch (mode) {
            case 0:
                Contact contact1 = (Contact) object1;
                Contact contact2 = (Contact) object2;

                try {
                    if (contact1.starred && !contact2.starred)
                        return -1;
                    if (!contact1.starred && contact2.starred)
                        return 1;
                    // A null name on either side makes this call throw NullPointerException; two
                    // null names then compare as equal in the handler.
                    return contact1.getDisplayNameNormalized().compareTo(contact2.getDisplayNameNormalized());
                } catch (NullPointerException exc) {
                    // A null display name: named contacts go before unnamed ones
                    if (StringUtils.isNotEmpty(contact1.getDisplayNameNormalized()) && StringUtils.isNullOrEmpty(contact2.getDisplayNameNormalized()))
                        return -1;
                    if (StringUtils.isNullOrEmpty(contact1.getDisplayNameNormalized()) && StringUtils.isNotEmpty(contact2.getDisplayNameNormalized()))
                        return 1;
                    return 0;
                }
            case 1:
                final byte[] bytes1 = (byte[]) object1;
                final byte[] bytes2 = (byte[]) object2;
                // Length is checked first, so [9] sorts before [1, 2] even though its first byte
                // is larger; equal-length arrays compare signed bytes, so -1 comes before 1.
                if (bytes1.length == bytes2.length) {
                    for (int i = 0; i < bytes1.length; ++i) {
                        final byte byte1 = bytes1[i];
                        final byte byte2 = bytes2[i];
                        if (byte1 != byte2) {
                            return byte1 - byte2;
                        }
                    }
                    return 0;
                }
                return bytes1.length - bytes2.length;
            default:
                final ContactSortKey contactSortKey1 = (ContactSortKey) object1;
                final ContactSortKey contactSortKey2 = (ContactSortKey) object2;
                int type1 = contactSortKey1.type;
                int type2 = contactSortKey2.type;
                // Type 1 sorts before type 2 whatever the orders; with equal types, order 7 sorts
                // before order 2 because the arguments to Integer.compare are swapped.
                if (type1 < type2)
                    return -1;
                if (type1 > type2)
                    return 1;
                // Same type: higher order comes first
                return Integer.compare(contactSortKey2.order, contactSortKey1.order);
        }
    }
}
