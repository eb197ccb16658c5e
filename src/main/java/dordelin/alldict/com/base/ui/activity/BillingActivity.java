/*
 * Sells a one-time in-app product through the Play Billing client and records ownership in
 * AppPreferences. After connecting, it queries owned "inapp" purchases: if there are any, they go
 * to handlePurchases; otherwise restorePurchases starts the purchase flow. Flow results arrive in
 * onPurchasesUpdated and also go through handlePurchases, which checks signatures with
 * PurchaseVerifier and then acknowledges or records the purchase. A confirmation dialog's OK
 * returns to MainActivity.
 */
package dordelin.alldict.com.base.ui.activity;

import com.android.billingclient.api.PurchasesUpdatedListener;

import dordelin.alldict.ruen.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;

import util.AppPreferences;
import util.ColorUtils;
import util.PurchaseVerifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BillingActivity extends androidx.appcompat.app.AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * The key passed to PurchaseVerifier to check each purchase signature.
     */
    private final String licenseKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * The only SKU queried for details and the only one handlePurchases acts on.
     */
    private final String productId = "dordelin.alldict.ruen.buy";
    /**
     * Hidden on each terminal outcome: success, error, cancellation, pending or unknown state.
     */
    private ProgressBar progressBar;
    private BillingClient billingClient;
    /**
     * After an acknowledgement returns code 0 (OK), it records the purchase, shows the
     * confirmation dialog and hides progress. Other codes change nothing visible.
     */
    com.android.billingclient.api.AcknowledgePurchaseResponseListener purchaseListener = new com.android.billingclient.api.AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
            if (billingResult.getResponseCode() == 0) {
                AppPreferences.getInstance(BillingActivity.this).setPurchased(true);
                showMessage(getString(R.string.buying_done));
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.ic_remove_ads_36dp);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressBar = findViewById(R.id.progressBar);

        connectBillingClient();
    }

    private void connectBillingClient() {
        billingClient = BillingClient
                .newBuilder(this).enablePendingPurchases()
                .setListener(this).build();
        billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                // 0 is the OK response code. A failed setup leaves the screen without any further
                // action.
                if (billingResult.getResponseCode() ==0) {
                    // Synchronous query of purchases the client already knows about.
                    List<Purchase> queryPurchases = billingClient.queryPurchases("inapp").getPurchasesList();
                    // With no owned purchases, restorePurchases is used to start a new purchase.
                    if (queryPurchases != null && queryPurchases.size() > 0) {
                        handlePurchases(queryPurchases);
                    } else {
                        restorePurchases();
                    }
                }
            }


            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Looks up details for productId and launches the billing flow with the first result. The
     * outcome of the flow arrives in onPurchasesUpdated. A lookup error or an empty result shows a
     * toast and hides progress.
     */
    private void launchPurchaseFlow() {
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        com.android.billingclient.api.SkuDetailsParams.Builder params = com.android.billingclient.api.SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == 0) {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    com.android.billingclient.api.BillingFlowParams flowParams = com.android.billingclient.api.BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .build();
                    billingClient.launchBillingFlow(BillingActivity.this,flowParams);
                } else {
                    Toast.makeText(getApplicationContext(),"Purchase Item not Found",Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext()," Error "+billingResult.getDebugMessage(),Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes the activities above MainActivity, and this screen finishes before the
        // new start.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        startActivity(intent);
    }

    /**
     * Shows a confirmation whose OK button returns to MainActivity. The button is tinted once the
     * dialog is shown.
     */
    private void showMessage(String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                returnToMain();
            }
        });
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int color = ColorUtils.getColor(BillingActivity.this, R.color.theme_blue);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            }
        });
        dialog.show();
        
    }

    /**
     * Only entries for productId count, and others are ignored. One failed signature check stops
     * the loop at once. In state 1, when purchase.isAcknowledged() is false, ownership is recorded later by
     * purchaseListener; otherwise it is recorded right away as restored. States 2 and 0 only show
     * a toast.
     */
    void handlePurchases(List<Purchase>  purchases) {
        for(Purchase purchase:purchases) {
            // Purchase states are 1 for purchased, 2 for pending and 0 for unspecified.
            if (productId.equals(purchase.getSku()) && purchase.getPurchaseState() == 1) {
                // Verifies the purchase's original JSON against its signature.
                if (!isPurchaseValid(purchase.getOriginalJson(), purchase.getSignature())) {
                    Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                if (!purchase.isAcknowledged()) {
                    com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseListener);
                }
                else {
                    AppPreferences.getInstance(this).setPurchased(true);
                    showMessage(getString(R.string.buying_restored));
                    progressBar.setVisibility(View.GONE);
                }
            } else if (productId.equals(purchase.getSku()) && purchase.getPurchaseState() == 2) {
                Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            } else if (productId.equals(purchase.getSku()) && purchase.getPurchaseState() == 0) {
                Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Launches the purchase flow at once when the client is ready. Otherwise it replaces the
     * client with a new connected one and launches after a successful setup, or shows an error
     * toast.
     */
    public void restorePurchases() {
        if (billingClient.isReady()){
            launchPurchaseFlow();
        } else {
            billingClient = BillingClient
                    .newBuilder(this).enablePendingPurchases()
                    .setListener(this).build();
            billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                    if (billingResult.getResponseCode() ==0) {
                        launchPurchaseFlow();
                    } else {
                        Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBillingServiceDisconnected(){
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {
        // 0 is OK, 7 is item already owned and 1 is user canceled. An already-owned item is
        // handled through the owned-purchases query, which leads to the restored message.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == 7) {
            List<Purchase> alreadyPurchases = billingClient.queryPurchases("inapp").getPurchasesList();
            if(alreadyPurchases!=null){
                handlePurchases(alreadyPurchases);
            }
        } else if (billingResult.getResponseCode() == 1) {
            Toast.makeText(getApplicationContext(),"Purchase Canceled",Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        } else {
            Toast.makeText(getApplicationContext(),"Error "+billingResult.getDebugMessage(),Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Ends the billing connection so it does not outlive the screen.
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * An IOException counts as an invalid purchase. Other exceptions are not caught here.
     */
    private boolean isPurchaseValid(String data, String signature) {
        try {
            return PurchaseVerifier.verifyPurchase(licenseKey, data, signature);
        } catch (IOException e) {
            return false;
        }
    }
}
