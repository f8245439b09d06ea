/*
 * Shows a short prompt after a transfer. The "from_where" extra picks the visible layout and the
 * message, and "file_size" supplies the count shown. Both buttons close the prompt. The second one
 * also sends a local broadcast named "custom-event-name" with callSendFileProcess set to true, for
 * a receiver registered in the same process. A tap on the receiver layout also closes the prompt.
 */
package com.evdadex.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrifen.phoneswitch.R;

import base.BaseActivity;

public class ReceiveSharePrompt extends BaseActivity {

    /**
     * Count used when the "file_size" extra is absent, so the message then reads as zero files.
     */
    public static final int DEFAULT_VALUE = 0;
    public RelativeLayout receiverLayout;
    public LinearLayout senderLayout;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_share_prompt);


        TextView filesCount = findViewById(R.id.textView);
        receiverLayout = findViewById(R.id.receiver_layout);
        senderLayout = findViewById(R.id.sender_layout);

       int  sharedFilesCount = getIntent().getIntExtra("file_size", DEFAULT_VALUE);
        String callFrom = getIntent().getStringExtra("from_where");
        // A null extra is mapped to "" because switching on a null String throws
        // NullPointerException. An unknown value matches no case, leaving both layouts and the
        // text as the layout file defines them.
        switch (callFrom == null ? "" : callFrom) {
            case "from_receiver":
                receiverLayout.setVisibility(View.VISIBLE);
                senderLayout.setVisibility(View.GONE);
                // getQuantityString picks the plural form for the count and also formats the count
                // into it. For example, in English 1 selects the "one" form and 3 the "other"
                // form.
                filesCount.setText(getResources().getQuantityString(R.plurals.from_receiver, sharedFilesCount, sharedFilesCount));
                break;

            // Shows the same receiver layout as "from_receiver"; only the plural resource differs.
            case "from_sender":
                receiverLayout.setVisibility(View.VISIBLE);
                senderLayout.setVisibility(View.GONE);
                filesCount.setText(getResources().getQuantityString(R.plurals.from_sender, sharedFilesCount, sharedFilesCount));
                break;
            case "from_sender_page":
                receiverLayout.setVisibility(View.GONE);
                senderLayout.setVisibility(View.VISIBLE);
                // Literal text with no resource lookup; a count of 5 gives "5 Share ".
                filesCount.setText(sharedFilesCount+" Share ");
                break;
        }
        findViewById(R.id.first).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.second).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                // finish only schedules teardown, so the broadcast below is still sent.
                // LocalBroadcastManager delivers it only to receivers in this app's process.
                Intent listenEvent = new Intent("custom-event-name");
                listenEvent.putExtra("callSendFileProcess", true);
                System.out.println("Check share prompt ReceiveSharePrompt.listenerEvent" + true);
                LocalBroadcastManager.getInstance(ReceiveSharePrompt.this).sendBroadcast(listenEvent);
            }
        });

        receiverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
