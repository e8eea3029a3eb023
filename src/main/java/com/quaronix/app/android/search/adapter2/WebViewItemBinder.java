/*
 * Binds a WebViewInfo into a WebView row. The view is sized to the full screen width, and its
 * height is that width multiplied by hwRatio. displayUrl is loaded only when it differs from the
 * URL kept in the view's tag, so rebinding the same item does not reload the page. Any exception
 * during binding is logged and ends the bind.
 */
package com.quaronix.app.android.search.adapter2;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.fragment.ProjectResultsFragment;
import com.quaronix.base.android.model.WebViewInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.WebViewUtils;
import com.quaronix.commonlib.multitype.ItemViewBinder;

public class WebViewItemBinder extends ItemViewBinder<WebViewInfo, WebViewItemBinder.WebViewHolder> {

    /**
     * Supplies the Activity used for the screen width and the WebView setup.
     */
    private ProjectResultsFragment fragment;

    public WebViewItemBinder(ProjectResultsFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    protected WebViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new WebViewHolder( inflater.inflate(R.layout.search_result_webview_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull WebViewHolder holder, @NonNull WebViewInfo webViewInfo) {
        if (webViewInfo == null) {
            return;
        }

        //以下为webview设置
        try {
            //宽高比，webview宽度充满屏幕，高度根据 宽高比设定
            int width = CommonUtils.getScreenWidth(fragment.getActivity());
            String widthHeightRatio = webViewInfo.getHwRatio();
            float ratioFloat = Float.parseFloat(widthHeightRatio);
            // Example: a width of 1080 and a ratio of "0.5" give a height of 540; a null or
            // non-numeric ratio throws, and the catch below skips the rest of the setup.
            int height = (int) (width * ratioFloat);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

            // Setup runs on every bind, before the layout and the load.
            WebViewUtils.setupWebView(fragment.getActivity(), holder.webView);
            holder.webView.setLayoutParams(params);
            // The tag holds the last loaded URL and is null on a fresh holder; a null displayUrl
            // throws here and is caught below.
            if (holder.webView.getTag() == null
                    || !webViewInfo.getDisplayUrl().equals(holder.webView.getTag())) {
                holder.webView.loadUrl(webViewInfo.getDisplayUrl());
            }
            // Records the URL after loading, so the next bind with the same URL skips loadUrl.
            holder.webView.setTag(webViewInfo.getDisplayUrl());
        } catch (Exception ev) {
            // A single catch covers every step, so a failure partway through leaves the view with
            // whatever earlier steps already applied.
            Log.i("error", "initWebViewLayout");
        }
    }

    static class WebViewHolder extends RecyclerView.ViewHolder {
        private WebView webView;
        public WebViewHolder(View itemView) {
            super(itemView);
            webView = (WebView) itemView.findViewById(R.id.webView);
            webView.setBackgroundColor(Color.TRANSPARENT); //网页背景透明
        }
    }
}
