package androidx.activity;

/**
 * Shared string helpers of the compiled libraries.
 */
public final class q_2 {

    private q_2() {
    }

    /** prefix followed by the number. */
    public static String e(int value, String prefix) {
        return prefix + value;
    }

    public static String n(String first, String second) {
        return first + second;
    }

    /** The text followed by the suffix (LicenseResultReceiver's code names). */
    public static String h(String text, String suffix) {
        return text + suffix;
    }

    public static String i(String first, String second, String third) {
        return first + second + third;
    }

    /** The entry at index is not of the type the caller expected (SHELL-B, CallbackAdapter). */
    public static RuntimeException b(int index, java.util.List<?> entries) {
        return new ClassCastException(String.valueOf(entries.get(index)));
    }

    /** The element n places from the end: d(1, list) is the last one. */
    public static Object d(int n, java.util.List list) {
        return list.get(list.size() - n);
    }

    /** The failure of the iterator's next element. */
    public static Throwable c(java.util.Iterator iterator) {
        Object next = iterator.next();
        return next instanceof Throwable ? (Throwable) next : new IllegalStateException(String.valueOf(next));
    }
}
