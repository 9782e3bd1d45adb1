/*
 * Delivers a decoded thumbnail to one image view, but only while that view is still tagged with
 * the same path.
 */
package com.mivobex.mario.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a thumbnail that ThumbnailCache decoded for a path.
 */
public final class ThumbnailTarget {
    private final ImageView view;
    private final String path;

    public ThumbnailTarget(ImageView view, String path) {
        super();
        this.view = view;
        this.path = path;
    }

    // A recycled view whose tag names another path, or none, keeps what it shows.
    void setDrawable(BitmapDrawable drawable) {
        if(this.path.equals(this.view.getTag())) {
            this.view.setImageDrawable(drawable);
            // Clearing the tag marks the load as done, so a later delivery for the same path
            // leaves the view alone.
            this.view.setTag(null);
        }
    }
}
