/*
 * Robolectric tests run BillingActivity against the billing stub and check which toast each
 * owned-purchase state leads to. They also call PurchaseVerifier's RSA check directly with a key
 * pair made in the test. The stub keeps its owned purchases in a static list that every test
 * shares, so the list is emptied after each test.
 */
package dordelin.alldict.com.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import dordelin.alldict.com.base.ui.activity.BillingActivity;
import dordelin.alldict.ruen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import util.AppPreferences;
import util.PurchaseVerifier;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {
    @After
    public void ownNothing() {
        // The owned purchases live in a static field of the stub, so without this reset a purchase
        // set by one test would still be answered in the next.
        BillingClient.setOwnedPurchases(List.of());
    }

    /** Opens the screen and answers the toast it ended with; the progress must be hidden and the app unpaid. */
    private static String open() {
        // setup() takes the screen through create, start and resume, and the stub connects and
        // answers on the calling thread, so the purchase check has finished before the asserts
        // below.
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertFalse(AppPreferences.getInstance(activity).isPurchased());
        // Only the latest toast is answered, so a screen that shows several toasts is judged by
        // its last one.
        return ShadowToast.getTextOfLatestToast();
    }

    private static Purchase purchase(int state) throws Exception {
        // The state number goes into purchaseState as written, and the stub Purchase returns that
        // number unchanged.
        return new Purchase("{\"productId\":\"dordelin.alldict.ruen.buy\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token\"}", "c2lnbmF0dXJl");
    }

    @Test
    public void withNoPurchaseTheFlowIsLaunchedAndCancelled() {
        // With no owned purchase the screen launches the purchase flow, which the stub always
        // answers as cancelled by the user.
        assertEquals("Purchase Canceled", open());
    }

    @Test
    public void anOwnedPurchaseIsCheckedAndAPendingOrUnknownOneOnlyReported() throws Exception {
        // Each open() builds a new screen that reads the list set just before it: state 1 is
        // checked and rejected, 2 is reported as pending, and 0 falls through to unknown.
        BillingClient.setOwnedPurchases(List.of(purchase(1)));
        assertEquals("Error : Invalid Purchase", open());
        BillingClient.setOwnedPurchases(List.of(purchase(2)));
        assertEquals("Purchase is Pending. Please complete Transaction", open());
        BillingClient.setOwnedPurchases(List.of(purchase(0)));
        assertEquals("Purchase Status Unknown", open());
    }

    @Test
    public void onlyASignatureOfTheKeysOwnerOverTheSameDataPasses() throws Exception {
        // A new RSA pair is made on each run, so the signature below can only match this run's
        // public key.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String data = "{\"productId\":\"dordelin.alldict.ruen.buy\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());

        assertTrue(PurchaseVerifier.verifyPurchase(key, data, signature));
        // Replacing 'b' changes "buy" to "cuy", a one-character change that must be enough to make
        // the check false.
        assertFalse(PurchaseVerifier.verifyPurchase(key, data.replace('b', 'c'), signature));
        // An empty signature gives false rather than an exception.
        assertFalse(PurchaseVerifier.verifyPurchase(key, data, ""));
        // A key string that does not decode to a public key makes verifyPurchase throw IOException
        // instead of answering false.
        assertThrows(IOException.class, () -> PurchaseVerifier.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", data, signature));
    }
}
