// Stand-in for Google's AdRequest (Google Mobile Ads): the ad service is not rebuilt here.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
