package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldelin.shared.navigation.NavigationItem;

/**
 * Parcelable creators picked by kind. 19: NavigationItem, read in the order writeToParcel writes
 * it (icon resource, class name, enabled byte, label).
 */
@SuppressWarnings("unchecked")
public final class ParcelCreator<T> implements Parcelable.Creator<T> {

    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public T createFromParcel(Parcel in) {
        NavigationItem item = new NavigationItem();
        item.iconResId = in.readInt();
        item.fullClassName = in.readString();
        item.enabled = in.readByte() != 0;
        item.label = in.readString();
        return (T) item;
    }

    @Override
    public T[] newArray(int size) {
        return (T[]) new NavigationItem[size];
    }
}
