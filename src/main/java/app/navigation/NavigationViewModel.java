package app.navigation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.seldelin.shared.navigation.NavigationItem;

import java.util.Stack;

/**
 * The screen stack of a BaseActivity: one NavigationItem per level, the top one is shown. Kept in
 * a view model so that it outlives configuration changes.
 */
public final class NavigationViewModel extends ViewModel {

    public final MutableLiveData<Stack<NavigationItem>> navigationStack = new MutableLiveData<>(new Stack<>());

    /**
     * Set once the activity has pushed its first items.
     */
    public final MutableLiveData<Boolean> fragmentsAdded = new MutableLiveData<>(false);

    /**
     * The item on top of the stack, or null while the stack is empty.
     */
    public NavigationItem getCurrentItem() {
        Stack<NavigationItem> stack = navigationStack.getValue();
        return stack == null || stack.isEmpty() ? null : stack.peek();
    }

    /**
     * Pushes the item; observers of the stack see the change.
     */
    public void addItem(NavigationItem item) {
        Stack<NavigationItem> stack = navigationStack.getValue();
        stack.push(item);
        navigationStack.setValue(stack);
    }
}
