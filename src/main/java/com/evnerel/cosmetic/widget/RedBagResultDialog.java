/*
 * Centered dialog that shows a red package amount on a transparent background. A tap on the result
 * layout or outside the dialog closes it. The amount is rendered through floatValue, so it is
 * shown as a float and not with the BigDecimal's own scale.
 */
package com.evnerel.cosmetic.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.R;

import java.math.BigDecimal;

public class RedBagResultDialog extends AlertDialog {
    private BigDecimal money;

    public RedBagResultDialog(@NonNull Context context,  BigDecimal money) {
        super(context);
        this.money = money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_bag_result);
        // The transparent background lets the layout's own shape show without the default dialog
        // frame.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.rl_redBagResult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });
        ((TextView)findViewById(R.id.tv_count_redBag)).setText(String.valueOf(money.floatValue()));
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
}
