package com.mivorio.dev852650.app974792;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Automatically change the number of columns according to screen width and device type.
 * On a phone, the number of columns specified by constructor parameter <code>columns</code> is used.
 * On a tablet, the number of columns is increased, depending on tablet screen width starting from <code>columns</code>
 * to maximum <code>columns</code> + 8.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Weak so the manager keeps no detached view alive; set on attach and cleared on detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    /**
     * Assigned only through setSpanCount. Because of that, a later recompute starts from the
     * previously computed count, not the first one.
     */
    protected int columns;

    public ColumnGridLayoutManager(Context context, int columns) {
        super(context, columns);
    }

    protected final int computeSpanCount(int columns) {
        RecyclerView recyclerView = recyclerViewRef.get();

        if (recyclerView == null)
            return columns;

        // Width is 0 before the first layout pass. The count is kept for now and recomputed once
        // layout has happened.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(recyclerView));

            return columns;
        }

        Context context = recyclerView.getContext();
        boolean isTablet = ScreenUtils.isTablet(context);

        if (isTablet) {
            int deviation;
            int minDeviation = Integer.MAX_VALUE;
            int previousDeviation = Integer.MAX_VALUE;
            int minColumns = columns;
            int maxColumns = 9;
            int result = columns;

            // Find the number of columns whose width best matches the best width. Give up once the deviation grows again.
            int width = recyclerView.getWidth();
            // Example: screen 1280, columns 2 gives bestWidth 640. For view width 1200, 2 columns
            // give 600 (off by 40) and 3 give 400 (off by 240, grows), so the result is 2.
            int bestWidth = ScreenUtils.getScreenWidth(context) / columns;

            // Tries minColumns up to minColumns + 8.
            for(int i=0; i<maxColumns; i++) {
                deviation = width / (minColumns + i);
                deviation = Math.abs(deviation - bestWidth);

                if (deviation < minDeviation) {
                    minDeviation = deviation;
                    result = minColumns + i;

                }
                else {
                    if (deviation > previousDeviation) {
                        break;
                    }
                }

                // The loop stops at the first increase. An equal deviation does not stop it.
                previousDeviation = deviation;
            }

            return result;
        }

        // On phone no change in number of columns
        return columns;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        setSpanCount(computeSpanCount(columns));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int columns) {
        super.setSpanCount(columns);
        this.columns = columns;
    }

    protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public GlobalLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Removes itself first, so each deferral runs only once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                //noinspection deprecation
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(columns));

        }
    }
}
