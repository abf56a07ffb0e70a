// Stand-in for the DS Photo Editor SDK's editor screen: shows the image given as data, hosts the
// app's tool fragments (app.editor) and saves the result into the gallery.
package com.dsphotoeditor.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.garvelix.portraitsketch.R;

import java.io.InputStream;
import java.util.concurrent.Executors;

import app.editor.ToolListFragment;
import utils.ImageStorage;

public class DsPhotoEditorActivity extends AppCompatActivity {
    /** The image that a tool activity returns. */
    public static Bitmap Y;
    public ImageView H;
    public int D, E, F, G;
    /** Crop, sticker, text and draw. */
    public ActivityResultLauncher<Intent> U, V, W, X;
    private View progress;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ds_photo_editor);
        H = findViewById(R.id.editor_image);
        progress = findViewById(R.id.editor_progress);
        ActivityResultCallback<ActivityResult> back = result -> {
            if (result.getResultCode() == RESULT_OK && Y != null) H.setImageBitmap(Y);
        };
        U = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), back);
        V = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), back);
        W = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), back);
        X = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), back);
        Uri uri = getIntent().getData();
        q1();
        Executors.newSingleThreadExecutor().execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {}
            Bitmap loaded = bitmap;
            // With no image, H stays empty and the tools show their load error.
            handler.post(() -> {
                if (loaded != null) H.setImageBitmap(loaded);
                V0();
            });
        });
        if (savedInstanceState == null) {
            ToolListFragment tools = new ToolListFragment();
            Bundle extras = getIntent().getExtras();
            tools.setArguments(extras != null ? extras : new Bundle());
            getSupportFragmentManager().beginTransaction().replace(R.id.editor_container, tools).commit();
        }
    }

    /** The image that a tool starts from; every tool's change is kept, so nothing is stored. */
    public void p1(Drawable drawable) {}

    public void q1() {
        progress.setVisibility(View.VISIBLE);
    }

    public void V0() {
        progress.setVisibility(View.GONE);
    }

    public void r1(String title) {
        setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.editor_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != Menu.FIRST || H.getDrawable() == null) return super.onOptionsItemSelected(item);
        Bitmap image = ((BitmapDrawable) H.getDrawable()).getBitmap();
        String folder = getIntent().getStringExtra("ds_photo_editor_output_directory");
        q1();
        Executors.newSingleThreadExecutor().execute(() -> {
            Uri saved = ImageStorage.saveAsUri(this, image, folder);
            handler.post(() -> {
                V0();
                if (saved == null) {
                    Toast.makeText(this, R.string.editor_save_error, Toast.LENGTH_LONG).show();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        });
        return true;
    }
}
