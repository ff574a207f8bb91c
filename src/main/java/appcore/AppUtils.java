/*
 * Gathers static helpers used across the app. The largest part is a parser for SVG-style path
 * data: parsePathData splits the string at command letters using nextStart, getFloats pulls each
 * segment's numbers using extract, and createPath hands the resulting nodes to
 * PathNode.nodesToPath. The other helpers shrink an image file to a square bitmap whose PNG fits
 * in 800 KB, read values from this app's or the home app's "preferences.preferences" file, and
 * write to MediaStore or read contact photos. A few view, attribute and input-method helpers
 * remain. The class is abstract and declares instance lifecycle hooks for subclasses.
 */
package appcore;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.SeldelinBaseApps;
import com.seldelin.shared.io.format.Audio;
import com.seldelin.shared.io.format.Image;
import com.seldelin.shared.io.format.Video;
import com.facebook.drawee.generic.RoundingParams;

import app.crypto.AesCipher;
import app.display.BitmapHelper;
import media.MediaType;
import hierarchy.HierarchyBuilder;
import hierarchy.RoundingOptions;
import imaging.ImageOptions;
import prefs.PrefValues;
import scaletypes.ScaleTypes;
import scaling.ImageScaleType;
import storage.StorageDirs;
import io.util.IoUtils;
import vector.PathNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Utility class to hold methods that are publicly available to all
 * components of an app
 */
@SuppressWarnings({"WeakerAccess", "unused", "UnusedReturnValue"})
public abstract class AppUtils {

    public static Context applicationContext;

    public static Boolean cachedBoolean = null;

    public static final int ZERO = 0;

    // Returns a new array of exactly length floats. The first min(length, source.length) values
    // come from source, and any extra slots stay 0. getFloats uses it to trim its oversized
    // scratch array to the count of parsed numbers; for example, a 10-slot buffer holding 3 values
    // becomes a 3-element array. A negative length throws IllegalArgumentException.
    public static float[] copyFloats(float[] source, int length) {
        if (length < ZERO) {
            throw new IllegalArgumentException();
        }

        if (source.length < ZERO) {
            throw new ArrayIndexOutOfBoundsException();
        }

        float[] result = new float[length];
        System.arraycopy(source, ZERO, result, ZERO, Math.min(length, source.length));
        return result;
    }

    /**
     * @param pathString source path data
     * @return path elements
     */
    public static PathNode[] parsePathData(String pathString) {
        ArrayList<PathNode> list = new ArrayList<>();
        // start marks the first character of the current segment. end begins at 1 so the command
        // letter at index 0 is not taken as the next boundary. Each pass moves end to the next
        // command letter, turns the text between start and end into one node keyed by its first
        // character, then continues one past that letter. For example, "M1,2L3,4Z" yields the
        // segments "M1,2" and "L3,4" here, and "Z" below.
        int start = 0, end = 1;
        while (end < pathString.length()) {
            end = nextStart(pathString, end);
            String segment = pathString.substring(start, end).trim();
            if (!segment.isEmpty()) {
                float[] val = getFloats(segment);
                addNode(list, segment.charAt(0), val);
            }
            start = end;
            end++;
        }
        // When the string ends with a lone command letter, like the trailing "Z" above, the loop
        // exits with start on it and end one past it, so it is added here with no numbers. When
        // the last segment ran to the end of the string, start equals the length and nothing is
        // added. An empty string gives an empty array.
        if ((end - start) == 1 && start < pathString.length()) {
            addNode(list, pathString.charAt(start), new float[0]);
        }
        return list.toArray(new PathNode[0]);
    }

    /**
     * Creates a Path from the given path data
     *
     * @param pathString source path data
     * @return path
     */
    public static Path createPath(String pathString) {
        // Parsing happens outside the try, so getFloats errors propagate as getFloats wrapped
        // them. Only RuntimeExceptions from nodesToPath are rewrapped here, with the whole path
        // string in the message.
        Path path = new Path();
        PathNode[] nodes = parsePathData(pathString);
        try {
            PathNode.nodesToPath(nodes, path);
        } catch (RuntimeException e) {
            throw new RuntimeException("Error in parsing " + pathString, e);
        }
        return path;
    }

    // Returns the index of the first ASCII letter at or after end, or s.length() if there is none.
    // The product (c - 'A') * (c - 'Z') <= 0 holds exactly when c lies between 'A' and 'Z'
    // inclusive, and likewise for lowercase. 'e' and 'E' are excluded because they mark exponents
    // inside numbers such as 1e-3.
    private static int nextStart(String s, int end) {
        char c;
        while (end < s.length()) {
            c = s.charAt(end);
            // Note that 'e' or 'E' are numbers.
            if ((((c - 'A') * (c - 'Z') <= 0) || ((c - 'a') * (c - 'z') <= 0))
                    && c != 'e'
                    && c != 'E') {
                return end;
            }
            end++;
        }
        return end;
    }

    // Parses the numbers after the command letter at index 0, so scanning starts at index 1. A "z"
    // or "Z" segment closes the path and takes no numbers. The scratch array has one slot per
    // character, which is always enough because each number uses at least one character. For
    // example, "L10-5.5.5" gives 10, -5.5 and .5: the '-' and the second '.' each end the previous
    // number but begin the next one.
    private static float[] getFloats(String s) {
        if (s.charAt(0) == 'z' || s.charAt(0) == 'Z') {
            return new float[0];
        }
        try {
            float[] results = new float[s.length()];
            int count = 0;
            int startPosition = 1;
            int endPosition;

            ExtractFloatResult result;
            int totalLength = s.length();

            // The startPosition should always be the first character of the
            // current number, and endPosition is the character after the current
            // number.
            while (startPosition < totalLength) {
                result = extract(s, startPosition);
                endPosition = result.endPosition;

                if (startPosition < endPosition) {
                    // Two separators in a row, as in "1, 2", give an empty span, which is skipped
                    // rather than parsed.
                    results[count++] = Float.parseFloat(
                            s.substring(startPosition, endPosition));
                }

                // A '-' or a second '.' belongs to the next number, so the scan restarts on that
                // character. A space or comma is consumed by stepping one past it.
                if (result.endWithNegOrDot) {
                    // Keep the '-' or '.' sign with next number.
                    startPosition = endPosition;
                } else {
                    startPosition = endPosition + 1;
                }
            }
            return copyFloats(results, count);
        } catch (NumberFormatException e) {
            // A malformed number is rethrown with the whole segment in the message.
            throw new RuntimeException("error in parsing \"" + s + "\"", e);
        }
    }

    /**
     * Adds a path data node
     *
     * @param list        target path data nodes
     * @param cmd         cmd
     * @param floatParams float params
     */
    private static void addNode(ArrayList<PathNode> list, char cmd, float[] floatParams) {
        list.add(new PathNode(cmd, floatParams));
    }

    // Builds a new array of the same length, where each element is a new PathNode made by the copy
    // constructor from the matching source node. An empty source gives an empty array.
    public static PathNode[] copyPathData(PathNode[] source) {
        PathNode[] copyOfNodeArray = new PathNode[source.length];
        for (int i = 0; i < source.length; i++) {
            copyOfNodeArray[i] = new PathNode(source[i]);
        }
        return copyOfNodeArray;
    }

    // Scans from start and returns the index just past the current number, with a flag saying
    // whether the stopping character begins the next number. The scan stops at the first space,
    // comma, non-leading '-' or second '.', or at s.length(). A '-' at start is the number's own
    // sign, and a '-' right after 'e' or 'E' is an exponent sign, so neither splits. For example,
    // "2e-3,4" scanned from index 0 stops at the comma, index 4.
    private static ExtractFloatResult extract(String s, int start) {
        // Now looking for ' ', ',', '.' or '-' from the start.
        int currentIndex = start;
        boolean endWithNegOrDot = false;
        boolean foundDot = false;
        boolean isExponential = false;

        boolean isContinue = false;
        for (; currentIndex < s.length(); currentIndex++) {
            // isExponential is reset on every character, so isPrevExponential is true only for the
            // character directly after an 'e' or 'E'.
            boolean isPrevExponential = isExponential;
            isExponential = false;
            switch (s.charAt(currentIndex)) {
                case ' ':
                case ',':
                    isContinue = true;
                    break;
                case '-':
                    // The negative sign following a 'e' or 'E' is not a separator.
                    if (currentIndex != start && !isPrevExponential) {
                        endWithNegOrDot = true;
                        isContinue = true;
                    }
                    break;
                case '.':
                    if (!foundDot) {
                        // This is the first '.' encountered.
                        foundDot = true;
                    } else {
                        // This is a second '.'
                        endWithNegOrDot = true;
                        isContinue = true;
                    }
                    break;
                case 'e':
                case 'E':
                    isExponential = true;
                    break;
            }
            if (isContinue) {
                break;
            }
        }
        return new ExtractFloatResult(currentIndex, endWithNegOrDot);
    }

    // Maps EXIF orientation constants to 90, 180 or 270 degrees. Every other value, including the
    // flipped and transposed orientations and unknown values, returns 0.
    public static final int getExifRotation(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            case ExifInterface.ORIENTATION_UNDEFINED:
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
        }
        return 0;
    }

    /**
     * Decodes the file and scales it down to a square bitmap whose PNG encoding fits in 800 KB
     *
     * @param targetFile the target file
     * @return a resized bitmap
     */
    public static Bitmap decodeScaledBitmap(File targetFile) {
        // The value is not used
        ImageOptions defaultOptions = BitmapHelper.defaultOptions;
        // Side length in pixels of the square result. It also sets the subsampling factor, and the
        // size loop below lowers it by 50 on each retry.
        int targetSize = 400;
        Bitmap scaledBitmap = null;
        Bitmap originalBitmap;

        FileInputStream fis = null;
        try {
            final BitmapFactory.Options dimBounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels. That pass
            // consumes the stream, so the stream is closed here and reopened for the real decode.
            dimBounds.inJustDecodeBounds = true;
            fis = new FileInputStream(targetFile);
            BitmapFactory.decodeStream(fis, null, dimBounds);
            IoUtils.closeQuietly(fis);

            BitmapFactory.Options dimOpts = new BitmapFactory.Options();
            dimOpts.inTempStorage = new byte[16384];
            int scaledSize = dimBounds.outHeight;
            int scaledWidth = dimBounds.outWidth;
            // Each dimension is divided by the target and rounded, and the smaller factor is used
            // so neither side falls far below the target. For example, a 4000x3000 image gives 10
            // and 8, so inSampleSize is 8 and the decode is about 500x375. A factor below 1, as
            // for images under 200 px, is treated by BitmapFactory as 1.
            int hScale = Math.round((float) scaledSize / (float) targetSize);
            int wScale = Math.round((float) scaledWidth / (float) targetSize);
            int scale = hScale >= wScale ? wScale : hScale;
            dimOpts.inSampleSize = scale;
            dimOpts.inPurgeable = true;
            dimOpts.inDither = true;
            dimOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            fis = new FileInputStream(targetFile);
            originalBitmap = BitmapFactory.decodeStream(fis, null, dimOpts);

            // scaleAndCropBitmap may return its input. The original is recycled only when a
            // different bitmap came back, so the result is never recycled here.
            scaledBitmap = BitmapHelper.scaleAndCropBitmap(originalBitmap);
            if (!(originalBitmap == scaledBitmap)) {
                BitmapHelper.recycleInBackground(originalBitmap);
            }
        } catch (Exception ignored) {
            scaledBitmap = null;
        } finally {
            IoUtils.closeQuietly(fis);
        }
        if (scaledBitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Each pass scales to a targetSize square and encodes it as PNG, keeping it once the
        // encoding is at most 819200 bytes (800 KB). Otherwise the side shrinks by 50 and the loop
        // retries with a fresh stream; for example, if 400 px encodes to 900 KB, 350 px is tried
        // next. Only the bitmap is returned, and the PNG bytes are discarded.
        while (true) {
            Bitmap bmp
                    = Bitmap.createScaledBitmap(scaledBitmap, targetSize, targetSize, false);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            int byteCount = baos.size();

            if (byteCount > 800 * 1024) {
                if (targetSize > 0) {
                    targetSize -= 50;
                    bmp.recycle();
                    try {
                        baos.close();
                    } catch (IOException ignored) {
                    }
                    baos = new ByteArrayOutputStream();
                } else {
                    break;
                }
            } else {
                try {
                    baos.close();
                } catch (IOException ignored) {
                }
                return bmp;
            }
        }
        return null;
    }

    // Searches only inside view's children. Each direct child's findViewById covers that child and
    // its descendants, and the first match in child order wins. view itself is never matched, and
    // a view that is not a ViewGroup yields null.
    public static View findViewByIdRecursively(int id, View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            final int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                View recursive = child.findViewById(id);
                if (recursive != null) {
                    return recursive;
                }
            }
        }
        return null;
    }

    // Same lookup as findViewByIdRecursively, so view itself is not matched here either.
    public static View findChildViewById(int id, View view) {
        return findViewByIdRecursively(id, view);
    }

    // Reads the int stored under "PREF_021". When BaseApplication.instance.isHomeApp() is true,
    // the value comes from this app's preferences. Otherwise the PrefValues cache under
    // storedIntKey is tried first, then the home app's preferences, then PrefValues.defaultValue.
    // A value read from the home preferences is returned without being put into that cache. Any
    // exception yields PrefValues.fallbackValue.
    public static int getStoredInt() {
        try {
            if (BaseApplication.instance.isHomeApp()) {
                return getPreferences().getInt("PREF_021", PrefValues.defaultValue);
            }
            Integer ret = PrefValues.defaultValue;
            Integer cache = PrefValues.lookup(PrefValues.storedIntKey);
            if (cache != null) {
                return cache;
            }
            SharedPreferences preferences = getHomePreferences();
            if (preferences != null) {
                cache = preferences.getInt("PREF_021", ret);
            }
            if (cache != null) {
                return cache;
            }
            return ret;
        } catch (Exception exception) {
        }
        return PrefValues.fallbackValue;
    }

    // Returns the value stored under "PREF_P_025", decrypted with the AesCipher from
    // AesCipher.provider. Returns null when the key is absent or empty. Returns null when any step
    // throws, and the exception is logged through BaseApplication.logException.
    public static String getEncryptedString() {
        try {
            if (getPreferences().contains("PREF_P_025")) {
                String encrypted = getPreferences().getString("PREF_P_025", null);
                if (!TextUtils.isEmpty(encrypted)) {
                    return ((AesCipher) AesCipher.provider.get()).decrypt(encrypted);
                }
            }
        } catch (Exception ex) {
            BaseApplication.logException(ex, "getAppEncryptedString");
        }
        return null;
    }

    // Opens this app's private file "preferences.preferences". getHomePreferences opens the file
    // of the same name in the home app's package, which lets getStoredInt read the same key from
    // either app.
    public static SharedPreferences getPreferences() {
        return BaseApplication.instance
                .getSharedPreferences("preferences"
                        + ".preferences", Context.MODE_PRIVATE);
    }

    // A resource id of 0 means the attribute holds no resource, and null is returned.
    public static Drawable getDrawableAttr(Context context, TypedArray array, int index) {
        int id = array.getResourceId(index, 0);
        return id == 0 ? null : context.getDrawable(id);
    }

    // Creates a Context for the home app's package, with CONTEXT_INCLUDE_CODE and
    // CONTEXT_IGNORE_SECURITY set, and opens that package's preference file. Returns null if the
    // package can't be resolved or anything else throws.
    public static SharedPreferences getHomePreferences() {
        try {
            Context homeContext
                    = BaseApplication.instance.createPackageContext(SeldelinBaseApps.HOME.getPackageName(),
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences prefs = homeContext
                    .getSharedPreferences("preferences.preferences",
                            Context.MODE_PRIVATE
                    );
            return prefs;
        } catch (Exception ex) {
            return null;
        }
    }

    // On first use, gives the builder a RoundingOptions with BITMAP_ONLY rounding and every other
    // field zeroed, null or off. Later calls return the existing object untouched, so every caller
    // shares and can change the same instance.
    public static RoundingOptions getOrCreateRoundingParams(HierarchyBuilder builder) {
        if (builder.roundingParams == null) {
            RoundingOptions params = new RoundingOptions();
            params.roundingMethod = RoundingParams.RoundingMethod.BITMAP_ONLY;
            params.roundAsCircle = false;
            params.cornersRadii = null;
            params.overlayColor = 0;
            params.borderWidth = 0.0F;
            params.borderColor = 0;
            params.padding = 0.0F;
            builder.roundingParams = params;
        }
        return builder.roundingParams;
    }

    // Maps the attribute's integer value to a ScaleTypes constant, with -1 meaning explicitly
    // none, which returns null. The read default of -2 falls to the default branch, so a missing
    // attribute throws, as does any unknown value.
    public static ImageScaleType getScaleTypeFromXml(TypedArray typedArray, int attr) {
        switch (typedArray.getInt(attr, -2)) {
            case -1:
                return null;
            case 0:
                return ScaleTypes.FIT_XY;
            case 1:
                return ScaleTypes.FIT_START;
            case 2:
                return ScaleTypes.FIT_CENTER;
            case 3:
                return ScaleTypes.FIT_END;
            case 4:
                return ScaleTypes.CENTER;
            case 5:
                return ScaleTypes.CENTER_INSIDE;
            case 6:
                return ScaleTypes.CENTER_CROP;
            case 7:
                return ScaleTypes.FOCUS_CROP;
            case 8:
                return ScaleTypes.FIT_BOTTOM_START;
            default:
                throw new RuntimeException("XML attribute not specified!");
        }
    }

    // Returns the first run of consecutive frame lines from t's printed trace. A line counts as a
    // frame when "at" appears with only whitespace before it. Lines before the first frame, such
    // as the exception message, are skipped. The scan stops at the first non-frame line after
    // frames began, so a "Caused by" section is left out. A null t gives an empty list.
    public static ArrayList<String> getStackTraceLines(Throwable t) {
        String stackTraceStr = "";
        if (t != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter, true);
            t.printStackTrace(printWriter);
            stackTraceStr = stringWriter.toString();
        }

        String newLineStr = System.lineSeparator();
        StringTokenizer lines = new StringTokenizer(stackTraceStr,
                newLineStr);

        String atToken = "at";
        int start = -1;

        boolean foundAtLeastOnce = false;
        ArrayList<String> linesArr = new ArrayList<>();
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();

            start = line.indexOf(atToken);
            if (start != -1) {
                String firstHalf = line.substring(0, start);
                if (firstHalf.trim().isEmpty()) {
                    linesArr.add(line);
                    foundAtLeastOnce = true;
                    continue;
                }
            }

            if (foundAtLeastOnce) {
                break;
            }
        }
        return linesArr;
    }

    // Opens sourceUri through the ContentResolver, delegates to saveStreamToMediaStore, and closes
    // the input stream afterwards. An IOException while opening returns null.
    public static Uri saveUriToMediaStore(
            final Context context, Uri sourceUri, String fileName,
            final String mimeType)
    {
        InputStream source = null;

        try {
            source = context.getContentResolver().openInputStream(sourceUri);
            return saveStreamToMediaStore(context, source, fileName, mimeType);
        } catch (IOException ex) {
        } finally {
            IoUtils.closeQuietly(source);
        }
        return null;
    }

    // Inserts a MediaStore row with the given display name and MIME type into the collection
    // chosen from the MIME type. It then copies source into that row through a truncating "wt"
    // descriptor and returns the row's Uri. Every failure path returns null. source is not closed
    // here.
    public static Uri saveStreamToMediaStore(
            final Context context, InputStream source, String fileName,
            final String mimeType)
    {
        FileOutputStream target = null;
        ParcelFileDescriptor fileDescriptor = null;
        Uri uri = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

            // IS_PENDING exists only from Android Q. While it is 1, the new item stays hidden from
            // other apps until the copy completes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
            }

            MediaType mediaType = null;
            try {
                mediaType =
                        app.media.AppUtils.getMediaTypeForMime(mimeType);
                uri = context.getContentResolver().insert(
                        app.media.AppUtils.getMediaUri(mediaType),
                        contentValues);
            } catch (Exception ex) {
                // If the plain insert throws, it is retried with an explicit DATA path in a
                // directory chosen by media type, creating that directory first. If the media-type
                // lookup itself failed, mediaType is null and no branch matches, so uri stays null
                // and the method returns null.
                if (mediaType instanceof Image) {
                    File pictures = StorageDirs.imageDir;
                    if (!pictures.exists()) {
                        pictures.mkdirs();
                    }

                    contentValues.put(MediaStore.MediaColumns.DATA, new File(pictures, fileName).getAbsolutePath());
                    uri = context.getContentResolver().insert(
                            app.media.AppUtils.getMediaUri(mediaType),
                            contentValues);
                } else if (mediaType instanceof Audio) {
                    File directory = StorageDirs.audioDir;
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }

                    contentValues.put(MediaStore.MediaColumns.DATA, new File(directory, fileName).getAbsolutePath());
                    uri = context.getContentResolver().insert(
                            app.media.AppUtils.getMediaUri(mediaType),
                            contentValues);
                } else if (mediaType instanceof Video) {
                    File directory = StorageDirs.directory;
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    contentValues.put(MediaStore.MediaColumns.DATA, new File(directory, fileName).getAbsolutePath());
                    uri = context.getContentResolver().insert(
                            app.media.AppUtils.getMediaUri(mediaType),
                            contentValues);
                }
            }

            // The body runs at most once, because every path through it returns.
            while (uri != null) {
                try {
                    fileDescriptor = context.getContentResolver().
                            openFileDescriptor(uri, "wt");
                    FileDescriptor descriptor = fileDescriptor.getFileDescriptor();
                    target = new FileOutputStream(descriptor);
                    try {
                        IoUtils.copyStream(source, target);
                    } catch (Exception ex) {
                        return null;
                    }
                    try {
                        // Clearing IS_PENDING makes the finished item visible. If this update
                        // throws, null is returned even though the data was already written.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            contentValues.clear();
                            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                            context.getContentResolver().update(uri, contentValues, null, null);
                        }
                    } catch (Exception ex) {
                        return null;
                    }
                    return uri;
                } catch (Exception ex) {
                    return null;
                }
            }
            // The value is not used
            int bufferSize = IoUtils.bufferSize;
        } catch (Exception ex) {
            return null;
        } finally {
            // The descriptor and its output stream are closed on every exit, including the early
            // returns inside the loop.
            IoUtils.closeQuietly(fileDescriptor);
            IoUtils.closeQuietly(target);
        }
        return uri;
    }

    private static class ExtractFloatResult {
        private int endPosition;
        private boolean endWithNegOrDot;

        ExtractFloatResult(int endPosition, boolean endWithNegOrDot) {
            this.endPosition = endPosition;
            this.endWithNegOrDot = endWithNegOrDot;
        }

    }

    // True unless the editor's input type is InputType.TYPE_NULL.
    public static boolean hasInputType(EditText editText) {
        return editText.getInputType() != InputType.TYPE_NULL;
    }

    public static void updateEditorInfo(EditorInfo outAttrs, InputConnection ic, TextView exTextView) {
        if (ic == null) {
            // Nothing to do
        } else {
            if (outAttrs.hintText == null) {
                Object parent = exTextView.getParent();
                while (parent instanceof View) {
                    parent = ((View) parent).getParent();
                }
            }
        }
    }

    // Opens the contact's full-size display photo for reading. Returns null when the descriptor is
    // null, or when the contact has no such photo, in which case the FileNotFoundException is
    // swallowed without logging. Any other error is logged and also returns null.
    public static FileInputStream openContactPhoto(long contactId) {
        try {
            AssetFileDescriptor fd = BaseApplication.instance
                    .getContentResolver()
                    .openAssetFileDescriptor(
                            Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
                                    ContactsContract.Contacts.Photo.DISPLAY_PHOTO),
                            "r");
            if (fd != null) {
                return fd.createInputStream();
            }
        } catch (FileNotFoundException e) {
        } catch (Exception ex) {
            BaseApplication.logError("ContactPhotoHelper.openDisplayPhoto", ex);
        }
        return null;
    }

    // Queries the PHOTO column of the contact's photo sub-directory and wraps the blob in a
    // stream. Returns null when no cursor comes back, the cursor is empty or the blob is null.
    // Unlike openContactPhoto, exceptions from the query propagate, though the cursor is still
    // closed.
    public static ByteArrayInputStream getContactPhotoBytes(long contactId) {
        Cursor cursor = null;
        try {
            cursor = BaseApplication.instance
                    .getContentResolver().query(
                            Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
                                    ContactsContract.Contacts.Photo.CONTENT_DIRECTORY),
                            new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
                            null,
                            null,
                            null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data == null) {
                    return null;
                }
                return new ByteArrayInputStream(data);
            }
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return null;
    }

    // Stores the text before the cursor, plus the selection head and end, in editorInfo.extras
    // under the androidx EditorInfoCompat key strings, creating extras if it is missing. The text
    // is copied into a SpannableStringBuilder, so later edits to the caller's text don't change
    // what is stored. A null text stores null under the text key.
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence textBeforeCursor,
                                          int selectionHead, int selectionTail) {
        if (editorInfo.extras == null) editorInfo.extras = new Bundle();
        final SpannableStringBuilder ssb =
                textBeforeCursor != null ? new SpannableStringBuilder(textBeforeCursor) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", ssb);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionTail);
    }

    public void refresh(boolean enabled) {}

    // Abstract lifecycle hooks that every concrete subclass must implement. None of the static
    // helpers here call them.
    public abstract void activate();

    public abstract void update(boolean state);

    public abstract void deactivate();

}
