// Stand-in for Google's ads SDK, which can't be had here: a request for an ad, carrying nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
