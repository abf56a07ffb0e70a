/*
 * Info screen whose taps open the other-apps screen, a store rating page or the privacy policy
 * page, with a web fallback for store links; the content is kept clear of the system bars.
 */
package com.garvelix.portraitsketch.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.garvelix.portraitsketch.R;

public class InfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        setupWindowInsets();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home on the toolbar acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClick(View view) {
        // The first case is an explicit in-app intent, and the other two are view intents for a
        // URI; any other view leaves intent null, and nothing happens.
        Intent intent = null;
        if (view.getId() == R.id.shareDsAppsTextView) {
            intent = new Intent(this, GarveLixAppsActivity.class);
        }
        else if (view.getId() == R.id.rateTextView) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.portraitsketch"));
        }
        else if (view.getId() == R.id.privacyTextView) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/privacy-policy"));
        }
        if (intent != null) {
            // Without an app for market: links, the store page opens on the web.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString().replace("market://", "https://play.google.com/store/apps/"))));
            }
        }
    }

    private void setupWindowInsets() {
        View contentView = findViewById(R.id.infoCoordinatorLayout);

        ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, windowInsets) -> applyInsetsMargins(view, windowInsets));
    }

    /**
     * Same inset handling as the other activities: margins take the system bar sizes, and CONSUMED
     * stops them from being applied twice.
     */
    private static WindowInsetsCompat applyInsetsMargins(View view, WindowInsetsCompat windowInsets) {
        Insets systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = systemBarsInsets.left;
        lp.bottomMargin = systemBarsInsets.bottom;
        lp.rightMargin = systemBarsInsets.right;
        lp.topMargin = systemBarsInsets.top;
        view.setLayoutParams(lp);
        return WindowInsetsCompat.CONSUMED;
    }
}
