/*
 * Lists the time slots of the tenth day (index 9) of the schedule list held statically by
 * DoctorItemActivity or DoctorInfoActivity, picked by the "data_state" preference, and lets the
 * user pick or unpick one slot. onCreateView fills list with each slot's start time and attaches
 * DateAdapter. onItemClick turns a tap into cur_pos, num2 and front, stores "schId", "newDate" and
 * "check_state" in preferences, and sets or clears that activity's orderDateTextView. DateAdapter
 * draws the check mark from cur_pos and num2, so it depends on onItemClick having run first, and
 * onItemClick depends on the data_flag, timeList and mPreferenceUitl that onCreateView sets.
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

public class TenFragment extends Fragment implements AdapterView.OnItemClickListener {

	private Context context;
	private HashMap<String, Object> hashMap;

	private int doctor_flag;

	private String data_flag;

	/**
	 * Holds the chosen day's slots in the same order as list, so a row position from onItemClick
	 * indexes the matching slot here.
	 */
	private List<TimeBean> timeList = new ArrayList<TimeBean>();

	private String TAG = "OneFragment";

	private DateAdapter sim_adapter;
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	/**
	 * 1 while the row at front shows the check, 2 once a repeat tap has drawn it unchecked. Only
	 * onItemClick changes it.
	 */
	int num2 = 1;

	private PreferenceUitl mPreferenceUitl = null;
	/**
	 * The row last tapped. -10 never equals a position, so the first tap always counts
	 * as a new pick.
	 */
	int front = -10;

	private int cur_pos = -1;
	public static int state;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View sevenFragment = inflater.inflate(R.layout.adapter_date_listview,
				container, false);
		ListView listView = (ListView) sevenFragment
				.findViewById(R.id.date_listView);
		listView.setDivider(new ColorDrawable(Color.GRAY));
		listView.setDividerHeight(1);
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());

		// The empty default keeps data_flag non-null when the key is missing, so the equals checks
		// here and in onItemClick do not throw.
		data_flag = mPreferenceUitl.getString("data_state", "");
		if (data_flag.equals("1")) {
			// Requires the host activity's scheduledList to hold at least ten days before this
			// view is created; otherwise get(9) throws IndexOutOfBoundsException.
			timeList = DoctorItemActivity.scheduledList.get(9).getTimeList();
			// list is a field that survives when only the view is rebuilt, so it is emptied before
			// refilling to avoid duplicate rows.
			if (list.size() > 0) {
				list.clear();
			}
			for (TimeBean time : timeList) {
				hashMap = new HashMap<String, Object>();
				// Appending "" stores a String even when the start time is null ("null"), so
				// getView's toString on "name" always has a value.
				hashMap.put("name", time.getStarttime() + "");
				list.add(hashMap);
			}
		} else if (data_flag.equals("2")) {
			timeList = DoctorInfoActivity.scheduledList.get(9).getTimeList();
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
		listView.setAdapter(sim_adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);

		return sevenFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		cur_pos = position;
		// getView runs only on the next layout pass, after the condition below has read the state
		// left by the previous tap and updated it.
		sim_adapter.notifyDataSetChanged();
		String newDate = "";
		if (data_flag.equals("1")) {
			// Builds the day's date, two spaces, then the slot's start time; this is the text
			// shown in orderDateTextView and saved as "newDate".
			newDate = DoctorItemActivity.scheduledList.get(9).getDate() + "  "
					+ timeList.get(position).getStarttime();
		} else if (data_flag.equals("2")) {
			newDate = DoctorInfoActivity.scheduledList.get(9).getDate() + "  "
					+ timeList.get(position).getStarttime();
		}
		int schId = timeList.get(position).getScheduleid();
		mPreferenceUitl.saveInt("schId", schId);
		mPreferenceUitl.saveString("newDate", newDate);
		// True for a tap on a new row or a tap after an unpick; only a second tap on the row still
		// picked falls to the else branch.
		if (num2 == 2 || (num2 == 1 && front != cur_pos)) {
			num2 = 1;
			if (data_flag.equals("1")) {
				DoctorItemActivity.orderDateTextView.setText(newDate);
				mPreferenceUitl.saveString("check_state", "true");
			}
			if (data_flag.equals("2")) {
				DoctorInfoActivity.orderDateTextView.setText(newDate);
				mPreferenceUitl.saveString("check_state", "true");
			}
		} else {
			// Marks the row unpicked, so the next tap, on this or any row, satisfies num2 == 2 and
			// picks again.
			num2 = 2;
			if (data_flag.equals("1")) {
				DoctorItemActivity.orderDateTextView.setText("");
				mPreferenceUitl.saveString("check_state", "false");
			}
			if (data_flag.equals("2")) {
				DoctorInfoActivity.orderDateTextView.setText("");
				mPreferenceUitl.saveString("check_state", "false");
			}
		}
		// Updated last so the condition above compares this tap with the previous one; with front
		// -10 at start, the first tap on row 0 picks it.
		front = cur_pos;

	}

	class DateAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public DateAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		class ViewHold {
			private TextView tv1;
			private ImageView img2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call rather than reusing convertView, so a recycled row
			// can never carry a check background left from another position.
			convertView = inflater
					.inflate(R.layout.adapter_list_child, null, false);
			new HashMap<String, Object>();
			HashMap<String, Object> hashMap = list.get(position);
			ViewHold vh = new ViewHold();
			vh.img2 = (ImageView) convertView.findViewById(R.id.list_child_im2);
			vh.tv1 = (TextView) convertView.findViewById(R.id.list_child_tv1);
			vh.tv1.setText(hashMap.get("name").toString());
			// Tapping the same row again toggles its check mark on and off
			if (position == cur_pos) {
				if (num2 == 1) {
					vh.img2.setBackgroundResource(R.drawable.date_check);
				}
			}

			return convertView;
		}
	}

}
