/*
 * Holds a serializable first, middle and last name together with a raw contact id and an
 * existsInDB flag. toString joins only the non-blank parts, in first-middle-last order, with
 * single spaces.
 */
package com.seldelin.shared.contacts.provider.model;

import app.text.StringUtils;

import java.io.Serializable;

public class StructuredName implements Serializable
{
    public long rawContactId;
    public String firstName, middleName, lastName;
    public boolean existsInDB;

    private static final long serialVersionUID = 3058000406796428509L;

    /**
     * The name parts start as empty strings rather than null.
     */
    public StructuredName()
    {
        firstName = "";
        middleName = "";
        lastName = "";
    }

    /**
     * After this call the three name parts are null.
     */
    public void destroy()
    {
        firstName = null;
        middleName = null;
        lastName = null;
    }

    @Override
    public String toString()
    {
        boolean isFirstNameEmpty = StringUtils.isBlank(firstName);
        boolean isMiddleNameEmpty = StringUtils.isBlank(middleName);
        boolean isLastNameEmpty = StringUtils.isBlank(lastName);

        // Blank parts are skipped so no double or trailing spaces appear; e.g. first "Ann", middle
        // " ", last "Lee" gives "Ann Lee".
        if (isFirstNameEmpty)
            if (isMiddleNameEmpty)
                if (isLastNameEmpty)
                    return "";
                else
                    return lastName;
            else if (isLastNameEmpty)
                return middleName;
            else
                return StringUtils.concatAll(middleName, " ", lastName);
        else if (isMiddleNameEmpty)
            if (isLastNameEmpty)
                return firstName;
            else
                return StringUtils.concatAll(firstName, " ", lastName);
        else if (isLastNameEmpty)
            return StringUtils.concatAll(firstName, " ", middleName);
        else
            return StringUtils.concatAll(firstName, " ", middleName, " ", lastName);
    }

    @Override
    public StructuredName clone()
    {
        // Field-by-field copy; the String references are shared, which does not link the two
        // objects because strings are immutable.
        StructuredName clone = new StructuredName();

        clone.rawContactId = rawContactId;
        clone.firstName = firstName;
        clone.middleName = middleName;
        clone.lastName = lastName;
        clone.existsInDB = existsInDB;

        return clone;
    }
}
