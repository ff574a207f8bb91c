/*
 * Sets up the process when the app starts. It installs a crash handler, points background tasks at
 * the main looper, and initializes the Fresco image pipeline, with disk cache limits that scale
 * with the heap memory class. It then queues a storage cleanup task. The companion object holds
 * the global instance, icon resource ids and static helpers for error reporting, package checks
 * and a one-time encrypted preference write. Every helper that reads instance needs onCreate to
 * have run first, because instance is lateinit and throws until it is assigned.
 */
package com.seldelin.shared

import app.holder.StartupTask
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.core.DownsampleMode
import com.facebook.imagepipeline.nativecode.getService
import app.crypto.AesCipher
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.internal.Suppliers
import app.util.ManagedApp
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier
import info.AppInfo
import java.lang.reflect.InvocationTargetException
import app.log.AppLog
import app.log.LogPrinter
import com.facebook.soloader.nativeloader.NativeLoader as NativeLibraryLoader
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.core.ImagePipelineConfig
import storage.StorageTask
import app.crashreport.AppUncaughtExceptionHandler
import app.crashreport.ErrorReporter
import support.NativeCodeCallback
import app.crashreport.BackgroundTasks
import com.facebook.soloader.nativeloader.SystemDelegate as SystemLoadDelegate
import com.facebook.imagepipeline.systrace.FrescoSystrace as Tracer
import appcore.AppUtils

open class BaseApplication : Application(), ManagedApp {
    @JvmField
    val primaryFlag: Boolean = true
    @JvmField
    val secondaryFlag: Boolean = true
    @JvmField
    var debugFlag: Boolean = false
    /**
     * Null means not computed yet; isHomeApp fills it on its first call and reuses it afterwards.
     */
    @JvmField
    var cachedIsHomeApp: Boolean? = null
    /**
     * Zero until onCreate runs; afterwards it holds the heap limit in megabytes that the disk
     * cache sizes are derived from.
     */
    @JvmField
    var memoryClassMb: Int = 0
    override fun onCreate() {
        super.onCreate()
        // Assigned first, so that companion members reading instance work during the rest of
        // startup.
        instance = this
        synchronized(ErrorReporter::class.java) {
            // The existing default handler is captured and passed to the new one, under the same
            // lock the block uses to read AppInfo and check the stored value.
            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(
                AppUncaughtExceptionHandler(previousHandler)
            )
            // Reading the field loads AppInfo
            val label = AppInfo.label
            // The StartupTask(3) is queued only when the stored int is exactly 1.
            if (AppUtils.getStoredInt() == 1) {
                BackgroundTasks.execute("Report previous crash", StartupTask(3), false)
            }
        }
        val executor = BackgroundTasks.executor
        BackgroundTasks.mainHandler = Handler(
            Looper.getMainLooper()
        )
        // Uses the large memory class when the app runs with a large heap
        try {
            // With FLAG_LARGE_HEAP set, the large memory class is used, otherwise the normal one;
            // for example, a device reporting 192 and 512 gives 512 only when the flag is present.
            memoryClassMb =
                if ((packageManager.getPackageInfo(packageName,
                        0
                    ).applicationInfo!!.flags and
                    ApplicationInfo.FLAG_LARGE_HEAP) == ApplicationInfo.FLAG_LARGE_HEAP
                ) {
                    (getSystemService(
                        ACTIVITY_SERVICE
                    ) as ActivityManager).largeMemoryClass
                } else {
                    (getSystemService(
                        ACTIVITY_SERVICE
                    ) as ActivityManager).memoryClass
                }
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package lookup fails, a fixed 16 MB is used, so the cache sizes below still
            // have a base.
            memoryClassMb = 16
        }
        // Disk cache sizes scale with the memory class (in MB)
        val availableRamMB = memoryClassMb.toLong()
        val cacheBuilder = DiskCacheConfig.newBuilder(this)
        val cacheDirectory = cacheDir
        cacheBuilder.setBaseDirectoryPathSupplier(Suppliers.of(cacheDirectory))
        // Example for memoryClassMb 128: the normal limit is 5 MiB × 128 = 640 MiB, the low-disk
        // limit is 128 MiB and the very-low-disk limit is 64 MiB.
        cacheBuilder.setMaxCacheSize(5242880L * availableRamMB)
        cacheBuilder.setMaxCacheSizeOnLowDiskSpace(availableRamMB * 1048576L)
        // The division is integer division done before the multiplication, so an odd class such as
        // 17 gives 8 MiB rather than 8.5.
        cacheBuilder.setMaxCacheSizeOnVeryLowDiskSpace(availableRamMB / 2L * 1048576L)
        cacheBuilder.setVersion(3)
        val cacheSettings = cacheBuilder.build()
        val pipelineBuilder = ImagePipelineConfig.newBuilder(this)
        pipelineBuilder.setMainDiskCacheConfig(cacheSettings)
        val mode = DownsampleMode.ALWAYS
        pipelineBuilder.setDownsampleMode(mode)
        Tracer.isTracing()
        // An earlier initialization only produces a warning; setup continues and the pipeline
        // factory is initialized again further down.
        if (ImagePipelineFactory.hasBeenInitialized()) {
            if (AppLog.logger.isLoggable(Log.WARN)) {
                LogPrinter.println(
                    Fresco::class.java.simpleName,
                    Log.WARN,
                    "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!"
                )
            }
        }
        // The loader's initialized state is read under its class lock, so the check cannot
        // interleave with another thread calling init.
        val nativeLoaderReady: Boolean = synchronized(NativeLibraryLoader::class.java) {
            NativeLibraryLoader.isInitialized()
        }
        if (!nativeLoaderReady) {
            Tracer.isTracing()
            // Falls back to the system loader when the native code initializer cannot be called
            try {
                // The initializer is looked up by reflection; on any of the four reflective
                // failures, the loader is initialized with SystemDelegate, which loads libraries
                // through the system loader.
                Class.forName("com.facebook.imagepipeline.nativecode.NativeCodeInitializer")
                    .getMethod("init", Context::class.java).invoke(null, this)
            } catch (classNotFoundException: ClassNotFoundException) {
                NativeLibraryLoader.init(SystemLoadDelegate())
            } catch (illegalAccessException: IllegalAccessException) {
                NativeLibraryLoader.init(SystemLoadDelegate())
            } catch (invocationTargetException: InvocationTargetException) {
                NativeLibraryLoader.init(SystemLoadDelegate())
            } catch (noSuchMethodException: NoSuchMethodException) {
                NativeLibraryLoader.init(SystemLoadDelegate())
            } finally {
                Tracer.isTracing()
            }
        }
        // A host without Fresco's native library keeps encoded images in Java buffers and
        // transcodes them in Java.
        try {
            // If this load fails, the builder switches to buffer memory chunks and native code is
            // turned off; both settings must be made before build() on the next lines.
            NativeLibraryLoader.loadLibrary("imagepipeline")
        } catch (missing: UnsatisfiedLinkError) {
            pipelineBuilder.setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
            com.facebook.imagepipeline.core.NativeCodeSetup.setUseNativeCode(false)
        }
        val config = pipelineBuilder.build()
        val appContext = applicationContext
        // Initialization happens under the factory's class lock; an existing instance only
        // triggers a warning before it is replaced.
        synchronized(ImagePipelineFactory::class.java) {
            if (ImagePipelineFactory.hasBeenInitialized() && AppLog.logger.isLoggable(Log.WARN)) {
                LogPrinter.println(
                    ImagePipelineFactory::class.java.simpleName,
                    Log.WARN,
                    "ImagePipelineFactory has already been initialized! `ImagePipelineFactory.initialize(...)` should only be called once to avoid unexpected behavior."
                )
            }
            ImagePipelineFactory.initialize(config)
        }
        Tracer.isTracing()
        // The controller builder supplier uses the pipeline factory singleton, so this call has to
        // come after ImagePipelineFactory.initialize.
        SimpleDraweeView.initialize(PipelineDraweeControllerBuilderSupplier(
            appContext,
            null
        ))
        Tracer.isTracing()
        Tracer.isTracing()
        try {
            // Any exception from queuing the cleanup task is swallowed, so that onCreate still
            // reaches the native service call below.
            BackgroundTasks.execute("clearSharedFolderContent", StorageTask(2), true)
        } catch (e: Exception) {
        }
        getService(true, NativeCodeCallback())
    }
    /**
     * Each access builds a new, mutated drawable from the resource's constant state, so changes to
     * one copy do not affect the others; placeholderIconRes must hold a valid drawable id before
     * this is read.
     */
    val placeholderDrawable: Drawable
        get() = instance.resources.getDrawable(
            placeholderIconRes,
            null
        )!!.constantState!!
            .newDrawable().mutate()

    /**
     * The quick settings buttons take the same background as the dialog buttons.
     */
    override fun createButtonBackground(): Drawable = placeholderDrawable

    /**
     * Compares the home package name against this process's package only once; later calls return
     * the cached answer.
     */
    fun isHomeApp(): Boolean {
        if (cachedIsHomeApp == null) {
            cachedIsHomeApp = isSamePackage(SeldelinBaseApps.HOME)
        }
        return cachedIsHomeApp!!
    }

    /**
     * The icon resource ids stay 0 until something assigns them, and the drawable getters need
     * them set first.
     */
    companion object {
        @JvmField
        var statusBarIconRes: Int = 0
        @JvmField
        var notificationIconRes: Int = 0
        @JvmField
        var appIconRes: Int = 0
        @JvmField
        var placeholderIconRes: Int = 0
        @JvmStatic
        lateinit var instance: BaseApplication

        @JvmStatic
        fun logError(message: String?, throwable: Throwable?) {
            // The reporter singleton is obtained before the static report call is made.
            ErrorReporter.getInstance()
            ErrorReporter.reportThrowable(
                message,
                throwable
            )
        }

        /**
         * The Home app's settings, as its settings service last handed them over.
         */
        @JvmField
        var homeSettings: Bundle? = null

        /**
         * Overwrites the stored bundle; passing null clears it.
         */
        @JvmStatic
        fun applySettings(settings: Bundle?) {
            homeSettings = settings
        }

        @JvmStatic
        fun isSamePackage(apps: SeldelinBaseApps): Boolean {
            // True only when the enum's package name exactly matches this application's package
            // name.
            return apps.packageName == instance.packageName
        }

        @JvmStatic
        fun logException(ex: Exception, msg: String?) {
            ErrorReporter.getInstance()
            ErrorReporter.reportException(
                ex,
                msg,
                ex.message,
                false
            )
        }

        /**
         * Writes only while AppUtils.getEncryptedString() returns null and the value is non-null,
         * so later calls change nothing once a value is stored; commit() writes synchronously, and
         * any failure is reported under "setAppString" with nothing saved.
         */
        @JvmStatic
        fun storeAppString(value: String?) {
            val cryptedValue: String?
            if (AppUtils.getEncryptedString() == null && value != null) {
                try {
                    cryptedValue = (AesCipher.provider.get() as AesCipher).encrypt(value)
                    AppUtils.getPreferences().edit().putString(
                        "PREF_P_025",
                        cryptedValue
                    ).commit()
                } catch (exception: Exception) {
                    logException(
                        exception,
                        "setAppString"
                    )
                }
            }
        }

        /**
         * Works like placeholderDrawable but for appIconRes: every read returns a fresh mutated
         * copy.
         */
        @JvmStatic
        val appIconDrawable: Drawable
            get() = instance.resources.getDrawable(
                appIconRes,
                null
            )!!.constantState!!
                .newDrawable().mutate()
    }
}
