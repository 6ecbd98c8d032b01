/*
 * Keeps one BillingClient per instance and two caches filled from it: product details by product
 * id and owned purchases by product id. startCheck must run first; its callbacks fill the caches.
 * After that, getSkuDetails and launchPurchase can open a store flow, queryPurchases re-reads
 * ownership, and acknowledgePurchase confirms a paid purchase. finishCheck lets each check report
 * to the listener at most once, on the UI thread. release ends the connection, and a later
 * startCheck builds a new client.
 */
package com.weldania.dataMng;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.weldania.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Google Play Billing (billing 4.0.0) for the premium tiers of R.array.array_product_ids, sold as
 * one-time (in-app) products. startCheck connects, loads the products and the owned purchases and
 * then tells the listener: (true, 0) when both loaded, (false, code) when the products could not be
 * loaded, (false, -1) when billing is unavailable. Purchases and their updates go to the
 * PurchasesUpdatedListener given here.
 */
public class PurchaseManager implements BillingClientStateListener {

    public interface OnCheckFinishedListener {
        void onCheckFinished(boolean success, int errorCode);
    }

    private final Activity activity;
    private final PurchasesUpdatedListener purchasesListener;
    /**
     * Must be set before the check finishes. If it is still null then, that check's result is
     * dropped.
     */
    private OnCheckFinishedListener checkFinishedListener;
    private BillingClient billingClient;
    /**
     * True once the current check has reported. A disconnect after a successful check is therefore
     * not reported a second time.
     */
    private boolean checkFinished;

    /**
     * Both maps are replaced from billing callbacks and read through the getters, so every access
     * locks the map itself.
     */
    private final HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();
    private final HashMap<String, Purchase> purchaseMap = new HashMap<>();

    public PurchaseManager(Activity activity, PurchasesUpdatedListener listener) {
        this.activity = activity;
        this.purchasesListener = listener;
    }

    public void setOnCheckFinishedListener(OnCheckFinishedListener listener) {
        this.checkFinishedListener = listener;
    }

    public void startCheck() {
        // Reset so a new check can report again, for example after a disconnect ended the last one
        // with (false, -1).
        checkFinished = false;
        // The client is built once and reused; a repeated startCheck only reconnects it.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(purchasesListener)
                    .enablePendingPurchases()
                    .build();
        }
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any setup code other than OK is reported as -1, not as the store's own code.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            finishCheck(false, -1);
            return;
        }
        List<String> productIds = Arrays.asList(activity.getResources().getStringArray(R.array.array_product_ids));
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(productIds)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
            int code = result.getResponseCode();
            // On failure the previous details stay in the map; only a successful answer clears and
            // replaces them all.
            if (code == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                synchronized (skuDetailsMap) {
                    skuDetailsMap.clear();
                    for (SkuDetails details : skuDetailsList) {
                        skuDetailsMap.put(details.getSku(), details);
                    }
                }
            }
            // Purchases are read even when the products query failed. Because queryPurchases here
            // returns its result directly, ownership is cached before the listener hears the
            // outcome.
            loadPurchases();
            // Success reflects only the products query. A failed purchase read is not reported.
            finishCheck(code == BillingClient.BillingResponseCode.OK, code);
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        finishCheck(false, -1);
    }

    private void finishCheck(boolean success, int errorCode) {
        if (checkFinished) {
            return;
        }
        checkFinished = true;
        if (checkFinishedListener != null) {
            // The listener is posted to the UI thread, so it runs after this method returns,
            // whichever thread the billing callback arrived on.
            activity.runOnUiThread(() -> checkFinishedListener.onCheckFinished(success, errorCode));
        }
    }

    // Reads the owned in-app purchases into purchaseMap and returns the list the store gave.
    private List<Purchase> loadPurchases() {
        // Returns null and leaves the old map untouched when the client is gone, not ready, or the
        // query fails.
        if (billingClient == null || !billingClient.isReady()) {
            return null;
        }
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return null;
        }
        List<Purchase> purchases = result.getPurchasesList();
        synchronized (purchaseMap) {
            purchaseMap.clear();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    // A purchase can cover several products, so each of its product ids maps to
                    // the same Purchase.
                    for (String sku : purchase.getSkus()) {
                        purchaseMap.put(sku, purchase);
                    }
                }
            }
        }
        return purchases;
    }

    /**
     * Queries the owned purchases again (after the store flow returns) and hands the paid ones
     * that are not yet acknowledged to the PurchasesUpdatedListener.
     */
    public void queryPurchases() {
        List<Purchase> purchases = loadPurchases();
        if (purchases == null || purchasesListener == null) {
            return;
        }
        ArrayList<Purchase> pending = new ArrayList<>();
        for (Purchase purchase : purchases) {
            // Purchases not yet paid and purchases already acknowledged are left out. For example,
            // of three owned items with one unacknowledged, only that one is passed on.
            if (isPurchased(purchase) && !purchase.isAcknowledged()) {
                pending.add(purchase);
            }
        }
        if (pending.size() > 0) {
            // An OK result is built here because these purchases did not arrive through the
            // store's own update callback.
            BillingResult ok = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.OK)
                    .build();
            purchasesListener.onPurchasesUpdated(ok, pending);
        }
    }

    public SkuDetails getSkuDetails(String productId) {
        synchronized (skuDetailsMap) {
            return skuDetailsMap.get(productId);
        }
    }

    public Purchase getPurchase(String productId) {
        synchronized (purchaseMap) {
            return purchaseMap.get(productId);
        }
    }

    public boolean isPurchased(Purchase purchase) {
        return purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    public BillingResult launchPurchase(SkuDetails skuDetails) {
        // Returns null when startCheck was never called, after release, or when a product has no
        // cached details, for example after a failed products query.
        if (billingClient == null || skuDetails == null) {
            return null;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        return billingClient.launchBillingFlow(activity, params);
    }

    public void acknowledgePurchase(Purchase purchase, AcknowledgePurchaseResponseListener listener) {
        // An already acknowledged purchase is answered OK at once, without a store call. Otherwise
        // billingClient must exist, meaning startCheck has run and release has not.
        if (purchase.isAcknowledged()) {
            listener.onAcknowledgePurchaseResponse(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.OK)
                    .build());
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, listener);
    }

    public void release() {
        if (billingClient != null) {
            billingClient.endConnection();
            // Nulling the client lets the next startCheck build a new one; until then
            // launchPurchase returns null.
            billingClient = null;
        }
    }
}
