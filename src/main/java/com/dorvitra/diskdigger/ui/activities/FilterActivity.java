/*
 * Lets the user choose a media type, a date range and whether to search subfolders, and hands the
 * choice back as a FilterOptions extra. onCreate restores the controls from the FilterOptions
 * passed under "key_filter_data", with the two date labels read from the "prefs_share_it"
 * preferences. applyFilter builds a new FilterOptions from the controls and returns it with
 * RESULT_OK under the same key. The radio buttons are restored by child index, so their order in
 * each group must match the numbers applyFilter assigns (range 0 to 5, type 0 to 2). Going back
 * first asks for confirmation through a ConfirmDialog.
 */
package com.dorvitra.diskdigger.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrifen.phoneswitch.R;

import listeners.BackConfirmListener;
import listeners.FilterRadioListener;
import listeners.MaxDateClickListener;
import listeners.MinDateClickListener;

import dialogs.ConfirmDialog;

import model.FilterOptions;

import utils.FileUtils;

import java.util.Calendar;

public class FilterActivity extends BaseActivity {

    public RadioGroup typeGroup;
    public RadioGroup rangeGroup;
    public CheckBox   recursiveCheck;

    public TextView startDateText;
    public TextView endDateText;

    public LinearLayout customRangeLayout;
    public LinearLayout startDateLayout;
    public LinearLayout endDateLayout;


    public static final int NO_SELECTION = 0;

    /**
     * Options received from the launching screen; when the intent carries none this stays null and
     * the controls keep their layout defaults.
     */
    public FilterOptions filter;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        startDateText         = findViewById(R.id.startDateText);
        endDateText           = findViewById(R.id.endDateText);
        typeGroup             = findViewById(R.id.typeGroup);
        rangeGroup            = findViewById(R.id.rangeGroup);
        recursiveCheck        = findViewById(R.id.recursiveCheck);


        customRangeLayout     = findViewById(R.id.customRangeLayout);
        startDateLayout       = findViewById(R.id.startDateLayout);
        endDateLayout         = findViewById(R.id.endDateLayout);

        startDateLayout.setOnClickListener(new MinDateClickListener(this));
        endDateLayout.setOnClickListener(new MaxDateClickListener(this));

        filter = (FilterOptions) getIntent()
                .getSerializableExtra("key_filter_data");

        setToolbarTitle(getString(R.string.filter_section_filter));

        if (filter != null)
        {
            ((RadioButton) rangeGroup.getChildAt(filter.range)).setChecked(true);
            // Range 5 is the custom range, and only it needs the date rows shown.
            if (filter.range == 5)
            {
                customRangeLayout.setVisibility(View.VISIBLE);
            }
            // Both labels fall back to the not_set string when nothing is stored, and applyFilter
            // later parses whatever text they show.
            startDateText.setText(getSharedPreferences("prefs_share_it", MODE_PRIVATE)
                    .getString("KEY_MIN_DATE",getString(R.string.not_set)));
            endDateText.setText(getSharedPreferences("prefs_share_it", MODE_PRIVATE)
                    .getString("KEY_MAX_DATE",getString(R.string.not_set)));

            // A negative type means no type was chosen, so no button is checked; getChildAt would
            // return null for such an index.
            if (filter.type > -1)
            {
                ((RadioButton) typeGroup.getChildAt(filter.type)).setChecked(true);
            }

            recursiveCheck.setChecked(filter.recursive);
        }

        ((RadioButton) findViewById(R.id.packRange))
                .setOnCheckedChangeListener(new FilterRadioListener(this));
    }

    @Override
    public final void onBackPressed() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setup(
                getString(R.string.back_filter_confirm),
                false,
                new String[]{},
                R.string.yes,
                R.string.no,
                new BackConfirmListener(this, dialog)
        );
        dialog.show();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.apply, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The two ids are checked separately and every item falls through to super, whose result
        // is returned.
        if (item.getItemId() == R.id.filterApply)
        {
            applyFilter();
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public final void applyFilter()
    {
        // Stays true unless the custom range lacks a date; false keeps this screen open.
        boolean result=true;
        FilterOptions options = new FilterOptions();

        // type
        int typeId = typeGroup.getCheckedRadioButtonId();
        if (typeId == R.id.typeImage)
        {
            options.type = 0;
        } else if (typeId == R.id.typeVideo)
        {
            options.type = 1;
        } else if (typeId == R.id.typeAll)
        {
            options.type = 2;
        }

        // range
        int id = rangeGroup.getCheckedRadioButtonId();
        Calendar now = FileUtils.today();

        if (id == R.id.packFull)
        {
            // A millisecond value of 0 means no bound. The full range leaves both ends open, and
            // the preset ranges set only a start.
            options.range        = 0;
            options.startMillis  = 0;
            options.endMillis    = 0;
        } else if (id == R.id.packMonth)
        {
            options.range       =  1;
            // Calendar is lenient by default, so going back from January works: month 0 minus 1 is
            // -1, which becomes December of the previous year.
            now.set(Calendar.MONTH, now.get(Calendar.MONTH) - 1);
            options.startMillis = now.getTimeInMillis();
            options.endMillis   = 0;

        } else if (id == R.id.packThreeMonth)
        {
            options.range       =  2;
            now.set(Calendar.MONTH, now.get(Calendar.MONTH) - 3);
            options.startMillis = now.getTimeInMillis();
            options.endMillis   = 0;

        } else if (id == R.id.packSixMonth)
        {
            options.range       =  3;
            now.set(Calendar.MONTH, now.get(Calendar.MONTH) - 6);
            options.startMillis = now.getTimeInMillis();
            options.endMillis   = 0;


        } else if (id == R.id.packYear)
        {
            options.range       = 4;
            now.set(Calendar.YEAR, now.get(Calendar.YEAR) - 1);
            options.startMillis = now.getTimeInMillis();
            options.endMillis   = 0;

        } else if (id == R.id.packRange)
        {
            options.range = 5;

            long start = 0;
            long end = 0;

            String startStr = startDateText.getText().toString();
            // An empty text, or one that parseDate rejects, leaves the bound at 0.
            if (!startStr.isEmpty() && parseDate(startStr)!=null)
            {
                start = parseDate(startStr).getTimeInMillis();
            }
            String endStr = endDateText.getText().toString();
            if (!endStr.isEmpty() && parseDate(endStr)!=null)
            {
                end = parseDate(endStr).getTimeInMillis();
            }
            options.startMillis = start;
            options.endMillis   = end;
            // Both dates are required. For example, a start date with the end label still showing
            // not_set gives end 0, so result is false.
            result = start!=0 && end !=0;
        }

        // recursive
        options.recursive = recursiveCheck.isChecked();

        // On failure a toast is shown and the screen stays open. On success the options go back
        // under the same key that onCreate reads.
        if (!result)
        {
            Toast.makeText(this, R.string.filter_empty_selection, Toast.LENGTH_SHORT).show();
        } else
        {
            Intent data = new Intent();
            data.putExtra("key_filter_data", options);

            setResult(RESULT_OK, data);
            finish();
        }
    }

}
