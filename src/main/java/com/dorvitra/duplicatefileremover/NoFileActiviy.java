/*
 * Screen with only a toolbar, themed before its layout is inflated. Its title comes from the
 * "title_tool_bar" intent extra, and the up arrow acts like the back key.
 */
package com.dorvitra.duplicatefileremover;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.galrifen.phoneswitch.R;

import kb.BaseActivity;

import rb.ThemeUtils;

public class NoFileActiviy extends BaseActivity implements View.OnClickListener {
    public Toolbar toolbar;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views pick it up.
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_duplicate_no_file);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title_tool_bar"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed to onBackPressed, and the call still falls through to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
