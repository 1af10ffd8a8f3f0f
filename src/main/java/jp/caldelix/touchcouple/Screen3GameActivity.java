/*
 * Runs a timed pair-finding game over Constraints.MAX_GAME_NO rounds, each a grid of shuffled
 * number or letter buttons in which the player taps two matching ones. onCreate builds round one
 * hidden and shows a start dialog. Its OK reveals the grid, stamps startDatetime and starts
 * LoopEngine, whose Handler ticks call update about every 10 ms to refresh the clock. A second tap
 * in onClick locks input through isAnimation and sets lockDateTime. Once update sees that time
 * pass it calls nextCard, which counts a miss and clears the picks, or builds the next round and
 * finally opens the result screen with difficulty, timestamp, time and misses.
 */
package jp.caldelix.touchcouple;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import jp.caldelix.touchcouple.constraints.Constraints;
import jp.caldelix.touchcouple.settings.Settings;
import jp.caldelix.touchcouple.utils.RandomUtility;

public class Screen3GameActivity extends BaseSound2Activity implements View.OnClickListener {

    //****************************
    // Constants
    //****************************
    private final int WAIT_TIME = 300;

    //****************************
    // Variables for Layouts
    //****************************
    private SoundPool mSoundPool;
    /**
     * Ids returned by SoundPool.load for the match and mismatch sounds, reloaded on every resume
     * because the pool is recreated.
     */
    private int mSoundIdT, mSoundIdF;

    private Vibrator vibrator;

    /**
     * Wall-clock ms when the start dialog's OK was pressed; update measures elapsed time from it.
     */
    private long startDatetime;
    /**
     * Time at which a pending pair check is due; 0 means none is pending.
     */
    private long lockDateTime=0;
    private LoopEngine loopEngine = new LoopEngine();

    //****************************
    // Variables for Game Flow
    //****************************
    private LinearLayout linearLayout1, linearLayout2, linearLayout3, linearLayout4, linearLayout5;
    private TextView txtGameNo, txtTime;
    /**
     * One-based round counter; its value mod 3 picks the label kind, and reaching MAX_GAME_NO ends
     * the game.
     */
    private int gameNo=1;
    private int difficulty=0;
    /**
     * Mismatched pairs over the whole game, never reset between rounds.
     */
    private int missCount=0;
    /**
     * Last elapsed time formatted by update, passed on as the clear time.
     */
    private String timeString="";
    private DialogFragment dialogFragment;
    private FragmentManager fragmentManager;

    private int buttonCount=0;
    /**
     * Set after a second pick and cleared by nextCard, so a third tap can't overwrite the pair
     * under check.
     */
    private boolean isAnimation=false;
    /**
     * Label of the first pick. An empty string means nothing is picked yet, which works because
     * every label is a non-empty number or letter.
     */
    private String selectedString1 ="";
    private String selectedString2 ="";
    private ButtonEx selectedButton1;
    private ButtonEx selectedButton2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen3_game);

        //******************************
        // Toolbar
        //******************************
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //******************************
        // Get Values.
        //******************************
        difficulty = getIntent().getIntExtra(Constraints.PARAM_KEY_DIFFICULTY, 0);

        //******************************
        // Get Views.
        //******************************
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        linearLayout3 = findViewById(R.id.linearLayout3);
        linearLayout4 = findViewById(R.id.linearLayout4);
        linearLayout5 = findViewById(R.id.linearLayout5);
        txtGameNo = findViewById(R.id.txtGameNo);

        //******************************
        // Setting game.
        //******************************
        gameNo = 1;
        // The grid is built now, behind the start dialog, and the layouts stay invisible until its
        // OK is pressed.
        settingGame();

        //******************************
        // Create timer.
        //******************************
        txtTime = findViewById(R.id.txtTime);
        // The initial text mirrors update's mm:ss plus hundredths output.
        txtTime.setText(getString(R.string.txt_text_time)+"00:00.00");
        linearLayout1.setVisibility(View.INVISIBLE);
        linearLayout2.setVisibility(View.INVISIBLE);
        linearLayout3.setVisibility(View.INVISIBLE);
        linearLayout4.setVisibility(View.INVISIBLE);
        linearLayout5.setVisibility(View.INVISIBLE);

        //******************************
        // Create Vibrator
        //******************************
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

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

        //****************************
        // Show Dialog for start the game.
        //****************************
        showDialog();

    }

    @Override
    protected void onResume() {
        super.onResume();

        //*************************
        // Sound Pool Initialize
        //*************************
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        mSoundIdT = mSoundPool.load(this.getApplicationContext(), R.raw.ok, 0);
        mSoundIdF = mSoundPool.load(this.getApplicationContext(), R.raw.ng, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSoundPool.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the tenth pair (back) must end the clock loop as well.
        loopEngine.stop();
        // stop only makes the next tick skip its work; removing what-0 messages also drops the
        // tick already queued.
        loopEngine.removeMessages(0);
    }

    @Override
    public void onClick(View v) {

        // LOCK system.
        if(isAnimation){  return;  }

        // Every grid button is a ButtonEx with this activity as listener, so the cast holds for
        // clicks routed here.
        ButtonEx curButton = (ButtonEx) v;
        // Only the first pick can be tapped again here: a second pick sets isAnimation, and a
        // matched pair's buttons are replaced when the round advances. Clearing both slots
        // therefore just undoes the first pick.
        if(curButton.isSelected() ){
            //m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)
            // Re-Select.
            curButton.setBackgroundResource(R.drawable.button1);
            curButton.setSelected(false);
            selectedString1 ="";
            selectedString2 ="";
            selectedButton1 =null;
            selectedButton2 =null;
            //m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)

        } else {
            //m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)
            // First Select or Second Select?
            //m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)
            String selectedString = curButton.getText().toString();
            curButton.setBackgroundResource(R.drawable.button2);
            curButton.setSelected(true);
            // An empty first slot makes this the first pick; otherwise it is the second, and the
            // pair is judged right away.
            if ("".equals(selectedString1)) {
                selectedString1 = selectedString;
                selectedButton1 = curButton;
            } else {

                selectedString2 = selectedString;
                selectedButton2 = curButton;

                // if correct.
                //----------------------------------------
                Animation ani;
                // Sound, vibration and animation are chosen now, but the match or miss is applied
                // only in nextCard once WAIT_TIME has passed.
                if(selectedString.equals(selectedString1)){
                    soundVibrate(vibrator, true);
                    ani = AnimationUtils.loadAnimation(this, R.anim.animation_correct);

                // if incorrect.
                //-----------------------------------------
                }else {
                    soundVibrate(vibrator, false);
                    ani = AnimationUtils.loadAnimation(this, R.anim.animation_incorrect);
                }

                // Start Animation.
                selectedButton1.startAnimation(ani);
                // Both buttons run the same Animation instance, so they play in step.
                selectedButton2.startAnimation(ani);
                isAnimation = true;

                // Example: a second pick at 10000 ms sets 10300, and the first update tick at or
                // after 10300 calls nextCard.
                lockDateTime = System.currentTimeMillis() + WAIT_TIME;
            }
            //m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)m(@o@m)
        }
    }


    /**
     * Resolves the pending pair on the UI thread when update finds lockDateTime passed. It reads
     * both selectedButton fields left by onClick, so it needs two picks in place or it throws on
     * null.
     */
    public void nextCard() {

        isAnimation = false;
        if(selectedString2.equals(selectedString1)){
            // Matched buttons stay highlighted; the next round rebuilds the grid anyway, and after
            // the last round the screen is left.
            selectedButton1.setBackgroundResource(R.drawable.button2);
            selectedButton1.setSelected(true);
            selectedButton2.setBackgroundResource(R.drawable.button2);
            selectedButton2.setSelected(true);

            // Checked before incrementing, so the game ends when the pair of round MAX_GAME_NO is
            // found.
            if(gameNo >= Constraints.MAX_GAME_NO){

                //*********************
                // GO TO Result Screen
                //*********************
                loopEngine.stop();

                // timeString holds the last tick's value and no longer changes after stop, so it
                // is the clear time sent below. The timestamp uses the resource pattern in the
                // device's default zone.
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.format_date_time));
                String datetime = sdf.format(cal.getTime());

                // Intent
                Intent intent = new Intent(Screen3GameActivity.this, Screen4ResultActivity.class);
                intent.putExtra(Constraints.PARAM_KEY_DIFFICULTY, difficulty);
                intent.putExtra(Constraints.PARAM_KEY_DATE_TIME, datetime);
                intent.putExtra(Constraints.PARAM_KEY_CLEAR_TIME, timeString);
                intent.putExtra(Constraints.PARAM_KEY_MISS_COUNT, missCount);
                // finish removes this screen so back from the result can't reopen a completed
                // game; CLEAR_TOP also drops anything above an existing result screen in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            } else {
                gameNo++;
                settingGame();
            }
        }
        else {
            // A mismatch counts one miss and returns both buttons to the unselected look, so the
            // next tap is a first pick again.
            missCount++;
            selectedButton1.setBackgroundResource(R.drawable.button1);
            selectedButton1.setSelected(false);
            selectedButton2.setBackgroundResource(R.drawable.button1);
            selectedButton2.setSelected(false);
            selectedButton1 =null;
            selectedButton2 =null;
            selectedString1 ="";
            selectedString2 ="";
        }

    }

    private void settingGame(){
        // For example, round 3 shows "3 / " followed by MAX_GAME_NO.
        txtGameNo.setText(gameNo + " / " + Constraints.MAX_GAME_NO);

        int maxRow, maxCol;
        // Level 2 gives 4x4, level 3 gives 5x5, and any other value, 0 included, gives 3x3, so at
        // most five column layouts are needed.
        switch (difficulty){
            case 2:
                maxRow = 4;
                maxCol = 4;
                break;
            case 3:
                maxRow = 5;
                maxCol = 5;
                break;
            default:
                maxRow = 3;
                maxCol = 3;
                break;
        }

        // Old buttons are removed from every column, including columns a smaller grid leaves
        // empty.
        linearLayout1.removeAllViews();
        linearLayout2.removeAllViews();
        linearLayout3.removeAllViews();
        linearLayout4.removeAllViews();
        linearLayout5.removeAllViews();
        buttonCount = maxRow * maxCol;

        // Clearing the picks here keeps the previous round's matched pair from carrying over.
        selectedButton1 = null;
        selectedButton2 = null;
        selectedString1 = "";
        selectedString2 = "";

        String[] strArray;

        // Round kinds cycle: round 1 numbers, 2 upper case, 3 lower case, 4 numbers again, and so
        // on.
        switch(gameNo % 3){

            case 0:
                // 小文字のアルファベット。
                strArray = createRandomAlphabets(buttonCount, false);
                break;

            case 1:
                // ランダムの数字
                strArray = createRandomNumbers(buttonCount);
                break;

            default:
                // 大文字のアルファベット。
                strArray = createRandomAlphabets(buttonCount, true);
                break;
        }

        ButtonEx button;

        int count = 0;
        // Labels are consumed row by row while col picks the layout, so each linearLayoutN holds
        // one column. For 3x3, strArray[0..2] form the first row across layouts 1 to 3.
        for(int row = 0; row < maxRow; row++) {
            for (int col = 0; col < maxCol; col++) {
                button = new ButtonEx(this);
                button.setAllCaps(false);
                button.setText(strArray[count++]);
                button.setBackgroundResource(R.drawable.button1);
                button.setOnClickListener(this);
                button.setSelected(false);

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                param.weight = 1;

                switch (col) {
                    case 0:
                        linearLayout1.addView(button, param);
                        break;
                    case 1:
                        linearLayout2.addView(button, param);
                        break;
                    case 2:
                        linearLayout3.addView(button, param);
                        break;
                    case 3:
                        linearLayout4.addView(button, param);
                        break;
                    case 4:
                        linearLayout5.addView(button, param);
                        break;
                }
            }
        }
    }//end settingGame();

    /**
     * Fills 1..buttonCount-1, appends one more value from RandomUtility as the repeated label,
     * then shuffles. For 3x3 that is 1..8 plus one extra, nine labels.
     */
    private String[] createRandomNumbers(int buttonCount){
        String[] strArray = new String[buttonCount];

        ArrayList<Integer> currentList = new ArrayList<>();
        for(int i=0; i<buttonCount-1; i++){
            currentList.add(i+1);
        }
        currentList.add(RandomUtility.getRandomNumberFrom1(buttonCount-1));

        int j;
        // Shuffles by drawing. At step i the list holds i+1 items, so getRandomNumberFrom0(i) must
        // return 0..i; the drawn item is removed and placed at strArray[i].
        for(int i=buttonCount-1; i>=0; i--){
            j = RandomUtility.getRandomNumberFrom0(i);
            int temp = currentList.get(j);
            currentList.remove(j);
            strArray[i] = String.valueOf(temp);
        }
        return strArray;
    }

    private String[] createRandomAlphabets(int buttonCount, boolean isUpper){
        String[] strArray = new String[buttonCount];

        ArrayList<String> currentList = new ArrayList<>();
        String ch;
        // The repeated letter's offset from 'A' (code 65) comes from RandomUtility with bound
        // buttonCount-2, the index of the last letter the loop below adds. For 3x3 the letters are
        // A to H.
        int pairCharCode = RandomUtility.getRandomNumberFrom0(buttonCount-2);
        pairCharCode = pairCharCode + 65;
        if(!isUpper){
            // 小文字。
            pairCharCode = pairCharCode + 32;
            ch = String.valueOf((char)pairCharCode);
            currentList.add(ch);

            // alphabet.
            for(int i=65; i<91; i++){
                ch = String.valueOf((char)(i + 32));
                currentList.add(ch);
                if(currentList.size()>=buttonCount) break;
            }

        }else{
            // 大文字。
            ch = String.valueOf((char)pairCharCode);
            currentList.add(ch);

            // alphabet.
            for(int i=65; i<91; i++){
                ch = String.valueOf((char)i);
                currentList.add(ch);
                if(currentList.size()>=buttonCount) break;
            }
        }

        int j;
        // Uses the same draw-and-remove shuffle as createRandomNumbers.
        for(int i=buttonCount-1; i>=0; i--){
            j = RandomUtility.getRandomNumberFrom0(i);
            String temp = currentList.get(j);
            currentList.remove(j);
            strArray[i] = temp;
        }
        return strArray;
    }

    /**
     * Called on each LoopEngine tick: refreshes the clock text, then runs any due pair check.
     */
    public void update(){
        long endtime = System.currentTimeMillis();
        long diff = endtime - startDatetime;
        // Formatting elapsed ms as a UTC time avoids zone offsets. Dropping the last digit leaves
        // hundredths, e.g. 83456 ms gives "01:23.456", then "01:23.45".
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss.SSS");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        timeString = sdf.format(diff);
        timeString = timeString.substring(0, timeString.length()-1);

        // The minutes wrap after an hour, so the cap is taken from the elapsed time itself.
        if(diff >= 60 * 60 * 1000){
            // Past an hour, timeString is pinned to MAX_TIME_VALUE for the result, and the
            // on-screen clock stops changing.
            timeString = Constraints.MAX_TIME_VALUE;
        } else {
            txtTime.setText(getString(R.string.txt_text_time)+timeString);
        }

        // No pending card check.
        if(lockDateTime<=0) return;

        // カードを戻す。(back to original)
        if(System.currentTimeMillis() >= lockDateTime){
            // nextCard runs before lockDateTime is reset; on the final round it stops the loop and
            // finishes the activity.
            nextCard();
            lockDateTime = 0;
        }
    }

    /**
     * Dialog that shows two card labels from its arguments with a correct or incorrect message;
     * its OK calls nextCard on the hosting game activity.
     */
    public static class AlertDialogFragment extends DialogFragment{

        private AlertDialog.Builder alert;
        private AlertDialog dialog;

        @Override
        public Dialog onCreateDialog(Bundle savedInstance){
            alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("");
            View layout = getActivity().getLayoutInflater().inflate(R.layout.alert_layout, null);

            // Both card keys must be in the arguments, since card_char1.equals below throws on
            // null.
            String card_char1 = getArguments().getString(Constraints.PARAM_KEY_CARD_CHAR_1);
            String card_char2 = getArguments().getString(Constraints.PARAM_KEY_CARD_CHAR_2);
            Button btnCard1 = layout.findViewById(R.id.imgCard1);
            btnCard1.setText(card_char1);
            btnCard1.setBackgroundResource(R.drawable.button1);
            Button btnCard2 = layout.findViewById(R.id.imgCard2);
            btnCard2.setText(card_char2);
            btnCard2.setBackgroundResource(R.drawable.button1);
            TextView txtAlertmsg = layout.findViewById(R.id.txtResult);

            if(card_char1.equals(card_char2)){
                txtAlertmsg.setText(getString(R.string.msg_text_correct));
            }else{
                txtAlertmsg.setText(getString(R.string.msg_text_incorrect));
            }

            Button btnOK = layout.findViewById(R.id.btnOK);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // gotoNextCard casts the host to Screen3GameActivity, so this fragment only
                    // works attached to the game screen.
                    gotoNextCard();
                    getDialog().dismiss();
                }
            });

            // インスタンス生成
            alert.setView(layout);

            dialog = alert.create();

            dialog.show();

            return dialog;
        }

        private void gotoNextCard(){
            Screen3GameActivity ac = (Screen3GameActivity)getActivity();
            ac.nextCard();
        }
    }

    // =================================
    // Loop
    // =================================
    class LoopEngine extends Handler {
        /**
         * handleMessage only updates and reschedules while this is true.
         */
        private boolean isUpdate;

        // Loop Start
        public void start() {
            // The first tick runs directly on the caller's thread, here the dialog's click on the
            // UI thread; later ticks come from the message queue.
            isUpdate = true;
            handleMessage(new Message());
        }

        // Loop Stop
        public void stop() {
            isUpdate = false;
        }

        // Update per 1 frame.
        @Override
        public void handleMessage(Message msg) {
            // Dropping any queued tick first keeps at most one pending, so calling start again
            // doesn't double the tick rate.
            removeMessages(0);
            if (isUpdate) {

                update();
                // The 10 ms delay sets both the clock's refresh rate and how late a due pair check
                // can run.
                sendMessageDelayed(obtainMessage(0), 10); // Do next loop if don't sleep.
            }
        }
    }

    private void soundVibrate(Vibrator v, boolean isCorrect){
        // The effect setting gates only the sound; vibration follows its own setting, as a 50 ms
        // buzz.
        if(Settings.isEnableEffect) {
            if(isCorrect){
                mSoundPool.play(mSoundIdT, 1.0f, 1.0f, 0, 0, 1);
            }else {
                mSoundPool.play(mSoundIdF, 1.0f, 1.0f, 0, 0, 1);
            }
        }
        if(Settings.isEnableVibrate){
            v.vibrate(50);
        }
    }

    private void showDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        // タイトル設定
        alert.setTitle("");
        // メッセージ設定
        alert.setMessage(getString(R.string.msg_text_start_game));
        // ＯＫボタン設定
        alert.setPositiveButton(getString(R.string.btn_text_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        linearLayout1.setVisibility(View.VISIBLE);
                        linearLayout2.setVisibility(View.VISIBLE);
                        linearLayout3.setVisibility(View.VISIBLE);
                        linearLayout4.setVisibility(View.VISIBLE);
                        linearLayout5.setVisibility(View.VISIBLE);

                        // The clock starts only here, so startDatetime is set before the first
                        // update tick reads it.
                        startDatetime = System.currentTimeMillis();
                        loopEngine.start();
                    }
                });
        // Not cancelable: OK is the only way out, and without it the grid stays hidden and the
        // clock never starts.
        alert.setCancelable(false);
        alert.create().show();
    }
}
