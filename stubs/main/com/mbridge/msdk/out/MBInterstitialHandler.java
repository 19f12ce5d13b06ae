/* Stand-in for the Mintegral ad SDK, which no package registry serves: only the members this project calls. */
package com.mbridge.msdk.out;

public class MBInterstitialHandler {
}
