/*
 * Gives every grid item the same inset on all four sides, so neighbouring items sit two insets
 * apart.
 */
package com.mivobex.mario.wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of one density-independent pixel around each thumbnail.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(Context context) {
        super();
        // Density is truncated to whole pixels: 2.75 gives 2, while 0.75 would give 0 and is
        // raised to 1.
        this.spacing = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(this.spacing, this.spacing, this.spacing, this.spacing);
    }
}
