/*
 * Form screen that creates or edits a delivery address, where the integer extra "address" gives
 * the id: a value above zero means edit mode and 0 means a new entry. Region ids come from the
 * bottom-sheet chooser, whose callback writes four ids into regionListBeans and the joined names
 * into the district field. An address loaded by the presenter fills the same fields through
 * getDetailAddressSuccess. Saving checks the inputs, hands everything to the presenter, and on
 * success posts the result on the default EventBus and closes the screen.
 */
package com.evnerel.cosmetic.feature.mine.userCenter.addressManager.editAddress;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.suke.widget.SwitchButton;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.interfaces.NotifyT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.data.entity.CityDataBean;
import com.evnerel.cosmetic.data.entity.DetailAddressBean;
import com.evnerel.cosmetic.data.entity.EditAddressSuccessBean;
import com.evnerel.cosmetic.utils.CheckUtils;

import org.greenrobot.eventbus.EventBus;

public class EditAddressActivity extends BaseActivityT implements View.OnClickListener, EditAddressContract.View {
    private ToolbarBuilder.ActivityToolbar toolbar;
    private int id;
    private TextView district;
    private EditText name;
    private EditText phone;
    private EditAddressChooseDialog dialog;
    private EditText detail;
    private EditAddressPresenter presenter;
    /**
     * Holds the province, city, district and street ids in that order; all four are 0 until a
     * region is chosen or an address is loaded.
     */
    private int[] regionListBeans = new int[4];
    private SwitchButton isDefault;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initView(View view) {
        id = getIntent().getIntExtra("address", 0);
        district = findViewById(R.id.tv_district);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        detail = findViewById(R.id.et_detail);
        isDefault = findViewById(R.id.is_default);
        Button btnSave = findViewById(R.id.btn_save);
        // Edit mode swaps in the edit title and save label and hides the default-address row.
        // toolbar is assigned only in initModel, so that must already have run or this line
        // throws.
        if (id > 0) {
            toolbar.setTitle(R.string.address_edit);
            btnSave.setText(R.string.save);
            findViewById(R.id.rl_set_default).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initModel() {
        toolbar = ToolbarBuilder.create(this).initToolbar(
                new ToolbarBuilder.ToolbarItem(R.string.address_addAddress),
                new ToolbarBuilder.ToolbarItem(R.drawable.iv_back, 1,
                        null),
                new ToolbarBuilder.ToolbarItem(R.string.save, this)).build();
        presenter = new EditAddressPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any region request the chooser still has running and drops the chooser's
        // references.
        if (dialog != null)
            dialog.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lLayout_address_choose:
                showAddressDialog();
                break;
            case R.id.btn_save:
            // The bottom button and the toolbar's right-hand item both save.
            case R.id.tv_title_bar_right:
                saveOrUpdate();
                break;
        }
    }

    /**
     * The checks run in order and the first failure shows its toast and stops: empty name, name
     * length, empty phone, no region, empty detail, then detail length. Only after all of them
     * pass are the four region ids and the switch state sent.
     */
    private void saveOrUpdate() {
        String name = this.name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.address_please_input_name);
            return;
        }
        if (!CheckUtils.checkNameLength(name)) {
            showToast(R.string.address_name_length_error);
            return;
        }
        String phone = this.phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.address_please_input_phone);
            return;
        }
        String district = this.district.getText().toString().trim();
        if (TextUtils.isEmpty(district)) {
            showToast(R.string.address_please_input_city);
            return;
        }
        String detail = this.detail.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            showToast(R.string.address_please_input_address);
            return;
        }
        if (!CheckUtils.checkAddressLength(detail)) {
            showToast(R.string.address_address_length_error);
            return;
        }
        boolean isChecked = isDefault.isChecked();
        presenter.editAddress(this.id, name, phone, detail, regionListBeans[0],
                regionListBeans[1], regionListBeans[2], regionListBeans[3], isChecked, district);
    }

    @Override
    public void editAddressSuccess(EditAddressSuccessBean bean) {
        Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
        bean.getAddressId();
        // Subscribers receive the response after the presenter has attached an AddressBean to it.
        EventBus.getDefault().post(bean);
        finish();
    }


    @Override
    public void getDetailAddressSuccess(DetailAddressBean bean) {
        name.setText(bean.getName());
        phone.setText(bean.getMobile());
        detail.setText(bean.getAddress());
        district.setText(bean.getProvinceName() + bean.getCityName() + bean.getAreaName());
        isDefault.setChecked(bean.isIsDefault());
        // The street slot is set to -1 because the loaded address supplies no street id, and the
        // region text joins three names with no separator.
        regionListBeans = new int[]{
                bean.getProvinceId(),
                bean.getCityId(),
                bean.getDistrictId(),
                -1
        };
    }

    private void showAddressDialog() {

        // The chooser is built once and reused, so it keeps its loaded levels and choices between
        // openings.
        if (dialog == null) {
            dialog = new EditAddressChooseDialog(this, new NotifyT<CityDataBean.RegionListBean[]>() {
                @Override
                public void notify(CityDataBean.RegionListBean[] beans) {
                    // beans is the chooser's own selection array; its ids are copied into a new
                    // int array, and its names are joined with no separator, e.g. A, B, C and D
                    // become ABCD.
                    regionListBeans = new int[]{
                            beans[0].getId(),
                            beans[1].getId(),
                            beans[2].getId(),
                            beans[3].getId()
                    };
                    String cityCode = beans[0].getName() +
                            beans[1].getName() +
                            beans[2].getName() +
                            beans[3].getName();
                    district.setText(cityCode);
                }
            });
        }
        dialog.show();
    }
}
