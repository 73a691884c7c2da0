/*
 * Lists the time slots of the thirteenth day (index 12) in a static schedule list owned by
 * DoctorItemActivity or DoctorInfoActivity, as the "data_state" preference says, and lets the user
 * pick or unpick one slot. onCreateView builds list from each slot's start time and hooks
 * DateAdapter and the click listener to the ListView. onItemClick first works out the new num2
 * from front and the tapped position, then stores "schId", "newDate" and "check_state" in
 * preferences and fills or empties orderDateTextView. DateAdapter reads cur_pos and num2 on the
 * redraw that onItemClick requests, so taps must follow onCreateView, which sets data_flag,
 * timeList and mPreferenceUitl.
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

public class ThirteenFragment extends Fragment implements AdapterView.OnItemClickListener {

	private Context context;
	private HashMap<String, Object> hashMap;

	private int doctor_flag;

	private String data_flag;
	private String TAG = "OneFragment";

	private List<TimeBean> timeList = new ArrayList<TimeBean>();

	private DateAdapter sim_adapter;
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	/**
	 * 1 when the row at front is picked, 2 when a repeat tap cleared it. It is set only in
	 * onItemClick.
	 */
	int num2 = 1;

	private PreferenceUitl mPreferenceUitl = null;
	/**
	 * The row last tapped. -10 matches no position, so the first tap is always treated
	 * as a new choice.
	 */
	int front = -10;

	/**
	 * Position of the latest tap, -1 until the first one; DateAdapter draws the check on this row
	 * only.
	 */
	private int cur_pos = -1;
	public static int state;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View thirteenFragment = inflater.inflate(R.layout.adapter_date_listview,
				container, false);
		ListView listView = (ListView) thirteenFragment
				.findViewById(R.id.date_listView);
		listView.setDivider(new ColorDrawable(Color.GRAY));
		listView.setDividerHeight(1);
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());

		// With "" as the default, a missing key gives a non-null data_flag that matches neither
		// branch, leaving list empty and the ListView with no rows.
		data_flag = mPreferenceUitl.getString("data_state", "");
		if (data_flag.equals("1")) {
			// scheduledList must already hold at least thirteen days when this view is built, or
			// get(12) throws IndexOutOfBoundsException.
			timeList = DoctorItemActivity.scheduledList.get(12).getTimeList();
			// Emptied first because list belongs to the fragment instance and persists when
			// onCreateView runs again for a rebuilt view.
			if (list.size() > 0) {
				list.clear();
			}
			// Rows are added in timeList order, so row position n in onItemClick refers to
			// timeList.get(n).
			for (TimeBean time : timeList) {
				hashMap = new HashMap<String, Object>();
				hashMap.put("name", time.getStarttime() + "");
				list.add(hashMap);
			}
		} else if (data_flag.equals("2")) {
			timeList = DoctorInfoActivity.scheduledList.get(12).getTimeList();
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

		return thirteenFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		cur_pos = position;
		// A repeat tap on the row at front alternates the pick; any other row starts a new pick.
		// For example, tapping row 3 twice gives num2 2, which clears the pick.
		if (front == cur_pos) {
			num2 = (num2 == 1) ? 2 : 1;
		} else {
			num2 = 1;
		}
		front = cur_pos;
		// num2, front and cur_pos are already final here; the redraw runs on a later layout pass,
		// so getView sees this tap's state.
		sim_adapter.notifyDataSetChanged();
		String newDate = "";
		if (data_flag.equals("1")) {
			newDate = DoctorItemActivity.scheduledList.get(12).getDate()
					+ "  " + timeList.get(position).getStarttime();
		} else if (data_flag.equals("2")) {
			newDate = DoctorInfoActivity.scheduledList.get(12).getDate() + "  "
					+ timeList.get(position).getStarttime();
		}
		// Saved on every tap, including one that unpicks; "check_state" below is what records
		// whether a pick stands.
		int schId = timeList.get(position).getScheduleid();
		mPreferenceUitl.saveInt("schId", schId);
		mPreferenceUitl.saveString("newDate", newDate);
		// num2 1 means this tap picked a slot; 2 means a repeat tap cleared it, so the text view
		// is emptied and "check_state" set to "false".
		if (num2 == 1) {
			if (data_flag.equals("1")) {
				DoctorItemActivity.orderDateTextView.setText(newDate);
				mPreferenceUitl.saveString("check_state", "true");
			}
			if (data_flag.equals("2")) {
				DoctorInfoActivity.orderDateTextView.setText(newDate);
				mPreferenceUitl.saveString("check_state", "true");
			}
		} else {
			if (data_flag.equals("1")) {
				DoctorItemActivity.orderDateTextView.setText("");
				mPreferenceUitl.saveString("check_state", "false");
			}
			if (data_flag.equals("2")) {
				DoctorInfoActivity.orderDateTextView.setText("");
				mPreferenceUitl.saveString("check_state", "false");
			}
		}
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
			// A fresh row is inflated on each call, ignoring convertView, because the check
			// background is only ever added; a reused row could still show another position's
			// check.
			convertView = inflater
					.inflate(R.layout.adapter_list_child, null, false);
			new HashMap<String, Object>();
			HashMap<String, Object> hashMap = list.get(position);
			ViewHold vh = new ViewHold();
			vh.img2 = (ImageView) convertView.findViewById(R.id.list_child_im2);
			vh.tv1 = (TextView) convertView.findViewById(R.id.list_child_tv1);
			// "name" always holds a String built in onCreateView, so toString never hits null.
			vh.tv1.setText(hashMap.get("name").toString());
			// The tapped row shows its check mark unless a repeat tap cleared it
			if (position == cur_pos && num2 == 1) {
				vh.img2.setBackgroundResource(R.drawable.date_check);
			}

			return convertView;
		}

	}
}
