/*
 * Converts the dp spacing to pixels once, at construction, and returns the same offsets for every
 * cell whatever its position.
 */
package com.mivorio.dev852650.app974792;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves spacingDp between neighbouring grid cells: half of it on each side of every cell.
 */
class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    SpacingDecoration(Context context, float spacingDp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics());
        // For example, 4 dp at density 1.0 is 4 px, which gives 2 px per side; 3 px gives 1.5,
        // which rounds to 2.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every edge gets half a gap, including the grid's outer edges, so the outer margin is
        // half the spacing between cells.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
