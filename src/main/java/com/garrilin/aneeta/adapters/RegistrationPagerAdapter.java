/*
 * Supplies ViewPager pages built from RegistrationImage items, each a reg_row layout showing the
 * item's image loaded by Picasso and its text in the engine's typeface. instantiateItem adds the
 * inflated view to the pager and returns that same view as the page key. isViewFromObject matches
 * that key by identity, and destroyItem removes it.
 */
package com.garrilin.aneeta.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.models.RegistrationImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RegistrationPagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    List<RegistrationImage> imageList = new ArrayList<>();
    /**
     * These three fields are overwritten by every instantiateItem call, so they refer only to the
     * most recently created page.
     */
    ImageView imageView;
    TextView titleTextView;
    Typeface typeface;

    public RegistrationPagerAdapter(Context context, List<RegistrationImage> imageList) {
        this.context = context;
        this.imageList = imageList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The cast requires every key to be a LinearLayout, which holds only while reg_row's root
        // is one; the comparison itself is by reference.
        return view == (LinearLayout)o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.reg_row,container,false);
        imageView = (ImageView) view.findViewById(R.id.reg_image);
        titleTextView = (TextView) view.findViewById(R.id.reg_title);
        typeface = ExamEngine.getInstance().getTypeFace(context);
        titleTextView.setTypeface(typeface);
        RegistrationImage image = imageList.get(position);
        Picasso.with(context).load(image.getImage()).into(imageView);
        titleTextView.setText(image.getText());
        ((ViewPager) container).addView(view);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
