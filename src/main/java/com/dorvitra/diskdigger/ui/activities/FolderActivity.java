/*
 * Shows the media items of one folder, named by the "folder_path" extra, in a four-column grid.
 * Items come from the shared FolderRepository.instance, which is created on first use. Item clicks
 * and selection changes reach the two callbacks below, which have empty bodies.
 */
package com.dorvitra.diskdigger.ui.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvitra.diskdigger.R;

import model.MediaItem;

import adapters.FolderAdapter;

import state.FolderRepository;

public class FolderActivity
        extends    BaseActivity
        implements FolderAdapter.FolderItemListener {
    public RecyclerView folderList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        folderList = findViewById(R.id.recyclerView);
        folderList.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        folderList.setLayoutManager(gridLayoutManager);
        // Creates the shared repository if it does not exist yet, so the load call below always
        // has an instance to use.
        if (FolderRepository.instance == null)
        {
            FolderRepository.instance = new FolderRepository();
        }
        setTitle(null);

        FolderAdapter folderAdapter = new FolderAdapter(this, this);
        // The items are added and announced before the adapter is attached, so the grid draws the
        // full list on its first layout.
        folderAdapter.items.addAll(FolderRepository.instance.load(getIntent().getStringExtra("folder_path")));

        folderAdapter.notifyDataSetChanged();
        folderList.setAdapter(folderAdapter);
    }

    @Override
    public final void onItemClick(MediaItem item)
    {

    }

    @Override
    public final void onSelectionChanged(int count)
    {

    }
}
