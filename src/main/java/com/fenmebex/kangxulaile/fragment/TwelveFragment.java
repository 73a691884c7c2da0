/*
 * Shows the start times of the twelfth entry in a schedule list as a single-choice list, and
 * records the tapped slot as the booking choice. The "data_state" preference picks which
 * activity's static scheduledList feeds list, and DateAdapter draws one row per entry. onItemClick
 * saves the slot's schedule id and date text, then writes the text into that activity's
 * orderDateTextView or clears it, toggling on a repeat tap. The selection fields here are instance
 * fields, so each fragment instance starts with nothing checked and needs no reset.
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

public class TwelveFragment extends Fragment implements AdapterView.OnItemClickListener {

	private DateAdapter sim_adapter;
	private HashMap<String, Object> hashMap;
	private PreferenceUitl mPreferenceUitl = null;
	private List<TimeBean> timeList = new ArrayList<TimeBean>();
	/**
	 * Position of the last tapped row; -1 matches no row until the first tap.
	 */
	private int cur_pos = -1;
	public static int state;
	/**
	 * 1 after a selection or before any tap, 2 after the checked row was tapped again; getView
	 * checks the row only while it is 1.
	 */
	int num2 = 1;
	/**
	 * Position of the previous tap; -10 matches no row, so the first tap always selects.
	 */
	int front = -10;
	private int doctor_flag;
	private Context context;
	private String data_flag;
	private String TAG = "OneFragment";
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adapter_date_listview, container, false);
		ListView listView = (ListView) view.findViewById(R.id.date_listView);
		listView.setDivider(new ColorDrawable(Color.GRAY));
		listView.setDividerHeight(1);
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		// "1" reads DoctorItemActivity.scheduledList and "2" reads
		// DoctorInfoActivity.scheduledList; any other value leaves the list empty, so no row can
		// be tapped.
		data_flag = mPreferenceUitl.getString("data_state", "");
		if (data_flag.equals("1")) {
			// scheduledList must hold at least twelve entries, otherwise get(11) throws
			// IndexOutOfBoundsException.
			timeList = DoctorItemActivity.scheduledList.get(11).getTimeList();
			// Clearing first keeps rows from doubling when the view is rebuilt while this instance
			// and its list survive.
			if (list.size() > 0) {
				list.clear();
			}
			for (TimeBean time : timeList) {
				hashMap = new HashMap<String, Object>();
				hashMap.put("name", time.getStarttime() + "");
				list.add(hashMap);
			}
		} else if (data_flag.equals("2")) {
			timeList = DoctorInfoActivity.scheduledList.get(11).getTimeList();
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
		listView.setOnItemClickListener(TwelveFragment.this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		// notifyDataSetChanged only schedules a rebind, so num2 and front below still hold the
		// values from the last tap until they are updated here.
		cur_pos = position;
		sim_adapter.notifyDataSetChanged();
		// Stays empty when data_state is neither value; otherwise it is the entry's date, two
		// spaces, then the start time.
		String newDate = "";
		if(data_flag.equals("1")){
			newDate = DoctorItemActivity.scheduledList.get(11).getDate() + "  " + timeList.get(position).getStarttime();
		}else if(data_flag.equals("2")){
			newDate = DoctorInfoActivity.scheduledList.get(11).getDate() + "  " + timeList.get(position).getStarttime();
		}
		int schId = timeList.get(position).getScheduleid();
		// Saved on every tap, including one that unchecks the row.
		mPreferenceUitl.saveInt("schId", schId);
		mPreferenceUitl.saveString("newDate", newDate);
		// Example: tapping row 4 first (front -10) selects it; tapping row 4 again (num2 1, front
		// 4) deselects it; a third tap (num2 2) selects it again.
		boolean select = num2 == 2 || (num2 == 1 && front != cur_pos);
		// Set before the text is updated, so the rebind draws the check mark only after a
		// selection.
		num2 = select ? 1 : 2;
		front = cur_pos;
		if (select) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated for every position and convertView is ignored, so unchecked
			// rows keep the layout's default image background.
			View view = inflater.inflate(R.layout.adapter_list_child, null, false);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap = list.get(position);
			// The holder is built anew on each call and is never attached to the view, so it only
			// groups the two lookups for this bind.
			ViewHold holder = new ViewHold();
			holder.img2 = (ImageView) view.findViewById(R.id.list_child_im2);
			holder.tv1 = (TextView) view.findViewById(R.id.list_child_tv1);
			holder.tv1.setText(hashMap.get("name").toString());
			// Selecting the same row again toggles its check mark
			if (position == cur_pos && num2 == 1) {
				holder.img2.setBackgroundResource(R.drawable.date_check);
			}
			return view;
		}

		class ViewHold {
			private ImageView img2;
			private TextView tv1;

		}

	}

}
