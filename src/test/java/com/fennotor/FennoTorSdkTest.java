/*
 * Robolectric tests that launch a real AppActivity and then drive FennoTorSdk's static entry
 * points, covering ads, the exit view, purchases, analytics, links, sharing, dates, version checks
 * and cloud saves. Each shadowed callback appends one formatted line to the shared calls list, so
 * tests assert on exact strings and their order. launch empties the list before every test, and
 * unpaid puts BillingClient back to unpaid afterwards. Callbacks that arrive later are awaited by
 * polling calls for about five seconds.
 */
package com.fennotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;
import com.dreamhomeblast.free.R;
import com.fennotor.ads.RemoteConfigManager;
import com.fennotor.ads.UserDataSync;
import com.fennotor.cache.SessionCache;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.Syvovel.Facebook.FacebookPlugin;
import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Starts the app as it starts for real and plays the game's native side: calls FennoTorSdk's static
 * methods and records the native callbacks (and the UMeng calls) through the shadows below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FennoTorSdkTest.ShadowFennoTorSdk.class, FennoTorSdkTest.ShadowFacebookPlugin.class,
        FennoTorSdkTest.ShadowUMGameAgent.class, FennoTorSdkTest.ShadowMobclickAgent.class})
public class FennoTorSdkTest {
    // Synchronized because awaited callbacks may be appended from another thread while a test
    // reads the list.
    static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private AppActivity activity;

    @Before
    public void launch() {
        // The list is static, so without clearing it would carry calls over from the previous
        // test.
        calls.clear();
        // setup() takes the activity through create, start and resume, so AppActivity.onCreate has
        // already filled the catalogue and set up ads before each test body runs.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void unpaid() {
        // setPaying(false) also empties BillingClient's static owned list, so purchases from one
        // test never count in the next.
        BillingClient.setPaying(false);
    }

    // Polls every 50 ms at most 100 times, about 5 s, then fails with the list's contents if the
    // call never arrived.
    private static void awaitCall(String call) throws InterruptedException {
        for (int i = 0; i < 100 && !calls.contains(call); i++) {
            Thread.sleep(50);
        }
        assertTrue(calls + " lacks " + call, calls.contains(call));
    }

    private View exitView() {
        // Reaches the exit view through the parent of its yes button.
        return (View) activity.findViewById(R.id.exit_yes_button).getParent();
    }

    private String nextStartedUrl() {
        // Robolectric removes each started intent as it is read, so successive calls see
        // successive intents.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void startSetsUpSdkAdsRemoteConfigExitViewAndCatalogue() {
        assertEquals(activity, FennoTorSdk._instance.mActivity);
        assertTrue(FennoTorSdk.hasVideo(0));
        // Running init again with no activity set checks that the appVersion value is still
        // served.
        RemoteConfigManager.setActivity(null);
        RemoteConfigManager.initRemoteConfig();
        assertEquals("{\"versionCode\":1}", FirebaseRemoteConfig.getInstance().getString("appVersion"));
        assertEquals(View.GONE, exitView().getVisibility());
        assertEquals("inapp", SessionCache.pairs.get(0).getValue());
        assertEquals("subs", SessionCache.pairs.get(2).getValue());
    }

    @Test
    public void interstitialLoadsAndShows() {
        // No interstitial is ready at launch; loading makes one ready, and showing uses it up.
        assertFalse(FennoTorSdk.hasInters(0));
        FennoTorSdk.loadInters(0);
        assertTrue(FennoTorSdk.hasInters(0));
        FennoTorSdk.showInters(0);
        assertFalse(FennoTorSdk.hasInters(0));
    }

    @Test
    public void rewardedVideoEndsInRewardState() {
        // On a live activity the rewarded video ends in state 1; once the activity is finishing,
        // RewardedAd fails to show and the callback reports state 0 for the same index.
        assertTrue(FennoTorSdk.hasVideo(1));
        FennoTorSdk.showVideo(1);
        assertEquals(Collections.singletonList("VideoCallBack 1 1"), calls);
        calls.clear();
        // finish() only marks the activity as finishing, which is what the second show checks.
        activity.finish();
        FennoTorSdk.showVideo(1);
        assertEquals(Collections.singletonList("VideoCallBack 0 1"), calls);
    }

    @Test
    public void exitDialogShowsHidesAndExits() {
        // Only index 5 opens the exit view, and it can be opened again after a cancel.
        FennoTorSdk.showNative(5);
        assertEquals(View.VISIBLE, exitView().getVisibility());
        activity.findViewById(R.id.exit_cancel_button).performClick();
        assertEquals(View.GONE, exitView().getVisibility());
        FennoTorSdk.showNative(5);
        assertEquals(View.VISIBLE, exitView().getVisibility());
        activity.findViewById(R.id.more_game_button).performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", nextStartedUrl());
        activity.findViewById(R.id.exit_yes_button).performClick();
        // The yes button ends the activity, seen as isFinishing becoming true.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showNativeOpensExitViewOnlyForIndexFive() {
        // Indices below and above 5 leave the view hidden.
        for (int index : new int[]{0, 2, 4, 6, 7}) {
            FennoTorSdk.showNative(index);
            assertEquals("index " + index, View.GONE, exitView().getVisibility());
        }
    }

    @Test
    public void buyFailsWhileUnpaidAndSucceedsOncePaid() throws Exception {
        // While unpaid, every flow ends canceled, giving state 0 with the product index.
        FennoTorSdk.buyGoods(0);
        FennoTorSdk.buyGoods(2);
        // The billing flow answers before buyGoods returns, so the list can be checked at once.
        assertEquals(Arrays.asList("BuyCallBack 0 0", "BuyCallBack 0 2"), calls);
        calls.clear();
        BillingClient.setPaying(true);
        FennoTorSdk.buyGoods(2);
        // A successful buy gives state 1 and is followed by a UMGameAgent.pay call with money 1.0,
        // coin 30.0 and source 1.
        assertEquals(Arrays.asList("BuyCallBack 1 2", "pay 1.0 30.0 1"), calls);
    }

    @Test
    public void userPurchasesCountOwnedOnes() throws Exception {
        // The count arrives later, hence awaitCall; with nothing owned the callback carries -200.
        FennoTorSdk.getUserPurchases();
        awaitCall("GetUserPurchasesCallBack -200");
        BillingClient.setPaying(true);
        FennoTorSdk.buyGoods(1);
        FennoTorSdk.buyGoods(2);
        FennoTorSdk.getUserPurchases();
        // One in-app and one subscription purchase are owned by now, so the count is 2.
        awaitCall("GetUserPurchasesCallBack 2");
    }

    @Test
    public void firebaseEventCarriesMappedParams() {
        // The string arguments map to params by position and event: for post_score they are level,
        // character and score; for level_up the first is character and the second level, with the
        // fourth left null.
        FennoTorSdk.FirebaselogEvent("post_score", "3", "hero", "120");
        // Reads the line FirebaseAnalytics.logEvent wrote, whose Bundle text holds each key=value
        // pair.
        String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(logged, logged.contains("post_score") && logged.contains("level=3")
                && logged.contains("character=hero") && logged.contains("score=120"));
        FennoTorSdk.FirebaselogEvent("level_up", "hero", "4", null);
        logged = ShadowLog.getLogsForTag("FirebaseAnalytics").get(1).msg;
        assertTrue(logged, logged.contains("level_up") && logged.contains("character=hero")
                && logged.contains("level=4"));
    }

    @Test
    public void umengCallsReachUmeng() {
        // UMUserAgent picks the UMeng call from its first argument: bonus sends onEvent with the
        // second, use records use with amount 1 and price 1.0, and LEVEL turns the second into the
        // player level.
        FennoTorSdk.UMStartLevel("1");
        FennoTorSdk.UMFinishLevel("1");
        FennoTorSdk.UMFailLevel("2");
        FennoTorSdk.UMUserAgent("bonus", "gift");
        FennoTorSdk.UMUserAgent("use", "bomb");
        FennoTorSdk.UMUserAgent("LEVEL", "7");
        assertEquals(Arrays.asList("startLevel 1", "finishLevel 1", "failLevel 2", "onEvent gift",
                "use bomb 1 1.0", "setPlayerLevel 7"), calls);
    }

    @Test
    public void linksOpenTheirAddresses() {
        // Each link request starts an intent whose address depends on the second argument.
        FennoTorSdk.UMUserAgent("link", "rate");
        assertEquals("market://details?id=com.dreamhomeblast.free", nextStartedUrl());
        FennoTorSdk.UMUserAgent("link", "newgame");
        // Only the start of the newgame address is compared.
        assertTrue(nextStartedUrl().startsWith("https://play.google.com/store/apps/details?id=com.example.othergame"));
        FennoTorSdk.UMUserAgent("link", "gotoPrivacyClause");
        assertEquals("http://www.gamestudio.example/private.htm", nextStartedUrl());
        FennoTorSdk.UMUserAgent("link", "like");
        assertEquals("https://www.facebook.com/Sample-Game-Page-000000000000000/", nextStartedUrl());
    }

    @Test
    public void facebookShareNeedsTheAppAndOpensTheSavedPhoto() throws Exception {
        // False until a package named com.facebook.katana is installed in Robolectric's package
        // manager.
        assertFalse(FennoTorSdk.isFacebookShare());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        assertTrue(FennoTorSdk.isFacebookShare());

        // System.err is captured to see what the share prints and is restored in finally, so other
        // tests keep the real stream.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            FennoTorSdk.FacebookShare();
            // With no sweetcandyphoto.png in the app's files the share prints a
            // FileNotFoundException; once three bytes are written there, nothing is printed.
            assertTrue(printed.toString().contains("FileNotFoundException"));
            printed.reset();
            FileOutputStream photo = activity.openFileOutput("sweetcandyphoto.png", Context.MODE_PRIVATE);
            photo.write(new byte[]{1, 2, 3});
            photo.close();
            FennoTorSdk.FacebookShare();
            assertEquals("", printed.toString());
        } finally {
            System.setErr(err);
        }
    }

    @Test
    public void dateComesFromTheServedDateOnTheSecondCall() throws Exception {
        // 2026-03-05 12:00 UTC: day 64 of 2026 in every time zone
        final long served = 1772712000000L;
        // The factory can be set only once per JVM, after which the call throws an Error; here
        // every https URL gets a connection that skips the network and reports served as its date.
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            @Override
            public URLStreamHandler createURLStreamHandler(String protocol) {
                // Returning null leaves other protocols to the default handlers.
                return !"https".equals(protocol) ? null : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL url) {
                        return new HttpURLConnection(url) {
                            @Override
                            public void connect() {
                            }

                            @Override
                            public long getDate() {
                                return served;
                            }

                            @Override
                            public void disconnect() {
                            }

                            @Override
                            public boolean usingProxy() {
                                return false;
                            }
                        };
                    }
                };
            }
        });
        // Calls getDate again on each pass until the expected value appears, up to 100 passes 50
        // ms apart; 2026064 is the year times 1000 plus the day, 2026 * 1000 + 64.
        for (int i = 0; i < 100 && !calls.contains("GetDateCallBack 2026064"); i++) {
            FennoTorSdk.getDate();
            Thread.sleep(50);
        }
        // The date must also be the first call recorded, so no earlier getDate call may have
        // reported a different value.
        assertEquals("GetDateCallBack 2026064", calls.get(0));
    }

    @Test
    public void updateIsDueOnlyWhenTheAppIsOlder() {
        assertFalse(FennoTorSdk.isUpDate());
        // Lowering the installed versionCode to 0 makes the app older than the version it is
        // compared with.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 0;
        assertTrue(FennoTorSdk.isUpDate());
    }

    @Test
    public void cloudSaveReadsBackWhatWasSaved() {
        // Saves are kept per user: alice's second save sets level 3, coin 120 and stars 1,0,1, and
        // its empty prop string leaves the first save's props in place; bob has nothing stored.
        UserDataSync.initUser("alice");
        FennoTorSdk.firebaseSaveDate(2, 100, "outprop1:1,outprop2:2,outprop3:3,prop1:4,prop2:5,prop3:6", "0,0,0");
        FennoTorSdk.firebaseSaveDate(3, 120, "", "1,0,1");
        FennoTorSdk.firebaseGetDate();
        UserDataSync.initUser("bob");
        FennoTorSdk.firebaseGetDate();
        // 10086 carries the found save as JSON, and 10087 reports that nothing was found, with an
        // empty result.
        assertEquals(Arrays.asList("nativeCallback 10086 {\"level\":3,\"coin\":120,\"proplist\":{\"outprop1\":1,"
                + "\"outprop2\":2,\"outprop3\":3,\"prop1\":4,\"prop2\": 5,\"prop3\": 6},\"starlist\":\"1,0,1\"}",
                "nativeCallback 10087 "), calls);
    }

    @Test
    public void cloudSaveWithoutOutprop1CountsAsNothingFound() {
        UserDataSync.initUser("carol");
        // A save whose props lack outprop1 reads back as not found, code 10087.
        FennoTorSdk.firebaseSaveDate(2, 50, "prop1:4", "0");
        FennoTorSdk.firebaseGetDate();
        assertEquals(Collections.singletonList("nativeCallback 10087 "), calls);
    }

    @Test
    public void hideBottomUIMenuGoesImmersive() {
        FennoTorSdk.hideBottomUIMenu();
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        int wanted = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        // Masks the flags so that only the wanted immersive bits are compared, whatever else the
        // decor view has set.
        assertEquals(wanted, flags & wanted);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);
    }

    // Each method replaces the like-named static method of FennoTorSdk and records its arguments
    // as one string in calls.
    @Implements(FennoTorSdk.class)
    public static class ShadowFennoTorSdk {
        @Implementation
        protected static void VideoCallBack(int state, int index) {
            calls.add("VideoCallBack " + state + " " + index);
        }

        @Implementation
        protected static void BuyCallBack(int state, int index) {
            calls.add("BuyCallBack " + state + " " + index);
        }

        @Implementation
        protected static void GetDateCallBack(long date) {
            calls.add("GetDateCallBack " + date);
        }

        @Implementation
        protected static void GetUserPurchasesCallBack(int size) {
            calls.add("GetUserPurchasesCallBack " + size);
        }
    }

    @Implements(FacebookPlugin.class)
    public static class ShadowFacebookPlugin {
        /**
         * Replaces FacebookPlugin's native method, so results queued through runNativeCallback are
         * recorded instead.
         */
        @Implementation
        protected static void nativeCallback(int code, String result) {
            calls.add("nativeCallback " + code + " " + result);
        }
    }

    // Records UMeng game calls with their arguments, so tests can check the exact values passed.
    @Implements(UMGameAgent.class)
    public static class ShadowUMGameAgent {
        @Implementation
        protected static void startLevel(String level) {
            calls.add("startLevel " + level);
        }

        @Implementation
        protected static void finishLevel(String level) {
            calls.add("finishLevel " + level);
        }

        @Implementation
        protected static void failLevel(String level) {
            calls.add("failLevel " + level);
        }

        @Implementation
        protected static void pay(double money, double coin, int source) {
            calls.add("pay " + money + " " + coin + " " + source);
        }

        @Implementation
        protected static void use(String item, int amount, double price) {
            calls.add("use " + item + " " + amount + " " + price);
        }

        @Implementation
        protected static void setPlayerLevel(int level) {
            calls.add("setPlayerLevel " + level);
        }
    }

    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * Only this onEvent overload is recorded.
         */
        @Implementation
        protected static void onEvent(Context context, String eventId) {
            calls.add("onEvent " + eventId);
        }
    }
}
