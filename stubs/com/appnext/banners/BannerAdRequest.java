// Stand-in for the Appnext SDK (com.appnext): no ad ever loads; a load reports an error to its callback.
package com.appnext.banners;

public class BannerAdRequest {
}
