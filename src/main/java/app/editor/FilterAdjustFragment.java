/*
 * Shows one adjustable image filter, chosen by the TYPE argument. onCreateView takes the editor's
 * current image and keeps it as an untouched original, a writable copy and a pixel array, then
 * sets the SeekBar's range and start value for that type. Each qualifying SeekBar change queues a
 * filter run, which copies the pixel array, maps the progress to a signed amount and calls
 * ImageFilters. The run then posts its result back to the main thread for display. The type must
 * match a case in both switches; a type with no case gives a null result, so the image is left as
 * it is.
 */
package app.editor;

import filters.ImageFilters;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;
import com.garvelix.portraitsketch.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lets the user tune the parameters of a parameterised filter with a SeekBar.
 * Filters are applied on a background thread, but results are committed to
 * the UI on the main thread via {@link Handler}.
 */
public class FilterAdjustFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private DsPhotoEditorActivity editorActivity;
    private Bitmap originalBitmap;
    /** A mutable copy of the original bitmap that the filters work on. */
    private Bitmap workingBitmap;
    private int[] sourcePixels;
    private int filterType;
    /**
     * Every filter run writes workingBitmap, so all run in turn on one thread and the last one wins.
     * The thread ends when the fragment is destroyed.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type is 0, which has no case in either switch, so the SeekBar
        // keeps its default range and every run leaves the image unchanged.
        filterType = getArguments() != null ? getArguments().getInt("TYPE") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.editor_filter_adjust, container, false);
        editorActivity = (DsPhotoEditorActivity) getActivity();

        try {
            // A null image view, drawable or bitmap throws NullPointerException in this block and
            // lands in the catch below, which shows an error and pops this fragment.
            Drawable drawable = editorActivity.H.getDrawable();
            editorActivity.p1(drawable);
            // Set to -1000 here and overwritten with the SeekBar value when a drag ends.
            editorActivity.G = -1000;

            originalBitmap = ((BitmapDrawable) drawable).getBitmap();
            workingBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

            SeekBar seekBar = view.findViewById(R.id.filter_seek_bar);
            // Row-major pixels of the original, read once here; width times height must fit in an
            // int.
            sourcePixels = new int[originalBitmap.getWidth() * originalBitmap.getHeight()];
            originalBitmap.getPixels(sourcePixels, 0, originalBitmap.getWidth(), 0, 0,
                    originalBitmap.getWidth(), originalBitmap.getHeight());

            // Centred ranges start in the middle so the default means no change: with max 200 the
            // progress starts at 100, and computeFilter passes 100 - 100 = 0. Hue does the same
            // with 360 and 180, while pixelate and blur start at 0.
            switch (filterType) {
                case 1:
                    seekBar.setMax(200);
                    seekBar.setProgress(seekBar.getMax() / 2);
                    editorActivity.r1(getString(R.string.editor_brightness));
                    break;
                case 2:
                    seekBar.setMax(360);
                    seekBar.setProgress(seekBar.getMax() / 2);
                    editorActivity.r1(getString(R.string.editor_hue));
                    break;
                case 3:
                    seekBar.setMax(200);
                    seekBar.setProgress(seekBar.getMax() / 2);
                    editorActivity.r1(getString(R.string.editor_contrast));
                    break;
                case 9:
                    seekBar.setMax(200);
                    seekBar.setProgress(seekBar.getMax() / 2);
                    editorActivity.r1(getString(R.string.editor_saturation));
                    break;
                case 5:
                    seekBar.setMax(200);
                    seekBar.setProgress(seekBar.getMax() / 2);
                    editorActivity.r1(getString(R.string.editor_posterize));
                    break;
                case 7:
                    seekBar.setMax(60);
                    seekBar.setProgress(0);
                    editorActivity.r1(getString(R.string.editor_pixelate));
                    break;
                case 6:
                    // The blur radius is capped at a third of the shorter side and at 800, so a
                    // 1200x900 image gives min(900 / 3, 800) = 300.
                    seekBar.setMax(Math.min(Math.min(originalBitmap.getWidth(), originalBitmap.getHeight()) / 3, 800));
                    seekBar.setProgress(0);
                    editorActivity.r1(getString(R.string.editor_blur));
                    break;
                case 8:
                    // Sharpen runs from 0 to 30, and computeFilter subtracts 15, so the amount
                    // spans -15 to 15 and starts at 0.
                    seekBar.setMax(30);
                    seekBar.setProgress(seekBar.getMax() / 2);
                    editorActivity.r1(getString(R.string.editor_sharpen));
                    break;
            }
            // The listener is attached only after setProgress, so setting the start value above
            // does not queue a filter run.
            seekBar.setOnSeekBarChangeListener(this);
        } catch (NullPointerException e) {
            Toast.makeText(editorActivity, getString(R.string.editor_load_error), Toast.LENGTH_LONG).show();
            // popBackStack is asynchronous, so the inflated view is still returned below.
            getParentFragmentManager().popBackStack();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs already queued still finish; no new ones are accepted after this.
        executor.shutdown();
    }

    private void startFilterTask(int progress) {
        // Views may only be touched on the main thread, so the worker posts its result through
        // this main-looper Handler.
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> computeFilter(progress, handler));
    }

    private void computeFilter(int progress, Handler handler) {
        Bitmap result = null;
        try {
            // Copying keeps sourcePixels untouched, so each setting is applied to the original
            // pixels instead of stacking on an earlier result.
            int[] pixels = new int[sourcePixels.length];
            System.arraycopy(sourcePixels, 0, pixels, 0, sourcePixels.length);

            // Brightness, contrast, posterize and saturation get progress - 100 (-100 to 100), and
            // hue gets progress - 180 (-180 to 180). Blur and pixelate take the progress as it is.
            switch (filterType) {
                case 1:
                    result = ImageFilters.applyBrightness(workingBitmap, pixels, originalBitmap.getWidth(), originalBitmap.getHeight(), progress - 100);
                    break;
                case 2:
                    result = ImageFilters.applyHue(workingBitmap, pixels, originalBitmap.getWidth(), originalBitmap.getHeight(), progress - 180);
                    break;
                case 3:
                    result = ImageFilters.applyContrast(workingBitmap, pixels, originalBitmap.getWidth(), originalBitmap.getHeight(), progress - 100);
                    break;
                case 5:
                    result = ImageFilters.applyPosterize(workingBitmap, pixels, originalBitmap.getWidth(), originalBitmap.getHeight(), progress - 100);
                    break;
                case 6:
                    result = ImageFilters.applyBlur(workingBitmap, pixels, originalBitmap.getWidth(), originalBitmap.getHeight(), progress);
                    break;
                case 7:
                    result = ImageFilters.applyPixelate(workingBitmap, pixels, originalBitmap.getWidth(), originalBitmap.getHeight(), progress);
                    break;
                case 8:
                    // Sharpen alone also receives the activity and the original bitmap, and gets
                    // progress - 15.
                    result = ImageFilters.applySharpen(editorActivity, originalBitmap, workingBitmap, pixels, originalBitmap.getWidth(), originalBitmap.getHeight(), progress - 15);
                    break;
                case 9:
                    result = ImageFilters.applySaturation(workingBitmap, pixels, originalBitmap.getWidth(), originalBitmap.getHeight(), progress - 100);
                    break;
            }
        } catch (Exception ignored) {}

        // The lambda needs a final local, and result is reassigned, so it is copied here. It stays
        // null if the filter threw or the type had no case.
        Bitmap finalResult = result;
        handler.post(() -> applyPreview(finalResult));
    }

    private void applyPreview(Bitmap bitmap) {
        // A null result leaves the displayed image as it is, but V0 is still called.
        if (bitmap != null) {
            editorActivity.H.setImageBitmap(bitmap);
        }
        editorActivity.V0();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        int progress = seekBar.getProgress();
        // Only recompute the filter on every fifth progress step.
        if (progress % 5 == 0) {
            // Dragging from 100 to 112 queues runs at 105 and 110 only; onStopTrackingTouch then
            // runs the value where the drag ends.
            startFilterTask(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Store the final value on the activity.
        editorActivity.G = seekBar.getProgress();
        // Runs the released value even when it is not a multiple of five, so once the queue drains
        // the preview matches the stored value.
        startFilterTask(seekBar.getProgress());
    }
}
