package com.evnerel.cosmetic.data.event;

/**
 * 添加购物车的事件
 */
public class AddCartEvent {
}
