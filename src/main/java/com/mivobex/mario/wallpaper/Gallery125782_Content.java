/*
 * Photo screen that shows one gallery photo. initState checks the key "none" and inflates
 * photo_content_main. onCreate then takes the position from the intent, looks up that file name in
 * the gallery's photo list, and decodes that asset from the gallery folder into the photo view.
 */
package com.mivobex.mario.wallpaper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Displays one photo of the gallery, the one at "index_position", full size.
 */
public class Gallery125782_Content extends AndromoActivity {
    private static AndromoActivity.UnlockChecker appChecker = new AndromoActivity.UnlockChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initState();
        ImageView photo = this.findViewById(R.id.photo);
        // A locked screen has finished without inflating its layout, so no photo view exists and
        // nothing is loaded.
        if(photo == null) {
            return;
        }

        // A missing extra means position 0, and 1 picks the list's second file. An index outside
        // the list throws.
        int index = this.getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery125782_photo_files);
        try(InputStream stream = this.getAssets().open("Gallery125782/gallery_736061_689035_125782/" + photoFiles[index])) {
            photo.setImageDrawable(Drawable.createFromStream(stream, null));
        }
        catch(IOException e) {
            // A missing or unreadable asset leaves the view empty and keeps the screen open.
            e.printStackTrace();
        }
    }

    @Override
    protected final boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery125782_activity_title);
    }

    @Override
    protected final boolean isFeatureUnlocked() {
        return Gallery125782_Content.appChecker.isUnlocked(this, "none");
    }

    @Override
    protected final void inflateLayout() {
        this.setContentView(R.layout.photo_content_main);
    }
}
