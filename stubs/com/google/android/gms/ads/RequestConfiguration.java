// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads): no ad ever loads; a load reports an error to its listener.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            // The ids are dropped, unlike the real builder, which keeps them in the configuration.
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
