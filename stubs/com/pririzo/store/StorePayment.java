// Stand-in for the app store's billing service (not part of this project): every purchase answers
// unpaid. Only a test's own call to setPaidForTest can make it answer paid.
package com.pririzo.store;

import android.util.Log;

import com.pririzo.baseservice.BasePayment;

public class StorePayment extends BasePayment {
    private static final String TAG = "HG-StorePayment";

    private static boolean paid = false;

    static void setPaidForTest(boolean paid) {
        StorePayment.paid = paid;
    }

    @Override
    public void RequestBuy(String productId) {
        Log.d(TAG, "RequestBuy: " + productId + " paid=" + paid);
        if (paid) {
            onPurchaseSuccessful(productId);
        } else {
            onPurchaseFailed();
        }
    }

    @Override
    public void SyncNetIapProducts(String iapProductInfo) {
        // The store knows the products it was asked about and answers with them.
        onUpdateProductIdentifiers(iapProductInfo);
    }
}
