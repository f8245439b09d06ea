/*
 * Runs the sending side of a file transfer. It gathers the files to send from a share intent, a
 * saved paused transfer, or a "files_list"/"url" extra, and hands them to
 * TransferManager.instance. It scans for receivers through a TransferTask and its ScanTask, and
 * shows each result on the radar. A tapped device either opens a hotspot ScanFragment or gets a
 * LIST_TRANSFER bundle over the connected task. TransferManager.currentActivity, the shared
 * selection and fileList link this screen to the transfer code. onCreate must bind every view
 * before checkPermissionAndScan runs, because startRadarScan, onStart and onDeviceClicked read
 * progressLayout and radarView without null checks.
 */
package com.evdadex.share.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TransferRole;
import com.evdadex.share.connection.ClientScanResult;
import com.evdadex.share.models.FileData;
import com.evdadex.share.models.PauseData;
import com.evdadex.share.views.RadarScanView;
import com.evdadex.share.views.RandomTextView;
import com.galrifen.phoneswitch.R;
import com.galrifen.phoneswitch.singlesharing.ui.activities.HomeFlowKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import base.BaseActivity;
import helpers.SendPermissionHelper;
import pa.ExitConfirmListener;
import pa.RippleClickListener;
import pa.ShareClickListener;
import pa.StopClickListener;
import pa.TransferObserver;
import pa.InterruptReceiver;

import sa.ScanFragment;
import sa.RetryListener;
import sa.OkListener;

import ta.ActivityCallback;
import ta.DialogListener;
import ta.ScanCallback;

import ya.ConnectionState;
import utils.FileUtils;
import ya.PauseDataStore;
import ya.UserPrefs;

import xa.TransferTask;

import oa.TransferManager;

import ads.AdBannerLoader;
import ads.BannerAdCallback;
import ads.InterstitialAdCallback;

import y7.ScanResult;

/**
 * Implements ScanCallback and ActivityCallback, and is also the permission callback that
 * checkPermissionAndScan registers. While progressLayout is visible, a transfer is on screen, and
 * scanning, rescanning and device clicks are held back.
 */
public class SenderDeviceActivity extends BaseActivity implements ScanCallback, ActivityCallback {
    public static final int NO_STATE = 0;
    /**
     * onResume clears this flag and starts one new permission check and scan; it is not set to
     * true anywhere in this class.
     */
    public boolean   resumePending   = false;
    /**
     * Read from the "webshare" extra. When it is true, neither permission path starts the radar
     * scan.
     */
    public boolean webShare = false;
    public boolean pendingFlag;
    public Vibrator vibrator;
    public ScanFragment scanFragment;
    public RandomTextView randomText;
    public RadarScanView radarView;
    /**
     * Turned back on in every onCreate; it gates the short buzz that addScanResult gives for each
     * device.
     */
    public boolean vibrateEnabled = true;
    public RelativeLayout contentLayout;
    public RelativeLayout progressLayout;
    public TextView stopButton;
    public TextView statusText;
    public TextView subStatusText;
    public TextView nameText;
    public TextView shareButton;
    public AlertDialog dialog;
    public InterruptReceiver interruptReceiver;
    /**
     * Created the first time startRadarScan runs and reused after that. onDestroy and the rescan
     * menu item detach its listener, mark it released and release it.
     */
    public TransferTask transferTask;
    /**
     * Set from the clicked result's deviceName only after the list bundle is sent. A cancel from
     * confirmExit passes it to onTransferCancelled.
     */
    public String remoteAddress;
    public String remoteKey;
    /**
     * Filled only when resuming a paused transfer, and then shared as TransferManager.files.
     * confirmExit reads the total size from its first entry.
     */
    public final ArrayList<FileData> fileList = new ArrayList<>();

    /**
     * A "file" scheme gives its path directly. For any other scheme, only the "_data" column of
     * the first resolver row is read, e.g. a media content Uri whose row holds "/sdcard/a.jpg"
     * gives that File. A null cursor, a missing column (the exception is printed), no row or an
     * empty path all give null. The result may still not exist, so callers check exists().
     */
    public static File getFileFromUri(Context context, Uri uri) {
        File file = null;
        if ("file".equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            String path = null;
            if (cursor.moveToNext()) {
                try {
                    path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            if (!TextUtils.isEmpty(path)) {
                file = new File(path);
            }
        }
        return file;
    }

    /**
     * Files shared from another app become the selection, counted in the free tier's window as
     * the home's transfers are (none when no file resolved, as the home counts no empty
     * selection); with its quota used up the screen closes instead. Only a first creation selects
     * and counts them: a re-created screen keeps the selection it has.
     */
    private void selectShared(ArrayList<File> files) {
        if (!files.isEmpty()) {
            if (!HomeFlowKt.checkTransferQuota(this)) {
                finish();
                return;
            }
            HomeFlowKt.countTransfer(files);
        }
        TransferManager.instance.select(SendPermissionHelper.filesOf(files));
    }

    @Override
    public final void closeActivity() {
        finish();
    }

    public final void confirmExit() {
        // A plain exit prompt is shown when no transfer is on screen or the task is not connected.
        // Otherwise the prompt cancels the running transfer.
        if (progressLayout == null || progressLayout.getVisibility() != View.VISIBLE || !transferTask.isConnected()) {
            showConfirmDialog(R.string.title_exit, R.string.yes, R.string.no, new ExitConfirmListener(this));
        }
        else {
            showConfirmDialog(R.string.title_cancel_transfer, R.string.yes, android.R.string.no, new DialogListener() {
                @Override
                public void onCancel() {}

                @Override
                public void onConfirm() {
                    // The peer is told first, by a TYPE of FILE_TRANSFER_CANCELED with
                    // SENDER_CANCEL set. Then the cancel is recorded locally with this screen as
                    // currentActivity, and the screen closes last.
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "FILE_TRANSFER_CANCELED");
                    bundle.putBoolean("SENDER_CANCEL", true);
                    transferTask.sendBundle(bundle);
                    TransferManager.currentActivity = SenderDeviceActivity.this;
                    TransferManager.instance.onTransferCancelled(SenderDeviceActivity.this, remoteAddress, TransferRole.current, true, fileList.get(0).getTotalFileSize());
                    finish();
                }
            });
        }
    }

    public final void checkPermissionAndScan() {
        // On Marshmallow and later, this screen becomes the permission callback and the scan waits
        // for onPermissionsGranted, which applies the same webShare check. Older releases have
        // install-time permissions, so scanning starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCallback = this;
            requestRequiredPermissions();
        } else if (!webShare) {
            startRadarScan();
        }
    }

    public final void startRadarScan() {
        // Never scans while a transfer is shown; this guards against onStart, onResume and rescan
        // calls during sending.
        if(progressLayout.getVisibility()== View.VISIBLE) return;
        /*
         * File transfer task start from here first step
         * */
        if (transferTask == null) {
            transferTask = new TransferTask(this, this);
        }
        // The released flag was set by onDestroy or by rescan, so it is cleared before prepare()
        // reuses the same task.
        transferTask.released = false;
        transferTask.prepare();

        // THREAD_POOL_EXECUTOR runs the scan in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        new TransferTask.ScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,transferTask);
        // The radar animation is restarted by posting scanRunnable only when it was paused, and
        // the flag is then cleared. onStart repeats the same two steps.
        if (radarView.paused) {
            radarView.handler.post(radarView.scanRunnable);
        }
        radarView.paused = false;
    }


    public final void dismissScanFragment() {
        // Any failure from dismiss is printed and swallowed. The field is still cleared, so
        // onConnectionStateChanged and onActivityResult then treat the fragment as gone.
        try {
            if (scanFragment != null) scanFragment.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        scanFragment = null;
    }

    public final void showErrorAndFinish() {
        // Both buttons close the screen; this is the outcome for any share intent or resumed
        // transfer that gives nothing usable to send.
        showMessageDialog(R.string.error, R.string.selected_file_not_accessible, new DialogListener() {
            @Override
            public void onConfirm() {
                SenderDeviceActivity.this.finish();
            }

            @Override
            public void onCancel() {
                SenderDeviceActivity.this.finish();
            }
        });
    }

    public final void onDeviceClicked(ClientScanResult clientScanResult){
        /*
         * File transfer task start from here second step
         * */
        Log.e("SenderDeviceActivity","Hello Error in onClickDevice ");
        // The progress dialog is dismissed before the transfer check, so it also closes when the
        // click is then ignored.
        dismissProgress();
        if(progressLayout.getVisibility()== View.VISIBLE) {
            return;
        }
        // A gateway result opens the hotspot ScanFragment and passes the device name as "param1".
        // Any other result needs an IP address and a connected task.
        if (clientScanResult.isGateway) {

            String remoteHost = clientScanResult.deviceName;
            ScanFragment fragment = new ScanFragment();
            Bundle arguments = new Bundle();
            arguments.putString("param1", remoteHost);
            fragment.setArguments(arguments);
            scanFragment = fragment;
            scanFragment.show(getSupportFragmentManager(), ScanFragment.class.getName());
        } else {
            Log.e("SenderDeviceActivity", "Hello Error in onClickDevice getIpAddr = " + clientScanResult.ipAddress);
            if(clientScanResult.ipAddress != null) {
                Log.e("SenderDeviceActivity", "Hello Error in onClickDevice isConnected = " + transferTask.isConnected());
                if (transferTask.isConnected()) {
                    // The selection is written to a list file that is sent as FILE_PATH under the
                    // user's name. If the file cannot be made, the click does nothing and
                    // remoteAddress and remoteKey stay unchanged.
                    File listFile = FileUtils.createTransferListFile(fileList);
                    if(listFile == null)return;
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "LIST_TRANSFER");
                    bundle.putString("name", nameText.getText().toString());
                    bundle.putSerializable("FILE_PATH", listFile);
                    transferTask.sendBundle(bundle);
                    remoteAddress = clientScanResult.deviceName;
                    remoteKey = clientScanResult.hostname;
                    showToast("Sharing Started");
                } else {
                    showToast(getResources().getString(R.string.unable_to_connect));
                }
            }
        }
    }

    /**
     * Connection changes matter here only while a ScanFragment is open. Other states, or no
     * fragment, just dismiss the progress dialog.
     */
    public final void onConnectionStateChanged(ConnectionState connectionState) {
        dismissProgress();
        Log.d("SenderDeviceActivity", "Hello dismissScanOreoFragment "+connectionState);
        if (scanFragment != null) {
            switch (connectionState) {
                case CONNECTED:
                    dismissScanFragment();
                    return;
                case DISCONNECTED:
                    ScanFragment scanFragment2 = this.scanFragment;
                    // At most one disconnect dialog is shown, and it replaces any open "Unable to
                    // connect" dialog. The Receiver-Paused broadcast with Transfer_Cancel set to
                    // Device_Disconnected is still sent on every disconnect.
                    if (scanFragment2.disconnectDialog == null) {
                        Dialog unableDialog = scanFragment2.unableDialog;
                        if (unableDialog != null) {
                            unableDialog.dismiss();
                        }
                        scanFragment2.disconnectDialog = scanFragment2.activity.showAlertDialog("Device got disconnected", "Ok", new OkListener(scanFragment2));
                    }
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Receiver-Paused").putExtra("Transfer_Cancel", "Device_Disconnected"));
                    return;
                case UNABLE_TO_CONNECT:
                    ScanFragment scanFragment4 = this.scanFragment;
                    // While an "Unable to connect" dialog is up, repeated failures add no new
                    // dialog; its Retry listener belongs to the fragment.
                    if (scanFragment4.unableDialog != null) {
                        return;
                    }
                    scanFragment4.unableDialog = scanFragment4.activity.showAlertDialog("Unable to connect", "Retry", new RetryListener(scanFragment4));
                    return;
            }
        }
    }

    /*
     *
     * Update Card Ui
     *
     * */
    public final void addScanResult(ClientScanResult clientScanResult) {
        if (clientScanResult != null) {
            // The text view is kept as tall as the radar each time, so results are laid out over
            // the radar's area.
            randomText.setHeight(radarView.getHeight());
            // Shows at most 10 distinct devices
            if (randomText.scanResults.size() < 10 && !randomText.scanResults.contains(clientScanResult)) {
                randomText.scanResults.add(clientScanResult);
            }
            randomText.refreshViews();
            // The vibrator service is fetched on first use and kept in the field.
            if (vibrator == null) {
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            }
            if (vibrateEnabled) {
                // API 26 and later take a 100 ms one-shot VibrationEffect; older releases use the
                // millisecond overload, 100 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(100);
                }
            }
        } else {
            randomText.scanResults.clear();
            randomText.refreshViews();
        }
    }

    @Override
    public final void onPermissionsGranted() {
        if (!webShare) {
            startRadarScan();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("SenderDeviceActivity", "Error in onActivityResult");
        ScanFragment scanFragment2 = scanFragment;
        if (scanFragment2 != null) {
            Log.e("ScanOreoHotSpotFragment", "Error in onActivityResult");
            ScanResult scanResult = null;
            if (requestCode == ScanFragment.REQUEST_SCAN) {
                if (resultCode == RESULT_OK) {
                    String contents = intent.getStringExtra("SCAN_RESULT");
                    String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
                    byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
                    // Integer.MIN_VALUE stands for an absent orientation extra and becomes null.
                    int orientationExtra = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
                    Integer orientation = orientationExtra == Integer.MIN_VALUE ? null : Integer.valueOf(orientationExtra);
                    String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
                    String imagePath = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                    scanResult = new ScanResult(contents, formatName, rawBytes, orientation, errorCorrectionLevel, imagePath,
                            intent);
                } else {
                    // A cancelled or failed scan gives a result with null contents, so no
                    // connection is tried and no toast is shown.
                    scanResult = new ScanResult(null, null, null, null, null, null, intent);
                }
            }
            if (scanResult != null) {
                String contents = scanResult.contents;
                if (contents != null) {
                    // Expected format "ssid:password"; the password may hold colons itself
                    String[] parts = contents.split(":", 2);
                    // "name:" gives an empty password and the error toast, while "name:p:w" connects
                    // with "name" and "p:w".
                    if (parts.length > 1 && !parts[1].isEmpty()) {
                        scanFragment2.connectToHotspot(parts[0], parts[1]);
                    } else {
                        scanFragment2.activity.showToast("Error in hotspot");
                    }
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        Log.e("SenderDeviceActivity", "Hello Error in onBackPressed");
        confirmExit();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reset on each creation, so a re-created screen buzzes for results again.
        vibrateEnabled = true;
        setContentView(R.layout.activity_sender_device);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        pendingFlag = false;
        if (getIntent() != null) {
            ArrayList arrayList2 = (ArrayList) getIntent().getSerializableExtra("files");
        }
        // This screen is registered with TransferManager before any selection is made from the
        // intent.
        TransferManager.currentActivity = this;
        if (getIntent() != null) {
            webShare = getIntent().getBooleanExtra("webshare", false);
        }
        ArrayList<File> selectedItems = new ArrayList<>();
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        String scheme = intent.getScheme();
        // A single shared stream must resolve to an existing file, or the error dialog closes the
        // screen. The bundle check leaves a re-created screen's selection alone.
        if ("android.intent.action.SEND".equals(action) && type != null) {
            Uri uri = intent.getParcelableExtra("android.intent.extra.STREAM");
            System.out.println("SenderDeviceActivity.handleSingleFile" + uri);
            if (uri == null) {
                showErrorAndFinish();
            } else {
                File fileFromUri = getFileFromUri(this, uri);
                if (fileFromUri != null && fileFromUri.exists()) {
                    selectedItems.add(fileFromUri);
                    if (bundle == null) selectShared(selectedItems);
                } else {
                    showErrorAndFinish();
                }
            }
        } else if ("android.intent.action.SEND_MULTIPLE".equals(action) && type != null) {
            // Streams that do not resolve, or whose file is missing, are dropped without notice.
            // The error dialog appears only when no streams were given, so a list where every
            // stream fails still reaches selectShared as an empty list.
            ArrayList streams = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
            if (streams == null || streams.size() == 0) {
                showErrorAndFinish();
            } else {
                ArrayList<File> sharedFiles = new ArrayList<>();
                Iterator it = streams.iterator();
                while (it.hasNext()) {
                    File fileFromUri2 = getFileFromUri(this, (Uri) it.next());
                    if (fileFromUri2 != null && fileFromUri2.exists()) {
                        sharedFiles.add(fileFromUri2);
                    }
                }
                if (bundle == null) selectShared(sharedFiles);
            }
        } else {
            ArrayList selection = (ArrayList) getIntent().getSerializableExtra("files_list");
            // the received-files screen's selection, or one file's share icon ("url"), is what this screen sends
            if (getIntent().hasExtra("url")) {
                selection = new ArrayList<>(Collections.singletonList(new File(Uri.parse(getIntent().getStringExtra("url")).getPath())));
            }
            // Unlike the share branches, this branch selects again on every creation, including
            // re-creation after a configuration change.
            if (selection != null) {
                TransferManager.instance.select(SendPermissionHelper.filesOf(selection));
            }
        }
        statusText = findViewById(R.id.textView7);
        subStatusText = findViewById(R.id.textView8);
        contentLayout = findViewById(R.id.main_layout);
        stopButton = findViewById(R.id.cancel);
        ImageView imageView = findViewById(R.id.wifi);
        nameText = findViewById(R.id.name);
        TextView textView = findViewById(R.id.textViewCheck);
        radarView = findViewById(R.id.radarScanView);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        ProgressBar progressBar = findViewById(R.id.progressBar2);
        TextView textView2 = findViewById(R.id.textviewTimeLeft);
        TextView textView3 = findViewById(R.id.progresstext);
        progressLayout = findViewById(R.id.progressLayoutMain);
        shareButton = findViewById(R.id.share);
        randomText = findViewById(R.id.randomTextView);
        TextView connectionHint = findViewById(R.id.textView4);
        // The connection hint text depends on the release: Oreo and later get the Wi-Fi wording.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            connectionHint.setText(getResources().getString(R.string.readwifiestablishconnection));
        } else {
            connectionHint.setText(getResources().getString(R.string.readestablishconnection));
        }
        randomText.setMode(1);
        randomText.setOnRippleViewClickListener(new RippleClickListener(this));
        stopButton.setOnClickListener(new StopClickListener(this));
        // A missing or empty user name is replaced by a default. commit() writes it synchronously,
        // so the next line reads the stored name.
        if (UserPrefs.getInstance(this).getUserName() == null || UserPrefs.getInstance(this).getUserName().equals("")) {
            UserPrefs userPrefs = UserPrefs.getInstance(this);
            String defaultName = FileUtils.getDefaultUserName();
            SharedPreferences.Editor edit = userPrefs.preferences.edit();
            edit.putString("user_name", defaultName);
            edit.commit();
        }
        nameText.setText(UserPrefs.getInstance(this).getUserName());
        shareButton.setOnClickListener(new ShareClickListener(this));
        // Scanning is requested before the paused transfer is loaded or the selection observer is
        // attached.
        checkPermissionAndScan();
        // A resume loads the PauseData saved under the "key" extra and restores its transfer map.
        // It then replaces fileList with the saved files and publishes that list as the manager's
        // files and live value.
        if (getIntent().getBooleanExtra("isResume", false)) {
            String key = getIntent().getStringExtra("key");
            PauseDataStore.init(this);
            PauseData pauseData = PauseDataStore.load(key);
            TransferManager.currentActivity = this;
            TransferManager manager = TransferManager.instance;
            manager.setTransferMap(pauseData.getTransferMap());
            fileList.clear();
            // With no saved files, the error dialog is shown, but the empty list is still
            // published below before the screen closes.
            if (pauseData.getFileList() == null || pauseData.getFileList().size() <= 0) {
                showErrorAndFinish();
            } else {
                this.fileList.addAll(pauseData.getFileList());
                this.fileList.get(0).getEstimateTime();
            }
            TransferManager.currentActivity = this;
            manager.files = fileList;
            manager.filesLiveData.setValue(fileList);
        } else {
            TransferManager.currentActivity = this;
            MutableLiveData mutableLiveData = TransferManager.instance.filesLiveData;
            // Without a resume, the TransferObserver follows the manager's file list for as long
            // as this screen's lifecycle lasts.
            mutableLiveData.observe(this, new TransferObserver(this, mutableLiveData));
        }
        interruptReceiver = new InterruptReceiver(this);
        // This receiver listens on "Sharing-Interupt", spelled as in the filter; onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(interruptReceiver, new IntentFilter("Sharing-Interupt"));
        AdBannerLoader.showInterstitial(this, false, new InterstitialAdCallback() {
            @Override
            public final void onAdShowed() {
            }

            @Override
            public final void onAdDismissed(boolean shown) {

            }
        });
        AdBannerLoader.loadBanner(this, findViewById(R.id.ads_holder_id), new BannerAdCallback() {
            @Override
            public final void onBannerLoaded(boolean loaded) {
            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sending_activity, menu);
        // Save-for-later is hidden on this screen, and rescan is shown.
        menu.findItem(R.id.action_saveforlator).setVisible(false);
        menu.findItem(R.id.action_rescan).setVisible(true);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.e("SenderDeviceActivity", "Hello Error in onDestroy");
        TransferTask transferTask2 = transferTask;
        if (transferTask2 != null) {
            transferTask2.listener = null;
            transferTask2.released = true;
            transferTask2.release();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(interruptReceiver);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (menuItem.getItemId() == R.id.action_rescan) {
            // Rescan is refused during a transfer and its item is hidden. onCreateOptionsMenu
            // shows it again when the menu is rebuilt.
            if (progressLayout.getVisibility() == View.VISIBLE) {
                showToast("Sharing is In-Progress");
                menuItem.setVisible(false);
                return true;
            }
            // Failures during teardown are printed and swallowed, so checkPermissionAndScan still
            // runs. startRadarScan then reuses the released task and clears its released flag.
            try {
                dismissProgress();
                radarView.stopScan();
                TransferTask transferTask2 = transferTask;
                if (transferTask2 != null) {
                    transferTask2.listener = null;
                    transferTask2.released = true;
                    transferTask2.release();
                }
                dismissScanFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
            checkPermissionAndScan();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is consumed once, so a single request triggers one permission check and scan,
        // not one on every resume.
        if (resumePending) {
            resumePending = false;
            checkPermissionAndScan();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The radar animation resumes on return to the foreground unless a transfer is shown;
        // onStop always stops it.
        if(progressLayout.getVisibility() == View.VISIBLE)return;
        if (radarView.paused) {
            radarView.handler.post(radarView.scanRunnable);
        }
        radarView.paused = false;
    }

    @Override
    public final void onStop() {
        super.onStop();
        radarView.stopScan();
    }

    @Override
    public final void finishActivity() {
        finish();
    }
}
