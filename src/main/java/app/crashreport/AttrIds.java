/*
 * Holds integer ids for sixty-eight attributes as public static fields, each declared with a
 * literal value and then overwritten from R.attr in the static block when the class is
 * initialized. Because the static block runs after the field initializers, in textual order, code
 * that reads a field after initialization sees the R.attr value, not the literal. The fields are
 * not final, so they are not compile-time constants, and readers fetch them from the class at run
 * time rather than copying the literal into their own code.
 */
package app.crashreport;

/**
 * Declared abstract and holding only static members, so it is used through its fields and cannot
 * be instantiated directly.
 */
public abstract class AttrIds {
    /**
     * Reading any of these fields from another class triggers class initialization first, so the
     * static block has already replaced the literal by the time the value is returned.
     */
    public static int SizableCheckBox_drawableSizeDivider = 2130903042;
    public static int TextViewShadowDips_shadowRadius = 2130903043;
    /**
     * The three aspectRatioImageView_ fields are reassigned in the static block in this same
     * order; adding a field here without a matching assignment there leaves it at its literal
     * value.
     */
    public static int aspectRatioImageView_aspectRatio = 2130903104;
    public static int aspectRatioImageView_aspectRatioEnabled = 2130903105;
    public static int aspectRatioImageView_dominantMeasurement = 2130903106;
    public static int cacheColorHint = 2130903204;
    public static int clearableEditTextLayout_display_clear_button_only_when_focused = 2130903269;
    public static int colorAccentCompat = 2130903297;
    public static int colorPrimaryCompat = 2130903330;
    public static int colorPrimaryDarkCompat = 2130903333;
    public static int colorSecondaryCompat = 2130903341;
    public static int colorTertiaryCompat = 2130903358;
    /**
     * Fields are listed in sorted order with uppercase names ahead of lowercase ones, and the
     * static block follows the same order, which makes a missing pair easy to spot.
     */
    public static int columnWidth = 2130903362;
    public static int drawSelectorOnTop = 2130903452;
    public static int faTextView_contentDescription = 2130903519;
    public static int fitCenteredTextView_maxCharacters = 2130903538;
    public static int fitCenteredTextView_maxTextSizeFactor = 2130903539;
    public static int fitCenteredTextView_shadowRadius = 2130903540;
    /**
     * The six fitCenteredTextView_ fields sit next to one another here and in the static block;
     * keep both lists in step when adding or removing one.
     */
    public static int fitCenteredTextView_text = 2130903541;
    public static int fitCenteredTextView_textColor = 2130903542;
    public static int fitCenteredTextView_textLine2 = 2130903543;
    public static int fixedAspectRatioFrameLayout_aspectRatioHeight = 2130903544;
    public static int fixedAspectRatioFrameLayout_aspectRatioWidth = 2130903545;
    /**
     * Of the six fontFitTextView_ fields, five carry a padding suffix; each still needs its own
     * assignment below, as none is derived from another.
     */
    public static int fontFitTextView_maxFontSize = 2130903582;
    public static int fontFitTextView_padding = 2130903583;
    public static int fontFitTextView_padding_bottom = 2130903584;
    public static int fontFitTextView_padding_end = 2130903585;
    public static int fontFitTextView_padding_start = 2130903586;
    public static int fontFitTextView_padding_top = 2130903587;
    public static int gravity = 2130903606;
    public static int gridViewStyle = 2130903607;
    public static int horizontalSpacing = 2130903641;
    public static int listSelector = 2130903810;
    /**
     * The thirteen mli_ fields are the largest group sharing a prefix; like the rest, each is a
     * plain int that any class can overwrite, since nothing here is final or private.
     */
    public static int mli_border = 2130903886;
    public static int mli_border_color = 2130903887;
    public static int mli_border_size = 2130903888;
    public static int mli_initials = 2130903889;
    public static int mli_initials_number = 2130903890;
    public static int mli_letter = 2130903891;
    public static int mli_letter_color = 2130903892;
    public static int mli_letter_size = 2130903893;
    public static int mli_letters_number = 2130903894;
    public static int mli_round_rect_rx = 2130903895;
    public static int mli_round_rect_ry = 2130903896;
    public static int mli_shape_color = 2130903897;
    public static int mli_shape_type = 2130903898;
    /**
     * numberOfColumns and numberOfRows each have their own literal and their own R.attr source;
     * nothing in this class ties one to the other.
     */
    public static int numberOfColumns = 2130903962;
    public static int numberOfRows = 2130903963;
    public static int resizing_text_min_size = 2130904044;
    public static int roundImageView_padding = 2130904056;
    public static int roundImageView_radius = 2130904057;
    public static int rowHeight = 2130904068;
    public static int scrollDirectionLandscape = 2130904075;
    public static int scrollDirectionPortrait = 2130904076;
    public static int scrollingCache = 2130904077;
    public static int smoothScrollbar = 2130904122;
    /**
     * Eight fields with the square prefixes follow, in four pairs of horizontal and vertical
     * padding, matched one for one by the last run of assignments in the static block.
     */
    public static int squarebutton_horizontal_padding = 2130904136;
    public static int squarebutton_vertical_padding = 2130904137;
    public static int squareimagebutton_horizontal_padding = 2130904138;
    public static int squareimagebutton_vertical_padding = 2130904139;
    public static int squareimageview_horizontal_padding = 2130904140;
    public static int squareimageview_vertical_padding = 2130904141;
    public static int squaretextview_horizontal_padding = 2130904142;
    public static int squaretextview_vertical_padding = 2130904143;
    public static int stackFromBottom = 2130904145;
    public static int stretchMode = 2130904168;
    public static int transcriptMode = 2130904359;
    /**
     * verticalSpacing is the last of the sixty-eight declarations and also the last assignment in
     * the static block, so both lists end on the same name.
     */
    public static int verticalSpacing = 2130904377;

    /*
     * aapt1 always gives attr the type 0x01, so public.xml cannot pin the numbers above; they
     * take the ids of the resource table when the class loads.
     */
    static {
        // Each assignment copies the value resolved in R.attr into the field of the same name,
        // replacing the literal set by the declaration above.
        SizableCheckBox_drawableSizeDivider = R.attr.SizableCheckBox_drawableSizeDivider;
        TextViewShadowDips_shadowRadius = R.attr.TextViewShadowDips_shadowRadius;
        aspectRatioImageView_aspectRatio = R.attr.aspectRatioImageView_aspectRatio;
        aspectRatioImageView_aspectRatioEnabled = R.attr.aspectRatioImageView_aspectRatioEnabled;
        aspectRatioImageView_dominantMeasurement = R.attr.aspectRatioImageView_dominantMeasurement;
        cacheColorHint = R.attr.cacheColorHint;
        // The name must match exactly on both sides; renaming the field without renaming the
        // R.attr entry, or the other way round, stops this assignment from compiling.
        clearableEditTextLayout_display_clear_button_only_when_focused = R.attr.clearableEditTextLayout_display_clear_button_only_when_focused;
        colorAccentCompat = R.attr.colorAccentCompat;
        colorPrimaryCompat = R.attr.colorPrimaryCompat;
        colorPrimaryDarkCompat = R.attr.colorPrimaryDarkCompat;
        colorSecondaryCompat = R.attr.colorSecondaryCompat;
        colorTertiaryCompat = R.attr.colorTertiaryCompat;
        columnWidth = R.attr.columnWidth;
        drawSelectorOnTop = R.attr.drawSelectorOnTop;
        faTextView_contentDescription = R.attr.faTextView_contentDescription;
        fitCenteredTextView_maxCharacters = R.attr.fitCenteredTextView_maxCharacters;
        fitCenteredTextView_maxTextSizeFactor = R.attr.fitCenteredTextView_maxTextSizeFactor;
        fitCenteredTextView_shadowRadius = R.attr.fitCenteredTextView_shadowRadius;
        fitCenteredTextView_text = R.attr.fitCenteredTextView_text;
        fitCenteredTextView_textColor = R.attr.fitCenteredTextView_textColor;
        fitCenteredTextView_textLine2 = R.attr.fitCenteredTextView_textLine2;
        fixedAspectRatioFrameLayout_aspectRatioHeight = R.attr.fixedAspectRatioFrameLayout_aspectRatioHeight;
        fixedAspectRatioFrameLayout_aspectRatioWidth = R.attr.fixedAspectRatioFrameLayout_aspectRatioWidth;
        fontFitTextView_maxFontSize = R.attr.fontFitTextView_maxFontSize;
        fontFitTextView_padding = R.attr.fontFitTextView_padding;
        fontFitTextView_padding_bottom = R.attr.fontFitTextView_padding_bottom;
        fontFitTextView_padding_end = R.attr.fontFitTextView_padding_end;
        fontFitTextView_padding_start = R.attr.fontFitTextView_padding_start;
        fontFitTextView_padding_top = R.attr.fontFitTextView_padding_top;
        gravity = R.attr.gravity;
        gridViewStyle = R.attr.gridViewStyle;
        horizontalSpacing = R.attr.horizontalSpacing;
        listSelector = R.attr.listSelector;
        // The mli_ assignments run in declaration order, though the order within the block has no
        // effect on the result, because no assignment reads another field of this class.
        mli_border = R.attr.mli_border;
        mli_border_color = R.attr.mli_border_color;
        mli_border_size = R.attr.mli_border_size;
        mli_initials = R.attr.mli_initials;
        mli_initials_number = R.attr.mli_initials_number;
        mli_letter = R.attr.mli_letter;
        mli_letter_color = R.attr.mli_letter_color;
        mli_letter_size = R.attr.mli_letter_size;
        mli_letters_number = R.attr.mli_letters_number;
        mli_round_rect_rx = R.attr.mli_round_rect_rx;
        mli_round_rect_ry = R.attr.mli_round_rect_ry;
        mli_shape_color = R.attr.mli_shape_color;
        mli_shape_type = R.attr.mli_shape_type;
        numberOfColumns = R.attr.numberOfColumns;
        numberOfRows = R.attr.numberOfRows;
        resizing_text_min_size = R.attr.resizing_text_min_size;
        roundImageView_padding = R.attr.roundImageView_padding;
        roundImageView_radius = R.attr.roundImageView_radius;
        rowHeight = R.attr.rowHeight;
        scrollDirectionLandscape = R.attr.scrollDirectionLandscape;
        scrollDirectionPortrait = R.attr.scrollDirectionPortrait;
        scrollingCache = R.attr.scrollingCache;
        smoothScrollbar = R.attr.smoothScrollbar;
        squarebutton_horizontal_padding = R.attr.squarebutton_horizontal_padding;
        squarebutton_vertical_padding = R.attr.squarebutton_vertical_padding;
        squareimagebutton_horizontal_padding = R.attr.squareimagebutton_horizontal_padding;
        squareimagebutton_vertical_padding = R.attr.squareimagebutton_vertical_padding;
        squareimageview_horizontal_padding = R.attr.squareimageview_horizontal_padding;
        squareimageview_vertical_padding = R.attr.squareimageview_vertical_padding;
        squaretextview_horizontal_padding = R.attr.squaretextview_horizontal_padding;
        squaretextview_vertical_padding = R.attr.squaretextview_vertical_padding;
        stackFromBottom = R.attr.stackFromBottom;
        stretchMode = R.attr.stretchMode;
        transcriptMode = R.attr.transcriptMode;
        // If this block were moved above the field declarations, the initializers would run after
        // it and put the literals back, so it must stay below them.
        verticalSpacing = R.attr.verticalSpacing;
    }
}
