package app.editor;

import S0.b_2;
import S0.c_2;
import S0.d_2;
import S0.e_2;

import V0.a_2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FilterFragment extends Fragment implements View.OnClickListener
{
  private DsPhotoEditorActivity activity;
  private Bitmap sourceBitmap;
  private int screenSize;
  private LinearLayout thumbContainer;
  private SparseIntArray filterIndexMap;
  /**
   * Parallel to filterTypes: button i applies filterTypes[i]. Both arrays hold 40 entries and must
   * keep the same length and order, because the loop in onCreateView indexes both with one counter.
   */
  private final int[] filterButtonIds = {
      c_2.g,c_2.r,c_2.C,c_2.N,
      c_2.P,c_2.Q,c_2.R,c_2.S,
      c_2.T,c_2.h,c_2.i,c_2.j,
      c_2.k,c_2.l,c_2.m,c_2.n,
      c_2.o,c_2.p,c_2.q,c_2.s,
      c_2.t, c_2.u,c_2.v,
      c_2.w,c_2.x,c_2.y,c_2.z,
      c_2.A,c_2.B,c_2.D,c_2.E,
      c_2.F,c_2.G,c_2.H,c_2.I,
      c_2.J,c_2.K,c_2.L,c_2.M,
      c_2.O};

  private final int[] filterTypes = {
      b_2.b0,b_2.m0,b_2.x0,b_2.I0,
      b_2.K0,b_2.L0,b_2.M0,b_2.N0,
      b_2.O0,b_2.c0,b_2.d0,b_2.e0,
      b_2.f0,b_2.g0,b_2.h0,b_2.i0,
      b_2.j0,b_2.k0,b_2.l0,b_2.n0,
      b_2.o0,b_2.p0,b_2.q0,b_2.r0,
      b_2.s0,b_2.t0,b_2.u0,b_2.v0,
      b_2.w0,b_2.y0,b_2.z0,b_2.A0,
      b_2.B0,b_2.C0,b_2.D0,b_2.E0,
      b_2.F0,b_2.G0,b_2.H0,b_2.J0};
  /** Taps run in turn on one thread, so the last tapped filter is the one shown. */
  private final ExecutorService filterExecutor = Executors.newSingleThreadExecutor();


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(d_2.h, container, false);
    activity = (DsPhotoEditorActivity)getActivity();
    activity.r1(getString(e_2.j));

    final Drawable drawable = activity.H.getDrawable();
    if (drawable != null) {
      activity.p1(drawable);
      // Assumes the shown drawable is a BitmapDrawable; any other type throws ClassCastException.
      sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
      activity.E = -1;

      Display display = activity.getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      // Uses the shorter screen side, so thumbnails are the same size in either orientation. For
      // example, 1080x1920 gives 1080, then 180-pixel thumbnails.
      screenSize = Math.min(size.x, size.y);

      thumbContainer = (LinearLayout) view.findViewById(c_2.g1);
      filterIndexMap = new SparseIntArray();
      for (int i = 0; i < filterButtonIds.length; i++) {
        view.findViewById(filterButtonIds[i]).setOnClickListener(this);
        filterIndexMap.append(filterButtonIds[i], filterTypes[i]);
      }
      generateThumbnailsAsync();
      return view;
    } else {
      Toast.makeText(activity, getString(e_2.b), Toast.LENGTH_LONG).show();
      getParentFragmentManager().popBackStack();
      return view;
    }
  }

  @Override
  public void onClick(final View vButton) {
    // The worker looks up the filter type from the button id itself, so it does not depend on
    // activity.E being set first.
    runFilterAsync(vButton.getId());
    activity.E = filterIndexMap.get(vButton.getId(), -1);
    for (int i = 0; i < thumbContainer.getChildCount(); i++) {
      thumbContainer.getChildAt(i).setBackgroundResource(android.R.color.transparent);
    }
    vButton.setBackgroundColor(Color.MAGENTA);
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    filterExecutor.shutdown();
  }
  private void runFilterAsync(final int vButtonId){
    Executor myExecutor = filterExecutor;
    Handler myHandler = new Handler(Looper.getMainLooper());
    myExecutor.execute(() -> applyFilter(myHandler,vButtonId));
  }

  private void generateThumbnailsAsync()
  {
    ExecutorService myExecutor = Executors.newSingleThreadExecutor();
    Handler myHandler = new Handler(Looper.getMainLooper());
    myExecutor.execute(()->buildThumbnails(myHandler));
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
  /**
   * Runs on a worker thread. Every UI change goes through pHandler, which posts to the main
   * looper.
   */
  private void applyFilter(Handler pHandler, final int vButtonId){
    pHandler.post(() -> startFilterProgress());
    final int filterType = filterIndexMap.get(vButtonId, -1);

    final Bitmap finalImage = a_2.i(activity,sourceBitmap, filterType);
    pHandler.post(() -> showFilteredBitmap(finalImage));

  }

  private void startThumbnailProgress()
  {
    activity.q1();

  }
  private void showThumbnails(final ArrayList<Bitmap> pThumbs)
  {
    final int thumbSize = screenSize / 6;
    // Thumbnail i goes to container child i. Child order must therefore match filterButtonIds, and
    // there must be at least as many ImageButton children as thumbnails.
    for(int i=0;i<pThumbs.size();i++)
    {
      final ImageButton ibThumb = (ImageButton)thumbContainer.getChildAt(i);
      ibThumb.setImageBitmap(e1.b_2.b(pThumbs.get(i),thumbSize));
    }
    activity.V0();
  }

  private void buildThumbnails(Handler pHandler)
  {
    pHandler.post(()->startThumbnailProgress());
    final int thumbSize = screenSize / 6;
    // The source is scaled once, and each button's filter is applied to that small copy rather
    // than the full image.
    final Bitmap resizedBitmap = e1.b_2.h(sourceBitmap,thumbSize);
    ArrayList<Bitmap> thumbs= new ArrayList<>();
    for (final int filterButtonId : filterButtonIds) {
      final int filterType = filterIndexMap.get(filterButtonId, -1);
      thumbs.add(a_2.i(activity,resizedBitmap, filterType));
    }
    pHandler.post(()->showThumbnails(thumbs));
  }

}
