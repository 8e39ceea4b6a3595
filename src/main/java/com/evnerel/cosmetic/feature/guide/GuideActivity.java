/*
 * Shows a swipeable intro of three full-screen images and then hands off to login or to the main
 * screen. On start it stores true under the "firstUse" preference key and reads the login flag
 * from the launching intent. The pager adapter builds a plain image page for each position except
 * the final one, which also gets an overlaid button. That button routes by the flag and then
 * finishes this activity.
 */
package com.evnerel.cosmetic.feature.guide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.preferences.SPHelper;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class GuideActivity extends AppBaseActivity {

    /**
     * Order here is page order. The adapter's count and its last-page check both read this array's
     * length, so adding an image moves the button to the new final page.
     */
    public static final int[] guideImages = new int[]{R.drawable.bg_guide_first, R.drawable.bg_guide_second,
            R.drawable.bg_guide_last};
    /**
     * Read once in initView from the "needLogin" extra, defaulting to false when the extra is
     * absent. Decides where the final button leads.
     */
    private boolean needLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(View container) {
        SPHelper.getDefaultInstance().put("firstUse", true);
        needLogin = getIntent().getBooleanExtra("needLogin", false);
        ViewPager viewPager = findViewById(R.id.vp_guide);
        // With three pages, a limit of two keeps every page alive from any position, so no page is
        // destroyed and no image is reloaded while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagerAdapter() {
            // A single centre-crop option is shared by every page load, so images fill the screen
            // and are cropped rather than letterboxed.
            RequestOptions requestOptions = RequestOptions.centerCropTransform();

            @Override
            public int getCount() {
                return guideImages.length;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Context context = container.getContext();
                // Only the last index, 2 with the current three images, gets the button overlay;
                // every other page is a bare ImageView added straight to the pager.
                if (position == guideImages.length - 1) {
                    final FrameLayout frameLayout = new FrameLayout(context);
                    ImageView imageView = new ImageView(context);
                    frameLayout.addView(imageView, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    Glide.with(container).load(guideImages[position]).apply(requestOptions).into(imageView);
                    TextView guideButton = new TextView(context);
                    guideButton.setText(R.string.experience);
                    guideButton.setTextSize(18);
                    guideButton.setTextColor(context.getResources().getColor(R.color.red_FF));
                    guideButton.setBackgroundResource(R.drawable.bg_guide_btn);
                    guideButton.setGravity(Gravity.CENTER);
                    guideButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (needLogin) {
                                Skip.startLogin(GuideActivity.this);
                            } else {
                                Skip.startMainClearTask(GuideActivity.this);
                            }
                            // Finishing after starting the next screen removes the guide from the
                            // back stack.
                            finish();
                        }
                    });
                    // The button is 139 by 39 units scaled by screen density and truncated to int.
                    // At density 2.0 that gives 278 by 78 pixels, with a 96-pixel bottom margin.
                    FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams((int) (139 * App.screenDensity),
                            (int) (39 * App.screenDensity));
                    buttonParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    buttonParams.bottomMargin = (int) (48 * App.screenDensity);
                    frameLayout.addView(guideButton, buttonParams);
                    container.addView(frameLayout, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    // The returned view is also the page key, which isViewFromObject and
                    // destroyItem rely on.
                    return frameLayout;
                } else {
                    ImageView imageView = new ImageView(context);
                    container.addView(imageView, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    Glide.with(container).load(guideImages[position]).apply(requestOptions).into(imageView);
                    return imageView;
                }
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The cast works because instantiateItem always returns the added view itself as
                // the key.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
    }
}
