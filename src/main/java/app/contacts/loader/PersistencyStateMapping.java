/*
 * Maps each PersistencyState ordinal to a fixed case number, 1 to 4 in the order insert, update,
 * delete, unchanged; any other ordinal stays 0. Each assignment is guarded on its own, so a
 * missing constant leaves only its slot at zero.
 */
package app.contacts.loader;

import com.seldelin.contacts.fragments.model.PersistencyState;

public abstract class PersistencyStateMapping {
    public static final int[] CASE_BY_ORDINAL = new int[PersistencyState.values().length];

    static {
        try {
            CASE_BY_ORDINAL[PersistencyState.TO_INSERT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[PersistencyState.TO_UPDATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[PersistencyState.TO_DELETE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[PersistencyState.UNCHANGED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
