package com.seldelin.shared

import actions.ActionRunnable
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.core.DownsampleMode
import com.facebook.imagepipeline.nativecode.c_2
import app.crypto.AesCipher
import diskcache.CacheSettings
import diskcache.CacheSettingsBuilder
import host.AppHost
import images.ControllerBuilderSupplier
import images.ImagesInitializer
import info.AppInfo
import java.lang.reflect.InvocationTargetException
import app.log.AppLog
import app.log.LogPrinter
import nativeload.NativeLibraryLoader
import pipeline.PipelineRegistry
import pipeline.PipelineSettings
import pipeline.PipelineSettingsBuilder
import storage.StorageTask
import supplier.FixedSupplier
import support.CrashHandler
import app.crashreport.ErrorReporter
import support.NativeCodeCallback
import support.TaskRunner
import systemload.SystemLoadDelegate
import trace.Tracer
import util.AppUtils

open class BaseApplication : Application(), AppHost {
    @JvmField
    val primaryFlag: Boolean = true
    @JvmField
    val secondaryFlag: Boolean = true
    @JvmField
    var debugFlag: Boolean = false
    @JvmField
    var homeCheck: Boolean? = null
    @JvmField
    var memoryClassMb: Int = 0
    override fun onCreate() {
        super.onCreate()
        // Set first, because the static helpers and drawable getters dereference instance with !!
        // and throw before this point.
        instance = this
        synchronized(ErrorReporter::class.java) {
            val s = Thread.getDefaultUncaughtExceptionHandler()
            // The new handler wraps the previous default, so earlier crash handling is kept rather
            // than replaced.
            Thread.setDefaultUncaughtExceptionHandler(
                CrashHandler(s)
            )
            // Reading the field loads AppInfo
            val label = AppInfo.label
            // A stored crash state of 1 schedules a report of the earlier crash on the task
            // runner.
            if (AppUtils.getCrashState() == 1) {
                TaskRunner.execute("Report previous crash", ActionRunnable(3), false)
            }
        }
        val executor = TaskRunner.executor
        TaskRunner.mainHandler = Handler(
            Looper.getMainLooper()
        )
        // Uses the large memory class when the app runs with a large heap
        try {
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
            // Without package info the memory class is unknown, so 16 MB is assumed, giving caches
            // of 80, 16 and 8 MiB.
            memoryClassMb = 16
        }
        // Disk cache sizes scale with the memory class (in MB)
        val availableRamMB = memoryClassMb.toLong()
        val cacheBuilder = CacheSettingsBuilder(this)
        val cacheDirectory = cacheDir
        cacheBuilder.baseDirectorySupplier = FixedSupplier(cacheDirectory)
        // 5242880 is 5 MiB, so the main cache gets 5 MiB per MB of memory class; a 256 MB class
        // gives 1280 MiB.
        cacheBuilder.maxSize = 5242880L * availableRamMB
        cacheBuilder.maxSizeOnLowDisk = availableRamMB * 1048576L
        // Integer division runs before scaling, so an odd class rounds down: 17 gives 8 MiB, and
        // the 16 MB fallback gives 8 MiB.
        cacheBuilder.maxSizeOnVeryLowDisk = availableRamMB / 2L * 1048576L
        cacheBuilder.version = 3
        val cacheSettings = CacheSettings(cacheBuilder)
        val pipelineBuilder = PipelineSettingsBuilder(this)
        pipelineBuilder.mainDiskCacheSettings = cacheSettings
        val mode = DownsampleMode.ALWAYS
        pipelineBuilder.downsampleMode = mode
        val config = PipelineSettings(pipelineBuilder)
        Tracer.isTracing()
        // A repeated start only logs a warning; the rest of the setup still runs.
        if (ImagesInitializer.initialized) {
            if (AppLog.handler.isLoggable(5)) {
                LogPrinter.log(
                    ImagesInitializer::class.java.simpleName,
                    5,
                    "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!"
                )
            }
        } else {
            ImagesInitializer.initialized = true
        }
        val nativeLoaderReady: Boolean = synchronized(NativeLibraryLoader::class.java) {
            NativeLibraryLoader.delegate != null
        }
        // The native loader is set up only when no delegate exists yet, so an earlier delegate is
        // kept.
        if (!nativeLoaderReady) {
            Tracer.isTracing()
            // Falls back to the system loader when the native code initializer cannot be called
            try {
                // Any of the four reflection failures below leaves the native code unset, so each
                // installs the system loader instead.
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
        val ImageLoaderModule = applicationContext
        // An existing registry is replaced, not reused; the warning is the only sign of a second
        // setup.
        synchronized(PipelineRegistry::class.java) {
            if (PipelineRegistry.instance != null && AppLog.handler.isLoggable(5)) {
                LogPrinter.log(
                    PipelineRegistry::class.java.simpleName,
                    5,
                    "ImagePipelineFactory has already been initialized! `ImagePipelineFactory.initialize(...)` should only be called once to avoid unexpected behavior."
                )
            }
            PipelineRegistry.instance = PipelineRegistry(config)
        }
        Tracer.isTracing()
        // Built from the application context, so the supplier does not hold on to any activity.
        SimpleDraweeView.n = ControllerBuilderSupplier(
            ImageLoaderModule,
            0
        )
        Tracer.isTracing()
        Tracer.isTracing()
        try {
            // Any exception from scheduling the clear is dropped so that onCreate still finishes.
            TaskRunner.execute("clearSharedFolderContent", StorageTask(2), true)
        } catch (e: Exception) {
        }
        c_2.l(true, NativeCodeCallback())
    }
    /**
     * newDrawable().mutate() gives each caller its own copy, so tinting or alpha changes do not
     * spread to other users of the resource.
     */
    val placeholderDrawable: Drawable
        get() = instance!!.resources.getDrawable(
            placeholderIconRes,
            null
        )!!.constantState!!
            .newDrawable().mutate()

    fun isHomeApp(): Boolean {
        // Checked once and then cached for the life of the object.
        if (homeCheck == null) {
            homeCheck = isSamePackage(SeldelinBaseApps.HOME)
        }
        return homeCheck!!
    }

    companion object {
        @JvmField
        var statusBarIconRes: Int = 0
        @JvmField
        var notificationIconRes: Int = 0
        @JvmField
        var appIconRes: Int = 0
        @JvmField
        var placeholderIconRes: Int = 0
        @JvmField
        var instance: BaseApplication? = null

        @JvmStatic
        fun logError(message: String?, th: Throwable?) {
            ErrorReporter.getInstance()
            ErrorReporter.logError(
                message,
                th
            )
        }

        @JvmStatic
        fun isSamePackage(apps: SeldelinBaseApps): Boolean {
            return apps.packageName == instance!!.packageName
        }

        @JvmStatic
        fun logException(ex: Exception, msg: String?) {
            ErrorReporter.getInstance()
            ErrorReporter.report(
                ex,
                msg,
                ex.message,
                false
            )
        }

        @JvmStatic
        fun storeAppString(value: String?) {
            val cryptedValue: String?
            if (AppUtils.getAppString() == null && value != null) {
                try {
                    cryptedValue = (AesCipher.provider.get() as AesCipher).encrypt(value)
                    // commit() writes synchronously, so the encrypted value is on disk when this
                    // returns.
                    AppUtils.getPreferences().edit().putString(
                        "PREF_P_025",
                        cryptedValue
                    ).commit()
                } catch (exception: Exception) {
                    // Encryption or storage failures are logged, not thrown, and leave the
                    // preference unset.
                    logException(
                        exception,
                        "setAppString"
                    )
                }
            }
        }

        @JvmStatic
        val appIconDrawable: Drawable
            get() = instance!!.resources.getDrawable(
                appIconRes,
                null
            )!!.constantState!!
                .newDrawable().mutate()
    }
}
