/*
 * Edits the quantity of one cart line in a small dialog. setCartItem must be called before any
 * click, because onClick reads the stored cart. Minus and add only change the number in the text
 * field. Confirm writes the parsed number into the Cart, asks the adapter to redraw that row with
 * a "countChange" payload, and posts the cart on the default EventBus. When the dialog shows, the
 * keyboard opens with the text selected, so typing replaces the old count.
 */
package com.evnerel.cosmetic.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.adapter.CartAdapter;
import com.evnerel.cosmetic.data.entity.Cart;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.utils.SoftKeyboardUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName : CartCountChangeDialog
 * @Description : 购物车内商品数量操作Dialog
 */
public class CartCountChangeDialog extends Dialog implements DialogInterface.OnShowListener,
        View.OnClickListener {

    private EditText countInput;
    private CartAdapter adapter;
    private Cart cart;
    /**
     * Adapter position of the edited row, used only for notifyItemChanged on confirm.
     */
    private int position;

    public CartCountChangeDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_cart_count_change);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        countInput = findViewById(R.id.et_cart_count_change_dialog_count);
        findViewById(R.id.tv_cart_count_change_dialog_minus).setOnClickListener(this);
        findViewById(R.id.tv_cart_count_change_dialog_add).setOnClickListener(this);
        findViewById(R.id.tv_cart_count_change_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.tv_cart_count_change_dialog_confirm).setOnClickListener(this);
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Posting runs the keyboard request and the select-all after the field is attached and the
        // dialog window is showing.
        countInput.post(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardUtils.showSoftKeyboard(getContext(), countInput);
                countInput.selectAll();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Empty text, or text that fails to parse (such as "abc" or a number beyond int range),
        // falls back to the stored count. For example, with a stored count of 5, "" gives 5 and
        // "3" gives 3.
        int tmp = cart.getNumber();
        if (countInput.getText().toString().length() > 0) {
            try {
                tmp = Integer.parseInt(countInput.getText().toString());
            } catch (NumberFormatException e) {
                tmp = cart.getNumber();
            }
        }
        switch (v.getId()) {
            case R.id.tv_cart_count_change_dialog_add:
                // Add has no upper limit here and saves nothing; only confirm changes the cart.
                countInput.setText(String.valueOf(tmp + 1));
                break;
            case R.id.tv_cart_count_change_dialog_minus:
                // The floor for minus is 1: at "1" a toast is shown and the field stays the same.
                if (tmp > 1) {
                    tmp -= 1;
                    countInput.setText(String.valueOf(tmp));
                } else {
                    SingleToast.showToast(R.string.cart_cant_reduce);
                }
                break;
            case R.id.tv_cart_count_change_dialog_cancel:
                dismiss();
                break;
            case R.id.tv_cart_count_change_dialog_confirm:
                // Typed values such as "0" or "-2" parse without error, so confirm rejects
                // anything below 1 and keeps the dialog open.
                if (tmp <= 0) {
                    SingleToast.showToast(R.string.cart_count_can_not_zero);
                    break;
                }
                // RecyclerView rebinds the row on a later layout pass, after setNumber below has
                // already updated the cart, so the row shows the new count.
                adapter.notifyItemChanged(position, "countChange");
                cart.setNumber(tmp);
                // The whole Cart object is the event, so subscribers to Cart receive it with the
                // new number.
                EventBus.getDefault().post(cart);
                dismiss();
                break;
        }
    }

    public void setAdapter(CartAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCartItem(Cart cart, int position) {
        this.cart = cart;
        this.position = position;
        // The field starts at the stored count so the parse fallback and the shown text agree.
        countInput.setText(String.valueOf(cart.getNumber()));
    }
}
