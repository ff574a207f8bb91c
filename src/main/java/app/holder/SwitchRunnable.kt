/*
 * Carries deferred work as a Runnable: type picks a branch, and the three arguments are cast to
 * what that branch needs. Any type other than 0, 1 or 2 falls to the bitmap branch. The branches
 * share no state and hand control to outside objects: a font loader and its callback, a view group
 * and its animation controller, a resource loader and its listener, or a drawee view.
 */
package app.holder

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.f1_2
import com.facebook.drawee.view.SimpleDraweeView
import delegate.ResourceLoader
import com.facebook.cache.common.CacheKey
import com.facebook.common.references.CloseableReference
import app.launcher.MetadataRepoLoaderCallback
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runs one of several deferred tasks; [type] selects the task and the three
 * arguments carry its captured values.
 */
class SwitchRunnable(val firstArg: Any?, val secondArg: Any?, val thirdArg: Any?, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val initializer = firstArg as EmojiInitializer
                val loaderCallback = secondArg as MetadataRepoLoaderCallback
                val threadPoolExecutor = thirdArg as ThreadPoolExecutor
                // Any failure, including a missing font provider, is reported to the loader
                // callback, and the executor is shut down so the pool does not outlive a failed
                // start.
                try {
                    val fontRequestResult =
                        android.support.v4.media.session.CompatHelpers.createEmojiCompatConfig(initializer.context)
                            ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val fontLoader = fontRequestResult.loader as EmojiFontLoader
                    // The executor is stored under the loader's lock before initialize is called.
                    synchronized(fontLoader.lock) { fontLoader.executor = threadPoolExecutor }
                    (fontRequestResult.loader as StartupInitializer).initialize(ShutdownCallback(loaderCallback, threadPoolExecutor))
                } catch (ex: Throwable) {
                    loaderCallback.onFailure(ex)
                    threadPoolExecutor.shutdown()
                }
            }
            1 -> {
                val viewGroup = firstArg as ViewGroup
                val view = secondArg as View?
                val anim = thirdArg as androidx.fragment.app.AnimationInfo
                viewGroup.endViewTransition(view)
                (anim.info.controller as f1_2).completeSpecialEffect(anim)
            }
            2 -> {
                val resourceLoader = firstArg as ResourceLoader
                val cacheKey = secondArg as CacheKey
                val closeableRef = thirdArg as CloseableReference<*>?
                val listener = resourceLoader.delegate
                // The listener is notified and the reference is closed in finally, so both happen
                // even when load throws.
                try {
                    resourceLoader.load(cacheKey, closeableRef)
                } finally {
                    listener.onSuccess(cacheKey, closeableRef!!)
                    closeableRef.close()
                }
            }
            else -> {
                val key = firstArg as String?
                val view = secondArg as SimpleDraweeView
                val bitmap = thirdArg as Bitmap?
                // Verify if the tag is the loaded image key before setting the bitmap
                if (key === view.tag) {
                    view.setImageBitmap(bitmap)
                }
            }
        }
    }
}
