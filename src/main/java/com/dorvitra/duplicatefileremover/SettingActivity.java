/*
 * Settings screen whose only working action is a language picker. The chosen language index lives
 * in shared preferences under "languageindex", with a default of 2. That index selects the label
 * shown in onCreate and the preselected choice in the dialog, both read from the same string
 * array. setLocale switches the app resources to a new locale and then closes the screen.
 */
package com.dorvitra.duplicatefileremover;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.galrifen.phoneswitch.R;

import java.util.Locale;

import kb.BaseActivity;
import kb.CancelClickListener;
import kb.LanguageChoiceListener;

import rb.PrefsManager;
import rb.ThemeUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout languageItem;
    public RelativeLayout rateItem;
    public RelativeLayout shareItem;
    public RelativeLayout feedbackItem;
    public TextView languageText;
    public RelativeLayout themeItem;
    public Toolbar toolbar;

    /**
     * Builds a Locale from the language code, writes it into the resource configuration, and
     * finishes this activity, so the new locale shows only on screens drawn afterwards.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the language row does anything; clicks on the theme, rate, share and feedback rows
        // reach the default branch and are ignored.
        switch (v.getId()) {
            case R.id.item_language:
                String[] tabLanguage = getResources().getStringArray(R.array.duplicate_languages);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.duplicate_language_dialog_title);
                builder.setSingleChoiceItems(getResources().getStringArray(R.array.duplicate_languages),
                        PrefsManager.getInstance(this).preferences.getInt("languageindex", 2),
                        new LanguageChoiceListener(this, tabLanguage));
                builder.setNegativeButton(getString(android.R.string.cancel), new CancelClickListener());
                AlertDialog alert = builder.create();
                alert.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_duplicate_setting);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.duplicate_settings_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        languageText = findViewById(R.id.language_text);
        themeItem = findViewById(R.id.item_theme);
        rateItem = findViewById(R.id.item_rate);
        shareItem = findViewById(R.id.item_share);
        feedbackItem = findViewById(R.id.item_feedback);
        languageItem = findViewById(R.id.item_language);

        // The stored index is used directly as an array index, so it must lie within the language
        // array or this line throws.
        languageText.setText(getResources().getStringArray(R.array.duplicate_languages)[
                PrefsManager.getInstance(this).preferences.getInt("languageindex", 2)]);
        themeItem.setOnClickListener(this);
        rateItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        languageItem.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen with finish rather than going through onBackPressed.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
