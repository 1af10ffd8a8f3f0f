/*
 * Shows the result of one finished game and, when it places within the ranking limit, stores it as
 * a ranking row. onCreate reads difficulty, date-time, clear time and miss count from the
 * launching intent. It adds one second per miss, turns the total into an integer sort key and
 * counts stored rows to find the placing. Both navigation handlers call registRanking first, which
 * may refuse and keep the screen open, then saveDefaultName, then start the next screen.
 */
package jp.caldelix.touchcouple;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import jp.caldelix.touchcouple.constraints.Constraints;
import jp.caldelix.touchcouple.settings.Settings;
import jp.caldelix.touchcouple.utils.MySQLHelper;

/**
 * リザルト画面
 *
 */
public class Screen4ResultActivity extends BaseSound1Activity {
	
	/*
	 * 難易度
	 */
	private int difficulty;

	/*
	 * 日時
	 */
	private String dateTime;
	
	/*
	 * クリア時間MM:SS.MM
	 */
	private String clearTime;
	
	/*
	 * ミス回数
	 */
	private int missCount;
	
	/*
	 * 表示用のクリア時間
	 */
	private String timeString;
	
	/*
	 * ソートキー用のクリア時間
	 */
	private int timeint;
	
	/*
	 * ランキング登録するかどうか
	 */
	private boolean isNewRecord;
	
	/*
	 * SQLiteHelper
	 */
	private MySQLHelper mySql;

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen4_result);
		
		difficulty = 0;
		dateTime = "";
		isNewRecord = false;
		
        //タイトルの指定
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.txt_text_clear));
        setSupportActionBar(toolbar);
		
		//=================================================
		// クリア時間その他のデータなどの初期化
		//=================================================
		Intent intent = getIntent();
		this.difficulty = intent.getIntExtra(Constraints.PARAM_KEY_DIFFICULTY, 0);
		this.dateTime = intent.getStringExtra(Constraints.PARAM_KEY_DATE_TIME);
		this.clearTime = intent.getStringExtra(Constraints.PARAM_KEY_CLEAR_TIME);
		// A missing or empty clear time falls back to Constraints.MAX_TIME_VALUE, so the parsing
		// below gets a string. The time is expected in MM:SS.xx form, with minutes at index 0-2,
		// seconds at 3-5 and the fraction from 6.
		if(this.clearTime == null || "".equals(this.clearTime)){
			this.clearTime = Constraints.MAX_TIME_VALUE;
		}
		this.missCount = intent.getIntExtra(Constraints.PARAM_KEY_MISS_COUNT, 0);
		this.timeString = clearTime;
		// Each miss adds one second, and Calendar does the carry. For example, 01:58.42 with 3
		// misses sets second 58, adds 3 and reads back 02:01.42. The fraction is copied unchanged,
		// and only the minute and second fields are read back.
		if(this.missCount > 0){
			int mm = Integer.parseInt(this.clearTime.substring(0, 2));
			int ss = Integer.parseInt(this.clearTime.substring(3, 5));
			//ms部分はそのまま
			String ms = this.clearTime.substring(6);
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.MINUTE, mm);
			cal.set(Calendar.SECOND, ss);
			//ミス回数を秒に換算して加算
			cal.add(Calendar.SECOND, this.missCount);
			this.timeString = String.format("%02d", cal.get(Calendar.MINUTE)) + ":"
					+ String.format("%02d", cal.get(Calendar.SECOND)) + "." + ms;
		}
		
		//SQLite
		this.mySql = new MySQLHelper(this);

		// Removing the colon and dot gives a sortable integer: 02:01.42 becomes 020142, which
		// parses as 20142. The same key is stored as time_int and compared in getRanking.
		this.timeint = Integer.parseInt(this.timeString.replaceAll(":", "").replaceAll("\\.", ""));
		int ranking = getRanking(this.timeint);

		TextView txtDifficulty = findViewById(R.id.txtDifficultyV);
		TextView txtClearTime = findViewById(R.id.txtClearTimeV);
		TextView txtMissCount = findViewById(R.id.txtMissCountV);
		TextView txtPenaltyTime = findViewById(R.id.txtPenaltyTimeV);
		TextView txtResultTime = findViewById(R.id.txtResultTimeV);
		TextView txtRanking = findViewById(R.id.txtRanking);
		TextView txtNameL = findViewById(R.id.txtNameL);
		TextView txtName = findViewById(R.id.txtNameV);
		
		//クリア時間などのデータを設定
		txtDifficulty.setText(getDifficultyName(this.difficulty));	//難易度のテキスト
		txtClearTime.setText(this.clearTime);		//クリア時間
		txtMissCount.setText(String.valueOf(this.missCount));	//ミス数
		if(this.missCount > 0){
			// The penalty is shown as whole seconds with a .00 fraction, matching the one second
			// per miss added above.
			txtPenaltyTime.setText("+" + this.missCount + ".00");	//ミスによるペナルティタイム
		}else{
			txtPenaltyTime.setText("0");
		}
		txtResultTime.setText(this.timeString);
		
		//--------------------
		// ランキングに入るかどうかで 表示・非表示も変わる
		//--------------------
		if(ranking > 0){
			this.isNewRecord = true;
			//TOP20以内に入ったら順位を表示
			txtRanking.setText(getString(R.string.txt_text_ranking)
					+ " " + String.valueOf(ranking) + getString(R.string.txt_text_ranking_suffix));
			
			//名前の初期値設定
			txtName.setText(Settings.defaultName);
		}else{
			//ランキング外の場合は、ランキング関係の項目は非表示にする
			txtRanking.setVisibility(View.INVISIBLE);
			txtNameL.setVisibility(View.INVISIBLE);
			txtName.setVisibility(View.INVISIBLE);
		}
		
		// When a name is already saved, the keyboard stays hidden on entry.
		if(Settings.defaultName != null && ! "".equals(Settings.defaultName)){
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}
	
	/*
	 * 初期画面へ
	 */
	public void executeGotoMain(View v){
		// False means the name was empty; the toast has been shown and the screen stays open for
		// typing.
		if(registRanking() == false){
			return;
		}
		saveDefaultName();

		// CLEAR_TOP removes any screens above an existing main screen in the back stack, and
		// finish closes this result screen.
		Intent intent = new Intent(this, Screen1MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/*
	 * もう一度
	 */
	public void executeGotoAgain(View v){
		if(registRanking() == false){
			return;
		}
		saveDefaultName();

		// Starts a new game at the same difficulty.
		Intent intent = new Intent(this, Screen3GameActivity.class);
		intent.putExtra(Constraints.PARAM_KEY_DIFFICULTY, this.difficulty);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/*
	 * データをランキングに登録
	 */
	private boolean registRanking(){
		// Results outside the ranking need no name and always let navigation continue.
		if(this.isNewRecord == false){
			return true;
		}
		
		EditText txtName = findViewById(R.id.txtNameV);
		// A name made only of spaces counts as empty, and the trimmed text is what gets stored.
		if(txtName.getText().toString().trim().length() == 0){
			//名前が未入力
	        Toast toast = Toast.makeText(this, getString(R.string.msg_input_your_name), Toast.LENGTH_SHORT);
	        toast.show();
			return false;
		}
		
		// One row is inserted in a transaction that is marked successful before it ends, so the
		// row is committed; the database is then closed.
		SQLiteDatabase db = mySql.getReadableDatabase();
		db.beginTransaction();

		//レコード挿入
		ContentValues values = new ContentValues();
		values.put("difficulty", this.difficulty);
		values.put("user_name", txtName.getText().toString().trim());
		values.put("date_time", this.dateTime);
		values.put("time_string", this.timeString);
		values.put("time_int", this.timeint);
		db.insert(MySQLHelper.TABLE_NAME_RANKING, null, values);

		db.setTransactionSuccessful();
		db.endTransaction();

		db.close();
		
		return true;
	}
	
	/*
	 * 指定されたクリア時間から順位を算出
	 */
	private int getRanking(int clearTime){
		SQLiteDatabase db = mySql.getReadableDatabase();
		
		// Counts this difficulty's rows whose key is at or below the new one, so a tie ranks
		// behind the existing time. For example, stored keys 15000, 20142 and 30000 with a new key
		// of 20142 give two matches, so the loop returns place 3.
		Cursor c = db.rawQuery("SELECT user_name,date_time,time_string,time_int FROM RANKING WHERE difficulty = ? AND time_int <= ? ORDER BY id",
				new String[] {String.valueOf(this.difficulty), String.valueOf(clearTime)});
		c.moveToFirst();

		//同タイム以下の記録数＋1が順位
		int ranking = 1;
		
		for(int i=0; i<c.getCount(); i++){
			ranking ++;
			c.moveToNext();
		}
		// Placings past Constraints.MAX_RANKING become -1, which onCreate treats as not ranked.
		if(ranking > Constraints.MAX_RANKING){
			ranking = -1;
		}

		c.close();
		
		return ranking;
	}
	
	/*
	 * 名前の初期値を保存する
	 */
	private void saveDefaultName(){
		// Only a name entered while no default exists becomes the default. The untrimmed field
		// text goes to Settings and to the preferences file.
		if(Settings.defaultName == null || "".equals(Settings.defaultName)){
			EditText txtName = findViewById(R.id.txtNameV);
			Settings.defaultName = txtName.getText().toString();
			
			//名前を保存
			SharedPreferences prefs = getSharedPreferences(Constraints.PREFERENCE_SETTINGS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(Constraints.PREF_KEY_SETTINGS_DEFAULT_NAME, Settings.defaultName);
			editor.apply();
		}
	}
	
}
