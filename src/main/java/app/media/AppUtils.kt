package app.media

import android.content.ContentProviderOperation
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Trace
import android.provider.ContactsContract
import android.provider.MediaStore
import android.view.View
import androidx.activity.q_2
import app.text.StringUtils
import app.ui.insets.InsetsHelper
import com.seldelin.shared.BaseApplication
import com.seldelin.shared.contacts.provider.model.Contact
import com.seldelin.shared.contacts.provider.model.MimeData
import com.seldelin.shared.contacts.provider.model.StructuredName
import com.seldelin.shared.io.format.Audio
import com.seldelin.shared.io.format.Document
import com.seldelin.shared.io.format.EBook
import com.seldelin.shared.io.format.Image
import com.seldelin.shared.io.format.Video
import com.facebook.imagepipeline.nativecode.SharedHelpers
import image.CloseableReference
import imageformat.ImageFormats
import media.MediaType
import metadata.Mp4MetadataAtom
import rotation.RotationOptions
import stream.PeekableInputStream
import tracing.TraceState
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteOrder
import java.nio.MappedByteBuffer

/**
 * Collection of utility methods
 */
abstract class AppUtils {
    companion object {
        const val NO_VALUE: Int = 0
        private var cachedTheme: Int = 0

        fun beginTraceSection(name: String) {
            var sectionName = name
            // Trace.beginSection rejects section names longer than 127 characters, so longer names
            // are cut to that length.
            if (sectionName.length > 127) sectionName = sectionName.substring(0, 127)

            Trace.beginSection(sectionName)
        }

        @JvmStatic
        fun containsIgnoreCase(extensionName: String, extensionList: Array<String>): Boolean {
            // An empty list gives false.
            return extensionList.any { it.equals(extensionName, ignoreCase = true) }
        }

        /**
         * Determine if we can use the image's dimension info to calculate an appropriate
         * sample size for this image.
         *
         * @return sample size, or 1 if the image is not valid
         */
        fun calculateSampleSize(
            rotationOptions: RotationOptions,
            encodedImage: CloseableReference,
            maxBitmapDimension: Int
        ): Int {
            // Starts at 1 and grows until the larger side divided by it fits maxBitmapDimension.
            // With a 5000 side and a limit of 2048, power-of-two formats get 4 (5000 / 2 = 2500 is
            // still too big) and others get 3 (5000 / 3 = 1666). An invalid reference gives 1.
            var sampleSize = 1
            if (!CloseableReference.isValid(encodedImage)) {
                return sampleSize
            }
            check(CloseableReference.isValid(encodedImage))
            encodedImage.parseMetadataIfNeeded()
            encodedImage.parseMetadataIfNeeded()
            val widthAfterRotation =
                encodedImage.width
            encodedImage.parseMetadataIfNeeded()
            val heightAfterRotation =
                encodedImage.height
            val maxDimension =
                Math.max(widthAfterRotation, heightAfterRotation)
            val maxSize = maxBitmapDimension.toFloat()
            while (maxDimension / sampleSize > maxSize) {
                encodedImage.parseMetadataIfNeeded()
                // This is an identity comparison against the shared format object.
                if (encodedImage.imageFormat === ImageFormats.POWER_OF_TWO_FORMAT) {
                    sampleSize *= 2
                } else {
                    sampleSize++
                }
            }

            return sampleSize
        }

        @JvmStatic
        fun getAppTheme(): Int {
            // 0 means "not read yet", so a theme of 0 or a failed lookup is retried on every call.
            // Failures are swallowed and 0 is returned.
            if (cachedTheme == 0) {
                try {
                    val context = BaseApplication.instance.applicationContext
                    val pm = context.packageManager
                    val ai = pm.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).applicationInfo
                    cachedTheme = ai!!.theme
                } catch (e: Exception) {
                }
            }
            return cachedTheme
        }

        @JvmStatic
        fun getMediaTypeForMime(mimeType: String?): MediaType? {
            if (mimeType != null) {
                val firstParamStart = mimeType.indexOf(';')
                // The full string is tried first, in the order audio, image, video, e-book,
                // document; the first match wins.
                val result = Audio.getByMimeType(mimeType)
                    ?: Image.getByMimeType(mimeType)
                    ?: Video.getByMimeType(mimeType)
                    ?: EBook.getByMimeType(mimeType)
                    ?: Document.getByMimeType(mimeType)
                // With no match, parameters after ';' are dropped and the lookup is retried once.
                // For example, "audio/mpeg; charset=x" retries as "audio/mpeg". The stripped
                // string holds no ';', so the recursion ends there.
                if (result == null && firstParamStart != -1) {
                    return getMediaTypeForMime(mimeType.substring(0, firstParamStart).trim { it <= ' ' })
                }
                return result
            }
            return null
        }

        /**
         * Index 1 of a new Throwable's stack trace is the method that called this one.
         */
        fun logCallerMethod() {
            // Only reads the caller's location; nothing is written out.
            val stackElement = Throwable().stackTrace[1]
            stackElement.fileName
            stackElement.lineNumber
            stackElement.methodName
        }

        fun logCallerLocation() {
            // Only reads the caller's location; nothing is written out.
            val stackElement = Throwable().stackTrace[1]
            stackElement.fileName
            stackElement.lineNumber
        }

        /**
         * Get the designated content provider for @param type media.
         *
         * @param type [MediaType] for which the content provider should be returned
         * @return The designated [Uri] for the content provider
         */
        @JvmStatic
        fun getMediaUri(type: MediaType?): Uri =
            when (type) {
                is Image -> Image.getImagesMediaUri()
                is Audio -> Audio.getAudioMediaUri()
                is Video -> Video.getVideoMediaUri()
                else -> MediaStore.Files.getContentUri("external")
            }

        /**
         * Fetches the entry name of a resource based on its identifier.
         *
         * This method retrieves the resource entry name associated with the specified resource ID
         * from the provided [context]'s resources. If the resource ID is valid (not -1), the entry name
         * is returned. Otherwise, a default value "UNKNOWN" is returned.
         *
         * @param resId The resource ID for which to retrieve the entry name.
         * @return The entry name of the resource or "UNKNOWN" if the resource ID is invalid.
         */
        fun getResourceName(context: Context, resId: Int): String {
            return try {
                // -1 is answered without a resource lookup.
                if (resId != -1) context.resources.getResourceEntryName(resId) else "UNKNOWN"
            } catch (e: Exception) {
                q_2.e(resId, "?")
            }
        }

        fun getViewResourceName(view: View): String =
            try {
                // A view without an id, or with an id not found in its resources, throws here and
                // gives "UNKNOWN".
                view.context.resources.getResourceEntryName(view.id)
            } catch (e: Exception) {
                "UNKNOWN"
            }

        private var traceTag: Long = 0
        private var isTagEnabledMethod: Method? = null

        fun isTraceEnabled(): Boolean {
            // From Q on, TraceState answers directly. Older releases call Trace.isTagEnabled by
            // reflection with TRACE_TAG_APP.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return TraceState.isEnabled()
            } else {
                // Otherwise, look the method up by reflection
                try {
                    // The tag is read before the method is stored, so a failed lookup is retried
                    // on the next call. Once the method is stored, neither is looked up again.
                    if (isTagEnabledMethod == null) {
                        traceTag = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                        isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
                    }
                    return isTagEnabledMethod!!.invoke(null, traceTag) as Boolean
                } catch (e: Exception) {
                    // Failures of the lookup itself give false. Exceptions thrown by isTagEnabled
                    // are rethrown: RuntimeExceptions as they are, anything else wrapped.
                    if (e is InvocationTargetException) {
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        } else {
                            throw RuntimeException(cause)
                        }
                    }
                    return false
                }

            }
        }

        /**
         * Checks if the given width and height are considered a large image.
         *
         * @param width The width of the image.
         * @param height The height of the image.
         * @return Whether the image is a large image.
         */
        fun isLargeImage(width: Int, height: Int): Boolean {
            // Both scaled sides must reach 2048. 1536x1536 qualifies (1536 * 1.3333334 = 2048),
            // but 1536x1535 does not (1535 gives 2046).
            val scaledWidth = (width * 1.3333334f).toInt()
            val scaledHeight = (height * 1.3333334f).toInt()

            return scaledWidth >= 2048 && scaledHeight >= 2048
        }

        @Volatile
        private var instance: InsetsHelper? = null

        /**
         * The first call creates the InsetsHelper; later calls keep the existing one.
         */
        @JvmStatic
        fun ensureInstance() {
            if (instance == null) synchronized(AppUtils::class.java) {
                if (instance == null) instance = InsetsHelper()
            }
        }

        /**
         * Adds a list of [MimeData] to the list of [ContentProviderOperation] for insertion
         * into the contacts database.
         *
         * @param ops The list of [ContentProviderOperation] to append to.
         * @param mimeData The list of [MimeData] to be added.
         * @param mimeType The MIME type for which the data is associated with.
         */
        @JvmStatic
        fun addMimeDataOperations(
            ops: ArrayList<ContentProviderOperation>,
            mimeData: ArrayList<MimeData>,
            mimeType: String
        ) {
            // New entries with a blank value are skipped. Persisted entries are kept even when
            // blank.
            mimeData.forEach {
                if (it.isNotYetPersisted && StringUtils.isBlank(it.value)) {
                    return@forEach
                }

                // Back-reference 0 takes the raw contact id from the result of the first operation
                // in the same batch. The first operation in ops must therefore insert the raw
                // contact.
                val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        0
                    )
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, mimeType)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DATA1, it.value)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DATA2, it.type)

                // A label is written only for the custom type.
                if (it.type == ContactsContract.CommonDataKinds.BaseTypes.TYPE_CUSTOM) {
                    builder.withValue(ContactsContract.CommonDataKinds.StructuredName.DATA3, it.label)
                }

                ops.add(builder.build())
            }
        }

        /**
         * Adds a [StructuredName] to the list of [ContentProviderOperation] for insertion
         * into the contacts database.
         *
         * @param ops The list of [ContentProviderOperation] to append to.
         * @param contact The [Contact] to be processed.
         * @param newContact Whether the contact is newly added or already existing contact.
         */
        @JvmStatic
        fun addNameOperations(
            ops: ArrayList<ContentProviderOperation>,
            contact: Contact,
            newContact: Boolean
        ) {
            val structuredName = contact.structuredName

            // Nothing is added when the name's string form is blank.
            if (StringUtils.isNotBlank(structuredName.toString())) {
                var builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)

                // A new contact refers back to the first operation's result. An existing contact
                // gets its raw contact id from SharedHelpers.getRawContactId.
                if (newContact) {
                    builder = builder.withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        0
                    )
                } else {
                    builder = builder.withValue(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        SharedHelpers.getRawContactId(contact)
                    )
                }

                builder = builder.withValue(
                    ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                )

                // DATA2, DATA5 and DATA3 are the given, middle and family name columns. Blank
                // parts are left out instead of being written empty, and values are trimmed.
                if (StringUtils.isNotBlank(structuredName.firstName)) {
                    builder = builder.withValue(
                        ContactsContract.CommonDataKinds.StructuredName.DATA2,
                        structuredName.firstName.trim()
                    )
                }
                if (StringUtils.isNotBlank(structuredName.middleName)) {
                    builder = builder.withValue(
                        ContactsContract.CommonDataKinds.StructuredName.DATA5,
                        structuredName.middleName.trim()
                    )
                }
                if (StringUtils.isNotBlank(structuredName.lastName)) {
                    builder = builder.withValue(
                        ContactsContract.CommonDataKinds.StructuredName.DATA3,
                        structuredName.lastName.trim()
                    )
                }

                ops.add(builder.build())
            }
        }

        /**
         * Walks the table directory of the supplied [MappedByteBuffer], finds the metadata table
         * and returns an [Mp4MetadataAtom] over its matching data entry.
         *
         * @param buf The [MappedByteBuffer] to be processed.
         * @throws IOException if no metadata could be read.
         */
        @Throws(IOException::class)
        fun readMp4Metadata(buf: MappedByteBuffer): Mp4MetadataAtom {
            // The duplicate has its own position and byte order, so the caller's buffer is left
            // untouched.
            val buffer = buf.duplicate()
            buffer.order(ByteOrder.BIG_ENDIAN)
            buffer.position(buffer.position() + 4)
            // The header is 4 skipped bytes, an unsigned 16-bit table count, then 6 skipped bytes.
            val tableCount = buffer.getShort().toInt() and 0xffff
            // Capping the count bounds the directory walk.
            if (tableCount > 100) {
                throw IOException("Cannot read metadata.")
            }
            buffer.position(buffer.position() + 6)
            var metaOffset = -1L
            for (tableIndex in 0 until tableCount) {
                // Each directory record is 16 bytes: tag, 4 skipped bytes, unsigned 32-bit offset,
                // 4 skipped bytes.
                val tag = buffer.getInt()
                buffer.position(buffer.position() + 4)
                val offset = buffer.getInt().toLong() and 0xffffffffL
                buffer.position(buffer.position() + 4)
                // Table tag 'meta'
                if (1835365473 == tag) {
                    metaOffset = offset
                    break
                }
            }
            if (metaOffset != -1L) {
                // Moves the position to metaOffset, then past 12 bytes to the unsigned entry
                // count.
                val skip = (metaOffset - buffer.position()).toInt()
                buffer.position(buffer.position() + skip)
                buffer.position(buffer.position() + 12)
                val dataMapCount = buffer.getInt().toLong() and 0xffffffffL
                var mapIndex = 0
                while (mapIndex < dataMapCount) {
                    // Each entry is 12 bytes: tag, offset from the metadata table, and one ignored
                    // int. Only the two tags below are accepted.
                    val tag = buffer.getInt()
                    val dataOffset = buffer.getInt().toLong() and 0xffffffffL
                    buffer.getInt()
                    if (1164798569 != tag && 1701669481 != tag) {
                        mapIndex++
                        continue
                    }
                    buffer.position((dataOffset + metaOffset).toInt())
                    val atom = Mp4MetadataAtom()
                    // From here on the data is little-endian. The root offset counts from the
                    // current position, and the vtable starts at the table position minus the
                    // signed int stored there.
                    buffer.order(ByteOrder.LITTLE_ENDIAN)
                    val rootOffset = buffer.getInt(buffer.position())
                    val tablePosition = buffer.position() + rootOffset
                    // The atom reads through this duplicate, which is now little-endian.
                    atom.buffer = buffer
                    atom.position = tablePosition
                    atom.vtableStart = tablePosition - buffer.getInt(tablePosition)
                    atom.vtableSize = buffer.getShort(atom.vtableStart).toInt()
                    return atom
                }
            }
            // Reached when there is no metadata table or none of its entries match.
            throw IOException("Cannot read metadata.")
        }

        /*
         * Skips up to the given amount of bytes. Where skip() makes no progress a single byte
         * is read instead; skipping stops early at the end of the stream.
         */
        @Throws(IOException::class)
        fun skipFully(iS: PeekableInputStream, amount: Long) {
            // Negative amounts are rejected; 0 returns at once.
            if (amount < 0) throw IllegalArgumentException()

            var remaining = amount
            while (remaining > 0) {
                val skipped = iS.skip(remaining)
                if (skipped <= 0) {
                    // InputStream didn't skip; check for EOF.
                    if (iS.read() == -1) break
                    remaining--
                } else {
                    remaining -= skipped
                }
            }
        }
    }

    /**
     * @return Whether this instance is ready
     */
    abstract fun isReady(): Boolean

    /**
     * Retrieves the view at the specified index.
     *
     * @param index The index of the view to retrieve.
     * @return The view at the specified index.
     */
    abstract fun getView(index: Int): View

    /**
     * Sets whether this instance is active.
     *
     * @param visible A boolean indicating whether it is active.
     */
    abstract fun setActive(visible: Boolean)
}
