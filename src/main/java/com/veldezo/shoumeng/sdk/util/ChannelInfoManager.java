/*
 * Keeps a list of referral channel records in one encrypted JSON file on external storage, under a
 * shoumeng folder. addChannel, removeChannel and getChannelByPacketId each reload the whole list
 * through loadChannels, change or search it in memory, and write it back through saveChannels. No
 * copy is cached between calls, so each call sees the file as it is at that moment. The path is
 * built once in the static block when storage is mounted, or later by getFilePath if it was not.
 * getChannelInfo returns the file contents as read, without decrypting them.
 */
package com.veldezo.shoumeng.sdk.util;

import android.os.Environment;

import com.veldezo.shoumeng.sdk.game.SdkLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.shoumeng.sdk.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;

import com.veldezo.shoumeng.sdk.crypto.Cipher;
import com.veldezo.shoumeng.sdk.crypto.DefaultCipher;

public class ChannelInfoManager {
	private static final String filename = "/shoumeng/ChannelInfo";
	
	/**
	 * Stays empty when storage was not mounted at class load; getFilePath fills it on first use.
	 */
	private static String filePath = "";
	
	static {
		if(isSdcardMounted()) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			filePath = path + filename;
		}
	}
	
	private static boolean isSdcardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	private static String getFilePath() {
		if(StringUtil.isEmpty(filePath)) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			filePath = path + filename;
		}
		
		return filePath;
	}
	
	/**
	 * Adds the record only when no stored record matches it on all three fields through isSameAs,
	 * so repeating a call with the same data leaves the file unwritten.
	 */
	public static void addChannel(ReferChannel referChannel) {
	  boolean has = false;
		
		List<ReferChannel> list = loadChannels();
		Iterator<ReferChannel> iterator = list.iterator();
		while(iterator.hasNext()) {
			ReferChannel r = iterator.next();
			if(r.isSameAs(referChannel)) {
			  has = true;
				break;
			}
		}

		if(!has) {
			list.add(referChannel);
			
			saveChannels(list);
		}
	}
	
	public static void removeChannel(ReferChannel referChannel) {
		List<ReferChannel> list = loadChannels();
		Iterator<ReferChannel> iterator = list.iterator();
		while(iterator.hasNext()) {
			ReferChannel r = iterator.next();
			if(r.isSameAs(referChannel)) {
				list.remove(r);
				// saveChannels 不写空列表：删掉最后一个渠道时删除文件
				if (list.isEmpty()) {
					new File(getFilePath()).delete();
				} else {
					saveChannels(list);
				}
				// Leaves the loop right after list.remove, so the iterator is never advanced over
				// a list it did not change itself; only the first matching record is removed.
				break;
			}
		}
		
	}
	
	
	/**
	 * 根据渠道包ID 读取信息。
	 * @param packetId
	 * @return 返回渠道信息，如果为空 则该数据为无效的渠道包ID
	 */
	public static String getChannelByPacketId(String packetId) {
		List<ReferChannel> list = loadChannels();
		Iterator<ReferChannel> iterator = list.iterator();
		while(iterator.hasNext()) {
			ReferChannel r = iterator.next();
			// packetId must be non-null because equals is called on it; the match is exact and
			// case-sensitive, and the first matching record wins.
			if(packetId.equals(r.getPacketId())) {
				return r.getChannel();
			}
		}
		
		return "";
	}
	
	public static String getChannelInfo() {
		return FileUtil.readFile(getFilePath());
	}
	
	/**
	 * Returns an empty list when storage is not mounted, the file is empty, or decryption fails.
	 * If JSON parsing fails partway, the records parsed before the error stay in the returned
	 * list.
	 */
	private static List<ReferChannel> loadChannels() {
		List<ReferChannel> list = new ArrayList<ReferChannel>();
		
		if(isSdcardMounted()) {
			String content = FileUtil.readFile(getFilePath());
			
			if(StringUtil.isEmpty(content)) {
				return list;
			} else {
				try {
					Cipher crypto = new DefaultCipher();  
					// Must use the same key as saveChannels, or files written by one can't be read
					// by the other.
					String deContent = crypto.decrypt("SECURITY_KEY_PLACEHOLDER", content);
					SdkLog.debugLog("获取渠道信息：" + deContent);
					JSONArray jsonArray = new JSONArray(deContent);
					
					for(int i = 0; i < jsonArray.length(); i++) {
						ReferChannel referChannel = ReferChannel.fromJson(jsonArray.getJSONObject(i));
						list.add(referChannel);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return list;
	}
	
	
	/**
	 * Writes nothing for a null or empty list, which is why removeChannel deletes the file itself
	 * when the last record goes.
	 */
	private static void saveChannels(List<ReferChannel> channels) {
		if(null != channels && channels.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			
			Iterator<ReferChannel> iterator = channels.iterator();
			while(iterator.hasNext()) {
				jsonArray.put(ReferChannel.toJson(iterator.next()));
			}
			
			String content = jsonArray.toString();
			SdkLog.debugLog("保存渠道信息：" + content);
			
			try {
				Cipher crypto = new DefaultCipher();  
				String enContent = crypto.encrypt("SECURITY_KEY_PLACEHOLDER", content);
				SdkLog.debugLog("存储用户列表");
				FileUtil.writeFile(enContent, getFilePath());
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		
	}
}
