package app.editor;

import S0.c_2;
import S0.d_2;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorCropActivity;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorDrawActivity;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorStickerActivity;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorTextActivity;

import e1.a_2;

public class ToolListFragment extends Fragment implements View.OnClickListener
{
  private HorizontalScrollView toolScroll;
  private LinearLayout toolContainer;
  private int savedScrollX;
  private DsPhotoEditorActivity activity;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(d_2.j, container, false);
    activity = (DsPhotoEditorActivity)getActivity();
    toolScroll = (HorizontalScrollView) view.findViewById(c_2.E0);
    toolContainer = (LinearLayout) view.findViewById(c_2.D0);
    setToolIcons();

    // Entries are child positions in toolContainer, not view ids. A null or empty array hides
    // nothing.
    final int[] toolsToHide = getArguments().getIntArray("ds_photo_editor_tools_to_hide");
    if (toolsToHide != null && toolsToHide.length > 0) {
      for (int i = 0; i < toolsToHide.length; i++) {
        final int id = toolsToHide[i];
        // Values outside 0 to 14 are ignored, and a position with no child is skipped.
        if (id >= 0 && id <= 14) {
          final View viewToHide = toolContainer.getChildAt(id);
          if (viewToHide!=null) {
            viewToHide.setVisibility(View.GONE);
          }
        }
      }
    }

    // Runs after hiding, so only visible tools get a click listener.
    for (int i = 0; i < toolContainer.getChildCount(); i++) {
      View childView = toolContainer.getChildAt(i);
      if (childView.getVisibility() != View.GONE) {
        toolContainer.getChildAt(i).setOnClickListener(this);
      }
    }
    return view;
  }
  public void setToolIcons()
  {
    // Each id must exist in the layout as a Button. A missing one makes the following call throw
    // NullPointerException.
    Button button = (Button) toolContainer.findViewById(c_2.U);
    button.setCompoundDrawablesWithIntrinsicBounds(0, a_2.i(), 0, 0);

    button = (Button) toolContainer.findViewById(c_2.V);
    button.setCompoundDrawablesWithIntrinsicBounds(0, a_2.j(), 0, 0);

    button = (Button) toolContainer.findViewById(c_2.X);
    button.setCompoundDrawablesWithIntrinsicBounds(0, a_2.l(), 0, 0);

    button = (Button) toolContainer.findViewById(c_2.f);
    button.setCompoundDrawablesWithIntrinsicBounds(0, a_2.h(), 0, 0);

    button = (Button) toolContainer.findViewById(c_2.c);
    button.setCompoundDrawablesWithIntrinsicBounds(0, a_2.e(), 0, 0);

    button = (Button) toolContainer.findViewById(c_2.c0);
    button.setCompoundDrawablesWithIntrinsicBounds(0, a_2.q(), 0, 0);

    button = (Button) toolContainer.findViewById(c_2.d);
    button.setCompoundDrawablesWithIntrinsicBounds(0, a_2.f(), 0, 0);

    button = (Button) toolContainer.findViewById(c_2.Y);
    button.setCompoundDrawablesWithIntrinsicBounds(0, a_2.m(), 0, 0);

    button = (Button) toolContainer.findViewById(c_2.Z);
    button.setCompoundDrawablesWithIntrinsicBounds(0, a_2.n(), 0, 0);

    button = (Button) toolContainer.findViewById(c_2.d0);
    button.setCompoundDrawablesWithIntrinsicBounds(0, a_2.r(), 0, 0);

    button = (Button) toolContainer.findViewById(c_2.W);
    button.setCompoundDrawablesWithIntrinsicBounds(0, a_2.k(), 0, 0);

    button = (Button) toolContainer.findViewById(c_2.e);
    button.setCompoundDrawablesWithIntrinsicBounds(0, a_2.g(), 0, 0);

    button = (Button) toolContainer.findViewById(c_2.a0);
    button.setCompoundDrawablesWithIntrinsicBounds(0, a_2.o(), 0, 0);

    button = (Button) toolContainer.findViewById(c_2.b0);
    button.setCompoundDrawablesWithIntrinsicBounds(0, a_2.p(), 0, 0);

  }

  @Override
  public void onPause() {
    super.onPause();
    // Saved here and restored in onResume, so the strip returns to the same horizontal offset.
    // The value is 0 until onPause first runs.
    savedScrollX = toolScroll.getScrollX();
  }

  @Override
  public void onResume() {
    super.onResume();
    toolScroll.setScrollX(savedScrollX);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Each branch pairs a tool type for showToolFragment with a separate activity.D code. The two
    // numberings differ; for example, type 2 goes with D 4.
    if (id == c_2.c)
    {
      showToolFragment(2);
      activity.D = 4;
    }
    else if (id == c_2.Y)
    {
      showToolFragment(3);
      activity.D = 8;
    }
    else if (id == c_2.d0)
    {
      showToolFragment(5);
      activity.D = 10;
    }
    else if (id == c_2.f)
    {
      showToolFragment(1);
      activity.D = 3;
    }
    else if (id == c_2.X)
    {
      showToolFragment(6);
      activity.D=2;
    }
    else if (id == c_2.W)
    {
      showToolFragment(7);
      activity.D = 11;
    }
    else if (id == c_2.Z)
    {
      showToolFragment(8);
      activity.D=9;
    }
    else if (id == c_2.c0)
    {
      showToolFragment(9);
      activity.D =5;
    }
    else if (id == c_2.U)
    {
      showFilterFragment();
      activity.D = 0;
    }
    else if (id == c_2.V)
    {
      showFrameFragment();
      activity.D = 1;
    }
    else if (id == c_2.d)
    {
      // The current bitmap reaches the next activity through a static field, not the Intent. The
      // cast assumes a BitmapDrawable is shown.
      DsPhotoEditorActivity.Y = null;
      DsPhotoEditorCropActivity.d = ((BitmapDrawable) activity.H.getDrawable()).getBitmap();
      Intent cropIntent = new Intent(activity, DsPhotoEditorCropActivity.class);
      activity.U.launch(cropIntent);
      activity.D = 6;
    }
    else if (id == c_2.e)
    {
      // Same handoff as crop: Y is cleared and the bitmap is passed through a static field.
      DsPhotoEditorActivity.Y = null;
      DsPhotoEditorDrawActivity.r = ((BitmapDrawable) activity.H.getDrawable()).getBitmap();
      Intent intent = new Intent(activity, DsPhotoEditorDrawActivity.class);
      activity.X.launch(intent);
      activity.D = 12;
    }
    else if (id == c_2.a0)
    {

      DsPhotoEditorActivity.Y = null;
      DsPhotoEditorStickerActivity.k = ((BitmapDrawable) activity.H.getDrawable()).getBitmap();
      Intent intentSticker = new Intent(activity, DsPhotoEditorStickerActivity.class);
      activity.V.launch(intentSticker);
      activity.D = 13;
    }
    else if (id == c_2.b0)
    {
      DsPhotoEditorActivity.Y = null;
      DsPhotoEditorTextActivity.k = ((BitmapDrawable) activity.H.getDrawable()).getBitmap();
      Intent intentText = new Intent(activity, DsPhotoEditorTextActivity.class);
      activity.W.launch(intentText);
      activity.D = 14;
    }
  }
  private void showFilterFragment()
  {
    Fragment fragment = new FilterFragment();
    FragmentTransaction fragmentManager = activity.getSupportFragmentManager().beginTransaction();
    // Filter and frame fragments go into container c_2.b without an arguments bundle, unlike
    // showToolFragment.
    fragmentManager.replace(c_2.b, fragment);
    fragmentManager.addToBackStack(null);
    fragmentManager.commit();
  }


  private void showFrameFragment()
  {
    Fragment fragment = new FrameFragment();
    FragmentTransaction fragmentManager = activity.getSupportFragmentManager().beginTransaction();
    fragmentManager.replace(c_2.b, fragment);
    fragmentManager.addToBackStack(null);
    fragmentManager.commit();
  }



  // opens the adjustment fragment, passing the tool type under "TYPE"
  private void showToolFragment(int pToolType)
  {

    Fragment fragment = new FilterAdjustFragment();
    FragmentTransaction fragmentManager = activity.getSupportFragmentManager().beginTransaction();
    Bundle toolBundle = new Bundle();
    toolBundle.putInt("TYPE", pToolType);
    fragment.setArguments(toolBundle);
    fragmentManager.replace(c_2.b, fragment);
    fragmentManager.addToBackStack(null);
    fragmentManager.commit();
  }
}
