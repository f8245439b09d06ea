/*
 * Starts an image scan as soon as it is created and shows the results in a grid over an animated
 * progress background. DocScanner delivers progress through onScanUpdated and onItemFound, which
 * pass their work to the UI thread with runOnUiThread. The filter field holds the active
 * FilterOptions. startScan resets it to all types over the whole time span, including subfolders,
 * and a FilterActivity result (request 1021) or onFilterChanged replaces it and re-filters the
 * scanner's items. Selection mode is marked only by scanStatusLayout being visible, which
 * onItemClick, onBackPressed and showIdleState read. onDestroy interrupts the scan thread.
 */
package com.dorvitra.diskdigger.ui.activities;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.StartScanClickListener;

import callbacks.ScanCallback;

import handlers.ScanAddClickListener;

import adconfig.AdRequestConfig;

import handlers.ScreenUiTask;
import aa.AdCloseListener;
import com.galrifen.phoneswitch.R;

import model.FilterOptions;
import model.MediaItem;

import loaders.DocScanner;

import listeners.FilterOpenClickListener;
import listeners.ScanBackClickListener;
import listeners.ScanStopConfirmListener;

import clicks.ActivityClickListener;
import clicks.PlayButtonClickListener;

import adapters.FolderAdapter;

import dialogs.ConfirmDialog;

import fragments.DeleteConfirmDialog.DeleteConfirmCallback;
import fragments.ScanProgressDialog.ScanProgressCallback;

import java.io.File;
import java.util.ArrayList;

import utils.DocPathProvider;
import utils.FileUtils;
import utils.GridSpacingDecoration;
import utils.MediaFileOps;

import taps.ResetFilterClickListener;

import ads.AdBannerLoader;

public class ScanActivity
        extends     BaseActivity
        implements ScanCallback,
        FolderAdapter.FolderItemListener,
        DeleteConfirmCallback,
        ScanProgressCallback         {

    public static final int NO_FLAGS = 0;

    public DocScanner         scanner;
    public ConfirmDialog      confirmDialog;
    public FilterOptions      filter;
    public FolderAdapter      adapter;
    public RecyclerView       resultsRecycler;
    public Button             scanButton;
    public TextView           rescanButtonText,countText,titleText;
    public LinearLayout       scanStatusLayout;
    public RelativeLayout     progressLayout;
    public ImageButton        filterButton,shareButton,backButton,deleteButton;
    public int                spanCount = 0;
    /**
     * Last value given to setColumnCount; the grid then has 4 minus this many columns, so 2 gives
     * two columns.
     */
    public int                columnSetting  = 2;
    /**
     * Reused list that is handed to scanner.removeItems and adapter.deselect; it is refilled or
     * cleared before each use.
     */
    public ArrayList<MediaItem> selectedItems = null;
    /**
     * Item last opened in the preview; it is removed from the scanner if the preview reports a
     * deletion.
     */
    public MediaItem           pendingImage;
    /**
     * Set when a preview reports a recovery; onBackPressed then sets RESULT_OK for the caller.
     */
    public boolean             restoredFlag;


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        if (selectedItems == null)
        {
            selectedItems = new ArrayList<>();
        }

        resultsRecycler    = findViewById(R.id.recyclerView);
        TextView           textRecovered   = findViewById(R.id.textRecovered);
        titleText          = findViewById(R.id.title);
        countText          = findViewById(R.id.imageCount);
        backButton         = findViewById(R.id.backButton);
        progressLayout     = findViewById(R.id.progressContainer);
        scanStatusLayout   = findViewById(R.id.importPage);
        shareButton        = findViewById(R.id.selectButton);
        filterButton       = findViewById(R.id.filterButton);
        scanButton         = findViewById(R.id.scanButton);
        deleteButton       = findViewById(R.id.btnDeleteScan);
        rescanButtonText   = findViewById(R.id.rescanButton);


        findViewById(R.id.backIcon).setOnClickListener(new ActivityClickListener(this, 2));
        deleteButton.setOnClickListener(new PlayButtonClickListener(this, 2));
        rescanButtonText.setOnClickListener(new FilterOpenClickListener(this));
        scanButton.setOnClickListener(new StartScanClickListener(this, 1));
        backButton.setOnClickListener(new ScanBackClickListener(this));
        shareButton.setOnClickListener(new ScanAddClickListener(this, 1));
        filterButton.setOnClickListener(new ResetFilterClickListener(this, 1));
        // RestoredActivity is opened with startActivity, so its result never reaches
        // onActivityResult here.
        textRecovered.setOnClickListener(v -> startActivity(new Intent(this, RestoredActivity.class)));

        titleText.setText("Deleted Photo Recovery");

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        // The spacing decoration is built for the layout manager's 3 columns; setColumnCount
        // replaces it when the count changes.
        resultsRecycler.addItemDecoration(new GridSpacingDecoration(spacing, layoutManager.getSpanCount()));
        resultsRecycler.setLayoutManager(layoutManager);
        adapter = new FolderAdapter(this, this);

        resultsRecycler.setAdapter(adapter);

        scanner = new DocScanner(this);

        LinearLayout bannerContainer = findViewById(R.id.banner_container);

        AdBannerLoader.
                load(this, bannerContainer, new AdRequestConfig());


        startScan();
    }

    public final void startScan()
    {
        // Old results are cleared and the back and filter buttons hidden while scanning;
        // showIdleState brings them back only once the scanner is no longer running.
        adapter.clear();
        backButton.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);

        progressLayout.setVisibility(View.VISIBLE);

        String[] scanPaths = DocPathProvider.getScanPaths(this);
        filter             = new FilterOptions();
        // Type 2 is the value FilterActivity uses for all media, range 0 is the full range, and
        // both millisecond bounds at 0 mean no date limit.
        filter.type        = 2;
        filter.range       = 0;
        filter.startMillis = 0;
        filter.endMillis   = 0;
        filter.recursive   = true;
        scanner.scan(scanPaths,filter, FileUtils.ScanType.SCAN_IMAGES);

        // Starts the background cycle, which keeps restarting itself while the scan runs.
        pulseBackground();
    }

    public final void pulseBackground() {
        // The animator sets "backgroundColor" through setBackgroundColor, and ArgbEvaluator blends
        // the four ARGB values in turn over 5000 ms.
        @SuppressLint("ObjectAnimatorBinding") ObjectAnimator anim = ObjectAnimator.ofObject(
                (View) findViewById(R.id.progressContainer),
                "backgroundColor",
                new ArgbEvaluator(),
                0xFF23B176, 0xFF0000FF, 0xFFFFA500, 0xFFFF0000
        );

        anim.addListener(new Animator.AnimatorListener()
        {

            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            // Each finished pass starts a new animator while the scan is running. After the scan
            // stops, the last pass ends and the background keeps the final colour.
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // keep cycling the colours while the scan runs
                if (scanner.isRunning())
                {
                    pulseBackground();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        anim.setDuration(5000);
        anim.start();
    }

    public final void applyFilterResult()
    {
        System.out.println(
                "ScanActivity.onClickFilter "
                        +
                        filter.recursive
                        + " " + filter.startMillis
                        + " " + filter.endMillis
        );

        // The type also picks the column count through 4 minus the type: images (0) get 4 columns,
        // videos (1) get 3, and all (2) get 2.
        setColumnCount(filter.type);

        // The adapter's list is replaced with the scanner's matches for the current filter, and
        // the count label is refreshed.
        ArrayList<MediaItem> items    = scanner.filterItems(filter);
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.applySpanCount(spanCount);
        updateCount();
    }


    @Override
    public final void onScanUpdated()
    {
        runOnUiThread(new ScreenUiTask(this, 3));
    }

    @Override
    public final void onItemFound(long totalSize, MediaItem item) {
        runOnUiThread(new androidx.core.content.res.ScanItemFoundTask(2, this, item));
    }

    @Override
    public final void onScanFinished()
    {

    }

    @Override
    public final void onFilterChanged(FilterOptions newFilter)
    {
        // Follows the same path as a filter returned from FilterActivity.
        filter = newFilter;
        applyFilterResult();
    }

    @Override
    public final void onItemClick(MediaItem item)
    {
        pendingImage = item;
        // The preview is told whether selection mode is on, and it echoes this back as
        // KEY_REMOVE_SELECTION so this screen can return to idle.
        boolean isSelectionEnabled = (scanStatusLayout.getVisibility()==View.VISIBLE);
        ImagePreview.startPreview(this, item.path, isSelectionEnabled);
        AdBannerLoader.show(this, false, new AdCloseListener());
    }



    public final void setColumnCount(int value)
    {
        columnSetting = value;
        GridLayoutManager layoutManager = (GridLayoutManager) resultsRecycler.getLayoutManager();
        if (layoutManager != null)
        {
            // Index 0 must hold the spacing decoration added in onCreate. It is swapped for one
            // built with the new column count so the gaps match.
            layoutManager.setSpanCount(4 - columnSetting);
            resultsRecycler.removeItemDecorationAt(0);
            resultsRecycler.addItemDecoration(new GridSpacingDecoration(spacing, layoutManager.getSpanCount()));
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateCount()
    {
        if (countText != null)
        {
            // The count is appended right after the file_count text with no separator, for example
            // that text followed by 12.
            String text = getString(R.string.file_count) + adapter.getItemCount();
            countText.setText(text);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
        {
            // 1011 is a preview result. 1021 carries a FilterOptions under "key_filter_data", the
            // key FilterActivity.applyFilter writes.
            if (requestCode == 1011)
            {
                if (data != null)
                {
                    // A deletion drops the previewed item from the scanner's results, while a
                    // recovery only sets the flag reported on back.
                    if ("action_deleted".equals(data.getStringExtra("key_action")))
                    {
                        selectedItems.clear();
                        selectedItems.add(pendingImage);
                        scanner.removeItems(selectedItems);
                    } else if ("action_restored".equals(data.getStringExtra("key_action")))
                    {
                        restoredFlag = true;
                    }
                    // Checked after either action, so a preview opened during selection mode ends
                    // that mode.
                    if (data.getBooleanExtra("KEY_REMOVE_SELECTION", false))
                    {
                        showIdleState();
                    }
                }
            } else if (requestCode == 1021 && data != null)
            {
                filter = (FilterOptions) data.getSerializableExtra("key_filter_data");
                // The filter is applied only when an options object came back.
                if (filter != null)
                {
                    applyFilterResult();
                }
            }

        }
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return false;
    }

    @Override
    public final void onSelectionCleared() {
        // The adapter unselects whatever is in the reused list, then the list is emptied and the
        // count redrawn.
        adapter.deselect(selectedItems);
        selectedItems.clear();
        updateCount();
    }

    @Override
    public final void onSelectionChanged(int count) {
        if (count > 0)
        {
            backButton.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
            scanStatusLayout.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.found_images_title, count));
        }else
        {
            showIdleState();
        }
    }

    @Override
    public final void onBackPressed()
    {
        if (restoredFlag)
        {
            setResult(RESULT_OK);
        }
        // The first back press leaves selection mode. With no selection, a running scan asks
        // before leaving, and otherwise the screen closes.
        boolean selectionMode = (scanStatusLayout.getVisibility() == View.VISIBLE);
        // if selection mode then back to idle
        if (selectionMode)
        {
            showIdleState();
        } else
        {// else if scan is running
            if (scanner.isRunning())
            {
                confirmDialog = new ConfirmDialog(this);
                confirmDialog.setup(
                        getString(R.string.message_stop_scan),
                        false,
                        new String[]{getString(R.string.yes_cancel_scan)},
                        R.string.yes, R.string.no,
                        new ScanStopConfirmListener(this)
                );
                // Showing a dialog on a destroyed activity's window fails, so the dialog is built
                // but shown only while the activity is alive.
                if (!isDestroyed())
                {
                    confirmDialog.show();
                }
            } else
            {
                super.onBackPressed();
            }
        }
    }

    public final void showIdleState() {

        // The back and filter buttons return only after the scan has ended; the other resets
        // always apply.
        if (!scanner.isRunning())
        {
            backButton.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);

        }
        scanStatusLayout.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        titleText.setText(R.string.project_selection_title);
        adapter.notifyEmpty();

    }

    @Override
    public final void onDeleteConfirmed(boolean confirmed)
    {

        if (confirmed)
        {
            // The adapter's selected items are deleted from storage, copied into the reused list,
            // and then removed from the scanner's results through it.
            ArrayList<MediaItem> items = adapter.getSelectedItems();
            ArrayList<File> files = new ArrayList<>();
            for (MediaItem item : items)
            {
                files.add(new File(item.path));
            }
            MediaFileOps.deleteFiles(this, files);
            selectedItems.clear();
            selectedItems.addAll(items);
            scanner.removeItems(selectedItems);
            showIdleState();

        }
    }

    @Override
    public final void onDestroy()
    {
        // stop the running scan thread
        Thread scanThread = scanner.scanThread;
        // interrupt only sets the thread's interrupt flag; the scan stops only if its loop checks
        // the flag or is waiting in an interruptible call. Clearing the field keeps a second pass
        // here from interrupting again.
        if (scanThread != null)
        {
            scanThread.interrupt();
            scanner.scanThread = null;
        }
        super.onDestroy();
    }

}
