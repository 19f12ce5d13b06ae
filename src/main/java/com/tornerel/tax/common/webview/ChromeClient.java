/*
 * Keeps every WebChromeClient default and overrides no callback.
 */
package com.tornerel.tax.common.webview;

import android.webkit.WebChromeClient;

public class ChromeClient extends WebChromeClient {
}
