/*
 * Lets the user enter two emergency contacts, each with a name, a mobile number and a relation
 * chosen from a picker, and sends them through AuthOperatorPresenter. The relation types are
 * fetched from the presenter on the first tap on either relation row, cached in bean and reused
 * afterwards. One OptionsPickerView serves both rows, and selectType records which row it will
 * fill. After validation, the relation ids stored as view tags go to presenter.submit, and a
 * successful submitResult closes the screen with result code 157.
 */
package com.evnerel.cosmetic.feature.auth.operator;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.entity.AuthTypeBean;
import com.evnerel.cosmetic.utils.CheckUtils;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.utils.SoftKeyboardUtils;

public class AuthOperatorActivity extends AppBaseActivity
        implements View.OnClickListener, AuthOperatorContract.View, OnOptionsSelectListener {
    private EditText etNameFirst;
    private EditText etMobileFirst;
    private EditText etNameSecond;
    private EditText etMobileSecond;
    private EditText etAuthRelation;
    private EditText etAuthRelationSecond;
    /**
     * Relation types from the first non-null getTypes reply. It stays null until then, so each tap
     * on a relation row triggers a fetch until one succeeds.
     */
    private AuthTypeBean bean;
    private AuthOperatorContract.Presenter presenter;
    private OptionsPickerView pvOptions;
    /**
     * The relation row the picker writes to: 1 for the first, 2 for the second and 0 once the
     * picker is dismissed, in which case onOptionsSelect writes nothing.
     */
    private int selectType;

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this).setTitleRes(R.string.mine_auth_add_contacts).build();
        presenter = new AuthOperatorPresenter(this);
        etNameFirst = view.findViewById(R.id.et_auth_contact_name);
        etMobileFirst = view.findViewById(R.id.et_auth_contact_mobile);
        etNameSecond = view.findViewById(R.id.et_auth_contact_name_second);
        etMobileSecond = view.findViewById(R.id.et_auth_contact_mobile_second);
        etAuthRelation = view.findViewById(R.id.et_auth_relation);
        etAuthRelationSecond = view.findViewById(R.id.ed_auth_relation_second);

        pvOptions = new OptionsPickerBuilder(this, this)
                .setContentTextSize(22)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .build();
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                selectType = 0;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_authorization:
                Skip.startWeb(this, 0,
                        "http://docs.example/protocol/html/%E6%96%87%E4%BB%B6%E4%BA%8C%EF%BC%9A%E6%8E%88%E6%9D%83%E5%8F%8A%E9%9A%90%E7%A7%81%E4%BF%9D%E6%8A%A4-10.19.html");
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_auth_relation:
                SoftKeyboardUtils.hideSoftKeyboard(this, getWindow().getDecorView());
                // selectType is set before any fetch, so when the types arrive later through
                // getTypes, the picker still fills this row.
                selectType = 1;
                if (bean != null) {
                    pvOptions.setPicker(AuthTypeBean.getNames(bean));
                    pvOptions.show();
                } else
                    presenter.getTypes();
                break;
            case R.id.ll_auth_relation_second:
                SoftKeyboardUtils.hideSoftKeyboard(this, getWindow().getDecorView());
                selectType = 2;
                if (bean != null) {
                    pvOptions.setPicker(AuthTypeBean.getNames(bean));
                    pvOptions.show();
                } else
                    presenter.getTypes();
                break;
        }
    }

    private void submit() {
        String trim1 = etNameFirst.getText().toString();
        String trim2 = etMobileFirst.getText().toString();
        String trim3 = etNameSecond.getText().toString();
        String trim4 = etMobileSecond.getText().toString();

        String trim5 = etAuthRelation.getText().toString();
        String trim6 = etAuthRelationSecond.getText().toString();

        // All six fields must be non-empty before the mobile format is checked, and the texts are
        // used as entered.
        if (TextUtils.isEmpty(trim1) || TextUtils.isEmpty(trim2) || TextUtils.isEmpty(trim3)
                || TextUtils.isEmpty(trim4)|| TextUtils.isEmpty(trim5)|| TextUtils.isEmpty(trim6))
            SingleToast.showToast(R.string.common_input_complete_info);
        else if (!CheckUtils.isMobileNumber(trim2) || !CheckUtils.isMobileNumber(trim4))
            SingleToast.showToast(R.string.error_phone_format);
        else {
            // The relation fields cannot be typed into: the picker sets their text and tag together.
            int id1= (int) etAuthRelation.getTag();
            int id2= (int) etAuthRelationSecond.getTag();
            presenter.submit(trim1, trim2,id1,trim3, trim4,id2);
        }
    }

    @Override
    public void getTypes(AuthTypeBean bean) {
        // A null reply leaves bean unset and shows nothing, so the next tap on a relation row
        // fetches again.
        if (bean != null) {
            this.bean = bean;
            pvOptions.setPicker(AuthTypeBean.getNames(bean));
            pvOptions.show();
        }
    }

    @Override
    public void submitResult(boolean success) {
        if (success) {
            // A failed submission leaves the screen open with the entered data, and only success
            // returns 157 to the caller.
            setResult(157);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_operator;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {
        // options1 indexes bean.getTypes() directly, so the names given to the picker by getNames
        // must follow the same order. Choosing the third name gives options1 = 2, and the text and
        // id are taken from element 2.
        AuthTypeBean.TypesBean typesBean = bean.getTypes().get(options1);
        if (selectType==1) {
            etAuthRelation.setText(typesBean.getName());
            etAuthRelation.setTag(typesBean.getId());
        } else if (selectType==2){
            etAuthRelationSecond.setText(typesBean.getName());
            etAuthRelationSecond.setTag(typesBean.getId());
        }
    }
}
