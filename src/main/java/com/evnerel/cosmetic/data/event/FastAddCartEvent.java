package com.evnerel.cosmetic.data.event;

/**
 * 快速购买加入购物车的事件
 */
public class FastAddCartEvent {
}
