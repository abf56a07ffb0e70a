/*
 * Builds the editor's horizontal tool strip and routes each tap to the matching tool. onCreateView
 * sets each button's icon, hides the tools named by index in the arguments, and wires clicks only
 * on the buttons left visible. Adjustment tools open FilterAdjustFragment with a type number,
 * while filter and frame open fragments of their own. Crop, draw, sticker and text hand the
 * current bitmap to a separate activity through a static field, then launch it with one of the
 * activity's launchers. Every branch of onClick also writes a code to activity.D, and onPause and
 * onResume keep the strip's scroll offset across a pause.
 */
package app.editor;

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
import com.garvelix.portraitsketch.R;

public class ToolListFragment extends Fragment implements View.OnClickListener
{
  private HorizontalScrollView toolScroll;
  private LinearLayout toolContainer;
  private int savedScrollX;
  private DsPhotoEditorActivity activity;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.editor_tool_strip, container, false);
    activity = (DsPhotoEditorActivity)getActivity();
    toolScroll = view.findViewById(R.id.tool_scroll);
    toolContainer = view.findViewById(R.id.tool_strip);
    // Needs toolContainer, so it must follow the findViewById above. Each of the 14 tool ids it
    // looks up must be present in the layout.
    setToolIcons();

    // The fragment must be created with an arguments bundle. A missing key gives null, and then
    // nothing is hidden.
    final int[] toolsToHide = getArguments().getIntArray("ds_photo_editor_tools_to_hide");
    if (toolsToHide != null && toolsToHide.length > 0) {
      for (int i = 0; i < toolsToHide.length; i++) {
        final int id = toolsToHide[i];
        // Entries are child positions, not view ids. Example: {0, 20} hides the first child and
        // skips 20 as out of range. An index from 0 to 14 that lies past the last child makes
        // getChildAt return null, and that entry is skipped too.
        if (id >= 0 && id <= 14) {
          final View viewToHide = toolContainer.getChildAt(id);
          if (viewToHide!=null) {
            viewToHide.setVisibility(View.GONE);
          }
        }
      }
    }

    // Runs after hiding, so hidden tools never get a listener and would stay inert even if shown
    // again later.
    for (int i = 0; i < toolContainer.getChildCount(); i++) {
      View childView = toolContainer.getChildAt(i);
      if (childView.getVisibility() != View.GONE) {
        toolContainer.getChildAt(i).setOnClickListener(this);
      }
    }
    return view;
  }
  /**
   * Puts each tool's icon above its label. It is public but relies on toolContainer already being
   * assigned.
   */
  public void setToolIcons()
  {
    Button button = toolContainer.findViewById(R.id.tool_filter);
    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_filter, 0, 0);

    button = toolContainer.findViewById(R.id.tool_frame);
    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_frame, 0, 0);

    button = toolContainer.findViewById(R.id.tool_blur);
    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_blur, 0, 0);

    button = toolContainer.findViewById(R.id.tool_brightness);
    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_brightness, 0, 0);

    button = toolContainer.findViewById(R.id.tool_hue);
    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_hue, 0, 0);

    button = toolContainer.findViewById(R.id.tool_saturation);
    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_saturation, 0, 0);

    button = toolContainer.findViewById(R.id.tool_crop);
    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_crop, 0, 0);

    button = toolContainer.findViewById(R.id.tool_contrast);
    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_contrast, 0, 0);

    button = toolContainer.findViewById(R.id.tool_sharpen);
    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_sharpen, 0, 0);

    button = toolContainer.findViewById(R.id.tool_posterize);
    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_posterize, 0, 0);

    button = toolContainer.findViewById(R.id.tool_pixelate);
    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_pixelate, 0, 0);

    button = toolContainer.findViewById(R.id.tool_draw);
    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_draw, 0, 0);

    button = toolContainer.findViewById(R.id.tool_sticker);
    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_sticker, 0, 0);

    button = toolContainer.findViewById(R.id.tool_text);
    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_text, 0, 0);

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
    // The number passed to showToolFragment and the code stored in activity.D differ for each
    // tool. Hue opens type 2 but records 4, and brightness opens type 1 but records 3.
    if (id == R.id.tool_hue)
    {
      showToolFragment(2);
      activity.D = 4;
    }
    else if (id == R.id.tool_contrast)
    {
      showToolFragment(3);
      activity.D = 8;
    }
    else if (id == R.id.tool_posterize)
    {
      showToolFragment(5);
      activity.D = 10;
    }
    else if (id == R.id.tool_brightness)
    {
      showToolFragment(1);
      activity.D = 3;
    }
    else if (id == R.id.tool_blur)
    {
      showToolFragment(6);
      activity.D=2;
    }
    else if (id == R.id.tool_pixelate)
    {
      showToolFragment(7);
      activity.D = 11;
    }
    else if (id == R.id.tool_sharpen)
    {
      showToolFragment(8);
      activity.D=9;
    }
    else if (id == R.id.tool_saturation)
    {
      showToolFragment(9);
      activity.D =5;
    }
    else if (id == R.id.tool_filter)
    {
      // Filter and frame get fragments of their own instead of FilterAdjustFragment. Their D codes
      // are 0 and 1.
      showFilterFragment();
      activity.D = 0;
    }
    else if (id == R.id.tool_frame)
    {
      showFrameFragment();
      activity.D = 1;
    }
    else if (id == R.id.tool_crop)
    {
      // Each launching branch clears the static DsPhotoEditorActivity.Y. It then stores the
      // current bitmap in a static field of the target activity before launch, since the Intent
      // carries no extras. The cast requires the drawable in activity.H to be a BitmapDrawable.
      DsPhotoEditorActivity.Y = null;
      DsPhotoEditorCropActivity.d = ((BitmapDrawable) activity.H.getDrawable()).getBitmap();
      Intent cropIntent = new Intent(activity, DsPhotoEditorCropActivity.class);
      // Crop, draw, sticker and text each use their own launcher on the activity: U, X, V and W.
      activity.U.launch(cropIntent);
      activity.D = 6;
    }
    else if (id == R.id.tool_draw)
    {
      DsPhotoEditorActivity.Y = null;
      DsPhotoEditorDrawActivity.r = ((BitmapDrawable) activity.H.getDrawable()).getBitmap();
      Intent intent = new Intent(activity, DsPhotoEditorDrawActivity.class);
      activity.X.launch(intent);
      activity.D = 12;
    }
    else if (id == R.id.tool_sticker)
    {

      DsPhotoEditorActivity.Y = null;
      DsPhotoEditorStickerActivity.k = ((BitmapDrawable) activity.H.getDrawable()).getBitmap();
      Intent intentSticker = new Intent(activity, DsPhotoEditorStickerActivity.class);
      activity.V.launch(intentSticker);
      activity.D = 13;
    }
    else if (id == R.id.tool_text)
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
    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
    // Filter and frame fragments go into container R.id.editor_container without an arguments
    // bundle, unlike showToolFragment.
    transaction.replace(R.id.editor_container, fragment);
    // The back stack entry lets Back return to this strip, as does the popBackStack in
    // FilterFragment and FrameFragment when no image is loaded.
    transaction.addToBackStack(null);
    transaction.commit();
  }


  private void showFrameFragment()
  {
    Fragment fragment = new FrameFragment();
    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.editor_container, fragment);
    transaction.addToBackStack(null);
    transaction.commit();
  }



  // opens the adjustment fragment, passing the tool type under "TYPE"
  private void showToolFragment(int pToolType)
  {

    // Each call builds a new FilterAdjustFragment. The type travels only in its arguments bundle,
    // which is set on the fragment before the transaction is committed.
    Fragment fragment = new FilterAdjustFragment();
    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
    Bundle toolBundle = new Bundle();
    toolBundle.putInt("TYPE", pToolType);
    fragment.setArguments(toolBundle);
    transaction.replace(R.id.editor_container, fragment);
    transaction.addToBackStack(null);
    transaction.commit();
  }
}
