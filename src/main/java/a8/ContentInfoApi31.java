/*
 * Thin static wrappers around the platform ContentInfo.Builder. newBuilder creates the builder
 * from a clip and a source, and each setter passes its value straight to that builder, so callers
 * use newBuilder first.
 */
package a8;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * The API 31 helpers of androidx core's ContentInfoCompat, handed on to the platform.
 */
public final class ContentInfoApi31 {
    public static ContentInfo.Builder newBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    /**
     * Each setter changes only the builder instance it is given and returns nothing, so callers
     * keep their own reference to the builder.
     */
    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
