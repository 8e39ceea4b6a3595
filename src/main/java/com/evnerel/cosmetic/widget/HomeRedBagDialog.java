/*
 * Shows a new-user red-bag popup with a claim-cash button and a close icon, with its height fixed
 * at four fifths of the screen. Layout and click wiring happen in onCreate, which the dialog
 * framework runs on the first show. The claim callback is set separately through
 * setGetMoneyListener.
 */
package com.evnerel.cosmetic.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.Objects;

public class HomeRedBagDialog extends AlertDialog implements View.OnClickListener {

    /**
     * 红包图片
     */
    private ImageView redBagImage;
    private GetMoneyClickListener getMoneyListener;

    public HomeRedBagDialog(@NonNull Context context) {
        super(context, R.style.DialogNoTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_red_bag);
        // Outside taps are ignored, so only the close icon, a claim with a listener set, or the
        // back key closes it.
        this.setCanceledOnTouchOutside(false);
        redBagImage = findViewById(R.id.img_anim_redBag);
        initAnimation();
        //点击关闭按钮
        findViewById(R.id.img_close_userRedBag).setOnClickListener(this);
        //点击领取现金
        Objects.<View>requireNonNull(findViewById(R.id.btn_getMoney)).setOnClickListener(this);
    }

    private void initAnimation() {
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Divides before multiplying in ints: a 1920-pixel screen gives 1920/5 = 384, times 4 =
        // 1536. It is set after super.show(), so it resizes the window already shown.
        p.height = ScreenUtils.getScreenHeight() / 5 * 4;
        getWindow().setAttributes(p);
    }

    public void setGetMoneyListener(GetMoneyClickListener getMoneyListener) {
        this.getMoneyListener = getMoneyListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getMoney:
                //点击领取
                if (getMoneyListener != null) {
                    getMoneyListener.onGetMoneyClick();
                    dismiss();
                }
                break;
            case R.id.img_close_userRedBag:
                dismiss();
                break;
            default:
        }
    }
}
