/* Stand-in for Google Play Billing, which can't be had here: only the members the app calls. */
package com.android.billingclient.api;

public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The SkuDetails are dropped in this stub, while the real builder keeps them to say what
         * is bought.
         */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
