/*
 * Bank card list screen. initView builds the view, creates the presenter, sets up a vertical list
 * backed by MyCardAdapter and requests the first page. The presenter calls getCardListSuccess,
 * which replaces the adapter's list, or getCardListFailed, which shows the message as a toast.
 * Tapping the adapter's footer row or the add button opens the add-card screen.
 */
package com.evnerel.cosmetic.feature.mine.bankCard;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.CardBean;
import com.evnerel.cosmetic.feature.mine.bankCard.addCard.AddCardActivity;
import com.evnerel.cosmetic.utils.SingleToast;

import java.util.List;

public class MyCardActivity extends AppBaseActivity implements View.OnClickListener, MyCardContract.View, MyCardAdapter.OnItemClickListener {
    private MyCardContract.Presenter mPresenter;
    private RecyclerView recyclerView;
    private MyCardAdapter cardAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_card;
    }

    @Override
    protected void initView(View view) {
        // The presenter must exist before getData runs at the end of initView, because the request
        // goes through it.
        mPresenter = new MyCardPresenter(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_myCard);
        initRecyclerView();
        getData();
    }

    private void initRecyclerView() {
        cardAdapter = new MyCardAdapter(this);
        recyclerView.setAdapter(cardAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        // This activity receives the adapter's row taps: footer taps come back as addCard and card
        // taps as checkCardDetail.
        cardAdapter.setOnItemClickListener(this);

    }

    private void getData() {
        // Only page 1 with 10 items is requested here.
        mPresenter.getCardList(1, 10);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_myCard:
                onBackPressed();
                break;

            case R.id.tv_add_right:
                startActivity(new Intent(this, AddCardActivity.class));
                break;
        }
    }

    @Override
    public void addCard() {
        startActivity(new Intent(this, AddCardActivity.class));
    }

    @Override
    public void checkCardDetail(CardBean.DataBean.ListBean listBean,String pageSourceType) {
        SingleToast.showToast("银行卡详情");
    }

    @Override
    public void getCardListSuccess(List<CardBean.DataBean.ListBean> list) {
        cardAdapter.setList(list);
    }

    @Override
    public void getCardListFailed(String msg) {
        SingleToast.showToast(msg);
    }
}
