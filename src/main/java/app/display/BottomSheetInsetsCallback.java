/*
 * One class that serves several roles, chosen by what target holds. It can cancel a
 * CancellationSignal once, update a BottomSheetBehavior's paddings, margins and insets from window
 * insets, decide from the first strong character whether text reads right-to-left, prune a
 * DiskStorage directory tree as a FileTreeVisitor, or hold a bitmap for BitmapHelper.ofDrawable.
 * Each method casts target to the type its role needs, so an instance built for one role throws
 * ClassCastException when used for another. The closed flag changes meaning per role: already
 * cancelled, store the gesture inset, the answer for undecided text, inside the version directory,
 * or bitmap created by ofDrawable.
 */
package app.display;

import android.os.CancellationSignal;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.internal.Preconditions;
import diskcache.DiskStorage;
import files.FileEntry;
import filetree.FileTreeVisitor;
import graphics.EdgeInsets;
import text.DirectionAlgorithm;
import text.DirectionHeuristics;
import app.viewcompat.WindowInsetsImpl;
import app.viewcompat.WindowInsetsWrapper;

import sheets.BottomSheetBehavior;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.internal.ViewUtils.RelativePadding;

import java.io.File;

import androidx.core.view.WindowInsetsCompat;

public final class BottomSheetInsetsCallback implements ViewUtils.OnApplyWindowInsetsListener, FileTreeVisitor {
    /**
     * Untyped. cancelSignal and isRtlText accept null here; the other methods dereference it.
     */
    public Object target;
    public boolean closed;

    public BottomSheetInsetsCallback(Object target) {
        this.target = target;
    }

    public BottomSheetInsetsCallback(Object target, boolean closed) {
        this.target = target;
        this.closed = closed;
    }

    public BottomSheetInsetsCallback(DirectionAlgorithm algorithm, boolean closed) {
        this(algorithm);
        this.closed = closed;
    }

    public BottomSheetInsetsCallback() {}

    /**
     * Only the first call acts: closed flips under the monitor, and the cancel itself runs outside
     * it. Threads waiting on this object are woken whether cancel returns or throws, and a
     * throwable is rethrown after waking them. A null target only marks closed and wakes the
     * waiters.
     */
    public void cancelSignal() {
        CancellationSignal signal;
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            signal = (CancellationSignal) this.target;
        }
        if (signal != null) {
            try {
                signal.cancel();
            } catch (Throwable e) {
                synchronized (this) {
                    notifyAll();
                }
                throw e;
            }
        }
        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * Each call stores the bar top inset on the behavior. When enabled, bottom padding becomes the
     * system bottom inset plus the initial bottom padding (for example 48 + 16 = 64), and each
     * side padding adds that side's bar inset to the initial start or end padding. The current top
     * padding is kept. The view's layout params must be MarginLayoutParams.
     */
    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View v, WindowInsetsCompat windowInsets, RelativePadding initialPadding) {
        WindowInsetsWrapper insets = (WindowInsetsWrapper) windowInsets;
        WindowInsetsImpl impl = insets.impl;
        EdgeInsets barInsets = impl.getInsets(519);
        EdgeInsets gestureInsets = impl.getInsets(32);

        BottomSheetBehavior behavior = (BottomSheetBehavior) this.target;
        behavior.insetTop = barInsets.top;

        boolean isRtl = ViewUtils.isLayoutRtl(v);
        int paddingBottom = v.getPaddingBottom();
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();

        if (behavior.paddingBottomSystemWindowInsets) {
            behavior.insetBottom = insets.systemWindowInsetBottom();
            paddingBottom = behavior.insetBottom + initialPadding.bottom;
        }
        if (behavior.paddingLeftSystemWindowInsets) {
            // In RTL the initial side paddings swap. E.g. with start 8, end 16 and a left bar inset
            // of 24, RTL gives paddingLeft 40.
            paddingLeft = (isRtl ? initialPadding.end : initialPadding.start) + barInsets.left;
        }
        if (behavior.paddingRightSystemWindowInsets) {
            paddingRight = (isRtl ? initialPadding.start : initialPadding.end) + barInsets.right;
        }

        // A margin is written only when it differs, and setLayoutParams, which requests a new
        // layout, is called only if at least one margin changed.
        boolean applyMarginLayoutParams=false;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        if (behavior.marginLeftSystemWindowInsets && marginLayoutParams.leftMargin != barInsets.left) {
            marginLayoutParams.leftMargin = barInsets.left;
            applyMarginLayoutParams=true;
        }
        if (behavior.marginRightSystemWindowInsets && marginLayoutParams.rightMargin != barInsets.right) {
            marginLayoutParams.rightMargin = barInsets.right;
            applyMarginLayoutParams=true;
        }
        if (behavior.marginTopSystemWindowInsets && marginLayoutParams.topMargin != barInsets.top) {
            marginLayoutParams.topMargin = barInsets.top;
            applyMarginLayoutParams=true;
        }
        if (applyMarginLayoutParams) {
            v.setLayoutParams(marginLayoutParams);
        }

        v.setPadding(paddingLeft, v.getPaddingTop(), paddingRight, paddingBottom);

        // In this role, closed decides whether the bottom gesture inset is stored on the behavior.
        if (this.closed) {
            behavior.gestureInsetBottom = gestureInsets.bottom;
        }
        // updatePeekHeight runs only when behavior.paddingBottomSystemWindowInsets or closed is
        // set. The insets are always returned unchanged.
        if (!behavior.paddingBottomSystemWindowInsets && !this.closed) {
            return insets;
        }
        behavior.updatePeekHeight();

        return insets;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Throws IllegalArgumentException for null text, a negative len, or a len beyond the text. The
     * first strong directional character among the first len characters decides, and explicit
     * embedding and override marks count as strong. For example, in "12 abc" the digits and the
     * space fall to the default case, and 'a' then gives false. With no deciding character, or
     * with a null target, the closed flag is the answer.
     */
    public boolean isRtlText(CharSequence cs, int len) {
        if (cs == null || len < 0 || cs.length() - len < 0) {
            throw new IllegalArgumentException();
        }
        DirectionAlgorithm algorithm = (DirectionAlgorithm) this.target;
        if (algorithm == null) {
            return this.isClosed();
        }
        // 0 = right-to-left, 1 = left-to-right, 2 = not decided yet
        int result = 2;
        for (int index = 0; index < len && result == 2; ++index) {
            byte directionality = Character.getDirectionality(cs.charAt(index));
            BottomSheetInsetsCallback defaultHeuristic = DirectionHeuristics.defaultHeuristic;
            switch (directionality) {
                case 0: {
                    result = 1;
                    break;
                }
                case 1:
                case 2: {
                    result = 0;
                    break;
                }
                case 14:
                case 15: {
                    result = 1;
                    break;
                }
                case 16:
                case 17: {
                    result = 0;
                    break;
                }
                default: {
                    result = 2;
                }
            }
        }
        if (result != 0) {
            if (result != 1) {
                return this.isClosed();
            }
            return false;
        }
        return true;
    }

    /**
     * In the walk, reaching the version directory sets closed, which marks the walk as inside it.
     */
    @Override
    public void onFileAdded(File file) {
        if (!closed && file.equals(((DiskStorage) this.target).versionDirectory)) {
            closed = true;
        }
    }

    /**
     * While outside the version directory, each file passed here other than the root is deleted.
     * Leaving the version directory clears closed again.
     */
    @Override
    public void onFileDeleted(File file) {
        DiskStorage storage = (DiskStorage) this.target;
        if (!storage.rootDirectory.equals(file) && !closed) {
            file.delete();
        }
        if (closed && file.equals(storage.versionDirectory)) {
            this.closed = false;
        }
    }

    /**
     * Outside the version directory every scanned file is deleted. Inside it, a file with no entry
     * is deleted and .cnt files are kept. A .tmp file is kept while it was modified within the
     * last tempFileLifetime ms and deleted after that. Any other type fails checkState with
     * IllegalStateException.
     */
    @Override
    public void onFileScanned(File file) {
        if (closed) {
            DiskStorage storage = (DiskStorage) this.target;
            FileEntry entry = DiskStorage.fileInfoOf(storage, file);
            if (entry != null) {
                String type = (String) entry.type;
                if (type != ".tmp") {
                    Preconditions.checkState(type == ".cnt");
                    return;
                }
                // temporary files that are still recent are kept
                if (file.lastModified() > System.currentTimeMillis() - DiskStorage.tempFileLifetime) {
                    return;
                }
            }
        }
        file.delete();
    }
}
