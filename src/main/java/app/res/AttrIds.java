/*
 * Exposes attribute ids as static ints named after R.attr entries. Java runs the field
 * initializers and then the static block in text order, so each literal is overwritten with its
 * R.attr value during class initialization. Code in other classes triggers that initialization
 * before its first read, so it sees the R values.
 */
package app.res;

import com.seldelin.contacts.R;

public abstract class AttrIds {

    /**
     * The fields are non-final, so they are not compile-time constants: other classes read them at
     * run time instead of inlining the literal, which is what lets the static block take effect.
     */
    public static int alpha = 2130903091;
    public static int fastScrollEnabled = 2130903532;
    public static int fastScrollHorizontalThumbDrawable = 2130903533;
    public static int fastScrollHorizontalTrackDrawable = 2130903534;
    public static int fastScrollVerticalThumbDrawable = 2130903535;
    public static int fastScrollVerticalTrackDrawable = 2130903536;
    public static int font = 2130903580;
    public static int fontProviderAuthority = 2130903588;
    public static int fontProviderCerts = 2130903589;
    public static int fontProviderFetchStrategy = 2130903591;
    public static int fontProviderFetchTimeout = 2130903592;
    public static int fontProviderPackage = 2130903593;
    public static int fontProviderQuery = 2130903594;
    public static int fontStyle = 2130903596;
    public static int fontVariationSettings = 2130903597;
    public static int fontWeight = 2130903598;
    public static int layoutManager = 2130903718;
    public static int recyclerViewStyle = 2130904038;
    public static int reverseLayout = 2130904047;
    public static int spanCount = 2130904126;
    public static int stackFromEnd = 2130904146;
    public static int ttcIndex = 2130904369;

    /*
     * aapt1 always gives attr the type 0x01, so public.xml cannot pin the numbers above; they
     * take the ids of the resource table when the class loads.
     */
    static {
        // Every field is reassigned one for one; a new attribute needs both a field above and a
        // line here, or it keeps its literal.
        alpha = R.attr.alpha;
        fastScrollEnabled = R.attr.fastScrollEnabled;
        fastScrollHorizontalThumbDrawable = R.attr.fastScrollHorizontalThumbDrawable;
        fastScrollHorizontalTrackDrawable = R.attr.fastScrollHorizontalTrackDrawable;
        fastScrollVerticalThumbDrawable = R.attr.fastScrollVerticalThumbDrawable;
        fastScrollVerticalTrackDrawable = R.attr.fastScrollVerticalTrackDrawable;
        font = R.attr.font;
        fontProviderAuthority = R.attr.fontProviderAuthority;
        fontProviderCerts = R.attr.fontProviderCerts;
        fontProviderFetchStrategy = R.attr.fontProviderFetchStrategy;
        fontProviderFetchTimeout = R.attr.fontProviderFetchTimeout;
        fontProviderPackage = R.attr.fontProviderPackage;
        fontProviderQuery = R.attr.fontProviderQuery;
        fontStyle = R.attr.fontStyle;
        fontVariationSettings = R.attr.fontVariationSettings;
        fontWeight = R.attr.fontWeight;
        layoutManager = R.attr.layoutManager;
        recyclerViewStyle = R.attr.recyclerViewStyle;
        reverseLayout = R.attr.reverseLayout;
        spanCount = R.attr.spanCount;
        stackFromEnd = R.attr.stackFromEnd;
        ttcIndex = R.attr.ttcIndex;
    }
}
