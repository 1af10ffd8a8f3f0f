/*
 * Shows an information screen with a toolbar whose up button closes the activity, a list of update
 * history entries, and the app version text. onCreate sets the layout first, so the later
 * findViewById calls, including those in setHistoryData, can find their views.
 */
package jp.caldelix.touchcouple;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class Screen9InfoActivity extends BaseSound1Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen9_info);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// This depends on setSupportActionBar above having installed the toolbar as the action
		// bar; without it, getSupportActionBar may return null.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		setHistoryData();

		TextView txtVersion = findViewById(R.id.txtInfoVersionV);

		// The version is a literal written here, so it changes only when edited by hand, together
		// with the history entries below.
		String appVer = "1.7.1";
		txtVersion.setText(appVer);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		
		// The up arrow enabled in onCreate sends this id; finishing returns to the previous
		// activity, and true marks the event as handled.
		if (itemId == android.R.id.home) {
			// Home:Actionbar
			finish();
			
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/** 
	 * 更新履歴をリストに展開 
	 */
	private void setHistoryData() {
		ArrayAdapter<String> adapterHistory = new ArrayAdapter<String>(
				this,
				android.R.layout.simple_list_item_1);
		
		// Entries are added newest first, and ArrayAdapter keeps insertion order, so the latest
		// release appears at the top. A new release's string goes above this line.
		adapterHistory.add(getString(R.string.history_1_7_1));
		adapterHistory.add(getString(R.string.history_1_7_0));
		adapterHistory.add(getString(R.string.history_1_6_3));
		adapterHistory.add(getString(R.string.history_1_6_0));
		adapterHistory.add(getString(R.string.history_1_4_2));
		adapterHistory.add(getString(R.string.history_1_4_1));
		adapterHistory.add(getString(R.string.history_1_4_0));
		adapterHistory.add(getString(R.string.history_1_3_2));
		adapterHistory.add(getString(R.string.history_1_3_0));
		adapterHistory.add(getString(R.string.history_1_2_0));
		adapterHistory.add(getString(R.string.history_1_1_0));
		adapterHistory.add(getString(R.string.history_1_0_0));
		
		// 履歴リスト
		ListView listHistory = findViewById(R.id.listHistory);
		listHistory.setAdapter(adapterHistory);
	}

}
