/*
 * Gathers unrelated static helpers with an abstract base for curves: phone-number checks and E.164
 * formatting through libphonenumber, gzip decoding, reflective lookup of the WebView
 * support-library provider factory, curve construction, date and date-range formatting, a
 * documents directory, SHA-1 cache keys and a flag-to-index map. The instance side is a list of
 * abstract methods that subclasses must fill in, and createSpline returns one of three such
 * subclasses. The companion's reflection fields and check flags are mutable shared state, with
 * only webViewReady marked volatile. The date helpers build on one another: formatDateRange falls
 * back to formatDate for open ends, and both choose between formatMonthDay and formatDayMonthYear
 * by comparing years.
 */
package app.util.compat

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.q_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.contacts.ContactFilterPredicate
import app.filter.TextPair
import com.facebook.cache.common.CacheKey as ResourceKey
import com.google.android.material.datepicker.UtcCalendars
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType
import curves.ConstantCurve
import curves.LinearCurve
import curves.SplineCurve
import io.util.IoUtils
import numbers.NumberPeekConsumer
import slider.SliderThumb
import wrapping.BaseWrappedDrawable
import androidx.core.graphics.drawable.WrappedDrawable
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.zip.GZIPInputStream

/**
 * Instances are curves evaluated at a double parameter, but the same abstract contract also
 * carries slider, swipe, offset and margin queries, so a concrete subclass must implement all of
 * them.
 */
abstract class CompatUtils() {
    companion object {
        @Volatile
        @JvmField
        var webViewReady: Boolean = false
        @JvmField
        var factoryField: Field? = null
        @JvmField
        var factoryFieldChecked: Boolean = false
        @JvmField
        var webViewClass: Class<*>? = null
        @JvmField
        var classChecked: Boolean = false
        @JvmField
        var providerField: Field? = null
        @JvmField
        var providerFieldChecked: Boolean = false
        @JvmField
        var glueField: Field? = null
        @JvmField
        var glueFieldChecked: Boolean = false
        const val TYPE_NONE: Int = 0
        const val TYPE_DEFAULT: Int = 0

        @JvmStatic
        fun isMobileNumber(number: String?): Boolean {
            // Null and empty input return false without calling the phone library.
            if (!TextUtils.isEmpty(number)) {
                val phoneUtil = PhoneNumberUtil.getInstance()
                try {
                    val type: PhoneNumberType =
                        phoneUtil.getNumberType(phoneUtil.parse(number, Locale.getDefault().getCountry()))
                    // Only MOBILE and FIXED_LINE_OR_MOBILE count as true; any parse failure is
                    // caught below and also gives false.
                    return type == PhoneNumberType.MOBILE || type == PhoneNumberType.FIXED_LINE_OR_MOBILE
                } catch (e: Exception) {
                    e.message
                    return false
                }
            }
            return false
        }

        @JvmStatic
        fun gunzipToString(bytes: ByteArray?): String? {
            // The whole decompressed content is collected in memory before it is turned into text.
            val output = ByteArrayOutputStream()
            var zis: GZIPInputStream? = null
            var `is`: ByteArrayInputStream? = null
            try {
                `is` = ByteArrayInputStream(bytes)
                // The 32 passed here is the stream's internal input buffer size in bytes; the loop
                // below also reads at most 32 bytes at a time.
                zis = GZIPInputStream(`is`, 32)
                val buffer = ByteArray(32)
                while (true) {
                    val len = zis.read(buffer)
                    // read returns -1 only at end of stream; a smaller positive count just means
                    // fewer bytes this round, so only len bytes are copied.
                    if (len == -1) {
                        break
                    }
                    output.write(buffer, 0, len)
                }
                // Decoded in one pass so multi-byte characters split across reads stay intact
                return String(output.toByteArray())
            } catch (e: IOException) {
                // Corrupt or non-gzip input gives null instead of an exception.
                return null
            } finally {
                // Both streams are closed whether decoding succeeded or failed.
                IoUtils.closeQuietly(zis)
                IoUtils.closeQuietly(`is`)
            }

        }

        // Asks the WebView support library glue, loaded through the WebView class loader, for its provider factory
        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun webViewProviderFactory(): InvocationHandler? {
            var loader: ClassLoader
            // From API 28 the platform exposes the WebView class loader directly; earlier versions
            // need the non-public static getFactory method instead.
            if (Build.VERSION.SDK_INT >= 28) {
                loader = WebView.getWebViewClassLoader()
            } else {
                val factory: Any?
                try {
                    val getFactory: Method
                    getFactory = WebView::class.java.getDeclaredMethod("getFactory")
                    // getFactory is not public, so access checks are turned off first; it is
                    // static, so it is invoked with a null receiver.
                    getFactory.isAccessible = true
                    factory = getFactory.invoke(null)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException(e)
                } catch (e2: InvocationTargetException) {
                    throw RuntimeException(e2)
                } catch (e3: IllegalAccessException) {
                    throw RuntimeException(e3)
                }
                // The loader of the factory object's class is the one used below to look up the
                // glue class.
                loader = factory!!.javaClass.getClassLoader()

            }
            // Passing false loads the class without running its static initializer, and
            // invoke(null) calls the static method. Failures here surface as the declared checked
            // exceptions, while the pre-28 branch wraps its failures in RuntimeException.
            return Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false,
                loader
            ).getDeclaredMethod("createWebViewProviderFactory").invoke(null) as InvocationHandler?
        }

        // Type 0 builds a spline curve, type 2 or a single knot a constant curve, anything else a linear curve
        @JvmStatic
        fun createSpline(
            type: Int,
            knots: DoubleArray,
            values: Array<DoubleArray>
        ): CompatUtils? {
            var curveType = type
            // A single knot overrides the passed type, so the constant branch is taken whatever
            // type was given.
            if (knots.size == 1) {
                curveType = 2
            }
            if (curveType != 0) {
                if (curveType != 2) {
                    val linear = LinearCurve()
                    // The value width comes from the first row, so values must hold at least one
                    // row or this throws.
                    val length: Int = values[0].size
                    // slopeBuffer gets one slot per value column, and the knots and value rows are
                    // stored as given.
                    linear.slopeBuffer = DoubleArray(length)
                    linear.times = knots
                    linear.values = values
                    if (length > 2) {
                        var previous = 0.0
                        var index = 0
                        while (index < knots.size) {
                            val current: Double = values[index][0]
                            if (index > 0) {
                                // Result is not used
                                Math.hypot(current - previous, current - previous)
                            }
                            index++
                            previous = current
                        }
                    }
                    return linear
                }
                val constant = ConstantCurve()
                // Only the first knot and the first row are kept; for example, a single knot 0.5
                // with one row of 1 and 2 gives a constant curve at time 0.5 holding 1 and 2.
                constant.time = knots[0]
                constant.values = values[0]
                return constant
            }
            // Reached only for type 0 with at least two knots.
            return SplineCurve(knots, values)
        }

        @JvmStatic
        fun formatDateRange(start: Long?, end: Long?): TextPair? {
            // Each null end becomes a null half of the pair; a single known end goes through
            // formatDate, which applies the current-year rule on its own.
            if (start == null && end == null) {
                return TextPair(null, null)
            }
            if (start == null) {
                return TextPair(null, formatDate(end!!))
            }
            if (end == null) {
                return TextPair(formatDate(start), null)
            }
            val today: Calendar = UtcCalendars.getTodayCalendar()
            // Both ends get calendars from the same UtcCalendars helper as today's calendar, so
            // all three years are compared on one basis.
            val startCalendar: Calendar = UtcCalendars.getUtcCalendarOf(null)
            startCalendar.setTimeInMillis(start)
            val endCalendar: Calendar = UtcCalendars.getUtcCalendarOf(null)
            endCalendar.setTimeInMillis(end)
            // If both ends share the year and it is also the year of the calendar from UtcCalendars.getTodayCalendar(),
            // neither shows a year. If only the ends match, the year goes on the end only.
            // Otherwise both show it.
            if (startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)) {
                if (startCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                    return TextPair(
                        formatMonthDay(start, Locale.getDefault()),
                        formatMonthDay(end, Locale.getDefault())
                    )
                }
                // Example: both ends fall in one year that differs from today's, so the start
                // shows only month and day while the end carries the year.
                return TextPair(
                    formatMonthDay(start, Locale.getDefault()),
                    formatDayMonthYear(end, Locale.getDefault())
                )
            }
            // Ends in different years always show both years, even if one of them is the current
            // year.
            return TextPair(
                formatDayMonthYear(start, Locale.getDefault()),
                formatDayMonthYear(end, Locale.getDefault())
            )
        }

        @JvmStatic
        fun formatDate(timeInMillis: Long): String? {
            val currentYear: Calendar = UtcCalendars.getTodayCalendar()
            val calendar: Calendar = UtcCalendars.getUtcCalendarOf(null)
            calendar.setTimeInMillis(timeInMillis)
            // The same year as that of UtcCalendars.getTodayCalendar() drops the year.
            if (currentYear.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                return formatMonthDay(timeInMillis, Locale.getDefault())
            }
            return formatDayMonthYear(timeInMillis, Locale.getDefault())
        }

        @JvmStatic
        fun getDocumentsDir(context: Context?): File? {
            // context must not be null. If getExternalFilesDir returns null, File treats the
            // parent as absent and the result is the relative path Documents.
            val dir = File(context!!.getExternalFilesDir(null), "Documents")
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders; the same File is returned either
                // way.
                dir.mkdirs()
            }
            return dir
        }

        @JvmStatic
        fun firstPhoneNumber(pair: Pair<List<String?>?, List<String>?>?): String? {
            // The pair and its first list must be non-null; the first list is searched before the
            // second.
            val findFirst =
                pair!!.first!!.stream().filter(ContactFilterPredicate(2)).findFirst()
            if (findFirst.isPresent) {
                // A match from the first list is returned in E.164 form, and the second list is
                // never looked at.
                return formatE164(findFirst.get())
            }
            // Otherwise the second list is searched with its own filter; if nothing matches,
            // formatE164 receives null and returns it unchanged, because TextUtils.isEmpty treats
            // null as empty.
            return formatE164(
                pair.second!!.stream()
                    .peek(NumberPeekConsumer())
                    .filter(ContactFilterPredicate(3))
                    .findFirst()
                    .orElse(null)
            )
        }

        @JvmStatic
        fun sha1Base64(key: ResourceKey): String {
            // The digest input is the UTF-8 bytes of the key's URI string, so keys with equal URI
            // strings give equal results.
            val bytes = key.getUriString().toByteArray(Charset.forName("UTF-8"))
            try {
                val algorithm = MessageDigest.getInstance("SHA-1")
                algorithm.update(bytes, 0, bytes.size)
                // SHA-1 produces 20 bytes, which are Base64 encoded with the flags value passed as
                // is.
                return Base64.encodeToString(algorithm.digest(), 11)
            } catch (e: NoSuchAlgorithmException) {
                // Java platforms are required to provide SHA-1, so this branch is not expected to
                // run.
                throw RuntimeException(e)
            }
        }

        // Maps a single-bit type flag to its bit position
        @JvmStatic
        fun typeToIndex(type: Int): Int {
            if (type == 1) {
                return 0
            }
            if (type == 2) {
                return 1
            }
            if (type == 4) {
                return 2
            }
            if (type == 8) {
                return 3
            }
            if (type == 16) {
                return 4
            }
            // Example: 32 is 2 to the power 5, so it maps to 5.
            if (type == 32) {
                return 5
            }
            if (type == 64) {
                return 6
            }
            if (type == 128) {
                return 7
            }
            if (type == 256) {
                return 8
            }
            if (type == 512) {
                return 9
            }
            // Anything other than one of the ten powers of two from 1 to 512, such as 0 or a
            // combined flag like 3, ends here.
            throw IllegalArgumentException(q_2.e(type, "type needs to be >= FIRST and <= LAST, type="))
        }

        @JvmStatic
        fun setDrawableTint(drawable: Drawable?, tint: Int) {
            // A null drawable throws before any tint is set.
            drawable!!.setTint(tint)
        }

        @JvmStatic
        fun toUriList(key: ResourceKey): ArrayList<String> {
            val uri: String
            // Debug resource-id keys keep their readable URI; every other key is replaced by its
            // SHA-1 form, so the list always holds exactly one string.
            if (key.isResourceIdForDebugging()) {
                uri = key.getUriString()
            } else {
                uri = sha1Base64(key)
            }
            val uris = ArrayList<String>(1)
            uris.add(uri)
            return uris
        }

        @JvmStatic
        fun formatE164(number: String?): String? {
            // Null or empty input is returned unchanged, without calling the phone library.
            if (TextUtils.isEmpty(number)) {
                return number
            }
            val phoneUtil = PhoneNumberUtil.getInstance()
            try {
                // Parsing uses the default locale's country as region: a number written with a
                // leading plus keeps its own country code, while a bare local number takes the
                // locale's.
                return phoneUtil.format(
                    phoneUtil.parse(number, Locale.getDefault().getCountry()),
                    PhoneNumberFormat.E164
                )
            } catch (e: Exception) {
                e.message
                // Unparseable input falls back to the original text, never to null.
                return number
            }
        }

        @JvmStatic
        fun formatMonthDay(timeInMillis: Long, locale: Locale?): String? {
            // Month-and-day form with no year, used by the date helpers for dates in the same year
            // as today's calendar.
            return UtcCalendars.getAndroidFormat("MMMd", locale).format(Date(timeInMillis))
        }

        @JvmStatic
        fun formatDayMonthYear(timeInMillis: Long, locale: Locale?): String? {
            // Same form with the year added, used when years differ or are not the current year.
            return UtcCalendars.getAndroidFormat("yMMMd", locale).format(Date(timeInMillis))
        }

        // Wrapped drawables are cast to the base wrapper type and yield null
        @JvmStatic
        fun clearWrapperDrawable(drawable: Drawable?): Drawable? {
            if (drawable is WrappedDrawable) {
                // This cast throws ClassCastException if a WrappedDrawable is not also a
                // BaseWrappedDrawable.
                drawable as BaseWrappedDrawable
                return null
            }
            // Any other drawable, including null, is returned unchanged.
            return drawable
        }
    }

    /**
     * The curve members take their parameter as a double, while the members further down work with
     * floats, views, sliders and layout params.
     */
    abstract fun evaluateSpline(d: Double): Double

    abstract fun evaluateDerivative(d: Double): Double

    abstract fun fillSplineValues(d: Double, values: DoubleArray?)

    abstract fun fillSplineFloats(d: Double, values: FloatArray?)

    abstract fun fillDerivativeValues(d: Double, values: DoubleArray?)

    abstract fun getStepCount(): Int

    abstract fun getKnots(): DoubleArray?

    abstract fun setThumbPosition(thumb: SliderThumb?, position: Float)

    abstract fun isPositionValid(position: Float): Boolean

    abstract fun isViewSwipeable(view: View?): Boolean

    abstract fun isWithinBounds(f: Float, f2: Float): Boolean

    abstract fun canDismissView(view: View?, f: Float): Boolean

    abstract fun getSwipeDirection(): Int

    abstract fun getMinOffset(): Int

    abstract fun getMaxOffset(): Int

    abstract fun getLayoutOffset(coordinatorLayout: CoordinatorLayout?): Int

    abstract fun getViewWidth(view: View?): Int

    abstract fun getCurrentIndex(): Int

    abstract fun getFractionForIndex(index: Int): Float

    abstract fun getThumbHeight(thumb: SliderThumb?): Float

    /**
     * The margin members accept nullable layout params; whether null is allowed is left to each
     * subclass.
     */
    abstract fun setMarginStart(marginLayoutParams: ViewGroup.MarginLayoutParams?, margin: Int)

    abstract fun setMarginsHorizontal(marginLayoutParams: ViewGroup.MarginLayoutParams?, i: Int, i2: Int)

    abstract fun getMarginEnd(marginLayoutParams: ViewGroup.MarginLayoutParams?): Int

    abstract fun getMarginStart(marginLayoutParams: ViewGroup.MarginLayoutParams?): Int
}
