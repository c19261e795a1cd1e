/*
 * Converts dp to pixels once, in the constructor, and gives every item the same inset on all four
 * sides, so neighbouring items end up twice the inset apart.
 */
package com.taldania.animewallpaperhd;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given number of dp free on every side of each item.
 */
final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    SpaceItemDecoration(Context context, float dp) {
        // Rounds to whole pixels. Example: 4 dp at density 1.5 gives 6 px.
        space = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
