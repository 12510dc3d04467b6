// Stand-in for the legacy AdMob SDK's com.google.ads.AdSize (pre-Play-services, not served): the
// banner size the code asks for.
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
