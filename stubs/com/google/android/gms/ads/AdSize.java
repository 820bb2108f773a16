// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner size that no
// ad fills.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize FULL_BANNER = new AdSize();

	private AdSize() {
	}
}
