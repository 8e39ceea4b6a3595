package com.evnerel.cosmetic.feature.message;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.evnerel.base.models.toolbar.ImgItem;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.adapter.MessagePagerAdapter;
import com.evnerel.cosmetic.data.CoreDataHelper;
import android.support.design.widget.TabLayout;

public class MessageActivity extends AppBaseActivity implements MessageContract.AView {
    private View orderHintView, systemHintView;
    private MessageContract.APresenter presenter;
    private MessagePagerAdapter pagerAdapter;
    private int orderVisibility, systemVisibility;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView(View v) {
        ToolbarBuilder.create(this)
                .setItems(new TextItem(R.string.message_center).setTextColor2(R.color.blank_3A),
                        new ImgItem(R.drawable.ic_back),
                        null).build();
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_message);
        orderHintView = findViewById(R.id.view_order_hint);
        systemHintView = findViewById(R.id.view_system_hint);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_message);
        pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter.getFragment(0).changeType("benefit");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MessageFragment fragment = pagerAdapter.getFragment(position);
                String type = null;
                switch (position) {
                    case 0:
                        type = "benefit";
                        break;
                    case 1:
                        type = "order";
                        orderVisibility = View.INVISIBLE;
                        break;
                    case 2:
                        type = "system";
                        systemVisibility = View.INVISIBLE;
                        break;
                }
                presenter.markTypeRead(type);
                fragment.changeType(type);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        presenter = new MessageAPresenter(this);
        presenter.fetchMessageAmount();
        presenter.markTypeRead("benefit");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CoreDataHelper.subscribeMessageAmount();
    }

    private void refreshHints() {
        orderHintView.setVisibility(orderVisibility);
        systemHintView.setVisibility(systemVisibility);
    }

    @Override
    public void showUnreadHints(int benefit, int order, int system) {
        orderVisibility = order > 0 ? View.VISIBLE : View.INVISIBLE;
        systemVisibility = system > 0 ? View.VISIBLE : View.INVISIBLE;
        refreshHints();
    }

    @Override
    public void onReadMarked() {
        refreshHints();
    }
}
