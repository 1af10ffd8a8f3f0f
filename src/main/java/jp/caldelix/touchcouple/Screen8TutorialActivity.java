/*
 * Walks the player through a scripted tutorial driven by the step counter prog. Each dialog's OK
 * button advances prog. executeClick reacts only to the button expected at steps 5, 7, 9 and 11,
 * and taps at any other step do nothing. At step 9, is6 records which of two buttons was chosen,
 * so step 11 expects the other one as the match. That match plays the correct-answer effect.
 */
package jp.caldelix.touchcouple;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import jp.caldelix.touchcouple.settings.Settings;

/**
 * チュートリアル
 *
 */
public class Screen8TutorialActivity extends BaseSound1Activity {
	
	// Vibrateクラス
	private Vibrator vibrator;
	/**
	 * Created in onResume and released in onPause, so it exists only while the screen is in front.
	 */
	private SoundPool mSoundPool;
	/**
	 * Sample ids for the ok and ng sounds, loaded again into each new pool.
	 */
	private int mSoundIdT, mSoundIdF;
	
	private TextView txtTime;

	/**
	 * Steps 1 to 4 cover the opening dialogs, and steps 5 to 13 follow taps and the later dialogs.
	 * Even values from 6 mark that a dialog is showing.
	 */
	private int prog = 0;
	/**
	 * Records the button picked at step 9: true for btn6, false for btn8.
	 */
	private boolean is6 = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_screen8_tutorial);
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		/* Enable the Up button */
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
        
		// Vibrateクラス
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		
		// Step 1 means the first dialog is up; taps are ignored until dialog 4 sets 5.
		prog = 1;

		this.txtTime = this.findViewById(R.id.txtTime);
		// The clock stays at zero, because nothing on this screen updates it.
		this.txtTime.setText(getString(R.string.txt_text_time) + "00:00.00");
		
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
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		    .addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
		mAdView.loadAd(adRequest);
        
		// Starts the dialog chain. Each of the first three dialogs opens the next one, and later
		// dialogs set the step that waits for a tap.
		showDialog001();
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Allows up to 5 streams. Both samples are loaded again on every resume, because onPause
		// released the previous pool.
		mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		mSoundIdT = mSoundPool.load(getApplicationContext(), R.raw.ok, 0);
		mSoundIdF = mSoundPool.load(getApplicationContext(), R.raw.ng, 0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		mSoundPool.release();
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

	public void executeClick(View v){

		// Before step 5, the opening dialogs are still running.
		if(this.prog < 5){
			return;
		}
		
		int id = v.getId();

		// Step 5 waits for btn1, which switches to the button2 background; dialog 5 then moves to
		// step 7.
		if(this.prog == 5){
			if(id == R.id.btn1){
				prog = 6;
				
				Button btn = (Button)v;
				btn.setBackgroundResource(R.drawable.button2);
				
				showDialog005();
			}
			
		}else if(this.prog == 7){
			// Step 7 waits for btn1 again, which gets the button1 background back; dialog 6 leads
			// to step 9.
			if(id == R.id.btn1){
				prog = 8;
				
				Button btn = (Button)v;
				btn.setBackgroundResource(R.drawable.button1);
				
				showDialog006();
			}

		}else if(this.prog == 9){
			
			// Either btn6 or btn8 is accepted here, and is6 remembers which one so step 11 can
			// expect the other.
			if(id == R.id.btn6){
				prog = 10;
				is6 = true;
				
				Button btn = (Button)v;
				btn.setBackgroundResource(R.drawable.button2);

				showDialog007();
			}else if(id == R.id.btn8){
				prog = 10;
				is6 = false;
				
				Button btn = (Button)v;
				btn.setBackgroundResource(R.drawable.button2);

				showDialog007();
			}
			
		}else if(this.prog == 11){
			
			// Only the partner of the step 9 button completes the pair: after btn8, only btn6
			// counts here, and the reverse. Both buttons then run the correct-answer animation.
			if(is6 == false && id == R.id.btn6){
				prog = 12;

				soundVibrate(vibrator, true);	//サウンド
				
				Button btn = (Button)v;
				btn.setBackgroundResource(R.drawable.button2);
				
				Button btn2 = findViewById(R.id.btn8);

				Animation anime = AnimationUtils.loadAnimation(this,
						R.anim.animation_correct);
				btn.startAnimation(anime);
				btn2.startAnimation(anime);
				
				showDialog008();
			}else if(is6 == true && id == R.id.btn8){
				prog = 12;
				
				soundVibrate(vibrator, true);	//サウンド

				Button btn = (Button)v;
				btn.setBackgroundResource(R.drawable.button2);

				Button btn2 = findViewById(R.id.btn6);

				Animation anime = AnimationUtils.loadAnimation(this,
						R.anim.animation_correct);
				btn.startAnimation(anime);
				btn2.startAnimation(anime);
				
				showDialog008();
			}
			
		}
	}
	
	/**
	 * Every dialog in the chain is non-cancelable, so OK is the only way forward and prog cannot
	 * skip a step.
	 */
	private void showDialog001(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle("");
		dialogBuilder.setMessage(getString(R.string.msg_text_tutorial_1));
		
		dialogBuilder.setPositiveButton(getString(R.string.btn_text_ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				prog = 2;
				showDialog002();
			}
		});
		
		dialogBuilder.setCancelable(false);
		
		AlertDialog alertDialog = dialogBuilder.create();

		alertDialog.show();
	}

	private void showDialog002(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle("");
		dialogBuilder.setMessage(getString(R.string.msg_text_tutorial_2));
		
		dialogBuilder.setPositiveButton(getString(R.string.btn_text_ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				prog = 3;
				showDialog003();
			}
		});
		
		dialogBuilder.setCancelable(false);
		
		AlertDialog alertDialog = dialogBuilder.create();

		alertDialog.show();
	}

	private void showDialog003(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle("");
		dialogBuilder.setMessage(getString(R.string.msg_text_tutorial_3));
		
		dialogBuilder.setPositiveButton(getString(R.string.btn_text_ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				prog = 4;
				showDialog004();
			}
		});
		
		dialogBuilder.setCancelable(false);
		
		AlertDialog alertDialog = dialogBuilder.create();

		alertDialog.show();
	}

	private void showDialog004(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle("");
		dialogBuilder.setMessage(getString(R.string.msg_text_tutorial_4));
		
		dialogBuilder.setPositiveButton(getString(R.string.btn_text_ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Dialog 4 ends the chain and hands control to the buttons at step 5.
				prog = 5;
			}
		});
		
		dialogBuilder.setCancelable(false);
		
		AlertDialog alertDialog = dialogBuilder.create();

		alertDialog.show();
	}

	private void showDialog005(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle("");
		dialogBuilder.setMessage(getString(R.string.msg_text_tutorial_5));
		
		dialogBuilder.setPositiveButton(getString(R.string.btn_text_ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				prog = 7;
			}
		});
		
		dialogBuilder.setCancelable(false);
		
		AlertDialog alertDialog = dialogBuilder.create();

		alertDialog.show();
	}

	private void showDialog006(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle("");
		dialogBuilder.setMessage(getString(R.string.msg_text_tutorial_6));
		
		dialogBuilder.setPositiveButton(getString(R.string.btn_text_ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				prog = 9;
			}
		});
		
		dialogBuilder.setCancelable(false);
		
		AlertDialog alertDialog = dialogBuilder.create();

		alertDialog.show();
	}

	private void showDialog007(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle("");
		dialogBuilder.setMessage(getString(R.string.msg_text_tutorial_7));
		
		dialogBuilder.setPositiveButton(getString(R.string.btn_text_ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				prog = 11;
			}
		});
		
		dialogBuilder.setCancelable(false);
		
		AlertDialog alertDialog = dialogBuilder.create();

		alertDialog.show();
	}

	private void showDialog008(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle("");
		dialogBuilder.setMessage(getString(R.string.msg_text_tutorial_8));
		
		dialogBuilder.setPositiveButton(getString(R.string.btn_text_ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// 13 matches no branch in executeClick, so further taps do nothing.
				prog = 13;
			}
		});
		
		dialogBuilder.setCancelable(false);
		
		AlertDialog alertDialog = dialogBuilder.create();

		alertDialog.show();
	}
	
	/*
	 * 正解時、不正解時のサウンドなどの鳴動
	 */
	private void soundVibrate(Vibrator vibrator, boolean seikai){
		
		// Plays the ok or ng sample from the current pool when effects are on. It vibrates for 50
		// ms when vibration is on, and the two settings act independently.
		if(Settings.isEnableEffect){
			if(seikai){
				mSoundPool.play(mSoundIdT, 1.0f, 1.0f, 0, 0, 1);
			}else{
				mSoundPool.play(mSoundIdF, 1.0f, 1.0f, 0, 0, 1);
			}
		}
		
		if(Settings.isEnableVibrate){
			vibrator.vibrate(50);
		}
	}
	
}
