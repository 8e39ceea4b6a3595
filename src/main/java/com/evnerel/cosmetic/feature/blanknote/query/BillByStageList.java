/*
 * Wraps a list of BillInstalmentBean entries that is set once in the constructor and read back
 * through a getter.
 */
package com.evnerel.cosmetic.feature.blanknote.query;

import com.evnerel.cosmetic.data.entity.BillInstalmentBean;

import java.util.List;

/**
 * 账单分期信息列表
 */
public class BillByStageList {
    List<BillInstalmentBean> instalments;

    public BillByStageList(List<BillInstalmentBean> instalments) {
        this.instalments = instalments;
    }

    public List<BillInstalmentBean> getInstalments() {
        return instalments;
    }
}
