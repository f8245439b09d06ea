/*
 * Flattens date groups into one grid list in which each group takes its size plus one positions: a
 * header row first, then its files. locate maps a flat position back to a group and an index.
 * getItemCount, getItemViewType and onBindViewHolder all rely on that same layout, so groups and
 * headers must stay aligned by index. Headers are computed once in the constructor, one per group.
 * When the hosting context is a ReceivedFilesActivityNew, binding asks it whether each path is
 * selected.
 */
package qa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdadex.share.activity.ReceivedFilesActivityNew;
import com.evdadex.share.util.FileUtils;
import com.galrifen.phoneswitch.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.MediaItem;
import ya.MediaLoadTask;

/**
 * The received-files grid: a date header over each group ({@link #headers}, one per group), then
 * its files (photos and videos as thumbnails, others by their kind's icon). A tap on a file goes
 * to {@link #itemClickListener}, its share icon to {@link #shareClickListener}; a file the
 * screen has selected shows its mark.
 */
public class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(MediaItem item, View itemView);
    }

    public interface OnShareClickListener {
        void onShareClick(View sharedView, MediaItem item);
    }

    private static final int HEADER = 0;
    private static final int FILE = 1;

    private final Context context;
    public List<List<MediaItem>> groups;
    public List<String> headers = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    public OnShareClickListener shareClickListener;
    public GridLayoutManager layoutManager;

    public MediaGridAdapter(Context context, ArrayList<MediaItem> items, ArrayList<List<MediaItem>> groups) {
        this.context = context;
        this.groups = groups;
        for (List<MediaItem> group : groups) {
            headers.add(MediaLoadTask.header(group));
        }
    }

    /** The group and the index in it of {@code position}; the index is -1 for the group's header. */
    private int[] locate(int position) {
        // Walks the groups and subtracts each one's span. With groups of 2 and 3 files, position 4
        // skips group 0 (span 3) and leaves 1 inside group 1 (span 4), giving {1, 0}; position 3
        // gives {1, -1}, that group's header. A position past the end yields {-1, -1}.
        for (int group = 0; group < groups.size(); group++) {
            int size = groups.get(group).size() + 1;
            if (position < size) {
                return new int[]{group, position - 1};
            }
            position -= size;
        }
        return new int[]{-1, -1};
    }

    public boolean isHeader(int position) {
        // A position past the end also counts as a header, since its index is -1; each call scans
        // the groups from the start.
        return locate(position)[1] < 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (List<MediaItem> group : groups) {
            // The +1 is each group's header row, and this total must match the spans that locate
            // walks.
            count += group.size() + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? HEADER : FILE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == HEADER ? R.layout.item_media_header : R.layout.item_received_media;
        // RecyclerView.ViewHolder is abstract, hence the empty subclass; the header layout's root
        // is cast to a TextView when it is bound.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        View view = holder.itemView;
        // Headers are built only in the constructor, so a group added to groups later gets empty
        // header text instead of reading past the end of headers.
        if (at[1] < 0) {
            ((TextView) view).setText(at[0] < headers.size() ? headers.get(at[0]) : "");
            return;
        }
        MediaItem item = groups.get(at[0]).get(at[1]);
        File file = new File(item.path);
        ((TextView) view.findViewById(R.id.tv_media_name)).setText(file.getName());
        ImageView thumb = view.findViewById(R.id.iv_media_thumb);
        int type = FileUtils.getMediaType(file);
        // Types 1 and 2 load the file itself as the thumbnail; every other type gets the icon
        // FileUtils gives for it.
        if (type == 1 || type == 2) {
            Glide.with(context).load(file).into(thumb);
        } else {
            thumb.setImageResource(FileUtils.getFileIconRes(type));
        }
        // Outside ReceivedFilesActivityNew, no file is ever marked as selected.
        boolean selected = context instanceof ReceivedFilesActivityNew && ((ReceivedFilesActivityNew) context).isSelected(item.path);
        view.findViewById(R.id.iv_select).setVisibility(selected ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because holders are recycled. The listener fields
        // are read at click time, so listeners assigned after binding still take effect, and a
        // null one ignores the tap.
        view.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item, v);
            }
        });
        view.findViewById(R.id.iv_media_share).setOnClickListener(v -> {
            if (shareClickListener != null) {
                shareClickListener.onShareClick(v, item);
            }
        });
    }
}
