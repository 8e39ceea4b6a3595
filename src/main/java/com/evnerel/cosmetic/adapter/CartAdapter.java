/*
 * Shows cart entries in a RecyclerView with a checkbox, picture, specs, unit price and an editable
 * quantity, and keeps a checked flag for each row in checkedStates, keyed by adapter position.
 * setData loads the entries and seeds those flags from each Cart's own checked value. checkAll and
 * uncheckAll rewrite every flag and rebind only the checkbox through the "checkAll" payload. The
 * minus and add controls change Cart.number within 1 and the product stock, rebind through the
 * "countChange" payload and pass the changed Cart to EventBus. getCheckedCarts and getCheckedTotal
 * read the flags to build the selection and its price sum.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.Cart;
import com.evnerel.cosmetic.data.event.CartCheckedChangeEvent;
import com.evnerel.cosmetic.utils.ScreenUtils;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.widget.CartCountChangeDialog;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Held by reference, not copied: setData clears and refills this same list, so the caller's
     * list changes with it.
     */
    private List<Cart> carts;
    private OnItemClickListener<Cart> clickListener;
    private RequestOptions requestOptions;
    /**
     * Checked flag per row position; get returns false for a position that was never stored.
     */
    private SparseBooleanArray checkedStates;

    public CartAdapter(Context context, @NonNull List<Cart> carts) {
        this.mContext = context;
        this.carts = carts;

        this.requestOptions = new RequestOptions();
        // Every picture load gets rounded corners of 4 dp, converted to pixels by ScreenUtils.
        requestOptions = requestOptions.transform(new RoundedCorners(ScreenUtils.dp2px(4)));

        checkedStates = new SparseBooleanArray();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent,
                false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list means a partial update from checkAll, uncheckAll, increaseCount
        // or decreaseCount. Only the first payload is read, and a string matching neither case
        // leaves the row untouched.
        if (payloads.size() != 0) {
            final Cart cart = carts.get(position);
            switch ((String) payloads.get(0)) {
                case "checkAll":
                    Holder itemHolder = (Holder) holder;
                    // The listener is detached before setChecked so the programmatic change
                    // neither writes checkedStates again nor sends a CartCheckedChangeEvent for
                    // every row.
                    itemHolder.checkBox.setOnCheckedChangeListener(null);
                    itemHolder.checkBox.setChecked(checkedStates.get(position));
                    itemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Uses the holder's position at tap time, not the position captured at
                            // bind time.
                            checkedStates.put(holder.getAdapterPosition(), isChecked);
                            EventBus.getDefault().post(new CartCheckedChangeEvent(cart, isChecked));
                        }
                    });
                    break;
                case "countChange":
                    Holder countHolder = (Holder) holder;
                    countHolder.amountEdit.setText(String.valueOf(cart.getNumber()));
                    // 购买数量超过限购，不应用活动价
                    if (cart.getActivityPrice() == null || cart.getNumber() > cart.getPerLimit()) {
                        // Taken when there is no activity price or number exceeds perLimit; e.g.
                        // with perLimit 2, number 3 shows the product price while number 2 keeps
                        // the activity price in the else branch.
                        countHolder.priceView.setText(String.format(mContext.getString(R.string
                                .common_price_with_sign), cart.getProduct().getPrice()));
                    } else {
                        countHolder.priceView.setText(String.format(mContext.getString(R.string
                                .common_price_with_sign), cart.getActivityPrice()));
                    }
                    countHolder.amountEdit.setText(String.valueOf(cart.getNumber()));
                    break;
            }
        } else {
            // An empty payload list means a full bind, which the base class routes to the
            // two-argument onBindViewHolder below.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder normalHolder = (Holder) holder;
        final Cart cart = carts.get(position);

        Glide.with(mContext)
                .load(cart.getPicUrl())
                .apply(requestOptions)
                .into(normalHolder.pictureView);
        normalHolder.briefView.setText(cart.getGoodsName());
        StringBuilder builder = new StringBuilder();
        // Each spec is followed by two spaces, so specs A and B give the text "A  B  " with a
        // trailing gap.
        for (String spec : cart.getProduct().getSpecificationList()) {
            builder.append(spec);
            builder.append("  ");
        }
        normalHolder.specView.setText(builder.toString());
        // 购买数量没有超过限购，应用活动价
        if (cart.getActivityPrice() == null || cart.getNumber() > cart.getPerLimit()) {
            // Same rule as getCartPrice, but this shows the unit price, not the line total.
            normalHolder.priceView.setText(String.format(mContext.getString(R.string
                    .common_price_with_sign), cart.getProduct().getPrice()));
        } else {
            normalHolder.priceView.setText(String.format(mContext.getString(R.string
                    .common_price_with_sign), cart.getActivityPrice()));
        }
        normalHolder.amountEdit.setText(String.valueOf(cart.getNumber()));
        // Tapping the area around the checkbox toggles it, which fires the checkbox listener
        // attached below.
        normalHolder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalHolder.checkBox.setChecked(!normalHolder.checkBox.isChecked());
            }
        });
        // Restores this row's flag before the new listener is attached, so the restore itself is
        // not reported as a user change.
        normalHolder.checkBox.setChecked(checkedStates.get(position));
        normalHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedStates.put(normalHolder.getAdapterPosition(), isChecked);
                EventBus.getDefault().post(new CartCheckedChangeEvent(cart, isChecked));
            }
        });
        // The bound position is stored as a tag on each clickable view so the shared onClick can
        // find the Cart. Every full bind refreshes these tags.
        normalHolder.minusButton.setTag(position);
        normalHolder.addButton.setTag(position);
        normalHolder.amountEdit.setTag(position);
        // The three controls and the row itself all use this adapter as their click handler and
        // are told apart by view id in onClick.
        normalHolder.minusButton.setOnClickListener(this);
        normalHolder.addButton.setOnClickListener(this);
        normalHolder.amountEdit.setOnClickListener(this);
        normalHolder.itemView.setTag(position);
        normalHolder.itemView.setOnClickListener(this);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        Holder cartHolder = (Holder) holder;
        // Detaching here keeps a later setChecked on the reused holder from reporting a change
        // against the Cart it showed before.
        cartHolder.checkBox.setOnCheckedChangeListener(null);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return carts.size();
    }

    @Override
    public void onClick(View v) {
        // Every view that uses this adapter as its listener carries an Integer position tag set in
        // onBindViewHolder.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.tv_cart_amount_minus:
                decreaseCount(position);
                break;
            case R.id.tv_cart_amount_add:
                increaseCount(position);
                break;
            case R.id.et_cart_amount:
                // One dialog is created lazily and reused for all rows; it gets this adapter once,
                // then the entry and its position on each open.
                if (countChangeDialog == null) {
                    countChangeDialog = new CartCountChangeDialog(mContext);
                    countChangeDialog.setAdapter(this);
                }
                countChangeDialog.setCartItem(carts.get(position), position);
                countChangeDialog.show();
                break;
            // Any other id, which here is the row view, goes to the item listener with a null
            // second argument.
            default:
                if (clickListener != null) {
                    clickListener.onItemClick(carts.get(position), null);
                }
        }
    }

    public void setData(@NonNull List<Cart> carts) {
        this.carts.clear();
        this.carts.addAll(carts);
        // The rebinds this requests run on a later layout pass, after the loop below has rebuilt
        // the flags.
        notifyDataSetChanged();
        checkedStates.clear();
        for (int i = 0; i < carts.size(); i++) {
            // Flags start from each Cart's own isChecked, so an entry that arrives checked counts
            // in getCheckedCarts without any tap.
            checkedStates.put(i, carts.get(i).isChecked());
        }
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<Cart> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Marks every row checked, then rebinds only the checkbox through the payload, so pictures and
     * prices are not reloaded.
     */
    public void checkAll() {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            checkedStates.put(i, true);
        }
        notifyItemRangeChanged(0, size, "checkAll");
    }

    /**
     * Uses the same "checkAll" payload as checkAll, because that branch reads the flag and so
     * serves both directions.
     */
    public void uncheckAll() {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            checkedStates.put(i, false);
        }
        notifyItemRangeChanged(0, size, "checkAll");
    }

    public Cart getCart(int position) {
        return carts.get(position);
    }

    /**
     * Returns the live list; changes made through it are not reported to the RecyclerView.
     */
    public List<Cart> getCarts() {
        return carts;
    }

    public List<Cart> getCheckedCarts() {
        List<Cart> list = new LinkedList<>();
        for (int i = 0, size = getItemCount(); i < size; i++) {
            // The default of false skips rows that have no stored flag.
            if (checkedStates.get(i, false)) {
                list.add(carts.get(i));
            }
        }
        return list;
    }

    /**
     * Checks keys 0 to size-1 of checkedStates; with no flags stored the loop never runs and the
     * result is true.
     */
    public boolean isAllChecked() {
        int size = checkedStates.size();
        for (int i = 0; i < size; i++) {
            if (!checkedStates.get(i)) {
                return false;
            }
        }
        return true;
    }

    private void increaseCount(int position) {
        Cart cart = carts.get(position);
        // 购买数量小于等于库存才允许
        if (cart.getNumber() + 1 <= cart.getProduct().getNumber()) {
            // Grows only while the new count stays within product stock; with stock 5 and number 5
            // the tap does nothing and shows no message.
            cart.setNumber(cart.getNumber() + 1);
            notifyItemChanged(position, "countChange");
            // The changed Cart is handed to EventBus.getDefault().aL after the payload rebind has
            // been queued.
            EventBus.getDefault().post(cart);
        }
    }

    private void decreaseCount(int position) {
        Cart cart = carts.get(position);
        // The count never drops below 1; at 1 a toast is shown instead.
        if (cart.getNumber() > 1) {
            cart.setNumber(cart.getNumber() - 1);
            notifyItemChanged(position, "countChange");
            EventBus.getDefault().post(cart);
        } else {
            SingleToast.showToast(R.string.cart_cant_reduce);
        }
    }

    /**
     * Sums getCartPrice over the checked rows, so the total is 0 when nothing is checked; checked
     * rows of 10 x 2 and 5 x 1 give 25.
     */
    public BigDecimal getCheckedTotal() {
        List<Cart> carts = getCheckedCarts();
        BigDecimal total = new BigDecimal(0);
        for (Cart cart : carts){
            total = total.add(getCartPrice(cart));
        }
        return total;
    }

    /**
     * 购买数量没有超过限购，应用活动价
     * @param cart 购物车项目
     * @return 产品现价
     */
    private BigDecimal getCartPrice(Cart cart){
        BigDecimal price;
        // With activity price 8, product price 10 and perLimit 2, number 2 gives 8 x 2 = 16 and
        // number 3 gives 10 x 3 = 30. Once the limit is passed, the whole line loses the activity
        // price.
        if (cart.getActivityPrice() == null || cart.getNumber() > cart.getPerLimit()) {
            price = cart.getProduct().getPrice();
        } else {
            price = cart.getActivityPrice();
        }
        return price.multiply(new BigDecimal(cart.getNumber()));
    }

    /**
     * Created on the first tap of an amount field and kept for the adapter's lifetime.
     */
    private CartCountChangeDialog countChangeDialog;

    /**
     * Finds each row's child views once at creation so every bind reuses them.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private FrameLayout editLayout;
        private CheckBox checkBox;
        private ImageView pictureView;
        private TextView briefView;
        private TextView specView;
        private TextView priceView;
        private TextView minusButton;
        private TextView addButton;
        private EditText amountEdit;

        public Holder(View itemView) {
            super(itemView);
            editLayout = (FrameLayout) itemView.findViewById(R.id.fl_cart_edit);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_cart_edit);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_cart_picture);
            briefView = (TextView) itemView.findViewById(R.id.tv_cart_brief);
            specView = (TextView) itemView.findViewById(R.id.tv_cart_spec);
            priceView = (TextView) itemView.findViewById(R.id.tv_cart_price);
            minusButton = (TextView) itemView.findViewById(R.id.tv_cart_amount_minus);
            addButton = (TextView) itemView.findViewById(R.id.tv_cart_amount_add);
            amountEdit = (EditText) itemView.findViewById(R.id.et_cart_amount);
        }
    }
}
