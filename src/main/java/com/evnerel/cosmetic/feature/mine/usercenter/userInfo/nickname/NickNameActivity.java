/*
 * Lets the user edit their nickname, capping the field at 16 characters while typing and checking
 * the text with CheckUtils before saving. Saving goes through NickNamePresenter, which calls back
 * onNicknameSaved. That callback updates the cached user info, posts a ChangeNickNameEvent
 * carrying the new name and leaves the screen.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.nickname;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.event.ChangeNickNameEvent;
import com.evnerel.cosmetic.utils.CheckUtils;
import com.evnerel.cosmetic.utils.SingleToast;

import org.greenrobot.eventbus.EventBus;

public class NickNameActivity extends AppBaseActivity implements View.OnClickListener, NickNameContract.View {

    private NickNameContract.Presenter presenter;
    private EditText nicknameInput;
    /**
     * Captured when the sure button is clicked, so the success callback stores and broadcasts
     * exactly the value that was sent, even if the field was edited after sending.
     */
    private String inputNickname;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nick_name;
    }

    @Override
    protected void initView(View view) {
        presenter = new NickNamePresenter(this);

        nicknameInput = findViewById(R.id.et_nickName_nickName);
        String nicknameContent = CoreData.getCurrentUserInfo().getNickname();
        nicknameInput.setText(nicknameContent);
        // Puts the cursor after the pre-filled name so typing appends to it.
        nicknameInput.setSelection(nicknameContent.length());
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //  昵称最多16个字符，超出部分截掉
                if (editable.length() > 16) {
                    SingleToast.showToast(R.string.nickName_length_error);
                    String s = editable.toString().substring(0, 16);
                    nicknameInput.setText(s);
                    nicknameInput.setSelection(16);

                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_nickName:
                onBackPressed();
                break;
            case R.id.tv_sure_nickName:
                inputNickname = nicknameInput.getText().toString();
                if (CheckUtils.isNicknameValid(inputNickname)) {
                    // Only the nickname is filled in; every other profile argument is passed as
                    // null.
                    presenter.updateNickname(inputNickname, null, null, null, null, null, null);
                } else {
                    SingleToast.showToast(R.string.nickName_length_error);
                }

                break;
        }
    }

    @Override
    public void onNicknameSaved(String message) {
        SingleToast.showToast(R.string.userInfo_save_success);
        // Updates the cached user info only after the save succeeds, so a failed request leaves
        // the stored nickname as it was.
        CoreData.getUserInfo().setNickname(inputNickname);
        EventBus.getDefault().post(new ChangeNickNameEvent(inputNickname));
        onBackPressed();
    }
}
