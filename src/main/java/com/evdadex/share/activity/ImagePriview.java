/*
 * Shows one image file full screen, with its file name, an optional selection checkbox, and share
 * and delete controls. The file path and the display flags come from the launching intent.
 * onCreate reads the extras, decides which controls are visible, loads the file with Picasso and
 * wires the buttons. Delete goes through a confirmation dialog whose positive button is handled by
 * DeleteConfirmListener. Leaving by system back or the back button returns RESULT_OK with the
 * checkbox state and the path, so the caller can update its own selection.
 */
package com.evdadex.share.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.galrifen.phoneswitch.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;

import base.BaseActivity;
import common.CancelListener;
import common.DeleteConfirmListener;

public class ImagePriview extends BaseActivity {

    static SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    public ImageView shareButton;
    public ImageView deleteButton;
    public XuanImageView imageView;
    public String filePath;
    public ImageView backButton;
    public TextView fileNameView;
    public RelativeLayout controlsLayout;
    /**
     * When true the whole controls layout is hidden, so a caller can open the preview with no
     * share or delete buttons.
     */
    public boolean isVideoGallery = false;
    public CheckBox selectCheckBox;
    /**
     * Initial checkbox state supplied by the caller; the result in onBackPressed reads the live
     * checkbox instead of this field.
     */
    public boolean isSelected = false;

    @Override
    @SuppressLint("ResourceType")
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_priview);
        fileNameView = findViewById(R.id.tv_file_name);
        imageView = findViewById(R.id.image);
        controlsLayout = findViewById(R.id.controls_layout);
        deleteButton = findViewById(R.id.btn_file_delete);
        shareButton = findViewById(R.id.fl_text_share);
        LinearLayout checkBoxLayout = findViewById(R.id.file_select_chklayout);
        selectCheckBox = findViewById(R.id.file_select_chk);
        XuanImageView xuanImageView = new XuanImageView(this, null);
        xuanImageView.setImageResource(R.id.image);
        imageView.setDoubleTapScaleRunnableDelay(60000);
        Intent intent = getIntent();
        if (intent != null) {
            // The "fileuri" extra is used as a plain filesystem path: it goes straight into new
            // File here and again when sharing.
            filePath = intent.getStringExtra("fileuri");
            File file = new File(filePath);
            fileNameView.setText(file.getName());
            // Bundle.getBoolean returns false for a missing key. So a caller that sends none of
            // these extras gets an unchecked, hidden checkbox and visible controls.
            isSelected = intent.getExtras().getBoolean("isSelected");
            if(!intent.getExtras().getBoolean("isCheckBoxVisibility")){
                selectCheckBox.setVisibility(View.GONE);
            }
            if (isSelected) {
                selectCheckBox.setChecked(true);
            }
            isVideoGallery = intent.getExtras().getBoolean("boolean_videogallery");

        }

        if(isVideoGallery){
            controlsLayout.setVisibility(View.GONE);
        } else {
            controlsLayout.setVisibility(View.VISIBLE);
        }

        backButton = findViewById(R.id.back);

        // Listeners are attached only when a path arrived. Without one, the back button gets no
        // click handler, and system back still returns a result whose path is null.
        if (filePath != null) {
            Picasso.get().load(new File(filePath)).into(imageView);
            if (filePath != null) {
                Picasso.get().load(new File(filePath)).into(imageView);
            }
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // FileProvider turns the path into a content URI under this authority.
                    // getUriForFile throws IllegalArgumentException if the file is outside the
                    // paths configured for that provider.
                    Uri uri = FileProvider.getUriForFile(ImagePriview.this, "com.galrifen.phoneswitch.provider", new File(filePath));
                    StringBuilder sb = new StringBuilder();
                    sb.append("Download this cool app from ");
                    sb.append("https://play.google.com/store/apps/details?id=");
                    String shareText = sb.append(getPackageName()).toString();
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The read grant lets the app the user picks open the content URI without
                    // storage permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ImagePriview.this.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDeleteDialog(filePath);
                }
            });
        }
    }

    /**
     * Builds the yes/no confirmation. Yes hands this activity and the path to
     * DeleteConfirmListener, which carries out whatever follows confirmation; no goes to
     * CancelListener.
     */
    private void showDeleteDialog(String filePath) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources().getString(R.string.menu_delete));
        alertDialog.setMessage(getResources().getString(R.string.confirm_delete_file)).setPositiveButton(getResources().getString(R.string.yes), new DeleteConfirmListener(this, filePath)).setNegativeButton(getResources().getString(android.R.string.no), new CancelListener());
        alertDialog.create().show();
    }

    /**
     * Does not call super. It sets RESULT_OK with the keys "is_selected" and "file_selected",
     * which differ from the input keys, and then finishes itself.
     */
    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("is_selected", selectCheckBox.isChecked());
        intent.putExtra("file_selected", filePath);
        setResult(RESULT_OK, intent);
        finish();
    }
}
