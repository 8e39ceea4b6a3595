/*
 * Work-information screen of the auth flow, where industry, company nature and monthly income are
 * picked from one shared OptionsPickerView. A tap records the wanted list in selectType, then asks
 * the presenter for it or reuses a copy cached in infos. getStringList caches each reply and opens
 * the picker only if the reply still matches selectType. The chosen row comes back through
 * onOptionsSelect, which uses type to pick the field to fill. Dismissing the picker zeroes this
 * state.
 */
package com.evnerel.cosmetic.feature.mine.auth.work;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.entity.AuthTypeBean;
import com.evnerel.cosmetic.utils.SoftKeyboardUtils;

import java.util.ArrayList;

/**
 * 认证信息 - 工作信息
 */

public class AuthWorkInfoActivity extends AppBaseActivity implements AuthWorkInfoContract.View, View.OnClickListener, OnOptionsSelectListener{

    private TextView industry;//行业
    private TextView nature;//公司性质
    private TextView salary;//月工资
    private TextView companyName;//公司名称
    private TextView companyMobile;// 公司电话
    private TextView companyEmail;//公司邮箱
    private OptionsPickerView pvOptions;
    private AuthWorkInfoContract.Presenter presenter;
    /**
     * Which list the last tap asked for: 4 is industry, 5 is company nature, 7 is income, and 0
     * means the picker was dismissed.
     */
    private int selectType = 0;//下次打开PickView 的类型
    private int selectId = 0;
    /**
     * The list the open picker is showing. onOptionsSelect reads it to choose the target field and
     * its data source.
     */
    private int type;

    private ArrayList<String> salaryData = new ArrayList<>();
    private AuthTypeBean[] infos = new AuthTypeBean[2];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_work;
    }

    @Override
    protected void initView(View view) {
        initModel();
        industry = findViewById(R.id.et_auth_industry);
        nature = findViewById(R.id.et_auth_nature);
        salary = findViewById(R.id.et_auth_salary);
        companyName = findViewById(R.id.et_auth_company_name);
        companyMobile = findViewById(R.id.et_auth_company_mobile);
        companyEmail = findViewById(R.id.et_auth_company_email);
        // One picker serves all three lists. This activity is both its context and its selection
        // listener, so every pick arrives in onOptionsSelect.
        pvOptions = new OptionsPickerBuilder(this, this)
                .setContentTextSize(22)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .build();
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Clearing selectType means a reply that arrives after the user closed the picker
                // fails the check in getStringList and is only cached, not shown.
                selectId = selectType = type = 0;
            }
        });

        // Income choices are fixed here and never fetched, so a picked row index maps straight
        // into this list.
        salaryData.add("一万元以下");
        salaryData.add("1万元～5万元");
        salaryData.add("5万元～10万元");
        salaryData.add("10万元～50万元");
        salaryData.add("50万元以上");

    }

    private void initModel() {
        ToolbarBuilder.create(this).setTitleRes(R.string.mine_auth_work).build();
        presenter = new AuthWorkPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_auth_industry://行业
                SoftKeyboardUtils.hideSoftKeyboard(this, getWindow().getDecorView());
                selectType = 4;
                if (infos[0] == null) {
                    presenter.getAuthInfo(selectType);
                } else {
                    getStringList(infos[0], selectType);
                }
                break;
            case R.id.ll_auth_company_nature://公司性质
                SoftKeyboardUtils.hideSoftKeyboard(this, getWindow().getDecorView());
                selectType = 5;
                if (infos[1] == null) {
                    presenter.getAuthInfo(selectType);
                } else {
                    getStringList(infos[1], selectType);
                }
                break;
            case R.id.ll_auth_work_income://月收入
                SoftKeyboardUtils.hideSoftKeyboard(this, getWindow().getDecorView());
                selectType = 7;
                // type is set directly because the income picker never goes through getStringList.
                type = 7;
                pvOptions.setPicker(salaryData);
                pvOptions.show();
                break;
            case R.id.tv_authorization://授权协议
                Skip.startWeb(this,R.string.auth_user_agreement,"file:///android_asset/user_agreement.html");
                break;
        }
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        switch (type) {
            case 4:
                // options1 is a row index into the names AuthTypeBean.getNames built from this
                // same cached bean, so it indexes getTypes directly. The item id is stored as the
                // view tag next to the shown name.
                AuthTypeBean.TypesBean industryTypesBean = infos[0].getTypes().get(options1);
                industry.setText( industryTypesBean.getName());
                industry.setTag(industryTypesBean.getId());
                break;
            case 5:
                AuthTypeBean.TypesBean natureTypesBean = infos[1].getTypes().get(options1);
                nature.setText(natureTypesBean.getName());
                nature.setTag(natureTypesBean.getId());
                break;
            case 7:
                salary.setText(salaryData.get(options1));
                break;
        }
    }

    @Override
    public void getStringList(AuthTypeBean strings, int type) {
        // type 4 is cached in infos[0], type 5 in infos[1]
        int index = type - 4;
        // Other types are not cached; type 7, for example, gives index 3. A null reply from a
        // failed fetch clears the slot, so the next tap fetches again.
        if (index >= 0 && index < infos.length) {
            infos[index] = strings;
        }
        // Example: the user taps industry (selectType 4) and then company nature (selectType 5)
        // before the industry reply arrives. The industry list is cached in infos[0] but not
        // shown, and only the type 5 reply opens the picker.
        if (selectType == type) {
            this.type = type;
            pvOptions.setPicker(AuthTypeBean.getNames(strings));
            pvOptions.show();
        }
    }

}
