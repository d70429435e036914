// Stand-in for the ad SDK's AdRequest, which no registry here serves: a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
}
