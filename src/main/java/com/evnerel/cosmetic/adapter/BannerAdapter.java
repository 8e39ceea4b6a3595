/*
 * Feeds a list of Banner images into an AutoScrollViewPager, loading each picture with Glide using
 * a placeholder and 8dp rounded corners. setData replaces the banners, resets imageViews to one
 * null slot per banner, refreshes the pager and starts auto scrolling only when there are at least
 * two banners. With two or more banners the page count is Integer.MAX_VALUE. Each page position is
 * then folded onto a real index with modulo, so the pager appears to loop without end.
 */
package com.evnerel.cosmetic.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.Banner;
import com.evnerel.cosmetic.utils.ScreenUtils;
import com.evnerel.cosmetic.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<Banner> banners = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    private AutoScrollViewPager viewPager;
    private OnBannerClickListener clickListener;
    private RequestOptions requestOptions;

    public BannerAdapter(AutoScrollViewPager viewPager) {
        this.viewPager = viewPager;
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.holder_home_banner)
                .transform(new RoundedCorners(ScreenUtils.dp2px(8)));
    }

    @Override
    public int getCount() {
        // Zero or one banner reports the real count, so a single banner does not loop.
        if(banners.size() < 2) {
            return getRealCount();
        }
        // With more than one banner the pager loops endlessly
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Maps a virtual page onto a banner. For example, with 3 banners, position 7 gives 7 % 3 =
        // 1, the second banner.
        final int realPosition = position % getRealCount();
        ImageView imageView = imageViews.get(realPosition);
        final Banner banner = banners.get(realPosition);
        // A null slot means a new ImageView is built, and its click listener reports the banner
        // for this page.
        if (imageView == null) {
            imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null) {
                        clickListener.onBannerClick(banner);
                    }
                }
            });
        }
        Glide.with(container.getContext())
                .load(banner.getUrl())
                .apply(requestOptions)
                .into(imageView);
        // -1 is MATCH_PARENT, so the image fills the page in both width and height.
        container.addView(imageView, -1, -1);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Hides the whole pager when there are no banners, then lets PagerAdapter run its normal
        // refresh.
        if(banners.size() == 0) {
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate every page after
        // notifyDataSetChanged, so replaced banners appear.
        return POSITION_NONE;
    }

    public void setOnBannerClickListener(OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnBannerClickListener {
        void onBannerClick(Banner banner);
    }

    public void setData(@NonNull List<Banner> bannerList) {
        // Stops scrolling and empties both lists before the new data is stored.
        clear();
        // The caller's list is kept by reference, so later changes to it reach the adapter.
        this.banners = bannerList;
        for(int i = 0; i < banners.size(); i++) {
            imageViews.add(null);
        }
        notifyDataSetChanged();
        // Auto scroll runs only when looping is possible, which means at least two banners.
        if(banners.size() > 1) {
            viewPager.restartAutoScroll();
        } else {
            viewPager.stopScroll();
        }

    }

    public int getRealCount() {
        return banners.size();
    }

    private void clear() {
        banners.clear();
        imageViews.clear();
        viewPager.stopScroll();
    }
}
