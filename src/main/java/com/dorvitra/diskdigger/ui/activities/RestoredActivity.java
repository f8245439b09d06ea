/*
 * Lists files already placed in the restore folder in a two-column grid, with selection, restore
 * and delete actions wired to listeners. onCreate lists the folder once, turns each file into a
 * MediaItem with FileUtils.toMediaItem, adds the sizes into the RestoredLoader's totalSize, and
 * either fills the adapter or shows the empty state. Selection mode is marked only by
 * selectionLayout being visible, and the first back press leaves it. A preview that returns
 * "action_deleted" sends pendingItem to loader.removeItems and sets restoredAny, which makes back
 * report RESULT_OK.
 */
package com.dorvitra.diskdigger.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvitra.diskdigger.R;

import callbacks.ConfirmCallback;

import model.MediaItem;

import loaders.RestoredLoader;

import listeners.CancelSelectionClickListener;
import listeners.DeleteSelectedClickListener;
import listeners.RestoreClickListener;
import listeners.ToggleSelectionClickListener;

import adapters.RestoredAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import utils.FileUtils;
import utils.GridSpacingDecoration;

public class RestoredActivity
        extends   BaseActivity
        implements ConfirmCallback,
        RestoredAdapter.SelectionListener {

    public RecyclerView  recyclerView;
    public TextView      countText;
    public Button        restoreButton;
    public ImageButton   backButton,selectAllButton,cancelButton;
    public RestoredAdapter adapter;
    public RestoredLoader  loader;
    public LinearLayout    selectionLayout;
    /**
     * Set when a preview reports a deletion; onBackPressed then sets RESULT_OK for the caller.
     */
    public boolean         restoredAny;
    /**
     * Item handed to loader.removeItems when a preview under request 1011 returns
     * "action_deleted".
     */
    public MediaItem pendingItem;
    public int selectionMode = 0;

    /**
     * Reused list that is cleared before each use, so removeItems receives only the one pending
     * item.
     */
    public final ArrayList<MediaItem> pendingItems = new ArrayList<>();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restored);

        recyclerView      =  findViewById(R.id.recyclerView);
        countText         =  findViewById(R.id.imageCount);
        selectionLayout   =  findViewById(R.id.importPage);

        restoreButton     =  findViewById(R.id.importSelected);
        backButton        =  findViewById(R.id.selectButton);
        selectAllButton   =  findViewById(R.id.deleteButton);
        cancelButton      =  findViewById(R.id.rescanButton);


        backButton.setOnClickListener(new ToggleSelectionClickListener(this));
        restoreButton.setOnClickListener(new RestoreClickListener(this));
        selectAllButton.setOnClickListener(new DeleteSelectedClickListener(this));
        cancelButton.setOnClickListener(new CancelSelectionClickListener(this));


        setToolbarTitle(getString(R.string.restored_title));

        int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(
                new GridSpacingDecoration(spacing, layoutManager.getSpanCount())
        );
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RestoredAdapter(this, this);
        recyclerView.setAdapter(adapter);

        loader = new RestoredLoader(this);

        String restoredDir = FileUtils.getRestoreDir(this);
        File dir = new File(restoredDir);
        // A missing folder leaves the list empty, which leads to showEmptyState below.
        if (dir.exists())
        {
            File[] files = dir.listFiles();
            // listFiles returns null when the path is not a listable directory; requireNonNull
            // then throws NullPointerException instead of showing an empty list.
            Objects.requireNonNull(files);
            for (File file : files)
            {
                MediaItem item = FileUtils.toMediaItem(file);
                // The running total feeds the size part of the count label in updateCount.
                loader.totalSize += item.size;
                loader.items.add(item);
            }
        }
        RestoredActivity activity = (RestoredActivity) loader.context;
        ArrayList<MediaItem> items    = activity.loader.items;

        // With no files the empty view is shown; otherwise the adapter gets the items and the
        // label is filled in.
        if (items.size() == 0)
        {
            activity.showEmptyState();
        } else
        {
            activity.adapter.items.addAll(items);
            activity.adapter.notifyDataSetChanged();
            activity.updateCount(items.size());
        }
    }

    public final void showEmptyState()
    {
        // Clears the count label, shows the empty image and hides the rescanButton view, which is
        // also cancelButton.
        countText.setText("");
        findViewById(R.id.emptyImagestate).setVisibility(View.VISIBLE);
        findViewById(R.id.rescanButton).setVisibility(View.GONE);
    }

    public final void updateCount(long total)
    {
        if (countText != null)
        {
            // Built from the adapter's current count and loader.totalSize, for example 12 items
            // and 3.5 MB give the file_count text followed by "12 (3.5 MB)".
            String text =getString(R.string.file_count) +" "+ adapter.getItemCount() + " (" + android.text.format.Formatter.formatFileSize(this, loader.totalSize) + ")";
            countText.setText(text);
        }
    }



    public final void exitSelectionMode()
    {
        selectionLayout.setVisibility(View.GONE);
        toolbar.setTitle(R.string.restored_title);
        // If the list is empty there is nothing to unselect, so the empty state is shown instead.
        if (adapter.getItemCount() == 0)
        {
            showEmptyState();
        } else
        {
            // Resets the adapter's count and each item's selected flag, then redraws every cell.
            adapter.selectedCount = 0;
            for (MediaItem item : adapter.items)
            {
                item.selected = false;
            }
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public final void onBackPressed()
    {
        // The result is set first, so it holds whether this press leaves selection mode or closes
        // the screen.
        if (restoredAny)
        {
            setResult(RESULT_OK);
        }
        if (selectionLayout.getVisibility() == View.VISIBLE)
        {
            exitSelectionMode();
        } else
        {
            super.onBackPressed();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only preview results (request 1011) with RESULT_OK are handled.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 1011)
            {
                if (data != null)
                {
                    if ("action_deleted".equals(data.getStringExtra("key_action")))
                    {
                        restoredAny = true;
                        pendingItems.clear();
                        pendingItems.add(pendingItem);
                        loader.removeItems(pendingItems);
                    }
                    // Read separately from key_action, so a preview opened during selection mode
                    // ends that mode after any action.
                    if (data.getBooleanExtra("KEY_REMOVE_SELECTION", false))
                    {
                        exitSelectionMode();
                    }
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
        // Returns false whether or not home was pressed.
        return false;
    }


    @Override
    public final void onDestroy()
    {

        super.onDestroy();
    }
}
