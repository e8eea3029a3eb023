/*
 * Shows an embedded web page in a list row. The WebView is set up once in the constructor with a
 * transparent background. On each bind it is sized to the screen width, with a height taken from
 * the page's height-to-width ratio, and a page is only loaded when the URL differs from the one
 * already loaded.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.WebViewUtils;
import com.quaronix.project.R;

public class WebViewHolder extends BaseProjectViewHolder<DataProject> {
    private WebView webView;

    public WebViewHolder(View itemView, Context context) {
        super(itemView, context);
        webView = (WebView) itemView.findViewById(R.id.webView);
        // Setup is skipped when the base class holds no context, while the transparency below is
        // still applied.
        if(this.context != null) {
            WebViewUtils.setupWebView(this.context, webView);
        }

        webView.setBackgroundColor(Color.TRANSPARENT);
        if (webView.getBackground() != null) {
            webView.getBackground().setAlpha(0);
        }
    }

    @Override
    public void bind(final DataProject project, final int position) {

        itemView.setAlpha(1);
        bindWebView(project);
    }

    private void bindWebView(final DataProject project) {
        if(project.getWebViewInfo() != null) {
            try{
                int width = CommonUtils.getScreenWidth(context);
                // The ratio arrives as a string. A width of 1080 with ratio "0.5" gives a height
                // of 540. A non-numeric ratio throws before the layout changes, and the catch
                // below only logs it.
                float ratio = Float.parseFloat(project.getWebViewInfo().getHwRatio());
                int height = (int) (width * ratio);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                webView.setLayoutParams(params);
                // The tag remembers the last loaded URL, so rebinding the same project does not
                // reload the page.
                if(webView.getTag() == null || !project.getWebViewInfo().getDisplayUrl().equals(webView.getTag())) {
                    webView.loadUrl(project.getWebViewInfo().getDisplayUrl());
                }
                webView.setTag(project.getWebViewInfo().getDisplayUrl());
            } catch (Exception e) {
                Log.i("error", "initWebViewLayout");
            }
        }
    }
}
