/*
 * Shows the time slots of the fourteenth schedule entry (index 13) from one of two doctor
 * activities, chosen by the saved "data_state", as a tap-to-toggle single-select list.
 * onCreateView copies each TimeBean start time into a row map in list and sets up DateAdapter. The
 * adapter marks the row at cur_pos while num2 is 1. onItemClick flips that state, redraws the rows
 * and saves the slot's schedule id and date text. It then fills or empties the activity's static
 * orderDateTextView and saves check_state to match.
 */
package com.fenmebex.kangxulaile.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.TimeBean;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemActivity;
import com.fenmebex.kangxulaile.home.DoctorInfoActivity;
import com.fenmebex.util.PreferenceUitl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FourteenFragment extends Fragment implements AdapterView.OnItemClickListener {

	private DateAdapter sim_adapter; 
	private HashMap<String, Object> hashMap;
	private int cur_pos = -1;
	private Context context;
	public static int state;
	/**
	 * Row positions in the list view index this list directly, so it must stay in the same order
	 * as list.
	 */
	private List<TimeBean> timeList = new ArrayList<TimeBean>();
	private String TAG = "OneFragment";
	private PreferenceUitl mPreferenceUitl = null;
	private String data_flag;
	private int doctor_flag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.adapter_date_listview, container, false);
		ListView list_view = (ListView) v.findViewById(R.id.date_listView);
		ColorDrawable sage = new ColorDrawable(Color.GRAY);  
		list_view.setDivider(sage);
		list_view.setDividerHeight(1);
		
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		data_flag = mPreferenceUitl.getString("data_state", "");
		// get(13) needs scheduledList to hold at least fourteen entries. If data_state is neither
		// "1" nor "2", neither list is refilled and a fresh fragment shows no rows.
		if(data_flag.equals("1")){
		timeList = DoctorItemActivity.scheduledList.get(13).getTimeList();
		// Stops a rebuilt view on the same fragment from showing each slot twice.
		if (list.size() > 0) {
			list.clear();
		}

		for (TimeBean time : timeList) {
			hashMap = new HashMap<String, Object>();
			// The "" concatenation yields a String even for a null start time, so the later
			// toString in getView has a value to call.
			hashMap.put("name", time.getStarttime() + "");
			list.add(hashMap);
		}
		}else if(data_flag.equals("2")){
		
			timeList = DoctorInfoActivity.scheduledList.get(13).getTimeList();
			if (list.size() > 0) {
				list.clear();
			}

			for (TimeBean time : timeList) {
				hashMap = new HashMap<String, Object>();
				hashMap.put("name", time.getStarttime() + "");
				list.add(hashMap);
			}
			}
		doctor_flag = mPreferenceUitl.getInt("doctor_flag", 0);
		
		
		sim_adapter = new DateAdapter(getActivity());
		list_view.setAdapter(sim_adapter); 

		// The adapter draws the check itself; this mode only lets the ListView remember one
		// checked position.
		list_view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
 
		list_view.setOnItemClickListener(this);
		return v;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	class DateAdapter extends BaseAdapter { 

		private LayoutInflater inflater;
		public DateAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position); 
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row, so no check background carries over from another
			// position.
			View view3 = inflater.inflate(R.layout.adapter_list_child, null,false);
			HashMap<String, Object> hMap = new HashMap<String, Object>();
			hMap = list.get(position);
			ViewHold vh = new ViewHold();
			vh.img2 = (ImageView) view3.findViewById(R.id.list_child_im2);
			vh.tv1 = (TextView) view3.findViewById(R.id.list_child_tv1);
			vh.tv1.setText(hMap.get("name").toString());

			// The current row shows its check mark while num2 is 1; taps set num2 in onItemClick.
			if (position == cur_pos && num2 == 1) {
				vh.img2.setBackgroundResource(R.drawable.date_check);
			}
			return view3;
		}

		class ViewHold {
			private TextView tv1;
			private ImageView img2;
		}

	}

	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long arg3) {

		// Tapping the checked row again clears it (num2 = 2); any other tap checks the row (num2 = 1).
		if (num2 == 1 && front == position) {
			num2 = 2;
		} else {
			// Example: row 3 tapped after row 7 gives num2 1, row 3 again gives 2, and a third tap
			// on row 3 gives 1.
			num2 = 1;
		}
		// front must be set after the test above, which compares the tap against the previous one.
		front = position;
		// cur_pos stays on the tapped row even when num2 becomes 2, which leaves that row drawn
		// unmarked.
		cur_pos = position;
		// Redraw after both fields change so getView sees the new state.
		sim_adapter.notifyDataSetChanged();

		// Date, two spaces, start time: date D and start time T give "D  T". It stays empty when
		// data_state matches neither branch.
		String newDate = "";
		if(data_flag.equals("1")){
			newDate = DoctorItemActivity.scheduledList.get(13).getDate() + "  "
					+ timeList.get(position).getStarttime();
		}else if(data_flag.equals("2")){
			newDate = DoctorInfoActivity.scheduledList.get(13).getDate() + "  "
			+ timeList.get(position).getStarttime();
			
		}
		int schId = timeList.get(position).getScheduleid();
		// Saved on every tap, clearing ones included; check_state tells whether these values are
		// the active choice.
		mPreferenceUitl.saveInt("schId", schId);
		mPreferenceUitl.saveString("newDate", newDate);
		// The tapped row becomes the selection while it is checked (num2 == 1).
		if (num2 == 1) {
			if(data_flag.equals("1")){
			DoctorItemActivity.orderDateTextView.setText(newDate);
			mPreferenceUitl.saveString("check_state", "true");
			}
			if(data_flag.equals("2")){
				DoctorInfoActivity.orderDateTextView.setText(newDate);
				mPreferenceUitl.saveString("check_state", "true");
			}
		} else {
			if(data_flag.equals("1")){
			DoctorItemActivity.orderDateTextView.setText("");
			mPreferenceUitl.saveString("check_state", "false");
			}
			if(data_flag.equals("2")){
				DoctorInfoActivity.orderDateTextView.setText("");
				mPreferenceUitl.saveString("check_state", "false");
			}
		}
	}

	/**
	 * 1 while the tapped row is checked and 2 after a repeat tap clears it.
	 */
	int num2 = 1; 
	/**
	 * -10 matches no row, so the first tap never counts as a repeat and always checks its row.
	 */
	int front = -10;

}
