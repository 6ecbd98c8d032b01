/*
 * Supplies ViewPager pages from three parallel arrays, so each page inflates item_intro and shows
 * the image, title and description found at the same index. The page count comes from the image
 * array alone, so the title and description arrays must be at least as long.
 */
package com.weldania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.weldania.R;

import unnamed.DataSource;

/**
 * Create ViewPager of Help
 */
public class IntroPagerAdapter extends PagerAdapter implements DataSource {

    private final int[] images;

    private final String[] titles;
    private final String[] descriptions;

    private LayoutInflater inflater;


    /**
     * The arrays are stored by reference, and the inflater is taken from the context once for all
     * pages.
     */
    public IntroPagerAdapter(Context context, int[] images, String[] titles, String[] descriptions) {
        this.images = images;
        this.titles = titles;
        this.descriptions = descriptions;

        this.inflater = LayoutInflater.from(context);
    }


    /**
     * The page object is the inflated view itself, so removing it from the container is the only
     * cleanup; a failed cast or removal is just logged.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        try {
            View layout = (View) obj;
            container.removeView(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public int getCount() {
        return (images != null) ? images.length : 0;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated detached and then added by hand, and the same view is returned as
        // the page key that isViewFromObject compares by identity.
        View view = inflater.inflate(R.layout.item_intro, container, false);
        container.addView(view);

        // ImageView
        ImageView imageView = view.findViewById(R.id.img_help);
        // TextView
        TextView titleView = view.findViewById(R.id.tv_help1);
        TextView descriptionView = view.findViewById(R.id.tv_help2);

        imageView.setImageResource(images[position]);
        titleView.setText(titles[position]);
        descriptionView.setText(descriptions[position]);

        return view;
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone whenever the data set changes, so
        // all pages are rebuilt.
        return POSITION_NONE;
    }
}
