/*
 * Collects a contact name, phone, a four-level region and a detail line, then passes them to the
 * presenter to save. The intent extra "address" picks the mode: a positive id means editing, which
 * changes the title and hides the default switch row. The region comes either from
 * EditAddressChooseDialog, whose callback fills regionIds and the region text, or from
 * showAddressDetail. After a successful save, the result is posted on EventBus and the screen
 * closes.
 */
package com.evnerel.cosmetic.feature.address.edit;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ActivityToolbar;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.CityDataBean;
import com.evnerel.cosmetic.data.entity.DetailAddressBean;
import com.evnerel.cosmetic.data.entity.EditAddressSuccessBean;
import com.evnerel.cosmetic.utils.CheckUtils;
import com.evnerel.cosmetic.utils.SingleToast;

import org.greenrobot.eventbus.EventBus;

public class EditAddressActivity extends AppBaseActivity implements View.OnClickListener, EditAddressContract.View {
	private EditText nameEdit;
	private EditText phoneEdit;
	private TextView districtText;
	private EditText detailEdit;
	private SwitchButton defaultSwitch;
	//省市区街道的Id
	private int[] regionIds = new int[4];
	/**
	 * Zero when the extra is absent, which means a new address. It is passed unchanged to
	 * saveAddress, where 0 tells the presenter to use the server's id.
	 */
	private int id;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_address;
	}

	private ActivityToolbar toolbar;
	private EditAddressPresenter presenter;

	@Override
	protected void initView(View savedInstanceState) {
		// The toolbar's save item and the bottom save button both use this activity as their click
		// listener.
		TextItem right = new TextItem(R.string.save, this).setTextSize2(14);
		toolbar = ToolbarBuilder.create(this)
				.setItems(new TextItem(R.string.address_addAddress), null, right).build();
		//传入的地址Id
		id = getIntent().getIntExtra("address", 0);
		// Created after the id is read, because the presenter builds a loading page only when the
		// id is positive.
		presenter = new EditAddressPresenter(this, id);
		districtText = findViewById(R.id.tv_district);
		nameEdit = findViewById(R.id.name);
		phoneEdit = findViewById(R.id.phone);
		detailEdit = findViewById(R.id.et_detail);
		defaultSwitch = findViewById(R.id.is_default);
		Button saveBtn = findViewById(R.id.btn_save);
		saveBtn.setOnClickListener(this);
		findViewById(R.id.lLayout_address_choose).setOnClickListener(this);
		if (id > 0) {
			toolbar.setTitle(R.string.address_edit);
			saveBtn.setText(R.string.save);
			//如果是地址编辑，隐藏设为默认地址开关
			findViewById(R.id.rl_set_default).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is created lazily and may never exist; destroy cancels its pending region
		// request.
		if (chooseDialog != null) {
			chooseDialog.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lLayout_address_choose: {
				showRegionChooser();
				break;
			}
			// The bottom button and a view with the title bar's right id both lead to the same
			// save.
			case R.id.btn_save:
			case R.id.tv_title_bar_right:
				submitAddress();
				break;
		}
	}

	private EditAddressChooseDialog chooseDialog;

	/**
	 * Checks the fields in order and stops at the first failure with a toast, so each tap shows at
	 * most one message. The name must be non-empty and pass checkNameLength. The phone and region
	 * text must be non-empty. The detail must be non-empty and pass checkAddressLength.
	 */
	private void submitAddress() {
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			SingleToast.showToast(R.string.address_please_input_name);
			return;
		} else {
			boolean nameLegal = CheckUtils.checkNameLength(name);
			if (!nameLegal) {
				SingleToast.showToast(R.string.address_name_length_error);
				return;
			}
		}

		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			SingleToast.showToast(R.string.address_please_input_phone);
			return;
		}

		// Only the displayed region text is checked. regionIds keeps whatever was last set by the
		// dialog or the loaded detail, or zeros.
		String address = districtText.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			SingleToast.showToast(R.string.address_please_input_city);
			return;
		}

		String detail = detailEdit.getText().toString().trim();
		if (TextUtils.isEmpty(detail)) {
			SingleToast.showToast(R.string.address_please_input_address);
			return;
		}else {
			boolean addressLegal = CheckUtils.checkAddressLength(detail);
			if (!addressLegal) {
				SingleToast.showToast(R.string.address_address_length_error);
				return;
			}
		}

		// In edit mode the switch row is hidden, but the value set from the loaded detail is still
		// sent.
		boolean isDefault = defaultSwitch.isChecked();
		// regionIds are sent in the order province, city, district, street. The joined region text
		// goes last and is used only to build the local result.
		presenter.saveAddress(id, name, phone, detail, regionIds[0], regionIds[1], regionIds[2], regionIds[3], isDefault, address);
	}

	@Override
	public void showSaveSuccess(EditAddressSuccessBean bean) {
		SingleToast.showToast("保存成功!");
		bean.getAddressId();
		// Subscribers get the bean after the presenter has attached an AddressBean to it; then
		// this screen finishes.
		EventBus.getDefault().post(bean);
		finish();
	}

	@Override
	public void showAddressDetail(DetailAddressBean bean) {
		nameEdit.setText(bean.getName());
		phoneEdit.setText(bean.getMobile());
		detailEdit.setText(bean.getAddress());
		// The names are joined without separators, the same way the chooser callback builds its
		// text.
		districtText.setText(bean.getProvinceName() + bean.getCityName() + bean.getAreaName() +bean.getTownName());
		//显示默认地址状态
		defaultSwitch.setChecked(bean.isDefault());
		// Replaces the ids so that saving without picking a new region keeps the loaded ones.
		regionIds = new int[]{bean.getProvinceId(), bean.getCityId(), bean.getAreaId(), bean.getTownId()};
	}

	//打开地址选择dialog
	private void showRegionChooser() {
		// Built once and reused, so the loaded levels and the current selection carry over between
		// openings.
		if (chooseDialog == null) {
			chooseDialog = new EditAddressChooseDialog(this, new OnItemClickListener<CityDataBean.RegionListBean[]>() {
				@Override
				public void onItemClick(CityDataBean.RegionListBean[] regions, @Nullable String tag) {
					//保存选中的地区Id
					regionIds = new int[]{regions[0].getId(), regions[1].getId(), regions[2].getId(), regions[3].getId()};
					// The array is the dialog's own selection array, so the ids and names are
					// copied out right away.
					String address = regions[0].getName() + regions[1].getName() + regions[2].getName() + regions[3].getName();
					districtText.setText(address);
				}
			});
		}
		chooseDialog.show();
	}
}
