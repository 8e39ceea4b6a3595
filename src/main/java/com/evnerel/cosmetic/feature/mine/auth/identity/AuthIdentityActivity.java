/*
 * Collects a name, an ID number and three photos, and hands them to the presenter for upload and
 * submission. Tapping one of the three image slots records the slot in type and opens a one-photo
 * picker. onActivityResult then stores the picked path in the matching field and shows a preview.
 * Once the presenter reports success, the screen returns 200 to its caller and closes.
 */
package com.evnerel.cosmetic.feature.mine.auth.identity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.photopicker.PhotoPicker;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;

import java.util.ArrayList;

/**
 * 实名认证
 */
public class AuthIdentityActivity extends BaseActivityT implements View.OnClickListener, AuthIdentityContract.View {
    private EditText etName;
    private EditText etIdNum;
    private ImageView ivAuthForeground;
    private ImageView ivAuthBackground;
    private ImageView ivAuthHand;
    /**
     * Pending image slot: 0 means none, and 1, 2 and 3 map to the front, back and hand views.
     */
    private int type;
    /**
     * These hold local picker paths, not remote URLs; the presenter uploads them and keys its
     * cache by them.
     */
    private String url1;
    private String url2;
    private String url3;

    private AuthIdentityContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_identity;
    }

    @Override
    protected void initView(View view) {
        etName = view.findViewById(R.id.et_name);
        etIdNum = view.findViewById(R.id.et_idNo_authentication);
        ivAuthForeground = view.findViewById(R.id.iv_auth_foreground);
        ivAuthBackground = view.findViewById(R.id.iv_auth_background);
        ivAuthHand = view.findViewById(R.id.iv_auth_hand);
    }

    @Override
    protected void initModel() {
        ToolbarBuilder.create(this)
                .initToolbar(R.string.mine_auth_identity);

        // The activity is passed as the presenter's LifeCycle.
        presenter = new AuthIdentityPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles request 233 with data present and takes the first selected path. For example,
        // with type 2 the path goes to url2 and the back view.
        if (requestCode == 233 && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null && photos.size() > 0 && type > 0) {
                String path = photos.get(0);
                if (type == 1) {
                    url1 = path;
                    Glide.with(this).load(path).into(ivAuthForeground);
                } else if (type == 2) {
                    url2 = path;
                    Glide.with(this).load(path).into(ivAuthBackground);
                } else if (type == 3) {
                    url3 = path;
                    Glide.with(this).load(path).into(ivAuthHand);
                }
                // Resetting type means a later picker result without a new slot tap changes
                // nothing.
                type = 0;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_authorization:
                Skip.toWebView(this, 0,
                        "http://cloud.example/protocol/html/%E6%96%87%E4%BB%B6%E4%BA%8C%EF%BC%9A%E6%8E%88%E6%9D%83%E5%8F%8A%E9%9A%90%E7%A7%81%E4%BF%9D%E6%8A%A4-10.19.html");
                break;
            case R.id.tv_submit:
                String name = etName.getText().toString().trim();
                String idNum = etIdNum.getText().toString().trim();

                // All five values must be non-empty, and a name of only spaces counts as empty
                // after trim. Unpicked slots are null, which isEmpty treats as empty.
                if (TextUtils.isEmpty(name)
                        || TextUtils.isEmpty(idNum)
                        || TextUtils.isEmpty(url1)
                        || TextUtils.isEmpty(url2)
                        || TextUtils.isEmpty(url3)
                        ) {
                    showToast(R.string.common_input_complete_info);
                } else {
                    presenter.submit(name, idNum, url1, url2, url3);
                }
                break;
            case R.id.iv_auth_foreground:
                // The slot is recorded before the picker opens so onActivityResult knows which
                // field and view to fill.
                type = 1;
                pick();
                break;
            case R.id.iv_auth_background:
                type = 2;
                pick();
                break;
            case R.id.iv_auth_hand:
                type = 3;
                pick();
                break;
        }
    }

    @Override
    public void submitSuccess() {
        // Result 200 tells the caller the submission succeeded.
        setResult(200);
        finish();
    }

    private void pick() {
        // Limits the picker to one photo, with camera and GIFs shown and preview off; the result
        // is read in onActivityResult.
        PhotoPicker.builder()
                .setShowCamera(true)
                .setShowGif(true)
                .setPhotoCount(1)
                .setPreviewEnabled(false)
                .start(this);
    }
}
