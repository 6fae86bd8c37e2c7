/*
 * Shows the page whose address comes in the Link extra in a web view, with JavaScript enabled and
 * a plain WebViewClient, so that pages load inside the view.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import jalbetia.cartalk.R;

import org.apache.log4j.Logger;

public class WebviewLandingActivity extends AppCompatActivity {
    static Logger log = Logger.getLogger(WebviewLandingActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_landing);



        final  WebView browser = (WebView) findViewById(R.id.webview);
        String url = getIntent().getStringExtra("Link");

        browser.loadUrl(url);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setWebViewClient(new WebViewClient());

        // Logs the address, or null when the extra is missing.
        log.info("Url :"+url);
    }
}
