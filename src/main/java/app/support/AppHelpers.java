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

/**
 * Static helpers shared by the app; the public static fields are process-wide state that any
 * caller may read or replace.
 */
public abstract class AppHelpers {
    public static ScheduledExecutorService scheduledExecutor;
    public static AnimatedFactoryV2Impl animatedFactory;
    public static boolean isEnabled;

    public static Thread dynamiteLoaderThread;
    public static ClassLoader dynamiteClassLoader;

    public AppHelpers() {
    }

    /**
     * The message comes first and the condition second; a false condition throws
     * IllegalArgumentException with that message.
     */
    public static void requireTrue(String errorMessage, boolean condition) {
		if (!condition) {
			throw new IllegalArgumentException(errorMessage);
		}
	}

    public static void requireNonNegative(int i) {
        if (i < 0) {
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
     * Centres drawable2 over drawable. If either is null, the other is returned as is. A size of
     * -1 takes the intrinsic size of drawable2, or of drawable when that is also -1.
     */
    public static Drawable composeLayers(Drawable drawable, Drawable drawable2, int i, int i2) {
        if (drawable == null) {
            return drawable2;
        }
        if (drawable2 == null) {
            return drawable;
        }
        if (i == -1) {
            i = drawable2.getIntrinsicWidth();
            if (i == -1) {
                i = drawable.getIntrinsicWidth();
            }
        }
        if (i2 == -1) {
            i2 = drawable2.getIntrinsicHeight();
            if (i2 == -1) {
                i2 = drawable.getIntrinsicHeight();
            }
        }
        // An overlay larger than the base is shrunk to fit inside it, keeping the overlay's aspect
        // ratio. With a 100x50 base and a 300x100 request, f=3 is at least 2, so the result is
        // 100x33. A 200x200 request gives f=1, so the result is 50x50.
        if (i > drawable.getIntrinsicWidth() || i2 > drawable.getIntrinsicHeight()) {
            float f = (float) i / i2;
            if (f >= (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight()) {
                i = drawable.getIntrinsicWidth();
                i2 = (int) (i / f);
            } else {
                i2 = drawable.getIntrinsicHeight();
                i = (int) (i2 * f);
            }
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, drawable2});
        layerDrawable.setLayerSize(1, i, i2);
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
        return layerDrawable;
    }

    /**
     * int[] is widened into a new long[]. A long[] comes back as the same instance, and any other
     * value, including null, yields null.
     */
    public static long[] toLongArray(Serializable serializable) {
        if (serializable instanceof int[]) {
            int[] iArr = (int[]) serializable;
            long[] jArr = new long[iArr.length];
            for (int i = 0; i < iArr.length; i++) {
                jArr[i] = iArr[i];
            }
            return jArr;
        } else if (serializable instanceof long[]) {
            return (long[]) serializable;
        } else {
            return null;
        }
    }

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
     * Applies all delete operations for the contact's Google-account raw contacts as one batch. It
     * refreshes sync settings and returns true only when the combined result count is above zero.
     * A null contact or any exception yields false.
     */
    public static boolean removeGoogleAccountContact(final Contact contact) {
        if (contact == null) {
            return false;
        }
        ArrayList<ContentProviderOperation> arrayList = new ArrayList<>();
        try {
            ContactLoader.loadContact(contact.contactId).rawContactIdsForGoogleAccount.stream().forEach(new ActionConsumer(0, arrayList));
            if (((Integer) Arrays.stream(BaseApplication.instance.getContentResolver().applyBatch(ContactsContract.AUTHORITY, arrayList)).map(new CountExtractor()).reduce(new SelectionCombiner(0)).orElse(0)) > 0) {
                SyncSettingsRegistry.refresh(false);
                return true;
            }
        } catch (Exception localRemoteException) {
            localRemoteException.getLocalizedMessage();
        } finally {
            // The operation list is emptied on every exit path, including early return and
            // failure.
            arrayList.clear();
        }
        return false;
    }

    /**
     * The input array is never modified. If state_checked is already present, the same array is
     * returned. Otherwise the first 0 slot is filled in a copy, so {a,0,0} becomes {a,checked,0}.
     * With no free slot, a copy one element longer gets it appended.
     */
    public static int[] withCheckedState(int[] iArr) {
        for (int i = 0; i < iArr.length; i++) {
            int i2 = iArr[i];
            if (i2 == android.R.attr.state_checked) {
                return iArr;
            }
            if (i2 == 0) {
                int[] clone = iArr.clone();
                clone[i] = android.R.attr.state_checked;
                return clone;
            }
        }
        int[] result = Arrays.copyOf(iArr, iArr.length + 1);
        result[iArr.length] = android.R.attr.state_checked;
        return result;
    }

    public static ColorStateList colorStateListOf(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        // ColorStateListDrawable exists only from API 29, so the type check must stay behind the
        // version check. Any other drawable gives null.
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
        try {
            //get method
            Method m = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet");
            //static call, skip instance
            Object object = m.invoke(null);
            //if null, return and empty set
            if (object == null) return Collections.emptySet();
            Set<int[]> s = (Set<int[]>) object;
            // any element that is not an int[] makes the whole set unusable
            for (Object element : s) {
                if (!(element instanceof int[])) {
                    return Collections.emptySet();
                }
            }
            return s;
        } catch (Throwable ignore) {
        }
        return Collections.emptySet();
    }

    public static void addDeleteOperation(ArrayList<ContentProviderOperation> arrayList, long j) {
        // Deletes a single ContactsContract.Data row by _id, with the id bound as a selection
        // argument.
        arrayList.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection("_id=?", new String[]{String.valueOf(j)}).build());
    }

    public static void clipOutline(Outline outline, Path path) {
        int i = Build.VERSION.SDK_INT;
        // API 30 and later accept any path. On 29 an IllegalArgumentException is ignored and
        // leaves the outline unchanged. Below 29, only convex paths are passed on.
        if (i >= 30) {
            OutlineCompatApi30.setPath(outline, path);
        } else if (i >= 29) {
            try {
                OutlineCompat.setPath(outline, path);
            } catch (IllegalArgumentException unused) {
            }
        } else if (path.isConvex()) {
            OutlineCompat.setPath(outline, path);
        }
    }

    public static void setTrimmedText(TextView textView, String str) {
        // Null or empty text is set unchanged; anything else is trimmed before formatting.
        if (TextUtils.isEmpty(str)) {
            textView.setText(str);
        } else {
            textView.setText(TextFormatter.format(str.trim()));
        }
    }

    public static boolean startsWith(byte[] bArr, byte[] bArr2) {
        // bArr must be non-null. A null prefix or one longer than bArr gives false, and an empty
        // prefix gives true.
        if (bArr2 != null && bArr.length >= bArr2.length) {
            for (int i = 0; i < bArr2.length; i++) {
                if (bArr[i] != bArr2[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static int getResourceIdFromAttr(Context context, int attr) {
        int result;
        // Resolves attr against the Animation_Activity style and returns -1 when it is not set.
        // The TypedArray must be recycled after the read.
        TypedArray a = context.obtainStyledAttributes(android.R.style.Animation_Activity,
                new int[]{attr});
        result = a.getResourceId(0, -1);
        a.recycle();
        return result;
    }

    /**
     * Cached under the class lock. It finds or creates the "dynamiteLoader" group under the main
     * thread's group, then finds or starts the "GmsDynamite" thread in it, and takes that thread's
     * context class loader.
     */
    public static synchronized ClassLoader getDynamiteClassLoader() {
        if (dynamiteClassLoader == null) {
            if (dynamiteLoaderThread == null) {
                Thread thread = null;
                ThreadGroup parent = Looper.getMainLooper().getThread().getThreadGroup();
                if (parent == null) {
                    thread = null;
                } else {
                    // Locking Void.class keeps other code that locks the same class from creating
                    // a second group or thread at the same time.
                    synchronized (Void.class) {
                        try {
                            // Only groups counted at this moment are searched; one added between
                            // count and enumerate is not seen.
                            ThreadGroup[] threadGroupArr = new ThreadGroup[parent.activeGroupCount()];
                            parent.enumerate(threadGroupArr);
                            int length = threadGroupArr.length;
                            ThreadGroup threadGroup2 = null;
                            for (int threadGroupCount = 0; threadGroupCount < length; threadGroupCount++) {
                                ThreadGroup threadGroup3 = threadGroupArr[threadGroupCount];
                                if ("dynamiteLoader".equals(threadGroup3.getName())) {
                                    threadGroup2 = threadGroup3;
                                    break;
                                }
                            }
                            if (threadGroup2 == null) {
                                threadGroup2 = new ThreadGroup(parent, "dynamiteLoader");
                            }
                            Thread[] threadArr = new Thread[threadGroup2.activeCount()];
                            threadGroup2.enumerate(threadArr);
                            int length2 = threadArr.length;
                            for (int i = 0; i < length2; i++) {
                                Thread thread2 = threadArr[i];
                                if ("GmsDynamite".equals(thread2.getName())) {
                                    thread = thread2;
                                    break;
                                }
                            }
                            if (thread == null) {
                                try {
                                    thread = new DynamiteThread(threadGroup2, "GmsDynamite");
                                    // The new thread starts with a null context class loader.
                                    thread.setContextClassLoader(null);
                                    thread.start();
                                } catch (SecurityException e) {
                                    int messageLength = String.valueOf(e.getMessage()).length() + 39;
                                    new StringBuilder(messageLength);
                                }
                            }
                        } catch (SecurityException e2) {
                            thread = null;
                            int messageLength = String.valueOf(e2.getMessage()).length() + 39;
                            new StringBuilder(messageLength);
                        }
                    }
                }
                dynamiteLoaderThread = thread;
                // With no thread, null is returned and the thread field stays null, so the next
                // call searches again.
                if (thread == null) {
                    return dynamiteClassLoader;
                }
            }
            // A SecurityException here leaves the cached loader null, so the next call retries
            // this read on the same thread.
            synchronized (dynamiteLoaderThread) {
                try {
                    dynamiteClassLoader = dynamiteLoaderThread.getContextClassLoader();
                } catch (SecurityException e3) {
                    int messageLength = String.valueOf(e3.getMessage()).length() + 41;
                    new StringBuilder(messageLength);
                }
            }
        }
        return dynamiteClassLoader;
    }
}
