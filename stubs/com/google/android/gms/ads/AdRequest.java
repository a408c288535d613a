/*
 * Stand-in for the ad service's AdRequest and its Builder; the ad service is not rebuilt here.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
