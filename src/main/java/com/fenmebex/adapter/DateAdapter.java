/*
 * Shows each map's "name" value as a row and marks at most one row, the one at cur_pos, with a
 * check background. The mark state lives in three static fields shared by every instance. getView
 * reads and updates them each time it draws the row at cur_pos, so drawing that row again toggles
 * the mark.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;

import java.util.HashMap;
import java.util.List;

public class DateAdapter extends BaseAdapter{
	private List<HashMap<String, Object>> list;
	private LayoutInflater inflater;
	public DateAdapter(Context context,List<HashMap<String, Object>> list){
		this.inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.list=list;
	}
	 public static int cur_pos=-1;//保存没修改之前的选中位置，初始为-1，外部也可以修改。
	 /**
	  * Tracks repeat draws of the same selected row: 1 means the last draw showed the mark, 2
	  * means it did not.
	  */
	 public static int num2=1;
	  //上一次点击的那个条目。
     public static int front=-10;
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
		// A new row view is inflated on every call, so convertView is not reused.
		View view=inflater.inflate(R.layout.adapter_list_child, null);
		HashMap<String, Object> map=new HashMap<String, Object>();
		map=list.get(position);
		ViewHold hold=new ViewHold();
		hold.img2=(ImageView) view.findViewById(R.id.list_child_im2);
		hold.tv1=(TextView) view.findViewById(R.id.list_child_tv1);
		// A map without a "name" entry makes toString throw here.
		hold.tv1.setText(map.get("name").toString());
		// Example: with front at -10 and cur_pos at 3, the first draw marks row 3 and sets num2 to
		// 1. The next draw finds front equal to 3 and num2 at 1, so it sets num2 to 2 and leaves
		// the row unmarked. The draw after that marks it again.
		if(position==cur_pos){//如果在设置当前选中position之前，该位置为当前位置并且打开右箭头
			if(num2==2&&front==cur_pos){
				hold.img2.setBackgroundResource(R.drawable.list_child_sel_chech);
				num2=1;
			}else if(num2==1&&front==cur_pos){
				num2=2;
			}else{
				hold.img2.setBackgroundResource(R.drawable.list_child_sel_chech);
				num2=1;
			}
			//将上一次点击的位置更改。
			front=cur_pos;
		}
		return view;
	}

	class ViewHold{
		private TextView tv1;
		private ImageView img2;
	}
}
