/*
 * Builds an alert with only an OK button that describes one image file. The path comes from the
 * fragment's arguments. Name, folder, size and date come from File, and the pixel size from a
 * decode that reads bounds only. All of them go into one localized string.
 */
package fragments;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galrifen.phoneswitch.R;

import java.io.File;

/** Name, folder, size, date and pixel size of the image in argument "fileUri" (a path). */
public class InfoDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments throws when no arguments bundle was set. A bundle without the key gives
        // the missing-info text instead.
        String path = requireArguments().getString("fileUri");
        String text;
        if (path == null) {
            text = getString(R.string.image_info_missing);
        } else {
            File file = new File(path);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and allocates
            // no pixels, so even a large image costs no bitmap memory.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            // A file that cannot be decoded leaves the bounds at -1, which Math.max shows as 0. A
            // missing file gives length 0 and lastModified 0, so it still formats without
            // throwing.
            text = getString(R.string.image_info_text, file.getName(), file.getParent(),
                    Formatter.formatFileSize(requireContext(), file.length()),
                    DateFormat.getDateFormat(requireContext()).format(file.lastModified()),
                    Math.max(bounds.outWidth, 0), Math.max(bounds.outHeight, 0));
        }
        // The OK button needs no listener because any AlertDialog button press dismisses the
        // dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.image_info_title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
