/*
 * onCreate builds the form in code, fills it from the default SharedPreferences and connects the
 * button to save. save checks the limit, writes both values, pushes the limit into
 * BrowserFragment.downloadLimit and closes the screen. If the limit is invalid, the screen stays
 * open and nothing is written.
 */
package com.allanex.newvideodownloader.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.BrowserFragment;

/**
 * Browser settings: the number of downloads that may run at once ("downloadLimitKey", default "9")
 * and the home page address ("HomePageKey"). Both are kept as strings in the default preferences,
 * where BrowserFragment reads them.
 */
public class SettingActivity extends AppCompatActivity {
    public EditText downloadLimitEdit;
    public EditText homePageEdit;
    public Button saveButton;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Settings");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The screen is two labelled fields and a save button, built here, so it needs no layout.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView limitLabel = new TextView(this);
        limitLabel.setText("Downloads at the same time");
        root.addView(limitLabel);
        downloadLimitEdit = new EditText(this);
        // TYPE_CLASS_NUMBER brings up a digit keyboard with no sign or decimal point, so only
        // non-negative whole numbers are normally typed.
        downloadLimitEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        downloadLimitEdit.setSingleLine(true);
        root.addView(downloadLimitEdit);
        TextView homeLabel = new TextView(this);
        homeLabel.setText("Home page");
        root.addView(homeLabel);
        homePageEdit = new EditText(this);
        // The URI variation gives a keyboard suited to typing addresses.
        homePageEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        homePageEdit.setSingleLine(true);
        root.addView(homePageEdit);
        saveButton = new Button(this);
        saveButton.setText("Save");
        root.addView(saveButton);
        // Wrapping the form in a ScrollView keeps the button reachable on short screens or when
        // the keyboard is open.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
        // Shows the stored values, or the defaults when nothing has been saved yet.
        downloadLimitEdit.setText(prefs.getString("downloadLimitKey", "9"));
        // The same default is used by save when the field is left empty.
        homePageEdit.setText(prefs.getString("HomePageKey", "https://www.google.com"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The limit must be a whole number of at least 1, since BrowserFragment parses it with
     * Integer.parseInt. An empty home page keeps the default address.
     */
    public void save() {
        int limit;
        try {
            // The text is trimmed before parsing, so " 12 " gives 12. An empty field, a non-digit
            // or a number beyond the int range throws NumberFormatException.
            limit = Integer.parseInt(downloadLimitEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Mapping every parse failure to 0 lets the single check below reject it.
            limit = 0;
        }
        if (limit < 1) {
            Toast.makeText(this, "Please enter a download limit of 1 or more", Toast.LENGTH_SHORT).show();
            return;
        }
        String homePage = homePageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(homePage)) {
            homePage = "https://www.google.com";
        }
        // The limit is stored in normalized form, so "007" is saved as "7". apply() updates the
        // in-memory preferences at once and writes to disk in the background.
        prefs.edit().putString("downloadLimitKey", String.valueOf(limit)).putString("HomePageKey", homePage).apply();
        // The running browser reads the limit only when its view is created, so it is set here too.
        BrowserFragment.downloadLimit = limit;
        Toast.makeText(this, "Settings Saved", Toast.LENGTH_SHORT).show();
        // The screen closes only after a successful save.
        finish();
    }
}
