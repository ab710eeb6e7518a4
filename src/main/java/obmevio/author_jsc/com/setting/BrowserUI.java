/*
 * Activity that shows a single web page. launch stores the address under the "url" extra,
 * initViews sets up the header and the WebView, and loadData opens the address from that extra, so
 * it needs webView to be assigned first.
 */
package obmevio.author_jsc.com.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.core.ui.BaseActivity;

/**
 * 网页浏览界面，显示传入的地址（如隐私政策）
 */
public class BrowserUI extends BaseActivity {
    private WebView webView;

    /**
     * The "url" key written here must match the one loadData reads.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, BrowserUI.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_browser);
    }

    @Override
    protected void initViews() {
        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        webView = (WebView) findViewById(R.id.browser_webview);
        // Links open in this view, and the header shows the page's title once it has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page in this view finishes, including links followed inside it,
                // so the title tracks the page on screen.
                getHeader().getTitleView().setText(view.getTitle());
            }
        });
    }

    @Override
    protected void loadData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
