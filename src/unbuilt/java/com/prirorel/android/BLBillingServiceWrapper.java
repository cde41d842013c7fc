/*
 * Forwards in-app billing calls to one of two proxies over the same bound binder: a VK payments
 * wrapper or the plain IInAppBillingService interface. NativeEngine.VkPlatformActive() is checked
 * again on every call, so the choice can change between calls. The constructor builds both proxies
 * and onServiceDisconnected drops both, so calls belong between those two points.
 */
package com.prirorel.android;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.vk.sdk.payments.VKIInAppBillingService;

public class BLBillingServiceWrapper {
    /**
     * Proxy used while the VK platform is active; it wraps its own IInAppBillingService view of
     * the binder.
     */
    VKIInAppBillingService mVK_BillingWrapper;
    /**
     * Direct interface to the billing service, used whenever the VK platform is not active.
     */
    IInAppBillingService    mBillingService;

    /**
     * Both fields come from the same binder, so either route reaches the service bound by the
     * caller.
     */
    BLBillingServiceWrapper(IBinder service) {
        mVK_BillingWrapper = new VKIInAppBillingService(IInAppBillingService.Stub.asInterface(service));
        mBillingService = IInAppBillingService.Stub.asInterface(service);
    }

    /**
     * Clears both proxies when the service connection is lost.
     */
    public void onServiceDisconnected(ComponentName name) {
        mBillingService    = null;
        mVK_BillingWrapper = null;
    }

    /**
     * Returns the service's integer response code for consuming the purchase identified by the
     * token.
     */
    public int consumePurchase(int apiVersion, String packageName,
                               String purchaseToken) throws RemoteException {
        if(NativeEngine.VkPlatformActive())
            return mVK_BillingWrapper.consumePurchase(apiVersion, packageName, purchaseToken);

        return  mBillingService.consumePurchase(apiVersion, packageName, purchaseToken);
    }

    /**
     * The SKUs to look up travel inside skusBundle, and their details come back in the returned
     * Bundle.
     */
    public Bundle getSkuDetails(int apiVersion, String packageName, String skuType,
                                Bundle skusBundle) throws RemoteException {
        if(NativeEngine.VkPlatformActive())
        return mVK_BillingWrapper.getSkuDetails(apiVersion, packageName, skuType, skusBundle);

        return mBillingService.getSkuDetails(apiVersion, packageName, skuType, skusBundle);
    }

    /**
     * The continuation token lets the caller page through purchases, passing the token from the
     * previous response.
     */
    public Bundle getPurchases(int apiVersion, String packageName,
                               String skuType, String continuationToken) throws RemoteException {
        if(NativeEngine.VkPlatformActive())
            return mVK_BillingWrapper.getPurchases(apiVersion, packageName, skuType, continuationToken);

        return mBillingService.getPurchases(apiVersion, packageName, skuType, continuationToken);
    }

    /**
     * The returned Bundle carries the service's response for starting a purchase of one SKU.
     */
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku,
                               String skuType, String developerPayload) throws RemoteException {
        if(NativeEngine.VkPlatformActive())
            return mVK_BillingWrapper.getBuyIntent(apiVersion, packageName, sku, skuType, developerPayload);

        return mBillingService.getBuyIntent(apiVersion, packageName, sku, skuType, developerPayload);
    }

    /**
     * Returns the service's response code for whether billing of this SKU type is supported.
     */
    public int isBillingSupported(int apiVersion, String packageName, String skuType) throws RemoteException {
        if(NativeEngine.VkPlatformActive())
            return mVK_BillingWrapper.isBillingSupported(apiVersion, packageName, skuType);

        return mBillingService.isBillingSupported(apiVersion, packageName, skuType);
    }
}

// vim: set noet:
