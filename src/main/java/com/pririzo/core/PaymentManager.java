/*
 * Keeps every payment service loaded from config and forwards each payment call to them in load
 * order. initServiceConfig loads a class by name as a BasePayment, puts it in both lists and then
 * hands it its config; a class that does not load is skipped. RequestBuy, SyncNetIapProducts,
 * ShowAdDebugger and the create calls go to each service in turn; with no services loaded, each
 * call does nothing.
 */
package com.pririzo.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pririzo.baseservice.BasePayment;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.CommonInterface;
import com.pririzo.interfaces.PaymentInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付管理类
 * 每个调用按加载顺序发给所有支付服务
 */

public class PaymentManager extends BaseManager implements PaymentInterface {

    private static final String TAG = "HG-PaymentManager";

    /**
     * 支付接口集合
     */
    private List<BasePayment> paymentServiceList = new ArrayList<>();

    /**
     * 生命周期接口集合
     */
    private List<CommonInterface> commonInterfaces = new ArrayList<>();

    @Override
    public void initServiceConfig(ServiceConfig serviceConfig) {
        // A null result means the class could not be loaded as a BasePayment, so nothing is added
        // for it.
        BasePayment paymentService = loadService(serviceConfig.getClassName(), BasePayment.class);
        if (paymentService == null) {
            return;
        }
        paymentServiceList.add(paymentService);
        // The same object goes in both lists, so the base class's lifecycle calls reach it as
        // well.
        commonInterfaces.add(paymentService);
        paymentService.initServiceConfig(serviceConfig);
    }

    @Override
    public void onApplicationCreate(Application application) {
        for (BasePayment cs : paymentServiceList) {
            cs.onApplicationCreate(application);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (BasePayment cs : paymentServiceList) {
            cs.onCreate(activity, savedInstanceState);
        }
    }

    /**
     * Hands the base class the list of every loaded payment service.
     */
    @Override
    protected List<CommonInterface> commonInterfaces() {
        return commonInterfaces;
    }

    @Override
    public void RequestBuy(String productId) {
        // Every loaded service receives the same purchase request.
        for (BasePayment cs : paymentServiceList) {
            cs.RequestBuy(productId);
        }
    }

    @Override
    public void SyncNetIapProducts(String iapProductInfo) {
        // The product info string is passed unchanged to every service.
        for (BasePayment cs : paymentServiceList) {
            cs.SyncNetIapProducts(iapProductInfo);
        }
    }

    @Override
    public void ShowAdDebugger() {
        for (BasePayment cs : paymentServiceList) {
            cs.ShowAdDebugger();
        }
    }
}
