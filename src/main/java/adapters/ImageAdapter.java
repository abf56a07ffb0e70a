/*
 * Feeds a GridView. The offer cell, when present, takes position 0, and every image position is
 * shifted by offerCells. Whether the offer shows is decided once, in the constructor. add appends
 * a Uri and refreshes the grid, and getView makes each cell a square one column wide and has Glide
 * load the image into it.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvelix.portraitsketch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main grid's cells: a premium offer first for non-premium users, then one square thumbnail
 * per saved image.
 */
public class ImageAdapter extends BaseAdapter {

    private final Context context;
    private final List<Uri> uris = new ArrayList<>();
    /** 1 when the offer cell comes first, else 0. */
    private final int offerCells;

    public ImageAdapter(Context context) {
        this.context = context;
        // Read only here, so a later change to premium does not add or remove the offer cell of
        // this adapter.
        offerCells = util.PremiumUtils.isPremium(context) ? 0 : 1;
    }

    public void add(Uri uri) {
        uris.add(uri);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return offerCells + uris.size();
    }

    @Override
    public Object getItem(int position) {
        // The offer cell has no item, so its position gives null; with the offer shown, position 3
        // gives uris.get(2).
        return position < offerCells ? null : uris.get(position - offerCells);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent is cast to GridView, so this adapter needs a GridView parent; using the
        // column width for both sides makes each cell square.
        int side = ((GridView) parent).getColumnWidth();

        if (position < offerCells) {
            // The offer cell is built new on every call and never taken from convertView.
            TextView offer = new TextView(context);
            offer.setLayoutParams(new AbsListView.LayoutParams(side, side));
            offer.setGravity(Gravity.CENTER);
            offer.setBackgroundResource(R.drawable.main_premium_offer);
            offer.setTextColor(0xFF212121);
            offer.setText(R.string.main_activity_premium_offer);
            return offer;
        }

        // A recycled ImageView is reused; a recycled offer TextView fails the instanceof test, so
        // a new ImageView is made instead.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setLayoutParams(new AbsListView.LayoutParams(side, side));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder shows until the image at the shifted index has loaded.
        Glide.with(context).load(uris.get(position - offerCells)).placeholder(R.drawable.main_image_placeholder).into(image);
        return image;
    }
}
