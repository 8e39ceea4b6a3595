/*
 * Screen for binding a bank card. It shows the current user's name and ID number as read-only text
 * and collects a card number, a reserved phone number and a verification code. On submit it hands
 * the collected fields to the AddCardPresenter created in initView. The presenter reports back
 * through the two contract callbacks, getUserIdentityInfoSuccess and boundCardSuccess.
 */
package com.evnerel.cosmetic.feature.mine.bankCard.addCard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CurUserInfo;
import com.evnerel.cosmetic.data.entity.BoundCardBean;

public class AddCardActivity extends AppBaseActivity implements View.OnClickListener, AddCardContract.View {
    private TextView tvName, tvIDCardNum, tvGetVerifyCode;
    private EditText etCardNum, etPhoneNum, etVerifyCode;
    private Button btnSubmit;
    private AddCardContract.Presenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_card;
    }

    @Override
    protected void initView(View view) {

        // Created with this activity as its view, so the presenter's results arrive at the
        // callbacks at the bottom of this class.
        mPresenter = new AddCardPresenter(this);

        ToolbarBuilder.create(this).setTitleRes(R.string.add_bank_card).build();

        initView();
    }

    private void initView() {
        tvName = findViewById(R.id.tv_name_addCard);
        tvIDCardNum = findViewById(R.id.tv_idNo_addCard);
        tvGetVerifyCode = findViewById(R.id.tv_getVerifyCode_addCard);
        etCardNum = findViewById(R.id.et_cardNum_addCard);
        etPhoneNum = findViewById(R.id.et_reservedPhoneNum_addCard);
        etVerifyCode = findViewById(R.id.et_verifyCode_addCard);
        btnSubmit = findViewById(R.id.btn_submit_addCard);

        // User info may be absent; the two labels then keep the text the layout gives them, and
        // onClick later reads whatever text they hold.
        if (null != CurUserInfo.getInstance().getUserInfo()) {
            tvName.setText(CurUserInfo.getInstance().getUserInfo().getName());
            tvIDCardNum.setText(CurUserInfo.getInstance().getUserInfo().getIdNo());
        }

        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button state is recomputed only on edits to the verification-code
                // field, and only while card and phone are non-blank. For example, with card and
                // phone filled, typing "1" enables it and deleting it disables it again.
                if (etCardNum.getText().toString().trim().length() > 0
                        && etPhoneNum.getText().toString().trim().length() > 0) {
                    btnSubmit.setEnabled(s.length() > 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_addCard:
                String name = tvName.getText().toString().trim();
                String idNum = tvIDCardNum.getText().toString().trim();
                // All values are trimmed, so a field holding only spaces becomes an empty string.
                String cardNum2 = etCardNum.getText().toString().trim();
                String phoneNum2 = etPhoneNum.getText().toString().trim();
                String vc = etVerifyCode.getText().toString().trim();

                // Type 0, an empty bank code and bank name, isDefault false and the 10.0 and 100.0
                // limits are passed as fixed values. Only the card number, phone, name and ID come
                // from the screen.
                mPresenter.saveCard(cardNum2,0,phoneNum2,name,idNum,"","",false,10.0F,100.0F);
                break;
        }
    }


    @Override
    public void getUserIdentityInfoSuccess(UserIdentityInfoBean response) {

    }

    @Override
    public void boundCardSuccess(BoundCardBean responseBody) {

    }

}
