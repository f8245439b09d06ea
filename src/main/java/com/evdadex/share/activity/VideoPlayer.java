/*
 * Plays one video whose file path comes in the launching intent, shows its file name and capture
 * time, and offers share and delete actions before handing the selection state back to the caller.
 * Sharing pauses playback and copies the file into a dot-prefixed folder under Livideo on external
 * storage. While shareRequested is set, the copy's path is recorded in copiedPaths, and a
 * FileProvider URI for it is passed to a chooser. onResume clears shareRequested and restarts
 * playback, and onDestroy deletes the whole copy folder, so shared copies last only as long as the
 * activity.
 */
package com.evdadex.share.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.evdadex.share.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import base.BaseActivity;
import pa.DeleteCancelListener;
import pa.DeleteConfirmListener;
import pa.HiddenStoryScanListener;
import pa.StoryScanListener;

public class VideoPlayer extends BaseActivity {
    public FullscreenVideoLayout videoLayout;
    public Uri videoUri;
    public String timeDate;
    /**
     * The pattern gives an abbreviated month, day, year, two spaces, then 12-hour time with an
     * AM/PM marker.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    public LinearLayout shareLayout, deleteLayout;
    public TextView dateView;
    public File cacheFile, storyFile;
    /**
     * savePath ends up equal to the dot-prefixed storyPath from onCreate. Share copies are written
     * there, and onDestroy deletes it.
     */
    public String storyPath, savePath;
    public ArrayList<String> copiedPaths;
    public CheckBox selectedCheckBox;

    /**
     * Set by the share click and cleared in onResume. copyFile records target paths only while it
     * is true.
     */
    public boolean shareRequested = false;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The "video" extra is a plain file path. getPath on the parsed Uri later gives that path
        // back to copyRecursive and onBackPressed.
        videoUri = Uri.parse(intent.getStringExtra("video"));
        intent.getExtras().getBoolean("boolean_videogallery");

        copiedPaths = new ArrayList<>();

        timeDate = intent.getStringExtra("timedate");

        // A "0" value means there is no video. finish() only schedules the close, so the rest of
        // onCreate still runs.
        if (String.valueOf(videoUri).equalsIgnoreCase("0")){
            finish();
        }

        setContentView(R.layout.activity_video_screen);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Video Stroy");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        dateView = findViewById(R.id.date);

        ImageView back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        File videoFile=new File(intent.getStringExtra("video"));
        String fileName=videoFile.getName();

        TextView fileNameView = findViewById(R.id.text);
        fileNameView.setText(fileName);

        videoLayout = findViewById(R.id.videoview);
        SeekBar seekBar;
        FullscreenVideoLayout mfullsVideo = new FullscreenVideoLayout(VideoPlayer.this);
        mfullsVideo = null;

        seekBar = findViewById(R.id.seekBar);
        LinearLayout llVideo;
        // All view of Video Controler
        llVideo = findViewById(R.id.video_controller);
        ImageButton play = findViewById(R.id.btnPlay);
        ImageButton pause = findViewById(R.id.btnPause);
        TextView start = findViewById(R.id.txt_starttime);
        TextView end = findViewById(R.id.txt_endtime);

        shareLayout = findViewById(R.id.share);
        deleteLayout = findViewById(R.id.ll_delete);

        selectedCheckBox = findViewById(R.id.selected_checkBox);

        // Pre-checks the box from the caller's "isSelected" extra. Its state goes back as
        // "is_selected" in onBackPressed.
        if (intent.getExtras().getBoolean("isSelected")){
            selectedCheckBox.setChecked(true);
        }

        videoLayout.setActivity(VideoPlayer.this);

        File sdCard = Environment.getExternalStorageDirectory();
        File newFile = new File(sdCard, "/Livideo/");
        if (newFile.exists()) {
            storyFile = new File(newFile, "WhatsApp story livideo/");
            storyPath = storyFile.getAbsolutePath();
            storyFile.getParentFile().mkdirs();
            MediaScannerConnection.scanFile(this, new String[]{storyPath}, new String[]{"video/mp4"}, new StoryScanListener(this));
        } else {
            newFile.mkdir();
            storyFile = new File(newFile, "WhatsApp story livideo/");
            storyPath = storyFile.getAbsolutePath();
            System.out.println("my file saved path " + storyPath);
            MediaScannerConnection.scanFile(this, new String[]{storyPath}, new String[]{"video/mp4"}, new StoryScanListener(this));
        }

        // This second pass builds the dot-prefixed folder path and overwrites storyFile and
        // storyPath from the first pass, so savePath takes the dot-prefixed path.
        File sdCard1 = Environment.getExternalStorageDirectory();
        File newFile1 = new File(sdCard1, "/Livideo/");
        if (newFile1.exists()) {
            storyFile = new File(newFile1, ".WhatsApp story livideo/");
            storyPath = storyFile.getAbsolutePath();
            storyFile.getParentFile().mkdirs();
            MediaScannerConnection.scanFile(this, new String[]{storyPath}, new String[]{"video/mp4"}, new HiddenStoryScanListener(this));
        } else {
            newFile1.mkdir();
            storyFile = new File(newFile1, ".WhatsApp story livideo/");
            storyPath = storyFile.getAbsolutePath();
            System.out.println("my file saved path " + storyPath);
            MediaScannerConnection.scanFile(this, new String[]{storyPath}, new String[]{"video/mp4"}, new HiddenStoryScanListener(this));
        }

        // Only Livideo itself is created above. The copy folder is made later by copyFile's mkdirs
        // on the first share.
        savePath = storyPath;

        // If setVideoURI throws, the error is only logged and the layout is left without a source.
        videoLayout.reset();
        try {
            Log.d("VideoActivity", "Test onUriPlayingMode.." + videoUri);
            videoLayout.setVideoURI(videoUri);
            videoLayout.setShouldAutoplay(true);

        } catch (IOException e) {
            Log.d("VideoActivity", "Hello onCreate catch " + e.getMessage());
            e.printStackTrace();
        }


        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareRequested = true;

                videoLayout.pause();
                // The copy keeps the source's name, so sharing the same video twice overwrites one
                // file in savePath.
                if (VideoPlayer.this.videoUri != null && savePath != null) {
                    copyRecursive(VideoPlayer.this.videoUri.getPath(), savePath);

                    // copyRecursive empties the list when a copy fails, so an empty list shares
                    // nothing. For a single file, entry 0 is the copied target's path.
                    if (copiedPaths != null && !copiedPaths.isEmpty()) {
                        Log.d("VideoActivity", "Hello onClick  " + copiedPaths.size());

                        Uri shareUri = FileProvider.getUriForFile(VideoPlayer.this, "com.galrifen.phoneswitch.provider", new File(copiedPaths.get(0)));
                        sendIntent(shareUri);
                    }
                }
            }
        });


        if (timeDate != null){
            // A millisecond timestamp; a non-numeric extra throws NumberFormatException.
            long time = Long.parseLong(timeDate);
            dateView.setText(dateFormat.format(time));
        }

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my uri is here delete " + VideoPlayer.this.videoUri);
                videoLayout.pause();
                alertDialog();
            }
        });
    }


    /**
     * Children are deleted depth-first before their directory. The result is true only when every
     * delete succeeded, and false for a null or missing path.
     */
    public static boolean deleteRecursive(File f) {
        System.out.println("");
        boolean flag = true;
        if (f != null && f.exists()) {
            if (f.isDirectory()) {
                for (File f2 : f.listFiles()) {
                    flag &= deleteRecursive(f2);
                }

                flag &= f.delete();
            } else if (f.isFile()) {
                flag &= f.delete();
            }
            return flag;
        }
        return false;
    }

    /**
     * The Yes and No actions are handled by the listener objects, which receive this activity.
     */
    private void alertDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VideoPlayer.this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.hello));
        alertDialogBuilder
                .setMessage(getResources().getString(R.string.message_delete_all_file))
                .setPositiveButton(getResources().getString(R.string.yes), new DeleteConfirmListener(VideoPlayer.this))
                .setNegativeButton(getResources().getString(android.R.string.no), new DeleteCancelListener(VideoPlayer.this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();//showing dialog
    }

    /**
     * The second setType replaces text/plain, so the chooser lists video handlers while EXTRA_TEXT
     * still carries text built from the package name. The read grant lets the receiving app open
     * the FileProvider URI.
     */
    private void sendIntent(Uri shareUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "Download this cool app from https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setType("video/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    /**
     * Copies sourcePath into targetDir under the same name, recursing for directories. Any exception is logged
     * and empties copiedPaths, so the caller shares nothing after a failed copy.
     */
    public final void copyRecursive(String sourcePath, String targetDir) {

        try {
            File file = new File(sourcePath);
            File file2 = new File(targetDir, file.getName());
            // A directory is mirrored: each child is copied into a same-named subfolder of
            // targetDir, and the return skips the single-file copy below.
            if (file.isDirectory()) {
                for (String childName : file.list()) {
                    String path2 = new File(file, childName).getPath();
                    String path3 = file2.getPath();
                    copyRecursive(path2, path3);
                    System.out.println("my video dir if " + path2 + " " + path3);
                }
                return;
            }
            copyFile(file, file2);
            System.out.println("my video dir else " + file.getPath() + " " + file2.getPath());
        } catch (Exception exception) {
            System.out.println("qsdafqhakj " + exception);
            exception.printStackTrace();
            copiedPaths.clear();
        }
    }


    public final void copyFile(File file, File file2) throws IOException {
        if (!file2.getParentFile().exists()) {
            file2.getParentFile().mkdirs();
        }
        FileChannel fileChannel = null;
        System.out.println("MY LOG CHECK 01");

        // The path is recorded before any bytes move, so if the copy fails it stays listed until
        // copyRecursive's catch clears the list.
        if (shareRequested)
            copiedPaths.add(file2.getPath());

        if (file2.exists()) {
            System.out.println("MY LOG CHECK override");
        } else {
            file2.createNewFile();
            System.out.println("MY LOG CHECK 02 ggfahsdgfahj " + file2.getPath());
            // A newly created target adds its path a second time. Entry 0 is still that same
            // target path.
            if (shareRequested)
                copiedPaths.add(file2.getPath());
        }
        System.out.println("MY LOG CHECK 03");
        // FileOutputStream truncates an existing target, so an earlier copy is replaced.
        // transferFrom writes up to channel.size() bytes starting at target position 0.
        FileChannel channel = new FileInputStream(file).getChannel();
        try {
            fileChannel = new FileOutputStream(file2).getChannel();
            fileChannel.transferFrom(channel, 0, channel.size());
        } finally {
            channel.close();
            System.out.println("MY LOG CHECK 04");
            if (fileChannel != null) {
                System.out.println("MY LOG CHECK 05");
                fileChannel.close();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        System.out.println("on pause");

    }

    /**
     * Returning from the share chooser ends here, so a later copy is not recorded unless share is
     * clicked again. start() also runs on the first resume after onCreate.
     */
    @Override
    public final void onResume() {
        super.onResume();
        shareRequested = false;
        System.out.println("on resume");
        System.out.println("on resume my uri is here delete " + videoUri);
        videoLayout.start();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        System.out.println("on restart");

    }

    /**
     * Deletes the whole save folder, including every shared copy, when the activity is destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (savePath != null) {
            deleteRecursive(new File(savePath));
            Log.d("VideoActivity", "Hello onDestroy copy path " + copiedPaths.size());
        }

        copiedPaths.clear();
        Log.d("VideoActivity", "Hello onDestroy  " + copiedPaths.size());
    }

    /**
     * The caller gets the checkbox state and the video's file path as the result, instead of the
     * default back behaviour.
     */
    @Override
    public final void onBackPressed() {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("is_selected",selectedCheckBox.isChecked());
        returnIntent.putExtra("file_selected",videoUri.getPath());
        setResult(RESULT_OK,returnIntent);
        finish();
    }
}
