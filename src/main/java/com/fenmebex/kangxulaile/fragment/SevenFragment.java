/*
 * Shows the start times of scheduled day entry 6 as a single-choice list, where a tap selects a
 * slot for booking and a repeat tap clears it. The stored "data_state" preference picks the
 * source: "1" reads DoctorItemActivity.scheduledList, "2" reads DoctorInfoActivity.scheduledList,
 * and any other value leaves the list empty. onCreateView fills list for DateAdapter. onItemClick
 * requests a redraw and saves the slot's schedule id and label to preferences. It then updates
 * num2 and front inside whichever branch fills or clears the activity's orderDateTextView.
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

public class SevenFragment extends Fragment implements AdapterView.OnItemClickListener {

	private DateAdapter sim_adapter;//adapter
	/**
	 * Row of the latest tap, or -1 before any tap, so no row is marked at first.
	 */
	private int cur_pos = -1;
	/**
	 * Slots of the shown day, filled in the same order as list, so a row position indexes both.
	 */
	private List<TimeBean> timeList = new ArrayList<TimeBean>();
	private String TAG = "OneFragment";
	private PreferenceUitl mPreferenceUitl = null;
	/**
	 * Read once in onCreateView. It picks the activity that supplies the schedule and receives the
	 * label; only "1" and "2" select one.
	 */
	private String data_flag;
	private int doctor_flag;
	/**
	 * num2 is 1 while the last tapped row is selected and 2 once a repeat tap deselected it. front
	 * is the row last tapped; -10 matches no row, so the first tap always selects.
	 */
	int num2 = 1;
	int front = -10;
	public static int state = 0;
	private Context context;
	public SevenFragment() {
	}

	
	private HashMap<String, Object> hashMap;
	/**
	 * Row data for DateAdapter: one map per slot, whose "name" key holds the start time as text.
	 */
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adapter_date_listview, container,false);
		ListView lv = (ListView) view.findViewById(R.id.date_listView);
		lv.setDivider(new ColorDrawable(Color.GRAY));
		lv.setDividerHeight(1); 
		 mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		 data_flag = mPreferenceUitl.getString("data_state","");
		if(data_flag.equals("1")){
			timeList = DoctorItemActivity.scheduledList.get(6).getTimeList();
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
			timeList = DoctorInfoActivity.scheduledList.get(6).getTimeList();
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
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		// The redraw requested below runs after this handler returns on the UI thread, so getView
		// sees num2 as the branches leave it.
		cur_pos = position; 
		// num2 and front below still hold the state from before this tap until the branch taken
		// updates them. Example: a first tap on row 1 sees front -10 and selects, which sets
		// front to 1. A second tap on row 1 sees num2 1 and front 1 and clears. A third sees
		// num2 2 and selects again.
		sim_adapter.notifyDataSetChanged();
		// The label is the day's date, two spaces, then the start time. It stays empty when
		// data_flag is neither "1" nor "2".
		String newDate="";
		if(data_flag.equals("1")){
		  newDate=DoctorItemActivity.scheduledList.get(6).getDate()+ "  "+ timeList.get(position).getStarttime();
		}else if(data_flag.equals("2")){
		  newDate=DoctorInfoActivity.scheduledList.get(6).getDate()+ "  "+ timeList.get(position).getStarttime();
		}
		// Saved on every tap, including one that deselects. check_state tells whether the slot is
		// still chosen.
		int schId = timeList.get(position).getScheduleid();
		
		mPreferenceUitl.saveInt("schId", schId);
		mPreferenceUitl.saveString("newDate", newDate);

		// The else branch is reached only by a repeat tap on the selected row. There front already
		// equals cur_pos, so only num2 needs changing.
		if (num2 == 2 || (num2 == 1 && front != cur_pos)) {
			num2 = 1;
			front = cur_pos;
			if(data_flag.equals("1")){
				DoctorItemActivity.orderDateTextView.setText(newDate);
			   mPreferenceUitl.saveString("check_state", "true");
			}
			if(data_flag.equals("2")){
				DoctorInfoActivity.orderDateTextView.setText(newDate);
			   mPreferenceUitl.saveString("check_state", "true");
			}
		} else {
			num2 = 2;
			if(data_flag.equals("1")){
				DoctorItemActivity.orderDateTextView.setText("");
				mPreferenceUitl.saveString("check_state", "false");//没选
		    }
		    if(data_flag.equals("2")){
		    	DoctorInfoActivity.orderDateTextView.setText("");
		    	mPreferenceUitl.saveString("check_state", "false");//没选
			}
		}
	}
	
	/**
	 * Draws list as rows of adapter_list_child and marks the selected row with the date_check
	 * image.
	 */
	class DateAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		class ViewHold{
			private TextView tv1;
			private ImageView img2;
		}

		public DateAdapter(Context context) {
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return  list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call instead of reusing convertView. An unselected
			// row therefore starts without the check mark and needs no reset.
			convertView = inflater.inflate(R.layout.adapter_list_child, null, false);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map =  list.get(position);
			ViewHold viewHold = new ViewHold();
			viewHold.img2 = (ImageView) convertView.findViewById(R.id.list_child_im2);
			viewHold.tv1 = (TextView) convertView.findViewById(R.id.list_child_tv1);
			viewHold.tv1.setText(map.get("name").toString());
			// Selection state advances in onItemClick; here it is only drawn.
			if (position == cur_pos && num2 == 1) {
				viewHold.img2.setBackgroundResource(R.drawable.date_check);
			}
			return convertView;
		}
		
	}
}
