/*
 * Adapts a list of Application rows for a GridView in SharedApplicationsSelectorFragment.
 * swapCursor turns cursor rows into Application objects and swaps them into items under the list's
 * lock. getCount and getItem expose those rows, adding one blank slot when the count is odd, and
 * getView binds each cell and hides its content for that slot. The fragment is held weakly: once
 * it is gone, the adapter reports zero items, null items and null views. fragment.selectedPosition
 * caches the grid's column count, filled here and in EvenColumnPredicate, and emptyVisible in the
 * fragment's SelectorViewModel decides whether delete icons show.
 */
package app.applications.ui;

import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.activity.SmallTaskRunnable;

import com.seldelin.shared.applications.fragment.SharedApplicationsSelectorFragment;
import com.seldelin.shared.applications.provider.model.Application;

import app.applications.ApplicationsFetcher;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.crashreport.BackgroundTasks;
import resources.LayoutIds;
import resources.OrientationHelper;

public final class ApplicationsAdapter extends BaseAdapter {

    /**
     * Each adapter has its own list, so two selectors show their own rows. Reads and writes lock on
     * this list.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Weak, so the adapter held by the grid does not keep a destroyed fragment alive; each method
     * fetches it and backs off when it is null.
     */
    public final WeakReference fragmentRef;

    public ApplicationsAdapter(SharedApplicationsSelectorFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    /**
     * Reads every row, then replaces the list contents and notifies the grid. The cursor stays open:
     * its loader closes it, and reloads when the applications change. A null cursor leaves the list
     * empty.
     */
    public final void swapCursor(Cursor cursor, boolean refreshing) {
        // Rows go into a local list first, so the lock is held only for the swap and readers never
        // see a half-filled list.
        ArrayList loaded = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    // A row whose conversion throws is skipped, and the remaining rows still load.
                    loaded.add(Application.fromCursor(cursor));
                } catch (Exception e) {
                }
            }
        }
        synchronized (items) {
            items.clear();
            items.addAll(loaded);
        }
        // Makes the grid ask for getCount and getView again, so the new rows and any padding slot
        // appear.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        SharedApplicationsSelectorFragment fragment = (SharedApplicationsSelectorFragment) fragmentRef.get();
        int count = 0;
        if (fragment == null) {
            return 0;
        }
        int size = items.size();
        // -1 means the column count has not been read yet; once read, the cached value is reused
        // by later calls.
        if (fragment.selectedPosition == -1) {
            fragment.selectedPosition = ((GridView) fragment.viewBinding.list).getNumColumns();
        }
        // Pad an odd count so the last grid row is complete.
        if (fragment.selectedPosition != 1 && size % 2 == 1) {
            // For example, 5 items in more than one column give 6. The sixth position has no item,
            // so getItem returns null and getView draws a blank cell. One column or an even size
            // adds nothing.
            count = 1;
        }
        return size + count;
    }

    @Override
    public final Object getItem(int position) {
        if (fragmentRef.get() == null) {
            return null;
        } else {
            synchronized (items) {
                // Positions at or past the end, such as the padding slot, return null instead of
                // throwing.
                if (position >= items.size()) {
                    return null;
                } else {
                    return items.get(position);
                }
            }
        }
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids change whenever swapCursor replaces or reorders the
        // rows.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        SharedApplicationsSelectorFragment fragment = (SharedApplicationsSelectorFragment) fragmentRef.get();
        if (fragment == null) {
            return null;
        }
        ViewHolder viewHolder;
        // A view is inflated and its children looked up only once; the ViewHolder is kept in the
        // tag, so recycled views skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.shared_selector_fragment_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.rootView = convertView;
            viewHolder.title = convertView.findViewById(OrientationHelper.shared_selector_fragment_list_item_title);
            viewHolder.description = convertView.findViewById(OrientationHelper.shared_selector_fragment_list_item_description);
            viewHolder.image = convertView.findViewById(OrientationHelper.shared_selector_fragment_list_item_image);
            viewHolder.deleteIcon = convertView.findViewById(OrientationHelper.shared_selector_fragment_list_item_delete_icon);
            viewHolder.favoriteIcon = convertView.findViewById(OrientationHelper.shared_selector_fragment_list_item_favorite_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        View rootView = viewHolder.rootView;
        // Shading follows grid rows: the predicate is true when position divided by the column
        // count is even.
        android.support.v4.media.session.CompatHelpers.shadeOddRows(rootView, new EvenColumnPredicate(position, fragment));
        // The favorite icon is hidden in every cell.
        viewHolder.favoriteIcon.setVisibility(View.GONE);
        Application application = null;
        try {
            application = (Application) this.getItem(position);
        } catch (IndexOutOfBoundsException ignored) {

        }
        // A missing item (the padding slot) or an id of -1 gives a blank cell, which is still
        // returned so the grid keeps that slot.
        if (application == null || application.getId() == -1L) {
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.description.setVisibility(View.GONE);
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.deleteIcon.setVisibility(View.GONE);
            return rootView;
        }
        viewHolder.image.setVisibility(View.VISIBLE);
        // Delete icons show only while emptyVisible is TRUE; null or FALSE hides them.
        viewHolder.deleteIcon.setVisibility(Boolean.TRUE.equals(((SelectorViewModel) fragment.viewModel).emptyVisible.getValue()) ? View.VISIBLE : View.GONE);
        viewHolder.title.setVisibility(View.VISIBLE);
        viewHolder.description.setVisibility(View.VISIBLE);
        viewHolder.title.setText(application.getTitleOnDevice());
        viewHolder.description.setText(application.getDescription());
        String imageUrl = application.getImageUrl();
        // Cells with an image URL load it directly and return before the local-file path below.
        if (imageUrl != null) {
            viewHolder.image.setImageURI(imageUrl);
            // For example, details dated eight days ago fall before now minus 604,800,000 ms
            // (seven days), so compareTo is negative and a fetch is requested; details from three
            // days ago do not trigger one.
            long detailsDate = application.getDetailsDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(detailsDate);
            // Refresh details older than a week.
            if (calendar.getTime().compareTo(new Date(new Date().getTime() - 604800000L)) < 0) {
                ApplicationsFetcher.requestFetch(application, fragment.getActivity());
            }
            return rootView;
        }
        // Without a URL, the image comes from a local file; getImageFile must not return null
        // here, because its path is read below.
        File imageFile = application.getImageFile();
        BackgroundTasks.execute("extractInAppImage - check image exists", new SmallTaskRunnable(10, application, fragment), false);
        viewHolder.image.setImageURI(new Uri.Builder().scheme("file").path(imageFile.getAbsolutePath()).build());
        // On this path, only entries whose isOnPlayStore is true request a details fetch.
        if (application.isOnPlayStore()) {
            ApplicationsFetcher.requestFetch(application, fragment.getActivity());
        }
        return rootView;
    }
}
