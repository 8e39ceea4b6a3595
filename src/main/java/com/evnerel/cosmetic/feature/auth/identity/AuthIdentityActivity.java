/*
 * Gathers a name, an ID number and three photos (foreground, background and hand) and passes them
 * to AuthIdentityPresenter for upload and submission. Tapping a photo slot records that slot in
 * type and opens a single-photo picker. onActivityResult then routes the picked photo back to that
 * slot. Submission is refused until all five values are present; a successful submission returns
 * result 200 and closes the screen.
 */
package com.evnerel.cosmetic.feature.auth.identity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.photopicker.PhotoPicker;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.utils.SingleToast;

import java.util.ArrayList;

public class AuthIdentityActivity extends AppBaseActivity implements View.OnClickListener, AuthIdentityContract.View {

    private EditText etName;
    private EditText etIdNo;
    private ImageView ivForeground;
    private ImageView ivBackground;
    private ImageView ivHand;

    private AuthIdentityContract.Presenter presenter;

    /**
     * The slot awaiting a picked photo: 1 for foreground, 2 for background, 3 for hand, 0 when
     * none is pending.
     */
    private int type;
    /**
     * Local paths of the chosen photos, kept until submit; the presenter uses them as keys for its
     * upload URL cache.
     */
    private String foregroundPath;
    private String backgroundPath;
    private String handPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_identity;
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this).setTitleRes(R.string.auth_identity).build();
        presenter = new AuthIdentityPresenter(this);
        etName = findViewById(R.id.et_name);
        etIdNo = findViewById(R.id.et_idNo_authentication);
        ivForeground = findViewById(R.id.iv_auth_foreground);
        ivBackground = findViewById(R.id.iv_auth_background);
        ivHand = findViewById(R.id.iv_auth_hand);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 233 and non-null data are read; the result code is not
        // checked.
        if (requestCode == 233 && data != null) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // type > 0 ties the result to a slot tap. Only the first path is used, matching the
            // picker's photo count of 1.
            if (selectedPhotos != null && selectedPhotos.size() > 0 && type > 0) {
                String photo = selectedPhotos.get(0);
                if (type == 1) {
                    foregroundPath = photo;
                    Glide.with(this).load(photo).into(ivForeground);
                } else if (type == 2) {
                    backgroundPath = photo;
                    Glide.with(this).load(photo).into(ivBackground);
                } else if (type == 3) {
                    handPath = photo;
                    Glide.with(this).load(photo).into(ivHand);
                }
                // Reset so that a later result without a fresh tap is not written into the same
                // slot.
                type = 0;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_auth_foreground:
                type = 1;
                pickPhoto();
                break;
            case R.id.iv_auth_background:
                type = 2;
                pickPhoto();
                break;
            case R.id.iv_auth_hand:
                type = 3;
                pickPhoto();
                break;
            case R.id.tv_authorization:
                // Opens the privacy document in the in-app web page.
                Skip.startWeb(this, 0,
                        "http://docs.example/protocol/html/privacy.html");
                break;
            case R.id.tv_submit:
                String name = etName.getText().toString().trim();
                String idNo = etIdNo.getText().toString().trim();
                // All five values must be non-empty, with the text fields trimmed; a missing photo
                // blocks submission just like an empty field.
                if (TextUtils.isEmpty(name)
                        || TextUtils.isEmpty(idNo)
                        || TextUtils.isEmpty(foregroundPath)
                        || TextUtils.isEmpty(backgroundPath)
                        || TextUtils.isEmpty(handPath)) {
                    SingleToast.showToast(R.string.common_input_complete_info);
                    return;
                }
                presenter.submitIdentity(name, idNo, foregroundPath, backgroundPath, handPath);
                break;

        }
    }

    @Override
    public void onAuthSuccess() {
        setResult(200);
        finish();
    }

    private void pickPhoto() {
        // Allows the camera and GIFs, takes one photo and skips preview; the pick comes back
        // through onActivityResult.
        PhotoPicker.builder().setShowCamera(true).setShowGif(true).setPhotoCount(1).setPreviewEnabled(false).start(this);
    }
}
