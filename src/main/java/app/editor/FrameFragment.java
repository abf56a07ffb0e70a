/*
 * Shows a strip of frame buttons and draws the tapped frame over the editor's current image. When
 * activity.H holds an image, onCreateView takes its bitmap and maps each strip child, by position,
 * to a portrait and a landscape frame drawable. A tap picks the set that matches the image's
 * orientation, records the drawable id in activity.F and queues the work on frameExecutor. That
 * worker posts a progress call to the main thread, decodes the frame and combines it with the
 * untouched sourceBitmap, then posts the result for display.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;
import com.garvelix.portraitsketch.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FrameFragment extends Fragment implements View.OnClickListener
{
  /**
   * Kept so initFrameButtons can find the strip after inflation.
   */
  private View rootView;
  private DsPhotoEditorActivity activity;
  private Bitmap sourceBitmap;
  private LinearLayout frameContainer;
  /**
   * Maps a child view id to a portrait frame drawable id as a boxed Integer. landscapeTypeMap
   * holds the same keys with landscape ids.
   */
  private SparseArray portraitTypeMap;
  private SparseArray landscapeTypeMap;
  /**
   * Index i holds the frame used by strip child i. Both arrays have 19 entries, so the strip must
   * not have more than 19 children.
   */
  private final int[] portraitFrameIds = {
      R.drawable.frame_portrait_01,R.drawable.frame_portrait_02,R.drawable.frame_portrait_03,R.drawable.frame_portrait_04,
      R.drawable.frame_portrait_05,R.drawable.frame_portrait_06,R.drawable.frame_portrait_07,R.drawable.frame_portrait_08,
      R.drawable.frame_portrait_09,R.drawable.frame_portrait_10,R.drawable.frame_portrait_11,R.drawable.frame_portrait_12,
      R.drawable.frame_portrait_13,R.drawable.frame_portrait_14,R.drawable.frame_portrait_15,R.drawable.frame_portrait_16,
      R.drawable.frame_portrait_17,R.drawable.frame_portrait_18,R.drawable.frame_portrait_19};
  private final int[] landscapeFrameIds = {
      R.drawable.frame_landscape_01,R.drawable.frame_landscape_02,R.drawable.frame_landscape_03,R.drawable.frame_landscape_04,
      R.drawable.frame_landscape_05,R.drawable.frame_landscape_06,R.drawable.frame_landscape_07,R.drawable.frame_landscape_08,
      R.drawable.frame_landscape_09,R.drawable.frame_landscape_10,R.drawable.frame_landscape_11,R.drawable.frame_landscape_12,
      R.drawable.frame_landscape_13,R.drawable.frame_landscape_14,R.drawable.frame_landscape_15,R.drawable.frame_landscape_16,
      R.drawable.frame_landscape_17,R.drawable.frame_landscape_18,R.drawable.frame_landscape_19};
  /** Taps run in turn on one thread, so the last tapped frame is the one shown. */
  private final ExecutorService frameExecutor = Executors.newSingleThreadExecutor();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.editor_frame_strip, container, false);
    activity = (DsPhotoEditorActivity)getActivity();
    activity.r1(getString(R.string.editor_frame));

    final Drawable drawable = activity.H.getDrawable();
    if (drawable != null) {
      activity.p1(drawable);
      sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
      // Reset to -1 on entry. onClick stores the chosen frame's drawable id here.
      activity.F = -1;
      initFrameButtons();
    } else {
      Toast.makeText(activity, getString(R.string.editor_load_error), Toast.LENGTH_LONG).show();
      // With no image the fragment leaves at once. initFrameButtons is skipped, so the returned
      // view has no click listeners.
      getParentFragmentManager().popBackStack();
    }
    return rootView;
  }

  private void initFrameButtons() {
    portraitTypeMap = new SparseArray();
    landscapeTypeMap = new SparseArray();
    frameContainer = rootView.findViewById(R.id.frame_strip);
    // The mapping is by child position: child 0 gets frame_portrait_01 and frame_landscape_01,
    // child 1 the second pair, and so on.
    for (int i = 0; i < frameContainer.getChildCount(); i++) {
      frameContainer.getChildAt(i).setOnClickListener(this);
      portraitTypeMap.put(frameContainer.getChildAt(i).getId(), portraitFrameIds[i]);
      landscapeTypeMap.put(frameContainer.getChildAt(i).getId(), landscapeFrameIds[i]);
    }
  }

  @Override
  public void onClick(final View vButton) {
    // wider than tall uses the landscape frame set
    SparseArray frameTypeMap;
    // A 4000 by 3000 image takes the landscape set. A square 1000 by 1000 image takes the portrait
    // set, because the test is strict.
    if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
      frameTypeMap = landscapeTypeMap;
    } else {
      frameTypeMap = portraitTypeMap;
    }
    // Only children registered in both maps by initFrameButtons have this listener, so the lookup
    // finds an Integer to unbox.
    final int frameId = (Integer) frameTypeMap.get(vButton.getId());

    applyFrameAsync(frameId);

    // Set right after queuing, before the framed image is shown.
    activity.F = frameId;
    for (int i = 0; i < frameContainer.getChildCount(); i++) {
      frameContainer.getChildAt(i).setBackgroundResource(android.R.color.transparent);
    }
    vButton.setBackgroundColor(Color.MAGENTA);
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Frames already queued still run after shutdown. The isAdded check in applyFrame guards their
    // resource read.
    frameExecutor.shutdown();
  }
  private void applyFrameAsync(final int vFrameId){
    Handler myHandler = new Handler(Looper.getMainLooper());
    frameExecutor.execute(() -> applyFrame(myHandler,vFrameId));
  }
  private void startFrameProgress()
  {
    activity.q1();
  }

  private void showFramedBitmap(final Bitmap pBitmap)
  {
    // Null when isAdded() was false. The current image then stays, and activity.V0() runs either way.
    if(pBitmap!=null)
    activity.H.setImageBitmap(pBitmap);
    activity.V0();
  }

  private void applyFrame(Handler pHandler,final int vFrameId)
  {
    pHandler.post(()-> startFrameProgress());
    Bitmap result = null;
    // getResources needs the fragment to be attached. A task that runs after detaching skips the
    // work and posts null.
    if (isAdded()) {
      Bitmap frame = BitmapFactory.decodeResource(getResources(), vFrameId);
      // Frames are always drawn on the original sourceBitmap, so tapping another frame replaces
      // the shown one rather than adding a second frame on top.
      result = PhotoOverlays.withFrame(sourceBitmap, frame);
    }
    final Bitmap finalResult = result;
    pHandler.post(() ->showFramedBitmap(finalResult));
  }

}
