/*
 * Full-width banner carousel: an AutoScrollViewPager fed by a BannerAdapter, with a row of
 * radio-button dots laid over its bottom centre. setData passes the list to the adapter and
 * rebuilds one dot per real banner, and page changes map the pager position back onto a dot.
 * Tapping a banner parses its link as a URI and uses the scheme to pick the target through Skip.
 * The goodsDetail scheme opens a goods detail screen, brandDetail opens a brand detail screen, and
 * any other scheme opens a web page.
 */
package com.evnerel.cosmetic.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.BannerAdapter;
import com.evnerel.cosmetic.data.entity.Banner;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.net.URI;
import java.util.List;

public class BannerView extends FrameLayout {

    private BannerAdapter adapter;
    private RadioGroup indicatorGroup;

    public BannerView(@NonNull Context context) {
        super(context);
        init();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly width * 150 / 355, whatever the height spec says; for
        // example, 710 px wide gives 300 px tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (1.0f *  MeasureSpec.getSize(widthMeasureSpec) * 150f / 355), MeasureSpec.EXACTLY));
    }

    private void init() {
        AutoScrollViewPager pager = new AutoScrollViewPager(getContext());
        // -1 is MATCH_PARENT for both sides, so the pager fills the frame and the dots added later
        // draw over it.
        addView(pager, -1, -1);
        adapter = new BannerAdapter(pager);
        pager.setAdapter(adapter);
        adapter.setOnBannerClickListener(new BannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(Banner banner) {
                String link = banner.getLink();
                link = link.trim();
                try {
                    // URI.create throws on a malformed link. That failure, and any parse failure
                    // below, lands in the catch, so the click then only prints a stack trace.
                    URI uri = URI.create(link);
                    String authority = uri.getScheme();
                    String[] query;

                    // The query is split on '&' into name=value pairs. A query without '&' becomes
                    // a one-element array, which holds null when there is no query.
                    if (uri.getQuery() != null && uri.getQuery().contains("&")) {
                        query = uri.getQuery().split("&");
                    } else {
                        query = new String[]{uri.getQuery()};
                    }

                    // A link with no scheme gives null here, which makes the switch throw into the
                    // catch.
                    switch (authority) {
                        case "goodsDetail":
                            //商品详情
                            int goodsId = Integer.parseInt(query[0].substring(query[0].indexOf("=") + 1, query[0].length()));
                            Skip.startGoodsDetail(App.getInstance().getTopActivity(), goodsId);
                            break;
                        case "brandDetail":
                            int brandId = Integer.parseInt(query[0].substring(query[0].indexOf("=") + 1, query[0].length()));
                            String brandName = query[1].substring(query[1].indexOf("=") + 1, query[1].length());
                            Skip.startBrandDetail(App.getInstance().getTopActivity(), brandId, brandName);
                            break;
                        // Any other scheme, web links included, opens the link as a web page.
                        default:
                            Skip.startWeb(App.getInstance().getTopActivity(), 0, link);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        indicatorGroup = new RadioGroup(getContext());
        // -2 is WRAP_CONTENT, so the dot row is only as wide as its dots and sits 10dp above the
        // bottom edge.
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.bottomMargin = ScreenUtils.dp2px(10);
        indicatorGroup.setGravity(Gravity.CENTER);
        indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorGroup, lp);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions can run past the banner count, so the modulo maps them onto dot
                // ids 0..realCount-1; for example, position 7 with 3 banners checks dot 1.
                indicatorGroup.check(position % adapter.getRealCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setData(@NonNull List<Banner> list) {
        adapter.setData(list);
        updateIndicators();
    }

    private void updateIndicators() {
        indicatorGroup.removeAllViews();
        int realCount = adapter.getRealCount();
        // Zero or one banner gets no dots, and the group was already emptied, so old dots never
        // linger.
        if (realCount <= 1){
            return;
        }
        int margin = ScreenUtils.dp2px(7);
        for (int i = 0; i < realCount; i++) {
            RadioButton indicator = createIndicator(i, margin);
            indicatorGroup.addView(indicator);
        }
    }

    private RadioButton createIndicator(int index, int margin) {
        RadioButton indicator = new RadioButton(getContext());
        // Dots are not clickable, so they only follow the pager and never drive it.
        indicator.setClickable(false);
        indicator.setButtonDrawable(R.drawable.indicator_banner);
        // The id equals the index so that check(position % realCount) in the page listener finds
        // the matching dot.
        indicator.setId(index);
        indicator.setPadding(0, 0, 0, 0);
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(-2, -2);
        // Half the margin on each side puts a full 7dp between neighbouring dots.
        lp.leftMargin = lp.rightMargin = margin / 2;
        indicator.setLayoutParams(lp);
        // The first dot starts checked before any page change arrives.
        if (index == 0) {
            indicator.setChecked(true);
        }
        return indicator;
    }
}
