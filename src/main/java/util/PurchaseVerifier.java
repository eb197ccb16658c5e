/*
 * Verifies a SHA1withRSA signature over the UTF-8 bytes of purchase data against a Base64 X.509
 * public key. Problems with the key surface as IOException. Every other failure, bad Base64 in the
 * signature included, ends as false.
 */
package util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed with the private key of the given public RSA key.
 */
public class PurchaseVerifier {
    /**
     * False when the data, the key or the signature is missing, or the signature does not match.
     * A key that can't be read throws IOException.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key;
        try {
            byte[] encodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            // X509EncodedKeySpec expects the DER SubjectPublicKeyInfo form, so the decoded key
            // bytes must be in that form.
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            // Bad Base64 and unusable key bytes both become IOException, which lets a caller tell
            // a broken key from a signature that does not match.
            throw new IOException("Invalid key: " + e.getMessage(), e);
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes with a charset name can throw UnsupportedEncodingException, an IOException,
            // which the throws clause passes on.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }
}
