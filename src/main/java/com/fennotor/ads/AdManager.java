/*
 * Wraps Google Mobile Ads interstitial and rewarded ads in static state tied to one activity.
 * initAds must run first to store that activity, and createInterstitial must run before any
 * interstitial load or show. The first rewarded ad must come from reloadRewardedAd or
 * createRewardedAd, since rewardedLoadPending starts true and hasRewardedVideo won't start a load
 * while it is set. The load and show callbacks update rewardedReady and rewardedLoadPending, which
 * hasRewardedVideo reads so that loads don't overlap. It also opens store pages and URLs,
 * swallowing ActivityNotFoundException when no app can handle them.
 */
package com.fennotor.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdManager {

    public static Context context;
    public static Activity activity;
    private static InterstitialAd interstitialAd;
    /**
     * True from a successful load until the ad opens; hasRewardedVideo returns it.
     */
    private static boolean rewardedReady;
    private static RewardedAd rewardedAd;
    /**
     * True while a rewarded load is in flight; it starts true, so early hasRewardedVideo calls
     * only log until a load finishes and clears it.
     */
    private static boolean rewardedLoadPending = true;

    private static SyncListener videoListener;
    /**
     * Set by onUserEarnedReward and reset before each show; read on close to choose which listener
     * method runs.
     */
    private static boolean rewardEarned;

    public static void setVideoListener(SyncListener videoListener) {
        AdManager.videoListener = videoListener;
    }

    /**
     * ctx must be an Activity, since it is cast and kept as both context and activity; the
     * initialization callback is empty and nothing here waits for it.
     */
    public static void initAds(Context ctx) {
        context = ctx;
        activity = (Activity) ctx;
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }


    public static boolean[] shownFlags = new boolean[4];


    /**
     * Creates a new, unloaded interstitial on each call; loadInterstitial and showInterstitial
     * dereference it without a null check, so this must run first.
     */
    public static void createInterstitial() {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_UNIT_ID");
    }

    /**
     * Does nothing if an ad is already loaded; otherwise replaces the listener, which only logs,
     * and requests a new ad. sIndex is ignored.
     */
    public static void loadInterstitial(int sIndex) {
        if (interstitialAd.isLoaded()) {

        } else {
            DebugLog.log("----Loadinters", "\u52a0\u8f7d\u63d2\u5c4f");
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    DebugLog.log("----Loadinters", "\u52a0\u8f7d\u63d2\u5c4f\u6210\u529f");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    DebugLog.log("----Loadinters", "\u52a0\u8f7d\u63d2\u5c4f\u5931\u8d25" + errorCode);

                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when when the interstitial ad is closed.

                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user has clicked on an ad.
                }

            });
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }

    }

    /**
     * If nothing is loaded, starts a load instead so a later call can show it; neither case
     * reports back to the caller.
     */
    public static void showInterstitial(int sIndex) {
        // Show the ad if it's ready. Otherwise, reload the ad.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitial(0);
            DebugLog.log("TAG", "The interstitial wasn't loaded yet.");
        }


    }

    /**
     * Unlike load and show, checks for null, so it returns false before createInterstitial has
     * run.
     */
    public static boolean hasInterstitial(int sIndex) {
        return interstitialAd != null && interstitialAd.isLoaded();
    }


    public static void reloadRewardedAd() {
        rewardedAd = createRewardedAd();
    }

    /**
     * Each call builds a new RewardedAd and starts its load, returning before the load finishes;
     * both outcomes clear rewardedLoadPending, so after a failure hasRewardedVideo can start
     * another try.
     */
    public static RewardedAd createRewardedAd() {
        DebugLog.log("-----", "createAndLoadRewardedAd");
        RewardedAd rewardedAd = new RewardedAd(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_UNIT_ID");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                DebugLog.log("----RewardedAd", "\u89c6\u9891\u52a0\u8f7d\u6210\u529f");
                AdManager.rewardedReady = true;
                AdManager.rewardedLoadPending = false;
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                DebugLog.log("----RewardedAd", "onRewardedAdFailedToLoad:" + errorCode);
                AdManager.rewardedReady = false;
                AdManager.rewardedLoadPending = false;
            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd(adRequest, adLoadCallback);
        return rewardedAd;
    }

    /**
     * Returns the ready flag at once, so a call with nothing loaded returns false. When no ad is
     * ready and no load is in flight, it marks a load pending and posts createRewardedAd to the UI
     * thread rather than building the ad on the caller's thread. Callers poll until it turns true.
     */
    public static Boolean hasRewardedVideo() {
        if (!rewardedReady) {
            // Start a new load only if none is in progress
            if (!rewardedLoadPending) {
                DebugLog.log("----HasRewardVideo", "\u6ca1\u6709\u5e7f\u544a\u8fdb\u884c\u52a0\u8f7d");
                // Set before posting, so a second call made before the post runs doesn't queue
                // another load.
                rewardedLoadPending = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rewardedAd = createRewardedAd();
                    }
                });
            } else {
                DebugLog.log("----HasRewardVideo", "\u6b63\u5728\u8fdb\u884c\u52a0\u8f7d");
            }
        }
        return rewardedReady;

    }

    /**
     * Shows only a loaded ad; otherwise it starts a fresh load on the UI thread and calls no
     * listener method, so the caller hears nothing for this attempt.
     */
    public static void showRewardedVideo(int sIndex) {
        if (rewardedAd.isLoaded()) {
            rewardEarned = false;
            rewardedAd.show(activity, new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                    DebugLog.log("=====\u5e7f\u544a\u6253\u5f00", "onRewardedAdOpened: ");
                    // Cleared on open so hasRewardedVideo won't report an ad that is already
                    // showing.
                    AdManager.rewardedReady = false;
                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    DebugLog.log("=====\u5e7f\u544a\u5173\u95ed", "onRewardedAdClosed: ");
                    // videoListener is called here without a null check, so it must be set before
                    // showing; FennoTorSdk.showVideo sets it right before each show.
                    if (rewardEarned) {
                        videoListener.onError("video");
                    } else {
                        videoListener.onSuccess("video");
                    }
                    // Marks a load pending and requests the next ad as soon as this one closes.
                    AdManager.rewardedLoadPending = true;
                    AdManager.rewardedReady = false;
                    rewardedAd = createRewardedAd();
                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem reward) {
                    // User earned reward.
                    rewardEarned = true;
                    DebugLog.log("=====\u53d1\u653e\u5956\u52b1", "onUserEarnedReward: ");
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // Ad failed to display.
                    DebugLog.log("=====\u64ad\u653e\u5931\u8d25", "onRewardedAdFailedToShow: " + errorCode);
                    // Nothing was watched: report no reward and load the next ad, as on close
                    onRewardedAdClosed();
                }
            });
        } else {
            rewardedLoadPending = true;
            rewardedReady = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardedAd = createRewardedAd();
                }
            });
        }
    }


    public static void toggleExitView() {
        ExitDialog.toggleVisibility();
    }

    /**
     * Opens this app's page through the market: scheme; if no store app handles it, the exception
     * is swallowed and nothing happens.
     */
    public static void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        DebugLog.log("---toRating", "aaaaaaaaaaaaaa = " + uri);
        if (uri != null) {
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(rateAppIntent);
            } catch (ActivityNotFoundException ex) {

            }
        }
    }

    /**
     * Opens a fixed store listing with a referrer parameter in whatever app handles the web link.
     */
    public static void openOtherGame() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.othergame&referrer=utm_source%3Dothergame");
        DebugLog.log("---newGame", "to farm3 = " + uri);
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {

            }
        }
    }

    /**
     * A null or empty url is ignored. context is the same Activity that initAds stored in
     * activity, so the start needs no new-task flag.
     */
    public static void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {

            }
        }
    }
}
