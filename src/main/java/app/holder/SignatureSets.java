/*
 * Static access point that returns AppHelpers' emoji consistency set of int arrays.
 */
package app.holder;

import app.support.AppHelpers;

import java.util.Set;

public abstract class SignatureSets {
    public static Set<int[]> getHashSets() {
        return AppHelpers.getEmojiConsistencySet();
    }
}
