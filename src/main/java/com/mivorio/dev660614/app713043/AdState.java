/*
 * Plain int codes that getAdState returns; the interstitial base class chooses when to run its
 * follow-up by them.
 */
package com.mivorio.dev660614.app713043;

/**
 * States of an interstitial ad, as InterstitialHelperBase reads them.
 */
final class AdState {
    static final int SHOWN = 1;
    static final int CLOSED = 2;
    static final int LOAD_FAILED = 3;
    static final int SHOW_FAILED = 4;
}
