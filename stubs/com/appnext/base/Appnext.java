// Stand-in for the Appnext SDK (com.appnext): no ad ever loads; a load reports an error to its callback.
package com.appnext.base;

import android.content.Context;

public final class Appnext {
    public static void init(Context context) {
    }
}
