/*
 * Gathers many unrelated roles in one class: image decoding by format, pooled bitmap allocation
 * and release, cache size measurement, leak reporting, menu hover handling, accessibility commands
 * and content-info building. Each constructor fixes an integer kind and stores in delegate the
 * object that role needs. Most methods cast delegate to the type they expect. Among the methods,
 * only release, perform and toString read kind. A method called on a holder built for another role
 * fails at that cast, so every caller must pair a method with the matching constructor.
 */
package app.animation.render

import app.holder.DefaultImageDecoder
import android.content.ClipData
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.GestureDetector
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.drawerlayout.widget.DrawerLayout
import androidx.profileinstaller.ProfileInstallReceiver
import com.facebook.cache.common.CacheKey
import com.facebook.common.logging.FLog
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.Pool
import com.facebook.common.references.CloseableReference
import com.facebook.common.references.SharedReference
import com.facebook.imageformat.DefaultImageFormats
import com.facebook.imageformat.ImageFormat
import com.facebook.imagepipeline.cache.CountingMemoryCache
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.debug.CloseableReferenceLeakTracker
import com.facebook.imagepipeline.decoder.DecodeException
import com.facebook.imagepipeline.image.QualityInfo
import com.facebook.imagepipeline.memory.BitmapCounter
import java.util.Collections
import java.util.IdentityHashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import p1.DiagnosticsCallback
import com.facebook.imagepipeline.cache.ValueDescriptor
import r0.BuilderCompat
import r0.ContentInfoCompat
import r0.Impl20
import r0.Impl30
import memorypool.PoolStatsTracker

/**
 * delegate is a var, and several constructors assign it after calling the primary one. Storing an
 * object of another type breaks that role's methods at their casts.
 */
open class DelegateHolder(
    @JvmField val kind: Int,
    @JvmField var delegate: Any?
) : MenuItemHoverListener, AccessibilityViewCommand, DiagnosticsCallback, ValueDescriptor<Any?>, r0.Compat, BuilderCompat, g4.LeakHandler, v5.ImageDecoder, Pool<Any> {
    /**
     * The kind-19 holder's delegate is a nested kind-18 DelegateHolder wrapping the tracker, not
     * the tracker itself.
     */
    constructor(
        cacheDelegate: CloseableReferenceLeakTracker
    ) : this(kind = 19, delegate = null) {
        delegate = DelegateHolder(18, cacheDelegate)
    }

    /**
     * Only logs a warning and does not close the reference. The message has the hex identity
     * hashes of this holder and of the reference, the referenced value's class name or "<value is
     * null>", and error's stack trace, or an empty string when error is null.
     */
    override fun reportLeak(
        reference: SharedReference<*>,
        error: Throwable?
    ) {
        FLog.w(
            "Fresco",
            "Finalized without closing: %x %x (type = %s).\nStack:\n%s",
            System.identityHashCode(this),
            System.identityHashCode(reference),
            reference.get()?.javaClass?.name ?: "<value is null>",
            if (error == null)
                ""
            else
                Log.getStackTraceString(error)
        )
    }

    /**
     * Needs delegate to be a DefaultImageDecoder. Compares the parsed format by identity against
     * the DefaultImageFormats constants. JPEG decodes here through the platform decoder, while GIF
     * and animated WebP prefer a dedicated decoder.
     */
    override fun decode(
        image: x5.EncodedImage,
        length: Int,
        quality: QualityInfo,
        options: ImageDecodeOptions
    ): x5.CloseableImage? {
        // Metadata is parsed before any metadata field is read, and the same call precedes each
        // later field read.
        image.parseMetadataIfNeeded()
        val format: ImageFormat = image.mImageFormat
        val delegate: DefaultImageDecoder = delegate as DefaultImageDecoder
        // rounded is fixed at false. So colorSpace is always null, the JPEG decode gets no
        // explicit color space, and "is_rounded" can only be written as false.
        val rounded = false
        val colorSpace: ColorSpace? =
            if (rounded) {
                image.parseMetadataIfNeeded()
                image.mColorSpace
            } else
                null

        return when {
            format === DefaultImageFormats.JPEG -> {
                // The local bitmap reference is released on both paths: through closeSafely when
                // building the image throws, otherwise by close() once the image exists.
                val bitmapReference: CloseableReference<Bitmap> = (delegate.platformDecoder as a6.PlatformDecoder).decodeJPEGFromEncodedImageWithColorSpace(
                    image,
                    options.bitmapConfig,
                    length,
                    colorSpace
                )

                val closeableImage: x5.BaseCloseableImage = try {
                    image.parseMetadataIfNeeded()
                    val rotationAngle = image.mRotationAngle
                    image.parseMetadataIfNeeded()
                    val exifOrientation = image.mExifOrientation
                    val decoded = x5.CloseableStaticBitmap(bitmapReference, quality, rotationAngle, exifOrientation)

                    // The "is_rounded" entry is written only when that key is listed in
                    // x5.BaseCloseableImage.mImageExtrasList.
                    if (x5.BaseCloseableImage.mImageExtrasList.contains("is_rounded")) {
                        decoded.mExtras.put("is_rounded", rounded)
                    }

                    decoded
                } catch (e: Throwable) {
                    CloseableReference.closeSafely(bitmapReference)

                    // The original throwable is rethrown unchanged after the reference is closed.
                    throw e
                }

                bitmapReference.close()

                closeableImage
            }

            format === DefaultImageFormats.GIF -> {
                image.parseMetadataIfNeeded()
                // Both image.mWidth and image.mHeight must differ from -1; otherwise this falls through to
                // the DecodeException below.
                if (image.mWidth != -1) {
                    image.parseMetadataIfNeeded()
                    if (image.mHeight != -1) {
                        // When no animated GIF decoder is set, the image goes to the general path
                        // delegate.decodeStaticImage.
                        val decoder = delegate.animatedGifDecoder as v5.ImageDecoder?

                        return if (decoder != null)
                            decoder.decode(
                                image,
                                length,
                                quality,
                                options
                            )
                        else
                            delegate.decodeStaticImage(image, options)
                    }
                }

                throw DecodeException(
                    "image width or height is incorrect",
                    image
                )
            }

            // Unlike GIF, no width or height check is made before choosing a decoder.
            format === DefaultImageFormats.WEBP_ANIMATED -> {
                val decoder = delegate.animatedWebPDecoder as v5.ImageDecoder?

                if (decoder != null)
                    decoder.decode(
                        image,
                        length,
                        quality,
                        options
                    )
                else
                    delegate.decodeStaticImage(image, options)
            }

            // Format BINARY_XML decodes to null; format UNKNOWN throws; any other format goes to
            // delegate.decodeStaticImage.
            format === DefaultImageFormats.BINARY_XML -> null
            format === ImageFormat.UNKNOWN -> throw DecodeException(
                "unknown image format",
                image
            )

            else -> delegate.decodeStaticImage(image, options)
        }
    }

    /**
     * Holds no pooled memory of its own, so every trim type is ignored.
     */
    override fun trim(trimType: MemoryTrimType) {
        // nothing to do
    }

    /**
     * Both return null unless a subclass overrides them.
     */
    open fun createNodeInfo(id: Int): s0.AccessibilityNodeInfoCompat? = null

    open fun focusedNodeInfo(id: Int): s0.AccessibilityNodeInfoCompat? = null

    /**
     * value must be a CountingMemoryCache.Entry, and delegate a ValueDescriptor as set by the
     * kind-11 constructor. The size measured is that of the value inside the entry's valueRef.
     */
    override fun getSizeInBytes(
        value: Any?
    ): Int = (delegate as ValueDescriptor<Any?>).getSizeInBytes((value as CountingMemoryCache.Entry<*, *>).valueRef.get())

    /**
     * Allocates a 1-pixel-wide RGB_565 bitmap (2 bytes per pixel) of height ceil(size / 2), so it
     * holds at least size bytes. Size 5 gives height 3 and 6 bytes; size 4 gives height 2 and
     * exactly 4. Size 0 or below gives a height under 1, which Bitmap.createBitmap rejects. The
     * bitmap is recorded in the delegate set, such as the kind-29 identity set, so release can
     * drop this exact instance.
     */
    override fun get(
        size: Int
    ): Any {
        val bitmap = Bitmap.createBitmap(
            1,
            Math.ceil(size.toDouble() / 2).toInt(),
            Bitmap.Config.RGB_565
        )

        (delegate as MutableSet<Bitmap>).add(bitmap)

        return bitmap
    }

    /**
     * parent is not stored; only receiver is kept, for getSizeInBytes.
     */
    constructor(
        parent: CountingMemoryCache<*, *>,
        receiver: ValueDescriptor<Any?>
    ) : this(kind = 11, delegate = receiver)

    override fun release(
        value: Any
    ) {
        // Kind 28 recycles the bitmap even when decrease(bitmap) throws. Other kinds drop it from the
        // tracked set before recycling.
        when (kind) {
            28 -> {
                val bitmap = value as Bitmap

                try {
                    (delegate as BitmapCounter).decrease(bitmap)
                } finally {
                    bitmap.recycle()
                }
            }

            else -> {
                // Removal follows the set's own matching, which is by identity for the kind-29
                // set.
                val bitmap = value as Bitmap
                (delegate as MutableSet<Bitmap>).remove(bitmap)

                bitmap.recycle()
            }
        }
    }

    /**
     * enabled true adds the key to delegate.listeners and false removes it. Adding a present key
     * or removing an absent one changes nothing.
     */
    open fun updateListener(
        value: Any?,
        enabled: Boolean
    ) {
        // Acts only as a type check: a value that is not a CacheKey throws here, before the lock
        // is taken.
        value as CacheKey
        val delegate: DefaultImageDecoder = delegate as DefaultImageDecoder

        // Adds and removes on the listener set are serialized with all other code that locks the
        // same DefaultImageDecoder.
        synchronized(delegate) {
            if (enabled) {
                (delegate.listeners as LinkedHashSet<Any?>).add(value)

                return@synchronized
            }

            (delegate.listeners as LinkedHashSet<Any?>).remove(value)
        }
    }

    constructor(
        kind: Int,
        flag: Boolean
    ) : this(kind, null)

    /**
     * kind 17 gets an accessibility node provider wrapping this holder: the API 26 variant on
     * Android 8.0 and later, the API 19 one before. kind 23 gets a PoolStatsTracker, and kind 29
     * an identity-based set for get and release. Any other kind gets an empty LinkedHashMap whose
     * third argument true orders iteration by access.
     */
    constructor(
        kind: Int
    ) : this(kind, null) {
        delegate = when (kind) {
            17 -> if (Build.VERSION.SDK_INT >= 26)
                s0.AccessibilityNodeProviderApi26(this)
            else
                s0.AccessibilityNodeProviderApi19(this)

            23 -> PoolStatsTracker()
            29 -> Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
            else -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
        }
    }

    constructor(
        view: View
    ) : this(15, null) {
        // On API 30 and above the view is stored in Impl30.mView. Older versions use Impl20.
        delegate = if (Build.VERSION.SDK_INT >= 30) {
            val controller = Impl30(view)
            controller.mView = view

            controller
        } else
            Impl20(view)
    }

    constructor(
        controller: WindowInsetsController
    ) : this(15, null) {
        // This path has no view; only the controller is stored, in mInsetsController.
        val compat = Impl30(null)
        compat.mInsetsController = controller

        delegate = compat
    }

    constructor(
        context: Context,
        listener: GestureDetector.OnGestureListener
    ) : this(14, GestureDetector(context, listener, null))

    /**
     * kind 13 wraps a finished ContentInfo, which getSource, getFlags, getClip, getWrapped and
     * toString read.
     */
    constructor(
        info: ContentInfo
    ) : this(13, info)

    /**
     * kind 12 holds a ContentInfo.Builder for the given clip and source, which setLinkUri,
     * setExtras, setFlags and build act on.
     */
    constructor(
        data: ClipData,
        source: Int
    ) : this(12, a8.ContentInfoApi31.newBuilder(data, source))

    /**
     * Only kind 13 prints the wrapped ContentInfo; other kinds use the default Object form.
     */
    override fun toString(): String = if (kind == 13)
        "ContentInfoCompat{${delegate as ContentInfo}}"
    else
        super.toString()

    open fun handleCommand(command: Int, i: Int, android: android.os.Bundle?): Boolean {
        return false
    }

    /**
     * For codes 6, 7 and 8, data must be a Throwable or null, or the cast throws before the result
     * code is recorded; the cast value is not used. Other codes accept any data.
     */
    override fun onResultReceived(
        code: Int,
        data: Any?
    ) {
        if (code == 6 || code == 7 || code == 8)
            data as Throwable?

        (delegate as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * A null token clears every pending callback on the hover handler first. If menu is not
     * showing, nothing is posted. Otherwise the runnable gets the next showing menu: with menus
     * [A, B], a hover in A gets B, and a hover in the last menu gets null from getOrNull.
     */
    override fun onItemHoverEnter(
        menu: MenuBuilder,
        item: MenuItem
    ) {
        val delegate: k.CascadingMenuPopup = delegate as k.CascadingMenuPopup
        delegate.mSubMenuHoverHandler.removeCallbacksAndMessages(
            null
        )

        val index = delegate.mShowingMenus.indexOfFirst { (it as k.CascadingMenuInfo).menu === menu }

        if (index == -1)
            return

        // Posted with menu as the token so that onItemHoverExit() can cancel it by menu. It runs 200 ms after
        // now, on the uptime clock.
        delegate.mSubMenuHoverHandler.postAtTime(
            k.HoverRunnable(
                this@DelegateHolder,
                delegate.mShowingMenus.getOrNull(index + 1) as k.CascadingMenuInfo?,
                item,
                menu,
                2
            ),
            menu,
            SystemClock.uptimeMillis() + 200L
        )
    }

    /**
     * Cancels only callbacks posted with this menu as token, leaving those of other menus in
     * place.
     */
    override fun onItemHoverExit(
        menu: MenuBuilder,
        item: MenuItem
    ) {
        (delegate as k.CascadingMenuPopup).mSubMenuHoverHandler.removeCallbacksAndMessages(
            menu
        )
    }

    /**
     * kind 5 expects a drag.DragBehavior and swipes the view away. Every other kind expects a
     * DrawerLayout and closes its drawer.
     */
    override fun perform(
        view: View,
        arguments: AccessibilityViewCommand.CommandArguments?
    ): Boolean {
        when (kind) {
            5 -> {
                val delegate: drag.DragBehavior = delegate as drag.DragBehavior

                return if (!delegate.canSwipeDismissView(view))
                    false
                else {
                    // For example, swipeDirection 0 in an LTR layout shifts the view right by its
                    // width.
                    val isRtl: Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL

                    // When swipeDirection is 0 in RTL or 1 in LTR, the view moves left by its width;
                    // otherwise it moves right.
                    view.offsetLeftAndRight(
                        if (delegate.swipeDirection == 0 && isRtl || delegate.swipeDirection == 1 && !isRtl)
                            -view.width
                        else
                            view.width
                    )

                    view.alpha = 0.0f

                    true
                }
            }

            else -> {
                val delegate: DrawerLayout = delegate as DrawerLayout

                // Returns false without acting when the drawer is closed or locked open.
                return if (!delegate.isDrawerOpen(view)) {
                    false
                } else if (delegate.getDrawerLockMode(view) == DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
                    false
                } else {
                    delegate.closeDrawer(view, true)

                    true
                }
            }
        }
    }

    override fun setLinkUri(uri: Uri) {
        a8.ContentInfoApi31.setLinkUri(delegate as ContentInfo.Builder, uri)
    }

    override fun getSource(): Int = (delegate as ContentInfo).source

    override fun setExtras(bundle: Bundle?) {
        a8.ContentInfoApi31.setExtras(delegate as ContentInfo.Builder, bundle)
    }

    override fun getWrapped(): ContentInfo = delegate as ContentInfo

    override fun setFlags(value: Int) {
        a8.ContentInfoApi31.setFlags(delegate as ContentInfo.Builder, value)
    }

    /**
     * The built ContentInfo goes through the ContentInfo constructor, so the result wraps a
     * kind-13 holder whose getters read it.
     */
    override fun build(): ContentInfoCompat = ContentInfoCompat(DelegateHolder(
        (delegate as ContentInfo.Builder).build()
    ))

    override fun getFlags(): Int = (delegate as ContentInfo).flags

    override fun getClip(): ClipData = (delegate as ContentInfo).clip
}
