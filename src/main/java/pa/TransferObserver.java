/*
 * Observes a LiveData of file lists and mirrors each list it emits into the sender screen's
 * fileList, replacing the contents rather than adding to them.
 */
package pa;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evdadex.share.activity.SenderDeviceActivity;
import com.evdadex.share.models.FileData;

import java.util.ArrayList;

/** Keeps the sender screen's file list equal to the selection. */
public final class TransferObserver implements Observer<ArrayList<FileData>> {
    private final SenderDeviceActivity activity;
    public final MutableLiveData<ArrayList<FileData>> source;

    public TransferObserver(SenderDeviceActivity activity, MutableLiveData<ArrayList<FileData>> source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onChanged(ArrayList<FileData> files) {
        // Clearing first means a null emission leaves the screen's list empty instead of keeping
        // the earlier selection.
        activity.fileList.clear();
        if (files != null) {
            activity.fileList.addAll(files);
        }
    }
}
