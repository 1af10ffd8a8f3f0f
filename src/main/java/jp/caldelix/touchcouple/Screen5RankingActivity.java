/*
 * Lists the stored ranking for one difficulty at a time. A spinner picks the difficulty, and each
 * selection reloads rows from the RANKING table into itemList. ItemAdapter is built over that same
 * list and draws one row per entry. onCreate loads difficulty 1 once, after the adapter and the
 * database helper exist.
 */
package jp.caldelix.touchcouple;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.caldelix.touchcouple.constraints.Constraints;
import jp.caldelix.touchcouple.settings.RankingBean;
import jp.caldelix.touchcouple.utils.MySQLHelper;

/**
 * アプリケーション ランキング画面
 *
 */
public class Screen5RankingActivity extends BaseSound1Activity {

	private Spinner spinnerDifficulty;
	/**
	 * This is the adapter's backing list; getRankingData refills it in place rather than replacing
	 * it.
	 */
	private List<RankingBean> itemList;
	private ItemAdapter adapter;
	private MySQLHelper mySql;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_screen5_ranking);
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		/* Enable the Up button */
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		//=================================================
        // Spinner を設定
        //=================================================
        this.spinnerDifficulty = findViewById(R.id.spinnerDifficulty);
        this.spinnerDifficulty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				//リスト位置に1を足したものが難易度となる
				getRankingData(position+1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
        });
        
		//=================================================
		// リスト表示の設定
		//=================================================
        itemList = new ArrayList<RankingBean>();
        adapter = new ItemAdapter(this.getApplicationContext(), 0, itemList);
        ListView rankList = findViewById(R.id.lstRanking);
        rankList.setAdapter(adapter);
        
		//SQLite
		mySql = new MySQLHelper(this);
		
		// Loads difficulty 1 directly, which matches spinner position 0 under the position+1 rule.
		getRankingData(1);
   }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean ret = true;
	    switch(item.getItemId()){
		    // The toolbar Up arrow closes this screen.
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
	 * ランキングデータ取得
	 */
	private void getRankingData(int difficulty){
		SQLiteDatabase db = mySql.getReadableDatabase();
		// The adapter wraps itemList, so clearing both empties the same rows.
		itemList.clear();
		adapter.clear();
		
		// Rows are sorted by key and then by id, so equal times keep insertion order. This matches
		// the result screen, which places a tie behind earlier rows.
		Cursor c = db.rawQuery("SELECT user_name,date_time,time_string,time_int FROM RANKING WHERE difficulty = ? ORDER BY time_int,id",
				new String[] {String.valueOf(difficulty)});
		c.moveToFirst();

		// no counts the rows taken so far and becomes each row's placing number.
		int no = 0;
		
		for(int i=0; i<c.getCount(); i++){
			no ++;

			RankingBean bean = new RankingBean();
			bean.no = no;
			bean.username = c.getString(0);
			bean.datetime = c.getString(1);
			bean.timestring = c.getString(2);
			bean.timeint = c.getInt(3);
			
			itemList.add(bean);
			c.moveToNext();
			
			// Only the top 20 are listed, as on the result screen.
			if(no >= Constraints.MAX_RANKING){
				break;
			}
		}
		
		c.close();

		// With no rows, a single placeholder numbered 0 shows the no-data text in the name column.
		if(no == 0){
			//データが無かったら「データがありません」を１行表示
			RankingBean bean = new RankingBean();
			bean.no = 0;
			bean.username = getString(R.string.txt_list_no_data);
			bean.datetime = "";
			bean.timestring = "";
			bean.timeint = 0;
			
			itemList.add(bean);
		}
		// The rows went into the backing list directly, so the list view is told of them here.
		adapter.notifyDataSetChanged();
	}
	
	//=================================================
	// リストアイテムAdapter
	//=================================================
	private class ItemAdapter extends ArrayAdapter<RankingBean> {
		private LayoutInflater inflater;
		
		/**
		 * The resource id 0 is never used for inflation, because getView is overridden.
		 */
		public ItemAdapter(Context context, int resource, List<RankingBean> result) {
			super(context, resource, result);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on each call and fills the number, date-time, name and display
			// time from the bean at that position.
			View view = inflater.inflate(R.layout.ranking_data_row, null, false);
			
			RankingBean item = getItem(position);

			TextView txtNo = view.findViewById(R.id.txtNo);
			TextView txtDatetime = view.findViewById(R.id.txtDatetime);
			TextView txtName = view.findViewById(R.id.txtName);
			TextView txtTime = view.findViewById(R.id.txtTime);
			
			txtNo.setText(String.valueOf(item.no));
			txtDatetime.setText(item.datetime);
			txtName.setText(item.username);
			txtTime.setText(item.timestring);
			
			return view;
		}
	}
	
}
