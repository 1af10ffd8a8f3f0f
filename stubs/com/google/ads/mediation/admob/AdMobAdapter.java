// Stand-in for the AdMob ad service, which is not served here: it only names the network.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
