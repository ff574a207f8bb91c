/*
 * Holds a fixed prefix and uses it in two ways: as a Filter it stops at a span equal to the prefix
 * and marks the state, and prefixedKey checks a key and puts the prefix in front of it.
 */
package app.holder;

import android.text.TextUtils;

public final class KeyPrefixFilter implements Filter {

    public final String prefix;

    /**
     * Kind 1 appends an underscore, so "user" becomes "user_"; any other kind keeps the value as
     * given.
     */
    public KeyPrefixFilter(String prefixVal, int kind) {
        switch (kind) {
            case 1:
                this.prefix = prefixVal.concat("_"); // same as "$prefixVal_"
                break;

            default:
                this.prefix = prefixVal;
                break;
        }
    }

    @Override
    public boolean filter(CharSequence sequence, int start, int end, FilterState state) {
        if (TextUtils.equals(sequence.subSequence(start, end), this.prefix)) {
            // Keeps the low two flag bits and sets bit 4, so flags 9 becomes 4|1 = 5. The method
            // returns false on a match and true otherwise.
            state.flags = 4 | state.flags & 3;
            return false;
        } else {
            return true;
        }
    }

    @Override
    public Object getResult() {
        return this;
    }

    public String prefixedKey(Object key) {
        String stringKey = key.toString();
        // Keys must be non-empty and made only of letters or digits, checked by code point so a
        // surrogate pair counts as one character; "a1" passes, while "a-1" and "" throw.
        boolean isValidString = stringKey != null && stringKey.length() != 0;
        if (isValidString) {
            int length = stringKey.length();
            int offset = 0;
            while(offset < length) {
                int codePoint = stringKey.codePointAt(offset);
                if (!Character.isLetterOrDigit(codePoint)) {
                    throw new IllegalArgumentException(androidx.activity.q_2.n("Invalid key: ", stringKey));
                }

                offset += Character.charCount(codePoint);
            }
            return this.prefix + key;
        } else {
            throw new IllegalArgumentException(androidx.activity.q_2.n("Invalid key: ", stringKey));
        }
    }
}
