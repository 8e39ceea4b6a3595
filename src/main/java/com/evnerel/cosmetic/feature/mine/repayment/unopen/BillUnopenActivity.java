/*
 * A screen for a user whose bill is not yet opened. It sets a dark status bar and a transparent
 * toolbar with a white title and a back item. Clicks are routed by view id: the open action goes
 * to authorization and closes this screen, and each protocol entry opens its own fixed page in the
 * in-app web view.
 */
package com.evnerel.cosmetic.feature.mine.repayment.unopen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;

public class BillUnopenActivity extends BaseActivityT implements View.OnClickListener{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the base activity has finished its setup before the
        // status bar is styled.
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_blank;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initModel() {

        // The title item uses white text; the left item shows the back icon and is built with the
        // arguments 1 and null.
        ToolbarBuilder.create(this)
                .initToolbar(new ToolbarBuilder.ToolbarItem(R.string.mine_limit)
                        .setTextColor(R.color.white),
                        new ToolbarBuilder.ToolbarItem(
                                R.drawable.ic_back, 1,null),null)
                .transparentToolbar()
                .transparentRoot(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_bill_open:
                // finish follows the jump, so pressing back from authorization does not return
                // here.
                Skip.toAuth(this);
                finish();
                break;
            case R.id.tv_protocol_rule:
                // Each protocol entry passes the same 0 argument to Skip.toWebView and differs
                // only in its fixed page address.
                Skip.toWebView(this,0, "http://cdn.example/protocol/html/%E6%96%87%E4%BB%B6%E4%BA%94%EF%BC%9A%E9%87%91%E5%8D%8E%E5%B8%82%E4%BB%B2%E8%A3%81%E5%A7%94%EF%BC%88%E7%BD%91%E7%BB%9C%EF%BC%89%E4%BA%92%E8%81%94%E7%BD%91%E4%BB%B2%E8%A3%81%E8%A7%84.html");
                break;
            case R.id.tv_protocol_auth:
                Skip.toWebView(this,0, "http://cdn.example/protocol/html/%E6%96%87%E4%BB%B6%E4%BA%8C%EF%BC%9A%E6%8E%88%E6%9D%83%E5%8F%8A%E9%9A%90%E7%A7%81%E4%BF%9D%E6%8A%A4-10.19.html");
                break;
            case R.id.tv_protocol_white:
                Skip.toWebView(this,0, "http://cdn.example/protocol/html/%E6%96%87%E4%BB%B6%E5%9B%9B%EF%BC%9A%E7%BE%8E%E7%A7%98%E7%99%BD%E6%9D%A1%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE-10.19.html");
                break;
            // Other view ids are ignored.
            default:
                break;
        }
    }
}
