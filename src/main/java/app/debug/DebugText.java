package app.debug;

/**
 * Debug text of MultiHolder's loader manager copy.
 */
public final class DebugText {
    private DebugText() {
    }

    /** Appends "SimpleName{hash" for the object, or "null". */
    public static void appendClassTag(StringBuilder builder, Object object) {
        if (object == null) {
            builder.append("null");
            return;
        }
        builder.append(object.getClass().getSimpleName());
        builder.append('{');
        builder.append(Integer.toHexString(System.identityHashCode(object)));
    }
}
