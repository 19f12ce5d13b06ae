package com.startapp.startappsdk;

/**
 * A class holding resource fields
 */
public final class R {
	private R() { }

	/**
	 * A class holding layout fields
	 */
	public static final class layout {
		/**
		 * The layout field for WebView layout file
		 */
		public static final int com_startapp_sdk_webview;

		static {
			com_startapp_sdk_webview = 2131558742;
		}

		private layout() { }
	}
}
