/*
 * Shows a strip of filter buttons for the editor's current image and applies the tapped filter to
 * it. onCreateView takes the bitmap from activity.H and maps each button id to a filter drawable
 * id. It then starts one background pass that renders a small preview for each filter. Each tap is
 * queued on filterExecutor, whose worker posts a progress call to the main thread, filters the
 * full-size sourceBitmap off the main thread, and posts the result back to activity.H.
 * sourceBitmap, screenSize, thumbContainer and filterIndexMap are set in onCreateView before any
 * task is started, and every later call reads them.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;
import com.garvelix.portraitsketch.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FilterFragment extends Fragment implements View.OnClickListener
{
  private DsPhotoEditorActivity activity;
  /**
   * Full-size image the filters read. It is never replaced, so each tap filters the original
   * rather than the previous result.
   */
  private Bitmap sourceBitmap;
  /**
   * Shorter side of the display in pixels. Thumbnails use a sixth of it.
   */
  private int screenSize;
  private LinearLayout thumbContainer;
  /**
   * Maps a button view id to a filter drawable id. It is filled in onCreateView and read on both
   * the main thread and the worker threads.
   */
  private SparseIntArray filterIndexMap;
  /**
   * Parallel to filterTypes: button i applies filterTypes[i]. Both arrays hold 40 entries and must
   * keep the same length and order, because the loop in onCreateView indexes both with one counter.
   */
  private final int[] filterButtonIds = {
      R.id.filter_button_01,R.id.filter_button_02,R.id.filter_button_03,R.id.filter_button_04,
      R.id.filter_button_05,R.id.filter_button_06,R.id.filter_button_07,R.id.filter_button_08,
      R.id.filter_button_09,R.id.filter_button_10,R.id.filter_button_11,R.id.filter_button_12,
      R.id.filter_button_13,R.id.filter_button_14,R.id.filter_button_15,R.id.filter_button_16,
      R.id.filter_button_17,R.id.filter_button_18,R.id.filter_button_19,R.id.filter_button_20,
      R.id.filter_button_21, R.id.filter_button_22,R.id.filter_button_23,
      R.id.filter_button_24,R.id.filter_button_25,R.id.filter_button_26,R.id.filter_button_27,
      R.id.filter_button_28,R.id.filter_button_29,R.id.filter_button_30,R.id.filter_button_31,
      R.id.filter_button_32,R.id.filter_button_33,R.id.filter_button_34,R.id.filter_button_35,
      R.id.filter_button_36,R.id.filter_button_37,R.id.filter_button_38,R.id.filter_button_39,
      R.id.filter_button_40};

  /**
   * Drawable resource ids passed to PhotoOverlays.withFilter as the filter type. The tapped one is
   * also stored into activity.E.
   */
  private final int[] filterTypes = {
      R.drawable.filter_01,R.drawable.filter_02,R.drawable.filter_03,R.drawable.filter_04,
      R.drawable.filter_05,R.drawable.filter_06,R.drawable.filter_07,R.drawable.filter_08,
      R.drawable.filter_09,R.drawable.filter_10,R.drawable.filter_11,R.drawable.filter_12,
      R.drawable.filter_13,R.drawable.filter_14,R.drawable.filter_15,R.drawable.filter_16,
      R.drawable.filter_17,R.drawable.filter_18,R.drawable.filter_19,R.drawable.filter_20,
      R.drawable.filter_21,R.drawable.filter_22,R.drawable.filter_23,R.drawable.filter_24,
      R.drawable.filter_25,R.drawable.filter_26,R.drawable.filter_27,R.drawable.filter_28,
      R.drawable.filter_29,R.drawable.filter_30,R.drawable.filter_31,R.drawable.filter_32,
      R.drawable.filter_33,R.drawable.filter_34,R.drawable.filter_35,R.drawable.filter_36,
      R.drawable.filter_37,R.drawable.filter_38,R.drawable.filter_39,R.drawable.filter_40};
  /** Taps run in turn on one thread, so the last tapped filter is the one shown. */
  private final ExecutorService filterExecutor = Executors.newSingleThreadExecutor();


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.editor_filter_strip, container, false);
    activity = (DsPhotoEditorActivity)getActivity();
    activity.r1(getString(R.string.editor_filter));

    // Without a drawable there is nothing to filter, so the else branch shows an error and pops
    // this fragment off the back stack.
    final Drawable drawable = activity.H.getDrawable();
    if (drawable != null) {
      activity.p1(drawable);
      // The cast requires the drawable in activity.H to be a BitmapDrawable.
      sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
      // Reset to -1 on entry. onClick later stores the tapped filter's drawable id here.
      activity.E = -1;

      Display display = activity.getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      // Example: a 1080 by 2340 display gives 1080 in either orientation, so thumbnails come out
      // 180 pixels wide.
      screenSize = Math.min(size.x, size.y);

      thumbContainer = view.findViewById(R.id.filter_strip);
      filterIndexMap = new SparseIntArray();
      // Every id in filterButtonIds must exist in the inflated layout, since the result of
      // findViewById is used without a null check.
      for (int i = 0; i < filterButtonIds.length; i++) {
        view.findViewById(filterButtonIds[i]).setOnClickListener(this);
        filterIndexMap.append(filterButtonIds[i], filterTypes[i]);
      }
      // Started only after the map is filled, because buildThumbnails looks up each filter in
      // filterIndexMap.
      generateThumbnailsAsync();
      return view;
    } else {
      Toast.makeText(activity, getString(R.string.editor_load_error), Toast.LENGTH_LONG).show();
      getParentFragmentManager().popBackStack();
      return view;
    }
  }

  @Override
  public void onClick(final View vButton) {
    runFilterAsync(vButton.getId());
    // Stored after the filter is queued. An id missing from the map yields -1, the same value
    // onCreateView starts with.
    activity.E = filterIndexMap.get(vButton.getId(), -1);
    // Clears the background of every child of the strip first, so the tapped button is the only
    // one left highlighted.
    for (int i = 0; i < thumbContainer.getChildCount(); i++) {
      thumbContainer.getChildAt(i).setBackgroundResource(android.R.color.transparent);
    }
    vButton.setBackgroundColor(Color.MAGENTA);
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    // shutdown refuses new taps but lets an already queued filter finish, and that filter still
    // posts its result to the main thread.
    filterExecutor.shutdown();
  }
  private void runFilterAsync(final int vButtonId){
    // The handler is bound to the main looper, so results posted from the worker thread reach the
    // views on the UI thread.
    Handler myHandler = new Handler(Looper.getMainLooper());
    filterExecutor.execute(() -> applyFilter(myHandler,vButtonId));
  }

  private void generateThumbnailsAsync()
  {
    ExecutorService myExecutor = Executors.newSingleThreadExecutor();
    Handler myHandler = new Handler(Looper.getMainLooper());
    myExecutor.execute(()->buildThumbnails(myHandler));
    // A fresh executor serves one thumbnail pass. Shutting it down right after submitting lets
    // that task run to the end and then frees its thread.
    myExecutor.shutdown();

  }

  private void startFilterProgress()
  {
    activity.q1();

  }
  private void showFilteredBitmap(final Bitmap pBitmap)
  {
    activity.H.setImageBitmap(pBitmap);
    activity.V0();
  }
  private void applyFilter(Handler pHandler, final int vButtonId){
    pHandler.post(() -> startFilterProgress());
    // The lookup runs on the worker after the progress call is queued, so the UI can show progress
    // while the filter is computed.
    final int filterType = filterIndexMap.get(vButtonId, -1);

    final Bitmap finalImage = PhotoOverlays.withFilter(activity,sourceBitmap, filterType);
    pHandler.post(() -> showFilteredBitmap(finalImage));

  }

  private void startThumbnailProgress()
  {
    activity.q1();

  }
  private void showThumbnails(final ArrayList<Bitmap> pThumbs)
  {
    // Each thumbnail is center-cropped to a square of this side. With screenSize 1080 that is 180
    // by 180.
    final int thumbSize = screenSize / 6;
    for(int i=0;i<pThumbs.size();i++)
    {
      // Child i of the strip must be an ImageButton showing filter i, since thumbnails are matched
      // by position, not by id.
      final ImageButton ibThumb = (ImageButton)thumbContainer.getChildAt(i);
      ibThumb.setImageBitmap(ThumbnailUtils.extractThumbnail(pThumbs.get(i),thumbSize,thumbSize));
    }
    activity.V0();
  }

  /**
   * Runs on the thumbnail executor. It scales the source once to thumbSize, then filters that
   * small copy once per button in filterButtonIds order, so the list lines up with the strip's
   * children.
   */
  private void buildThumbnails(Handler pHandler)
  {
    pHandler.post(()->startThumbnailProgress());
    final int thumbSize = screenSize / 6;
    final Bitmap resizedBitmap = BitmapSizing.scaleToLongerSide(sourceBitmap,thumbSize);
    ArrayList<Bitmap> thumbs= new ArrayList<>();
    for (final int filterButtonId : filterButtonIds) {
      final int filterType = filterIndexMap.get(filterButtonId, -1);
      thumbs.add(PhotoOverlays.withFilter(activity,resizedBitmap, filterType));
    }
    pHandler.post(()->showThumbnails(thumbs));
  }

}
