package ya;

import androidx.recyclerview.widget.GridLayoutManager;

import qa.MediaGridAdapter;

/** Date headers of the received-files grid take a whole row, files one cell. */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final MediaGridAdapter adapter;

    public GridSpanSizeLookup(MediaGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isHeader(position) && adapter.layoutManager != null ? adapter.layoutManager.getSpanCount() : 1;
    }
}
