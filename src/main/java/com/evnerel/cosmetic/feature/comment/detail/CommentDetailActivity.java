/*
 * Shows one comment's pictures in a swipeable pager, together with its star rating, text and
 * specification list, all taken from the Comment passed in the launching Intent under "comment".
 * The int extra "selection" picks the zero-based picture shown first, and the title bar follows
 * the current page as a one-based position out of the picture count.
 */
package com.evnerel.cosmetic.feature.comment.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.adapter.CommentDetailAdapter;
import com.evnerel.cosmetic.data.entity.Comment;

public class CommentDetailActivity extends AppCompatActivity {

    private Comment comment;
    private TextView tvTitle;
    private int selection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        comment = getIntent().getParcelableExtra("comment");
        // Defaults to 0 when the extra is absent, so the pager then opens on the first picture.
        selection = getIntent().getIntExtra("selection", 0);
        initView();
    }

    /**
     * comment must be non-null here, and its picture list feeds both the pager adapter and the
     * total in the title.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title_bar_title);
        ViewPager vp = (ViewPager) findViewById(R.id.vp_comment_detail);
        TextView tvContent = (TextView) findViewById(R.id.tv_comment_detail_content);

        RatingBar ratingBar = (RatingBar) findViewById(R.id.rating_comment_detail);
        TextView tvSpec = (TextView) findViewById(R.id.tv_comment_spec);
        ratingBar.setRating(comment.getStar());

        vp.setAdapter(new CommentDetailAdapter(comment.getPicList()));
        // Example: selection 0 with three pictures formats 1 and 3 into comment_detail_title; the
        // page listener below repeats this for later pages.
        tvTitle.setText(String.format(getString(R.string.comment_detail_title),
                selection+1, comment.getPicList().size()));
        tvContent.setText(comment.getContent());

        findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each specification is followed by one space, so ["Red","50ml"] becomes "Red 50ml " with
        // a trailing space; with a null list the view keeps its layout text.
        if(comment.getSpecificationList() != null) {
            StringBuilder sb = new StringBuilder();
            for (String specification : comment.getSpecificationList()) {
                sb.append(specification).append(" ");
            }
            tvSpec.setText(sb.toString());
        }

        // The jump happens before the listener is attached, so onPageSelected does not fire for
        // it; the title set above covers the starting page.
        vp.setCurrentItem(selection);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tvTitle.setText(String.format(getString(R.string.comment_detail_title),
                        position+1, comment.getPicList().size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
