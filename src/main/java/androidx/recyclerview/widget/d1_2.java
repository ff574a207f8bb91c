package androidx.recyclerview.widget;

/**
 * Stand-in for RecyclerView.ViewHolder as the bundled ViewInfoStore copy in MultiHolder keys it (a
 * library internal that no job reaches).
 */
public class d1_2 {
}
