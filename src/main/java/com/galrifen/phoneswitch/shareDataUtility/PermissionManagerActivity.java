/*
 * Collects the runtime permissions for contacts, calendar and media or storage, then, on Android
 * 11 and later, all-files access. The button builds a permission list that depends on the platform
 * version and requests only the ones not yet granted, under code 123. When none are missing, it
 * goes straight to the all-files step. onRequestPermissionsResult goes on to that same step only
 * if every result is granted; otherwise it counts the denial and may open the app's settings page.
 * The all-files step opens a system settings screen under code 333, and onActivityResult closes
 * this screen once access is granted.
 */
package com.galrifen.phoneswitch.shareDataUtility;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.galrifen.phoneswitch.databinding.ActivityManageStoragePermissionBinding;
import com.galrifen.phoneswitch.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionManagerActivity extends AppCompatActivity {
    /**
     * Incremented before the check, so the first denial makes it 2 (no settings page) and the
     * second makes it 3, the first value above 2; every later denial opens app settings again.
     */
    public int denialCount = 1;
    public ActivityManageStoragePermissionBinding binding;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 333 marks the return from the all-files-access settings screen started below.
        if (requestCode == 333) {
            // Below R this result is ignored, since that settings screen is only started on R and
            // later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    // Disabling and relabelling the button stops another tap from starting a new
                    // request during the 400 ms before the screen closes.
                    binding.btnAllow.setText(R.string.please_wait);
                    binding.btnAllow.setEnabled(false);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PermissionManagerActivity.this, "Permission Granted!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }, 400);
                } else {
                    Toast.makeText(PermissionManagerActivity.this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_manage_storage_permission);
        binding.btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> permissionsArray;
                // From TIRAMISU (API 33), the READ_MEDIA_* permissions take the place of the
                // external-storage read and write permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionsArray = new ArrayList<>(Arrays.asList(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES}));
                } else {
                    permissionsArray = new ArrayList<>(Arrays.asList(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_CALENDAR, Manifest.permission.WRITE_EXTERNAL_STORAGE}));
                }

                // Only permissions not yet granted are requested, so after a partial grant a new
                // tap asks only for the rest.
                ArrayList<String> missingPermissions = new ArrayList<>();
                for (String permission : permissionsArray) {
                    int status = ContextCompat.checkSelfPermission(PermissionManagerActivity.this, permission);
                    if (status != PackageManager.PERMISSION_GRANTED) {
                        missingPermissions.add(permission);
                    }
                }
                if (!missingPermissions.isEmpty()) { // Some permissions are still missing
                    ActivityCompat.requestPermissions(PermissionManagerActivity.this, missingPermissions.toArray(new String[0]), 123);
                } else {
                    try {
                        // On R and later, all-files access is needed on top of the runtime grants;
                        // below R, the runtime grants are enough, so the screen closes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (!Environment.isExternalStorageManager()) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.addCategory("android.intent.category.DEFAULT");
                                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                                startActivityForResult(intent, 333);
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {

            // An empty grantResults array leaves this true, so that case takes the granted path.
            boolean everythingIsAllowed = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    everythingIsAllowed = false;
                    break;
                }
            }
            if (everythingIsAllowed) {
                // The same all-files step as in the click handler, so a full grant goes on without
                // another tap.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                            startActivityForResult(intent, 333);
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                denialCount++;
                if (denialCount > 2) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
                // This toast also shows when the settings page has just been opened.
                Toast.makeText(this, "Please grant all permissions", Toast.LENGTH_LONG).show();
            }
        }
    }
}
