/*
 * Shows the start times of the first scheduled day, entry 0, as a single-choice list, where a tap
 * selects a slot for booking and a repeat tap clears it. The stored "data_state" preference picks
 * the source: "1" reads DoctorItemActivity.scheduledList, "2" reads
 * DoctorInfoActivity.scheduledList, and any other value leaves the list empty. onCreateView fills
 * list from the day's slots for DateAdapter. onItemClick requests a redraw, saves the slot's
 * schedule id and label to preferences, and fills or clears the activity's orderDateTextView based
 * on the state before the tap. Only then does it advance num2 and front.
 */
package com.fenmebex.kangxulaile.fragment;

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

public class OneFragment extends Fragment implements AdapterView.OnItemClickListener {

	private DateAdapter sim_adapter;//adapter
	/**
	 * cur_pos, num2, front and img2 are static. Selection state is therefore shared by every
	 * OneFragment instance; onCreate resets it when a new one is created.
	 */
	public static int cur_pos = -1;
	private List<TimeBean> timeList = new ArrayList<TimeBean>();
	private String TAG = "OneFragment";
	private PreferenceUitl mPreferenceUitl = null;
	private String data_flag;
	/**
	 * num2 is 1 while the last tapped row is selected and 2 after a repeat tap cleared it.
	 */
	public static int num2 =1;
	/**
	 * -10 matches no row, so the first tap after a reset always selects.
	 */
	public static int front = -10;
	/**
	 * Points at the image of the row getView bound most recently, which is not necessarily the
	 * selected row.
	 */
	public static ImageView img2;
	private TextView tv1;
	private int doctor_flag;
	public static int state = 0;
	private Context context;
	public OneFragment() {
	}
	public OneFragment(Context context) {
		this.context=context;
	}

	
	private HashMap<String, Object> hashMap;
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset before the view and adapter exist. Otherwise a new list would show the check mark
		// at the row an earlier instance left selected.
		cur_pos = -1;
		num2 = 1;
		front = -10;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adapter_date_listview, container,false);
		ListView lv = (ListView) view.findViewById(R.id.date_listView);
		 mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		 data_flag = mPreferenceUitl.getString("data_state","");
		 mPreferenceUitl.getString("check_flag", "");
		if(data_flag.equals("1")){
			timeList = DoctorItemActivity.scheduledList.get(0).getTimeList();
		  // Cleared before refilling because list outlives the view. Without this, a second
		  // onCreateView would show every slot twice.
		  if(list.size()>0){
			  list.clear();
		  }
		  for(TimeBean timeBean:timeList){
				 hashMap = new HashMap<String, Object>();
				 hashMap.put("name",timeBean.getStarttime() + "");
				 list.add(hashMap);
		   }	
		}else if(data_flag.equals("2")){
			timeList = DoctorInfoActivity.scheduledList.get(0).getTimeList();
			  if(list.size()>0){
				  list.clear();
			  }
			  for(TimeBean timeBean:timeList){
					 hashMap = new HashMap<String, Object>();
					 hashMap.put("name",timeBean.getStarttime() + "");
					 list.add(hashMap);
			   }	
		}
		
		doctor_flag = mPreferenceUitl.getInt("doctor_flag", 0);
		sim_adapter = new DateAdapter(getActivity());
		lv.setAdapter(sim_adapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setOnItemClickListener(this);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the static reference to a row of the view just destroyed.
		img2 = null;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		// The redraw requested below runs only after this handler returns on the UI thread.
		// getView therefore reads cur_pos, num2 and front as they are left at the end of this
		// method.
		cur_pos = position; 
		// num2 and front below still describe the state before this tap; they are updated at the
		// end. Example: tapping row 2 twice selects it on the first tap (front
		// -10) and clears it on the second (num2 1, front 2).
		sim_adapter.notifyDataSetChanged();
		// The label is the day's date, two spaces, then the start time. It stays empty when
		// data_flag is neither "1" nor "2".
		String newDate="";
		if(data_flag.equals("1")){
		  newDate=DoctorItemActivity.scheduledList.get(0).getDate()+ "  "+ timeList.get(position).getStarttime();
		}else if(data_flag.equals("2")){
		  newDate=DoctorInfoActivity.scheduledList.get(0).getDate()+ "  "+ timeList.get(position).getStarttime();
		}
		// The id and label are saved on every tap, including one that deselects. check_state below
		// tells whether the slot is still chosen.
		int schId = timeList.get(position).getScheduleid();
		
		mPreferenceUitl.saveInt("schId", schId);
		mPreferenceUitl.saveString("newDate", newDate);

		// Selects when the previous tap had cleared (num2 2) or a different row is tapped. Only a
		// repeat tap on the still-selected row reaches the else branch.
		if (num2 == 2 || (num2 == 1 && front != cur_pos)) {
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
				mPreferenceUitl.saveString("check_state", "false");//没选
		    }
		    if(data_flag.equals("2")){
		    	DoctorInfoActivity.orderDateTextView.setText("");
		    	mPreferenceUitl.saveString("check_state", "false");//没选
			}
		}
		// Advanced only after the branch above, so that test sees the pre-tap state. front is set
		// on every tap, whether it selects or clears.
		if (num2 == 1 && front == cur_pos) {
			// 之前是选中状态，再次点击同一项 改为未选中状态
			num2 = 2;
		} else {
			num2 = 1;
		}
		front = cur_pos;
	}
	
	/**
	 * Draws list as rows of adapter_list_child and marks the selected row with the date_check
	 * image.
	 */
	class DateAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public DateAdapter(Context context) {
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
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
			// A fresh row is inflated on every call instead of reusing convertView. An unselected
			// row therefore starts without the check mark.
			convertView = inflater.inflate(R.layout.adapter_list_child, null, false);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map =  list.get(position);
			// img2 and tv1 are overwritten on every bind, so after a redraw they hold the last row
			// drawn.
			img2 = (ImageView) convertView.findViewById(R.id.list_child_im2);
			tv1 = (TextView) convertView.findViewById(R.id.list_child_tv1);
			tv1.setText(map.get("name").toString());
			// num2 and front are updated once per tap in onItemClick, so every rebind shows the
			// same check mark.
			if (position == cur_pos && num2 == 1) {
				img2.setBackgroundResource(R.drawable.date_check);
			}
			return convertView;
		}
		
	}
}
