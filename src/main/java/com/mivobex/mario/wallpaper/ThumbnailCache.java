/*
 * Process-wide thumbnail loader. getDrawable answers from a path-keyed map when it can; otherwise
 * it queues a decode of the asset on one background thread. The result is posted to the main
 * thread, where it is stored and then handed to the ThumbnailTarget. Callers must be on the main
 * thread, so that the map is only touched there.
 */
package com.mivobex.mario.wallpaper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset thumbnails off the main thread and keeps them for later binds.
 */
public final class ThumbnailCache {
    private static ThumbnailCache instance;

    private final Context context;
    // Read and written on the main thread only.
    private final HashMap<String, BitmapDrawable> drawables = new HashMap<>();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThumbnailCache(Context context) {
        super();
        this.context = context;
    }

    public static synchronized ThumbnailCache getInstance(Context context) {
        if(ThumbnailCache.instance == null) {
            // It keeps the application context, so the singleton holds no activity alive. The
            // first caller creates the instance.
            ThumbnailCache.instance = new ThumbnailCache(context.getApplicationContext());
        }

        return ThumbnailCache.instance;
    }

    // Returns the cached drawable, or null while the asset is decoded and handed to the target.
    public BitmapDrawable getDrawable(final String path, final ThumbnailTarget target) {
        BitmapDrawable cached = this.drawables.get(path);
        if(cached != null) {
            return cached;
        }

        // One worker decodes one asset at a time. A path requested again before its result is
        // stored queues a second decode.
        this.decoder.execute(() -> {
            try(InputStream stream = this.context.getAssets().open(path)) {
                BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeStream(stream));
                this.mainHandler.post(() -> {
                    this.drawables.put(path, drawable);
                    target.setDrawable(drawable);
                });
            }
            catch(IOException e) {
                // On a read failure nothing is cached or posted and the target is never called, so
                // a later call tries again.
                e.printStackTrace();
            }
        });
        return null;
    }
}
