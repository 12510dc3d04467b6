// Stand-in for the legacy AdMob SDK's com.google.ads.AdRequest: a default ad request (no targeting).
package com.google.ads;

public class AdRequest {
}
