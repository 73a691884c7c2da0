/*
 * Shows the start times of the second entry in a schedule list as a single-choice list, and
 * records the tapped slot as the booking choice. The "data_state" preference picks which
 * activity's static scheduledList feeds list, but only when that list has at least two entries.
 * DateAdapter draws one row per TimeBean. onItemClick saves the slot's schedule id and date text,
 * then writes the text into that activity's orderDateTextView or clears it, so a repeat tap on the
 * same row toggles it. The selection state is held in static fields, which onCreate resets.
 */
package com.fenmebex.kangxulaile.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class TwoFragment extends Fragment implements AdapterView.OnItemClickListener {

	private DateAdapter sim_adapter;
	private HashMap<String, Object> hashMap;
	private PreferenceUitl mPreferenceUitl = null;
	private List<TimeBean> timeList = new ArrayList<TimeBean>();
	/**
	 * Static, so this state is shared by all TwoFragment instances; onCreate resets it. -1 leaves
	 * every row unchecked until a tap.
	 */
	public static int cur_pos = -1;
	public static int state;
	/**
	 * Points at the image of whichever row getView bound most recently; it is cleared in
	 * onDestroyView.
	 */
	public static ImageView img2;
	private TextView tv1;
	/**
	 * 1 after a selection or before any tap, 2 after the checked row was tapped again to uncheck
	 * it.
	 */
	public static int num2 = 1;
	/**
	 * Position of the previous tap; -10 matches no row, so the first tap always selects.
	 */
	public static int front = -10;
	private Context context;
	private int doctor_flag;
	private String data_flag;
	private String TAG = "OneFragment";
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the selection left over from an earlier instance, since these fields are static.
		cur_pos = -1;
		num2 = 1;
		front = -10;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adapter_date_listview, container, false);
		ListView listView = (ListView) view.findViewById(R.id.date_listView);
		listView.getResources().getDrawable(R.color.listview_division);
		listView.setDividerHeight(1);
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		// "1" reads DoctorItemActivity.scheduledList and "2" reads
		// DoctorInfoActivity.scheduledList; any other value, including the empty default, leaves
		// the list empty.
		data_flag = mPreferenceUitl.getString("data_state", "");
		if (data_flag.equals("1")) {
			// With fewer than two schedule entries, the list stays empty and no row can be tapped,
			// so index 1 is never read.
			if (DoctorItemActivity.scheduledList.size() > 1) {
				timeList = DoctorItemActivity.scheduledList.get(1).getTimeList();
				// Clearing first keeps rows from doubling when the view is rebuilt while this
				// instance and its list survive.
				if (list.size() > 0) {
					list.clear();
				}
				for (TimeBean time : timeList) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("name", time.getStarttime() + "");
					list.add(hashMap);
				}
			}
		} else if (data_flag.equals("2")) {
			if (DoctorInfoActivity.scheduledList.size() > 1) {
				timeList = DoctorInfoActivity.scheduledList.get(1).getTimeList();
				if (list.size() > 0) {
					list.clear();
				}
				for (TimeBean time : timeList) {
					hashMap = new HashMap<String, Object>();
					hashMap.put("name", time.getStarttime() + "");
					list.add(hashMap);
				}
			}
		}
		doctor_flag = mPreferenceUitl.getInt("doctor_flag", 0);
		sim_adapter = new DateAdapter(getActivity());
		listView.setAdapter(sim_adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(TwoFragment.this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the static reference so it no longer points into the destroyed view hierarchy.
		img2 = null;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		cur_pos = position;
		sim_adapter.notifyDataSetChanged();
		// Stays empty when data_state is neither value; otherwise it is the entry's date, two
		// spaces, then the start time.
		String newDate = "";
		if(data_flag.equals("1")){
			newDate = DoctorItemActivity.scheduledList.get(1).getDate() + "  " + timeList.get(position).getStarttime();
		}else if(data_flag.equals("2")){
			newDate = DoctorInfoActivity.scheduledList.get(1).getDate() + "  " + timeList.get(position).getStarttime();
		}
		int schId = timeList.get(position).getScheduleid();
		// Both values are saved on every tap, even one that unchecks the row, so check_state is
		// what tells a reader whether the choice stands.
		mPreferenceUitl.saveInt("schId", schId);
		mPreferenceUitl.saveString("newDate", newDate);
		// Example: tapping row 0 first (front -10) selects it and saves check_state "true";
		// tapping row 0 again (num2 1, front 0) clears the text and saves "false"; a third tap
		// (num2 2) selects it again.
		if(num2 == 2 || (num2 == 1 && front != cur_pos)){
			if(data_flag.equals("1")){
				DoctorItemActivity.orderDateTextView.setText(newDate);
				mPreferenceUitl.saveString("check_state", "true");
			}
			if(data_flag.equals("2")){
				DoctorInfoActivity.orderDateTextView.setText(newDate);
				mPreferenceUitl.saveString("check_state", "true");
			}
		}else{
			if(data_flag.equals("1")){
				DoctorItemActivity.orderDateTextView.setText("");
				mPreferenceUitl.saveString("check_state", "false");
			}
			if(data_flag.equals("2")){
				DoctorInfoActivity.orderDateTextView.setText("");
				mPreferenceUitl.saveString("check_state", "false");
			}
		}
		// num2 becomes 2 only after a deselect and 1 after any selection; the rebind queued above
		// reads these values.
		if(num2 == 1 && front == cur_pos){
			num2 = 2;
		}else{
			num2 = 1;
		}
		front = cur_pos;
	}

	class DateAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public DateAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		public View getView(int position, View arg1, ViewGroup arg2) {

			// A fresh row is inflated for every position and convertView is ignored, so unchecked
			// rows keep the layout's default image background.
			View view = inflater.inflate(R.layout.adapter_list_child, null, false);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap = list.get(position);
			// Overwrites the static img2 on every row bound, so after a redraw it holds the last
			// row drawn.
			img2 = (ImageView) view.findViewById(R.id.list_child_im2);
			tv1 = (TextView) view.findViewById(R.id.list_child_tv1);
			tv1.setText(hashMap.get("name").toString());
			// Selecting the same row again toggles its check mark
			if (position == cur_pos) {
				// num2 and front are updated once per tap in onItemClick, so every rebind shows
				// the same check mark.
				if(num2 == 1){
					img2.setBackgroundResource(R.drawable.date_check);
				}
			}
			return view;
		}
	}
}
