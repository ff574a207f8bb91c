/*
 * Holds a Context, answers sizing queries from its resources, and as a StartupInitializer starts
 * loading on its own executor. getActionBarHeight reads the themed action bar height, and
 * getScreenCategory sorts the screen's dp dimensions into a number from 2 to 5. initialize creates
 * a one-thread executor and runs a SwitchRunnable on it, passing in this object, the callback and
 * the executor. Use create, or set context, before calling any method that reads context.
 */
package app.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;

import androidx.appcompat.R;

import app.launcher.MetadataRepoLoaderCallback;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiInitializer implements StartupInitializer {
    public Context context;

    public int getActionBarHeight() {
        Context context = this.context;
        TypedArray attributes = context.obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        int result = attributes.getLayoutDimension(R.styleable.ActionBar_height, 0);
        Resources resources = context.getResources();
        // When tabs are not embedded, the height is capped at the stacked maximum; if the style
        // gives no height, the result stays 0.
        if (!this.context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs)) {
            result = Math.min(result, resources.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        }

        attributes.recycle();
        return result;
    }


    public int getScreenCategory() {
        Configuration config = this.context.getResources().getConfiguration();
        int displayWidth = config.screenWidthDp;
        int displayHeight = config.screenHeightDp;
        // Returns 5 for large screens and 4 for mid sizes; otherwise it returns 3 at 360dp width
        // or more and 2 below that. For example, 411x731dp with smallest width 411 gives 3,
        // 550x900 gives 4, and 320x568 gives 2.
        return config.smallestScreenWidthDp <= 600 && displayWidth <= 600 && (displayWidth <= 960 || displayHeight <= 720) && (displayWidth <= 720 || displayHeight <= 960) ? (displayWidth < 500 && (displayWidth <= 640 || displayHeight <= 480) && (displayWidth <= 480 || displayHeight <= 640)) ? (displayWidth >= 360 ? 3 : 2) : 4 : 5;
    }

    @Override
    public void initialize(MetadataRepoLoaderCallback callback) {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory("EmojiCompatInitializer");

        // Zero core threads, with core timeout allowed, means the single worker exits after 15
        // idle seconds; tasks wait in an unbounded queue.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                0,
                1,                              // maxThreads
                15L,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(),    // Set unbounded blocking queue
                namedThreadFactory);     // Use custom thread factory
        threadPoolExecutor.allowCoreThreadTimeOut(true);

        // The same executor is handed to the runnable and also used to run it.
        SwitchRunnable loadRunnable = new SwitchRunnable(this, callback, threadPoolExecutor, 0);
        threadPoolExecutor.execute(loadRunnable);

    }

    public static EmojiInitializer create(Context context) {
        EmojiInitializer instance = new EmojiInitializer();
        instance.context = context;
        return instance;
    }
}
