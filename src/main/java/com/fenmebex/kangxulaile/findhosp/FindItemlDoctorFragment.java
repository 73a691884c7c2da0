/*
 * Lists the doctors of one hospital in a framework Fragment whose view is inflated once and
 * reused. init shows a loading dialog, reads the hospital id from preferences and submits a
 * DoctorlList runnable to Const.sExecutorService. The runnable fetches JSON through
 * HttpsRequestMethod, turns its "data" array into Doctors with FastJsonTools, and sends an empty
 * message to doctrorListHandler. The handler then binds either a DoctorAdpater or a placeholder
 * row. The three back controls finish the activity with a slide-right animation.
 */
package com.fenmebex.kangxulaile.findhosp;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmebex.adapter.DoctorAdpater;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.FastJsonTools;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Utility;
import com.fenmebex.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindItemlDoctorFragment extends Fragment implements OnClickListener {
	private List<Doctors> doctorlist = new ArrayList<Doctors>();
	private Handler doctrorListHandler;
	private ListView doctorListView;
	private String  hospId;
	private PreferenceUitl mPreferenceUitl = null;
	private TextView butback_tv, sub_title;
	private Button  butback_img;
	private Doctors doctors = new Doctors();
	private MyDialog customDialog;
	private View layoutView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null != layoutView) {
			ViewGroup p = (ViewGroup) layoutView.getParent();
			if (p != null) {
				p.removeView(layoutView);
			}
		} else {
			layoutView = inflater.inflate(R.layout.fragment_setmeal_doctor, container,false);
			initData();
		}
		return layoutView;
	}

	private void initData() {
		sub_title = (TextView) layoutView.findViewById(R.id.sub_title1);
		butback_img = (Button) layoutView.findViewById(R.id.title_imgback);
		butback_tv = (Button) layoutView.findViewById(R.id.sub_back);
		doctorListView=(ListView) layoutView.findViewById(R.id.doctorListView);
		layoutView.findViewById(R.id.reltitle_back).setOnClickListener(this);
		init();
	}

	private void init() {
		customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout,R.style.DialogTheme);
		customDialog.show();
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		butback_tv.setText("机构列表");
		sub_title.setText("专家资源");
		
		butback_tv.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		// This reads the string key "hospId" with "" as the default, unlike the set-meal fragment,
		// which reads the int key post_hosp_id.
		hospId = mPreferenceUitl.getString("hospId","");
		DoctorlList thread = new DoctorlList();
		Const.sExecutorService.execute(thread);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reltitle_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.title_imgback:
			butback_img.setBackgroundResource(R.drawable.unback);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
	/**
	 * 获取医生团队列表
	 */
	private class DoctorlList implements Runnable {
		@Override
		public void run() {
			try {
				String jsoncontent = HttpsRequestMethod.getDoctorListByHospId(hospId);
				// When the request returns the literal "error", no message is sent, so the list
				// stays unbound; the finally block still dismisses the dialog.
				if (!jsoncontent.equals("error")) {
					JSONObject jsonobject = new JSONObject(jsoncontent);
					JSONArray proArray =jsonobject.getJSONArray("data");
					if (doctorlist.size()>0) {
						doctorlist.clear();
					}
					// The list is replaced on the worker thread before the message is sent, so the
					// handler reads the new list.
					doctorlist = FastJsonTools.jsonToBeanList(proArray.toString(), Doctors.class);
					doctrorListHandler.sendMessage(new Message());
				} 
			} catch (Exception e) {
			e.printStackTrace();
			// After any parse or network exception the handler still runs and shows whatever
			// doctorlist holds, or the placeholder if it is empty.
			doctrorListHandler.sendMessage(new Message());
			}finally{
				customDialog.dismiss();
			}
		}
	}

	{
		// Created in an instance initializer, so the Handler is bound to the Looper of the thread
		// that constructs the fragment, and the worker's messages are handled there.
		doctrorListHandler = new Handler() {
			public void handleMessage(Message msg) {
				// The message contents are ignored; only the size of doctorlist decides between
				// the adapter and the placeholder row.
				if (doctorlist.size()>0) {
					DoctorAdpater doctorAdpater = new DoctorAdpater(getActivity(),doctorlist, R.layout.adapter_doctor);
					doctorListView.setAdapter(doctorAdpater);
					doctorAdpater.notifyDataSetChanged();
				}else{
					List<String> noDataList = new ArrayList<String>();
					noDataList.add("数据添加中！");
					Utility.initNoDataSet(doctorListView, getActivity(), noDataList);
				}
			}
		};
	}
}
