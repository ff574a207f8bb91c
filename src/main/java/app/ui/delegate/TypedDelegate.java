/*
 * One class plays several unrelated roles, chosen by the integer type and by how each method casts
 * the Object target. It acts as a menu presenter and menu builder callback that forwards to an
 * ActionMenuPresenter or ActionMenuView, and as window-insets listeners for coordinator, app bar,
 * collapsing toolbar, scrim and navigation rail hosts. Other methods treat target as a HashMap of
 * encoded images keyed by cache keys, a Task to complete with an error, or a WebView provider
 * factory. Each method casts target without checking type, so callers must pair each method with a
 * target of the matching class, or a ClassCastException follows.
 */
package app.ui.delegate;

import app.holder.MultiHolder;
import app.holder.ActionRunnable;

import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import k.ActionMenuPresenter;
import k.ActionMenuView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.h3;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;
import androidx.fragment.app.k0_2;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.logging.FLog;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.internal.ViewUtils.RelativePadding;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;


import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;


import task.Task;

public class TypedDelegate implements MenuPresenter.Callback, MenuBuilder.Callback, ViewUtils.OnApplyWindowInsetsListener, OnApplyWindowInsetsListener, c2.OnPageChangeListener
{
	/**
	 * Selects the branch in the switch-based callbacks (4, 14, 18, 19 and 24 are tested); the
	 * convenience constructors set 15, 16, 23, 26, 27 or 28.
	 */
	public final int type;
	/**
	 * Not final: every method reinterprets it by casting, and the int-only constructor may leave
	 * it null.
	 */
	public Object target;

	/**
	 * Stores both values as given; nothing checks that target suits type.
	 */
	public TypedDelegate(final int type, final Object target)
	{
		this.type = type;
		this.target = target;
	}

	@Override
	public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing)
	{
		// A SubMenuBuilder menu first gets close(false) on its root menu, and only then is the
		// presenter's callback told.
		if (menu instanceof SubMenuBuilder)
		{
			((SubMenuBuilder) menu).getRootMenu().close(false);
		}
		// Whatever type is, target must be an ActionMenuPresenter here; with a null mCallback the
		// close goes no further.
		MenuPresenter.Callback callback = ((ActionMenuPresenter) target).mCallback;
		if (callback != null)
		{
			callback.onCloseMenu(menu, allMenusAreClosing);
		}
	}

	@Override
	public void onMenuModeChange(MenuBuilder menu)
	{
		// Only type 4 forwards the mode change; every other type ignores it.
		switch (type)
		{
		case 4:
		{
			MenuBuilder.Callback callback = ((ActionMenuView) target).mMenuBuilderCallback;
			if (callback != null)
			{
				callback.onMenuModeChange(menu);
			}
			return;
		}
		default:
			return;
		}
	}

	@Override
	public boolean onOpenSubMenu(MenuBuilder menu)
	{
		final ActionMenuPresenter presenter = (ActionMenuPresenter) target;
		// The presenter's own menu mMenu is never forwarded. Any other menu must be a SubMenuBuilder, or
		// the cast below throws.
		if (menu == presenter.mMenu)
		{
			return false;
		}
		// The submenu item id is recorded before forwarding, so it is kept even when no callback
		// is set.
		presenter.mOpenSubMenuId = ((SubMenuBuilder) menu).getItem().getItemId();
		final MenuPresenter.Callback callback = presenter.mCallback;
		if (callback != null)
		{
			return callback.onOpenSubMenu(menu);
		}
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem)
	{
		switch (type)
		{
		case 4:
		{
			final androidx.appcompat.widget.ActionMenuView.OnMenuItemClickListener clickListener = ((ActionMenuView) target).mOnMenuItemClickListener;
			if (clickListener != null)
			{
				// The click listener must be an h3, or this cast throws.
				h3 topLevelPresenter = (h3) clickListener;
				// Iteration runs over a copy-on-write snapshot, so listeners added or removed
				// meanwhile do not throw. The first listener whose
				// fragmentManager.dispatchOptionsItemSelected() returns true consumes the click.
				Iterator iterator = ((CopyOnWriteArrayList) topLevelPresenter.toolbar.mMenuHostHelper.mMenuProviders).iterator();
				while (iterator.hasNext())
				{
					if (((k0_2) iterator.next()).fragmentManager.dispatchOptionsItemSelected())
					{
						return true;
					}
				}
			}
			// Reached when no listener is set or no provider consumed the click.
			return false;
		}
		// For type 24 and the default, getClass() throws a NullPointerException on a null target
		// and the cast checks its class; the item is never reported as handled.
		case 24:
			((NavigationBarView) target).getClass();
			return false;
		default:
			((NavigationView) target).getClass();
			return false;
		}
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets)
	{
		// Type 14 serves a coordinator, 18 an app bar, 19 a collapsing toolbar, and any other
		// value a scrim-insets frame.
		switch (type)
		{
		case 14:
		{
			InsetsHosts.Coordinator coordinator = ((InsetsHosts.Coordinator) target);
			// Repeated dispatch of equal insets skips all updates and the re-layout;
			// Objects.equals also copes with a null lastInsets.
			if (!Objects.equals(coordinator.lastInsets, insets))
			{
				coordinator.lastInsets = insets;
				// A top inset of 63 sets the flag to true; 0 sets it to false.
				boolean hasInset = insets.getSystemWindowInsetTop() > 0;
				coordinator.drawStatusBarBackground = hasInset;

				// With no top inset and no background, onDraw is skipped entirely.
				coordinator.setWillNotDraw(!hasInset && coordinator.getBackground() == null);
				if (!insets.isConsumed())
				{
					for (int i = 0; i < coordinator.getChildCount(); i++)
					{
						View child = coordinator.getChildAt(i);
						if (child.getFitsSystemWindows())
						{
							if (((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior() == null) continue;
							if (insets.isConsumed()) break;
						}
					}
				}
				coordinator.requestLayout();
			}
			// The coordinator passes the insets on unchanged.
			return insets;
		}

		case 18:
		{
			InsetsHosts.AppBar appBar = ((InsetsHosts.AppBar) target);
			// When the app bar does not fit system windows, null is stored, so any insets then
			// count as one unchanged state.
			WindowInsetsCompat newInsets = appBar.getFitsSystemWindows() ? insets : null;
			if (!Objects.equals(appBar.lastInsets, newInsets))
			{
				appBar.lastInsets = newInsets;
				// Drawing is enabled only when a status bar foreground exists and getTopInset() is
				// positive.
				appBar.setWillNotDraw(!((appBar.statusBarForeground != null) && (appBar.getTopInset() > 0)));
				appBar.requestLayout();
			}
			return insets;
		}

		case 19:
		{
			InsetsHosts.CollapsingToolbar toolbar = ((InsetsHosts.CollapsingToolbar) target);
			WindowInsetsCompat newInsets = toolbar.getFitsSystemWindows() ? insets : null;
			if (!Objects.equals(toolbar.lastInsets, newInsets))
			{
				toolbar.lastInsets = newInsets;
				toolbar.requestLayout();
			}
			// Unlike types 14 and 18, this branch consumes the system window insets.
			return insets.consumeSystemWindowInsets();
		}

		default:
		{
			InsetsHosts.ScrimInsets scrim = ((InsetsHosts.ScrimInsets) target);
			// The Rect is created on the first dispatch and reused afterwards.
			if (scrim.insets == null) scrim.insets = new Rect();
			// Rect.set takes left, top, right and bottom, in that order.
			scrim.insets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
					insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
			scrim.onInsetsChanged(insets);

			final Insets systemInsets = insets.getSystemWindowInsets();
			// nothing to draw without insets or without a scrim drawable
			scrim.setWillNotDraw(systemInsets.equals(Insets.NONE) || scrim.insetForeground == null);
			// Schedules a redraw for the next animation frame.
			scrim.postInvalidateOnAnimation();
			return insets.consumeSystemWindowInsets();
		}
		}
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, RelativePadding padding)
	{
		InsetsHosts.NavigationRail nav = ((InsetsHosts.NavigationRail) target);
		Insets bars = insets.getInsets(519);
		// A null override falls back to getFitsSystemWindows(); padding.end is never
		// adjusted here.
		boolean paddingTop = nav.paddingTopSystemWindowInsets != null ? nav.paddingTopSystemWindowInsets : nav.getFitsSystemWindows();
		if (paddingTop) padding.top += bars.top;
		boolean paddingBottom = nav.paddingBottomSystemWindowInsets != null ? nav.paddingBottomSystemWindowInsets : nav.getFitsSystemWindows();
		if (paddingBottom) padding.bottom += bars.bottom;
		boolean paddingStart = nav.paddingStartSystemWindowInsets != null ? nav.paddingStartSystemWindowInsets : nav.getFitsSystemWindows();
		if (paddingStart)
		{
			// In RTL the start side takes bars.right. With bars.left=0 and bars.right=24, RTL start
			// padding grows by 24.
			boolean isRtl = ViewUtils.isLayoutRtl(view);
			padding.start += isRtl ? bars.right : bars.left;
		}

		// setPaddingRelative takes start, top, end and bottom, so the locals named left and right
		// carry the start and end values.
		int left = padding.start, top = padding.top, right = padding.end, bottom = padding.bottom;
		view.setPaddingRelative(left, top, right, bottom);

		// The rail returns the insets unconsumed.
		return insets;
	}

	/**
	 * target must be a WebViewProviderFactoryBoundaryInterface. When it supplies no handler, the
	 * result is null; otherwise calls on the returned proxy go to the handler's invoke method.
	 */
	public DropDataContentProviderBoundaryInterface getDropDataProvider()
	{
		final InvocationHandler handler = ((WebViewProviderFactoryBoundaryInterface) target).getDropDataProvider();
		if (handler == null)
		{
			return null;
		}
		// The proxy class is defined in the class loader of BoundaryInterfaceReflectionUtil.
		ClassLoader classLoader = BoundaryInterfaceReflectionUtil.class.getClassLoader();
		Class<?>[] interfaces = new Class<?>[] { DropDataContentProviderBoundaryInterface.class };
		return DropDataContentProviderBoundaryInterface.class.cast(Proxy.newProxyInstance(classLoader, interfaces, handler));
	}

	/**
	 * All three page-change callbacks do nothing.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset)
	{}

	@Override
	public void onPageSelected(int value)
	{}

	@Override
	public void onPageScrollStateChanged(int value)
	{}

/**
 * The map is copied and cleared under the lock, and entries are closed only after the lock is
 * released, so close() never runs while this monitor is held; null values are skipped.
 */
public void clearCache()
{
	ArrayList<x5.EncodedImage> oldRefs;
	synchronized (this)
	{
		oldRefs = new ArrayList<>(((HashMap<Object, x5.EncodedImage>) target).values());
		((HashMap<Object, x5.EncodedImage>) target).clear();
	}
	for (int i = 0; i < oldRefs.size(); i++)
	{
		x5.EncodedImage ref = oldRefs.get(i);
		if (ref != null)
		{
			ref.close();
		}
	}
}

/**
 * Locks this delegate, then the entry itself, so the validity check and the removal happen
 * together.
 */
public synchronized x5.EncodedImage getReference(SimpleCacheKey resourceKey)
{
	x5.EncodedImage foundRef = ((HashMap<Object, x5.EncodedImage>) target).get(resourceKey);

	if (foundRef == null)
	{
		return null;
	}

	// the stored entry may already be closed; such an entry is dropped
	synchronized (foundRef)
	{
		if (!x5.EncodedImage.isValid(foundRef))
		{
			((HashMap<Object, x5.EncodedImage>) target).remove(resourceKey);
			// Logs identity hashes of the entry and the key, plus the key's URI.
			FLog.v(TypedDelegate.class, "Found closed reference %d for key %s (%d)", new Object[] { System.identityHashCode(foundRef), resourceKey.getUriString(), System.identityHashCode(resourceKey) });
			return null;
		}
		// The stored entry stays in the map; the caller gets the value returned by cloneOrNull.
		return x5.EncodedImage.cloneOrNull(foundRef);
	}
}

public synchronized void logCount()
{
	FLog.v(TypedDelegate.class, "Count = %d", ((HashMap<Object, x5.EncodedImage>) target).size());
}

/**
 * getClass() makes a null key throw before any lock is taken; the removed entry is closed outside
 * the lock.
 */
public void remove(CacheKey container)
{
	container.getClass();

	x5.EncodedImage oldRef;
	synchronized (this)
	{
		oldRef = ((HashMap<Object, x5.EncodedImage>) target).remove(container);
	}
	if (oldRef == null) return;
	// close() runs even when isValid() throws.
	try
	{
		oldRef.isValid();
	}
	finally
	{
		oldRef.close();
	}
}

/**
 * Throws on a null key or null newRef, and throws IllegalArgumentException when newRef is not
 * valid. The entry for key is removed only when its pooled buffer is the same object as newRef's;
 * newRef itself is never stored.
 */
public synchronized void replaceEntry(CacheKey key, x5.EncodedImage newRef)
{
	key.getClass(); newRef.getClass();
	if (!x5.EncodedImage.isValid(newRef))
	{
		throw new IllegalArgumentException();
	}

	x5.EncodedImage oldRef = ((HashMap<Object, x5.EncodedImage>) target).get(key);
	if (oldRef == null)
	{
		// With no entry for key, the method returns before logging.
		return;
	}

	// Clones are taken so the two buffers can be compared by identity; both clones are released in
	// the finally block.
	CloseableReference<PooledByteBuffer> oldImage = CloseableReference.cloneOrNull(oldRef.mPooledByteBufferRef);
	CloseableReference<PooledByteBuffer> newImage = CloseableReference.cloneOrNull(newRef.mPooledByteBufferRef);
	try
	{
		// only an entry backed by the same underlying value is removed
		if (oldImage == null || newImage == null || oldImage.get() != newImage.get())
		{
			return;
		}
		((HashMap<Object, x5.EncodedImage>) target).remove(key);
	}
	finally
	{
		CloseableReference.closeSafely(newImage);
		CloseableReference.closeSafely(oldImage);
		// oldRef is closed on every path through the try.
		oldRef.close();
	}

	// Reached only after a removal, because the early return inside the try skips it.
	logCount();
}

/**
 * target must be a Task. A second call finds completed set and throws IllegalStateException after
 * the lock is released.
 */
public void setException(Exception e)
{
	final Task task = (Task) target;
	// Only the first completion is stored; waiters on task.lock are woken, and the continuations
	// run while the lock is held.
	synchronized (task.lock)
	{
		if (!task.completed)
		{
			task.completed = true;
			task.error = e;
			task.lock.notifyAll();
			task.runContinuations();
			return;
		}
	}
	throw new IllegalStateException("Cannot set the error on a completed task.");
}

/**
 * Type 23 keeps the view's overlay as target.
 */
public TypedDelegate(ViewGroup view)
{
	target = view.getOverlay();
	type = 23;
}

/**
 * Type 28 keeps only the button as target.
 */
public TypedDelegate(LinearLayout layout, AppCompatButton button)
{
	target = button;
	type = 28;
}

/**
 * Type 16 wraps the text view in an EmojiTextViewHelper.
 */
public TypedDelegate(TextView view)
{
	target = new EmojiTextViewHelper(view);
	type = 16;
}

/**
 * Type 15 wraps the edit text in a MultiHolder.
 */
public TypedDelegate(EditText view)
{
	target = new MultiHolder(view);
	type = 15;
}

/**
 * Only types 26 and 27 get a target here; any other value leaves target null.
 */
public TypedDelegate(int type)
{
	this.type = type;

	switch (type)
	{
	case 27:
	{
		// The executor is held only in this local; its single thread runs the task first with zero
		// delay, then every 500 ms.
		final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
		// The queue is assigned before scheduling, so the first run already sees it; a
		// ConcurrentLinkedQueue can be shared with the scheduler thread without locking.
		target = new ConcurrentLinkedQueue<>();
		// The runnable receives this delegate, not the queue.
		executor.scheduleAtFixedRate(new ActionRunnable(11, this), 0, 500, TimeUnit.MILLISECONDS);
		break;
	}

	case 26:
		// Type 26 creates the Task that setException completes.
		target = new Task();
		break;

	default:
		break;
	}
}
}
