/*
 * Base class for interstitial ad helpers. Subclasses show the ad and report its state and
 * availability. This class holds a single follow-up action and runs it once: when the ad is shown
 * or closed, or right away if loading failed, the ad isn't available or showing failed. A new ad
 * request is made after each of these outcomes. It also holds static audio state that a nested
 * broadcast receiver updates.
 */
package com.mivorio.dev660614.app713043;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    abstract protected boolean showAd(Activity activity);
    abstract protected int getAdState();
    abstract protected boolean isLoaded();
    abstract protected boolean isAvailable();

    private Runnable pendingAction; // Follow-up action, run at most once

    boolean enabled = true;

    protected final void onAdShown() {
        // The follow-up runs here only if the subclass already reports SHOWN or CLOSED; otherwise
        // it waits for onAdDismissed.
        if (getAdState() == AdState.SHOWN || getAdState() == AdState.CLOSED)
            runPendingAction();
        AdLoader.requestAds();
    }

    protected final void onAdDismissed() {
        if (getAdState() == AdState.CLOSED)
            runPendingAction();
        AdLoader.requestAds();
    }

    protected void onAdActivityStart(Activity activity) {
        
    }

    /**
     * The action is cleared after it runs, so later calls from the callbacks do nothing and the
     * action runs at most once.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    final public boolean showInterstitial(Runnable followupAction) {

        // Any earlier action that never ran is replaced and will never run.
        pendingAction = followupAction;

        // If ad loading has failed
        if (getAdState() == AdState.LOAD_FAILED) {
            runPendingAction();
            AdLoader.requestAds();
        }

        // The return value reports availability only; when the ad is available, the follow-up
        // waits for onAdShown or onAdDismissed.
        boolean adDisplayed = isAvailable();

        // If ad is not ready to display or else failed
        if (!adDisplayed || getAdState() == AdState.SHOW_FAILED) {
            // If loading had failed and the ad is also unavailable, the action already ran above,
            // so this call finds it cleared and does nothing more.
            runPendingAction();
            AdLoader.requestAds();

        }

        return adDisplayed;
    }

    static boolean audioPaused;
    static AudioItem pendingAudioItem;
    static Context appContext;

    static AudioServiceReceiver audioReceiver;

    static public class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            // On a Paused playback state, and only while audioPaused is set, the receiver stores
            // the broadcast's audio item in pendingAudioItem and clears the flag.
            if (intent != null && "".equals(intent.getAction())) {
                String message = intent.getStringExtra("");
                PlaybackStates.PlaybackState ps = PlaybackStates.PlaybackState.valueOf(message);
                switch(ps){
                    case Paused:
                        if(audioPaused) {
                            pendingAudioItem = intent.getParcelableExtra("");
                            audioPaused = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }


}
