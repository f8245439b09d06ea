/*
 * Shows a single button. A tap builds a plain-text invitation with Android and iOS download links
 * and opens the system share chooser. The activity then closes itself. The Android link comes from
 * AppConstants.
 */
package com.galrifen.phoneswitch.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galrifen.phoneswitch.R;

import xc.AppConstants;

public class ShareLinkPromptActivity extends Activity {
    public String shareText = "";

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_prompt_link);
        TextView mSharelink = findViewById(R.id.sharebtnid);
        mSharelink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String ANDROID_APP_LINK = AppConstants.ANDROID_APP_LINK;
                String IOS_APP_LINK = "https://apps.apple.com/app/sample-app/id0000000000";

                shareText += "Hi,download Smart Switch app to import data from your old phone at 1 go   ";
                shareText += "\n";
                shareText += "\n";
                shareText += "Android App Download Link:";
                shareText += ANDROID_APP_LINK;
                shareText += "";

                // The iOS line starts with a newline so each store link sits on its own line.
                shareText += "\n" + "  IOS App Download Link:";
                shareText += IOS_APP_LINK;
                shareText += "";


                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Plain text, so the newlines above stay line breaks.
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser is started before finish, so closing this prompt does not cancel the
                // share sheet.
                ShareLinkPromptActivity.this.startActivity(Intent.createChooser(sendIntent, "Share using"));
                ShareLinkPromptActivity.this.finish();
            }
        });
    }
}
