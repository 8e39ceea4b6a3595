/*
 * Explains the bill feature to a user who has not opened it yet. It offers a button that goes to
 * the bill-opening flow and links to three agreement pages. onCreate styles the status bar after
 * the base setup, and initView builds a see-through toolbar with a white title and a white back
 * icon. onClick chooses the action by the id of the tapped view.
 */
package com.evnerel.cosmetic.feature.blanknote.unopen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.evnerel.base.models.toolbar.ImgItem;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;

public class BillUnopenActivity extends AppBaseActivity implements View.OnClickListener {



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to follow super.onCreate, because the window is set up there.
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    protected void initView(View view) {

        // The third toolbar item is null, so only the title and the back icon are placed.
        ToolbarBuilder.create(this).setItems(
                new TextItem(R.string.mine_bill).setTextColor2(Color.WHITE),
                new ImgItem(R.drawable.ic_back_white), null)
                .setTransparentBackground().setTranslucentStatusBar(true)
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishing after starting the open-bill screen means Back from that screen does not
            // return to this one.
            case R.id.tv_bill_open:
                Skip.startAuth(this);
                finish();
                break;
            case R.id.tv_protocol_auth:
                // Each protocol link opens the same web screen with 0 as its second argument; only
                // the page address differs.
                Skip.startWeb(this, 0, "http://docs.example/protocol/html/privacy-policy.html");
                break;
            case R.id.tv_protocol_rule:
                Skip.startWeb(this, 0, "http://docs.example/protocol/html/%E6%96%87%E4%BB%B6%E4%BA%94%EF%BC%9A%E9%87%91%E5%8D%8E%E5%B8%82%E4%BB%B2%E8%A3%81%E5%A7%94%EF%BC%88%E7%BD%91%E7%BB%9C%EF%BC%89%E4%BA%92%E8%81%94%E7%BD%91%E4%BB%B2%E8%A3%81%E8%A7%84.html");
                break;
            case R.id.tv_protocol_white:
                Skip.startWeb(this, 0, "http://docs.example/protocol/html/credit-service-agreement.html");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_blank;
    }
}
