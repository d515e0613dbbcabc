/*
 * Lists play records as PlayRecordItemView rows, with one extra header row at position 0. Every
 * later position maps to record position-1, and getCount, getItem, getItemId and getView all share
 * that offset of one.
 */
package com.veldezo.shoumeng.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldezo.shoumeng.sdk.game.activity.phonebind.PlayRecordItemView;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.PlayRecordResult;

public class PlayRecordsAdapter extends BaseAdapter {
	private Context context;
	private PlayRecordResult playRecords;
	private String TAG = "PlayRecordsAdapter";

	public PlayRecordsAdapter(Context context,
			PlayRecordResult playRecordResult) {
		this.context = context;
		this.playRecords = playRecordResult;
	}

	@Override
	public int getCount() {
		// One more than the record count, to make room for the header. For 3 records the list
		// shows 4 rows, and positions 1 to 3 map to records 0 to 2.
		return null != playRecords ? playRecords.getPlayRecords().size() + 1
				: 0;
	}

	@Override
	public Object getItem(int position) {
		// Valid only for positions from 1, since the header at position 0 has no backing record.
		return playRecords.getPlayRecords().get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SdkLog.debugLog(TAG + "getView");
		if (null == convertView) {
			convertView = new PlayRecordItemView(context);
		}
		PlayRecordItemView view = (PlayRecordItemView) convertView;
		// Content is bound on every call, so a recycled row shows the header or record of its new
		// position.
		if (position != 0) {
			view.setGameId(playRecords.getPlayRecords().get(position-1).getGameId());
			view.setGameName(playRecords.getPlayRecords().get(position-1).getGameName());
			view.setLoginTime(playRecords.getPlayRecords().get(position-1).getLastLoginTime());
		} else {
			// Header row: the three columns get fixed font-tagged label text instead of record
			// data.
			view.setGameId("<font color=\"#999999\"> 游戏ID</font>");
			view.setGameName("<font color=\"#999999\"> 游戏名称</font>");
			view.setLoginTime("<font color=\"#999999\"> 登陆时间</font>");
		}
		return convertView;
	}

}
