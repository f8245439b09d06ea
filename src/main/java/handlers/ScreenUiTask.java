package handlers;

import android.view.View;
import android.widget.ImageView;

import com.dorvitra.diskdigger.ui.activities.ScanActivity;
import com.galrifen.phoneswitch.R;
import com.galrifen.phoneswitch.ui.activities.preview.VideoPreview;

/**
 * UI work posted by a screen, chosen by number. 2: VideoPreview once it is up: onResume showed the
 * pause icon, and while the video plays (isPaused) the play button shows the play icon, as
 * resumeVideo sets it. 3: ScanActivity after its results changed (scan ended or items removed):
 * hides the progress once the scan has stopped, shows the filtered results and the count, and
 * returns to the idle bar unless a selection is in progress.
 */
public class ScreenUiTask implements Runnable {
    private final Object screen;
    private final int action;

    public ScreenUiTask(Object screen, int action) {
        this.screen = screen;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 2: {
                VideoPreview activity = (VideoPreview) screen;
                ImageView play = activity.findViewById(R.id.video_con_play);
                if (play != null && activity.isPaused()) {
                    play.setImageResource(R.drawable.ic_play_new);
                }
                break;
            }
            case 3: {
                ScanActivity activity = (ScanActivity) screen;
                if (!activity.scanner.isRunning()) {
                    activity.progressLayout.setVisibility(View.GONE);
                }
                activity.adapter.items.clear();
                activity.adapter.items.addAll(activity.scanner.filterItems(activity.filter));
                activity.adapter.notifyDataSetChanged();
                if (activity.scanStatusLayout.getVisibility() != View.VISIBLE) {
                    activity.showIdleState();
                }
                activity.updateCount();
                break;
            }
            default:
                break;
        }
    }
}
