package com.evnerel.cosmetic.feature.brand;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.feature.brand.detail.BrandDetailActivity;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.home.Rows;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The brand list, and a brand with its goods. */
@RunWith(RobolectricTestRunner.class)
public class BrandTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static BrandDetailActivity openBrand(long id, String name) {
        return Robolectric.buildActivity(BrandDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BrandDetailActivity.class).putExtra("brandId", id).putExtra("brandName", name)).setup().get();
    }

    @Test
    public void brandListShowsEachBrandWithItsLowestPriceAndOpensIt() {
        BrandListActivity screen = Robolectric.buildActivity(BrandListActivity.class).setup().get();
        RecyclerView brands = Rows.filled(screen.findViewById(R.id.rv_brand_list), 4);
        assertEquals(4, brands.getAdapter().getItemCount());
        View first = Rows.at(brands, 0);
        assertEquals("青禾", text(first, R.id.tv_brand_list_name));
        assertEquals(String.format(screen.getString(R.string.brand_floor_price), "89.00"), text(first, R.id.tv_brand_list_price));
        Rows.tap(brands, 3);
        Intent brand = Ui.started(BrandDetailActivity.class);
        assertEquals(4L, brand.getLongExtra("brandId", 0));
        assertEquals("海盐", brand.getStringExtra("brandName"));
    }

    @Test
    public void brandDetailListsTheBrandsGoods() {
        BrandDetailActivity screen = openBrand(2, "朱砂");
        RecyclerView goods = Rows.filled(screen.findViewById(R.id.rv_brand_detail), 3);
        assertEquals(3, goods.getAdapter().getItemCount());
        View first = Rows.at(goods, 0);
        assertEquals("朱砂丝绒口红", text(first, R.id.tv_brand_detail_goods_name));
        assertEquals("¥159.00", text(first, R.id.tv_brand_detail_goods_price));
        Rows.tap(goods, 2);
        assertEquals(6L, Ui.started(GoodsDetailActivity.class).getLongExtra("goodsId", 0));
    }

    @Test
    public void anUnknownBrandShowsTheServersMessage() {
        ShadowToast.reset();
        BrandDetailActivity screen = openBrand(99, "?");
        Ui.idleUntil("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("品牌不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_brand_detail)).getAdapter().getItemCount());
    }
}
