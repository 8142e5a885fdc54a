/*
 * Bridges the Cocos2d-x game and Android services through static entry points for interstitial and
 * rewarded ads, the exit dialog, Play billing, Firebase and Umeng analytics, store and web links,
 * Facebook sharing, a network date lookup and save-data sync. Requests that touch views or ad SDKs
 * are posted to the activity's UI thread with runOnUiThread. Results go back to the game through
 * the native *CallBack methods, which the run*Callback helpers queue on the GL thread. Most entry
 * points read the activity through _instance, and FirebaselogEvent uses mFirebaseAnalytics; only
 * the constructor sets these, so it must run before those calls.
 */
package com.fennotor;

import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fennotor.ads.AdManager;
import com.fennotor.ads.ExitDialog;
import com.fennotor.ads.RemoteConfigManager;
import com.fennotor.ads.SyncListener;
import com.fennotor.ads.UserDataSync;
import com.fennotor.cache.SessionCache;
import com.fennotor.model.StringPair;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import org.Syvovel.Facebook.FacebookShare;
import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FennoTorSdk {
    public AppActivity mActivity;
    /**
     * Set by the constructor and read by the static methods; constructing again repoints all of
     * them at the newer activity.
     */
    public static FennoTorSdk _instance;
    private static FirebaseAnalytics mFirebaseAnalytics;



    /**
     * Must be created before any static call that reads _instance or mFirebaseAnalytics; it
     * registers itself as the shared instance and gets the Firebase Analytics instance for this
     * activity.
     */
    public FennoTorSdk(AppActivity mActivity) {
        this.mActivity = mActivity;
        _instance = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mActivity);
    }


    public static void showBanner(final int sIndex) {
        Log.e("----------showBanner", "" + sIndex);
        _instance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }


    public static void hideBanner(final int sIndex) {
    }

    /**
     * Posts the show to the UI thread; if no interstitial is loaded, AdManager starts a load
     * instead, and nothing is reported back to the game either way.
     */
    public static void showInters(final int sIndex) {
        _instance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.showInterstitial(sIndex);
            }
        });

    }

    public static void loadInters(final int sIndex) {
        _instance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.loadInterstitial(sIndex);
            }
        });

    }

    /**
     * Runs on the caller's thread and only reads the loaded state; sIndex is passed through and
     * AdManager ignores it.
     */
    public static boolean hasInters(int sIndex) {
        return AdManager.hasInterstitial(sIndex);
    }

    /**
     * Holds the slot mapped by showNative or the raw index stored by hideNative; the posted code
     * never reads it directly.
     */
    private static int sIndex;

    /**
     * Maps the game's index to a slot: below 2 gives 12, 2 gives 11, 3 and 4 give 13, 5 gives 10,
     * 6 stays 6, and above 6 returns at once. Only slot 10 does anything, so showNative(5) sets 10
     * and posts toggleExitView, while showNative(3) sets 13 and posts a Runnable that does
     * nothing.
     */
    public static void showNative(int index) {
        if (index < 2) {//10
            sIndex = 12;
        } else if (index < 3) {//11
            sIndex = 11;
        } else if (index < 5) {//13
            sIndex = 13;
        } else if (index < 6) {
            sIndex = 10;
        } else if (index == 6) {
            sIndex = index;
        } else {
            return;
        }
        // Copied to a final local so the posted Runnable uses this call's slot even if another
        // call rewrites sIndex before it runs.
        final int nativeIndex = sIndex;
        _instance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeIndex == 10) {
                    AdManager.toggleExitView();
                }

            }
        });

    }


    /**
     * Stores the raw index without mapping, and for index 5 only flips the exit dialog's
     * visibility on the UI thread, the same toggle that showNative(5) reaches.
     */
    public static void hideNative(final int index) {
        sIndex = index;
        _instance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index == 5) {
                    ExitDialog.toggleVisibility();
                }
            }
        });
    }

    public static boolean hasNative(int index) {
        return false;
    }

    /**
     * Ignores sIndex; AdManager.hasRewardedVideo may start a new rewarded load as a side effect,
     * so a false answer can turn true on a later poll.
     */
    public static boolean hasVideo(int sIndex) {
        return AdManager.hasRewardedVideo();
    }

    /**
     * Installs a fresh listener before each show, and AdManager keeps only one, so a later
     * showVideo replaces it. onSuccess reaches the game as VideoCallBack state 0 and onError as
     * state 1, both with index 1 whatever sIndex was.
     */
    public static void showVideo(final int sIndex) {
        Log.e("------showVideo", "index:" + sIndex);
        _instance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.setVideoListener(new SyncListener() {
                    @Override
                    public void onSuccess(String adapterName) {
                        runVideoCallback(0, 1);

                    }

                    @Override
                    public void onError(String adapterName) {
                        runVideoCallback(1, 1);
                    }
                });
                AdManager.showRewardedVideo(sIndex);
            }
        });
    }


    /**
     * Implemented in the game's native library; each is called only from the matching run*Callback
     * helper, which queues it on the GL thread.
     */
    public static native void HasCallBack(int hasType, int index);

    public static native void AdCallBack(int state, int index);

    public static native void VideoCallBack(int state, int index);

    public static native void BuyCallBack(int state, int index);

    public static native void GetDateCallBack(long date);

    public static native void GetUserPurchasesCallBack(int size);


    /**
     * On the UI thread, registers a purchase listener, then launches the Play purchase for the
     * product at position index in SessionCache.pairs. Success sends BuyCallBack state 1 and
     * records a Umeng pay event with fixed amounts; a failure sends state 0; onPurchaseError only
     * logs, so the game gets no callback in that case.
     */
    public static void buyGoods(final int index) throws RemoteException, IntentSender.SendIntentException {
        Log.e("------buyGoods", "buyGoods:" + index);
        _instance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                com.android.vending.billing.BillingManager.getInstance().setPurchaseListener(new com.android.vending.billing.BillingManager.PurchaseListener() {
                    @Override
                    public void onPurchaseSuccess(List<Purchase> purchases) {
                        Log.i("_log", "buyGoods" + " : " + "success" + purchases.size());
                        runBuyCallback(1, index);
                        UMGameAgent.pay(1.0, 30.0, 1);
                    }


                    @Override
                    public void onPurchaseFail(int responseCode) {
                        Log.i("_log", "buyGoods : onPurchaseFail");
                        runBuyCallback(0, index);
                    }

                    @Override
                    public void onPurchaseError() {
                        Log.i("_log", "buyGoods : onPurchaseError");
                    }
                });

                // The pair's key is the product id given to launchPurchase and its value the
                // product type; 'inapp' and 'subs' lead to the same call, and any other value
                // launches nothing.
                StringPair pair = SessionCache.pairs.get(index);
                if (pair.getValue() == "inapp") {
                    com.android.vending.billing.BillingManager.getInstance().launchPurchase(_instance.mActivity, pair.getKey());
                }

                if (pair.getValue() == "subs") {
                    com.android.vending.billing.BillingManager.getInstance().launchPurchase(_instance.mActivity, pair.getKey());
                }
            }
        });


    }


    /**
     * Builds a Bundle whose keys depend on the standard Firebase event name, filling parameters
     * from arg1 to arg3 by position: POST_SCORE puts arg1 as LEVEL, arg2 as CHARACTER and arg3 as
     * SCORE, while LEVEL_UP uses arg1 as CHARACTER and arg2 as LEVEL. All values are stored as
     * strings. Unlisted events are logged with an empty bundle, unused args are dropped, and a
     * null EventName throws from the string switch.
     */
    public static void FirebaselogEvent(String EventName, String arg1, String arg2, String arg3) {
        Bundle params = new Bundle();
        switch (EventName) {
            case FirebaseAnalytics.Event.TUTORIAL_BEGIN:
            case FirebaseAnalytics.Event.TUTORIAL_COMPLETE:
                params.putString(FirebaseAnalytics.Param.LEVEL, arg1);
                break;
            case FirebaseAnalytics.Event.POST_SCORE:
                params.putString(FirebaseAnalytics.Param.LEVEL, arg1);
                params.putString(FirebaseAnalytics.Param.CHARACTER, arg2);
                params.putString(FirebaseAnalytics.Param.SCORE, arg3);
                break;
            case FirebaseAnalytics.Event.LEVEL_UP:
                params.putString(FirebaseAnalytics.Param.CHARACTER, arg1);
                params.putString(FirebaseAnalytics.Param.LEVEL, arg2);
                break;
            case FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT:
                params.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, arg1);
                break;
            case FirebaseAnalytics.Event.SELECT_CONTENT:
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, arg1);
                params.putString(FirebaseAnalytics.Param.ITEM_ID, arg2);
                break;
            case FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY:
                params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, arg1);
                params.putString(FirebaseAnalytics.Param.VALUE, arg2);
                break;
            case FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY:
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, arg1);
                params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, arg2);
                params.putString(FirebaseAnalytics.Param.VALUE, arg3);
                break;
            default:
        }
        mFirebaseAnalytics.logEvent(EventName, params);
    }

    public static void UMStartLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public static void UMFinishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    public static void UMFailLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    /**
     * 'bonus' is tested on its own, then at most one branch of the chain runs, mixing EventName
     * and Tag tests in a fixed order: EventName 'use', Tag 'rate', EventName 'LEVEL', then Tag
     * 'newgame', 'gotoPrivacyClause' and 'like'. So ('bonus', 'rate') both logs a Umeng event and
     * opens the rating page, and ('LEVEL', 'rate') opens rating without setting the level.
     */
    public static void UMUserAgent(String EventName, String Tag) {
        if (EventName.equals("bonus")) {
            MobclickAgent.onEvent(_instance.mActivity, Tag);
        }
        if (EventName.equals("use")) {
            UMGameAgent.use(Tag, 1, 1.0);

        } else if (Tag.equals("rate")) {
            AdManager.rateApp();
        } else if (EventName.equals("LEVEL")) {
            // Tag must be a decimal integer here; anything else throws NumberFormatException to
            // the caller.
            UMGameAgent.setPlayerLevel(Integer.parseInt(Tag));
        } else if (Tag.equals("newgame")) {
            AdManager.openOtherGame();
        } else if (Tag.equals("gotoPrivacyClause")) {
            // Both links open through AdManager.openUrl, which does nothing when no app can handle
            // the link.
            AdManager.openUrl("http://www.gamestudio.example/private.htm");
        } else if (Tag.equals("like")) {
            AdManager.openUrl("https://www.facebook.com/Sample-Game-Page-000000000000000/");
        }


    }

    public static void FacebookShare() {
        FacebookShare.ImageShare(_instance.mActivity);
    }

    public static boolean isFacebookShare() {
        return checkFacebookExist(_instance.mActivity);
    }


    /**
     * Looks for the Facebook app package; isFacebookShare returns this result for the shared
     * activity.
     */
    public static boolean checkFacebookExist(Context ctx) {
        return checkApkExist(ctx, "com.facebook.katana");
    }

    /**
     * Returns true when the package manager knows the package; GET_UNINSTALLED_PACKAGES also
     * matches packages that were removed but kept their data. A null or empty name returns false
     * without a lookup, and NameNotFoundException means not installed.
     */
    public static boolean checkApkExist(Context ctx, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            ctx.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }


    /**
     * queueEvent runs the native call on the GL thread where the game's native code runs; this
     * helper and the others except runGetDateCallBack expect the GL view to exist already.
     */
    public static void runHasCallback(final int state, final int index) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                FennoTorSdk.HasCallBack(state, index);
            }
        });
    }

    public static void runAdCallback(final int state, final int index) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                FennoTorSdk.AdCallBack(state, index);
            }
        });
    }

    public static void runVideoCallback(final int state, final int index) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                FennoTorSdk.VideoCallBack(state, index);
            }
        });
    }

    public static void runBuyCallback(final int state, final int index) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                FennoTorSdk.BuyCallBack(state, index);
            }
        });
    }

    /**
     * Unlike the other helpers, returns without sending anything while the GL view doesn't exist,
     * so the date is dropped and the game must ask again.
     */
    public static void runGetDateCallBack(final long today) {
        if (Cocos2dxGLSurfaceView.getInstance() == null) {
            return;
        }
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                FennoTorSdk.GetDateCallBack(today);
            }
        });
    }

    public static void runGetUserPurchasesCallBack(final int purchasesSize) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                FennoTorSdk.GetUserPurchasesCallBack(purchasesSize);
            }
        });
    }

    /**
     * getPurchaseCount runs on a new background thread, off the caller's thread; a count of 0 or
     * less reaches the game as -200.
     */
    public static void getUserPurchases() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int purchaseCount = com.android.vending.billing.BillingManager.getInstance().getPurchaseCount();
                if (purchaseCount > 0) {
                    runGetUserPurchasesCallBack(purchaseCount);
                } else {
                    runGetUserPurchasesCallBack(-200);
                }
            }
        }).start();
    }


    /**
     * Cached server date as year * 1000 + day of year, or -200 while none is known; for day 45 of
     * year Y it holds Y * 1000 + 45, so the last three digits are the day (1 to 366).
     */
    private static long time = -200;

    /**
     * The first call only starts the fetch and sends nothing; a later call, once time is set,
     * sends the cached value through GetDateCallBack. So the game must call again to get the date,
     * and after a success each call returns the same cached day without a new request.
     */
    public static void getDate() {
        if (time == -200) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        URL url = new URL("https://www.google.com");//取得资源对象
                        HttpURLConnection uc = (HttpURLConnection) url.openConnection();//生成连接对象
                        uc.setConnectTimeout(1000);//设置相应超时
                        uc.connect();//发出连接
                        long date = uc.getDate();//读取网站日期时间
                        uc.disconnect();
                        // Calendar uses the device's default time zone, so the day is the server
                        // time seen in local time.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(date);

                        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                        int year = calendar.get(Calendar.YEAR);
                        time = year * 1000 + dayOfYear;
                    } catch (Exception e) {
                        // Any failure, including the one-second connect timeout, resets to -200 so
                        // the next getDate starts a new fetch.
                        time = -200;
                    }
                }
            }).start();
        } else {
            runGetDateCallBack(time);
        }

    }

    public static boolean isUpDate() {

        return RemoteConfigManager.isUpdateAvailable();
    }

    public static void setIsChild(int isChild) {
        Log.e("------setIsChild", "age: " + isChild);
    }

    /**
     * From API 19 (KITKAT) hides the status and navigation bars in non-sticky immersive mode: the
     * LAYOUT_* flags lay content out as if the bars were hidden, so the view doesn't resize, and
     * an edge swipe brings the bars back until this runs again. Below API 19 it does nothing; it
     * changes window views, so it must run on the UI thread.
     */
    protected static void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            _instance.mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN //for non-sticky immersive mode
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
            // Keeps the navigation bar translucent when it reappears over the content.
            _instance.mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    /**
     * Passes the level, coin count and both lists unchanged to UserDataSync; the log prints only
     * the level.
     */
    public static void firebaseSaveDate(int level, int coin, String proplist, String starlist) {
        Log.e("------firebaseSave", "data: " + level);
        UserDataSync.saveGameData(level, coin, proplist, starlist);
    }


    public static void firebaseGetDate() {
        Log.e("------firebaseGet", "data: ");
        UserDataSync.loadGameData();

    }

}
