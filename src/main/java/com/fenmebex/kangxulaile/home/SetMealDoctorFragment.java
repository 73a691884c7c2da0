/*
 * Lists the doctors of the hospital whose id is stored under "hospId" in preferences. The view is
 * inflated and initialised once. Later onCreateView calls detach the cached view from its old
 * parent and return it. init shows a loading dialog and starts a thread that fetches and parses
 * the list. The thread then messages doctrorListHandler, which fills the ListView, and it
 * dismisses the dialog in its finally block. Any of the three back controls clears "search_flag"
 * and finishes the host activity with a slide-right transition.
 */
package com.fenmebex.kangxulaile.home;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmebex.adapter.DoctorAdpater;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.util.FastJsonTools;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Utility;
import com.fenmebex.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 套餐子界面，可预约医生
 * 
 */
public class SetMealDoctorFragment extends Fragment implements View.OnClickListener {

	private MyDialog customDialog;
	private String hospId;

	private View layoutView;
	private TextView sub_title, butback_tv;
	private TextView butback_img;
	private ListView doctorListView;
	private List<Doctors> doctorlist = new ArrayList<Doctors>();
	private PreferenceUitl mPreferenceUitl = null; // 缓存K/V
	private Doctors doctors = new Doctors();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing layoutView keeps the loaded list and avoids a second request. A view can have
		// only one parent, so it is removed from the old one before being returned.
		if (layoutView != null) {
			ViewGroup parent = (ViewGroup) layoutView.getParent();
			if (parent != null) {
				parent.removeView(layoutView);
			}
		} else {
			layoutView = inflater.inflate(R.layout.fragment_setmeal_doctor,
					container, false);
			initData();
		}
		return layoutView;
	}

	private void initData() {
		sub_title = (TextView) layoutView.findViewById(R.id.sub_title1);
		// Both lookups are cast to Button, so the layout must declare these ids as Button or a
		// subclass, or the cast throws.
		butback_img = (Button) layoutView.findViewById(R.id.title_imgback);
		butback_tv = (Button) layoutView.findViewById(R.id.sub_back);
		doctorListView = (ListView) layoutView.findViewById(R.id.doctorListView);
		layoutView.findViewById(R.id.reltitle_back).setOnClickListener(this);
		init();
	}

	private void init() {
		// 加载提示框
		customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout,
				R.style.DialogTheme);
		customDialog.show();
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		butback_tv.setText("体检机构");
		sub_title.setText("专家资源");
		butback_tv.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		// When no id has been stored this is an empty string, and it is still passed to the
		// request.
		hospId = mPreferenceUitl.getString("hospId", "");
		new Thread(new DoctorlList()).start();
	}

	/**
	 * Does the network request off the main thread. A reply of "error" sends no message, so the
	 * dialog closes and the list stays as it was. An exception still sends a message, so the
	 * handler shows the current list or the placeholder.
	 */
	private class DoctorlList implements Runnable {
		@Override
		public void run() {
			try {
				String jsoncontent = HttpsRequestMethod
						.getDoctorListByHospId(hospId);
				if (!jsoncontent.equals("error")) {
					JSONArray jsonArray = new JSONObject(jsoncontent)
							.getJSONArray("data");
					if (doctorlist.size() > 0) {
						doctorlist.clear();
					}
					// Replaces the list reference with the newly parsed list; the clear above acts
					// only on the old list.
					doctorlist = FastJsonTools.jsonToBeanList(
							jsonArray.toString(), Doctors.class);
					// The message carries no data; the handler reads doctorlist directly.
					doctrorListHandler.sendMessage(new Message());
				}
			} catch (Exception e) {
				e.printStackTrace();
				doctrorListHandler.sendMessage(new Message());
			} finally {
				customDialog.dismiss();
			}
		}
	}

	// 填充数据
	private Handler doctrorListHandler = new Handler() {
		public void handleMessage(Message msg) {
			// An empty result, for example when parsing failed before the list was replaced, shows
			// the single placeholder row instead of an adapter.
			if (doctorlist.size() > 0) {
				DoctorAdpater adapter = new DoctorAdpater(getActivity(),
						doctorlist, R.layout.adapter_doctor);
				doctorListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				List<String> noDataList = new ArrayList<String>();
				noDataList.add("数据添加中！");
				Utility.initNoDataSet(doctorListView, getActivity(), noDataList);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// All three ids run the same steps: switch the icon to the unback image, then leave.
		switch (v.getId()) {
		case R.id.reltitle_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			backPage();
			break;
		case R.id.title_imgback:
			butback_img.setBackgroundResource(R.drawable.unback);
			backPage();
			break;
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			backPage();
			break;

		default:
			break;
		}
	}

	/**
	 * overridePendingTransition is called right after finish so the slide-right pair applies to
	 * this exit.
	 */
	private void backPage() {
		mPreferenceUitl.saveString("search_flag", "");
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
}
