/*
 * Purchase requests and product syncing forwarded to every payment service.
 */
package com.pririzo.interfaces;

/**
 * 支付接口
 */
public interface PaymentInterface {
    void RequestBuy(String productId);

    void SyncNetIapProducts(String iapProductInfo);

    void ShowAdDebugger();
}
