/*
 * Drives the shopping cart screen: it binds views, stacks a swipe-to-delete cart list and an
 * invalid-goods area inside one outer list, and forwards each user action to a CartPresenter,
 * which answers through showCarts and showInvalidCarts. Two CartAdapters back the purchasable tab
 * and the later-purchase tab, and currentTab chooses which one the swipe list shows and which tab
 * each presenter call names. Row check changes arrive as EventBus events, and after each change
 * the total price and pay button text are recomputed from the current adapter. The text on
 * saveText doubles as the mode flag that turns the pay button into a delete button. bindViews must
 * run before anything else, since it creates the views, the adapters and the presenter.
 */
package com.evnerel.cosmetic.feature.cart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.base.LifeCycleState;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.utils.BindViewUtils;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.CartAdapter;
import com.evnerel.cosmetic.adapter.DeletedCartAdapter;
import com.evnerel.cosmetic.adapter.EmptyAdapter;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.entity.Cart;
import com.evnerel.cosmetic.data.event.CartCheckedChangeEvent;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.utils.ScreenUtils;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.view.HeaderFooterWrap;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartLogicModel implements View.OnClickListener, OnItemClickListener, CartContract.View {

    // region 父容器相关
    private Context mContext;
    /**
     * Host lifecycle; the RESUME and DESTROY listeners registered in bindViews hang off it, and an
     * Activity host also gets a working back button.
     */
    private LifeCycle lifeCycle;
    /**
     * Maps a view id to its view; when null at bind time, bindViews builds one over a SparseArray
     * of the root's views keyed by id.
     */
    private IConvert<Integer, View> viewFinder;
    // endregion


    // region 控件
    private ImageView backButton;
    private TextView saveText;
    private LinearLayout emptyLayout;
    private SwipeMenuRecyclerView swipeRecycler;
    private View deletedArea;
    private TextView creditGoodsTab;
    private TextView delayedGoodsTab;
    private CheckBox selectAllBox;
    private TextView totalPriceLabel;
    private TextView totalPriceText;
    private TextView payText;
    // endregion

    // region adapter & presenter
    private CartAdapter cartAdapter; // 可以下单的
    private CartAdapter delayedAdapter; // 稍后购买的
    private DeletedCartAdapter deletedAdapter; // 失效的
    /**
     * Gives every row, whatever its view type, one right-side red delete item 75dp wide and as
     * tall as the row.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            rightMenu.addMenuItem(new SwipeMenuItem(mContext)
                    .setBackgroundColor(mContext.getResources().getColor(R.color.red_FF))
                    .setText(mContext.getString(R.string.cart_delete))
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(ScreenUtils.dp2px(75))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            // The position is looked up in whichever adapter is showing, so the same listener
            // serves both tabs.
            int adapterPosition = menuBridge.getAdapterPosition();
            Cart cart = currentAdapter().getCart(adapterPosition);
            // updateCount only opens a delete confirmation dialog, so the totals and empty checks
            // below run on the list as it stands before any confirmed result comes back.
            presenter.updateCount(cart, currentTab);
            updateTotalPrice(currentAdapter().getCheckedTotal());
            updatePayText(currentAdapter().getCheckedCarts().size());
            // The empty page needs both the current list and the invalid-goods list to be empty;
            // an empty current list alone just blanks the edit label.
            if (currentAdapter().getItemCount() == 0
                    && deletedAdapter.getItemCount() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if (currentAdapter().getItemCount() == 0) {
                saveText.setText("");
            }
        }
    };
    private CartContract.Presenter presenter;
    // endregion

    private String editLabel, doneLabel;
    /**
     * Also the tab argument of every presenter call, so both must be changed together.
     */
    private int currentTab = 0; // 0=可购买 1=稍后购买
    /**
     * 为 false 时，全选框的下一次状态变化不触发全选/全不选，之后恢复为 true
     */
    private boolean suppressCheckEvent = true;

    /**
     * Only stores its collaborators and reads the edit and done labels; no view is touched until
     * bindViews.
     */
    CartLogicModel(LifeCycle lifeCycle, Context context, IConvert<Integer, View> viewFinder) {
        this.lifeCycle = lifeCycle;
        this.mContext = context;
        this.viewFinder = viewFinder;
        editLabel = context.getString(R.string.cart_edit);
        doneLabel = context.getString(R.string.cart_done);
    }

    /**
     * Must be called once with the inflated root before any other method, because every view
     * field, the three adapters and the presenter are created here, in the order view lookup,
     * lists, footer, listeners, presenter, lifecycle hooks.
     */
    public void bindViews(View root) {
        if (viewFinder == null) {
            final SparseArray viewCache = BindViewUtils.findAllViewsWithId(root);
            viewFinder = new IConvert() {
                @Override
                public Object convert(Object arg) {
                    return (View) viewCache.get((Integer) arg);
                }
            };
        }

        // 设置顶部
        saveText = findViewById(R.id.tv_save);
        backButton = findViewById(R.id.iv_back);
        // Only an Activity host can be finished, so any other host hides the back button instead.
        if (lifeCycle instanceof Activity) {
            backButton.setOnClickListener(this);
        } else {
            backButton.setVisibility(View.GONE);
        }
        emptyLayout = findViewById(R.id.ll_cart_empty_view);

        // 外层列表用两个 header 依次放置可侧滑的购物车列表和失效商品区域
        RecyclerView recyclerView = findViewById(R.id.rv_cart_container);
        swipeRecycler = new SwipeMenuRecyclerView(mContext);
        // Inflated against ll_cart_root for its layout params but not attached, because the header
        // wrapper below adds it to the outer list; it stays hidden until showInvalidCarts gets a
        // non-empty list.
        deletedArea = LayoutInflater.from(mContext).inflate(
                R.layout.layout_cart_deleted_area,
                findViewById(R.id.ll_cart_root),
                false);
        deletedArea.setVisibility(View.GONE);
        RecyclerView deletedRecycler = deletedArea.findViewById(R.id.rv_cart_deleted_list);
        selectAllBox = findViewById(R.id.cb_cart_select_all);
        totalPriceLabel = findViewById(R.id.tv_cart_total_price_label);
        totalPriceText = findViewById(R.id.tv_cart_total_price);
        payText = findViewById(R.id.tv_cart_pay);
        creditGoodsTab = findViewById(R.id.tv_cart_credit_goods);
        delayedGoodsTab = findViewById(R.id.tv_cart_delayed_goods);

        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            EmptyAdapter emptyAdapter = new EmptyAdapter();
            HeaderFooterWrap wrap = new HeaderFooterWrap(emptyAdapter);
            // Header order puts the swipe list above the invalid-goods area in the outer list.
            wrap.addHeaderView(swipeRecycler);
            wrap.addHeaderView(deletedArea);
            recyclerView.setAdapter(wrap);
        }
        {
            swipeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds a gap above every row except the first, of screen density times one
                    // pixel cast to int; at density 3.0 that is 3 px.
                    if (parent.getChildAdapterPosition(view) != 0) {
                        outRect.top = (int) (App.screenDensity * 1.0F);
                    }
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            swipeRecycler.setLayoutManager(layoutManager);
            swipeRecycler.setSwipeMenuCreator(menuCreator);
            swipeRecycler.setSwipeMenuItemClickListener(menuItemClickListener);
            // Both tab adapters start empty and are filled by showCarts; only the tab 0 adapter is
            // attached now, matching currentTab's initial 0.
            cartAdapter = new CartAdapter(mContext, new ArrayList<Cart>());
            delayedAdapter = new CartAdapter(mContext, new ArrayList<Cart>());
            cartAdapter.setOnItemClickListener(this);
            delayedAdapter.setOnItemClickListener(this);
            swipeRecycler.setAdapter(cartAdapter);
        }
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            deletedRecycler.setLayoutManager(layoutManager);
            deletedAdapter = new DeletedCartAdapter(mContext, new ArrayList<Cart>());
            deletedAdapter.setOnItemClickListener(this);
            deletedRecycler.setAdapter(deletedAdapter);
        }

        // Seeds the footer with a zero total and the checked count of the still-empty tab 0 list
        // before the first load.
        updateTotalPrice(new BigDecimal(0));
        payText.setText(String.format(mContext.getString(R.string.cart_pay),
                currentAdapter().getCheckedCarts().size()));


        // 事件监听
        findViewById(R.id.tv_toMain).setOnClickListener(this);
        saveText.setOnClickListener(this);
        payText.setOnClickListener(this);
        creditGoodsTab.setOnClickListener(this);
        delayedGoodsTab.setOnClickListener(this);
        deletedArea.findViewById(R.id.tv_cart_deleted_clear).setOnClickListener(this);
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A false flag means onCartCheckedChange moved the box to mirror the rows; that
                // one change is swallowed and the flag reset, so the rows are not bulk checked or
                // unchecked and nothing is sent to the presenter.
                if (!suppressCheckEvent) {
                    suppressCheckEvent = true;
                    return;
                }
                // A real tap on the box checks or unchecks every row of the current tab locally
                // and sends all of its carts to the presenter in one call.
                if (isChecked) {
                    currentAdapter().checkAll();
                    presenter.selectCarts(currentAdapter().getCarts(), true, currentTab);
                } else {
                    currentAdapter().uncheckAll();
                    presenter.selectCarts(currentAdapter().getCarts(), false, currentTab);
                }
                updateTotalPrice(currentAdapter().getCheckedTotal());
                updatePayText(currentAdapter().getCheckedCarts().size());
            }
        });

        // 初始化
        presenter = new CartPresenter(lifeCycle, this);
        EventBus.getDefault().register(this);

        // 监听生命周期
        lifeCycle.addStateListener(LifeCycleState.RESUME, new Notify() {
            @Override
            public void run() {
                if (CoreData.getUserInfo() != null) {
                    presenter.removeCart(currentTab);
                }
            }
        });
        lifeCycle.addStateListener(LifeCycleState.DESTROY, new Notify() {
            @Override
            public void run() {
                // Drops the bus subscription and releases the host references once the host is
                // destroyed.
                EventBus.getDefault().unregister(CartLogicModel.this);
                mContext = null;
                lifeCycle = null;
                viewFinder = null;
            }
        });
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public void openGoodsDetail(Cart cart, @Nullable String extra) {
        Skip.startGoodsDetail(mContext, cart.getGoodsId());
    }

    @Override
    public void showCarts(@NonNull List<Cart> carts) {
        // Always fills whichever tab is current when the result arrives.
        currentAdapter().setData(carts);
        // A non-empty list shows the edit label, which also puts the screen back in pay mode; an
        // empty one blanks it.
        if (carts.size() > 0) {
            saveText.setText(editLabel);
        } else {
            saveText.setText("");
        }
        updateTotalPrice(currentAdapter().getCheckedTotal());
        updatePayText(currentAdapter().getCheckedCarts().size());
    }

    @Override
    public void showInvalidCarts(@NonNull List<Cart> carts) {
        if (carts.size() == 0) {
            deletedArea.setVisibility(View.GONE);
        } else {
            deletedArea.setVisibility(View.VISIBLE);
        }

        // The empty page appears only when both lists are empty; this reads the current adapter,
        // so it relies on the presenter calling showCarts first.
        if (carts.size() == 0
                && currentAdapter().getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        if (currentAdapter().getItemCount() == 0) {
            saveText.setText("");
        }

        deletedAdapter.setData(carts);
    }

    // region 事件中心

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartCheckedChange(CartCheckedChangeEvent event) {
        // Totals come from the current adapter, and only the single changed cart is sent to the
        // presenter.
        updateTotalPrice(currentAdapter().getCheckedTotal());
        updatePayText(currentAdapter().getCheckedCarts().size());
        presenter.updateSelected(event.getCart(), event.isChecked(), currentTab);
        // Mirrors the rows onto the select-all box: checking the last unchecked row ticks it, and
        // unchecking any row while it is ticked clears it. Setting suppressCheckEvent to false
        // first makes the box listener skip its bulk action. With three rows of which two are
        // checked, checking the third ticks the box without re-sending all three carts.
        if (event.isChecked()) {
            if (suppressCheckEvent) {
                if (currentAdapter().isAllChecked() && !selectAllBox.isChecked()) {
                    suppressCheckEvent = false;
                    selectAllBox.setChecked(true);
                }
            }
        } else {
            if (suppressCheckEvent) {
                if (selectAllBox.isChecked()) {
                    suppressCheckEvent = false;
                    selectAllBox.setChecked(false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartUpdate(Cart cart) {
        // A Cart posted on the bus is sent to the presenter with its id, goods id, product id and
        // number; the totals then use the adapter's current state, not the server reply.
        presenter.addCartItem(
                cart.getId(),
                cart.getGoodsId(),
                cart.getProduct().getId(),
                cart.getNumber());
        updateTotalPrice(currentAdapter().getCheckedTotal());
        updatePayText(currentAdapter().getCheckedCarts().size());
    }

    // endregion

    // region OnClickListener

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                break;
            case R.id.tv_save:
                // The label text is the mode flag: editLabel means pay mode, doneLabel means edit
                // mode, where the price is hidden and the pay button deletes.
                if (saveText.getText().toString().equals(editLabel)) {
                    // 当前是没有被编辑的状态，现在开始编辑
                    saveText.setText(doneLabel);
                    // 不需要选择
                    totalPriceLabel.setVisibility(View.GONE);
                    totalPriceText.setVisibility(View.GONE);
                } else {
                    // 当前已经是编辑状态，现在不再编辑
                    saveText.setText(editLabel);
                    // 需要选择
                    totalPriceLabel.setVisibility(View.VISIBLE);
                    totalPriceText.setVisibility(View.VISIBLE);
                    updateTotalPrice(currentAdapter().getCheckedTotal());
                }
                // In both branches the button text follows the new label, switching between the
                // pay text with a count and the delete text.
                updatePayText(currentAdapter().getCheckedCarts().size());
                break;
            case R.id.tv_toMain:
                // From CartActivity a main screen is started; inside MainActivity the tab is
                // switched in place instead.
                if (mContext instanceof CartActivity) {
                    Skip.startMain((Activity) mContext, 1);
                } else if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).selectTab(0);
                }
                break;
            case R.id.tv_cart_pay:
                // In pay mode an order starts only on tab 0 with at least one checked cart; on tab
                // 1 the tap does nothing, and with nothing checked a toast shows.
                if (saveText.getText().toString().equals(editLabel)) {
                    if (currentAdapter().getCheckedCarts().size() > 0) {
                        if (currentTab == 0) {
                            Skip.startGenerateOrder(mContext, 0L);
                        }
                    } else {
                        SingleToast.showToast(R.string.cart_empty);
                    }
                } else {
                    // 当前是编辑状态，执行删除操作
                    presenter.deleteCarts(currentAdapter().getCheckedCarts(), currentTab);
                    if (currentAdapter().getItemCount() == 0
                            && deletedAdapter.getItemCount() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    if (currentAdapter().getItemCount() == 0) {
                        saveText.setText("");
                    }
                }
                break;
            case R.id.tv_cart_credit_goods:
                // Tapping the tab already shown does nothing; otherwise the indicator and bold
                // face move here, the tab 0 adapter is swapped in and its carts reloaded before
                // totals are recomputed.
                if (currentTab == 0) return;
                creditGoodsTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        mContext.getDrawable(R.drawable.indicator_common_pager));
                creditGoodsTab.setTypeface(null, Typeface.BOLD);
                // The int overload with zeros clears the indicator drawable.
                delayedGoodsTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                delayedGoodsTab.setTypeface(null, Typeface.NORMAL);
                currentTab = 0;
                swipeRecycler.setAdapter(currentAdapter());
                presenter.removeCart(currentTab);
                updateTotalPrice(currentAdapter().getCheckedTotal());
                updatePayText(currentAdapter().getCheckedCarts().size());
                break;
            case R.id.tv_cart_delayed_goods:
                // Mirror of the tab 0 branch for the later-purchase list.
                if (currentTab == 1) return;
                creditGoodsTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                creditGoodsTab.setTypeface(null, Typeface.NORMAL);
                delayedGoodsTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        mContext.getDrawable(R.drawable.indicator_common_pager));
                delayedGoodsTab.setTypeface(null, Typeface.BOLD);
                currentTab = 1;
                swipeRecycler.setAdapter(currentAdapter());
                presenter.removeCart(currentTab);
                updateTotalPrice(currentAdapter().getCheckedTotal());
                updatePayText(currentAdapter().getCheckedCarts().size());
                break;
            case R.id.tv_cart_deleted_clear:
                // 清空失效商品
                presenter.deleteCarts(deletedAdapter.getCarts(), currentTab);
                break;
            default:
                break;
        }
    }

    // endregion

    // region OnItemClickListener

    @Override
    public void onItemClick(Object o, @Nullable String extra) {
        openGoodsDetail((Cart) o, extra);
    }

    // endregion

    // region 外部帮手
    private <T extends View> T findViewById(int id) {
        // Unchecked cast: the caller's assigned type decides T, so asking for the wrong view type
        // fails with ClassCastException at the assignment.
        return (T) viewFinder.convert(id);
    }
    // endregion

    // region 内部帮手
    private void updateTotalPrice(BigDecimal price) {
        // The price BigDecimal is inserted into the price-with-sign string resource as is, with no
        // rounding here.
        totalPriceText.setText(String.format(mContext.getString(R.string.common_price_with_sign), price));
    }

    /**
     * 更新按钮文案
     */
    private void updatePayText(int number) {
        // Any label other than editLabel, including the blank one shown for an empty list, gets
        // the delete text instead of the pay count.
        if (saveText.getText().toString().equals(editLabel)) {
            payText.setText(String.format(mContext.getString(R.string.cart_pay),
                    number));
        } else {
            payText.setText(mContext.getString(R.string.cart_delete));
        }
    }

    /**
     * 当前列表的适配器
     */
    private CartAdapter currentAdapter() {
        // Any non-zero tab maps to the later-purchase adapter.
        return currentTab == 0 ? cartAdapter : delayedAdapter;
    }
    // endregion
}
