/*
 * Lets the player pick one of three difficulties and starts the game screen with that level as an
 * intent extra. It shares the first background track with the main menu through
 * BaseSound1Activity. The toolbar's up arrow finishes this screen, and a G-rated banner is loaded
 * the same way the menu does.
 */
package jp.caldelix.touchcouple;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import jp.caldelix.touchcouple.constraints.Constraints;

public class Screen2SelectDifficultyActivity extends BaseSound1Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen2_select_difficulty);

        //******************************
        // Toolbar
        //******************************
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is delivered as android.R.id.home, which onOptionsItemSelected turns into
        // finish, returning to the previous screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //****************************
        // AdMob Initialize
        //****************************
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        MobileAds.initialize(this, getString(R.string.banner_ad_app_id));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home is reported as consumed; every other item falls through to the superclass.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    //****************************
    // Method
    //****************************
    public void executeSelectDifficulty1(View v){
        // The game maps level 2 to a 4x4 grid, level 3 to 5x5 and anything else, this 1 included,
        // to 3x3.
        executeGotoGame(1);
    }

    public void executeSelectDifficulty2(View v){
        executeGotoGame(2);
    }

    public void executeSelectDifficulty3(View v){
        executeGotoGame(3);
    }

    private void executeGotoGame(int difficulty){
        Intent intent = new Intent(Screen2SelectDifficultyActivity.this, Screen3GameActivity.class);
        // The game reads this key with a default of 0, which it also treats as a 3x3 grid.
        intent.putExtra(Constraints.PARAM_KEY_DIFFICULTY, difficulty);
        startActivity(intent);
    }
}
