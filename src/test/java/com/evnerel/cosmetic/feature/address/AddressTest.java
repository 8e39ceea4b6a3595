package com.evnerel.cosmetic.feature.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AddressBean;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.address.edit.EditAddressActivity;
import com.evnerel.cosmetic.feature.mine.Screens;
import com.evnerel.cosmetic.feature.mine.usercenter.UserCenterActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The address list, adding, editing, deleting and the default address. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** Taps the region rows of the open chooser, one level after another. */
    public static void chooseRegion(String... names) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerView_address);
        for (String name : names) {
            Ui.idleUntil(name + " in the chooser", () -> {
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    if (Screens.texts(Screens.row(list, i)).contains(name)) return true;
                }
                return false;
            });
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View row = Screens.row(list, i);
                if (Screens.texts(row).contains(name)) {
                    row.performClick();
                    break;
                }
            }
        }
    }

    @Test
    public void addingTheFirstAddressShowsItInTheListAsTheDefault() {
        Session.signIn();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        TextView empty = list.findViewById(R.id.tv_addressEmpty);
        Ui.idleUntil("the empty list", () -> empty.getVisibility() == View.VISIBLE);

        list.findViewById(R.id.btn_add_address).performClick();
        EditAddressActivity edit = Ui.next(EditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.name)).setText("张三");
        ((EditText) edit.findViewById(R.id.phone)).setText("13800001111");
        ((EditText) edit.findViewById(R.id.et_detail)).setText("文一西路 8 号");
        edit.findViewById(R.id.lLayout_address_choose).performClick();
        chooseRegion("浙江省", "杭州市", "西湖区", "文新街道");
        assertEquals("浙江省杭州市西湖区文新街道", ((TextView) edit.findViewById(R.id.tv_district)).getText().toString());
        edit.findViewById(R.id.btn_save).performClick();
        Ui.idleUntil("the saved address", edit::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());

        RecyclerView rows = list.findViewById(R.id.recyclerView_address);
        View row = Screens.row(rows, 0);
        List<String> texts = Screens.texts(row);
        assertTrue(texts.toString(), texts.contains("张三"));
        assertTrue(texts.toString(), texts.contains("浙江省杭州市西湖区文新街道 文一西路 8 号"));
        List<AddressBean> held = Session.await(DataManager.getInstance().getAddressList());
        assertEquals(1, held.size());
        assertEquals("13800001111", held.get(0).getMobile());
        assertTrue(held.get(0).isIsDefault());
    }

    /** An address saved through the app's data layer, as an earlier visit to the editor would. */
    static int saved(String name, boolean isDefault) {
        return Integer.parseInt(Session.await(DataManager.getInstance()
                .saveAddress(0, name, "13800002222", "学院路 1 号", 1, 101, 10101, 1010101, isDefault)).getAddressId());
    }

    @Test
    public void theListShowsEachAddressWithItsMaskedPhoneAndTheDefaultTick() {
        Session.signIn();
        saved("李四", false);
        saved("王五", true);
        MainActivity main = Screens.mineTab();
        main.findViewById(R.id.relayout_toUserCenter).performClick();
        UserCenterActivity center = Ui.next(UserCenterActivity.class);
        center.findViewById(R.id.relayout_addressManager).performClick();
        AddressActivity list = Ui.next(AddressActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView_address);
        Ui.idleUntil("two rows", () -> rows.getAdapter().getItemCount() == 2);
        View first = Screens.row(rows, 0);
        assertEquals("李四", ((TextView) first.findViewById(R.id.tv_addressName_item)).getText().toString());
        assertEquals("138****2222", ((TextView) first.findViewById(R.id.tv_addressPhone_item)).getText().toString());
        assertEquals("浙江省杭州市西湖区文新街道 学院路 1 号", ((TextView) first.findViewById(R.id.address_item)).getText().toString());
        assertFalse(first.findViewById(R.id.checkbox).isSelected());
        assertTrue(Screens.row(rows, 1).findViewById(R.id.checkbox).isSelected());
    }

    @Test
    public void editingAnAddressLoadsItAndSavesTheChange() {
        Session.signIn();
        int id = saved("李四", true);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView_address);
        Screens.row(rows, 0).findViewById(R.id.lLayout_editAddress_item).performClick();
        EditAddressActivity edit = Ui.next(EditAddressActivity.class);
        EditText name = edit.findViewById(R.id.name);
        Ui.idleUntil("the loaded address", () -> "李四".equals(name.getText().toString()));
        assertEquals("浙江省杭州市西湖区文新街道", ((TextView) edit.findViewById(R.id.tv_district)).getText().toString());
        assertFalse(edit.findViewById(R.id.is_default).isShown());
        name.setText("李四四");
        edit.findViewById(R.id.btn_save).performClick();
        Ui.idleUntil("the saved address", edit::isFinishing);

        Ui.idleUntil("the new name in the list", () -> Screens.texts(Screens.row(rows, 0)).contains("李四四"));
        assertEquals("李四四", Session.await(DataManager.getInstance().getAddressDetail(id)).getName());
    }

    @Test
    public void deletingAnAddressAfterConfirmingEmptiesTheList() {
        Session.signIn();
        saved("李四", true);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView_address);
        Screens.row(rows, 0).findViewById(R.id.lLayout_deleteAddress_item).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该地址吗？", ((TextView) confirm.findViewById(R.id.tv_common_dialog_content)).getText().toString());
        confirm.findViewById(R.id.tv_common_dialog_right).performClick();

        TextView empty = list.findViewById(R.id.tv_addressEmpty);
        Ui.idleUntil("the empty list", () -> empty.getVisibility() == View.VISIBLE);
        assertTrue(Session.await(DataManager.getInstance().getAddressList()).isEmpty());
    }

    @Test
    public void settingAnotherDefaultMovesTheTickThere() {
        Session.signIn();
        saved("李四", true);
        int second = saved("王五", false);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView_address);
        Screens.row(rows, 1).findViewById(R.id.lLayout_setDefault_item).performClick();
        View tick = Screens.row(rows, 1).findViewById(R.id.checkbox);
        assertTrue(tick.isSelected());
        assertEquals(tick.getWidth(), tick.getHeight());
        assertFalse(Screens.row(rows, 0).findViewById(R.id.checkbox).isSelected());

        Ui.idleUntil("the new default on the server", () -> {
            for (AddressBean a : Session.await(DataManager.getInstance().getAddressList())) {
                if (a.isIsDefault()) return a.getId() == second;
            }
            return false;
        });
    }

    private static String saveAndToast(EditAddressActivity edit) {
        ShadowToast.reset();
        edit.findViewById(R.id.btn_save).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void saveChecksNameLengthPhoneRegionAndDetailInThatOrderBeforeSending() {
        Session.signIn();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        EditText name = edit.findViewById(R.id.name);
        EditText phone = edit.findViewById(R.id.phone);
        EditText detail = edit.findViewById(R.id.et_detail);
        assertEquals("请输入收货人姓名", saveAndToast(edit));
        name.setText("   ");
        assertEquals("请输入收货人姓名", saveAndToast(edit));
        name.setText("一二三四五六七八九十一二三四五六七");
        assertEquals("收货人姓名长度不符合要求", saveAndToast(edit));
        name.setText("一二三四五六七八九十一二三四五六");
        assertEquals("请输入收货人手机号", saveAndToast(edit));
        phone.setText("13800001111");
        assertEquals("请选择所在地区", saveAndToast(edit));
        edit.findViewById(R.id.lLayout_address_choose).performClick();
        chooseRegion("广东省", "广州市", "天河区", "石牌街道");
        assertEquals("请输入详细地址", saveAndToast(edit));
        assertFalse(edit.isFinishing());
        assertTrue(Session.await(DataManager.getInstance().getAddressList()).isEmpty());

        // the app leaves the phone's format to the server, whose message is shown; the screen stays
        detail.setText("体育西路 3 号");
        phone.setText("1380000");
        edit.findViewById(R.id.btn_save).performClick();
        Ui.idleUntil("the server's answer", () -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertTrue(Session.await(DataManager.getInstance().getAddressList()).isEmpty());
    }

    @Test
    public void aNewDefaultTakesTheTickAndDeletingTheDefaultPassesItOn() {
        Session.signIn();
        saved("李四", false);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView_address);
        // the only address is the default even though it was saved without the switch
        Ui.idleUntil("the first row ticked", () -> Screens.row(rows, 0).findViewById(R.id.checkbox).isSelected());

        list.findViewById(R.id.btn_add_address).performClick();
        EditAddressActivity edit = Ui.next(EditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.name)).setText("王五");
        ((EditText) edit.findViewById(R.id.phone)).setText("13800003333");
        ((EditText) edit.findViewById(R.id.et_detail)).setText("科技园 2 号");
        edit.findViewById(R.id.lLayout_address_choose).performClick();
        chooseRegion("广东省", "深圳市", "南山区", "粤海街道");
        SwitchButton isDefault = edit.findViewById(R.id.is_default);
        isDefault.setChecked(true);
        Ui.idleUntil("the switch turned on", isDefault::isChecked);
        edit.findViewById(R.id.btn_save).performClick();
        Ui.idleUntil("the second row ticked", () -> rows.getAdapter().getItemCount() == 2
                && Screens.row(rows, 1).findViewById(R.id.checkbox).isSelected());
        assertFalse(Screens.row(rows, 0).findViewById(R.id.checkbox).isSelected());

        Screens.row(rows, 1).findViewById(R.id.lLayout_deleteAddress_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_right).performClick();
        Ui.idleUntil("one row left, ticked", () -> rows.getAdapter().getItemCount() == 1
                && Screens.row(rows, 0).findViewById(R.id.checkbox).isSelected());
        List<AddressBean> held = Session.await(DataManager.getInstance().getAddressList());
        assertEquals("李四", held.get(0).getName());
        assertTrue(held.get(0).isIsDefault());
    }

    @Test
    public void aFailedLoadShowsTheRetryPage() {
        CoreData.logout();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        View content = list.findViewById(android.R.id.content);
        Ui.idleUntil("the retry page", () -> Screens.texts(content).contains("重新加载"));
    }
}
