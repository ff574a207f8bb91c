/*
 * Top-level helpers of several unrelated kinds share this package: a family of Parcel writers,
 * RecyclerView scrollbar math, styled-attribute lookups, drawable helpers, and builders that
 * append ContentProviderOperation entries for contact data. Every Parcel writer follows the same
 * order: skip a null value, call beginObjectHeader, write the payload, then call
 * finishObjectHeader with the returned position so the size slot is filled in. The contact
 * builders only add to a list the caller owns; running the batch is left to the caller. Mutable
 * top-level fields hold process-wide state: the WebP load flag, the settings service connection
 * and the cached device feature checks.
 */
package com.facebook.imagepipeline.nativecode

import android.content.ComponentName
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.IBinder
import android.os.OperationCanceledException
import android.os.Parcel
import android.os.Parcelable
import android.provider.ContactsContract
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.n0_2

import app.holder.MultiHolder
import androidx.recyclerview.widget.OrientationHelper
import androidx.appcompat.widget.TintTypedArray
import app.holder.TaskCollection
import app.contacts.loader.ContactLoader
import app.contacts.loader.PersistencyStateMapping as PersistencyStateMappings
import app.support.AppHelpers
import filter.BufferPool
import app.filter.ValueFilter
import app.display.BottomSheetInsetsCallback
import app.crashreport.SettingsServiceListener
import memorypool.PoolConfig
import androidx.appcompat.content.res.AppCompatResources
import app.media.AppUtils

import com.seldelin.contacts.fragments.model.PersistencyState
import com.seldelin.shared.BaseApplication
import com.seldelin.shared.contacts.provider.model.Contact
import com.seldelin.shared.contacts.provider.model.MimeData
import com.google.android.material.datepicker.PoolFactory

import com.facebook.soloader.nativeloader.NativeLoader
import com.google.android.gms.common.util.PlatformVersion
import io.util.IoUtils
import app.settings.SettingsServiceConnection
import service.ServiceInfo

import com.facebook.drawee.drawable.TransformCallback as DrawableScheduler
import com.facebook.drawee.drawable.TransformAwareDrawable as SchedulableDrawable

import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.charset.Charset

/**
 * Set only after NativeLoader.loadLibrary returns, so a load that throws leaves it false and the
 * next loadWebpLibrary call tries again.
 */
@JvmField
var webpLoaded: Boolean = false
/**
 * Flags passed to writeToParcel by writeList, which takes no flags parameter of its own.
 */
const val DEFAULT_FLAGS = 0
/**
 * Single shared connection, created lazily by getService; later calls reuse it and only add their
 * listener.
 */
@JvmField
var serviceConnection: ServiceInfo? = null
/**
 * Null until isWatchDevice first runs; after that, the first answer is kept for the rest of the
 * process.
 */
@JvmField
var isWatch: Boolean? = null
/**
 * Cached by isGoogleSupported in the same way, so the package manager is asked only while this is
 * still null.
 */
@JvmField
var hasGoogleFeature: Boolean? = null

/**
 * Stores the contact's photo as the display photo of its raw contact by writing PNG bytes through
 * a read-write asset file descriptor on the raw contact's display_photo URI. Any exception in the
 * try block is caught and dropped, including the one from the !! on a null descriptor. The
 * function therefore returns normally whether or not the photo was written.
 */
fun writeDisplayPhoto(contact: Contact) {
    var outputStream: OutputStream? = null
    var assetFileDescriptor: AssetFileDescriptor? = null
    try {
        val rawContactId = SharedHelpers.getRawContactId(contact)
        val uri = Uri.withAppendedPath(
            ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
            "display_photo"
        )
        val photoBytes = ContactLoader.toPngBytes(contact.photo)
        val resolver = BaseApplication.instance.contentResolver
        assetFileDescriptor = resolver.openAssetFileDescriptor(uri, "rw")
        outputStream = assetFileDescriptor!!.createOutputStream()
        outputStream!!.write(photoBytes)
        outputStream!!.flush()
    } catch (ignored: Exception) {
    } finally {
        // Runs on every path, so either handle may still be null here if an earlier step threw.
        IoUtils.closeQuietly(outputStream)
        IoUtils.closeQuietly(assetFileDescriptor)
    }
}

/**
 * Writes nothing for a null binder, so the field id is absent from the parcel rather than marked
 * as empty.
 */
fun writeBinder(dest: Parcel, id: Int, value: IBinder?) {
    if (value == null) {
        return
    }
    val startPos = beginObjectHeader(dest, id)
    dest.writeStrongBinder(value)
    finishObjectHeader(dest, startPos)
}

/**
 * Uses the same header framing as writeBinder; the value writes its own fields with the given
 * flags, and the size slot then records however many bytes it produced.
 */
fun <T : Parcelable?> writeParcelable(dest: Parcel, id: Int, value: T?, flags: Int) {
    if (value == null) {
        return
    }
    val startPos = beginObjectHeader(dest, id)
    value.writeToParcel(dest, flags)
    finishObjectHeader(dest, startPos)
}

fun writeString(dest: Parcel, id: Int, value: String?) {
    if (value == null) {
        return
    }
    val startPos = beginObjectHeader(dest, id)
    dest.writeString(value)
    finishObjectHeader(dest, startPos)
}

/**
 * Inside the header, the element count comes first, then each element is written as either 0 for
 * null or its byte size followed by its data. For example, [a, null], where a writes 12 bytes,
 * becomes 2, 12, a's bytes, 0.
 */
fun writeParcelableArray(dest: Parcel, id: Int, value: Array<out Parcelable?>?, flags: Int) {
    if (value == null) {
        return
    }
    val startPos = beginObjectHeader(dest, id)
    val count = value.size
    dest.writeInt(count)
    for (index in 0 until count) {
        val element = value[index]
        if (element == null) {
            dest.writeInt(0)
        } else {
            // Each element is prefixed by its size, written back once the element is out.
            val sizePosition = dest.dataPosition()
            dest.writeInt(1)
            val dataStart = dest.dataPosition()
            element.writeToParcel(dest, flags)
            val dataEnd = dest.dataPosition()
            // Jumps back to the slot at sizePosition and replaces the 1 with the byte count, then
            // returns to dataEnd so the next element does not overwrite this one.
            dest.setDataPosition(sizePosition)
            dest.writeInt(dataEnd - dataStart)
            dest.setDataPosition(dataEnd)
        }
    }
    finishObjectHeader(dest, startPos)
}

/**
 * Uses the same layout as writeParcelableArray, but every element is written with DEFAULT_FLAGS.
 */
fun writeList(dest: Parcel, id: Int, value: List<Parcelable?>?) {
    if (value == null) {
        return
    }
    val startPos = beginObjectHeader(dest, id)
    val count = value.size
    dest.writeInt(count)
    for (index in 0 until count) {
        val element = value[index]
        if (element == null) {
            dest.writeInt(0)
        } else {
            val sizePosition = dest.dataPosition()
            dest.writeInt(1)
            val dataStart = dest.dataPosition()
            element.writeToParcel(dest, DEFAULT_FLAGS)
            val dataEnd = dest.dataPosition()
            dest.setDataPosition(sizePosition)
            dest.writeInt(dataEnd - dataStart)
            dest.setDataPosition(dataEnd)
        }
    }
    finishObjectHeader(dest, startPos)
}

/**
 * Checks only the indices below count. A count of 0 checks nothing, and a count larger than the
 * array throws ArrayIndexOutOfBoundsException once it runs past the end.
 */
fun checkNonNullElements(count: Int, array: Array<out Any?>) {
    for (index in 0 until count) {
        if (array[index] == null) {
            throw NullPointerException("at index $index")
        }
    }
}

// Packs the id into the low half and the size into the high half of one int.
fun writeInt2Shorts(dest: Parcel, first: Int, second: Int) {
    // For example, first 5 and second 12 give 0x000C0005. Neither value is masked, so both must
    // fit in 16 bits for the halves to stay apart.
    dest.writeInt(first or (second shl 16))
}

// Writes a header with a size placeholder and returns the position where the payload starts.
fun beginObjectHeader(dest: Parcel, id: Int): Int {
    // The high 16 bits are all set and the id sits in the low 16, so the id must fit in 16 bits to
    // stay readable. A zero size slot follows it.
    dest.writeInt(0xFFFF0000.toInt() or id)
    dest.writeInt(0)
    // The returned position is just past the size slot, which is how finishObjectHeader finds the
    // slot at startPos - 4.
    return dest.dataPosition()
}

// Goes back to the size placeholder and fills in the payload length.
fun finishObjectHeader(dest: Parcel, startPos: Int) {
    val dataEnd = dest.dataPosition()
    // For example, startPos 8 with a 12-byte payload ends at 20: the size 12 is written at
    // position 4, and the position is then restored to 20 so later writes append.
    dest.setDataPosition(startPos - 4)
    dest.writeInt(dataEnd - startPos)
    dest.setDataPosition(dataEnd)
}

/**
 * Encodes with the ASCII charset; String.toByteArray replaces characters outside ASCII with the
 * charset's replacement byte instead of throwing.
 */
fun toAsciiBytes(str: String): ByteArray {
    return try {
        str.toByteArray(Charset.forName("ASCII"))
    } catch (e: UnsupportedEncodingException) {
        throw RuntimeException("ASCII not found!", e)
    }
}

/**
 * Returns 0 when there are no children, no items, or either boundary view is null. Without smooth
 * scrolling, it counts adapter positions: positions 3 and 7 give 5. With smooth scrolling, it
 * returns the pixel span from the start child's decorated start to the end child's decorated end,
 * capped at the helper's total space, so a 1200 px span in 1000 px of space gives 1000.
 */
fun getItemCountBetween(state: RecyclerView.State, orientationHelper: OrientationHelper, startChild: View?, endChild: View?, layoutManager: n0_2, smoothScrollbarEnabled: Boolean): Int {
    if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) return 0
    if (!smoothScrollbarEnabled) {
        return Math.abs(n0_2.getPosition(startChild) - n0_2.getPosition(endChild)) + 1
    }
    val childSpan = orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild)
    return Math.min(orientationHelper.getTotalSpace(), childSpan)
}

fun computeScrollOffset(state: RecyclerView.State, orientationHelper: OrientationHelper, startChild: View?, endChild: View?, layoutManager: n0_2, smoothScrollbarEnabled: Boolean, reverseLayout: Boolean): Int {
    if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) return 0
    val minPos = Math.min(n0_2.getPosition(startChild), n0_2.getPosition(endChild))
    val maxPos = Math.max(n0_2.getPosition(startChild), n0_2.getPosition(endChild))
    // With reverseLayout the start counts back from the state's item count. For example, an item
    // count of 100 and maxPos 10 give 89.
    val startIndex: Int = if (reverseLayout) Math.max(0, state.getItemCount() - maxPos - 1) else Math.max(0, minPos)
    // Without smooth scrolling, the offset is the first visible adapter index itself, measured in
    // items rather than pixels.
    if (!smoothScrollbarEnabled) return startIndex
    val itemCount = Math.abs(n0_2.getPosition(startChild) - n0_2.getPosition(endChild)) + 1
    val viewSpan = Math.abs(orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild))
    // Average pixel size of a visible item, used to estimate how far the items before startIndex
    // extend.
    val avgSize = viewSpan.toFloat() / itemCount
    val pxToStart = orientationHelper.getStartAfterPadding() - orientationHelper.getDecoratedStart(startChild)
    // For example, items 10 to 14 spanning 500 px average 100 px. If the start child's decorated
    // start is 30 px before the padded start, pxToStart is 30 and the offset is 10 * 100 + 30 =
    // 1030.
    return Math.round(startIndex * avgSize + pxToStart)
}

fun computeScrollExtent(state: RecyclerView.State, orientationHelper: OrientationHelper, startChild: View?, endChild: View?, layoutManager: n0_2, smoothScrollbarEnabled: Boolean): Int {
    if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) return 0
    // Without smooth scrolling, the extent is the total item count, matching the index units that
    // computeScrollOffset returns in that mode.
    if (!smoothScrollbarEnabled) return state.getItemCount()
    val childSpan = orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild)
    val itemCount = Math.abs(n0_2.getPosition(startChild) - n0_2.getPosition(endChild)) + 1
    // The average child size is scaled by the state's item count. For example, 500 px over 5
    // children with an item count of 40 gives 4000.
    return ((childSpan.toFloat() / itemCount) * state.getItemCount()).toInt()
}

/**
 * Copies bounds, changing configurations, level, visibility and state from src to dst. It does
 * nothing if either drawable is null or both are the same object. setVisible gets restart false,
 * so dst is not made to restart as if newly shown.
 */
fun copyDrawableState(dst: Drawable?, src: Drawable?) {
    if (src != null && dst != null) {
        if (dst === src) return
        dst.bounds = src.bounds
        dst.changingConfigurations = src.changingConfigurations
        dst.setLevel(src.level)
        dst.setVisible(src.isVisible, false)
        dst.setState(src.state)
    }
}

/**
 * Reads the thread count from the factory's config, which must be a PoolConfig or the cast throws.
 * It then hands BufferPool one 16384-byte heap buffer per thread up front; a count of 0 adds none.
 */
fun createByteBufferPool(poolFactory: PoolFactory): ValueFilter {
    val numThreads = (poolFactory.config as PoolConfig).animationPoolParams.maxNumThreads
    val bufferPool = BufferPool(numThreads)
    for (index in 0 until numThreads) {
        bufferPool.accept(ByteBuffer.allocate(16384))
    }
    return bufferPool
}

@Synchronized
fun loadWebpLibrary() {
    if (webpLoaded) return
    NativeLoader.loadLibrary("static-webp")
    webpLoaded = true
}

/**
 * Resolves the attribute's resource id through AppCompatResources first. It falls back to
 * TintTypedArray.getColorStateList when the attribute is unset, its id is 0, or that lookup
 * returns null.
 */
fun getColorStateListAttr(context: Context, typedAttr: TintTypedArray, index: Int): ColorStateList? {
    val typedArray = typedAttr.wrappedTypeArray
    if (typedArray.hasValue(index)) {
        val resourceId = typedArray.getResourceId(index, 0)
        if (resourceId != 0) {
            val stateList = AppCompatResources.getColorStateList(context, resourceId)
            if (stateList != null) return stateList
        }
    }
    return typedAttr.getColorStateList(index)
}

/**
 * Same lookup order as getColorStateListAttr, applied to a plain TypedArray.
 */
fun getColorStateListFromArray(context: Context, typedArray: TypedArray, index: Int): ColorStateList? {
    if (typedArray.hasValue(index)) {
        val resourceId = typedArray.getResourceId(index, 0)
        if (resourceId != 0) {
            val stateList = AppCompatResources.getColorStateList(context, resourceId)
            if (stateList != null) return stateList
        }
    }
    return typedArray.getColorStateList(index)
}

fun getDimensionPixelSizeAttr(context: Context, typedArray: TypedArray, position: Int, defaultValue: Int): Int {
    val typedValue = TypedValue()
    // A TYPE_ATTRIBUTE value is a theme attribute reference whose data holds the attribute id. It
    // is resolved against the context's theme, and defaultValue is used if the theme has no
    // dimension for it.
    if (typedArray.getValue(position, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
        val themeAttrs = context.theme.obtainStyledAttributes(intArrayOf(typedValue.data))
        val value = themeAttrs.getDimensionPixelSize(0, defaultValue)
        // Only this temporary array is recycled here; the caller's typedArray is still the
        // caller's to recycle.
        themeAttrs.recycle()
        return value
    }
    return typedArray.getDimensionPixelSize(position, defaultValue)
}

/**
 * Resource ids go through AppHelpers.loadDrawable first; the array's own getDrawable is used when
 * there is no id or that call returns null.
 */
fun getDrawableFromArray(context: Context, typedArray: TypedArray, index: Int): Drawable? {
    if (typedArray.hasValue(index)) {
        val resourceId = typedArray.getResourceId(index, 0)
        if (resourceId != 0) {
            val drawable = AppHelpers.loadDrawable(context, resourceId)
            if (drawable != null) return drawable
        }
    }
    return typedArray.getDrawable(index)
}

/**
 * On first use, creates and connects the shared ServiceInfo and passes the listener to its
 * constructor. Later calls add the listener to the existing set while holding that set's lock. The
 * returned settings are whatever the connection holds at this moment.
 */
fun getService(reconnectIfMissing: Boolean, listener: SettingsServiceListener?): SettingsServiceConnection? {
    if (serviceConnection == null) {
        val connection = ServiceInfo(listener, ComponentName(ServiceInfo.SERVICE_PACKAGE, ServiceInfo.SERVICE_CLASS))
        connection.connect()
        serviceConnection = connection
    } else if (listener != null) {
        val existingListeners = serviceConnection!!.listeners
        synchronized(existingListeners) {
            serviceConnection!!.listeners.add(listener)
        }
    }
    if (serviceConnection == null) return null
    val settings = serviceConnection!!.settings
    // When settings are missing, a reconnect is started, but this call still returns the null it
    // read, so callers must ask again later.
    if (settings == null && reconnectIfMissing) {
        serviceConnection!!.connect()
    }
    return settings
}

/**
 * For example, array [1,2,3,4] with pattern [3,4] matches at startIndex 2 but returns false at 3,
 * because 2 + 3 exceeds the size of 4. An empty pattern matches at any startIndex up to the array
 * size.
 */
fun matchesPatternAt(startIndex: Int, array: ByteArray, pattern: ByteArray): Boolean {
    // This check comes first so the loop never reads past the end of array.
    if (pattern.size + startIndex > array.size) return false
    for (index in pattern.indices) {
        if (array[startIndex + index] != pattern[index]) return false
    }
    return true
}

/**
 * The threshold is inclusive: a font scale of exactly 1.3 counts as large, while 1.15 does not.
 */
fun isLargeFontScale(context: Context): Boolean {
    return context.resources.configuration.fontScale >= 1.3f
}

fun isWatchDevice(context: Context): Boolean {
    val packageManager = context.packageManager
    if (isWatch == null) {
        isWatch = packageManager.hasSystemFeature("android.hardware.type.watch")
    }
    return isWatch!!
}

/**
 * The isWatchDevice call only fills its cache; its result is not used here.
 */
fun isGoogleSupported(context: Context): Boolean {
    isWatchDevice(context)
    if (hasGoogleFeature == null) {
        hasGoogleFeature = context.packageManager.hasSystemFeature("cn.google")
    }
    // Requires the cached feature and an API level that is either below O or at least 30, so
    // levels in between return false even when the feature is present.
    return hasGoogleFeature!! && (!PlatformVersion.isAtLeastO() || Build.VERSION.SDK_INT >= 30)
}

// Scales the color's alpha by alpha / 255, keeping the RGB part.
fun multiplyColorAlpha(color: Int, alpha: Int): Int {
    // Adding alpha shr 7 maps 255 to 256, so the shift by 8 approximates division by 255. For
    // example, color alpha 128 with alpha 128 gives alphaMultiplied 129, and 128 * 129 shr 8 is
    // 64. Alpha 255 returns the color as is, and alpha 0 clears only the alpha bits.
    return if (alpha == 255) color else if (alpha == 0) color and 16777215 else {
        val alphaComponent = color ushr 24
        val alphaMultiplied = alpha + (alpha shr 7)
        val alphaShifted = (alphaComponent * alphaMultiplied) shr 8
        (alphaShifted shl 24) or (color and 16777215)
    }
}

/**
 * Runs a ContentResolver query that can be cancelled through the given holder, whose target and
 * closed fields are read and set under the holder's lock.
 */
fun queryWithCancellation(contentResolver: ContentResolver, uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?, cancellation: BottomSheetInsetsCallback?): Cursor? {
    var cancellationSignal: CancellationSignal? = null
    if (cancellation != null) {
        synchronized(cancellation) {
            if (cancellation.target == null) {
                // The signal is created once per holder and reused by later queries. If the holder
                // is already closed, the signal is cancelled at once so the query is aborted.
                val signal = CancellationSignal()
                cancellation.target = signal
                if (cancellation.closed) {
                    signal.cancel()
                }
            }
            cancellationSignal = cancellation.target as CancellationSignal?
        }
    }
    try {
        return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal)
    } catch (e: Exception) {
        // The platform cancellation exception becomes androidx.core's OperationCanceledException;
        // any other exception is rethrown unchanged.
        if (e is OperationCanceledException) {
            throw androidx.core.os.OperationCanceledException()
        }
        throw e
    }
}

/**
 * First resets the text to textSize so the measurement reflects the requested size, then shrinks
 * it only when the text is at least as wide as the view.
 */
fun autoSizeText(textView: TextView, textSize: Int, minTextSizePx: Int) {
    val paint = textView.paint
    val width = textView.width
    // A width of 0 means the view has no width yet, so the text size is left untouched.
    if (width == 0) return
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    // Empty text measures 0 and gives an infinite factor, so it is never shrunk.
    val scaleFactor = width / paint.measureText(textView.text.toString())
    if (scaleFactor <= 1.0f) {
        // For example, a width of 200 with text 250 wide gives 0.8, so size 40 becomes 32.
        // minTextSizePx is the smallest size allowed.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(minTextSizePx.toFloat(), textSize * scaleFactor))
    }
}

/**
 * Ignores a null drawable. Any other drawable gets the callback, and a SchedulableDrawable also
 * gets the transform callback.
 */
fun attachCallback(drawable: Drawable?, callback: Drawable.Callback, scheduler: DrawableScheduler) {
    if (drawable != null) {
        drawable.callback = callback
        if (drawable is SchedulableDrawable) {
            drawable.setTransformCallback(scheduler)
        }
    }
}

fun startsWith(array: ByteArray, pattern: ByteArray): Boolean {
    return matchesPatternAt(0, array, pattern)
}

/**
 * Turns the pending mime data changes of one raw contact into insert, update and delete operations
 * appended to contentProviderOperations, then empties and nulls all three change lists.
 */
fun applyMimeDataOperations(contentProviderOperations: ArrayList<ContentProviderOperation>, changes: TaskCollection, rawContactId: Long) {
    // first becomes inserts, second becomes updates and third becomes deletes, in that order in
    // the batch.
    val insertData = changes.first as ArrayList<*>
    for (item in insertData) {
        val mimeData = item as MimeData
        val operation = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValue("raw_contact_id", rawContactId)
            .withValue("mimetype", mimeData.getMimetype())
            .withValue("data1", mimeData.getValue())
            .withValue("data2", mimeData.getType())
            .withValue("data3", mimeData.getLabel())
            .withValue("is_primary", mimeData.isPrimary())
            .build()
        contentProviderOperations.add(operation)
    }

    val updateData = changes.second as ArrayList<*>
    for (item in updateData) {
        val mimeData = item as MimeData
        val builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection("_id = ?", arrayOf(mimeData.getDataId().toString()))
            .withValue("mimetype", mimeData.getMimetype())
            .withValue("data1", mimeData.getValue())
            .withValue("data2", mimeData.getType())
        // The label column is updated only for type 0, which ContactsContract uses for custom
        // types; for other types the stored label is not touched.
        if (mimeData.getType() == 0) {
            builder.withValue("data3", mimeData.getLabel())
        }
        contentProviderOperations.add(builder.build())
    }

    val removeData = changes.third as ArrayList<*>
    for (item in removeData) {
        val mimeData = item as MimeData
        AppHelpers.addDeleteOperation(contentProviderOperations, mimeData.getDataId())
    }

    // Clearing the lists also empties them for anything else holding the same references. Because
    // the fields are then nulled, a second call on the same collection throws when it casts null.
    val insertsToClear = changes.first as ArrayList<*>
    insertsToClear.clear()
    changes.first = null
    val updatesToClear = changes.second as ArrayList<*>
    updatesToClear.clear()
    changes.second = null
    val removalsToClear = changes.third as ArrayList<*>
    removalsToClear.clear()
    changes.third = null
}

/**
 * Appends at most one note operation, chosen by comparing the primary's note with the secondary's.
 * Ids and the existence flag come from the primary, while any value written is the secondary's
 * note.
 */
fun addNoteOperations(operations: ArrayList<ContentProviderOperation>, multiHolder: MultiHolder, accountName: String) {
    val primaryContact = multiHolder.primary as Contact
    val persistenceState = MultiHolder.comparePersistency(primaryContact.notes, (multiHolder.secondary as Contact).notes, primaryContact.notesExistsInDB)
    var builder: ContentProviderOperation.Builder? = null
    // The branch numbers come from the lookup table generated for switching on PersistencyState.
    when (PersistencyStateMappings.CASE_BY_ORDINAL[persistenceState.ordinal]) {
        1 -> {
            // The insert uses SharedHelpers.getRawContactId of the primary, while the update and
            // delete match on the primary's notesRawContactId together with the account name and
            // account type.
            builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValue("raw_contact_id", SharedHelpers.getRawContactId(multiHolder.primary as Contact))
                .withValue("mimetype", "vnd.android.cursor.item/note")
                .withValue("data1", (multiHolder.secondary as Contact).notes)
        }
        2 -> {
            builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection("account_name = ? AND account_type = ? AND raw_contact_id = ? AND mimetype = ?", arrayOf(accountName, "com.google", (multiHolder.primary as Contact).notesRawContactId.toString(), "vnd.android.cursor.item/note"))
                .withValue("data1", (multiHolder.secondary as Contact).notes)
        }
        3 -> {
            builder = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection("account_name = ? AND account_type = ? AND raw_contact_id = ? AND mimetype = ?", arrayOf(accountName, "com.google", (multiHolder.primary as Contact).notesRawContactId.toString(), "vnd.android.cursor.item/note"))
        }
    }
    // A mapped value other than 1, 2 or 3 leaves builder null, so no operation is added.
    if (builder != null) operations.add(builder.build())
}

/**
 * Same pattern as addNoteOperations, applied to the IM value. The row counts as present when its
 * raw contact id is nonzero, and data5 is fixed at 3 in the insert and in both selections, so only
 * rows with that data5 are touched.
 */
fun addImOperations(operations: ArrayList<ContentProviderOperation>, multiHolder: MultiHolder, accountName: String) {
    val primaryContact = multiHolder.primary as Contact
    val persistenceState = MultiHolder.comparePersistency(primaryContact.skypeIdFromIMProtocol, (multiHolder.secondary as Contact).skypeIdFromIMProtocol, primaryContact.skypeIdFromIMProtocolRawContactId != 0L)
    var builder: ContentProviderOperation.Builder? = null
    when (PersistencyStateMappings.CASE_BY_ORDINAL[persistenceState.ordinal]) {
        1 -> {
            builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValue("raw_contact_id", SharedHelpers.getRawContactId(multiHolder.primary as Contact))
                .withValue("mimetype", "vnd.android.cursor.item/im")
                .withValue("data5", 3)
                .withValue("data1", (multiHolder.secondary as Contact).skypeIdFromIMProtocol)
        }
        2 -> {
            builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection("account_name = ? AND account_type = ? AND raw_contact_id = ? AND mimetype = ? AND data5 = ?", arrayOf(accountName, "com.google", (multiHolder.primary as Contact).skypeIdFromIMProtocolRawContactId.toString(), "vnd.android.cursor.item/im", 3.toString()))
                .withValue("data1", (multiHolder.secondary as Contact).skypeIdFromIMProtocol)
        }
        3 -> {
            builder = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection("account_name = ? AND account_type = ? AND raw_contact_id = ? AND mimetype = ? AND data5 = ?", arrayOf(accountName, "com.google", (multiHolder.primary as Contact).skypeIdFromIMProtocolRawContactId.toString(), "vnd.android.cursor.item/im", 3.toString()))
        }
    }
    if (builder != null) operations.add(builder.build())
}

/**
 * Adds nothing unless the first or last name compares past UNCHANGED, so a change to the middle
 * name alone adds nothing. If the primary's name row exists, one update writes all three name
 * parts from the secondary; otherwise the secondary contact is passed to
 * AppUtils.addNameOperations.
 */
fun addNameOperations(operations: ArrayList<ContentProviderOperation>, multiHolder: MultiHolder, accountName: String) {
    val primaryContact = multiHolder.primary as Contact
    val persistenceFirstName = MultiHolder.comparePersistency(primaryContact.structuredName.firstName, (multiHolder.secondary as Contact).structuredName.firstName, primaryContact.structuredName.existsInDB).ordinal
    // Compares ordinals, so this depends on the declaration order of PersistencyState: every
    // constant declared up to UNCHANGED counts as no change.
    if (persistenceFirstName <= PersistencyState.UNCHANGED.ordinal) {
        val persistenceLastName = MultiHolder.comparePersistency(primaryContact.structuredName.lastName, (multiHolder.secondary as Contact).structuredName.lastName, primaryContact.structuredName.existsInDB).ordinal
        if (persistenceLastName <= PersistencyState.UNCHANGED.ordinal) {
            return
        }
    }
    val primaryName = (multiHolder.primary as Contact).structuredName
    if (primaryName.existsInDB) {
        val operationBuilder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection("account_name = ? AND account_type = ? AND raw_contact_id = ? AND mimetype = ?", arrayOf(accountName, "com.google", primaryName.rawContactId.toString(), "vnd.android.cursor.item/name"))
            .withValue("data2", (multiHolder.secondary as Contact).structuredName.firstName)
            .withValue("data5", (multiHolder.secondary as Contact).structuredName.middleName)
            .withValue("data3", (multiHolder.secondary as Contact).structuredName.lastName)
        operations.add(operationBuilder.build())
        return
    }
    AppUtils.addNameOperations(operations, multiHolder.secondary as Contact, false)
}

/**
 * Uses the same header framing as the other writers, and a null bundle writes nothing.
 */
fun writeBundle(dest: Parcel, id: Int, value: Bundle?) {
    if (value == null) {
        return
    }
    val startPos = beginObjectHeader(dest, id)
    dest.writeBundle(value)
    finishObjectHeader(dest, startPos)
}
