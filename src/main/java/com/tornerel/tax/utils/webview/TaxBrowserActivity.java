/*
 * Builds its whole screen in onCreate: a WebView made in code, given the chrome client, and loaded
 * with the URL from the starting intent.
 */
package com.tornerel.tax.utils.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.tornerel.tax.StringCipher.Decryptor;
import com.tornerel.tax.common.LinkUtils;

/** In-app browser: one WebView showing the URL that LinkUtils.openInBrowserActivity hands over. */
public class TaxBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        LinkUtils.setChromeClient(webView);
        setContentView(webView);
        // The extra's key comes from Decryptor and must equal the key that LinkUtils writes the
        // URL under.
        webView.loadUrl(getIntent().getStringExtra(Decryptor.decrypt(new byte[]{}, new byte[]{-123, -19})));
    }
}
