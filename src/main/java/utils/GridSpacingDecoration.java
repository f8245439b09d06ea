/*
 * Sets offsets on each grid cell so every gap between columns and both outer edges are spacing
 * wide while all cells keep equal width. The left and right shares depend on the column, only the
 * first row gets a top gap, and every row gets a bottom one.
 */
package utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Even gaps of {@code spacing} pixels around the cells of a grid of {@code spanCount} columns. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with spacing 12 and 3 columns: column 0 gets 12 left and 4 right, column 1 gets
        // 8 and 8, column 2 gets 4 and 12. Each gap adds up to 12.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.top = position < spanCount ? spacing : 0;
        outRect.bottom = spacing;
    }
}
