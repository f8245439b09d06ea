/*
 * Shows the files of one media type in a three-column grid, lets the user pick some through a
 * contextual action bar, and shares or deletes the picked files. Startup checks storage permission
 * (request 199) and runs MediaLoadTask once it is granted; the task's onLoaded callback builds the
 * adapter and wires the item and share clicks. The selection lives in selectedFiles: picking the
 * first item opens the action mode, and clearing the last one closes it. Delete first goes through
 * MediaPickerActivity (request 1018), and only an OK result starts DeleteFilesTask. Going back
 * hands the deleted count and media type to the caller.
 */
package com.evdadex.share.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.phoneswitch.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import base.BaseActivity;
import pa.MediaPickerActivity;
import pa.NegativeClickListener;
import pa.PositiveClickListener;

import qa.MediaGridAdapter;

import ya.GridSpanSizeLookup;
import model.MediaItem;
import ya.MediaLoadTask;

public final class ReceivedFilesActivityNew extends BaseActivity implements ActionMode.Callback {

    public RecyclerView recyclerView;
    public MediaGridAdapter adapter;
    /**
     * Selected files, compared by path through File.equals. toggleSelection adds a file only when
     * it is absent, so the list never holds duplicates.
     */
    public final ArrayList<File> selectedFiles = new ArrayList<>();
    /**
     * Total files deleted across every delete batch in this activity. It only grows, and it feeds
     * both the title count and the result extra "count".
     */
    public int deletedCount;
    /**
     * Item groups from the load task. Each group's index matches its header string in
     * adapter.headers, and DeleteFilesTask relies on this to keep both lists in step.
     */
    public List<List<MediaItem>> fileGroups;
    public ProgressDialog progressDialog;
    /**
     * -1 marks a missing "mediaType" extra. onCreate calls finish for that case.
     */
    public int mediaType = -1;
    public String mediaDirectory = null;
    /**
     * Contextual bar that is open while a selection exists. It is null when no bar is shown.
     */
    public ActionMode actionMode;
    /**
     * Mode that was active when delete was pressed. It is kept through the MediaPickerActivity
     * round trip so DeleteFilesTask can close it afterwards.
     */
    public ActionMode pendingActionMode;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_files_new);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mediaType = getIntent().getIntExtra("mediaType", -1);
        mediaDirectory = getIntent().getStringExtra("mediaDirectory");

        // The title combines the "fileType" extra with the starting "fileCount". DeleteFilesTask
        // later subtracts deletedCount from the same extra.
        setTitle(getString(R.string.selected_files, getIntent().getStringExtra("fileType"), getIntent().getIntExtra("fileCount", 0)));

        if (mediaType == -1)
            finish();

        ad_banner_1(null);
        recyclerView = findViewById(R.id.grid_media);

        layoutManager = new WrapContentGridLayoutManager(this, 3);

        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(layoutManager);
        }
        ad_banner_1(null);

        // On releases before M permission_status stays 1, so files load straight away. Otherwise
        // it reflects the runtime permission check.
        int permission_status = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission_status = hasStoragePermission() ? 1 : 0;
        }

        if (permission_status != 0) {
            loadFiles();
        } else {
            // Request code 199 is what onRequestPermissionsResult matches to retry loadFiles.
            ActivityCompat.requestPermissions(this, storagePermissions(), 199);
        }
    }


    public WrapContentGridLayoutManager layoutManager;

    /**
     * Three-column grid manager, the span count given in onCreate. The activity also hands it to
     * the adapter and gives it a span-size lookup.
     */
    public class WrapContentGridLayoutManager extends GridLayoutManager {
        public WrapContentGridLayoutManager(Context context, int spans) {
            super(context, spans);
        }

        // Logs and ignores index errors raised while laying out children
        @Override
        public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }


    /**
     * Starts a load only when no task exists or the previous one has finished, so repeated calls
     * during a load are ignored. The task is given mediaType and mediaDirectory, and results come
     * back through the listener.
     */
    public final void loadFiles() {
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new MediaLoadTask(this, new MediaLoadTask.LoadListener() {
                @Override
                public void onProgress(ArrayList<MediaItem> mediaItemList) {
                }

                @Override
                public void onLoaded(ArrayList<MediaItem> mediaItemList, ArrayList<List<MediaItem>> groups) {
                    fileGroups = groups;
                    hideProgress();

                    // With no groups, adapter is never created and the grid stays empty apart from
                    // a toast.
                    if (groups == null || groups.size() == 0) {
                        String message = getResources().getString(R.string.no_files);
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    adapter = new MediaGridAdapter(ReceivedFilesActivityNew.this, mediaItemList, groups);

                    adapter.itemClickListener = new MediaGridAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(MediaItem item, View itemView) {


                            // Toggles the selection, then shows or hides this cell's iv_select
                            // mark directly so the whole grid need not be rebound.
                            toggleSelection(item.path);
                            View selectMark = itemView.findViewById(R.id.iv_select);
                            if (isSelected(item.path)) {
                                selectMark.setVisibility(View.VISIBLE);
                            } else {
                                selectMark.setVisibility(View.GONE);
                            }

                            boolean hasSelected = selectedFiles.size() > 0;
                            if (hasSelected && actionMode == null) {
                                actionMode = startSupportActionMode(ReceivedFilesActivityNew.this);
                            } else if (!hasSelected) {
                                if (actionMode != null) {
                                    // finish triggers onDestroyActionMode, which sets actionMode
                                    // to null and clears the selection itself.
                                    actionMode.finish();
                                    if (actionMode != null) {
                                        actionMode = null;
                                    }
                                }
                            }

                            if (actionMode != null) {
                                actionMode.setTitle(String.valueOf(selectedFiles.size()) + " selected");
                            }
                        }
                    };

                    adapter.shareClickListener = new MediaGridAdapter.OnShareClickListener() {
                        @Override
                        public void onShareClick(View sharedView, MediaItem item) {


                            // Shares a single item by passing its file URI string as the "url"
                            // extra. Items without a path are skipped.
                            if (item.path != null) {
                                File file = new File(item.path);

                                Intent i = new Intent(getApplicationContext(), SenderDeviceActivity.class);
                                i.putExtra("url", Uri.fromFile(file).toString());
                                startActivity(i);
                            }


                        }
                    };

                    adapter.layoutManager = layoutManager;
                    if (layoutManager != null) {
                        // GridSpanSizeLookup gets the adapter, so span sizes are decided from the
                        // adapter's contents.
                        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(adapter));
                    }

                    recyclerView.setAdapter(adapter);
                }
            }, mediaType, mediaDirectory);
            loadTask.execute(1003, mediaType);
        }
    }

    /**
     * Adds the file when absent and removes it when present. For example, toggling "/x/a.jpg"
     * twice leaves the selection as it was.
     */
    public final void toggleSelection(String path) {
        Log.d("ReceivedFilvityNew", "Test doInBackground path Test add " + path);

        File selectedFile = new File(path);
        if (selectedFiles.contains(selectedFile)) {
            selectedFiles.remove(selectedFile);
        } else {
            selectedFiles.add(selectedFile);
        }
    }

    public final boolean isSelected(String path) {
        File file = new File(path);
        return selectedFiles.contains(file);
    }

    @Override
    public final void onBackPressed() {

        // While files are selected, back only clears the selection and redraws the grid. The
        // activity stays open.
        if (selectedFiles.size() > 0) {
            if (actionMode != null) {
                actionMode = null;
            }
            selectedFiles.clear();
            adapter.notifyDataSetChanged();
        } else {
            // With nothing selected, back returns RESULT_OK carrying the total deleted count and
            // the media type.
            Intent intent = new Intent();
            intent.putExtra("count", deletedCount);
            intent.putExtra("mediaType", mediaType);
            setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.action_menu_received_files, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // While the contextual bar is shown, the status bar loses translucency and takes the
        // primary dark colour.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        menu.findItem(R.id.action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.action_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        if (item.getItemId() == R.id.action_delete) {
            // The delete does not happen here. MediaPickerActivity is opened first, and
            // onActivityResult starts deletion only on RESULT_OK.
            pendingActionMode = mode;
            startActivityForResult(new Intent(this, MediaPickerActivity.class), 1018);
        } else if (item.getItemId() == R.id.action_share) {

            Intent intent = new Intent(ReceivedFilesActivityNew.this, SenderDeviceActivity.class);
            // The whole selection list goes to SenderDeviceActivity as "files_list". mode.finish
            // then clears the selection through onDestroyActionMode.
            intent.putExtra("files_list", selectedFiles);
            startActivity(intent);
            mode.finish();
        } else if (item.getItemId() == R.id.action_select_all) {

            // Adds each item not yet selected, across every group. Items already selected are left
            // alone, because toggling them would deselect them.
            for (List<MediaItem> mediaItemsList : fileGroups
            ) {
                for (int i = 0; i < mediaItemsList.size(); i++) {
                    MediaItem mediaItem = mediaItemsList.get(i);
                    if (actionMode != null) {

                        if (!isSelected(mediaItem.path)) {
                            toggleSelection(mediaItem.path);
                        }

                    }
                }
            }

            adapter.notifyDataSetChanged();

            if (actionMode != null) {
                actionMode.setTitle(String.valueOf(selectedFiles.size()) + " selected");
            }
        } else if (item.getItemId() == R.id.action_dise_selection) {

            // Removes every selected item from the selection. The action mode stays open, with its
            // title now reading "0 selected".
            for (List<MediaItem> mediaItemsList : fileGroups
            ) {
                for (int i = 0; i < mediaItemsList.size(); i++) {
                    MediaItem mediaItem = mediaItemsList.get(i);
                    if (actionMode != null) {
                        if (isSelected(mediaItem.path)) {
                            toggleSelection(mediaItem.path);
                        }
                    }
                }
            }

            adapter.notifyDataSetChanged();

            if (actionMode != null) {
                actionMode.setTitle(String.valueOf(selectedFiles.size()) + " selected");
            }

        }
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match. A cancelled picker leaves the files and
        // the selection untouched.
        if (requestCode == 1018 && resultCode == Activity.RESULT_OK) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.deleting_files));
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            // The task deletes off the main thread; its onPostExecute runs everything that follows
            // the delete, after every selected file has been tried.
            new DeleteFilesTask().execute(new Void[0]);
        }
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // A closed mode is gone even with nothing selected, so the next selection starts a new one.
        actionMode = null;
        // Clearing here also lets notifyDataSetChanged hide the select marks when the bar is
        // closed by its own close button.
        if (selectedFiles.size() > 0) {
            selectedFiles.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Home is routed through onBackPressed, so it clears an active selection before it can
        // leave.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 199 && grantResults.length > 0) {
            // Grant state is read again through hasStoragePermission rather than from
            // grantResults.
            boolean grantStatus = hasStoragePermission();

            if (grantStatus) {
                loadFiles();
            } else {

                AlertDialog.Builder alert_box = new AlertDialog.Builder(this);

                alert_box.setTitle("Permission Denied");
                alert_box.setMessage("You must grant storage permission in order for app to work properly.")
                        .setPositiveButton("Yes", new PositiveClickListener(this))
                        .setNegativeButton("No", new NegativeClickListener());

                AlertDialog alert = alert_box.create();
                alert.show();
            }
        }
    }

    public MediaLoadTask loadTask;

    /**
     * Deletes the selected files one by one. Each file that is removed from disk is also taken out
     * of fileGroups and adapter.headers, and deletedCount is counted up. A failed delete is
     * skipped without a message.
     */
    public final class DeleteFilesTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] params) {
            for (File file : selectedFiles) {
                boolean deleted = file.delete();
                if (deleted) {
                    // Groups are walked from last to first. Removing an emptied group at
                    // groupIndex then shifts only groups already visited, and index-based header
                    // removal stays aligned.
                    for (int groupIndex = fileGroups.size() - 1; groupIndex >= 0; groupIndex--) {
                        List<MediaItem> mediaItemList = fileGroups.get(groupIndex);

                        // Stops after the first match. Removing during a for-each and then
                        // continuing would throw ConcurrentModificationException.
                        for (MediaItem mediaItem : mediaItemList) {
                            if (mediaItem.path.equals(file.getAbsolutePath())) {
                                mediaItemList.remove(mediaItem);
                                // A media scanner broadcast for the deleted path lets other apps'
                                // media views drop the file.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(new File(mediaItem.path)));
                                sendBroadcast(intent);
                                break;
                            }
                        }
                        // An emptied group and its header are removed at the same index. For each
                        // group that still has items, the header is rebuilt from that group's
                        // current size, whether or not this file came from it.
                        if (mediaItemList.size() == 0) {
                            fileGroups.remove(mediaItemList);
                            adapter.headers.remove(groupIndex);
                        } else {
                            List<String> groupDates = adapter.headers;
                            SimpleDateFormat sdf = new SimpleDateFormat("EEEE  MMM dd, yyyy");
                            try {
                                // The header uses the group's (first file's) day in the "EEEE
                                // MMM dd, yyyy" pattern. The group's remaining size is appended in
                                // parentheses, for example "  (4)".
                                String dateString = sdf.format(sdf.parse(sdf.format(new Date(mediaItemList.get(0).lastModified))));
                                String updatedDate = dateString + "  (" + mediaItemList.size() + ")";
                                groupDates.set(groupIndex, updatedDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    deletedCount++;
                }
            }
            // TRUE is returned on every run, so onPostExecute always takes its success branch.
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object result) {
            // Resets selection state and gives the adapter the trimmed groups before redrawing.
            if ((Boolean) result) {
                Toast.makeText(ReceivedFilesActivityNew.this, "Files Deleted Successfully", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                if (actionMode != null) {
                    actionMode = null;
                }
                selectedFiles.clear();
                adapter.groups = fileGroups;
                adapter.notifyDataSetChanged();

                // For example, a fileCount of 10 with 3 files deleted gives a title count of 7.
                int selectedPhotosCount = getIntent().getIntExtra("fileCount", 0) - deletedCount;
                setTitle(getString(R.string.selected_files, getIntent().getStringExtra("fileType"), selectedPhotosCount));


                // When nothing is left, onBackPressed sees an empty selection, so it returns the
                // result and closes the activity.
                if (selectedPhotosCount == 0) {
                    onBackPressed();
                }
            }
            // Closes the bar left open during the delete. Its onDestroyActionMode then finds the
            // selection already empty.
            if (pendingActionMode != null) {
                pendingActionMode.finish();
            }
        }
    }

}
