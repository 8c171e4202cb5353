package com.zenrilix.event;

/**
 * Posted when the full-order discount is reset, so the cash register prices the cart again.
 */
public class FullOrderDiscountEvent {
}
