// Stand-in for the Audience Network SDK (com.facebook.ads): no ad ever loads; a load reports an error to its listener.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
