/*
 * Copies the int extra "orderId" from the target activity's launch intent into its orderId field,
 * keeping the field's current value when the extra is absent; ARouter runs this when the activity
 * calls ARouter.getInstance().inject(this).
 */
package com.evnerel.cosmetic.feature.order.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderDetailActivity substitute = (OrderDetailActivity)target;
    substitute.orderId = substitute.getIntent().getIntExtra("orderId", substitute.orderId);
  }
}
