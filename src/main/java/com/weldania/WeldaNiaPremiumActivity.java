/*
 * Shows the premium tiers, works out which one the store reports as owned, and runs the purchase
 * flow for the others. initContent creates a PurchaseManager and starts its check. When the check
 * finishes, loadProducts runs on a background executor and builds models from parallel resource
 * arrays merged with store SKU details and owned purchases. It then saves the owned premium id and
 * posts bindAdapter to the UI thread. A buy tap records selectedModel and launches the store flow;
 * onPurchasesUpdated acknowledges each returned purchase, and a successful acknowledgement reaches
 * handlePurchased, which saves the chosen tier's id and recomputes every button. The models list,
 * selectedModel and the destroyed flag are shared across these background, billing and UI
 * callbacks.
 */
package com.weldania;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.weldania.adapter.PremiumAdapter;
import com.weldania.dataMng.PurchaseManager;
import com.weldania.model.PremiumModel;
import com.weldania.ypylibs.view.CircularProgressBar;
import com.weldania.ypylibs.view.YPYRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppExecutors;
import unnamed.DataSource;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.Preferences;
import unnamed.UrlUtil;

public class WeldaNiaPremiumActivity extends WeldaNiaFragmentActivity implements PurchasesUpdatedListener, View.OnClickListener {

    @BindView(R.id.progressBar_pre)
    CircularProgressBar mProgressBar;
    @BindView(R.id.list_info_purchase)
    YPYRecyclerView mRecyclerView;
    /**
     * Set in onDestroy so that a bindAdapter posted after a slow product load does nothing once
     * the screen is gone.
     */
    private boolean destroyed;
    /**
     * Rebuilt by each loadProducts call on a background thread; null before the first load and
     * again after onDestroy.
     */
    private ArrayList<PremiumModel> models;
    /**
     * Activity to return to, read from the "keyparent" intent extra; when null, navigateAway falls
     * back to the main activity.
     */
    private Class<?> parentClass;
    /**
     * Tier whose purchase was last launched; handlePurchased uses its id as the new premium id,
     * and applyPendingRingtone re-queries purchases only once it is set.
     */
    private PremiumModel selectedModel;
    private PremiumAdapter adapter;
    private PurchaseManager purchaseManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade_premium;
    }

    /**
     * Shows msgId as a toast unless it is 0, then opens parentClass (or the main activity) and
     * finishes this one; handleBack passes 0 to leave without a toast.
     */
    private void navigateAway(int msgId) {
        try {
            if (msgId != 0) {
                showToast(msgId);
            }
            Intent intent = parentClass != null ? new Intent(this, parentClass) : new Intent(this, WeldaNiaMainActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the parent class under the same "keyparent" key used for the intent extra;
     * initContent here reads only the intent, not this bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (parentClass != null) {
            outState.putSerializable("keyparent", parentClass);
        }
    }

    /**
     * The progress bar shown here stays visible until bindAdapter hides it, and handleBack ignores
     * back presses while it is visible.
     */
    @Override
    public void initContent() {
        super.initContent();

        setupToolbarDefault(0, true);
        setActionBarTitle(R.string.title_pro_version);

        Intent intent = getIntent();
        if (intent != null) {
            parentClass = (Class) intent.getSerializableExtra("keyparent");
        }

        setupVerticalList(mRecyclerView, getCompatDrawable(R.drawable.alpha_divider_large_verti));
        int pad = getResources().getDimensionPixelOffset(R.dimen.small_margin);
        mRecyclerView.setPadding(0, pad, 0, pad);
        mProgressBar.setVisibility(View.VISIBLE);

        purchaseManager = new PurchaseManager(this, this);
        purchaseManager.setOnCheckFinishedListener(this::onCheckIapFinished);
        purchaseManager.startCheck();

    }

    private void refreshAdapter() {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An unsuccessful check with error code -1 clears the saved premium id to 0 and leaves the
     * screen. Any other outcome, failed or not, goes on to loadProducts off the UI thread.
     */
    private void onCheckIapFinished(boolean success, int errorCode) {
        Logger.debug("DCM", "==========>onFinishingCheckIAP error=" + errorCode + "==>isSuccess=" + success);
        if (!success && errorCode == -1) {
            Preferences.savePremiumId(WeldaNiaPremiumActivity.this, 0);
            navigateAway(R.string.info_billing_invalid);
            return;
        }
        AppExecutors.getInstance().backgroundExecutor().execute(this::loadProducts);
    }

    /**
     * A response code of 0, the billing library's OK, thanks the user and applies the purchase
     * through handlePurchased; any other code only shows an error toast and leaves the saved
     * premium id unchanged.
     */
    private void onAcknowledged(Purchase purchases, BillingResult billingResult) {
        Logger.debug("DCM", "====>acknowledge_purchase billingResult=" + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == 0) {
            showToast(R.string.info_thanks_purchasing);
            handlePurchased(purchases);
        } else {
            showToast(R.string.info_acknowledge_purchase_error);
        }
    }

    private void openWifiSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread by loadProducts. Returns early once destroyed, because onDestroy has
     * already detached the adapter and cleared models. Hiding the progress bar also lets
     * handleBack leave the screen again.
     */
    private void bindAdapter() {
        try {
            if (destroyed) {
                return;
            }
            mProgressBar.setVisibility(View.GONE);
            adapter = new PremiumAdapter(WeldaNiaPremiumActivity.this, models);
            adapter.setOnBuyListener((model) -> onBuyClick(model));
            mRecyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lets handlePurchased, which is reached from billing callbacks, notify the adapter on the UI
     * thread.
     */
    private void refreshAdapterOnUi() {
        runOnUiThread(this::refreshAdapter);
    }

    /**
     * Status 2 (owned) and 3 (skip, a tier below the owned one) ignore the tap, so only status 1
     * tiers start a purchase. When offline, a dialog offers to open Wi-Fi settings instead.
     */
    private void onBuyClick(PremiumModel model) {
        try {
            int status = model.getStatusBtn();
            if ((status == 3) || (status == 2)) {
                return;
            }
            if (!NetworkUtil.isOnline(this)) {
                showNoInternetDialog();
                return;
            }

            if (purchaseManager != null) {
                SkuDetails skuDetails = purchaseManager.getSkuDetails(model.getProductId());
                if (skuDetails == null) {
                    navigateAway(R.string.item_purchase_invalid);
                    return;
                }
                // Set before launching, because the later acknowledgement path reads it to know
                // which tier was bought.
                selectedModel = model;
                BillingResult billingResult = purchaseManager.launchPurchase(skuDetails);
                // A null result or any code other than 0 leaves the screen with the
                // invalid-purchase message.
                if ((billingResult == null) || billingResult.getResponseCode() != 0) {
                    navigateAway(R.string.item_purchase_invalid);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no selectedModel the premium id and buttons stay as they are, but the analytics event
     * is still logged with the purchase's SKUs joined by commas and its order id.
     */
    private void handlePurchased(Purchase purchase) {
        try {
            if (selectedModel != null) {
                // premium id
                Preferences.savePremiumId(WeldaNiaPremiumActivity.this, (int) selectedModel.getId());
                // update ui
                for (PremiumModel model : models) {
                    updateButtonState(model, (int) selectedModel.getId());
                }
                refreshAdapterOnUi();

            }
            logAnalyticsEvent("PurchasedEvent", TextUtils.join(",", purchase.getSkus()), purchase.getOrderId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNoInternetDialog() {
        createConfirmDialog(-1, R.string.title_warning, R.string.title_settings, R.string.title_cancel,
                getString(R.string.info_lose_internet), this::openWifiSettings, null).show();
    }

    /**
     * Index i walks the parallel arrays members, productIds, prices and datetimes together with
     * DataSource PREMIUM_IDS and PREMIUM_RESOURCES. Each must have at least members.length
     * entries; otherwise the index exception is caught below and the screen closes with a purchase
     * error.
     */
    private void loadProducts() {
        try {
            String[] members = getResources().getStringArray(R.array.array_members);
            String[] productIds = getResources().getStringArray(R.array.array_product_ids);
            String[] prices = getResources().getStringArray(R.array.array_prices);
            String[] datetimes = getResources().getStringArray(R.array.array_date_times);
            int number = members.length;
            int purchasedId = 0;
            models = new ArrayList<>();
            int productId;
            SkuDetails skuDetails;
            for (int i = 0; i < number; i++) {
                skuDetails = purchaseManager.getSkuDetails(productIds[i]);
                productId = DataSource.PREMIUM_IDS[i];
                PremiumModel model = new PremiumModel(productId, members[i], productIds[i], DataSource.PREMIUM_RESOURCES[i]);
                model.setInfo1(String.format(getString(R.string.format_buy_pro1), datetimes[i]));
                // The resource price is the fallback; a non-empty store price replaces it.
                String price1 = prices[i];
                if (skuDetails != null) {
                    if (!TextUtils.isEmpty(skuDetails.getPrice())) {
                        price1 = skuDetails.getPrice();
                    }

                    Purchase foundPurchase = purchaseManager.getPurchase(productIds[i]);
                    if (purchaseManager.isPurchased(foundPurchase)) {
                        // If more than one product is owned, the last owned one in array order
                        // becomes purchasedId.
                        purchasedId = productId;
                        model.setLabelBtnBuy("");
                        model.setStatusBtn(2);
                    }
                }

                model.setPrice(price1);
                model.setDuration(datetimes[i]);

                models.add(model);
            }
            // the buttons follow the tier the store says is owned
            for (PremiumModel model : models) {
                updateButtonState(model, purchasedId);
            }
            // Saved even when nothing is owned, so a purchasedId of 0 overwrites any earlier
            // premium id.
            Preferences.savePremiumId(WeldaNiaPremiumActivity.this, purchasedId);
            runOnUiThread(this::bindAdapter);

        } catch (Exception e) {
            e.printStackTrace();
            navigateAway(R.string.title_purchase_error);
        }
    }

    // Sets the buy button label and status of a model relative to the given premium id.
    private void updateButtonState(PremiumModel model, int total) {
        // Example with owned id 2: a model with id 1 gets Skip and status 3, id 2 gets an empty
        // label and status 2, and id 3 gets Buy now and status 1. With total 0, every model whose
        // id is above 0 gets Buy now.
        int upgradeId = (int) model.getId();
        if (upgradeId < total) { //skip
            model.setLabelBtnBuy(getString(R.string.title_skip));
            model.setStatusBtn(3);
        } else if (upgradeId > total) {
            model.setLabelBtnBuy(getString(R.string.title_buy_now));
            model.setStatusBtn(1);
        } else { //upgraded
            model.setLabelBtnBuy("");
            model.setStatusBtn(2);
        }
    }

    /**
     * Re-queries purchases only after a buy has been launched from this screen.
     */
    @Override
    public void applyPendingRingtone() {
        super.applyPendingRingtone();
        if (purchaseManager != null && selectedModel != null) {
            purchaseManager.queryPurchases();
        }
    }

    /**
     * Back is consumed without leaving while the progress bar shows, that is, until bindAdapter
     * has run. After that it leaves through navigateAway with no toast. Either way it returns
     * true.
     */
    @Override
    public boolean handleBack() {
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            return true;
        }
        navigateAway(0);
        return true;
    }

    /**
     * Reached through the view binding for the policy and terms views; any other id falls through
     * the switch and does nothing.
     */
    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_policy:
                UrlUtil.openUrl(this, "https://company.example/privacy-policy");
                break;
            case R.id.tv_tos:
                UrlUtil.openUrl(this, "https://company.example/termsofuse");
                break;
        }
    }

    /**
     * Marks the screen destroyed and releases the list before super.onDestroy, then releases the
     * purchase manager.
     */
    @Override
    protected void onDestroy() {
        try {
            destroyed = true;
            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(null);
            }
            if (models != null) {
                models.clear();
                models = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        if (purchaseManager != null) {
            purchaseManager.release();
        }


    }

    /**
     * Code 0 with a non-null list toasts success and acknowledges each purchase, and each
     * acknowledgement calls onAcknowledged with its own purchase. Code 1 is a user cancel and -3 a
     * timeout. Every other outcome, including 0 with a null list, leaves the screen with the
     * invalid-purchase message.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        try {
            Logger.debug("DCM", "====>onPurchasesUpdated billingResult=" + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == 0 && purchases != null) {
                showToast(R.string.title_purchase_success);
                for (Purchase purchase : purchases) {
                    purchaseManager.acknowledgePurchase(purchase, (bResult) -> onAcknowledged(purchase, bResult));
                }
            } else if (billingResult.getResponseCode() == 1) {
                // Handle an error caused by a user cancelling the purchase flow.
                navigateAway(R.string.info_purchase_cancelled);
            } else if (billingResult.getResponseCode() == -3) {
                // Handle an error if service request timed out.
                navigateAway(R.string.info_purchase_timeout_error);
            } else {
                // Handle any other error codes.
                navigateAway(R.string.item_purchase_invalid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
