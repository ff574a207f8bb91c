/*
 * Shows a searchable list of device contacts and leaves the actual query and row building to
 * subclasses through buildSelection, buildSelectionArgs, buildContacts, clearResults and
 * onContactClicked. onCreate requests READ_CONTACTS if needed, and onCreateView binds the views
 * and starts loading once the permission is granted. onCreateLoader resolves an account name and
 * the normalized filter, then builds a CursorLoader on ContactsContract.Data. onLoadFinished
 * passes the cursor to a background task, and showContacts later puts the resulting list into the
 * adapter. A delayed content observer is registered between onResume and onPause to catch contact
 * changes, and onDestroyView and onDetach release the observer's threads, the loader, the adapter
 * and the image memory caches.
 */
package com.seldelin.shared.contacts.fragment;

import app.holder.ActionRunnable;
import app.holder.LoadResult;
import app.holder.MultiHolder;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.SmallTaskRunnable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SelectorFragmentBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.fragment.ViewModelFragment;

import app.applications.ui.ItemClickHandler;

import app.contacts.ContactLoader;

import app.crashreport.BackgroundTasks;
import app.crashreport.Drawables;
import app.crashreport.Ids;
import app.crashreport.Layouts;
import app.crashreport.Strings;

import app.dialogs.CallbackAdapter;

import app.permission.PermissionRegistry;

import app.text.StringUtils;

import appcore.AppUtils;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.contacts.provider.model.Contact;
import com.seldelin.shared.widget.ClearableEditTextLayout;
import com.seldelin.shared.widget.SquareImageView;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import contacts.selector.ContactsAdapter;
import contacts.selector.DelayedContentObserver;
import contacts.selector.FragmentRunnable;
import contacts.selector.LiveDataObserver;
import contacts.selector.SearchTextWatcher;
import contacts.selector.SelectorViewModel;

import loading.LoaderCallbacks;

import com.facebook.common.internal.Preconditions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import com.facebook.imagepipeline.nativecode.SharedHelpers;

public abstract class SharedContactsSelectorFragment<VM extends SelectorViewModel> extends ViewModelFragment<VM>
  implements LoaderCallbacks, AbsListView.OnScrollListener {
  public static final int DEFAULT_POSITION = 0;
  public Drawable starIcon;
  /**
   * Created lazily by getContentObserver and shared by onCreate, onResume and onPause;
   * onDestroyView shuts down its threads and resets it to null.
   */
  public DelayedContentObserver contentObserver;
  /**
   * Normalized search text computed in onCreateLoader, or null when the query is blank; it is what
   * the subclass selection builders receive.
   */
  public String filterQuery;
  /**
   * Total item count at the last scroll-triggered reload; onResume resets it to 0 so the next
   * scroll to the bottom can reload again.
   */
  public int loadedCount;

  public ContactsAdapter adapter;
  public SelectorFragmentBinding binding;

  @Override
  public View onCreateView(
    LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState
  ) {
    // Each required view is looked up in turn, and id always holds the last ID tried, so a failed
    // lookup falls through to the exception below with that view's resource name.
    View root = inflater.inflate(Layouts.shared_selector_fragment, container, false);
    int id = Ids.shared_selector_fragment_additional_component_panel;
    LinearLayout additionalComponentPanel = (LinearLayout) AppUtils.findViewByIdRecursively(id, root);
    if (additionalComponentPanel != null) {
      id = Ids.shared_selector_fragment_filter_clear_button;
      SquareImageView filterClearButton = (SquareImageView) AppUtils.findViewByIdRecursively(id, root);
      if (filterClearButton != null) {
        id = Ids.shared_selector_fragment_filter_edit_text;
        AppCompatEditText filterEditText = (AppCompatEditText) AppUtils.findViewByIdRecursively(id, root);
        if (filterEditText != null) {
          id = Ids.shared_selector_fragment_filter_edit_text_layout;
          ClearableEditTextLayout filterEditTextLayout =
            (ClearableEditTextLayout) AppUtils.findViewByIdRecursively(id, root);
          if (filterEditTextLayout != null) {
            id = Ids.shared_selector_fragment_list;
            ListView contactList = (ListView) AppUtils.findViewByIdRecursively(id, root);
            if (contactList != null) {
              id = Ids.shared_selector_fragment_list_title;
              AppCompatTextView listTitle = (AppCompatTextView) AppUtils.findViewByIdRecursively(id, root);
              if (listTitle != null) {
                id = Ids.shared_selector_fragment_progress;
                ProgressBarCircularIndeterminate progress =
                  (ProgressBarCircularIndeterminate) AppUtils.findViewByIdRecursively(id, root);
                if (progress != null) {
                  // The search panel lookup is not null-checked, so a missing search panel does
                  // not stop the binding from being built.
                  LinearLayout searchPanel = (LinearLayout) AppUtils.findViewByIdRecursively(
                    Ids.shared_selector_fragment_search_panel, root);
                  id = Ids.shared_selector_fragment_title;
                  AppCompatTextView title = (AppCompatTextView) AppUtils.findViewByIdRecursively(id, root);
                  if (title != null) {
                    binding = new SelectorFragmentBinding(
                      (LinearLayout) root, additionalComponentPanel,
                      filterEditText, contactList, listTitle, progress, title
                    );

                    // List scroll state saved by onSaveInstanceState under the same key is
                    // restored here before the adapter is attached.
                    if (savedInstanceState != null) {
                      Parcelable contactListState = savedInstanceState.getParcelable(
                        "CONTACT_LIST_VIEW");
                      if (contactListState != null) {
                        ((ListView) binding.list).onRestoreInstanceState(contactListState);
                      }
                    }
                    ((AppCompatEditText) binding.filterEditText).setText((CharSequence) viewModel.searchQuery.getValue());
                    ((AppCompatEditText) binding.filterEditText).addTextChangedListener(new SearchTextWatcher(this));
                    ((ListView) binding.list).setAdapter(adapter);
                    ((ListView) binding.list).setOnItemClickListener(new ItemClickHandler(this, 1));
                    ((ListView) binding.list).setOnScrollListener(this);
                    // Both observers are tied to the view lifecycle, so they stop when the view is
                    // destroyed even though the fragment lives on.
                    viewModel.searchQuery.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 1));
                    viewModel.loading.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 2));
                    // Without the permission nothing loads here; the grant path set up in onCreate
                    // is left to start loading later.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                      == PackageManager.PERMISSION_GRANTED)
                      loadContacts();
                    return root;
                  }
                }
              }
            }
          }
        }
      }
    }

    // Reached only when a required view is missing, e.g. with no contact list id is
    // Ids.shared_selector_fragment_list and the message names that resource.
    final String name = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // The binding is null before onCreateView succeeds, and in that case no list state is written.
    SelectorFragmentBinding binding = this.binding;
    if (binding != null)
      outState.putParcelable("CONTACT_LIST_VIEW",
        ((ListView) binding.list).onSaveInstanceState());
  }

  @Override
  public Class<VM> getViewModelClass() {
    // Unchecked cast: subclasses that use a more specific view model type must override this to
    // return their own class.
    return (Class<VM>) SelectorViewModel.class;
  }

  /**
   * A true global flag hides the additional component panel completely (GONE, so it takes no
   * space); false shows it again.
   */
  public final void onPanelStateChanged(int index, boolean global) {
    ((LinearLayout) binding.additionalComponentPanel).setVisibility(global ? View.GONE : View.VISIBLE);
  }

  /**
   * Delay in milliseconds given to the content observer when it is created; an override only takes
   * effect before the first getContentObserver call.
   */
  public long getUpdateDelay() {
    return 1000L;
  }

  public final DelayedContentObserver getContentObserver() {
    // Lazily created so onCreate, onResume and onPause all register and unregister the same
    // instance.
    if (contentObserver == null)
      contentObserver = new DelayedContentObserver(this, getUpdateDelay(),
        new LiveDataObserver(this, 0));
    return contentObserver;
  }

  public abstract String buildSelection(String filterQuery, String accountName);

  public abstract String[] buildSelectionArgs(String filterQuery,
                                              String accountName);

  public abstract ArrayList<Contact> buildContacts(Cursor cursor,
                                                   String lastMd5);

  /**
   * Defaults to the e-mail description; subclasses may override it to show other contact data.
   */
  public String getContactDescription(Contact contact) {
    return Contact.getEmailDescription(contact);
  }

  /**
   * Called before a new contacts loader is created.
   */
  public abstract void clearResults();

  public abstract void onContactClicked(Contact contact);

  /**
   * The star drawable is loaded once from application resources and reused for every starred
   * contact; unstarred contacts get null, meaning no overlay.
   */
  public Drawable getStarIcon(Contact contact) {
    if (contact.starred) {
      if (starIcon == null) {
        Resources resources = BaseApplication.instance.getResources();
        int starDrawable = Drawables.shared_overlay_icon_big_star;
        starIcon = resources.getDrawable(starDrawable, null);
      }
      return starIcon;
    }
    return null;
  }

  @Override
  public final void onLoaderReset(Loader loader) {
    ContactsAdapter adapter = this.adapter;
    // The adapter's list is cleared in place rather than replaced, then the list view is notified.
    ArrayList items = adapter.contacts;
    if (items != null) {
      items.clear();
      adapter.notifyDataSetChanged();
    }
    // Loading must be turned off here too, because a reset loader never reaches showContacts.
    viewModel.loading.setValue(Boolean.FALSE);
  }

  @Override
  public final Loader onCreateLoader() {
    // Account fallback: with no current account, a non-primary app uses the first Google account
    // (staying null if there is none), while a primary app shows a toast and uses the literal "=".
    String accountName = SharedHelpers.getCurrentAccountName();
    if (accountName == null) {
      final BaseApplication app = BaseApplication.instance;
      if (!app.primaryFlag) {
        Account[] accounts = SharedHelpers.getGoogleAccounts();
        if (accounts != null && accounts.length > 0)
          accountName = accounts[0].name;
      } else {
        SharedHelpers.showToast(app.getString(Strings.shared_activity_account_not_selected), Toast.LENGTH_LONG);
        accountName = "=";
      }
    }
    // Loading is flagged before the query is built; it is turned off only by showContacts or
    // onLoaderReset.
    viewModel.loading.setValue(Boolean.TRUE);
    String query = (String) viewModel.searchQuery.getValue();
    // For example, a query of "  Anna " becomes "anna" after trimming and lowercasing with
    // Locale.US, and removeDiacritics is applied as well; a blank query gives null.
    if (!StringUtils.isBlank(query)) {
      filterQuery = StringUtils.removeDiacritics(
        query.trim()).toLowerCase(Locale.US);
    } else
      filterQuery = null;
    FragmentActivity activity = requireActivity();
    Uri uri = ContactsContract.Data.CONTENT_URI;
    // Subclasses drop their previous results before the new selection is built.
    clearResults();
    String[] projection = ContactLoader.PROJECTION;
    String selection = buildSelection(filterQuery, accountName);
    String[] selectionArgs = buildSelectionArgs(filterQuery, accountName);
    return new CursorLoader(activity, uri, projection, selection, selectionArgs, null);
  }

  public final void loadContacts() {
    // Starts the loader or restarts it, so a second call re-runs onCreateLoader with the current
    // filter and account.
    SharedHelpers.initOrRestartLoader(this, MultiHolder.ofStoreOwner(this));
  }

  /**
   * Returns false if the filter is already empty (null or zero length); otherwise it clears the
   * text and returns true.
   */
  public boolean clearFilter() {
    if (((AppCompatEditText) binding.filterEditText).getText() == null
      || ((AppCompatEditText) binding.filterEditText).getText().length() == 0)
      return false;
    else {
      ((AppCompatEditText) binding.filterEditText).setText(null);
      return true;
    }
  }

  public final void setTitleText(String value) {
    ((AppCompatTextView) binding.listTitle).setText(value);
  }

  public final String getTitleText() {
    return String.valueOf(((AppCompatTextView) binding.listTitle).getText());
  }

  /**
   * Shows a list built by buildContacts; runs on the main thread and ends the loading state.
   */
  public final void showContacts(ArrayList<Contact> contacts) {
    ContactsAdapter adapter = this.adapter;
    // A null adapter (after onDetach) or a fragment that is no longer added means the results
    // arrived too late and are dropped, and loading is not reset.
    if (adapter == null || !isAdded())
      return;
    adapter.contacts = contacts;
    adapter.notifyDataSetChanged();
    viewModel.loading.setValue(Boolean.FALSE);
  }

  @Override
  public final void onLoadFinished(Loader loader, Object data) {
    Cursor newContacts = (Cursor) data;
    // The cursor is processed off the main thread in the task named "load contacts", so this
    // callback returns at once.
    BackgroundTasks.execute("load contacts", new SmallTaskRunnable(12, this, newContacts), false);
  }

  @Override
  public void onDestroyView() {
    DelayedContentObserver contentObserver = this.contentObserver;
    // Fields are cleared while holding the observer's lock, so other code that synchronizes on it
    // never sees some of them torn down and others not; the pending task is cancelled with
    // interruption and the executor shut down immediately.
    if (contentObserver != null) {
      // Stop pending work and release the observer's threads
      synchronized (contentObserver) {
        Future pendingTask = contentObserver.pendingTask;
        if (pendingTask != null) {
          pendingTask.cancel(true);
          contentObserver.pendingTask = null;
        }
        ExecutorService executor = contentObserver.executor;
        if (executor != null) {
          executor.shutdownNow();
          contentObserver.executor = null;
        }
        HandlerThread handlerThread = contentObserver.handlerThread;
        if (handlerThread != null) {
          handlerThread.quitSafely();
          contentObserver.handlerThread = null;
        }
        contentObserver.handler = null;
      }
      final Context context = getActivity();
      // Unregistering needs a context; if the activity is already gone the step is skipped, but
      // the field is still cleared.
      if (context != null) {
        context.getContentResolver().
          unregisterContentObserver(this.contentObserver);
      }
      this.contentObserver = null;
    }
    ((ListView) binding.list).setAdapter(null);
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    // Any exception while tearing down the loader and adapter is swallowed, so the cache clearing
    // and super.onDetach below still run.
    try {
      MultiHolder.ofStoreOwner(this).destroyLoader();
      ContactsAdapter adapter = this.adapter;
      if (adapter != null) {
        ArrayList items = adapter.contacts;
        if (items != null) {
          items.clear();
          adapter.notifyDataSetChanged();
        }
        this.adapter = null;
      }
    } catch (Exception e) {
    }
    try {
      // Throws if the image pipeline was never initialized, and the catch below ignores that case.
      final ImagePipelineFactory pipelineFactory = ImagePipelineFactory.getInstance();
      Preconditions.checkNotNull(pipelineFactory,
        "ImagePipelineFactory was not initialized!");

      pipelineFactory.getImagePipeline().clearMemoryCaches();
    } catch (Exception e) {
    }
    super.onDetach();
  }

  @Override
  public void onPause() {
    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
      == PackageManager.PERMISSION_GRANTED) {
      // Registration in onResume happens only with the permission granted, so unregistering is
      // guarded by the same check.
      getActivity().getContentResolver().unregisterContentObserver(getContentObserver());
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resetting the counter before loading lets scroll-triggered reloads start fresh after each
    // resume.
    loadedCount = 0;
    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS)
      == PackageManager.PERMISSION_GRANTED) {
      loadContacts();
    }
    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS)
      == PackageManager.PERMISSION_GRANTED)
      getActivity().getContentResolver().registerContentObserver(
        ContactsContract.RawContacts.CONTENT_URI, true,
        getContentObserver());
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
    // Example: first=40, visible=10, total=50 gives 50 >= 50 and 0 < 50, so contacts reload and
    // loadedCount becomes 50; more scrolling at the same total does nothing until the total grows.
    boolean loadMore = (visibleItemCount != 0)
      && (firstVisibleItem + visibleItemCount >= totalItemCount)
      && (loadedCount < totalItemCount);
    if (loadMore) {
      loadedCount = totalItemCount;
      final FragmentActivity activity = getActivity();
      if (activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
        == PackageManager.PERMISSION_GRANTED)
        loadContacts();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // A new adapter is created on every attach, and showContacts and onLoaderReset use it.
    adapter = new ContactsAdapter(this);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Uri uri = ContactsContract.RawContacts.CONTENT_URI;
    DelayedContentObserver observer = getContentObserver();
    boolean showRationale = false;
    FragmentRunnable primaryAction = new FragmentRunnable(this, 0);
    FragmentRunnable secondaryAction = new FragmentRunnable(this, 1);
    // Groups both actions and the content observer with the fragment so one permission outcome
    // drives the next step.
    LoadResult permissionRequest = new LoadResult(this, primaryAction, observer, secondaryAction);
    List requests = PermissionRegistry.REQUESTS;
    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
      // When the permission is already held, the granted result is delivered at once and no
      // request or rationale is shown.
      permissionRequest.onPermissionResult(true);
      return;
    }
    // Decide whether the permission rationale has to be shown first
    FragmentActivity host = getActivity();
    if (host != null) {
      Activity activity = host;
      int sdk = Build.VERSION.SDK_INT;
      // The rationale check depends on the SDK level: 32 and above ask the activity directly,
      // while 31 tries the PackageManager method by reflection and falls back to the activity if
      // the reflective call fails.
      if (sdk >= 33
        || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", Manifest.permission.READ_CONTACTS)) {
        if (sdk >= 32) {
          showRationale = activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
        } else if (sdk == 31) {
          try {
            PackageManager packageManager = activity.getApplication().getPackageManager();
            Class[] parameterTypes = {String.class};
            showRationale = (Boolean) PackageManager.class
              .getMethod("shouldShowRequestPermissionRationale", parameterTypes)
              .invoke(packageManager, Manifest.permission.READ_CONTACTS);
          } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            showRationale = activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
          }
        } else {
          showRationale = activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
        }
      }
    }
    // When a rationale is due, only the secondary action runs, on the UI thread, and no request is
    // launched from here.
    if (showRationale) {
      requireActivity().runOnUiThread(secondaryAction);
    } else {
      // Register a result launcher and request the contacts permission
      ActivityResultContracts.RequestPermission contract = new ActivityResultContracts.RequestPermission();
      CallbackAdapter callback = new CallbackAdapter(9, permissionRequest);
      // The result launcher can only be registered before the fragment moves past creation:
      // registerForActivityResult throws otherwise.
      registerForActivityResult(contract, callback).launch(Manifest.permission.READ_CONTACTS);
    }
  }
}
