package app.editor;

import S0.b_2;
import S0.c_2;
import S0.d_2;
import S0.e_2;

import V0.a_2;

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

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FrameFragment extends Fragment implements View.OnClickListener
{
  private View rootView;
  private DsPhotoEditorActivity activity;
  private Bitmap sourceBitmap;
  private LinearLayout frameContainer;
  private SparseArray portraitTypeMap;
  private SparseArray landscapeTypeMap;
  /**
   * Indexed by child position in frameContainer, together with landscapeFrameIds. Each array needs
   * at least as many entries as the container has children (19 here), or initFrameButtons throws.
   */
  private final int[] portraitFrameIds = {
      b_2.p,b_2.A,b_2.B,b_2.C,
      b_2.D,b_2.E,b_2.F,b_2.G,
      b_2.H,b_2.q,b_2.r,b_2.s,
      b_2.t,b_2.u,b_2.v,b_2.w,
      b_2.x,b_2.y,b_2.z};
  private final int[] landscapeFrameIds = {
      b_2.I,b_2.T,b_2.U,b_2.V,
      b_2.W,b_2.X,b_2.Y,b_2.Z,
      b_2.a0,b_2.J,b_2.K,b_2.L,
      b_2.M,b_2.N,b_2.O,b_2.P,
      b_2.Q,b_2.R,b_2.S};
  /** Taps run in turn on one thread, so the last tapped frame is the one shown. */
  private final ExecutorService frameExecutor = Executors.newSingleThreadExecutor();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(d_2.i, container, false);
    activity = (DsPhotoEditorActivity)getActivity();
    activity.r1(getString(e_2.k));

    final Drawable drawable = activity.H.getDrawable();
    if (drawable != null) {
      activity.p1(drawable);
      sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
      activity.F = -1;
      initFrameButtons();
    } else {
      Toast.makeText(activity, getString(e_2.b), Toast.LENGTH_LONG).show();
      getParentFragmentManager().popBackStack();
    }
    return rootView;
  }

  private void initFrameButtons() {
    portraitTypeMap = new SparseArray();
    landscapeTypeMap = new SparseArray();
    frameContainer = (LinearLayout) rootView.findViewById(c_2.A0);
    for (int i = 0; i < frameContainer.getChildCount(); i++) {
      frameContainer.getChildAt(i).setOnClickListener(this);
      // Keys are the child view ids, so onClick can look up a frame from the clicked view.
      portraitTypeMap.put(frameContainer.getChildAt(i).getId(), portraitFrameIds[i]);
      landscapeTypeMap.put(frameContainer.getChildAt(i).getId(), landscapeFrameIds[i]);
    }
  }

  @Override
  public void onClick(final View vButton) {
    // wider than tall uses the landscape frame set
    SparseArray frameTypeMap;
    // Square images use the portrait set.
    if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
      frameTypeMap = landscapeTypeMap;
    } else {
      frameTypeMap = portraitTypeMap;
    }
    // Unboxing throws NullPointerException if the clicked view was not registered in
    // initFrameButtons.
    final int frameId = (Integer) frameTypeMap.get(vButton.getId());

    applyFrameAsync(frameId);

    // Stores the frame resource id, not the button id.
    activity.F = frameId;
    for (int i = 0; i < frameContainer.getChildCount(); i++) {
      frameContainer.getChildAt(i).setBackgroundResource(android.R.color.transparent);
    }
    vButton.setBackgroundColor(Color.MAGENTA);
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    frameExecutor.shutdown();
  }
  private void applyFrameAsync(final int vFrameId){
    Executor myExecutor = frameExecutor;
    Handler myHandler = new Handler(Looper.getMainLooper());
    myExecutor.execute(() -> applyFrame(myHandler,vFrameId));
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
    if (isAdded()) {
      // Decodes the frame resource at full size on the worker thread, off the main looper.
      Bitmap frame = BitmapFactory.decodeResource(getResources(), vFrameId);
      result = a_2.a(sourceBitmap, frame);
    }
    final Bitmap finalResult = result;
    pHandler.post(() ->showFramedBitmap(finalResult));
  }

}
