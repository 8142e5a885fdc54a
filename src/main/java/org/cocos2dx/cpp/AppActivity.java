/*
 * Main game activity: on creation it starts the FennoTor SDK, registers itself with MyApplication,
 * prepares ads, remote config and the exit view, and starts UMeng game analytics. It then fills
 * SessionCache.pairs, the catalogue from which BillingManager.launchPurchase takes each product's
 * type.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.fennotor.FennoTorSdk;
import com.fennotor.ads.AdManager;
import com.fennotor.ads.ExitDialog;
import com.fennotor.ads.RemoteConfigManager;
import com.fennotor.cache.SessionCache;
import com.fennotor.model.StringPair;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The object is not kept here; FennoTorSdk._instance ends up holding it with this
        // activity.
        new FennoTorSdk(this);
        // Stored so that MyApplication.exit can finish this activity later.
        MyApplication.getInstance().setActivity(this);

        AdManager.initAds(this);
        AdManager.createInterstitial();
        AdManager.reloadRewardedAd();

        RemoteConfigManager.setActivity(this);
        RemoteConfigManager.initRemoteConfig();

        ExitDialog.initExitView();

        UMConfigure.init(this, "UMENG_APP_KEY", "default", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
        UMGameAgent.init(this);

        // Shop catalogue: index -> product id and its type, "inapp" or "subs"
        SessionCache.pairs.put(0, new StringPair("remove_ads", "inapp"));
        SessionCache.pairs.put(1, new StringPair("coin_pack", "inapp"));
        SessionCache.pairs.put(2, new StringPair("vip_weekly", "subs"));
    }
}
