package dordelin.alldict.com.base.ui.activity;

import a2.d_2;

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
import com.android.billingclient.api.a_2;

import util.AppPreferences;
import util.ColorUtils;
import util.PurchaseVerifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sells one in-app product, productId, and records ownership in AppPreferences. On connect it
 * handles existing purchases, or starts a new purchase when none are found.
 */
public class BillingActivity extends androidx.appcompat.app.c_2 implements d_2 {

    private final String licenseKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private final String productId = "dordelin.alldict.ruen.buy";
    private ProgressBar progressBar;
    private a_2 billingClient;
    /**
     * Only a zero response code marks the app as purchased. Any other code leaves the progress bar
     * visible.
     */
    a2.b_2 purchaseListener = new a2.b_2() {
        @Override
        public void a(com.android.billingclient.api.d_2 billingResult) {
            if (billingResult.b() == 0) {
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
        U(toolbar);
        toolbar.setLogo(R.drawable.ic_remove_ads_36dp);

        if (M() != null) {
            M().r(true);
        }

        progressBar = findViewById(R.id.progressBar);

        connectBillingClient();
    }

    private void connectBillingClient() {
        billingClient = a_2
                .e(this).b()
                .c(this).a();
        billingClient.h(new a2.c_2() {
            @Override
            public void a(com.android.billingclient.api.d_2 billingResult) {
                // A null or empty purchase list goes on to restorePurchases, which launches a new
                // purchase.
                if (billingResult.b() ==0) {
                    List<Purchase> queryPurchases = billingClient.f("inapp").a();
                    if (queryPurchases != null && queryPurchases.size() > 0) {
                        handlePurchases(queryPurchases);
                    } else {
                        restorePurchases();
                    }
                }
            }


            @Override
            public void b() {
            }
        });
    }

    /**
     * Requests details for productId only and launches the flow with the first result. Every
     * failure path hides the progress bar.
     */
    private void launchPurchaseFlow() {
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        com.android.billingclient.api.e_2.a_2 params = com.android.billingclient.api.e_2.c();
        params.b(skuList).c("inapp");
        billingClient.g(params.a(), (billingResult, skuDetailsList) -> {
            if (billingResult.b() == 0) {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    com.android.billingclient.api.c_2 flowParams = com.android.billingclient.api.c_2.e()
                            .b(skuDetailsList.get(0))
                            .a();
                    billingClient.d(BillingActivity.this,flowParams);
                } else {
                    Toast.makeText(getApplicationContext(),"Purchase Item not Found",Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext()," Error "+billingResult.a(),Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clear-top with new-task lands on an existing MainActivity when one is in the stack.
     */
    private void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        startActivity(intent);
    }

    private void showMessage(String message) {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this);
        builder.s(message);
        builder.n(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                returnToMain();
            }
        });
        final androidx.appcompat.app.b_2 dialog = builder.a();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int color = ColorUtils.getColor(BillingActivity.this, R.color.theme_blue);
                dialog.e(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            }
        });
        dialog.show();
        
    }

    /**
     * Only entries for productId count, and others are ignored. One failed signature check stops
     * the loop at once. In state 1, when purchase.f() is false, ownership is recorded later by
     * purchaseListener; otherwise it is recorded right away as restored. States 2 and 0 only show
     * a toast.
     */
    void handlePurchases(List<Purchase>  purchases) {
        for(Purchase purchase:purchases) {
            if (productId.equals(purchase.e()) && purchase.b() == 1) {
                if (!isPurchaseValid(purchase.a(), purchase.d())) {
                    Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                if (!purchase.f()) {
                    a2.a_2 acknowledgePurchaseParams = a2.a_2.b()
                            .b(purchase.c()).a();
                    billingClient.a (acknowledgePurchaseParams, purchaseListener);
                }
                else {
                    AppPreferences.getInstance(this).setPurchased(true);
                    showMessage(getString(R.string.buying_restored));
                    progressBar.setVisibility(View.GONE);
                }
            } else if (productId.equals(purchase.e()) && purchase.b() == 2) {
                Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            } else if (productId.equals(purchase.e()) && purchase.b() == 0) {
                Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Despite the name, this launches a new purchase flow. If the client is not ready, it builds a
     * new client and launches once that client connects.
     */
    public void restorePurchases() {
        if (billingClient.c()){
            launchPurchaseFlow();
        } else {
            billingClient = a_2
                    .e(this).b()
                    .c(this).a();
            billingClient.h(new a2.c_2() {
                @Override
                public void a(com.android.billingclient.api.d_2 billingResult) {
                    if (billingResult.b() ==0) {
                        launchPurchaseFlow();
                    } else {
                        Toast.makeText(getApplicationContext(), "Error " + billingResult.a(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void b(){
                }
            });
        }
    }

    @Override
    public void g(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases) {
        if (billingResult.b() == 0 && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.b() == 7) {
            List<Purchase> alreadyPurchases = billingClient.f("inapp").a();
            if(alreadyPurchases!=null){
                handlePurchases(alreadyPurchases);
            }
        } else if (billingResult.b() == 1) {
            Toast.makeText(getApplicationContext(),"Purchase Canceled",Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        } else {
            Toast.makeText(getApplicationContext(),"Error "+billingResult.a(),Toast.LENGTH_SHORT).show();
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
        super.onDestroy();
        if (billingClient != null) {
            billingClient.b();
        }
    }

    /**
     * An IOException during verification counts as invalid, so handlePurchases stops and hides the
     * progress bar.
     */
    private boolean isPurchaseValid(String data, String signature) {
        try {
            return PurchaseVerifier.verifyPurchase(licenseKey, data, signature);
        } catch (IOException e) {
            return false;
        }
    }
}
