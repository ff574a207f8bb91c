/*
 * Holds one data row. Only value can change after construction, through setValue; the ids, mime
 * type, type, label and primary flag are fixed. isNotYetPersisted and hasSameIds compare the
 * stored ids, which lets callers tell new rows from rows already stored, and clone rebuilds a row
 * from its fields.
 */
package com.seldelin.shared.contacts.provider.model;

import java.io.Serializable;

/**
 * One data row of a contact (email, phone or postal address): its Data _ID, raw contact id, mime
 * type, type, value and type label. A data id of 0 means the row is not stored yet.
 */
public class MimeData implements Serializable
{
    private final long dataId;
    private final long rawContactId;
    private final String mimetype;
    private final int type;
    /**
     * This is the only field that is not final, so it is the only part of a row that editing
     * changes.
     */
    private String value;
    private final String label;
    private final boolean isPrimary;

    private static final long serialVersionUID = 4125337816034551771L;

    public MimeData(long dataId, long rawContactId, String mimetype, int type, String value, String label, boolean isPrimary)
    {
        this.dataId = dataId;
        this.rawContactId = rawContactId;
        this.mimetype = mimetype;
        this.type = type;
        this.value = value;
        this.label = label;
        this.isPrimary = isPrimary;
    }

    public long getDataId()
    {
        return dataId;
    }

    public long getRawContactId()
    {
        return rawContactId;
    }

    public String getMimetype()
    {
        return mimetype;
    }

    public int getType()
    {
        return type;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getLabel()
    {
        return label;
    }

    public boolean isPrimary()
    {
        return isPrimary;
    }

    public boolean isNotYetPersisted()
    {
        return dataId == 0;
    }

    public boolean hasSameIds(MimeData other)
    {
        // A null row gives false. Two unsaved rows on the same raw contact both have data id 0, so
        // they count as the same.
        return other != null && dataId == other.dataId && rawContactId == other.rawContactId;
    }

    @Override
    public MimeData clone()
    {
        // The copy is built field by field, so setValue on the clone leaves this row unchanged.
        return new MimeData(dataId, rawContactId, mimetype, type, value, label, isPrimary);
    }

    @Override
    public String toString()
    {
        return "MimeData{" + dataId + ", " + rawContactId + ", " + mimetype + ", " + type + ", '" + value + "'}";
    }
}
