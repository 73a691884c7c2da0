/*
 * Presents the time slots of the schedule at index 14 as a one-choice list, where a tap chooses or
 * unchooses a slot. The stored "data_state" decides the source: "1" reads DoctorItemActivity's
 * static scheduledList, "2" reads DoctorInfoActivity's, and any other value yields no rows. Every
 * tap stores the slot's schedule id and date text in preferences. num2 and front then decide
 * between showing the text in that activity's static orderDateTextView with check_state "true", or
 * blanking it with "false". DateAdapter rebuilds the rows from list and marks the row at cur_pos
 * while num2 is 1.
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
import android.widget.AbsListView;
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

public class FifteenFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * -1 is not a valid position, so the list starts with no check drawn.
     */
    private int cur_pos = -1;
    private DateAdapter sim_adapter;
    public static int state = 0;
    private List<TimeBean> timeList = new ArrayList<TimeBean>();
    private HashMap<String, Object> hashMap;
    private String TAG = "OneFragment";
    private PreferenceUitl mPreferenceUitl = null;
    private int doctor_flag;
    private Context context;
    private String data_flag;
    // num2: toggle state of the selected item; front: previously selected position
    int num2 = 1;
    /**
     * A value that can never equal a position, which forces the first tap down the choosing
     * branch.
     */
    int front = -10;

    /**
     * The adapter's data: one map per slot, with its start time as text under "name".
     */
    private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adapter_date_listview, container, false);
        ListView listView = (ListView) view.findViewById(R.id.date_listView);
        listView.setDivider(new ColorDrawable(Color.GRAY));
        listView.setDividerHeight(1);

        mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
        // onItemClick reuses this value, so it must be set before any tap can arrive. That holds
        // because the listener is attached further down in this method.
        data_flag = mPreferenceUitl.getString("data_state", "");

        if (data_flag.equals("1")) {
            timeList = DoctorItemActivity.scheduledList.get(14).getTimeList();

            // The field lives longer than the view. Clearing it keeps a rebuilt view from showing
            // each slot twice.
            if (list.size() > 0) {
                list.clear();
            }
            for (TimeBean time : timeList) {
                hashMap = new HashMap<String, Object>();
                // Concatenating "" stores "null" for a missing start time, which keeps getView's
                // toString from failing.
                hashMap.put("name", time.getStarttime() + "");
                list.add(hashMap);
            }
        } else if (data_flag.equals("2")) {
            timeList = DoctorInfoActivity.scheduledList.get(14).getTimeList();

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
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    class DateAdapter extends BaseAdapter {

        private LayoutInflater inflater;// 动态布局映射

        public DateAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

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
            View view = inflater.inflate(R.layout.adapter_list_child, null, false);
            HashMap<String, Object> hashMap = new HashMap<String, Object>();

            hashMap = list.get(position);
            ViewHold holder = new ViewHold();
            holder.img2 = (ImageView) view.findViewById(R.id.list_child_im2);
            holder.tv1 = (TextView) view.findViewById(R.id.list_child_tv1);
            holder.tv1.setText(hashMap.get("name").toString());

            // A fresh row is inflated on every call, so only the row at cur_pos can show the
            // check, and it does so while num2 is 1. num2 and front change only in onItemClick,
            // so redrawing a row leaves them as they are. Tapping one row three times shows the
            // check, clears it with num2 at 2, then shows it again with num2 at 1.
            if (position == cur_pos) {
                if (num2 == 1) {
                    holder.img2.setBackgroundResource(R.drawable.date_check);
                }
            }
            return view;
        }

        class ViewHold {
            private TextView tv1;
            private ImageView img2;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        cur_pos = position;
        // The redraw is only queued here. The rows are rebuilt afterwards, with num2 already
        // updated below.
        sim_adapter.notifyDataSetChanged();

        String newDate = "";
        if (data_flag.equals("1")) {
            // Forms the text as the schedule's date, two spaces, then the slot's start time.
            newDate = DoctorItemActivity.scheduledList.get(14).getDate() + "  " + timeList.get(position).getStarttime();
        } else if (data_flag.equals("2")) {
            newDate = DoctorInfoActivity.scheduledList.get(14).getDate() + "  " + timeList.get(position).getStarttime();
        }

        // Saved for every tap, including an unchoosing one. check_state is what shows whether
        // these still describe a chosen slot.
        int schId = timeList.get(position).getScheduleid();
        mPreferenceUitl.saveInt("schId", schId);
        mPreferenceUitl.saveString("newDate", newDate);

        // Start: num2 1, front -10. Tapping row 0 chooses it (front differs), then front becomes
        // 0. Tapping row 0 again meets num2 1 and front 0, so it unchooses and sets num2 to 2. A
        // third tap meets num2 2 and chooses again. Any tap on a different row chooses that row.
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
        // Updated after both branches so the next tap compares against this one.
        front = cur_pos;
    }
}
