/*
 * Gives several Material and ViewPager host views their accessibility behaviour from one delegate
 * class. The int kind fixed at construction picks the branch each callback takes and the type that
 * host is cast to. Kind 0 reports a non-scrollable ViewPager. Kind 1 gives toggle-group buttons a
 * collection position. Kind 2 sets a hint on a calendar toggle. Kind 3 mirrors a checkable image
 * button's state, kind 4 copies a menu item's checkability, and kind 5 clicks a drag handle when a
 * click event is populated. Any combination of kind and callback without its own branch goes to
 * the superclass.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import app.cache.CollectionItemInfoFactory;
import app.res.Strings;

public final class AccessibilityDelegate extends r0.AccessibilityDelegateCompat {

    /**
     * The object the branches act on. It must match the kind: ViewPager for 0,
     * MaterialButtonToggleGroup for 1, MaterialCalendar for 2, CheckableImageButton for 3,
     * NavigationMenuItemView for 4 and BottomSheetDragHandleView for 5. Otherwise the casts throw
     * ClassCastException.
     */
    public final Object host;
    /** Selects which kind of host view this delegate serves. */
    public final int kind;

    public AccessibilityDelegate(int kind, Object host) {
        super();
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        // Every branch lets the superclass fill the event first, so the setters that follow
        // overwrite whatever it set.
        switch (kind) {
            case 0:
            {
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                // Gives the event the same ViewPager class name and non-scrollable flag that kind
                // 0 puts on its node info.
                accessibilityEvent.setClassName(ViewPager.class.getName());
                accessibilityEvent.setScrollable(false);
                return;
            }
            case 3:
            {
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                // Mirrors the checked state onto the event so it matches the node info built in
                // onInitializeAccessibilityNodeInfo.
                accessibilityEvent.setChecked(((CheckableImageButton) host).isChecked());
                return;
            }
            default:
            {
                // Kinds 1, 2, 4, 5 and unknown kinds add nothing to the event.
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                return;
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, s0.AccessibilityNodeInfoCompat info) {
        int kind = this.kind;
        // Used only by the kind 1 scan over the group's children.
        int childIndex = 0;
        // Kinds 0 to 4 initialize the node through this platform delegate directly; only the
        // default branch calls super.onInitializeAccessibilityNodeInfo.
        View.AccessibilityDelegate delegate = this.mOriginalDelegate;

        switch(kind) {
            case 0:
            {
                delegate.onInitializeAccessibilityNodeInfo(view, info.mInfo);
                info.setClassName(ViewPager.class.getName());
                info.setScrollable(false);
                return;
            }
            case 1:
            {
                delegate.onInitializeAccessibilityNodeInfo(view, info.mInfo);
                MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) host;
                int index;
                // The position counts only earlier MaterialButton children that are not gone.
                // For example, with children [button visible, divider, button gone,
                // button], the last button gets index 1.
                if (view instanceof MaterialButton) {
                    int position = 0;
                    // Walks the children in layout order and stops at the view itself. At that
                    // point position holds the number of qualifying buttons before it.
                    while (childIndex < group.getChildCount()) {
                        if (group.getChildAt(childIndex) == view) {
                            index = position;
                            // Passes the computed index together with the button's own checked
                            // state.
                            info.setCollectionItemInfo(CollectionItemInfoFactory.obtainItemInfo(0, 1, index, 1, false, ((MaterialButton) view).isChecked()));
                            return;
                        }
                        if ((group.getChildAt(childIndex) instanceof MaterialButton) && group.getChildAt(childIndex).getVisibility() != View.GONE) {
                            position++;
                        }
                        childIndex++;
                    }
                }
                // Reached when the view is not a MaterialButton or the scan ends without finding
                // it among the group's children.
                index = -1;
                info.setCollectionItemInfo(CollectionItemInfoFactory.obtainItemInfo(0, 1, index, 1, false, ((MaterialButton) view).isChecked()));
                return;
            }
            case 2:
            {
                delegate.onInitializeAccessibilityNodeInfo(view, info.mInfo);
                MaterialCalendar calendar = (MaterialCalendar) host;
                String description;
                // While the day frame is visible, the action is described as switching to year
                // selection, otherwise to day selection.
                if (calendar.requireView().findViewById(com.google.android.material.R.id.mtrl_calendar_day_selector_frame).getVisibility() == View.VISIBLE) {
                    description = calendar.getString(Strings.mtrl_picker_toggle_to_year_selection);
                } else {
                    description = calendar.getString(Strings.mtrl_picker_toggle_to_day_selection);
                }
                info.setHintText(description);
                return;
            }
            case 3:
            {
                AccessibilityNodeInfo accessibilityNodeInfo = info.mInfo;
                // Works on the platform node directly, as kinds 0 to 2 do through the same
                // delegate.
                delegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);

                accessibilityNodeInfo.setCheckable(((CheckableImageButton) host).isCheckable());
                // Matches the setChecked call that kind 3 makes in onInitializeAccessibilityEvent,
                // so the node and the event agree.
                accessibilityNodeInfo.setChecked(((CheckableImageButton) host).isChecked());
                return;
            }
            case 4:
            {
                AccessibilityNodeInfo nodeInfo = info.mInfo;
                delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                // getItemData is read without a null check, so the menu item view must already
                // have item data.
                nodeInfo.setCheckable(((NavigationMenuItemView) host).getItemData().isCheckable());
                return;
            }
            default:
                // Kind 5 and unknown kinds get only the superclass's node info.
                super.onInitializeAccessibilityNodeInfo(view, info);
        }
    }

    @Override
    public final void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (kind) {
            case 5:
            {
                super.onPopulateAccessibilityEvent(view, accessibilityEvent);
                // The handle is clicked only for click events passing through the delegate.
                if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    BottomSheetDragHandleView dragHandle = (BottomSheetDragHandleView) host;
                    // Unlike performClick, callOnClick only runs the attached listener and sends
                    // no new accessibility click event.
                    dragHandle.callOnClick();
                }
                return;
            }
            default:
            {
                super.onPopulateAccessibilityEvent(view, accessibilityEvent);
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle arguments) {
        switch (kind) {
            case 0:
            {
                boolean result;
                ViewPager viewPager = ((ViewPager) host);
                // Unless the superclass handles an action, this branch returns false for every action.
                if (super.performAccessibilityAction(view, action, arguments)) {
                    result = true;
                } else if (action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                    if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                        viewPager.getClass();

                    }
                    result = false;
                } else {
                    viewPager.getClass();
                    result = false;
                }
                return result;
            }
            default:
            {
                // Kinds other than 0 leave every action to the superclass.
                return super.performAccessibilityAction(view, action, arguments);
            }
        }
    }
}
