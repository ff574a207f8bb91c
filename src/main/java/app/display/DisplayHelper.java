/*
 * Decides how an activity's screen orientation is constrained and whether the device counts as
 * small. It checks a built-in table of device diagonals first, and otherwise computes the diagonal
 * from the default display's pixel size and density. lockOrientation asks getOrientationMode,
 * which consults isSmallScreen, and then requests portrait, requests full sensor rotation, or
 * posts a retry while the configuration orientation is still undefined. isSmallScreen shares one
 * static flag so that a device whose two size estimates disagree is logged at most once per
 * process. The remaining helpers read the current configuration, fetch the real display size by
 * reflection and build a two-state color selector.
 */
package app.display;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.activity.BaseActivity;

import java.lang.reflect.Method;

/**
 * Every member is static and the class is abstract, so it is used without an instance. In the
 * special table, each row's first three entries are compared exactly and case-sensitively with
 * Build.MANUFACTURER, Build.BRAND and Build.MODEL, and an empty entry matches anything. The fourth
 * entry must parse as a float, or isSmallScreen throws. Only the first matching row is ever used,
 * so a repeated row has no effect and row order decides overlaps.
 */
public abstract class DisplayHelper {

    /**
     * known devices: manufacturer, brand, model, screen diagonal in inches, "1" to force a small screen
     */
    public static final String[][] special = {
            {"Danew", "Danew", "Dbook_110", "10.1", ""},
            {"Danew", "Danew", "Dbook112_EEA", "10.1", ""},
            {"Danew", "Danew", "Dslide1018_v2", "10.1", ""},
            {"Danew", "Danew", "Dslide_113", "10.1", ""},
            {"Danew", "Danew", "Dslide_113", "10.1", ""},
            {"Danew", "Danew", "Dslide_1020", "10.1", ""},
            {"Danew", "Danew", "Konnect_509", "5.0", ""},
            {"incar", "Danew", "Dslide_1025", "10.5", ""},
            {"Deejoy", "Danew", "Dbook112_EEA", "10.1", ""},
            {"V13", "V13", "V13", "5.0", ""},
            {"Alco", "RCA", "RCT6513W87DK5e", "11.5", ""},
            {"Alldocube", "Alldocube", "iPlay_20", "10.1", ""},
            {"ALLDOCUBE", "ALLDOCUBE", "T701", "6.98", ""},
            {"alps", "YOTOPT", "X109", "10.1", ""},
            {"alps", "Mipad", "Mipad", "8.5", ""},
            {"Archos", "archos", "Archos Access 70 Wifi", "7.0", ""},
            {"Archos", "archos", "Archos Access 101 3G v3", "10.1", ""},
            {"Archos", "archos", "Archos Core 3g v4", "10.1", ""},
            {"Archos", "archos", "Archos Hello 10", "10.1", ""},
            {"Archos", "archos", "Archos Oxygen 101S", "10.1", ""},
            {"BEISTA", "BEISTA", "K107", "10.1", ""},
            {"Blackview", "Blackview", "Tab 7 WiFi", "10.1", ""},
            {"Blackview", "Blackview", "BV6100", "6.88", ""},
            {"Blackview", "Blackview", "Tab 6", "8", ""},
            {"BMXC", "BMXC", "M863-EEA", "10", ""},
            {"DUODUOGO", "tablet", "tablet", "7", ""},
            {"emporia", "emporia", "S3mini", "5.0", ""},
            {"Fairphone", "Fairphone", "FP5", "6.46", ""},
            {"FISE", "KONROW", "SKY63", "6.26", ""},
            {"Google", "google", "Pixel 3 XL", "6.3", ""},
            {"Google", "google", "Pixel 4a", "5.81", ""},
            {"Google", "google", "Pixel 8 Pro", "6.7", ""},
            {"Haier", "LYF", "LS-5014", "5.0", ""},
            {"hena", "BEISTA", "K107", "10.1", ""},
            {"hena", "KLIPAD", "KL6889", "10.1", ""},
            {"Hena", "KLIPAD", "KL9878", "9", ""},
            {"HONOR", "HONOR", "ELN-W09", "11.5", ""},
            {"HMD Global", "Nokia", "Nokia T20", "10.4", ""},
            {"HUAWEI", "HUAWEI", "AGS-W09", "9.6", ""},
            {"HUAWEI", "HUAWEI", "BAH-L09", "10.1", ""},
            {"HUAWEI", "HUAWEI", "BAH2-W19", "10.1", ""},
            {"HUAWEI", "HUAWEI", "BG2-U01", "7.0", ""},
            {"HUAWEI", "HUAWEI", "BGO-DL09", "7.0", ""},
            {"HUAWEI", "HUAWEI", "CMR-W09", "10.8", ""},
            {"HUAWEI", "HUAWEI", "KOB-L09", "8.0", ""},
            {"HUAWEI", "HUAWEI", "SHT-AL09", "8.4", ""},
            {"HUAWEI", "HUAWEI", "SHT-W09", "8.4", ""},
            {"HUAWEI", "HUAWEI", "AGS-L09", "9.6", ""},
            {"incar", "gpelectronic", "YC-3135D", "9.0", ""},
            {"incar", "Philco", "PTB7QSG_3G", "7.0", ""},
            {"incar", "Teclast", "P20S_EEA", "10.1", ""},
            {"incar", "Yestel x7", "X7", "10.1", ""},
            {"INFINIX MOBILITY LIMITED", "Infinix", "Infinix X680B", "6.8", ""},
            {"INFINIX", "Infinix", "Infinix X669C", "6.56", ""},
            {"J6", "JUSYEA", "J6", "10.0", ""},
            {"JOYARGROUP", "archos", "Archos T101 HD WIFI", "10.1", ""},
            {"jumper", "jumper", "EZpad M10 SE", "10.1", ""},
            {"Jumper", "Jumper", "EZpad M10", "10.1", ""},
            {"kiddoboo", "kiddoboo", "KB101", "10.1", ""},
            {"KLIPAD", "KLIPAD", "KL7809", "7.6", ""},
            {"KLIPAD", "KLIPAD", "KL638DK_EEA", "10.1", ""},
            {"KLIVER", "KLIPAD", "KLIPAD_SMART_I746", "7.0", ""},
            {"LANIX", "Lanix", "Ilium L610", "5.0", ""},
            {"LENOVO", "Lenovo", "Lenovo A6020a46", "5.0", ""},
            {"LENOVO", "Lenovo", "Lenovo A6020a46", "5.0", ""},
            {"Lenovo", "Lenovo", "Lenovo K520", "5.65", ""},
            {"LENOVO", "Lenovo", "Lenovo TB-8504F", "8.0", ""},
            {"LENOVO", "Lenovo", "Lenovo TB-8505F", "8.0", ""},
            {"LENOVO", "Lenovo", "Lenovo TB-8505FS", "8.0", ""},
            {"LENOVO", "Lenovo", "Lenovo TB-8505X", "8.0", ""},
            {"LENOVO", "Lenovo", "Lenovo TB-X104F", "10.1", ""},
            {"LENOVO", "Lenovo", "Lenovo TB-X104F1", "10.1", ""},
            {"LENOVO", "Lenovo", "Lenovo TB-X104L", "10.1", ""},
            {"LENOVO", "Lenovo", "Lenovo TB-X304F", "10.1", ""},
            {"LENOVO", "Lenovo", "Lenovo TB-X304L", "10.1", ""},
            {"LENOVO", "Lenovo", "Lenovo TB-X605F", "10.1", ""},
            {"LENOVO", "Lenovo", "Lenovo TB-X606F", "10.1", ""},
            {"LENOVO", "Lenovo", "Lenovo TB-X704L", "10.1", ""},
            {"LENOVO", "Lenovo", "TB310FU", "9.0", ""},
            {"LENOVO", "Lenovo", "TB301FU", "8.0", ""},
            {"LGE", "lge", "LM-X120", "5.45", ""},
            {"Logicom", "Logicom", "La_Tab_115", "10.1", ""},
            {"MEBERRY", "MEBERRY", "M6", "10.1", ""},
            {"MEBERRY", "MEBERRY", "M6", "10.1", ""},
            {"Meberry", "Meberry", "M7", "10.1", ""},
            {"Mediacom", "Mediacom", "M-SP10MXHL", "10.1", ""},
            {"Meizu", "Meizu", "Meizu M6s", "5.7", ""},
            {"MobiWire", "Kalley", "ELEMENT PLAY", "5.9", ""},
            {"motorola", "motorola", "moto e20", "6.5", ""},
            {"motorola", "motorola", "moto g stylus (2021)", "6.8", ""},
            {"motorola", "motorola", "moto g stylus 5G", "6.81", ""},
            {"motorola", "motorola", "moto g(7) play", "5.7", ""},
            {"motorola", "motorola", "moto g(7) plus", "6.2", ""},
            {"motorola", "motorola", "moto g(8) power lite", "6.5", ""},
            {"motorola", "motorola", "moto g(8) power", "6.4", ""},
            {"motorola", "motorola", "moto g(9) plus", "6.81", ""},
            {"Multilaser", "Multilaser", "M7-3G-PLUS", "7.0", ""},
            {"niuniutab", "niuniutab", "KT107", "10.1", ""},
            {"OnePlus", "OnePlus", "BE2029", "6.49", ""},
            {"ONN", "ONN", "100015685-E", "7.0", ""},
            {"OPPO", "OPPO", "CPH1937", "6.5", ""},
            {"OUKITEL", "OUKITEL", "K9", "7.12", "1"},
            {"Philco", "Philco", "Hit Max", "6.0", ""},
            {"Reliance", "Orbic", "RC555L", "5.5", ""},
            {"samsung", "samsung", "SAMSUNG-SM-T377A", "8.0", ""},
            {"samsung", "samsung", "SM-A115M", "6.4", ""},
            {"samsung", "samsung", "SM-A705FN", "6.7", ""},
            {"samsung", "samsung", "SM-A715F", "6.7", ""},
            {"samsung", "samsung", "SM-F936B", "7.6", "1"},
            {"samsung", "samsung", "SM-G950F", "5.8", ""},
            {"samsung", "samsung", "SM-G973F", "6.1", ""},
            {"samsung", "samsung", "SM-G988B", "6.9", ""},
            {"samsung", "samsung", "SM-G998B", "6.8", ""},
            {"samsung", "samsung", "SM-G998B", "6.8", ""},
            {"samsung", "samsung", "SM-G998U", "6.8", ""},
            {"samsung", "samsung", "SM-N975F", "6.8", ""},
            {"samsung", "samsung", "SM-N976V", "6.8", ""},
            {"samsung", "samsung", "SM-N981U", "6.7", ""},
            {"samsung", "samsung", "SM-N981U", "6.7", ""},
            {"samsung", "samsung", "SM-N985F", "6.9", ""},
            {"samsung", "samsung", "SM-N986B", "6.9", ""},
            {"samsung", "samsung", "SM-P613", "10.4", ""},
            {"samsung", "samsung", "SM-P615", "10.4", ""},
            {"samsung", "samsung", "SM-S908B", "6.8", ""},
            {"samsung", "samsung", "SM-T220", "8.7", ""},
            {"samsung", "samsung", "SM-T290", "8.0", ""},
            {"samsung", "samsung", "SM-T295", "8", ""},
            {"samsung", "samsung", "SM-T385", "8", ""},
            {"samsung", "samsung", "SM-T500", "10.4", ""},
            {"samsung", "samsung", "SM-T505", "10.4", ""},
            {"samsung", "samsung", "SM-T510", "10.1", ""},
            {"samsung", "samsung", "SM-T515", "10.1", ""},
            {"samsung", "samsung", "SM-T560NU", "9.6", ""},
            {"samsung", "samsung", "SM-T560NU", "9.6", ""},
            {"samsung", "samsung", "SM-T580", "10.1", ""},
            {"samsung", "samsung", "SM-T715", "8.0", ""},
            {"samsung", "samsung", "SM-T815", "9.7", ""},
            {"samsung", "samsung", "SM-T820", "9.7", ""},
            {"samsung", "samsung", "SM-T835", "10.5", ""},
            {"samsung", "samsung", "SM-T860", "10.5", ""},
            {"samsung", "samsung", "SM-T970", "12.40", ""},
            {"samsung", "samsung", "SM-X200", "10.5", ""},
            {"samsung", "samsung", "SM-X210", "11.0", ""},
            {"SKY", "SKY", "Elite OctaX", "8.0", ""},
            {"slate", "slate", "slate", "9.4", ""},
            {"Southern Telecom", "PACKARD_BELL", "M11550", "11.6", ""},
            {"sprd", "SPRD", "Q32", "7", ""},
            {"stack", "Gone", "N10", "7.0", ""},
            {"stack", "T12", "T12", "10.1", ""},
            {"stack", "TDS10192T", "TDS10192T", "10.1", ""},
            {"Swissvoice", "Swissvoice", "G50", "5.0", ""},
            {"TCL", "Alcatel", "5033D", "4.9", ""},
            {"TCL", "Alcatel", "5033F", "4.9", ""},
            {"TCL", "Alcatel", "8084_EEA", "10.0", ""},
            {"TCL", "Alcatel", "8094X_EEA", "10.1", ""},
            {"TCL", "Alcatel", "9032Z", "8.0", ""},
            {"TCL", "TCL", "5003D_EEA", "5.0", ""},
            {"TCL", "T-Mobile", "5007W", "6.2", ""},
            {"TCL", "TCL", "8068", "7.0", ""},
            {"TCL", "TCL", "9001A", "6.0", ""},
            {"TCL", "TCL", "9001D", "6.0", ""},
            {"TCL", "TCL", "9001X", "6.0", ""},
            {"TCL", "TCL", "9049L", "8.0", ""},
            {"TCL", "TCL", "T612B", "6.78", ""},
            {"TCL", "TCL", "T671H", "6.82 ", ""},
            {"TCL", "TCL", "T776O", "6.7", ""},
            {"TCL", "TCL", "T766H_EEA", "6.52", ""},
            {"techain", "CHUWI", "Hi9Air", "10.1", ""},
            {"Teclast", "Teclast", "M30", "10.1", ""},
            {"Teclast", "Teclast", "P10_HD_EEA", "10.1", ""},
            {"Teclast", "Teclast", "P20HD_EEA", "10.1", ""},
            {"Teclast", "Teclast", "P40HD_EEA", "10.1", ""},
            {"Teclast", "Teclast", "P80h", "8.0", ""},
            {"TECNO MOBILE LIMITED", "TECNO", "TECNO KD6", "7.0", "1"},
            {"TECNO MOBILE LIMITED", "TECNO", "TECNO LC7", "7.0", "1"},
            {"TECNO MOBILE LIMITED", "TECNO", "TECNO LC8", "7.0", "1"},
            {"Thomson", "Thomson", "Origin_679", "6.79", ""},
            {"Thomson", "Thomson", "Origin_679_Pro", "6.79", ""},
            {"TOSCIDO", "TOSCIDO", "T28-EEA", "10.0", ""},
            {"Ulefone", "Ulefone", "Armor X7", "5.0", ""},
            {"Ulefone", "Ulefone", "Armor X7 Pro", "5.0", ""},
            {"Ulefone", "Ulefone", "Note_7P", "6.1", ""},
            {"Ulefone", "Ulefone", "Ulefone_Note 7", "6.1", ""},
            {"UMIDIGI", "UMIDIGI", "MT01", "10.4", ""},
            {"WIKO", "WIKO", "PULP 4G", "5.0", ""},
            {"WIKO", "WIKO", "W-V745-EEA", "6.82", ""},
            {"Wingtech", "T-Mobile", "REVVL V+ 5G", "6.82", ""},
            {"worldchip", "SAMTECH", "TWIFI-06", "7.0", ""},
            {"Xiaomi", "POCO", "M2010J19CG", "6.53", ""},
            {"Xiaomi", "Redmi", "23073RPBFG", "11", ""},
            {"Xiaomi", "Redmi", "2409BRN2CY", "6.88", ""},
            {"Xiaomi", "Redmi", "M2003J15SC", "6.53", ""},
            {"Xiaomi", "Redmi", "M2004J19C", "6.53", ""},
            {"Xiaomi", "Redmi", "M2101K7AG", "6.43", ""},
            {"Xiaomi", "Xiaomi", "MI MAX 3", "6.9", ""},
            {"Yestel", "Yestel x7", "X7", "10.1", ""},
            {"YESTEL", "Laser", "X2", "10.1", ""},
            {"YUMKEM", "YUMKEM", "N10-EEA", "10.1", ""},
            {"ZTE", "ZTE", "ZTE 8010", "6.82", ""},
    };

    /**
     * determine the orientation which should be locked
     *
     * @return the orientation mode (portrait, landscape, etc)
     */
    public static int getOrientationMode() {
        // The application context is used, so the result describes the default display rather than
        // a particular activity window.
        final WindowManager windowManager = (WindowManager) BaseApplication.instance.getSystemService(Context.WINDOW_SERVICE);
        final Configuration configuration = BaseApplication.instance.getResources().getConfiguration();

        // An undefined orientation is passed through unchanged; lockOrientation treats it as "not
        // known yet" and retries later.
        if (configuration.orientation == Configuration.ORIENTATION_UNDEFINED)
            return Configuration.ORIENTATION_UNDEFINED;

        final int rotation = windowManager.getDefaultDisplay().getRotation();

        // An unrotated or upside-down display that reports landscape has a landscape natural
        // orientation, so free rotation is allowed whatever the diagonal.
        if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            return Configuration.ORIENTATION_LANDSCAPE;
        // The same conclusion in the rotated case: a quarter turn that reports portrait means the
        // unrotated display is landscape.
        if ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            return Configuration.ORIENTATION_LANDSCAPE;
        // Only a display whose natural orientation is portrait reaches here, and it is pinned to
        // portrait only when small.
        if (isSmallScreen())
            return Configuration.ORIENTATION_PORTRAIT;

        // LANDSCAPE here means "do not pin to portrait"; lockOrientation maps it to full sensor
        // rotation.
        return Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * get the real screen size
     *
     * @return the screen size
     */
    public static Point getRealScreenSize() {
        // Any failure in the lookup or the reflective call ends in null, so callers must handle a
        // null result.
        try {
            final WindowManager windowManager = (WindowManager) BaseApplication.instance.getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();

            final DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            Point point = new Point();
            Class displayClass = Display.class;
            // getRealSize is looked up by name and invoked reflectively; it fills the passed Point
            // with the full display size in pixels.
            Method method = displayClass.getMethod("getRealSize", Point.class);
            method.invoke(display, point);
            // A fresh Point is returned, so callers cannot modify the one the reflective call
            // filled.
            return new Point(point.x, point.y);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * determine whether the current device has a small screen
     *
     * @return is the device small
     */
    public static boolean isSmallScreen() {
        // First pass: a matching row with the force flag "1", or with a listed diagonal of at most
        // 6.9, is small right away. For example, a row with "7.6" and "1" counts as small despite
        // the larger diagonal.
        for (String[] row : special) {
            if ((row[0].isEmpty() || Build.MANUFACTURER.equals(row[0])) && (row[1].isEmpty() || Build.BRAND.equals(row[1])) && (row[2].isEmpty() || Build.MODEL.equals(row[2]))) {
                if (row[4].equals("1") || Float.parseFloat(row[3]) <= 6.9f)
                    return true;
                // A matching row that is neither flagged nor small ends the scan here; the second
                // pass below then finds the same row and returns false, because its diagonal
                // exceeds 6.9.
                break;
            }
        }

        final Display display = ((WindowManager) BaseApplication.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        // Real metrics include areas hidden by system bars, so the dpi values belong to the whole
        // panel.
        display.getRealMetrics(metrics);

        // Limit in inches, shared with the first pass: a diagonal exactly equal to 6.9 still
        // counts as small.
        final double inch = 6.9;
        float official = 0f;
        // Second pass: the first matching row's diagonal, if any, replaces the computed estimate.
        for (String[] row : special) {
            if ((row[0].isEmpty() || Build.MANUFACTURER.equals(row[0])) && (row[1].isEmpty() || Build.BRAND.equals(row[1])) && (row[2].isEmpty() || Build.MODEL.equals(row[2]))) {
                official = Float.parseFloat(row[3]);
                break;
            }
        }
        double calculated = 0;
        // A listed diagonal of "0" would be indistinguishable from "no match" and would fall
        // through to the computed estimate.
        if (official != 0) {
            calculated = official;
        } else {
            Point point = new Point();
            display.getRealSize(point);

            // The physical width and height come from pixels divided by the reported horizontal
            // and vertical dpi. For example, 1080x2400 at 400 dpi gives 2.7 and 6.0 inches, and a
            // diagonal of sqrt(7.29 + 36) ≈ 6.58.
            double x = Math.pow((double) point.x / metrics.xdpi, 2);
            double y = Math.pow((double) point.y / metrics.ydpi, 2);
            calculated = Math.sqrt(y + x);

            // The second estimate uses the bucketed densityDpi for both axes. With the same
            // 1080x2400 panel at 420, this gives sqrt(2.571² + 5.714²) ≈ 6.27. Here both estimates
            // fall below 6.9, so nothing is reported.
            double x2 = Math.pow((double) point.x / metrics.densityDpi, 2);
            double y2 = Math.pow((double) point.y / metrics.densityDpi, 2);
            double calculated2 = Math.sqrt(y2 + x2);

            // both estimates disagree about the small screen limit: report the device once
            if ((calculated < inch && calculated2 >= inch) || (calculated >= inch && calculated2 < inch)) {
                // The static flag limits the report to one per process, however often
                // isSmallScreen runs.
                if (!sizeReported) {
                    // The message is shaped like a table row, with "??" where the diagonal
                    // belongs, followed by both estimates and the pixel size, so the device can be
                    // looked up and added to special.
                    String field = "{\"" + Build.MANUFACTURER + "\", \"" + Build.BRAND + "\", \"" + Build.MODEL + "\", \"??\", \"\"},";
                    field += " // XY " + calculated;
                    field += " Screen " + calculated2;
                    field += " x = " + point.x;
                    field += " y = " + point.y;
                    // The report goes through the application's exception logger with a fixed tag;
                    // no exception is thrown to the caller.
                    BaseApplication.logException(new Exception(field), "getScreenSizeInInches");
                    sizeReported = true;
                }
            }
        }
        // The result uses either the listed diagonal or the dpi-based estimate; the densityDpi
        // estimate only triggers the report.
        return calculated <= inch;
    }
    /**
     * Shared by every call in the process and never reset by this class.
     */
    public static boolean sizeReported = false;

    /**
     * @return true if the screen orientation is currently portrait
     */
    public static boolean isPortrait() {
        Configuration config = BaseApplication.instance.getResources().getConfiguration();
        // This reads the configuration at call time, so it reflects the current rotation, not the
        // locked mode.
        return config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * @return true when the device is locked to portrait (see getOrientationMode)
     */
    public static boolean isOrientationFixed() {
        // This is true only for a small device whose natural orientation is portrait, because any
        // landscape-natural or wide device yields LANDSCAPE.
        return getOrientationMode() == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * @return true unless the device is listed as a small screen
     */
    public static boolean isWideScreen() {
        // It also counts devices that are not in the table but whose computed diagonal exceeds 6.9
        // inches.
        return !isSmallScreen();
    }

    /**
     * creates the selector for button drawables
     *
     * @param dark    color when selected
     * @param neutral default color
     * @return the new state selector drawable
     */
    public static StateListDrawable createSelectorDrawable(int dark, int neutral) {
        StateListDrawable result = new StateListDrawable();
        // The color fades out over 200 ms when a state is left.
        result.setExitFadeDuration(200);
        // A StateListDrawable uses the first state set that matches. The selected state must
        // therefore come before the empty set, which matches every state and would otherwise hide
        // it.
        result.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(dark));
        result.addState(new int[]{}, new ColorDrawable(neutral));
        return result;
    }

    /**
     * lock the orientation if delay is 0 or less, otherwise do it after the given delay in ms
     *
     * @param activity the parent activity
     * @param delay    the wait delay in ms
     */
    public static void lockOrientation(BaseActivity activity, int delay) {
        // A delay of zero or less applies the lock immediately on the calling thread.
        if (delay <= 0) {
            activity.getRequestedOrientation();
            int requestedOrientation = getOrientationMode();
            switch (requestedOrientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    // The LANDSCAPE result maps to full sensor rotation, not to a fixed landscape:
                    // the activity may turn to any of the four rotations.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                default:
                    // While the orientation is undefined, a nonzero delay sends the call to the
                    // scheduling branch, so the check is repeated 250 ms later instead of
                    // recursing immediately.
                    lockOrientation(activity, 250);
                    break;
            }
        } else {
            // The chain dereferences the window's decor view and its content view, so the activity
            // must have a window with content set before a delayed lock is requested.
            final View root = activity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
            // postDelayed queues the task on the view's message queue, so it runs on the UI thread
            // after at least the given number of milliseconds.
            root.postDelayed(new ActivityTask(activity, delay), delay);
        }
    }
}
