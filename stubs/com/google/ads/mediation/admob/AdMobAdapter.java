package com.google.ads.mediation.admob;

/**
 * Stand-in for AdMob's adapter class, which only names the extras of a request.
 */
public class AdMobAdapter {
}
