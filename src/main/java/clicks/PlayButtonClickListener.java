package clicks;

import android.media.MediaPlayer;
import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ScanActivity;
import com.galrifen.phoneswitch.R;
import com.galrifen.phoneswitch.ui.activities.preview.AudioPreview;

import java.io.IOException;

import fragments.DeleteConfirmDialog;

/**
 * A screen's click action chosen by number: 0 is AudioPreview's play/pause button, 2 asks
 * ScanActivity's delete of the selected files.
 */
public class PlayButtonClickListener implements View.OnClickListener {
    private final Object screen;
    private final int action;

    public PlayButtonClickListener(Object screen, int action) {
        this.screen = screen;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            togglePlayback((AudioPreview) screen);
        } else if (action == 2) {
            ScanActivity activity = (ScanActivity) screen;
            int count = activity.adapter.getSelectedCount();
            if (count > 0) {
                DeleteConfirmDialog.show(activity, activity, count);
            }
        }
    }

    /**
     * Pauses a playing audio; otherwise plays it again from the file where it stopped (from the
     * start after it ended: the completion resets the player).
     */
    private static void togglePlayback(AudioPreview activity) {
        MediaPlayer player = activity.getMediaPlayer();
        if (player.isPlaying()) {
            player.pause();
            activity.getPlayButton().setImageResource(R.drawable.ic_play);
            return;
        }
        int position = player.getCurrentPosition();
        try {
            player.reset();
            player.setDataSource(activity.getIntent().getStringExtra("FilePath"));
            player.prepare();
            player.seekTo(position);
            player.start();
            activity.getPlayButton().setImageResource(R.drawable.ic_pause);
            // the time shown follows again (the completion stopped it)
            activity.getHandler().removeCallbacks(activity.getProgressUpdater());
            activity.getHandler().postDelayed(activity.getProgressUpdater(), 100);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
