/*
 * Shows a screen of other apps and opens the store listing for the one tapped, falling back to the
 * web store when no app handles market: links; the content is kept clear of the system bars.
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

public class GarveLixAppsActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dumplingsandwichapps);
		setupWindowInsets();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's home button behaves like back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called when a view in this activity is clicked.
	 * @param v The view that is clicked.
	 */
	public void onClick(View v) {
		String url = null;
		// An image button and its text label open the same listing; any other view leaves url
		// null, and nothing happens.
		if (v.getId() == R.id.app2ImageButton || v.getId() == R.id.app2TextView) {
			url = "market://details?id=com.example.sketchmaster";
		}
		else if (v.getId() == R.id.app3ImageButton || v.getId() == R.id.app3TextView) {
			url = "market://details?id=com.example.pencilsketch";
		}
		else if (v.getId() == R.id.app4ImageButton || v.getId() == R.id.app4TextView) {
			url = "market://details?id=com.example.waterreflection";
		}
		if (url != null) {
			// The market: scheme is handed to whatever app can view it; without one the web page opens.
			Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
			appStoreIntent.setData(Uri.parse(url));
			try {
				startActivity(appStoreIntent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("market://", "https://play.google.com/store/apps/"))));
			}
		}
	}

	private void setupWindowInsets() {
		View contentView = findViewById(R.id.garveLixAppsCoordinatorLayout);
		ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, windowInsets) -> applyInsetsMargins(view, windowInsets));
	}

	/**
	 * Margins follow the system bar insets, and returning CONSUMED keeps children from applying
	 * them again; the layout params must be MarginLayoutParams for the cast to work.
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
