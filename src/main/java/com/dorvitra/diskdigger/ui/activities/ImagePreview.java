/*
 * Shows one image file full screen and lets the user share, delete, inspect or recover it.
 * startPreview opens it for a result under request code 1011, with the path in "fileuri" and the
 * caller's selection state in "is_selection_enabled". onCreate loads the file into a zoomable view
 * with Picasso. Recovering copies the file into the restore folder, and a confirmed delete removes
 * it. Both end with RESULT_OK, a "key_action" of "action_restored" or "action_deleted", and
 * "KEY_REMOVE_SELECTION" echoing the launch flag for the caller's onActivityResult.
 */
package com.dorvitra.diskdigger.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.galrifen.phoneswitch.R;
import com.squareup.picasso.Picasso;

import listeners.DeleteClickListener;
import listeners.InfoClickListener;
import listeners.RestoreClickListener;
import listeners.ShareClickListener;

import fragments.DeleteConfirmDialog.DeleteConfirmCallback;
import fragments.InfoDialogFragment;

import utils.FileUtils;
import utils.MediaFileOps;

import java.io.File;
import java.util.ArrayList;

public class ImagePreview
        extends     BaseActivity
        implements DeleteConfirmCallback{

    /**
     * The three bottom rows carry the share, delete and info click handlers.
     */
    public LinearLayout leftLayout,middleLayout,rightLayout;
    public XuanImageView imageView;
    /**
     * Path read from the "fileuri" extra; it stays null if the intent has none.
     */
    public String filePath;


    public static void startPreview(
            Activity activity,
            String     filePath,
            boolean isSelectionEnabled)
    {
        Intent intent = new Intent(activity, ImagePreview.class);
        intent.putExtra("fileuri", filePath);
        intent.putExtra("is_selection_enabled", isSelectionEnabled);
        // 1011 is the request code that ScanActivity and RestoredActivity check in
        // onActivityResult.
        activity.startActivityForResult(intent, 1011);
    }

    @SuppressLint("ResourceType")
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_preview);

        leftLayout = findViewById(R.id.leftLayout);
        middleLayout = findViewById(R.id.middleLayout);
        rightLayout   = findViewById(R.id.rightLayout);

        imageView  = findViewById(R.id.image);

        Button           buttonBack      =       findViewById(R.id.scanButton);
        ImageButton      shareButton     =       findViewById(R.id.shareButton);
        Button         importSelected    =       findViewById(R.id.importSelected);
        ImageButton      deleteButton    =       findViewById(R.id.deleteButton);
        ImageButton      filterButton    =       findViewById(R.id.selectButton);

        leftLayout.setOnClickListener(new ShareClickListener(this));
        middleLayout.setOnClickListener(new DeleteClickListener(this));
        rightLayout.setOnClickListener(new InfoClickListener(this));
        // the shown file is copied into the restore folder, and the scan screen hears "action_restored"
        importSelected.setOnClickListener(v -> {
            File source = new File(filePath);
            // filePath is read at tap time, so it holds the value set later in onCreate. The
            // result is set only when copyFile reports success; otherwise the screen stays open.
            if (RestoreClickListener.copyFile(source, FileUtils.uniqueFile(new File(FileUtils.getRestoreDir(this)), source.getName()))) {
                setResult(RESULT_OK, new Intent().putExtra("key_action", "action_restored")
                        .putExtra("KEY_REMOVE_SELECTION", getIntent().getBooleanExtra("is_selection_enabled", false)));
                finish();
            }
        });

        imageView.setDoubleTapScaleRunnableDelay(60000);

        LinearLayout           bannerContainer = findViewById(R.id.ad_layout);


        Intent intent =  getIntent();

        if (intent != null)
        {
            filePath = intent.getStringExtra("fileuri");

            if(filePath != null){

                // This is a substring test, so any path that contains the restore folder's path
                // counts as already recovered.
                if(filePath.contains(FileUtils.getRestoreDir(this))){
                    // already recovered: nothing to recover again
                    importSelected.setVisibility(View.GONE);
                }

                File file = new File(filePath);

                setToolbarTitle(file.getName());

                // Picasso loads the image asynchronously, so onCreate returns before the bitmap
                // appears.
                Picasso.get().load(file).into(imageView);

                MediaFileOps.refreshMedia(filePath);
            }

        }


    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.toolbar_image, menu);
        // Returning true makes the toolbar menu show.
        return true;
    }


    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if(item.getItemId()==R.id.imageInfo)
        {
            Bundle args = new Bundle();
            // The info dialog gets the path as a fragment argument under "fileUri" and is shown
            // with the tag "show".
            args.putString("fileUri",filePath);
            InfoDialogFragment infoDialogFragment = new InfoDialogFragment();
            infoDialogFragment.setArguments(args);
            infoDialogFragment.show(getSupportFragmentManager(),"show");

        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Every menu item is reported as handled, whichever branch ran.
        return true;
    }

    @Override
    public final void onDeleteConfirmed(boolean hasRemoved) {

        // When hasRemoved is false nothing happens and the preview stays open.
        if (hasRemoved) {

            boolean isSelectionEnabled = getIntent().getBooleanExtra("is_selection_enabled", false);

            String              path  = filePath;

            // deleteFiles takes a list, so the single path is wrapped in one.
            ArrayList<File> files = new ArrayList<>();
            files.add(new File(path));
            MediaFileOps.deleteFiles(this, files);
            Intent data = new Intent();
            data.putExtra("key_action", "action_deleted");
            data.putExtra("KEY_REMOVE_SELECTION", isSelectionEnabled);
            setResult(RESULT_OK, data);
            finish();

        }
    }
}
