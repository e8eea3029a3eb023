// Stand-in for youth Banner 1.x (com.youth.banner:banner 1.4.x, not served; 2.x dropped loader.ImageLoader): com.youth.banner.listener.OnBannerListener (the method name is the library's own, capital O).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
