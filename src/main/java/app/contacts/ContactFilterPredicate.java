/*
 * The mode fixed at construction decides both the element type expected and the test applied. The
 * tests are: a contact is starred, a file is a regular file, a string is a mobile number, or a
 * navigation item is enabled.
 */
package app.contacts;

import app.util.compat.CompatUtils;
import com.seldelin.shared.contacts.provider.model.Contact;
import com.seldelin.shared.navigation.NavigationItem;

import java.io.File;
import java.util.function.Predicate;

public final class ContactFilterPredicate implements Predicate {
    public final int mode;

    public ContactFilterPredicate(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean test(Object object) {
        // An element of the wrong type for the mode throws ClassCastException. Modes 2 and 3 run
        // the same check.
        switch (mode) {
            case 0:
                return ((Contact) object).starred;
            case 1:
                return ((File) object).isFile();
            case 2:
                return CompatUtils.isMobileNumber((String) object);
            case 3:
                return CompatUtils.isMobileNumber((String) object);
            default:
                return ((NavigationItem) object).enabled;
        }
    }
}
