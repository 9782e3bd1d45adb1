/*
 * Abstract base activity whose subclasses supply a layout, a title and an unlock check, which
 * initState runs in that order. The nested UnlockChecker answers per key and ignores its context.
 */
package com.mivobex.mario.wallpaper;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: each one names its layout, title and unlock key.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract boolean isNavigationEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean isFeatureUnlocked();

    protected abstract void inflateLayout();

    // A screen that is not unlocked finishes without showing its layout.
    protected void initState() {
        if(!this.isFeatureUnlocked()) {
            this.finish();
            return;
        }

        // A locked screen never gets here, so it has no layout and its findViewById calls return
        // null.
        this.inflateLayout();
        this.setTitle(this.getActivityTitle());
    }

    public static class UnlockChecker {

        // The app has no purchase service, so only the key "none", which needs no purchase, is unlocked.
        public boolean isUnlocked(Context context, String key) {
            return "none".equals(key);
        }
    }
}
