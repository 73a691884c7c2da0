/*
 * Shows the start times of the third entry in a schedule list as a single-choice list, and records
 * the tapped slot as the booking choice. onCreateView reads the "data_state" preference to pick
 * which activity's static scheduledList to read. It fills list with one map per TimeBean for
 * DateAdapter to draw. onItemClick saves the slot's schedule id and date text to preferences, then
 * either writes that text into the chosen activity's orderDateTextView or clears it, so tapping
 * the same row twice toggles the choice. The selection state is held in static fields, so all
 * instances share it.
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

public class ThreeFragment extends Fragment implements AdapterView.OnItemClickListener{

	private DateAdapter sim_adapter;
	private HashMap<String, Object> hashMap;
	private PreferenceUitl mPreferenceUitl = null;
	/**
	 * Position of the last tapped row; -1 matches no row, so nothing is checked before the first
	 * tap.
	 */
	public static int cur_pos = -1;
	public static int state;
	/**
	 * Points at the image of whichever row getView bound most recently, which is not necessarily
	 * the checked row.
	 */
	public static ImageView img2;
	private TextView tv1;
	private Context context;
	/**
	 * 1 after a selection or before any tap, and 2 after the checked row was tapped again to
	 * uncheck it; getView draws the check only while it is 1.
	 */
	public static int num2 = 1;
	/**
	 * Position of the previous tap; -10 can never equal a row position, so the first tap always
	 * counts as a new selection.
	 */
	public static int front = -10;
	private int doctor_flag;
	private String data_flag;
	private List<TimeBean> timeList = new ArrayList<TimeBean>();
	private String TAG = "OneFragment";
	/**
	 * Display rows, one map per TimeBean holding its start time under "name", kept in the same
	 * order as timeList so one position indexes both.
	 */
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the shared static selection so a new instance starts with no row checked.
		cur_pos = -1;
		num2 = 1;
		front = -10;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adapter_date_listview, container, false);
		ListView listView = (ListView)view.findViewById(R.id.date_listView);
		listView.setDivider(new ColorDrawable(Color.GRAY));
		listView.setDividerHeight(1);
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		// "1" reads DoctorItemActivity.scheduledList and "2" reads
		// DoctorInfoActivity.scheduledList; any other value, including the empty default, leaves
		// the list empty, so no row can be tapped.
		data_flag = mPreferenceUitl.getString("data_state", "");
		if(data_flag.equals("1")){
			// scheduledList must hold at least three entries here, otherwise get(2) throws
			// IndexOutOfBoundsException.
			timeList = DoctorItemActivity.scheduledList.get(2).getTimeList();
			// Clearing first keeps rows from doubling when the view is rebuilt while this instance
			// and its list survive.
			if(list.size()>0){
				list.clear();
			}
			for (TimeBean time : timeList) {
				hashMap = new HashMap<String, Object>();
				hashMap.put("name", time.getStarttime() + "");
				list.add(hashMap);
			}
		}else if(data_flag.equals("2")){
			timeList = DoctorInfoActivity.scheduledList.get(2).getTimeList();
			if(list.size()>0){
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
		listView.setOnItemClickListener(ThreeFragment.this);
		return view;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the static reference to a row image so it no longer points into the destroyed view
		// hierarchy.
		img2 = null;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		cur_pos = position;
		// num2 and front are updated at the end of this call, so the test below still sees
		// them from the previous tap.
		sim_adapter.notifyDataSetChanged();
		// Stays empty when data_state is neither value; otherwise it is the entry's date, two
		// spaces, then the start time.
		String newDate = "";
		if(data_flag.equals("1")){
			newDate = DoctorItemActivity.scheduledList.get(2).getDate() + "  " + timeList.get(position).getStarttime();
		}else if(data_flag.equals("2")){
			newDate = DoctorInfoActivity.scheduledList.get(2).getDate() + "  " + timeList.get(position).getStarttime();
		}
		int schId = timeList.get(position).getScheduleid();
		// Both values are saved on every tap, including a tap that unchecks the row.
		mPreferenceUitl.saveInt("schId", schId);
		mPreferenceUitl.saveString("newDate", newDate);
		// Selects when the last tap unchecked, or when this tap hits another row. Example: tapping
		// row 3 with front at -10 selects it; tapping row 3 again (num2 1, front 3) clears the
		// text and saves check_state "false"; a third tap (num2 2) selects it again.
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
		// Mirrors the test above: num2 becomes 2 only after a deselect and 1 after any selection,
		// and the rebind queued earlier reads these new values.
		if (num2 == 1 && front == cur_pos) {
			num2 = 2;
		} else {
			num2 = 1;
		}
		front = cur_pos;
	}
	class DateAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		
		public DateAdapter(Context context){
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			
			// A fresh row is inflated for every position and convertView is ignored, so unchecked
			// rows keep the layout's default image background.
			View view = inflater.inflate(R.layout.adapter_list_child,null, false);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap = list.get(position);
			img2 = (ImageView) view.findViewById(R.id.list_child_im2);
			tv1 = (TextView) view.findViewById(R.id.list_child_tv1);	
			tv1.setText(hashMap.get("name").toString());
			// Selecting the same row again toggles its check mark
			if (position == cur_pos && num2 == 1) {
				img2.setBackgroundResource(R.drawable.date_check);
            }
			return view;
		}
		
	}

}
