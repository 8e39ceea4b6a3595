/*
 * Collects the user's personal, address, emergency contact and work details and submits them as
 * one AuthPersonInfo through AuthSelfPresenter. Education, marriage, relation, industry and
 * company nature come from lists loaded by presenter.getAuthInfo(type) for types 1 to 5; these are
 * cached in infos and shown in one shared OptionsPickerView. Salary uses a fixed local list as
 * type 7, and the street row opens EditAddressChooseDialog as type 6. Picked ids are kept as view
 * tags and read back by submit, which checks the required fields in screen order and disables the
 * submit button until uploadSuccess or uploadFail answers.
 */
package com.evnerel.cosmetic.feature.mine.auth.self;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CurUserInfo;
import com.evnerel.cosmetic.data.entity.AuthPersonInfo;
import com.evnerel.cosmetic.data.entity.AuthTypeBean;
import com.evnerel.cosmetic.data.entity.CityDataBean;
import com.evnerel.cosmetic.feature.address.edit.EditAddressChooseDialog;
import com.evnerel.cosmetic.utils.SingleToast;

import java.util.ArrayList;

public class AuthSelfActivity extends AppBaseActivity implements AuthSelfContract.View, View.OnClickListener,OnOptionsSelectListener {
    private AuthSelfContract.Presenter presenter;
    private TextView street;
    private TextView education;
    private TextView marriage;
    private TextView address;
    private TextView contactName;
    private TextView contactMobile;
    private TextView relation;
    private TextView contactNameSecond;
    private TextView contactMobileSecond;
    private TextView relationSecond;
    private TextView industry;
    private TextView nature;
    private TextView salary;
    private TextView companyName;
    private TextView companyMobile;
    private TextView companyEmail;
    private TextView submit;
    private OptionsPickerView pvOptions;
    /**
     * Cached option lists, stored at slot type - 1: education, marriage, relation (shared by both
     * contacts), industry and company nature. A null slot means the list still has to be fetched.
     */
    private AuthTypeBean[] infos = new AuthTypeBean[5];
    private ArrayList<String> salaryData = new ArrayList<>();
    /**
     * The list the picker is showing, set only when the picker opens. onOptionsSelect uses it to
     * choose the target field, while selectType holds what the user last asked for.
     */
    private int type;
    private EditAddressChooseDialog dialog;
    /**
     * Province, city, area and town ids from the address dialog, in that order. It is null until a
     * street is chosen, and submit stops while it is null.
     */
    private int[] regionListBeans;
    /**
     * Time of the last accepted click, used by the 1000 ms guard in onClick.
     */
    private long clickTime;
    private int selectType = 0;
    /**
     * View id of the last accepted click. It is cleared on picker dismiss, on an empty list reply
     * and on submit, so the same row can be tapped again.
     */
    private int selectId = 0;
    /**
     * True when the first relation row opened the picker and false for the second, since both rows
     * share list type 3.
     */
    private boolean realtion=false;


    private void initModel() {
        presenter = new AuthSelfPresenter(this);
    }

    @Override
    protected void initView(View view) {
        initModel();
        street = findViewById(R.id.et_auth_street);

        education = findViewById(R.id.et_auth_education);
        marriage = findViewById(R.id.et_auth_marriage);
        address = findViewById(R.id.et_auth_address);

        contactName = findViewById(R.id.et_auth_contact_name);
        contactMobile = findViewById(R.id.et_auth_contact_mobile);
        relation = findViewById(R.id.et_auth_relation);

        contactNameSecond = findViewById(R.id.et_auth_contact_name_second);
        contactMobileSecond = findViewById(R.id.et_auth_contact_mobile_second);
        relationSecond = findViewById(R.id.ed_auth_relation_second);

        industry = findViewById(R.id.et_auth_industry);
        nature = findViewById(R.id.et_auth_nature);
        salary = findViewById(R.id.et_auth_salary);

        companyName = findViewById(R.id.et_auth_company_name);
        companyMobile = findViewById(R.id.et_auth_company_mobile);
        companyEmail = findViewById(R.id.et_auth_company_email);

        submit = findViewById(R.id.tv_submit);

        pvOptions = new OptionsPickerBuilder(this, this)
                .setContentTextSize(22)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .build();
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Clearing selectId lets the same row be tapped again. Clearing selectType stops a
                // late list reply from reopening the picker, because no reply type from 1 to 5
                // matches 0.
                selectId = selectType = type = 0;
            }
        });
        // The salary choices are fixed here, and submit sends their text rather than an id as the
        // income.
        salaryData.add("一万元以下");
        salaryData.add("1万元～5万元");
        salaryData.add("5万元～10万元");
        salaryData.add("10万元～50万元");
        salaryData.add("50万元以上");
    }

    @Override
    public void onClick(View view) {
        long l = System.currentTimeMillis();
        int id = view.getId();
        // Ignore rapid clicks and repeated clicks on the same item until the picker is dismissed
        if (l - clickTime < 1000 || (selectId == id && selectId != R.id.ll_auth_self_street)) {
            return;
        }
        clickTime = l;
        selectId = id;
        switch (view.getId()) {
            case R.id.tv_authorization:
                Skip.startWeb(this,R.string.auth_user_agreement,"file:///android_asset/user_agreement.html");
                break;
            case R.id.tv_submit:
                // Submit clears selectId so it can be pressed again after a validation toast
                // without waiting for a picker dismiss.
                selectId = 0;
                submit();
                break;
            case R.id.ll_auth_education:
                selectType = 1;

                // A cached list opens the picker at once through getStringList. Otherwise the
                // presenter loads the list and calls getStringList back.
                if (infos[0] == null)
                    presenter.getAuthInfo(1);
                else
                    getStringList(infos[0], 1);
                break;
            case R.id.ll_auth_marriage:
                selectType = 2;

                if (infos[1] == null)
                    presenter.getAuthInfo(2);
                else
                    getStringList(infos[1], 2);
                break;
            case R.id.ll_auth_relation:
                // This flag tells onOptionsSelect which relation field receives the choice.
                realtion=true;
                selectType = 3;

                if (infos[2] == null)
                    presenter.getAuthInfo(3);
                else
                    getStringList(infos[2], 3);
                break;
            case R.id.ll_auth_relation_second:
                realtion=false;
                selectType = 3;

                if (infos[2] == null)
                    presenter.getAuthInfo(3);
                else
                    getStringList(infos[2], 3);
                break;
            case R.id.ll_auth_industry:
                selectType = 4;

                if (infos[3] == null)
                    presenter.getAuthInfo(4);
                else
                    getStringList(infos[3], 4);
                break;
            case R.id.ll_auth_company_nature:
                selectType = 5;

                if (infos[4] == null)
                    presenter.getAuthInfo(5);
                else
                    getStringList(infos[4], 5);
                break;

            case R.id.ll_auth_self_income:
                // Salary needs no load, so type is set here directly rather than in getStringList.
                selectType = 7;
                type = 7;
                pvOptions.setPicker(salaryData);
                pvOptions.show();
                break;
            case R.id.ll_auth_self_street:
                selectType = 6;
                // The dialog is built on first use and reused on later taps.
                if (dialog == null) {
                    dialog = new EditAddressChooseDialog(this, new OnItemClickListener<CityDataBean.RegionListBean[]>() {
                        @Override
                        public void onItemClick(CityDataBean.RegionListBean[] regionListBeans, String tag) {
                            // Four levels are read from the chosen array. Their ids are kept for
                            // submit, and their names are joined with no separator into the street
                            // text.
                            AuthSelfActivity.this.regionListBeans = new int[]{regionListBeans[0].getId(),
                                    regionListBeans[1].getId(), regionListBeans[2].getId(), regionListBeans[3].getId()};

                            String st = regionListBeans[0].getName()
                                    + regionListBeans[1].getName() + regionListBeans[2].getName() + regionListBeans[3].getName();
                            street.setText(st);
                        }
                    });
                }
                dialog.show();

                break;
        }
    }



    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {
        AuthTypeBean.TypesBean typesBean = null;
        // Salary has no slot in infos, so typesBean stays null for type 7 and is read only in the
        // other cases.
        if (type!=7)
            typesBean = infos[type - 1].getTypes().get(options1);

        switch (type) {
            case 1:
                education.setText(typesBean.getName());
                education.setTag(typesBean.getId());
                break;
            case 2:
                marriage.setText(typesBean.getName());
                marriage.setTag(typesBean.getId());
                break;
            case 3:
                // Both relation rows show list 3, and realtion decides which field receives the
                // name and id.
                if (realtion) {
                    relation.setText(typesBean.getName());
                    relation.setTag(typesBean.getId());
                }else {
                    relationSecond.setText(typesBean.getName());
                    relationSecond.setTag(typesBean.getId());
                }
                break;
            case 4:
                industry.setText(typesBean.getName());
                industry.setTag(typesBean.getId());
                break;
            case 5:
                nature.setText(typesBean.getName());
                nature.setTag(typesBean.getId());
                break;
            case 7:
                // options1 indexes salaryData directly. No tag is set, so submit reads the label
                // text.
                salary.setText(salaryData.get(options1));
                break;
        }

    }

    @Override
    public void getStringList(AuthTypeBean bean, int type) {
        // An empty reply clears selectId so the user can tap the row again.
        if (bean == null || bean.getTypes() == null || type == -1) {
            selectId = 0;
            return;
        }

        // Types above 5 have no slot in infos and are not cached.
        if (type <= infos.length)
            infos[type - 1] = bean;

        // The picker opens only if the user is still waiting for this list. For example, if the
        // user taps education and then marriage before the education list arrives, the education
        // list is cached, but only the marriage reply opens the picker.
        if (selectType == type) {
            this.type = type;
            pvOptions.setPicker(AuthTypeBean.getNames(bean));
            pvOptions.show();
        }
    }

    @Override
    public void uploadSuccess() {
        // Success re-enables the button, returns result code 200 to the caller and closes the
        // screen.
        showToast("提交成功！");
        submit.setEnabled(true);
        submit.setText(R.string.auth_start);
        setResult(200);
        finish();
    }

    @Override
    public void uploadFail() {
        // A failure only restores the button, so the filled form remains for a retry.
        submit.setEnabled(true);
        submit.setText(R.string.auth_start);
    }

    private void submit() {
        // Picker fields are checked through their Integer tags, which stay null until a choice is
        // made. Text fields are trimmed and must be non-empty. The checks run in screen order and
        // stop at the first gap with a toast.
        Integer edu = (Integer) education.getTag();
        if (edu == null) {
            showToast("请选择学历");
            return;
        }
        Integer mar = (Integer) marriage.getTag();
        if (mar == null) {
            showToast("请选择婚姻状况");
            return;
        }

        if (regionListBeans == null) {
            showToast("请选择街道地址");
            return;
        }

        int province = regionListBeans[0];
        int city = regionListBeans[1];
        int area = regionListBeans[2];
        int town = regionListBeans[3];

        String addressStr = address.getText().toString().trim();
        if (TextUtils.isEmpty(addressStr)) {
            showToast("请填写具体地址");
            return;
        }
        String contactNameStr = contactName.getText().toString().trim();
        if (TextUtils.isEmpty(contactNameStr)) {
            showToast("请填写联系人姓名");
            return;
        }
        String contactMobileStr = contactMobile.getText().toString().trim();
        if (TextUtils.isEmpty(contactMobileStr)) {
            showToast("请填写联系人电话");
            return;
        }
        Integer relationInt = (Integer) relation.getTag();
        if (relationInt == null) {
            showToast("请选择紧急联系人关系");
            return;
        }

        String contactNameSecondStr = contactNameSecond.getText().toString().trim();
        if (TextUtils.isEmpty(contactNameSecondStr)) {
            showToast("请填写联系人姓名");
            return;
        }
        String contactMobileSecondStr = contactMobileSecond.getText().toString().trim();
        if (TextUtils.isEmpty(contactMobileSecondStr)) {
            showToast("请填写联系人电话");
            return;
        }
        Integer relationSecondInt = (Integer) relationSecond.getTag();
        if (relationSecondInt == null) {
            showToast("请选择紧急联系人关系");
            return;
        }

        Integer indust = (Integer) industry.getTag();
        if (indust == null) {
            showToast("请选择行业分类");
            return;
        }
        Integer natu = (Integer) nature.getTag();
        if (natu == null) {
            showToast("请选择企业性质");
            return;
        }
        String salaryStr = salary.getText().toString().trim();
        if (TextUtils.isEmpty(salaryStr)) {
            showToast("请选择薪资收入");
            return;
        }

        String companyNameStr = companyName.getText().toString().trim();
        if (TextUtils.isEmpty(companyNameStr)) {
            showToast("请填写公司名称");
            return;
        }
        // Company phone and email are not required and are sent even when empty.
        String companyMobileStr = companyMobile.getText().toString().trim();
        String companyEmailStr = companyEmail.getText().toString().trim();

        AuthPersonInfo authPersonInfo = new AuthPersonInfo();

        // The uid comes from the current user, not from the form.
        authPersonInfo.setUid(CurUserInfo.getInstance().getId());

        AuthPersonInfo.BasicInfoBean basicInfoBean = new AuthPersonInfo.BasicInfoBean();
        basicInfoBean.setProvince_id(province);
        basicInfoBean.setCity_id(city);
        basicInfoBean.setArea_id(area);
        basicInfoBean.setTown_id(town);
        basicInfoBean.setAddress(addressStr);
        basicInfoBean.setMarital(mar);
        basicInfoBean.setEdu(edu);

        authPersonInfo.setBasicInfo(basicInfoBean);

        AuthPersonInfo.WorkInfoBean workInfoBean = new AuthPersonInfo.WorkInfoBean();
        workInfoBean.setName(companyNameStr);
        workInfoBean.setEmail(companyEmailStr);
        workInfoBean.setIncome(salaryStr);
        workInfoBean.setCompanyPhone(companyMobileStr);
        workInfoBean.setEntripriseProperty(natu);
        workInfoBean.setIndustry(indust);

        authPersonInfo.setWorkInfo(workInfoBean);

        // The contacts are added with the first row's contact before the second's.
        ArrayList<AuthPersonInfo.EmergencyContactsBean> list = new ArrayList<>();
        AuthPersonInfo.EmergencyContactsBean bean = new AuthPersonInfo.EmergencyContactsBean();
        bean.setName(contactNameStr);
        bean.setMobile(contactMobileStr);
        bean.setRelation(relationInt);

        AuthPersonInfo.EmergencyContactsBean bean2 = new AuthPersonInfo.EmergencyContactsBean();
        bean2.setName(contactNameSecondStr);
        bean2.setMobile(contactMobileSecondStr);
        bean2.setRelation(relationSecondInt);

        list.add(bean);
        list.add(bean2);

        authPersonInfo.setEmergencyContacts(list);


        // The button stays disabled until uploadSuccess or uploadFail re-enables it, which blocks
        // repeated submissions while a request is pending.
        submit.setEnabled(false);
        submit.setText(R.string.auth_loading);
        presenter.submit(authPersonInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_self;
    }

    private void showToast(String msg) {
        SingleToast.showToast(msg);
    }
}
