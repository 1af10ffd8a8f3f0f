/*
 * Main menu screen. On creation it copies the stored music, effect, vibrate and default-name
 * settings from SharedPreferences into the static Settings fields. It then shows a title logo
 * chosen by device language and loads a G-rated AdMob banner into the inherited mAdView. Each
 * executeGoto handler takes a View, the signature android:onClick handlers need, and starts one
 * other screen on top of this one, which stays in the back stack. The game screen later reads the
 * effect and vibrate flags from Settings.
 */
package jp.caldelix.touchcouple;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

import jp.caldelix.touchcouple.constraints.Constraints;
import jp.caldelix.touchcouple.settings.Settings;

public class Screen1MainActivity extends BaseSound1Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen1_main);

        //****************************
        // Load Settings
        //****************************
        getSettings();

        //***********************
        // Setting Language
        //***********************
        String lang = Locale.getDefault().getLanguage();
        ImageView imgTitle = findViewById(R.id.imgTitle);
        // Language codes "ru" and "uz" get the alternate logo; every other code gets the default
        // logo.
        if("ru".equals(lang) || "uz".equals(lang)) {
            imgTitle.setImageResource(R.mipmap.logo_ru);
        }else{
            imgTitle.setImageResource(R.mipmap.logo);
        }

        //****************************
        // AdMob Initialize
        //****************************
        Bundle extras = new Bundle();
        // This AdMob network extra caps served ads at the G content rating for requests built with
        // it.
        extras.putString("max_ad_content_rating", "G");

        // mAdView is inherited, so the layout must contain an adView or loadAd below throws on
        // null.
        MobileAds.initialize(this, getString(R.string.banner_ad_app_id));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
    }

    //****************************
    // Method
    //****************************
    public void executeGotoTutorial(View v){
        // Uses startActivity without flags, so back returns to this menu.
        Intent intent = new Intent(Screen1MainActivity.this, Screen8TutorialActivity.class);
        startActivity(intent);
    }

    public void executeGotoGame(View v){
        Intent intent = new Intent(Screen1MainActivity.this, Screen2SelectDifficultyActivity.class);
        startActivity(intent);
    }

    public void executeGotoRanking(View v){
        Intent intent = new Intent(Screen1MainActivity.this, Screen5RankingActivity.class);
        startActivity(intent);
    }

    public void executeGotoSettings(View v){
        Intent intent = new Intent(Screen1MainActivity.this, Screen7SettingActivity.class);
        startActivity(intent);
    }

    public void executeGotoInfo(View v){
        Intent intent = new Intent(Screen1MainActivity.this, Screen9InfoActivity.class);
        startActivity(intent);
    }

    private void getSettings(){

        // Missing keys fall back to true for the three flags and "" for the name, so a fresh
        // install starts with music, effects and vibration on.
        SharedPreferences pref = getSharedPreferences(Constraints.PREFERENCE_SETTINGS_NAME, MODE_PRIVATE);
        Settings.isEnableSound = pref.getBoolean(Constraints.PREF_KEY_SETTINGS_MUSIC, true);
        Settings.isEnableEffect = pref.getBoolean(Constraints.PREF_KEY_SETTINGS_EFFECT, true);
        Settings.isEnableVibrate = pref.getBoolean(Constraints.PREF_KEY_SETTINGS_VIBRATE, true);
        Settings.defaultName = pref.getString(Constraints.PREF_KEY_SETTINGS_DEFAULT_NAME, "");
    }


}
