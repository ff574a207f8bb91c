/*
 * Static helpers used across the app: argument checks, layering, tinting and colour extraction for
 * drawables, checked-state arrays, batched contact-data operations, outline clipping chosen by
 * platform level, trimmed text, byte-prefix matching and style-attribute lookup. The methods are
 * independent and called directly on the class. The only static state they read or write is the
 * pair of dynamite fields, which getDynamiteClassLoader fills lazily under the class lock and
 * reuses on later calls.
 */
package app.support;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import app.contacts.loader.ActionConsumer;
import app.contacts.loader.ContactLoader;
import app.contacts.loader.CountExtractor;
import app.contacts.loader.SelectionCombiner;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.contacts.provider.model.Contact;
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import outline.OutlineCompat;
import outline.OutlineCompatApi30;
import sync.SyncSettingsRegistry;
import text.TextFormatter;

public abstract class AppHelpers {
    public static ScheduledExecutorService scheduledExecutor;
    public static AnimatedFactoryV2Impl animatedFactory;
    public static boolean isEnabled;

    /**
     * Written only by getDynamiteClassLoader: the thread it found or started, and the context
     * class loader read from it. Both stay null when the search fails.
     */
    public static Thread dynamiteLoaderThread;
    public static ClassLoader dynamiteClassLoader;

    public AppHelpers() {
    }

    /**
     * The message comes first here, unlike requireNonNull, where it comes second.
     */
    public static void requireTrue(String errorMessage, boolean condition) {
		if (!condition) {
			throw new IllegalArgumentException(errorMessage);
		}
	}

    public static void requireNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static void requireNonNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
    public void onCleared() {
    }

    public void onFabBound(FloatingActionButton fab){
    }

    /**
     * Centres overlay over base. If either is null, the other is returned as is. A size of
     * -1 takes the intrinsic size of overlay, or of base when that is also -1.
     */
    public static Drawable composeLayers(Drawable base, Drawable overlay, int width, int height) {
        if (base == null) {
            return overlay;
        }
        if (overlay == null) {
            return base;
        }
        if (width == -1) {
            width = overlay.getIntrinsicWidth();
            if (width == -1) {
                width = base.getIntrinsicWidth();
            }
        }
        if (height == -1) {
            height = overlay.getIntrinsicHeight();
            if (height == -1) {
                height = base.getIntrinsicHeight();
            }
        }
        // An overlay larger than the base is shrunk to fit inside it, keeping the overlay's aspect
        // ratio. With a 100x50 base and a 300x100 request, aspectRatio=3 is at least 2, so the
        // result is 100x33. A 200x200 request gives aspectRatio=1, so the result is 50x50.
        if (width > base.getIntrinsicWidth() || height > base.getIntrinsicHeight()) {
            float aspectRatio = (float) width / height;
            if (aspectRatio >= (float) base.getIntrinsicWidth() / base.getIntrinsicHeight()) {
                width = base.getIntrinsicWidth();
                height = (int) (width / aspectRatio);
            } else {
                height = base.getIntrinsicHeight();
                width = (int) (height * aspectRatio);
            }
        }
        // Layer 0, the base, fills the drawable's bounds. Only layer 1, the overlay, takes the
        // computed size and is centred within them.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{base, overlay});
        layerDrawable.setLayerSize(1, width, height);
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
        return layerDrawable;
    }

    /**
     * An int[] is widened element by element into a new long[], so {1, -2} becomes {1L, -2L}. A
     * long[] is returned as the same instance, and null or any other type gives null.
     */
    public static long[] toLongArray(Serializable serializable) {
        if (serializable instanceof int[]) {
            int[] ints = (int[]) serializable;
            long[] longs = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                longs[i] = ints[i];
            }
            return longs;
        } else if (serializable instanceof long[]) {
            return (long[]) serializable;
        } else {
            return null;
        }
    }

    /**
     * A null drawable gives null. With a null colour list the same drawable comes back without
     * being mutated.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        if (colorStateList != null) {
            // Mutate before tinting so other drawables loaded from the same resource keep their
            // state. The list and the mode are only applied when a colour list is given.
            drawable = drawable.mutate();
            drawable.setTintList(colorStateList);
            if (mode != null) {
                drawable.setTintMode(mode);
            }
        }
        return drawable;
    }

    /**
     * Loads the contact again by id and hands each id in its rawContactIdsForGoogleAccount list to
     * an ActionConsumer that shares the operations list. It then applies that list as one batch
     * against the contacts authority. Returns false for a null contact, for any exception while
     * loading or applying, and when the reduced result is not above zero.
     */
    public static boolean removeGoogleAccountContact(final Contact contact) {
        if (contact == null) {
            return false;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            ContactLoader.loadContact(contact.contactId).rawContactIdsForGoogleAccount.stream().forEach(new ActionConsumer(0, operations));
            // Results are mapped through CountExtractor and combined with SelectionCombiner. An
            // empty result array reduces to nothing and orElse turns that into 0, so an empty
            // batch returns false. Sync settings are refreshed only after a positive value.
            if (((Integer) Arrays.stream(BaseApplication.instance.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations)).map(new CountExtractor()).reduce(new SelectionCombiner(0)).orElse(0)) > 0) {
                SyncSettingsRegistry.refresh(false);
                return true;
            }
        } catch (Exception e) {
            // the contact stays
        } finally {
            // Runs on every path, including after an exception, so the built operations are not
            // kept.
            operations.clear();
        }
        return false;
    }

    /**
     * The scan stops at the first element that is either state_checked or 0. If it is
     * state_checked, the input itself is returned. If it is 0, a copy with that slot set is
     * returned, so {a, 0, 0} becomes {a, checked, 0}. With neither present, the array is copied
     * one longer, so {a, b} becomes {a, b, checked}. The input is never modified.
     */
    public static int[] withCheckedState(int[] states) {
        for (int i = 0; i < states.length; i++) {
            int state = states[i];
            if (state == android.R.attr.state_checked) {
                return states;
            }
            if (state == 0) {
                int[] clone = states.clone();
                clone[i] = android.R.attr.state_checked;
                return clone;
            }
        }
        int[] result = Arrays.copyOf(states, states.length + 1);
        result[states.length] = android.R.attr.state_checked;
        return result;
    }

    /**
     * A ColorDrawable becomes a single-colour list. ColorStateListDrawable exists only from API
     * 29, so the version check comes before the instanceof. Anything else, including null, gives
     * null.
     */
    public static ColorStateList colorStateListOf(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        if (Build.VERSION.SDK_INT >= 29 && drawable instanceof ColorStateListDrawable) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        }
        return null;
    }

    public static Drawable loadDrawable(Context context, int res) {
        return AppCompatResources.getDrawable(context, res);
    }

    @SuppressWarnings("unchecked")
    public static Set<int[]> getEmojiConsistencySet() {
        // The platform class and method are looked up by name. On a release without them, the
        // lookup throws and the catch below yields an empty set instead of failing.
        try {
            //get method
            Method method = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet");
            //static call, skip instance
            Object object = method.invoke(null);
            //if null, return and empty set
            if (object == null) return Collections.emptySet();
            Set<int[]> set = (Set<int[]>) object;
            // any element that is not an int[] makes the whole set unusable
            for (Object element : set) {
                if (!(element instanceof int[])) {
                    return Collections.emptySet();
                }
            }
            return set;
        } catch (Throwable ignore) {
        }
        return Collections.emptySet();
    }

    /**
     * Only appends the request, and nothing is deleted until the list is applied as a batch. The
     * Data row is matched by its _id, which is passed as a bound selection argument.
     */
    public static void addDeleteOperation(ArrayList<ContentProviderOperation> operations, long dataId) {
        operations.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection("_id=?", new String[]{String.valueOf(dataId)}).build());
    }

    /**
     * From API 30 any path is set. On API 29, a path that OutlineCompat rejects with
     * IllegalArgumentException is ignored. Below 29, only convex paths are passed on, and any
     * other path leaves the outline as it was.
     */
    public static void clipOutline(Outline outline, Path path) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 30) {
            OutlineCompatApi30.setPath(outline, path);
        } else if (sdkInt >= 29) {
            try {
                OutlineCompat.setPath(outline, path);
            } catch (IllegalArgumentException unused) {
            }
        } else if (path.isConvex()) {
            OutlineCompat.setPath(outline, path);
        }
    }

    /**
     * Null and empty text are set unchanged. Any other text is trimmed before formatting, so text
     * of only spaces reaches TextFormatter as an empty string.
     */
    public static void setTrimmedText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText(TextFormatter.format(text.trim()));
        }
    }

    public static boolean startsWith(byte[] bytes, byte[] prefix) {
        // bytes must be non-null. A null prefix or one longer than bytes gives false, and an empty
        // prefix gives true.
        if (prefix != null && bytes.length >= prefix.length) {
            for (int i = 0; i < prefix.length; i++) {
                if (bytes[i] != prefix[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Resolves attr against the Animation_Activity style and returns its resource id, or -1 when
     * no resource id is found there. The TypedArray is recycled before returning, as the framework
     * requires.
     */
    public static int getResourceIdFromAttr(Context context, int attr) {
        int result;
        TypedArray attributes = context.obtainStyledAttributes(android.R.style.Animation_Activity,
                new int[]{attr});
        result = attributes.getResourceId(0, -1);
        attributes.recycle();
        return result;
    }

    /**
     * Returns the cached loader when one is set. Otherwise, if no thread is recorded yet, it takes
     * the main thread's group and finds or creates a child group named dynamiteLoader. In that
     * group it finds a thread named GmsDynamite or starts a new DynamiteThread. A missing parent
     * group or a SecurityException leaves the thread null, and null is returned. Once a thread is
     * recorded, later calls skip the search and only read its context class loader again, so a
     * null read is retried on the next call.
     */
    public static synchronized ClassLoader getDynamiteClassLoader() {
        if (dynamiteClassLoader == null) {
            if (dynamiteLoaderThread == null) {
                Thread thread = null;
                ThreadGroup parent = Looper.getMainLooper().getThread().getThreadGroup();
                if (parent == null) {
                    thread = null;
                } else {
                    synchronized (Void.class) {
                        try {
                            ThreadGroup[] groups = new ThreadGroup[parent.activeGroupCount()];
                            parent.enumerate(groups);
                            int groupCount = groups.length;
                            ThreadGroup loaderGroup = null;
                            for (int index = 0; index < groupCount; index++) {
                                ThreadGroup group = groups[index];
                                if ("dynamiteLoader".equals(group.getName())) {
                                    loaderGroup = group;
                                    break;
                                }
                            }
                            if (loaderGroup == null) {
                                loaderGroup = new ThreadGroup(parent, "dynamiteLoader");
                            }
                            Thread[] threads = new Thread[loaderGroup.activeCount()];
                            loaderGroup.enumerate(threads);
                            int threadCount = threads.length;
                            for (int i = 0; i < threadCount; i++) {
                                Thread candidate = threads[i];
                                if ("GmsDynamite".equals(candidate.getName())) {
                                    thread = candidate;
                                    break;
                                }
                            }
                            if (thread == null) {
                                try {
                                    thread = new DynamiteThread(loaderGroup, "GmsDynamite");
                                    // The new thread starts with a null context class loader, so
                                    // the read below gets whatever the thread holds at that
                                    // moment.
                                    thread.setContextClassLoader(null);
                                    thread.start();
                                } catch (SecurityException e) {
                                }
                            }
                        } catch (SecurityException e) {
                            thread = null;
                        }
                    }
                }
                dynamiteLoaderThread = thread;
                if (thread == null) {
                    return dynamiteClassLoader;
                }
            }
            // The read happens while holding the thread's own monitor. A SecurityException from it
            // leaves the cache null.
            synchronized (dynamiteLoaderThread) {
                try {
                    dynamiteClassLoader = dynamiteLoaderThread.getContextClassLoader();
                } catch (SecurityException e) {
                }
            }
        }
        return dynamiteClassLoader;
    }
}
