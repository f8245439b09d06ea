/*
 * Opens InfoDialogFragment for the previewed file. ImagePreview.filePath goes in its arguments
 * under fileUri, and the dialog is shown with the tag "show" through the activity's fragment
 * manager.
 */
package listeners;

import android.os.Bundle;
import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ImagePreview;

import fragments.InfoDialogFragment;

/** Shows the image's info, as the toolbar's info item does. */
public class InfoClickListener implements View.OnClickListener {
    private final ImagePreview activity;

    public InfoClickListener(ImagePreview activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("fileUri", activity.filePath);
        InfoDialogFragment info = new InfoDialogFragment();
        info.setArguments(args);
        info.show(activity.getSupportFragmentManager(), "show");
    }
}
