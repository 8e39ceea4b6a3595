/*
 * A bottom sheet that lets the user pick one value in each specification row, finds the first
 * product whose specification strings contain the text of every picked value, and shows that
 * product's image, stock, limit and unit price. bindGoodsDetail must run once first: it inflates
 * names, line breakers and value chips into one FlexboxLayout, records each row's chips in
 * specValueRows, and keys the third-level groups by their parent value id in childViewsByParentId.
 * A chip click runs deselectSiblings, collectSelectedViews, matchSelectedProduct and
 * refreshChildVisibility in that order, all sharing selectedViews and selectedProduct. The
 * quantity field is held between 1 and the product's stock, and the two action buttons post an
 * EventBus event and then dismiss.
 */
package com.evnerel.cosmetic.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.GoodsDetail;
import com.evnerel.cosmetic.data.entity.Instalment;
import com.evnerel.cosmetic.data.entity.Product;
import com.evnerel.cosmetic.data.entity.Specification;
import com.evnerel.cosmetic.data.event.AddCartEvent;
import com.evnerel.cosmetic.data.event.FastAddCartEvent;
import com.evnerel.cosmetic.utils.ScreenUtils;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.utils.SoftKeyboardUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情规格选择窗口
 */
public class SpecPickSheetDialog extends BottomSheetDialog implements DialogInterface
    .OnShowListener, View.OnClickListener {

  /**
   * Used for inflation, string and color lookup, Glide loading and hiding the keyboard.
   */
  private Context mContext;

  //--- 视图控件 ---//
  private LinearLayout instalmentContainer;
  /**
   * Receives every spec name, line breaker and value chip in build order; the breakers force the
   * next chips onto a new flex line.
   */
  private FlexboxLayout specContainer;
  private ImageView    picView;
  private TextView     stockView;
  private TextView     priceView;
  private EditText     amountEdit;
  private TextView     giftView;
  private TextView     addCartButton;
  private TextView     buyNowButton;
  private TextView     numLimitView;

  //--- 数据处理 ---//
  private RequestOptions                  requestOptions;
  private GoodsDetail                     goodsDetail;
  private List<Specification>             specificationList;
  private List<Product>                   productList;
  private List<Instalment>                instalmentList;
  /**
   * One list per row; a chip's plain int tag is its index here, which deselectSiblings uses to
   * find the chips it must unselect.
   */
  private List<List<TextView>>            specValueRows; // 规格值选项Rows
  /**
   * Maps the id of a second-level value that has children to the third-level views to show while
   * that value is selected.
   */
  private Map<Long, List<View>>           childViewsByParentId; // 规格值ID／规格值对应的二级选项视图
  private List<View>                      instalmentViews; // 分期付款视图
  /**
   * Rebuilt on each selection change with the first selected chip of each row, in row order,
   * hidden third-level rows included.
   */
  private List<TextView>                  selectedViews; // 当前选中的规格值TextView
  /**
   * Null until the first match; afterwards a product from productList or the zero-stock
   * placeholder from createEmptyProduct.
   */
  private Product                         selectedProduct; // 当前选中的商品
  /**
   * Changed by the minus and plus buttons and by refreshProductDisplay; typing into amountEdit
   * does not update it.
   */
  private int quantity = 0; // 购买数量
  /**
   * Next free index into specValueRows while building; each row's chips take the current value as
   * their tag, then it is incremented.
   */
  private int row      = 0; // 当前行号，对应specValueRows的下标

  public SpecPickSheetDialog(Context context) {
    super(context);
    // Views are looked up right after setContentView, so every findViewById below expects those
    // ids in this layout.
    setContentView(R.layout.dialog_goods_detail_spec_pick);

    mContext = context;

    // Dialog初始设置
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    // onShow expands the sheet each time it appears.
    setOnShowListener(this);

    // 获取控件
    instalmentContainer = findViewById(R.id.ll_goods_spec_instalment);
    specContainer = findViewById(R.id.flex_goods_spec_container);
    picView = findViewById(R.id.iv_goods_spec_pic);
    stockView = findViewById(R.id.tv_goods_spec_stock);
    priceView = findViewById(R.id.tv_goods_spec_price);
    amountEdit = findViewById(R.id.et_goods_spec_amount);
    giftView = findViewById(R.id.tv_goods_spec_gift);
    addCartButton = findViewById(R.id.tv_goods_spec_add_cart);
    buyNowButton = findViewById(R.id.tv_goods_spec_buy_now);
    numLimitView = findViewById(R.id.tv_goods_spec_num_limit);


    // 初始化点击事件
    Objects.<View>requireNonNull(findViewById(R.id.iv_goods_spec_panel_close)).setOnClickListener(this);
    Objects.<View>requireNonNull(findViewById(R.id.tv_goods_spec_amount_minus)).setOnClickListener(this);
    Objects.<View>requireNonNull(findViewById(R.id.tv_goods_spec_amount_add)).setOnClickListener(this);
    addCartButton.setOnClickListener(this);
    buyNowButton.setOnClickListener(this);

    // 初始化数量输入框文本监听
    amountEdit.addTextChangedListener(new TextWatcher() {
      // Keeps typed quantities within the selected product's stock; it does not change quantity or
      // the price text.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // 修正用户输入
        if (s.length() == 0) {
          // An empty field is left as is so the user can clear and retype; getCount fills in 1
          // later.
          return;
        }
        // The listener is detached while the text is rewritten so setText below does not re-enter
        // this method; it is reattached at the end.
        amountEdit.removeTextChangedListener(this);
        int input;
        // Text that cannot be parsed, for example a number too large for int, is replaced by 1.
        try {
          input = Integer.parseInt(amountEdit.getText().toString());
        } catch (NumberFormatException e) {
          input = 1;
          amountEdit.setText(String.valueOf(input));
          amountEdit.setSelection(amountEdit.getText().length());
        }
        // Example: stock 5 and typed 9 gives text 5 plus the over-limit toast; typed 0 is kept but
        // warned about; with no product the text is forced to 0.
        if (selectedProduct == null) {
          amountEdit.setText(String.valueOf(0));
        } else {
          if (input > selectedProduct.getNumber()) {
            amountEdit.setText(String.valueOf(selectedProduct.getNumber()));
            amountEdit.setSelection(amountEdit.getText().length());
            SingleToast.showToast(R.string.goods_detail_goods_count_over);
          } else if (input == 0) {
            SingleToast.showToast(R.string.goods_detail_goods_count_zero);
          }
        }
        amountEdit.addTextChangedListener(this);
      }
    });

    // Rounded 4dp corners applied to the product image in refreshProductDisplay.
    requestOptions = new RequestOptions();
    requestOptions = requestOptions.transform(new RoundedCorners(ScreenUtils.dp2px(4)));

  }

  //********************************************* 继承重写 *********************************************//

  /**
   * 显示时将BottomSheet完全展开
   */
  @Override
  public void onShow(DialogInterface dialog) {
    // The support library's design_bottom_sheet frame is the view whose BottomSheetBehavior
    // controls the sheet state.
    BottomSheetDialog d = (BottomSheetDialog) dialog;
    FrameLayout bottomSheet = (FrameLayout) d.findViewById(android.support.design
        .R.id.design_bottom_sheet);
    if (null == bottomSheet) {
      return;
    }
    // The state change is posted to the sheet's message queue instead of being set during the show
    // callback.
    bottomSheet.post(new Runnable() {
      @Override
      public void run() {
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
      }
    });
  }

  /**
   * Hides the keyboard before closing; the close button and both action buttons all go through
   * this method.
   */
  @Override
  public void dismiss() {
    // 隐藏软件盘
    SoftKeyboardUtils.hideSoftKeyboard(mContext, amountEdit);
    super.dismiss();
  }

  @Override
  public void onClick(View v) {
    // A view whose id matches no case is treated as a spec chip; clicking the chip that is already
    // selected does nothing.
    switch (v.getId()) {
      default:
        TextView item = (TextView) v;
        if (item.isSelected()) {
          break;
        }
        item.setSelected(true);
        item.setTextColor(getColor(R.color.red_FF));
        deselectSiblings(item);
        // selectedViews must be rebuilt before matching and before child visibility is refreshed,
        // since both read it.
        collectSelectedViews();
        matchSelectedProduct();
        refreshChildVisibility();
        break;
      case R.id.ll_goods_spec_instalment_item:
        // The tag is expected to hold the item's index in instalmentViews.
        int index = (int) v.getTag();
        selectInstalment(index);
        break;
      case R.id.iv_goods_spec_panel_close:
        dismiss();
        break;
      case R.id.tv_goods_spec_amount_minus:
        try {
          // Text that does not parse counts as 1, so nothing happens; the count only drops while
          // above 1, e.g. 3 becomes 2 and 1 stays 1.
          quantity = Integer.parseInt(amountEdit.getText().toString());
        } catch (NumberFormatException e) {
          quantity = 1;
        }
        if (quantity > 1) {
          quantity -= 1;
          amountEdit.setText(String.valueOf(quantity));
          updatePrice();
        }
        break;
      case R.id.tv_goods_spec_amount_add:
        try {
          // Text that does not parse counts as 0; the count rises only if stock allows one more,
          // e.g. stock 2 with text 2 stops here.
          quantity = Integer.parseInt(amountEdit.getText().toString());
        } catch (NumberFormatException e) {
          quantity = 0;
        }
        if (selectedProduct == null || selectedProduct.getNumber() < quantity + 1) {
          break;
        }
        quantity += 1;
        amountEdit.setText(String.valueOf(quantity));
        updatePrice();
        break;
      case R.id.tv_goods_spec_add_cart:
        // The event carries no data; it is sent only when getCount is above zero, otherwise the
        // click is ignored silently.
        if (getCount() > 0) {
          EventBus.getDefault().post(new AddCartEvent());
          dismiss();
        }
        break;
      case R.id.tv_goods_spec_buy_now:
        // Unlike adding to the cart, a zero count shows an out-of-stock toast.
        if (getCount() > 0) {
          EventBus.getDefault().post(new FastAddCartEvent());
          dismiss();
        } else {
          SingleToast.showToast("库存不足！");
        }
        break;
    }
  }

  /**
   * 绑定商品数据，仅首次调用生效
   */
  public void bindGoodsDetail(@NonNull GoodsDetail goodsDetail) {
    // Later calls return here, so the rows always reflect the first GoodsDetail bound.
    if (this.goodsDetail != null) {
      return;
    }
    this.goodsDetail = goodsDetail;
    specificationList = goodsDetail.getSpecificationList();
    productList = goodsDetail.getProductList();
    instalmentList = goodsDetail.getInstalmentList();
    // productList must be assigned before this call, because building ends by selecting the first
    // values and matching a product.
    buildSpecRows();
    giftView.setText(goodsDetail.getGoodsInfo().getGift());
    // The check reads the text just set, so a null or empty gift hides only the title and leaves
    // the empty gift view in place.
    if (TextUtils.isEmpty(giftView.getText())) {
      // 赠品为空时隐藏
      Objects.<View>requireNonNull(findViewById(R.id.tv_goods_spec_gift_title))
          .setVisibility(View.INVISIBLE);
    }
  }

  /**
   * 替换商品列表并重新匹配选中商品
   */
  public void setProductList(List<Product> productList) {
    // Rematches against the current selectedViews, which bindGoodsDetail creates, so this expects
    // binding to have happened first.
    this.productList = productList;
    matchSelectedProduct();
  }

  /**
   * 仅显示加入购物车按钮（文字为确认）
   */
  public void showAddCartOnly() {
    addCartButton.setVisibility(View.VISIBLE);
    buyNowButton.setVisibility(View.GONE);
    addCartButton.setText(R.string.confirm);
    // Add-to-cart gets the filled red style here and the light style in showAddCartAndBuyNow.
    addCartButton.setBackgroundColor(getColor(R.color.red_FF));
    addCartButton.setTextColor(getColor(R.color.white));
  }

  /**
   * 仅显示立即购买按钮（文字为确认）
   */
  public void showBuyNowOnly() {
    addCartButton.setVisibility(View.GONE);
    buyNowButton.setVisibility(View.VISIBLE);
    buyNowButton.setText(R.string.confirm);
  }

  /**
   * 都显示
   */
  public void showAddCartAndBuyNow() {
    addCartButton.setVisibility(View.VISIBLE);
    buyNowButton.setVisibility(View.VISIBLE);
    addCartButton.setText(R.string.goods_detail_add_vehicle);
    buyNowButton.setText(R.string.goods_detail_buy_now);
    addCartButton.setBackgroundColor(getColor(R.color.red_FFE));
    addCartButton.setTextColor(getColor(R.color.red_FF));
  }

  /**
   * 获取当前选中的商品
   */
  @Nullable
  public Product getSelectedProduct() {
    return selectedProduct;
  }

  /**
   * 获取输入的数量
   */
  public int getCount() {
    // "0" returns 0; empty text with a product writes 1 back, which runs the text watcher, and
    // returns 1; other text is parsed as is.
    String edit = amountEdit.getText().toString();
    if (edit.equals("0")) {
      return 0;
    }
    if (selectedProduct != null && edit.length() == 0) {
      amountEdit.setText(String.valueOf(1));
      return 1;
    }
    return Integer.parseInt(edit);
  }

  //********************************************* 视图更新 *********************************************//

  private String formatStock(int stock) {
    // The resource is a format string with one placeholder for the stock count.
    return String.format(mContext.getString(R.string.goods_detail_spec_stock), stock);
  }

  private String formatPrice(BigDecimal price) {
    return String.format(mContext.getString(R.string.common_price_with_sign), price);
  }

  /**
   * 创建组件
   */
  private void buildSpecRows() {
    // 预先初始化
    resetSpecViews();

    // Each top-level spec adds a name, a line breaker and its value chips; children that have
    // their own children are built as extra rows right after.
    for (Specification item : specificationList) {
      // 规格名
      TextView specName = (TextView) LayoutInflater.from(mContext)
          .inflate(R.layout.item_goods_spec_pick_spec_name, specContainer, false);
      specName.setText(item.getSpecification());
      specContainer.addView(specName);
      // 换行控件
      View flexboxBreaker = LayoutInflater.from(mContext)
          .inflate(R.layout.item_flex_new_line, specContainer, false);
      specContainer.addView(flexboxBreaker);

      // 规格值
      List<TextView> allRow = new ArrayList<>();
      List<Specification> threeLevelSpec = new ArrayList<>();
      // A spec with a null child list adds no row and does not advance row, so tags still match
      // list positions.
      if (item.getChildList() != null) {
        for (Specification spec : item.getChildList()) {
          TextView specValue = (TextView) LayoutInflater.from(mContext)
              .inflate(R.layout.item_goods_spec_pick_spec_value, specContainer, false);
          specValue.setText(spec.getSpecification());
          specValue.setOnClickListener(this);
          specValue.setTag(row);
          // The keyed tag holds the value id; refreshChildVisibility uses it to find the value's
          // child rows.
          specValue.setTag(R.id.tv_goods_spec_value, spec.getId());
          allRow.add(specValue);
          specContainer.addView(specValue);
          if (spec.getChildList() != null) {
            threeLevelSpec.add(spec);
          }
        }
        specValueRows.add(allRow);
        row++;
      }

      // 附加类型(第三层规格)
      buildChildRows(threeLevelSpec);
    }

    // Picks the first value in every row and matches the initial product.
    selectFirstSpecs();
  }

  /**
   * 创建第三层规格
   * 由于要考虑到判断多个选中值的问题，这些值必须集中在一起判断
   */
  private void buildChildRows(List<Specification> threeLevelSpec) {
    List<TextView> additionalAllRow = new ArrayList<>();
    List<View> additionalRow = new ArrayList<>();
    // Each value with children adds a name, a breaker and chips, visible until
    // refreshChildVisibility hides those of unselected parents.
    for (Specification spec : threeLevelSpec) {
      // 附加规格名
      TextView additionalSpecName = (TextView) LayoutInflater.from(mContext)
          .inflate(R.layout.item_goods_spec_pick_spec_name, specContainer, false);
      additionalSpecName.setText(spec.getSpecification());
      specContainer.addView(additionalSpecName);
      additionalRow.add(additionalSpecName);
      // 换行控件
      View flexboxBreaker = LayoutInflater.from(mContext)
          .inflate(R.layout.item_flex_new_line, specContainer, false);
      specContainer.addView(flexboxBreaker);
      additionalRow.add(flexboxBreaker);
      // 规格值
      for (Specification child : spec.getChildList()) {
        // Third-level chips get only the row tag, with no id, so selecting them reveals no further
        // rows.
        TextView additionalSpecValue = (TextView) LayoutInflater.from(mContext)
            .inflate(R.layout.item_goods_spec_pick_spec_value, specContainer, false);
        additionalSpecValue.setText(child.getSpecification());
        additionalSpecValue.setOnClickListener(this);
        additionalSpecValue.setTag(row);
        additionalAllRow.add(additionalSpecValue);
        additionalRow.add(additionalSpecValue);
        specContainer.addView(additionalSpecValue);
      }
      specValueRows.add(additionalAllRow);
      // 添加
      childViewsByParentId.put(spec.getId(), additionalRow);
      row++;
    }
    // Empties the caller's list once its groups are built.
    threeLevelSpec.clear();
  }

  /**
   * 刷新三级目录的视图显示效果
   */
  private void refreshChildVisibility() {

    // 先全部隐藏
    for (List<View> row : childViewsByParentId.values()) {
      // Hiding everything first removes the groups of a parent that has just lost its selection.
      for (View view : row) {
        view.setVisibility(View.GONE);
      }
    }

    // 有id的是有附属规格的，那么就直接按照IDbind过的tag为索引取出对应的视图依次显示即可
    for (TextView view : selectedViews) {
      // Only second-level chips carry this keyed tag; third-level chips return null and are
      // skipped.
      Long id = (Long) view.getTag(R.id.tv_goods_spec_value);
      if (id == null) {
        continue;
      }
      List<View> row = childViewsByParentId.get(id);
      if (row != null) {
        for (View additionalSpecView : row) {
          additionalSpecView.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * 初始化控件
   */
  private void resetSpecViews() {
    // Clearing the container and the counter restarts row tags at 0 for the rebuilt chips.
    specContainer.removeAllViews();
    row = 0;
    if (specValueRows == null) {
      specValueRows = new ArrayList<>();
    } else {
      for (List<TextView> rows : specValueRows) {
        rows.clear();
      }
      specValueRows.clear();
    }
    if (childViewsByParentId == null) {
      childViewsByParentId = new ArrayMap<>();
    } else {
      childViewsByParentId.clear();
    }
  }

  /**
   * 初始化默认选中的规格值/商品
   */
  private void selectFirstSpecs() {
    for (List<TextView> pick : specValueRows) {
      // Every row, hidden third-level rows included, starts with its first chip selected, so each
      // row contributes a value to matching.
      TextView item = pick.get(0);
      item.setSelected(true);
      item.setTextColor(getColor(R.color.red_FF));
    }
    // 匹配选中的商品，并且显示商品详情
    amountEdit.setText(String.valueOf(0));
    collectSelectedViews();
    refreshChildVisibility();
    matchSelectedProduct();
  }

  /**
   * 取消兄弟级别的选中TAG
   */
  private void deselectSiblings(TextView item) {
    // The plain int tag is the row index assigned while building.
    int row = (int) item.getTag();
    for (TextView view : specValueRows.get(row)) {
      if (view != item) {
        view.setSelected(false);
        view.setTextColor(getColor(R.color.black_66));
      }
    }
  }

  /**
   * 集合每个TAG下选中的那一个选项
   */
  private void collectSelectedViews() {
    // Created lazily because both the first build and later clicks reach this method.
    if (selectedViews == null) {
      selectedViews = new LinkedList<>();
    }
    // 先清空
    selectedViews.clear();
    // 遍历规格选项行
    for (List<TextView> row : specValueRows) {
      // 遍历每行的视图
      for (TextView item : row) {
        // 只添加选中的
        if (item.isSelected()) {
          selectedViews.add(item);
          // Breaking after the first hit keeps at most one view per row.
          break;
        }
      }
    }
  }

  /**
   * 根据选中的规格值匹配商品，只要找到一个全部命中的商品就够了。
   */
  private void matchSelectedProduct() {
    // With no product list the current selection and display are left unchanged.
    if (productList == null) {
      return;
    }
    List<View> last = new LinkedList<>();

    // 如果有子规格，取出子项再判断
    for (TextView view : selectedViews) {
      // Every selected value is used for matching: third-level values, second-level values that
      // have child groups, and second-level values without children.
      last.add(view);
    }


    // 遍历所有商品
    for (Product item : productList) {
      // 拿到商品的规格
      List<String> productSpec = item.getSpecificationList();
      // Starts false, so with no selected views no product matches; one missing value text ends
      // the inner loop, e.g. picks Red and M against specs Red and L fail on M.
      boolean skuMatch = false;
      for (View pick : last) {
        skuMatch = productSpec.contains(((TextView) pick).getText().toString());
        if (!skuMatch) {
          break;
        }
      }
      // 如果通过了所有匹配，就可以退出了
      if (skuMatch) {
        // The first full match in productList order wins.
        selectedProduct = item;
        break;
      }
      // 未命中时使用空商品
      selectedProduct = createEmptyProduct();
    }

    refreshProductDisplay();
  }

  /**
   * 刷新商品信息展示
   */
  private void refreshProductDisplay() {
    if (selectedProduct != null) {
      Glide.with(mContext)
          .load(selectedProduct.getUrl())
          .apply(requestOptions)
          .into(picView);
      stockView.setText(formatStock(selectedProduct.getNumber()));
      // 1 is filled in only when quantity is still 0 and the product has stock. A product without
      // stock sets the quantity back to 0; otherwise a quantity already set is not lowered here.
      if (quantity == 0 && selectedProduct.getNumber() > 0) {
        // Product ids are not used here; the image, stock and price come from the matched product
        // or the placeholder, whose URL is empty.
        amountEdit.setText(String.valueOf(1));
        quantity += 1;
      } else if (quantity != 0 && selectedProduct.getNumber() == 0) {
        amountEdit.setText(String.valueOf(0));
        quantity = 0;
      }

      // 限购文字
      if (selectedProduct.getLimitNum() == 0) {
        // A limit of 0 hides the limit text; any other value is formatted into it.
        numLimitView.setVisibility(View.INVISIBLE);
      } else {
        numLimitView.setVisibility(View.VISIBLE);
        numLimitView.setText(String.format(
            mContext.getString(R.string.goods_detail_num_limit),
            selectedProduct.getLimitNum()
        ));
      }

      // After the price, the product itself is posted as an event, the placeholder included.
      updatePrice();

      // 通知选中商品变化
      EventBus.getDefault().post(selectedProduct);
    }
  }

  /**
   * 切换分期选中效果
   */
  private void selectInstalment(int index) {
    // 点击后灰掉所有周期，再启用当前点击的周期
    for (int i = 0; i < instalmentViews.size(); i++) {
      // Every item is greyed and its tick hidden first, so only the clicked index stays
      // highlighted.
      View view = instalmentViews.get(i);
      // 分期期数
      TextView amount = view.findViewById(R.id.tv_goods_spec_instalment_amount);
      // 分期价格
      TextView money = view.findViewById(R.id.tv_goods_spec_instalment_money);
      // 选中标记
      ImageView check = view.findViewById(R.id.iv_goods_spec_instalment_tick);
      amount.setTextColor(getColor(R.color.gray_99));
      money.setTextColor(getColor(R.color.gray_99));
      check.setVisibility(View.GONE);
    }
    View enabled = instalmentViews.get(index);
    // 分期期数
    TextView amount = enabled.findViewById(R.id.tv_goods_spec_instalment_amount);
    // 分期价格
    TextView money = enabled.findViewById(R.id.tv_goods_spec_instalment_money);
    // 选中标记
    ImageView check = enabled.findViewById(R.id.iv_goods_spec_instalment_tick);
    amount.setTextColor(getColor(R.color.red_FF));
    money.setTextColor(getColor(R.color.red_FF));
    check.setVisibility(View.VISIBLE);
  }

  /**
   * 根据当前选中的商品更新价格展示
   */
  private void updatePrice() {
    // Shows the product's unit price only; it is not multiplied by the quantity.
    priceView.setText(formatPrice(selectedProduct.getPrice()));
  }

  /**
   * 获取颜色
   */
  private int getColor(@ColorRes int colorRes) {
    return ContextCompat.getColor(mContext, colorRes);
  }


  /**
   * 创建一个空的Product实例
   */
  private Product createEmptyProduct() {
    // Zero stock makes refreshProductDisplay reset the quantity to 0 and getCount return 0; the
    // empty specification list matches no selected value.
    Product product = new Product();
    product.setUrl("");
    product.setPrice(new BigDecimal(0));
    product.setGoodsId(0L);
    product.setNumber(0);
    product.setSpecificationList(new ArrayList<>());
    return product;
  }

}
