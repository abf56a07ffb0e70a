/*
 * Shows the user's images in a grid and opens the editor for a tapped cell or for an image picked
 * through the system picker. onCreate wires the refresh gesture, the add button and the result
 * launchers, then asks for the media read permission. Once that permission is granted, loadImages
 * fills the grid and also asks for notification permission. The static needsReload flag lets other
 * screens ask for one reload, which onResume performs. Premium status decides whether the banner
 * is added and how grid positions map to images.
 */
package com.garvelix.portraitsketch.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvelix.portraitsketch.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.ump.FormError;

import java.util.List;

import billing.BillingManager;
import util.ImageUtils;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Other screens set this to ask for a reload; onResume rebuilds the grid once and clears it,
     * and onCreate resets it to false.
     */
    public static boolean needsReload;

    /**
     * Limits the permission-denied dialog to one showing per activity instance, so later denials
     * pass without any prompt.
     */
    private boolean shouldShowPermissionDialog = true;

    /**
     * Sent to EditActivity as "display_ad_on_edit_key": false for the first editor launch from
     * this instance, true for every launch after it.
     */
    private boolean displayAdOnEdit;

    private androidx.activity.result.ActivityResultLauncher<Intent> getContentLauncher;
    private androidx.activity.result.ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setupWindowInsets();

        SwipeRefreshLayout swipeRefreshLayoutMain = findViewById(R.id.swipeRefreshLayoutMain);
        swipeRefreshLayoutMain.setOnRefreshListener(() -> onRefresh(swipeRefreshLayoutMain));

        FloatingActionButton fabAddImage = findViewById(R.id.fabAddImage);
        fabAddImage.setOnClickListener(view -> onAddImageClicked(view));

        needsReload = false;

        // Registration happens during onCreate because launchers registered after the activity has
        // started throw.
        registerLaunchers();

        // Either loads the grid at once or leaves loading to onRequestPermissionsResult.
        requestStoragePermission();

        displayAdOnEdit = false;

        ViewGroup adContainer = findViewById(R.id.adViewMainContainer);
        // The banner is added only for non-premium users; onResume removes it if the user is
        // premium by then.
        if (!util.PremiumUtils.isPremium(this))
            adContainer.addView(ads.BannerAds.createBannerView(this));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        final MenuItem removeAdsItem = menu.findItem(R.id.removeAds);
        removeAdsItem.setVisible(util.PremiumUtils.isPremium(this));

        ads.ConsentManager consentManager = ads.ConsentManager.getInstance(this);
        final MenuItem privacyOptionsItem = menu.findItem(R.id.privacySettings);
        // The privacy entry appears only for non-premium users whose consent state calls for
        // privacy options.
        privacyOptionsItem.setVisible(!util.PremiumUtils.isPremium(this) && consentManager.isPrivacyOptionsRequired());

        return true;
    }

    @Override
    protected void onResume() {
        if (needsReload) {
            loadImages();
            needsReload = false;
        }

        if (util.PremiumUtils.isPremium(this)) {
            ViewGroup adContainer = findViewById(R.id.adViewMainContainer);

            // Removes a banner added in onCreate when the user became premium after the activity
            // was created.
            if (adContainer.getChildCount() > 0)
                adContainer.removeAllViews();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared BillingManager, which SplashScreenActivity also takes through
        // getInstance.
        BillingManager.getInstance(this).release();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.aboutApp) {
            Intent infoIntent = new Intent(this, InfoActivity.class);
            startActivity(infoIntent);
        }
        else if (item.getItemId() == R.id.privacySettings) {
            // The dismissal callback ignores any form error.
            ads.ConsentManager.getInstance(this).showPrivacyOptionsForm(this,
                    MainActivity::onPrivacyFormDismissed);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1_000 is the code sent by requestStoragePermission; the notification request uses 2_000
        // and gets no handling here. An empty grantResults array, as when the request is
        // interrupted, counts as a denial.
        if (requestCode == 1_000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                loadImages();
            else
                showPermissionDeniedDialog();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setupWindowInsets() {
        View mainView = findViewById(R.id.main);
        // Turns the system bar insets into margins on the root view and consumes them, so child
        // views get no further insets.
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (view, insets) -> {
            androidx.core.graphics.Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            mlp.leftMargin = systemBars.left;
            mlp.bottomMargin = systemBars.bottom;
            mlp.rightMargin = systemBars.right;
            mlp.topMargin = systemBars.top;
            view.setLayoutParams(mlp);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    private void requestStoragePermission() {

        String permission;
        // Android 13 and later use READ_MEDIA_IMAGES, Android 10 to 12 use READ_EXTERNAL_STORAGE,
        // and older versions use WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        else
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{permission}, 1_000);
        else
            loadImages();
    }

    private void requestNotificationPermission() {
        // Below Android 13 notifications need no runtime permission, so nothing is requested
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            androidx.core.app.ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.POST_NOTIFICATIONS },
                    2_000);
        }
    }

    /**
     * Builds a new adapter on every call, so a refresh shows images added or removed since the
     * last load.
     */
    private void loadImages() {
        GridView gridView = findViewById(R.id.gridView);
        adapters.ImageAdapter adapter = new adapters.ImageAdapter(this);
        List<Uri> uris = ImageUtils.getImageUris(this);

        // An empty list still replaces the adapter, so the grid is left empty and a toast appears.
        if (uris.isEmpty())
            Toast.makeText(this, getString(R.string.main_activity_empty), Toast.LENGTH_LONG).show();

        for (final Uri uri : uris)
            adapter.add(uri);

        gridView.setAdapter(adapter);
        // The listener captures the uris list from this call, so a click maps to the same list the
        // adapter was filled from.
        gridView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> onItemClicked(uris, parent, view, position, id));

        // Runs on every load, so the notification request repeats with each refresh.
        requestNotificationPermission();
    }

    private void onItemClicked(List<Uri> uris, AdapterView<?> parent, View view, int position, long id) {
        // Without premium the first grid cell is not an image
        position = util.PremiumUtils.isPremium(this) ? position : position - 1;

        // Example: without premium, a tap on grid position 0 gives -1 and starts a purchase, while
        // position 3 opens uris.get(2).
        if (position == -1) {
            util.PurchaseUtils.startPurchase(this);
            return;
        }

        openEditor(uris.get(position));
    }

    private void openEditor(Uri uri) {
        Intent editIntent = new Intent(this, EditActivity.class);
        editIntent.setData(uri);
        editIntent.putExtra("display_ad_on_edit_key", displayAdOnEdit);
        startActivity(editIntent);

        // Set only after the launch, so just the first editor opened from this instance gets
        // false.
        displayAdOnEdit = true;
    }

    private void onRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        loadImages();
        // loadImages runs synchronously, so the spinner stops as soon as the grid is rebuilt.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void onAddImageClicked(View view) {
        pickImage();
    }

    private void pickImage() {
        // Android 11 and later use the photo picker contract; older versions send a GET_CONTENT
        // intent limited to openable images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            getContentLauncher.launch(intent);
        }

    }

    private void registerLaunchers() {
        getContentLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onGetContentResult);

        pickMediaLauncher = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                this::onPickMediaResult);
    }

    private void onGetContentResult(final androidx.activity.result.ActivityResult result) {
        // A cancelled pick returns another result code and is ignored; only an OK result without a
        // URI shows the failure toast.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            Uri uri = data != null ? data.getData() : null;
            if (uri != null)
                openEditor(uri);
            else
                Toast.makeText(this, getString(R.string.main_activity_failed_pick), Toast.LENGTH_LONG).show();
        }
    }

    private void onPickMediaResult(Uri uri) {
        // The photo picker gives null when the user backs out, and that case is ignored.
        if (uri != null)
            openEditor(uri);
    }

    private void showPermissionDeniedDialog() {
        if (shouldShowPermissionDialog) {
            shouldShowPermissionDialog = false;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(getString(R.string.main_activity_permission_denied_message));
            builder.setTitle(getString(R.string.dialog_title));
            builder.setPositiveButton(
                    getString(R.string.main_activity_permission_denied_positive),
                    this::onPermissionDialogConfirmed);
            // The dialog can't be cancelled, so its only exit is the button that asks for the
            // permission again.
            builder.setCancelable(false);

            builder.create().show();
        }
    }

    private void onPermissionDialogConfirmed(DialogInterface dialogInterface, int i) {
        // If the user denies again, shouldShowPermissionDialog is already false, so no second
        // dialog appears.
        requestStoragePermission();
    }

    private static void onPrivacyFormDismissed(final FormError formError) {

    }
}
