/*
 * Lets the player change the sound, effect and vibration switches and the default ranking name.
 * Each switch change updates its static Settings field at once and writes it to the settings
 * preferences file. The name is read back and saved whenever the screen pauses. A G-rated banner
 * ad is also requested.
 */
package jp.caldelix.touchcouple;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import jp.caldelix.touchcouple.constraints.Constraints;
import jp.caldelix.touchcouple.settings.Settings;

/**
 * アプリケーション 設定画面
 *
 */
public class Screen7SettingActivity extends BaseSound1Activity implements CompoundButton.OnCheckedChangeListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen7_setting);
		
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
		/* Enable the Up button */
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		ToggleButton btnSound = findViewById(R.id.btnSound);
		ToggleButton btnEffect = findViewById(R.id.btnEffect);
		ToggleButton btnVibrate = findViewById(R.id.btnVibrate);
		EditText txtName = findViewById(R.id.txtNameV);
		
		// The switches are set from Settings before their listeners are attached, so these initial
		// setChecked calls do not reach onCheckedChanged or restart music.
		btnSound.setChecked(Settings.isEnableSound);
		btnEffect.setChecked(Settings.isEnableEffect);
		btnVibrate.setChecked(Settings.isEnableVibrate);
		txtName.setText(Settings.defaultName);
		
		btnSound.setOnCheckedChangeListener(this);
		btnEffect.setOnCheckedChangeListener(this);
		btnVibrate.setOnCheckedChangeListener(this);
		
	    //=================================================
	    // ロード済みのAdViewを取得
	    //=================================================
        // The Google Mobile Ads SDK provides the flag "maxAdContentRating" for
        // requesting ads with specific content rating restrictions.
        // Here a banner ad is loaded with its content rating
        // restricted to G, or general audiences.
		Bundle bundle = new Bundle();
		bundle.putString("max_ad_content_rating", "G");
		MobileAds.initialize(this, getString(R.string.banner_ad_app_id));
		// mAdView is not declared here; it is inherited from the base activity.
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		    .addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
		mAdView.loadAd(adRequest);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean ret = true;
	    switch(item.getItemId()){
		    case android.R.id.home:
		        finish();
		        ret = true;
		    	break;
	    default:
	        ret = super.onOptionsItemSelected(item);
	        break;
	    }
	    return ret;
	}
	
	/*
	 * 手動で戻るなどで終了する時は、保存処理を行なう
	 */
	@Override
	protected void onPause() {
		// Saving on every pause covers leaving by Back, by Up or by switching apps. The name is
		// stored untrimmed, and an empty field stores an empty default.
		super.onPause();
		
		//----------
		//テキスト値
		//----------
		EditText txtName = findViewById(R.id.txtNameV);
		Settings.defaultName = txtName.getText().toString();

		//名前を保存
		SharedPreferences prefs = getSharedPreferences(Constraints.PREFERENCE_SETTINGS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(Constraints.PREF_KEY_SETTINGS_DEFAULT_NAME, Settings.defaultName);
		editor.apply();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isOn) {
		//設定データ保存
		SharedPreferences prefs = getSharedPreferences(Constraints.PREFERENCE_SETTINGS_NAME, MODE_PRIVATE);
		// One editor collects whichever key matches the switch, and a single apply at the end
		// writes it.
		SharedPreferences.Editor editor = prefs.edit();
		if(button.getId() == R.id.btnSound){
			Settings.isEnableSound = isOn;
			editor.putBoolean(Constraints.PREF_KEY_SETTINGS_MUSIC, isOn);

			// Any exception from the player calls is caught and ignored, so the setting is still
			// applied below.
			try{
				if(isOn){
					// A new player is created on each switch-on, using mMediaPlayer and idBgm from
					// the base activity; the paused one it replaces is released first.
					if(mMediaPlayer != null){
						mMediaPlayer.release();
					}
					mMediaPlayer = MediaPlayer.create(this, idBgm);
					mMediaPlayer.setLooping(true);
					mMediaPlayer.start();
				}else{
					// Switching off only pauses the player and leaves it for the next switch-on to
					// release.
					mMediaPlayer.pause();
				}
			}catch(Exception e){
			}
		}else if(button.getId() == R.id.btnEffect){
			Settings.isEnableEffect = isOn;
			editor.putBoolean(Constraints.PREF_KEY_SETTINGS_EFFECT, isOn);
		}else if(button.getId() == R.id.btnVibrate){
			Settings.isEnableVibrate = isOn;
			editor.putBoolean(Constraints.PREF_KEY_SETTINGS_VIBRATE, isOn);
		}
		
		editor.apply();
	}

}
