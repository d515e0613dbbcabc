/*
 * Shows a list of string maps as rows, each with a name label and a delete icon, and reports
 * delete clicks to an OnItemDeleteListener. Each row is a horizontal LinearLayout built in code
 * when no recycled view is supplied. Its two child views are kept in a ViewHolder stored as the
 * row's tag and read back when the row is recycled. setOnItemDeleteListener must be called before
 * any delete icon is clicked, because the click handler calls the listener without a null check.
 */
package com.veldezo.shoumeng.sdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

import java.util.List;
import java.util.Map;

/**
 * 带删除功能的列表
 */
public class RemovableListAdapter extends BaseAdapter {
	
    Context context;
    /**
     * Each map must hold a "name" entry; getView calls toString on it for the label, so a missing
     * entry throws.
     */
    List<Map<String, String>> items;
    
    private OnItemDeleteListener deleteListener;
    public RemovableListAdapter(Context context, List<Map<String, String>> items)
    {
        this.context = context;
        this.items = items;
    }

	@Override
	public int getCount()
	{
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null) {
            holder = new ViewHolder();
            
            LinearLayout linearLayout = new LinearLayout(context);
            // Row height and child sizes are given in dp and converted to pixels with DensityUtil,
            // so the 35 dp row height matches the 35 dp square delete icon.
            AbsListView.LayoutParams linearLayoutLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 35));
            linearLayout.setLayoutParams(linearLayoutLayoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            //名称
            holder.contentView = new TextView(context);
            AbsListView.LayoutParams contentViewLayoutParams = new AbsListView.LayoutParams(DensityUtil.getDip(context, 245), DensityUtil.getDip(context, 35));
            holder.contentView.setLayoutParams(contentViewLayoutParams);
            holder.contentView.setGravity(Gravity.CENTER_VERTICAL);
            holder.contentView.setPadding(DensityUtil.getDip(context, 5), 0,DensityUtil.getDip(context, 35), 0);
            linearLayout.addView(holder.contentView);
            //删除按钮
            holder.deleteView = new ImageView(context);
            AbsListView.LayoutParams deleteViewLayoutParams = new AbsListView.LayoutParams(DensityUtil.getDip(context, 35), DensityUtil.getDip(context, 35));
            holder.deleteView.setLayoutParams(deleteViewLayoutParams);
        	holder.deleteView.setPadding(DensityUtil.getDip(context, 8), DensityUtil.getDip(context, 8), DensityUtil.getDip(context, 8), DensityUtil.getDip(context, 8));
        	holder.deleteView.setImageDrawable(ResourceUtil.getBitmapDrawable("close_2.png"));
            linearLayout.addView(holder.deleteView);
            
            convertView = linearLayout;
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
		holder.contentView.setText(items.get(position).get("name").toString());
		// A new listener is attached on every bind, not only when the row is created, so the
		// captured position always matches the row's current item after recycling.
		holder.deleteView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				deleteListener.onItemDelete(position);				
			}
		});
		return convertView;
	}
	/**
	 * Holds the two child views of a row, so a recycled row reaches them through its tag without
	 * any view lookup.
	 */
	public static class ViewHolder {
        public TextView contentView;
        public ImageView deleteView;
    }
	public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }
    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        deleteListener = listener;
    }
}
