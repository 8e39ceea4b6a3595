/*
 * Pages through comment images, one SquareImageViewX per URL, creating each view the first time it
 * is shown and caching it by position for reuse. Each view is attached to the pager as the page
 * object itself.
 */
package com.evnerel.cosmetic.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnerel.cosmetic.view.SquareImageViewX;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailAdapter extends PagerAdapter {
    private List<ImageView> imageViews;
    private List<String> imageUrls;

    public CommentDetailAdapter(@NonNull List<String> imageUrls) {
        this.imageUrls = imageUrls;
        // Filled with one null per URL so set(position) works before any view exists; the cache
        // size is fixed to the URL count at construction.
        imageViews = new ArrayList<>();
        for (String image : this.imageUrls) {
            imageViews.add(null);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        if (imageView == null) {
            // Views are created lazily and kept, but Glide reloads the URL on every instantiation,
            // even for a cached view.
            imageView = new SquareImageViewX(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageViews.set(position, imageView);
        }
        Glide.with(container.getContext())
                .load(imageUrls.get(position))
                .into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return imageView;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the cached view from the pager but keeps it in imageViews for the next
        // instantiateItem.
        container.removeView(imageViews.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object is the ImageView itself, so an identity check matches.
        return view == object;
    }
}
