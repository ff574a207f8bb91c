/*
 * Feeds the contact selector list. getView inflates a row once, caches its child views in a
 * ContactViewHolder stored as the view's tag, and on each bind fills the title, description, star,
 * delete icon and image from the current Contact. The fragment is held through a WeakReference,
 * and each data method checks it first, so once the fragment is collected the adapter reports zero
 * rows. A generated letter icon is the placeholder and failure image for the photo.
 * Contacts-provider photo URIs load through a background task, while other URIs are set directly
 * on the view.
 */
package contacts.selector;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.ViewDrawable;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.contacts.fragment.SharedContactsSelectorFragment;
import com.seldelin.shared.contacts.provider.model.Contact;
import com.seldelin.shared.widget.MaterialLetterIcon;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.crashreport.BackgroundTasks;
import app.crashreport.Layouts;
import app.crashreport.ViewIds;

import app.ui.LetterColors;

import com.facebook.cache.common.SimpleCacheKey;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import com.facebook.imagepipeline.core.ImagePipeline;

public final class ContactsAdapter extends BaseAdapter {

    /**
     * Shared empty list that contacts starts with, so getCount returns 0 until a real list is
     * assigned.
     */
    public static final ArrayList EMPTY_CONTACTS = new ArrayList<Contact>();

    public ArrayList<Contact> contacts = EMPTY_CONTACTS;

    /**
     * Held weakly so the adapter does not keep the fragment alive; a cleared reference makes
     * getCount return 0 and getItem return null.
     */
    public final WeakReference<SharedContactsSelectorFragment> fragmentRef;

    public ContactsAdapter(SharedContactsSelectorFragment fragment) {
        super();
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final int getCount() {
        SharedContactsSelectorFragment fragment = this.fragmentRef.get();
        if (fragment == null) {
            return 0;
        }
        return this.contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        SharedContactsSelectorFragment fragment = this.fragmentRef.get();
        if (fragment == null) {
            return null;
        }
        return this.contacts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position itself is the id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SharedContactsSelectorFragment fragment = this.fragmentRef.get();
        if (fragment == null) {
            return null;
        }
        ContactViewHolder holder;
        View view;
        // Inflation and holder setup run only for new row views; recycled rows get their holder
        // back from the tag, so this branch runs once per row view.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(Layouts.shared_selector_fragment_list_item_contact, null);

            holder = new ContactViewHolder();
            view.setTag(holder);

            holder.titleView = view.findViewById(ViewIds.shared_selector_fragment_list_item_title);
            holder.descriptionView = view.findViewById(ViewIds.shared_selector_fragment_list_item_description);
            holder.imageView = view.findViewById(ViewIds.shared_selector_fragment_list_item_image);
            holder.deleteIcon = view.findViewById(ViewIds.shared_selector_fragment_list_item_delete_icon);
            holder.favoriteIcon = view.findViewById(ViewIds.shared_selector_fragment_list_item_favorite_icon);

            // The builder only carries settings: a rectangle shape, two initials and a letter size
            // ratio of 0.5, copied onto the icon one by one below. The black shape color is
            // replaced on every bind.
            MaterialLetterIcon.Builder builder = new MaterialLetterIcon.Builder(BaseApplication.instance);
            builder.shapeType = MaterialLetterIcon.Shape.RECT;
            builder.letterSizeRatio = 0.5F;
            builder.initials = true;
            builder.initialsNumber = 2;
            MaterialLetterIcon icon = new MaterialLetterIcon(builder.context);
            icon.setShapeColor(Color.BLACK);
            icon.setShapeType(builder.shapeType);
            icon.setBorder(false);
            icon.setBorderColor(builder.borderColor);
            icon.setBorderSize(builder.borderSize);
            icon.setLetter(null);
            icon.setLetterColor(builder.letterColor);
            icon.setLetterSize(builder.letterSize);
            icon.setLetterSizePx(builder.letterSizePx);
            icon.setLetterSizeRatio(builder.letterSizeRatio);
            icon.setLettersNumber(builder.lettersNumber);
            icon.setInitials(builder.initials);
            icon.setInitialsNumber(builder.initialsNumber);
            icon.setRoundRectRx(builder.roundRectRx);
            icon.setRoundRectRy(builder.roundRectRy);
            // The holder keeps this drawable so each bind updates the same icon object the image
            // hierarchy already shows.
            holder.letterIcon = new ViewDrawable(1, icon);

            // the letter icon is put on layers 1 and 5 of the image hierarchy
            GenericDraweeHierarchy hierarchy = holder.imageView.getHierarchy();
            hierarchy.setPlaceholderImage(holder.letterIcon);
            hierarchy.setFailureImage(holder.letterIcon);
        } else {
            view = convertView;
            holder = (ContactViewHolder) view.getTag();
        }

        // The contact is read from the list directly rather than through getItem, so position must
        // lie within contacts.
        Contact contact = this.contacts.get(position);

        holder.titleView.setText(Contact.getBestAvailableDescription(contact));

        final SelectorViewModel viewModel = (SelectorViewModel) fragment.viewModel;

        // Boolean.TRUE.equals treats a null LiveData value as hidden.
        holder.deleteIcon.setVisibility(Boolean.TRUE.equals(viewModel.deleteIconVisible.getValue()) ? View.VISIBLE : View.GONE);

        // A recycled row may still show the previous contact's star, so a null star icon has to
        // set GONE explicitly.
        final Drawable starIcon = fragment.getStarIcon(contact);
        if (starIcon == null) {
            holder.favoriteIcon.setVisibility(View.GONE);
        } else {
            holder.favoriteIcon.setVisibility(View.VISIBLE);
            holder.favoriteIcon.setImageDrawable(starIcon);
        }

        holder.descriptionView.setText(fragment.getContactDescription(contact));

        final String description = Contact.getBestAvailableDescription(contact);
        ((MaterialLetterIcon) holder.letterIcon.view).setLetter(description);
        // the shape color is picked from the palette by the description's hash
        MaterialLetterIcon letterIcon = (MaterialLetterIcon) holder.letterIcon.view;
        LetterColors palette = LetterColors.INSTANCE;
        List<Integer> colors = palette.colors;
        // A null description falls back to the first palette color. For example, a hash of -12
        // with a count of 5 gives abs 12 and index 2.
        letterIcon.setShapeColor(description == null ? colors.get(0)
                : colors.get(Math.abs(description.hashCode()) % palette.count));
        // Needed because the letter and color changed on a drawable the hierarchy is already
        // displaying.
        holder.letterIcon.invalidateSelf();

        String uri = contact.getContactUri().toString();
        SimpleDraweeView imageView = holder.imageView;

        // Only URIs under the contacts provider's contacts path take the background route; any
        // other URI is loaded by the view itself.
        if (!uri.startsWith("content://com.android.contacts/contacts/")) {
            imageView.setImageURI(uri);
        } else {
            // contact photos are loaded by a background task
            final SimpleCacheKey cacheKey = new SimpleCacheKey(uri);

            ImagePipeline pipeline = Fresco.getImagePipeline();

            // The URI goes into the image view's tag, and the view is handed to the task together
            // with a cache key built from the same URI.
            imageView.setTag(uri);
            BackgroundTasks.execute("FrescoHelper - setImageURIWithContactFix", new androidx.media.ContactPhotoTask(uri, cacheKey, pipeline, imageView), false);
        }
        // Gives the row-shading helper an EvenIndexSupplier for this position, which reports true
        // for even rows.
        android.support.v4.media.session.CompatHelpers.shadeOddRows(view, new EvenIndexSupplier(position));
        return view;
    }

}
