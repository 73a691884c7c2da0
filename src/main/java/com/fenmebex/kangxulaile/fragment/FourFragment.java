/*
 * Lists the time slots of the fourth schedule entry (index 3), read from whichever doctor activity
 * the saved "data_state" names, and lets one slot be picked or unpicked by tapping. onCreateView
 * turns each TimeBean start time into a row map in list. DateAdapter draws those rows and marks
 * the one at cur_pos. onItemClick updates cur_pos, num2 and front, then redraws. It stores the
 * slot's schedule id, date text and check state in preferences, and sets or empties the activity's
 * static orderDateTextView.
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

public class FourFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	private DateAdapter sim_adapter; 
	private HashMap<String, Object> hashMap;
	private int cur_pos = -1;
	private Context context;
	public static int state;
	/**
	 * Row i of the adapter shows the start time of entry i here, and onItemClick reads the
	 * schedule id and start time back by that same position.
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
		// get(3) needs scheduledList to hold at least four entries. Any data_state other than "1"
		// or "2", including the default "", builds no rows on a fresh fragment.
		if(data_flag.equals("1")){
		timeList = DoctorItemActivity.scheduledList.get(3).getTimeList();
		// Without this clear, creating the view again for the same fragment would append the slots
		// behind the rows already held.
		if (list.size() > 0) {
			list.clear();
		}

		for (TimeBean time : timeList) {
			hashMap = new HashMap<String, Object>();
			hashMap.put("name", time.getStarttime() + "");
			list.add(hashMap);
		}
		}else if(data_flag.equals("2")){
		
			timeList = DoctorInfoActivity.scheduledList.get(3).getTimeList();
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

		// Single choice here only affects the ListView's own checked position; the check image
		// comes from getView's test on cur_pos, num2 and front.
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
			// Inflated anew for each position, so the check background appears only where the
			// condition below sets it.
			View view3 = inflater.inflate(R.layout.adapter_list_child, null,false);
			HashMap<String, Object> hMap = new HashMap<String, Object>();
			hMap = list.get(position);
			ViewHold vh = new ViewHold();
			vh.img2 = (ImageView) view3.findViewById(R.id.list_child_im2);
			vh.tv1 = (TextView) view3.findViewById(R.id.list_child_tv1);
			vh.tv1.setText(hMap.get("name").toString());

			// Tapping the same row again toggles its check mark
			if (position == cur_pos) {
				// num2 is 1 while the current row is checked and 2 while it is unchecked. Only taps
				// change it, so redrawing leaves it as it is.
				if (num2 == 1 && front == cur_pos) {
					vh.img2.setBackgroundResource(R.drawable.date_check);
				}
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

		// Example: three taps on row 1 give num2 1, 2, 1, and the order date shows, clears, then
		// shows again. A tap on row 4 after row 1 gives num2 1 whatever row 1 held.
		cur_pos = position;
		// Tapping the checked row again unchecks it. A tap on any other row restarts it as
		// selected.
		if (num2 == 2 || front != cur_pos) {
			num2 = 1;
		} else {
			num2 = 2;
		}
		// Ties the toggle state to this row.
		front = cur_pos;
		// Must come after num2 and front change, since getView reads both while redrawing.
		sim_adapter.notifyDataSetChanged();

		// The date, two spaces and the start time; date D with start time T gives "D  T". It stays
		// empty if data_state matches neither branch.
		String newDate = "";
		if(data_flag.equals("1")){
			newDate = DoctorItemActivity.scheduledList.get(3).getDate() + "  "
					+ timeList.get(position).getStarttime();
		}else if(data_flag.equals("2")){
			newDate = DoctorInfoActivity.scheduledList.get(3).getDate() + "  "
			+ timeList.get(position).getStarttime();
			
		}
		int schId = timeList.get(position).getScheduleid();
		// Written even when the tap clears the choice, so check_state must be read to know whether
		// schId and newDate are live.
		mPreferenceUitl.saveInt("schId", schId);
		mPreferenceUitl.saveString("newDate", newDate);
		// Selects when the tap above left this row checked (num2 == 1).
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
	 * 1 means the current row is checked and 2 unchecked. It starts at 1, but nothing is marked
	 * while cur_pos is -1.
	 */
	int num2 = 1; // 是否选择
	/**
	 * -10 is never a row position, so the first tap always takes the select branch.
	 */
	int front = -10;



}
