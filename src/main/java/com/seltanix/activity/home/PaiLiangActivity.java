/*
 * Lets the user pick an engine displacement in one of two ways: tap one of a fixed set of values
 * shown in a grid, or type a value and press the title bar's right button. Both paths return the
 * chosen text to the caller under the extra key "pailiang" with result code 0 and then close the
 * screen. The grid adapter reads the same names array that the click handler's selection comes
 * from.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.utils.FontsManager;

/**
 * 排量
 *
 */
public class PaiLiangActivity extends BaseActivity {

    /**
     * Grid data: getCount, getItem and getView all read this array, so its order is the order
     * shown, and its entries are the exact strings returned to the caller.
     */
    private String[] names = new String[] {"1.0L","1.1L","1.3L","1.5L","1.6L","2.0L","2.5L","3.0L","3.5L","4.0L","5.0L","6.0L"};
	private String pailiang;
	private EditText et_pailiang;
	private GridView gv_pailiang;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_pai_liang);
		setTitleBarView(true, "排量", "确定",null);
	}

	@Override
	protected void findViewById() {
		et_pailiang = (EditText) findViewById(R.id.et_pailiang);
		gv_pailiang = (GridView) findViewById(R.id.gv_pailiang);
	}

	@Override
	protected void processLogic() {
		HomeAdapter adapter = new HomeAdapter();
		gv_pailiang.setAdapter(adapter);
	}
	
	private class HomeAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			return names[position];
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so the click listener works from the position and never
			// from the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView child ;
		
			// Casting a recycled view back to TextView holds because this adapter only ever
			// creates TextViews.
			if (convertView == null) {
				child = new TextView(getApplicationContext());
				} else {
					child = (TextView) convertView;
				}
			child.setText(names[position]);
			FontsManager.changeTextViewFonts(child, getApplicationContext());
			return child;
		}
		
	}
	
	

	@Override
	protected void setListener() {
		gv_pailiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//点击之后，获取当前点的位置
				Intent data = new Intent();
				String selectedPailiang = (String) gv_pailiang.getItemAtPosition(position);
				data.putExtra("pailiang", selectedPailiang);
				// Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read the
				// "pailiang" extra rather than check for RESULT_OK.
				setResult(0, data);
				finish();
			}
		});
		
		titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is trimmed first, so input made only of spaces counts as empty and
				// shows the toast instead of returning.
				pailiang = et_pailiang.getText().toString().trim();
				//获取Edittext中的内容
				if(TextUtils.isEmpty(pailiang)){
					Toast.makeText(getApplicationContext(), "您还未输入排量", Toast.LENGTH_SHORT).show();
				}else {
					Intent data = new Intent();
					data.putExtra("pailiang", pailiang);
					setResult(0, data);
					finish();		
				}
			}
		});
	}



}
