/*
 * Edits the current user's profile. The screen shows the avatar, nickname and masked phone number,
 * lets the user pick a new avatar by camera or gallery, and saves the profile through
 * UserInfoPresenter. The outer initView builds the toolbar with a save action, registers with
 * EventBus and loads the stored fields; the presenter is created last. A picked image goes through
 * ImageReceiveUtil into presenter.uploadAvatar, and the result returns in onAvatarUploaded. Saving
 * sends the stored nickname and avatar plus this screen's email, profession, company and income.
 * onSaveSuccess then copies those four values into the cached user info.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.photopicker.PhotoPicker;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.base.utils.PermissionsUtils;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.entity.OssUploadBean;
import com.evnerel.cosmetic.data.entity.UserInfo;
import com.evnerel.cosmetic.data.event.ChangeNickNameEvent;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.utils.image.ImageReceiveUtil;
import com.evnerel.cosmetic.view.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends AppBaseActivity implements View.OnClickListener,
        UserInfoContract.View {

    //头像
    private CircleImageView avatarImage;
    //昵称
    private TextView nickNameText;

    //手机号
    private TextView phoneText;
    //收入范围
    private String income;
    //职业
    private String profession = "";
    //公司
    private String unit;
    //邮箱
    private String email = "";


    //图片选择
    private ImageReceiveUtil imageReceiver;

    //拍照上传头像弹窗
    private PopupWindow popupWindow;

    /**
     * Wheel picker for the income range. Choosing an entry sets income, which is sent on the next
     * save.
     */
    private OptionsPickerView pickerView;


    //rootView控制
    private View rootView;

    /**
     * Assigned only after the inner initView() returns, so nothing in that method may call it
     * directly.
     */
    private UserInfoContract.Presenter presenter;

    /**
     * Items for the income picker, built from incomeRanges in the same order. The picker's
     * selected index reads from this list.
     */
    private List<String> incomeOptions;

    /**
     * 收入范围选择
     */
    private String[] incomeRanges = {"2000元以下", "2000-4000元",
            "4000-6000元", "6000-10000元", "10000-15000元", "15000-20000元", "20000元以上"};

    @Override
    protected void initView(View view) {
        // The toolbar holds a title, a back item and a Save text item. Save runs the same
        // submitUserInfo as the save button.
        ToolbarBuilder.create(this)
                .setItems(new TextItem(R.string.userCenter_user_info),
                        ToolbarBuilder.createBackItem(),
                        new TextItem(R.string.save, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitUserInfo();
                            }
                        }).setTextSize2(14))
                .build();


        //软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Registered here and unregistered in onDestroy. onChangeNickNameEvent receives
        // ChangeNickNameEvent posts only in between.
        EventBus.getDefault().register(this);

        // Calls the no-argument overload below, not this method again.
        initView();

        presenter = new UserInfoPresenter(this);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // 弹窗显示时使用的父视图
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_user_info, null);

        // rootView is a second inflation that is never shown (the popup is anchored to the decor
        // view); these lookups read the views that are actually shown.
        avatarImage = (CircleImageView) findViewById(R.id.circleImg_userInfo);
        nickNameText = (TextView) findViewById(R.id.tv_nickName);
        phoneText = (TextView) findViewById(R.id.tv_phoneNum);

        //初始获取焦点
        nickNameText.setFocusable(true);
        nickNameText.setFocusableInTouchMode(true);
        nickNameText.requestFocus();

        // Runs before imageReceiver is created. On this first call the null check fails, so the
        // saved avatar URL is the one shown.
        refreshUserInfo();

        // The fields this screen does not edit are saved back as they are stored.
        UserInfo stored = CoreData.getCurrentUserInfo();
        // Email and profession keep their empty-string defaults when the stored value is null.
        // Company and income are copied even when null.
        if (stored.getEmail() != null) email = stored.getEmail();
        if (stored.getProfession() != null) profession = stored.getProfession();
        unit = stored.getCompany();
        income = stored.getIncome();

        // 初始化ImageReceiveUtil以准备取出图片
        imageReceiver = new ImageReceiveUtil()
                // 设置图片压缩宽度
                .setWidth(375)
                // 设置图片压缩高度
                .setHeight(375)
                // 设置X轴缩放比例
                .setAspectX(1)
                // 设置Y轴缩放比例
                .setAspectY(1)
                // 设置是否裁剪
                .setCrop(true)
                // 设置图片的回调监听
                .setListener(new ImageReceiveUtil.onImageReceiveListener() {
                    @Override
                    public void onResult(int requestCode, List<byte[]> bytes) {
                        // With no bytes there is nothing to upload. With several images, only the
                        // first is sent.
                        if (bytes.size() == 0) return;

                        presenter.uploadAvatar(bytes.get(0));
                    }

                    @Override
                    public void onCompressStart() {

                    }
                });

        setupIncomePicker();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Re-reads the cached user info on return from another screen, so changes made to the
        // cache while that screen was on top show up here.
        refreshUserInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // One denied permission ends the handling, so nothing opens unless every permission asked
        // for was granted. An empty grantResults array passes this loop.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        // Request code 4 opens the gallery picker directly. Codes 1 and 3 take the camera path
        // through showImageSelector. Any other code does nothing.
        if (requestCode == 4) {
            //主动拉起选择照片界面
            PhotoPicker.builder()
                    .setShowCamera(false)
                    .setShowGif(true)
                    .setPhotoCount(1)
                    .setPreviewEnabled(false)
                    .start(this);
        } else if (requestCode == 1 || requestCode == 3) {
            /*
             * 当请求头像选择权限通过时，展示选择图片
             */
            showImageSelector();
        }
    }

    /**
     * 刷新用户信息，主要包含头像、昵称、手机号
     */
    private void refreshUserInfo() {
        // When there is no cached user, the views are left as they are.
        UserInfo userInfo = CoreData.getUserInfo();
        if (userInfo != null) {
            // 如果当前已经选择了图片则显示选择的图片
            if (imageReceiver != null && imageReceiver.getPathList().size() > 0) {
                Glide.with(this)
                        .load((String) imageReceiver.getPathList().get(0))
                        .into(avatarImage);
            } else {
                // 否则显示已保存的头像
                String url = userInfo.getAvatarUrl();
                // A null or empty URL leaves whatever the image view already shows.
                if (url != null && !url.equals("")) {
                    Glide.with(this)
                            .load(url)
                            .into(avatarImage);

                }
            }
            // Masks the middle four digits of an 11-digit run: 12345678901 becomes 123****8901. A
            // mobile number with fewer than 11 digits does not match and is shown unchanged.
            String pattern = "(\\d{3})\\d{4}(\\d{4})";
            String substitute = "$1****$2";
            String s = userInfo.getMobile().replaceAll(pattern, substitute);

            phoneText.setText(s);

            // A nickname equal to the raw mobile number is shown masked as well, so the full
            // number does not appear in the nickname field.
            if (userInfo.getNickname().equals(userInfo.getMobile())) {
                nickNameText.setText(s);
            } else {
                nickNameText.setText(userInfo.getNickname());
            }

        }
    }

    /**
     * 收入范围选择器
     */
    private void setupIncomePicker() {
        // A new list is built on each setup, copying incomeRanges in order so list positions match
        // wheel positions.
        incomeOptions = new ArrayList<>();
        incomeOptions.addAll(Arrays.asList(incomeRanges));
        pickerView = new OptionsPickerBuilder(this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Only one wheel is filled, so options1 indexes incomeOptions. For
                        // example, 0 selects the first range. The value stays in memory until the
                        // next save.
                        income = incomeOptions.get(options1);
                    }
                }).setTitleText("")
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDividerColor(Color.BLACK)//滚轮线条颜色
                .setContentTextSize(20)//滚轮文字大小
                .setCancelColor(Color.BLACK)//取消按钮颜色
                .setSubmitColor(Color.BLACK)//确定按钮颜色
                .build();

        //待选项内容
        pickerView.setPicker(incomeOptions);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_userInfo://保存
                submitUserInfo();
                break;
            // Each tap on the avatar row builds a new popup and stores it in popupWindow. The
            // take, pick and cancel cases dismiss whichever popup is current. The popup is created
            // focusable, so it takes key input such as back while it is shown.
            case R.id.relayout_headPortrait://头像
                // This local rootView hides the field of the same name; the popup is anchored to
                // the window's decor view, which is attached.
                View rootView = LayoutInflater.from(this).inflate(R.layout.layout_pick_photo, null, false);
                //根据view生成PopupWindow对象
                popupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                //显示
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                //屏幕背景变暗
                dimBackgroundForPopup(popupWindow);
                break;
            // popupWindow is only assigned when the avatar row is tapped, so these three ids need
            // the popup to have been opened first.
            case R.id.tv_takePhoto://拍摄（头像）
                popupWindow.dismiss();
                this.showImageSelector();
                break;
            case R.id.tv_pickPhoto://从手机相册选择（头像）
                popupWindow.dismiss();
                pickPhotoFromGallery();
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            case R.id.relayout_phoneNumber_userInfo://更换手机号码
                Skip.startChangeBoundPhone(this);
                break;
            case R.id.relayout_nickName://昵称
                Skip.startNickName(this);
                break;
            default:
                break;
        }
    }

    /**
     * 保存用户信息
     */
    private void submitUserInfo() {
        // Nickname and avatar come from the stored user, not from the screen, and the third
        // argument is sent empty. The presenter swaps in an uploaded avatar URL if it has one.
        presenter.saveUserInfo(
                CoreData.getCurrentUserInfo().getNickname(),
                CoreData.getCurrentUserInfo().getAvatarUrl(),
                "",
                email,
                profession,
                unit,
                income);
    }

    /**
     * 给Popupwindow后面的activity添加灰色透明图层，并在Popupwindow消失时移除灰色透明图层
     */
    private void dimBackgroundForPopup(PopupWindow window) {
        // Window attribute changes take effect only once setAttributes is called with the edited
        // object. Alpha 0.5 dims the whole activity window behind the popup, and the dismiss
        // listener sets it back to 1.
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void onSaveSuccess(String message) {
        // The server's message is not shown; a fixed success string is used instead.
        SingleToast.showToast(R.string.userInfo_save_success);

        // The cache is updated only after the server accepts the save. A failed save never reaches
        // here, so the cache keeps its old values.
        CoreData.getUserInfo().setEmail(email);
        CoreData.getUserInfo().setProfession(profession);
        CoreData.getUserInfo().setCompany(unit);
        CoreData.getUserInfo().setIncome(income);
    }

    @Override
    public void onAvatarUploaded(OssUploadBean uploadBean) {
        // Only displays the uploaded URL. The server receives it on the next save, through the
        // presenter's stored URL.
        if (avatarImage != null) {
            Glide.with(this)
                    .load(uploadBean.getData()
                            .getUrl())
                    .into(avatarImage);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNickNameEvent(ChangeNickNameEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, so the TextView can be set
        // directly.
        nickNameText.setText(event.getNickName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initView(View), so the activity is not left registered
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示图片选择器
     */
    private void showImageSelector() {
        // Starts ImageReceiveUtil's capture flow. The image comes back through onActivityResult
        // and the listener set up in initView.
        imageReceiver.takePhoto(this);
    }

    /**
     * 从相册中选择照片
     */
    private void pickPhotoFromGallery() {
        // Without photo permission nothing opens here. If permission is later granted with request
        // code 4, onRequestPermissionsResult opens this same picker.
        if (!PermissionsUtils.checkPhotoPermission(this)) return;

        PhotoPicker.builder()
                .setShowCamera(false)
                .setShowGif(true)
                .setPhotoCount(1)
                .setPreviewEnabled(false)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes to imageReceiver before the base class, which is how captured or
        // cropped images reach the listener.
        imageReceiver.handleActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
