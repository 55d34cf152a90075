/*
 * Base payment service that parses its JSON config into a BasePaymentConfig and reports product
 * lookups, purchase successes and purchase failures to Unity as named callback messages. Its buy,
 * product-sync and debugger entry points do nothing here, so a payment service has to override
 * them to act.
 */
package com.pririzo.baseservice;

import com.pririzo.config.BasePaymentConfig;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.PaymentInterface;
import com.pririzo.util.GsonLoader;

public class BasePayment extends BaseService implements PaymentInterface {

    protected BasePaymentConfig basePaymentConfig;

    @Override
    public void initServiceConfig(ServiceConfig config) {
        // config.getConfig() carries the owning SDK's params string, which SdkManager copies in
        // with setConfig before it dispatches this service.
        basePaymentConfig = GsonLoader.getInstance().fromJson(config.getConfig(), BasePaymentConfig.class);
    }

    /**
     * 返回商品查询回调
     * @param productDetails 商品详情
     */
    protected void onUpdateProductIdentifiers(String productDetails) {
        SendMessageToUnity("callback_updateProductIdentifiers", productDetails);
    }

    /**
     * 支付成功回调
     * @param productId 购买商品
     */
    protected void onPurchaseSuccessful(String productId) {
        SendMessageToUnity("callback_completeTransaction", productId);
    }

    /**
     * 支付失败回调
     */
    protected void onPurchaseFailed() {
        // A failure carries no detail, so an empty message string is sent to the failure callback.
        SendMessageToUnity("callback_failedTransaction", "");
    }

    @Override
    public void RequestBuy(String productId) {

    }

    @Override
    public void SyncNetIapProducts(String iapProductInfo) {

    }

    @Override
    public void ShowAdDebugger() {

    }
}
