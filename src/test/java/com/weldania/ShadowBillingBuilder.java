/*
 * Replaces the billing client with an in-memory fake so a test can decide the store's prices,
 * owned purchases and purchase outcome. The shadowed Builder copies each listener into FakeStore's
 * static field before calling the real builder, and build() returns a FakeStore only while
 * storeOpen is true. All of FakeStore's data lives in static fields, so every FakeStore built
 * during a test sees the same data, and reset() is what clears it. A purchase goes from
 * launchBillingFlow, which reads the requested SKU out of the params by reflection, to a callback
 * posted on the main looper. The listener must be set before a purchase is launched.
 */
package com.weldania;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.*;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The tests' own Play store. Robolectric's device has no store, so the real billing client answers
 * "billing unavailable"; a test that sets {@link #storeOpen} gets a {@link FakeStore} from
 * BillingClient.newBuilder(..).build() instead, with the prices and purchases it gives it.
 * Registered in robolectric.properties, so every test class shares one sandbox.
 */
@Implements(BillingClient.Builder.class)
public class ShadowBillingBuilder {
    /**
     * Read only inside build(), so a client built before a test sets this stays the real,
     * unavailable one.
     */
    public static boolean storeOpen;

    /**
     * The Builder instance this shadow stands in for, injected by Robolectric so calls can be
     * passed on to the real code.
     */
    @RealObject
    BillingClient.Builder real;

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        // Stored statically because a FakeStore never receives the listener; a later setListener
        // call on any builder replaces it.
        FakeStore.listener = listener;
        // @Direct runs the real Builder method instead of this shadow, which would otherwise call
        // itself again.
        return reflector(BuilderReflector.class, real).setListener(listener);
    }

    @Implementation
    protected BillingClient build() {
        // Without storeOpen the real client is built, and on this device it reports billing as
        // unavailable.
        return storeOpen ? new FakeStore() : reflector(BuilderReflector.class, real).build();
    }

    /** Closes the store and forgets its state (PremiumTest calls it around each test). */
    public static void reset() {
        // Puts every static back to its initial value so one test's prices, purchases or failure
        // code cannot reach the next.
        storeOpen = false;
        FakeStore.prices.clear();
        FakeStore.owned.clear();
        FakeStore.answer = BillingClient.BillingResponseCode.OK;
        FakeStore.bought = null;
        FakeStore.listener = null;
    }

    @ForType(BillingClient.Builder.class)
    interface BuilderReflector {
        @Direct
        BillingClient.Builder setListener(PurchasesUpdatedListener listener);

        @Direct
        BillingClient build();
    }

    /**
     * Builds a purchase from JSON for the given SKU; for "premium" the productId is "premium" and
     * the token is "token-premium", with purchaseState 0 and acknowledged false. A parse failure
     * becomes an AssertionError, which fails the test.
     */
    static Purchase purchase(String sku) {
        try {
            return new Purchase("{\"orderId\":\"GPA.0001\",\"packageName\":\"com.weldania\",\"productId\":\""
                    + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"token-" + sku + "\",\"acknowledged\":false}", "sig");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A result that has only a response code and no debug message.
     */
    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** Knows the prices and purchases a test gives it; answers a purchase with {@link #answer}. */
    public static class FakeStore extends BillingClient {
        /**
         * SKU to display price; only SKUs listed here get details back.
         */
        static final Map<String, String> prices = new HashMap<>();
        /**
         * The purchases queryPurchases reports as already owned.
         */
        static final List<Purchase> owned = new ArrayList<>();
        /**
         * The response code the purchase callback delivers; anything other than OK sends a null
         * purchase list.
         */
        static int answer = BillingResponseCode.OK;
        /** The product the app asked to buy. */
        static String bought;
        /**
         * The purchase callback, set through the shadowed setListener.
         */
        static PurchasesUpdatedListener listener;

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            // Calls back synchronously, so setup has finished before startConnection returns.
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener skuListener) {
            List<SkuDetails> details = new ArrayList<>();
            // Requested SKUs with no price are dropped while the code stays OK; asking for [a, b]
            // with only a priced gives a single SkuDetails.
            for (String sku : params.getSkusList()) {
                if (prices.containsKey(sku)) {
                    try {
                        details.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\""
                                + prices.get(sku) + "\"}"));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
            skuListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String type) {
            // A new list, so later changes to owned do not alter a result already returned.
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<>(owned));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            try {
                // Finds the requested SkuDetails by looking for a field of type ArrayList and
                // reading its first element; if several fields match, the last one read wins.
                for (Field field : BillingFlowParams.class.getDeclaredFields()) {
                    if (field.getType() == ArrayList.class) { // the SkuDetails asked for
                        field.setAccessible(true);
                        bought = ((SkuDetails) ((ArrayList<?>) field.get(params)).get(0)).getSku();
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase(bought));
            // Posted to the main looper, so the outcome arrives only once the test lets the looper
            // run, after this method has already returned.
            new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(result(answer),
                    answer == BillingResponseCode.OK ? purchases : null));
            // The launch itself always succeeds; success or failure is reported only through the
            // posted callback.
            return result(BillingResponseCode.OK);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
            // Replies OK at once and leaves the purchases in owned unchanged.
            ackListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
        }

        @Override
        public boolean isReady() {
            // True even if startConnection was never called.
            return true;
        }

        // not used by the app
        @Override
        public int getConnectionState() {
            return ConnectionState.CONNECTED;
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return result(BillingResponseCode.OK);
        }

        @Override
        public void endConnection() { }

        @Override
        public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { }

        @Override
        public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { }

        @Override
        public void queryPurchasesAsync(String type, PurchasesResponseListener l) { }
    }
}
