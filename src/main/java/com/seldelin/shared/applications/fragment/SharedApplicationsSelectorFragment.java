/*
 * Shows a grid of applications read from the ApplicationsContract provider, filtered by the text
 * typed into a search field. onCreateView finds and binds the views, attaches observers to the
 * view model's query, selectable and emptyVisible values, and installs the adapter. The loader is
 * destroyed in onPause and onDetach and started again in onResume. onCreateLoader builds the query
 * from the current filter, and onLoadFinished hands the cursor to the adapter. The emptyVisible
 * value switches between two modes; switchMode and the back key change it.
 */
package com.seldelin.shared.applications.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.activity.q_2;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SelectorFragmentBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import app.fragment.ViewModelFragment;
import common.SharedViewIds;
import common.layout;
import app.applications.ApplicationsContract;
import app.holder.MultiHolder;
import app.launcher.AppLauncher;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import loading.LoaderCallbacks;
import receivers.ReceiverNames;
import app.text.StringUtils;
import app.applications.ui.ApplicationsAdapter;
import app.applications.ui.ItemClickHandler;
import app.applications.ui.SearchTextWatcher;
import app.applications.ui.SelectorStateObserver;
import app.applications.ui.SelectorViewModel;

import com.seldelin.shared.SeldelinBaseApps;
import com.seldelin.shared.widget.SquareImageView;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import appcore.AppUtils;

/**
 * Subclasses supply the extra panel, the message shown in the other mode, and the hint for the
 * filter field.
 */
public abstract class SharedApplicationsSelectorFragment extends ViewModelFragment<SelectorViewModel> implements LoaderCallbacks {
    public static final int DEFAULT_STATE = 0;

    /**
     * Set in onCreateView and cleared in onDestroyView. Methods that use it, such as clearFilter
     * and onResume, need the view to exist.
     */
    public AppCompatEditText filterEditText;

    public LinearLayout additionalPanel;
    /**
     * Released in onDetach. onLoadFinished and onDetach check it for null first.
     */
    public ApplicationsAdapter adapter;
    public ProgressBarCircularIndeterminate progressBar;

    /**
     * -1 at start, and reset to -1 whenever the view is destroyed.
     */
    public int selectedPosition = -1;

    /**
     * Null until onCreateView succeeds. onSaveInstanceState checks it for null.
     */
    public SelectorFragmentBinding viewBinding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(layout.shared_selector_grid_fragment, container, false);
        int viewId = SharedViewIds.shared_grid_selector_fragment_additional_component_panel;
        // Each required view is looked up in turn, and viewId is set before each lookup. If any
        // lookup returns null, the nesting falls through to the exception at the end, with viewId
        // still naming the view that was missing.
        LinearLayout panel = (LinearLayout)AppUtils.findViewByIdRecursively(viewId, root);
        if (panel != null) {
            viewId = SharedViewIds.shared_grid_selector_fragment_filter_clear_button;
            SquareImageView clearButton = (SquareImageView)AppUtils.findViewByIdRecursively(viewId, root);
            if (clearButton != null) {
                viewId = SharedViewIds.shared_grid_selector_fragment_filter_edit_text;
                AppCompatEditText editText = (AppCompatEditText)AppUtils.findViewByIdRecursively(viewId, root);
                if (editText != null) {
                    viewId = SharedViewIds.shared_grid_selector_fragment_list;
                    GridView grid = (GridView)AppUtils.findViewByIdRecursively(viewId, root);
                    if (grid != null) {
                        viewId = SharedViewIds.shared_grid_selector_fragment_list_title;
                        AppCompatTextView listTitle = (AppCompatTextView)AppUtils.findViewByIdRecursively(viewId, root);
                        if (listTitle != null) {
                            viewId = SharedViewIds.shared_grid_selector_fragment_progress;
                            ProgressBarCircularIndeterminate progress = (ProgressBarCircularIndeterminate)AppUtils.findViewByIdRecursively(viewId, root);
                            if (progress != null) {
                                // The search panel is optional: viewId is not updated for it and a
                                // null result does not stop the setup.
                                LinearLayout searchPanel = (LinearLayout)AppUtils.findViewByIdRecursively(SharedViewIds.shared_grid_selector_fragment_search_panel, root);
                                viewId = SharedViewIds.shared_grid_selector_fragment_title;
                                AppCompatTextView title = (AppCompatTextView)AppUtils.findViewByIdRecursively(viewId, root);
                                if (title != null) {
                                    this.viewBinding = new SelectorFragmentBinding((LinearLayout)root, panel, editText, grid, listTitle, progress, searchPanel, title);
                                    // Restores the grid's scroll state saved by
                                    // onSaveInstanceState under the same key.
                                    if (savedInstanceState != null) {
                                        Parcelable gridState = savedInstanceState.getParcelable("APPLICATIONS_LIST_GRID_VIEW");
                                        if (gridState != null) {
                                            ((GridView)this.viewBinding.list).onRestoreInstanceState(gridState);
                                        }
                                    }

                                    // One observer class serves all three values; the first
                                    // argument tells it which value it is watching (0 query, 1
                                    // selectable, 2 emptyVisible). They are tied to the view
                                    // lifecycle, so they stop when the view is destroyed.
                                    this.viewModel.query.observe(this.getViewLifecycleOwner(), new SelectorStateObserver(0, this));
                                    this.viewModel.selectable.observe(this.getViewLifecycleOwner(), new SelectorStateObserver(1, this));
                                    this.viewModel.emptyVisible.observe(this.getViewLifecycleOwner(), new SelectorStateObserver(2, this));
                                    SelectorFragmentBinding binding = this.viewBinding;
                                    Object bindingView = binding.searchPanel;
                                    this.additionalPanel = (LinearLayout)binding.additionalComponentPanel;
                                    this.filterEditText = (AppCompatEditText)binding.filterEditText;
                                    this.progressBar = (ProgressBarCircularIndeterminate)binding.progress;
                                    // Typing in the filter goes through SearchTextWatcher.
                                    this.filterEditText.addTextChangedListener(new SearchTextWatcher(this));
                                    // The progress bar starts hidden.
                                    this.progressBar.setVisibility(View.GONE);
                                    ApplicationsAdapter newAdapter = new ApplicationsAdapter(this);
                                    this.adapter = newAdapter;
                                    ((GridView)this.viewBinding.list).setAdapter(newAdapter);
                                    ((GridView)this.viewBinding.list).setOnItemClickListener(new ItemClickHandler(this, 0));
                                    // The subclass creates the extra panel each time the view is
                                    // built, and it is added to the panel container.
                                    this.additionalPanel.addView(this.createAdditionalPanel());
                                    ((AppCompatTextView) binding.title).setText(this.getTitle());
                                    // The list title carries the message of the other mode; it shows
                                    // only in that mode (see SelectorStateObserver).
                                    ((AppCompatTextView) binding.listTitle).setText(this.getEmptyMessage());
                                    // Shown only when the optional search panel was found.
                                    if (bindingView != null) {
                                        ((View) bindingView).setVisibility(View.VISIBLE);
                                    }
                                    // The click result is ignored; clearFilter only clears the
                                    // text when there is some.
                                    clearButton.setOnClickListener(v -> this.clearFilter());
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }

        // If the title is missing, for example, viewId is shared_grid_selector_fragment_title and
        // its resource name appears in the message.
        String resourceName = root.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        SelectorFragmentBinding binding = this.viewBinding;
        if (binding != null) {
            // Uses the same key that onCreateView reads back.
            outState.putParcelable("APPLICATIONS_LIST_GRID_VIEW", ((GridView)binding.list).onSaveInstanceState());
        }
    }

    @Override
    public final Class getViewModelClass() {
        return SelectorViewModel.class;
    }

    /**
     * The state argument is not used; only the loading flag decides visibility.
     */
    public final void onLoadingStateChanged(int state, boolean loading) {
        View panel = this.additionalPanel;
        if (panel != null) {
            // The extra panel is hidden while loading and shown otherwise.
            panel.setVisibility(loading ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    @Override
    public final Loader onCreateLoader() {
        // The query is read once, when the loader is created; the finished loader keeps the
        // selection built from that value.
        String query = (String)this.viewModel.query.getValue();
        // Lists packages under com.seldelin.apps. and packages outside com.seldelin. Games
        // are excluded unless multiSelect is TRUE. A non-empty query adds a LIKE on the
        // accent-free title, with the query wrapped in "%". A null argument array pairs with the
        // selections that have no "?". Results are sorted by title, ignoring case.
        return new CursorLoader(this.requireContext(), ApplicationsContract.CONTENT_URI, ApplicationsContract.COLUMNS, Boolean.TRUE.equals(this.viewModel.multiSelect.getValue()) ? (StringUtils.isNotEmpty(query) ? "TITLE_ON_DEVICE_NO_ACCENT LIKE ? AND ( PACKAGE_NAME LIKE 'com.seldelin.apps.%' OR PACKAGE_NAME NOT LIKE 'com.seldelin.%' )" : "(PACKAGE_NAME LIKE 'com.seldelin.apps.%' OR PACKAGE_NAME NOT LIKE 'com.seldelin.%')") : (StringUtils.isNotEmpty(query) ? "TITLE_ON_DEVICE_NO_ACCENT LIKE ? AND ( PACKAGE_NAME LIKE 'com.seldelin.apps.%' OR PACKAGE_NAME NOT LIKE 'com.seldelin.%' ) AND IS_GAME=0" : "(PACKAGE_NAME LIKE 'com.seldelin.apps.%' OR PACKAGE_NAME NOT LIKE 'com.seldelin.%') AND IS_GAME=0"), StringUtils.isNullOrEmpty(query) ? null : new String[]{q_2.i("%", query, "%")}, "TITLE_ON_DEVICE_NO_ACCENT COLLATE NOCASE");
    }

    /**
     * Returns true only when there was text to clear. An empty or null text leaves the field
     * unchanged and returns false.
     */
    public boolean clearFilter() {
        if (this.filterEditText.getText() != null && this.filterEditText.getText().length() != 0) {
            this.filterEditText.setText(null);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor)data;
        try {
            // With no query, a cursor that is already past its last row (for example, one with no
            // rows) starts a refresh. If the APPLICATIONS package is not installed, it is passed
            // to AppLauncher.launch. If it is installed, a load broadcast is sent to that
            // package's receiver.
            if (StringUtils.isNullOrEmpty((CharSequence)this.viewModel.query.getValue()) && cursor != null && cursor.isAfterLast()) {
                SeldelinBaseApps apps = SeldelinBaseApps.APPLICATIONS;
                if (!apps.isInstalled()) {
                    FragmentActivity activity = this.requireActivity();
                    AppLauncher.launch(apps.getPackageName(), activity);
                } else {
                    Intent intent = new Intent("com.seldelin.intent.action.applications.load");
                    intent.setComponent(new ComponentName(apps.getPackageName(), ReceiverNames.RECEIVER_NAME));
                    this.requireContext().sendBroadcast(intent);
                }
            }

            ApplicationsAdapter currentAdapter = this.adapter;
            if (currentAdapter != null) {
                // The second argument is true only when there is no query, whether it is null or
                // empty.
                currentAdapter.swapCursor(cursor, StringUtils.isNullOrEmpty((CharSequence)this.viewModel.query.getValue()));
                return;
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public boolean handleBackPressed() {
        // Returns true when the parent handles the key, or when emptyVisible is TRUE. A null
        // emptyVisible counts as false.
        if (super.handleBackPressed()) {
            return true;
        } else {
            return Boolean.TRUE.equals(this.viewModel.emptyVisible.getValue());
        }
    }

    @Override
    public void onBackPressed() {
        // This mirrors handleBackPressed. When the parent does not handle the key, back leaves the
        // emptyVisible mode through switchMode.
        if (super.handleBackPressed()) {
            super.onBackPressed();
        } else if (Boolean.TRUE.equals(this.viewModel.emptyVisible.getValue())) {
            this.switchMode();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Drops the view references so the destroyed view can be released. viewBinding is kept.
        this.filterEditText = null;
        this.additionalPanel = null;
        this.selectedPosition = -1;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        try {
            // The loader is destroyed before the adapter's items are cleared, inside a block that
            // synchronizes on the items list itself.
            MultiHolder.ofStoreOwner(this).destroyLoader();
            ApplicationsAdapter currentAdapter = this.adapter;
            if (currentAdapter != null) {
                synchronized (currentAdapter.items) {
                    currentAdapter.items.clear();
                }
                this.adapter.notifyDataSetChanged();
                this.adapter = null;
            }
        } catch (Exception ignored) {
        }

        super.onDetach();
    }

    @Override
    public void onPause() {
        try {
            // Paired with onResume, which starts the loader again. Failures while destroying the
            // loader are swallowed.
            MultiHolder.ofStoreOwner(this).destroyLoader();
        } catch (Exception ignored) {
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list title is visible only in emptyVisible mode; its text was set once in
        // onCreateView.
        boolean emptyVisible = Boolean.TRUE.equals(this.viewModel.emptyVisible.getValue());
        String filterHint = this.getFilterHint();
        this.filterEditText.setHint(filterHint);
        ((AppCompatTextView) this.viewBinding.listTitle).setVisibility(emptyVisible ? View.VISIBLE : View.GONE);
        // The loader was destroyed in onPause: the list is queried again.
        com.facebook.imagepipeline.nativecode.SharedHelpers.initOrRestartLoader(this, MultiHolder.ofStoreOwner(this));
    }

    public void switchMode() {
        MutableLiveData emptyVisible = this.viewModel.emptyVisible;
        // Flips emptyVisible between true and false. The observers attached in onCreateView react
        // to the new value.
        emptyVisible.setValue(!(Boolean)emptyVisible.getValue());
    }

    public abstract LinearLayout createAdditionalPanel();

    public abstract String getEmptyMessage();

    public abstract String getFilterHint();
}
