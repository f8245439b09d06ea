/*
 * Runs a document scan and shows the hits in a grid. Scanner callbacks are posted to the UI
 * thread, where they update the adapter, the counts and which of the empty or result views is
 * visible. Scanning starts from onCreate, and a colour animation loops on the progress layout
 * until the scanner stops. Filter and preview screens report back through onActivityResult. Back
 * steps from results to the empty state, or asks for confirmation while a scan is running.
 */
package com.dorvitra.diskdigger.ui.activities;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.ScanCallback;

import aa.AdCloseListener;
import com.galrifen.phoneswitch.R;

import model.FilterOptions;
import model.MediaItem;

import loaders.DocScanner;

import fb.BackClickListener;
import fb.DeleteClickListener2;
import fb.ExitDialogListener;
import fb.FilterClickListener;
import fb.ItemUpdateTask;
import fb.SelectAllClickListener;
import fb.SortClickListener;
import fb.ToggleClickListener;

import adapters.FolderAdapter;

import dialogs.ConfirmDialog;

import java.util.ArrayList;

import utils.DocPathProvider;
import utils.FileUtils;
import utils.GridSpacingDecoration;

import ads.AdBannerLoader;

public class ScanDocActivity extends BaseActivity implements ScanCallback,
    FolderAdapter.FolderItemListener {

  public static final int DEFAULT_INDEX = 0;
  private static final int REQUEST_FILTER = 1021;
  /**
   * Items a delete acts on; onActivityResult fills it with the previewed item, and onItemsRemoved
   * removes these from the adapter and then empties it.
   */
  public final ArrayList<MediaItem> selectedList = new ArrayList<>();
  public RecyclerView recyclerView;
  public FolderAdapter adapter;
  public DocScanner scanner;
  public TextView statusText;
  public TextView sizeText;
  public ImageButton menuButton;
  public RelativeLayout scanProgressLayout;
  public LinearLayout resultLayout;
  public ImageButton selectButton;
  public ImageButton scanButton;
  public Button startButton;
  public ImageButton sortButton;
  public ImageButton filterButton;
  /**
   * Item last opened in preview, kept so a delete reported by the preview result knows which item
   * to remove.
   */
  public MediaItem selectedItem;
  /**
   * Set once a preview reports a restore, so onBackPressed returns RESULT_OK to the caller.
   */
  public boolean resultsChanged;
  public ConfirmDialog dialog;
  /**
   * Passed to adapter.refresh after a filter is applied; nothing in this class changes it from 0.
   */
  public int position = 0;
  /**
   * Stored as the filter's layout value, not as a column count: the grid shows 4 - spanCount
   * columns.
   */
  public int spanCount = 2;
  /**
   * Null until the filter screen returns one, so the first scan from onCreate starts with a null
   * filter.
   */
  public FilterOptions filter;

  @Override
  public void onFileFound(long processedSize, MediaItem item) {
    // The found item and running size are handed to a task on the UI thread, because views may
    // only be touched there.
    runOnUiThread(new ItemUpdateTask(this, item, processedSize));

  }

  @Override
  public void previewItem(MediaItem item) {
    selectedItem = item;
    // The flag tells the preview whether the result list is currently on screen.
    ImagePreview.startPreview(this, item.path, resultLayout.getVisibility() == View.VISIBLE);

    AdBannerLoader.load(this,false,new AdCloseListener());
  }

  @Override
  public void updateCount(int imagesCount) {
    // A count of zero or less switches to the empty state instead of showing results.
    if (imagesCount > 0) {
      scanButton.setVisibility(View.GONE);
      resultLayout.setVisibility(View.VISIBLE);
      selectButton.setVisibility(View.VISIBLE);
      statusText.setText(getString(R.string.doc_found_count, imagesCount));
    } else {
      showEmptyState();
    }
  }

  @Override
  public void onScanStarted() {

  }

  /**
   * Fades the progress layout through four colours over 5000 ms. When the fade ends, it starts a
   * new one only if the scanner still reports scanning, so the loop stops after the first pass
   * that ends with the scan done.
   */
  public void animateBackground() {
    ObjectAnimator colorFade = ObjectAnimator.ofObject((View) findViewById(R.id.scan_progress_layout),
        "backgroundColor", new ArgbEvaluator(),
        0xff23b176,
        0xff0000ff,
        0xffffa500,
        0xffff0000);
    colorFade.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      // Keeps cycling the colours while the scan is running
      @Override
      public void onAnimationEnd(Animator animation) {
        if (scanner.isScanning()) {
          animateBackground();
        }
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
    colorFade.setDuration(5000);
    colorFade.start();
  }

  public void showEmptyState() {
    // The scan button comes back only when no scan is running, so a new scan can't be started over
    // a running one.
    if (!scanner.isScanning()) {
      scanButton.setVisibility(View.VISIBLE);
    }
    resultLayout.setVisibility(View.GONE);
    selectButton.setVisibility(View.GONE);
    statusText.setText(R.string.doc_scan_title);
    adapter.clearSelection();
  }

  public void startScan() {
    // Old results are cleared before the views switch to progress, so a rescan doesn't mix with
    // earlier hits.
    adapter.clearItems();
    scanButton.setVisibility(View.GONE);
    scanProgressLayout.setVisibility(View.VISIBLE);
    String[] paths = DocPathProvider.getPaths(this);
    scanner.start(paths, filter, FileUtils.ScanType.SCAN_DOC);
    // Started after scanner.start, so the first fade's end check sees the scan as running and the
    // loop continues.
    animateBackground();
  }

  public void applySpanCount(int spanCount) {
    this.spanCount = spanCount;
    GridLayoutManager layoutManager =
        (GridLayoutManager) recyclerView.getLayoutManager();
    if (layoutManager != null) {
      // Columns are 4 minus the stored value: a value of 1 gives 3 columns and a value of 2 gives
      // 2 columns.
      layoutManager.setSpanCount(4 - this.spanCount);
      // The decoration at index 0 is the one added in onCreate; replacing it keeps a single
      // spacing decoration sized for the new column count instead of stacking them.
      recyclerView.removeItemDecorationAt(0);
      recyclerView.addItemDecoration(
          new GridSpacingDecoration(itemSpacing, layoutManager.getSpanCount()));
    }
  }

  public void updateSizeText(long size) {
    // sizeText is null-checked before use; the text combines the adapter's item count with the
    // formatted byte total.
    if (sizeText != null) {
      sizeText.setText(getString(R.string.doc_count_size, adapter.getItemCount(),
          Formatter.formatFileSize(this, size)));
    }
  }

  @Override
  public void onItemsRemoved() {
    adapter.removeItems(selectedList);
    selectedList.clear();
    updateSizeText(scanner.totalSize);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // Request 1011 is handled as a preview result and REQUEST_FILTER as a filter result; other
      // codes and non-OK results are ignored.
      if (requestCode == 1011) {
        if (data != null) {
          String action = data.getStringExtra("key_action");
          if ("action_deleted".equals(action)) {
            selectedList.clear();
            selectedList.add(selectedItem);
            // Deletion goes through the scanner with a one-item list, replacing any earlier
            // selection.
            scanner.deleteItems(selectedList);

          } else if ("action_restored".equals(action)) {
            resultsChanged = true;
          }

          if (data.getBooleanExtra("KEY_REMOVE_SELECTION", false)) {
            showEmptyState();
          }
        }
      } else if (requestCode == REQUEST_FILTER) {
        if (data != null) {
          filter = (FilterOptions) data.getSerializableExtra("key_filter_data");
          if (filter != null) {
            System.out.println(
                "ScanDocActivity.onClickFilter " + filter.sortOption + " " + filter.dateOption
                    + " " + filter.sizeOption);
            // Layout mode is applied before the adapter's items are replaced, so the new grid
            // shape and the filtered list take effect together.
            applySpanCount(filter.layoutMode);
            ArrayList filtered = scanner.applyFilter(filter);
            adapter.items.clear();
            adapter.items.addAll(filtered);
            adapter.refresh(position);
            updateSizeText(scanner.totalSize);
          }
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    if (resultsChanged) {
      // The result is set before any branch, so it holds whether back closes the screen or only
      // leaves the results.
      setResult(Activity.RESULT_OK);
    }
    // With results showing, back only returns to the empty state and the activity stays open.
    if (resultLayout.getVisibility() == View.VISIBLE) {
      showEmptyState();
    } else {
      if (scanner.isScanning()) {
        dialog = new ConfirmDialog(this);
        dialog.setup(getString(R.string.doc_stop_scan), false,
            new String[]{getString(R.string.doc_stop_scan_note)}, R.string.yes, R.string.no,
            new ExitDialogListener(this));
        // The isDestroyed check keeps the dialog from being shown on an activity that is already
        // torn down.
        if (!isDestroyed()) dialog.show();
      } else {
        super.onBackPressed();
      }

    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scan_doc);
    recyclerView = findViewById(R.id.recycler_view);
    statusText = findViewById(R.id.status_text);
    TextView title = findViewById(R.id.tv_title);
    sizeText = findViewById(R.id.size_text);
    menuButton = findViewById(R.id.menu_button);
    scanProgressLayout = findViewById(R.id.scan_progress_layout);
    resultLayout = findViewById(R.id.result_layout);
    selectButton = findViewById(R.id.select_button);
    scanButton = findViewById(R.id.scan_button);
    startButton = findViewById(R.id.start_button);
    sortButton = findViewById(R.id.sort_button);
    filterButton = findViewById(R.id.filter_button);

    startButton.setOnClickListener(new DeleteClickListener2(this));
    sortButton.setOnClickListener(new FilterClickListener(this));
    filterButton.setOnClickListener(new SortClickListener(this));
    selectButton.setOnClickListener(new BackClickListener(this));
    menuButton.setOnClickListener(new ToggleClickListener(this));
    scanButton.setOnClickListener(new SelectAllClickListener(this));
    setToolbarTitle(getString(R.string.doc_scan_title));
    statusText.setText(R.string.doc_scan_title);

    // The grid starts with one column and a single spacing decoration, which applySpanCount later
    // replaces at index 0.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
    recyclerView.addItemDecoration(new GridSpacingDecoration(itemSpacing, 1));
    recyclerView.setLayoutManager(layoutManager);
    adapter = new FolderAdapter(this, this);
    recyclerView.setAdapter(adapter);
    scanner = new DocScanner(this);
    startScan();

  }

  @Override
  public void onDestroy() {
    // The scan thread is interrupted and cleared before the activity goes away, so a running scan
    // is asked to stop.
    Thread scanThread = scanner.scanThread;
    if (scanThread != null) {
      scanThread.interrupt();
      scanner.scanThread = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The toolbar's up arrow goes through onBackPressed, so it gets the same confirm and results
      // handling; the method still returns false in every case.
      onBackPressed();
    }
    return false;
  }

  @Override
  public void onScanFinished() {
    // Finish handling runs on the UI thread, as scanner callbacks need it for any view change.
    runOnUiThread(new androidx.room.DocScanFinishedTask(this, 1));
  }
}
