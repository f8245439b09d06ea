package com.dorvitra.diskdigger.ui.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrifen.phoneswitch.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import utils.MediaFileOps;

/**
 * Base of the photo-recovery screens: the toolbar (found in the content the first time a title is
 * set), the grid spacing, and the date format of the filter's custom range.
 */
public class BaseActivity extends AppCompatActivity {
    /** The format the date pickers write and {@link #parseDate(String)} reads. */
    public static final String DATE_FORMAT = "dd/MM/yyyy";

    public Toolbar toolbar;
    /** Gap between grid cells in pixels (4dp). */
    public int spacing;
    public int itemSpacing;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spacing = itemSpacing = Math.round(4 * getResources().getDisplayMetrics().density);
        MediaFileOps.attach(this);
    }

    /** Shows {@code title} in the layout's toolbar, which becomes the action bar with an up arrow. */
    public void setToolbarTitle(String title) {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        setTitle(title);
    }

    /** The day written as {@link #DATE_FORMAT}, or null when the text is not such a date. */
    public Calendar parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(text);
            Calendar day = Calendar.getInstance();
            day.setTime(date);
            return day;
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Calendar day) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(day.getTime());
    }
}
