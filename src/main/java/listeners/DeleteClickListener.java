package listeners;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ImagePreview;

import fragments.DeleteConfirmDialog;

/** Asks before the previewed file is deleted; the answer goes to ImagePreview.onDeleteConfirmed. */
public class DeleteClickListener implements View.OnClickListener {
    private final ImagePreview activity;

    public DeleteClickListener(ImagePreview activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.filePath != null) {
            DeleteConfirmDialog.show(activity, activity, 1);
        }
    }
}
