/*
 * Shows an array of strings as a list with one text per row, keeping a ViewHolder in each row
 * view's tag.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;

/**
 * 科室孩子 Adapter
 */
public class SpecChildAdapter extends BaseAdapter {

	Context mContext;
	String[] mChildArr;
	
	
	public SpecChildAdapter(Context context) {
		super();
		this.mContext = context;
	}
	
	/**设置孩子数据*/
	public void setChildData(String[] childData){
		this.mChildArr = childData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			
			holder = new ViewHolder();
			// Inflating with a null parent drops the root layout parameters of the item layout.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_specchild_item_layout, null);
			holder.specchildText = (TextView) convertView.findViewById(R.id.specchild_textView);
			convertView.setTag(holder);
			
		} else {
			// A recycled view already carries its ViewHolder, so findViewById runs only once per
			// row view.
			holder = (ViewHolder) convertView.getTag();
		}
		
		//设置数据
		holder.specchildText.setText(mChildArr[position]);
		return convertView;
	}

	@Override
	public int getCount() {
		// A null array counts as zero rows, so getView is not called before setChildData supplies
		// data.
		return (mChildArr == null)?0:mChildArr.length;
	}

	@Override
	public Object getItem(int position) {
		return mChildArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 *ViewHolder 
	 */
	static class ViewHolder{
		TextView specchildText;
		
	}
	

}
