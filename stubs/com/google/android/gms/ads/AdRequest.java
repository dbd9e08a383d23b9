/*
 * Stand-in for the mobile ads service's ad request, which is not rebuilt here: it carries
 * nothing, as the screens set nothing on it.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
