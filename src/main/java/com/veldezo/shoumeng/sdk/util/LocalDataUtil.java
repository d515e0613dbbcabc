/*
 * Stores small pieces of SDK data as text files on external storage, and starts a few system
 * intents. Channel and last-login data sit in per-package files under shoumeng/<package>, whose
 * paths come from getSdcardFilePath. Saved accounts sit in a shared shoumenggame/userInfo file,
 * one "name,password" line each, with both fields encrypted by DefaultCipher under a key the
 * caller supplies. writeFile never overwrites an existing file. Callers that must replace contents
 * delete the file first, while saveChannel relies on this to write only once.
 */
package com.veldezo.shoumeng.sdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.crypto.Cipher;
import com.veldezo.shoumeng.sdk.crypto.DefaultCipher;
import com.veldezo.shoumeng.sdk.game.SdkLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 对本地存储的操作
 */
public class LocalDataUtil {
	/**
	 * 从sd卡中获取指定文件的路径
	 * @param context 上下文
	 * @param fileName 文件名
	 * @return 返回文件路径
	 */
	public static String getSdcardFilePath(Context context, String fileName) {
		// Returns null when storage is not mounted or an exception occurs, so callers must check.
		// Example: package com.example.game and name "sm_ap" give <storage
		// root>/shoumeng/com.example.game/sm_ap.
		try {
			File sdDir = null;
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
			String packageName = context.getPackageName();
			if (sdCardExist) {
				sdDir = Environment.getExternalStorageDirectory();// 获取根目录
				
				return sdDir.getAbsolutePath()
						+ "/shoumeng/"
						+ packageName
						+ "/" + fileName;
			}
		} catch (Exception e) {
			if(DebugConfig.ENABLE) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 删除指定的文件
	 * @param context 上下文
	 * @param fileName 要删除的文件名
	 */
	public static void deleteSdcardFile(Context context,String fileName) {
		try {
			String sdCardPath = getSdcardFilePath(context, fileName);
			if (sdCardPath != null) {
				File f = new File(getSdcardFilePath(context, fileName));
				String path = f.getAbsolutePath();
				// A missing file is skipped quietly, and any exception is swallowed by the empty
				// catch.
				if (f.exists()) {
					f.delete();
					SdkLog.debugLog("delete file successful : " + path);
				}
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * 拨打电话
	 */
	public static void dialPhone(Context context, String phone) {

		Uri uri = Uri.parse("tel:" + phone);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);

		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "你的设备无法拨打电话", Toast.LENGTH_LONG).show();
		}
	}
	
	public static void openQqChat(Context context,String qq) {
		try {
			String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1";
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "你的QQ不是最新版本，无法打开窗口", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(context, "你的QQ不是最新版本，无法打开窗口", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 保存渠道信息，每个渠道包，只会被初始化一次 
	 * @param context 上下文
	 * @return 如果已经存储过则返回false，否则返回true
	 */
	public static boolean saveChannel(Context context, String str) {
		// Because writeFile refuses to overwrite, only the first call for a package stores its
		// value. Later calls return false and keep the first value. The value is passed through
		// SdkStringUtil.encode before writing, and readChannel decodes it.
		boolean result = false;
		try {
			String path = LocalDataUtil.getSdcardFilePath(context,
					"sm_channel");
			if (path != null) {
				result = LocalDataUtil.writeFile(path, SdkStringUtil.encode(str));
			} else {
				SdkLog.debugLog("the path is null");
			}
		} catch (Exception e) {
			if(DebugConfig.ENABLE) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 读取渠道信息的函数
	 * @param context 上下文
	 * @return 返回渠道信息
	 */
	public static String readChannel(Context context) {
		FileReader fr = null;
		String content = "";
		BufferedReader br = null;
		try {
			File f = new File(getSdcardFilePath(context,
					"sm_channel"));
			// A null path makes new File throw, and a missing file makes FileReader throw; both
			// reach the catch and leave content empty.
			fr = new FileReader(f);
			br = new BufferedReader(fr);

			String str = null;
			if (f.exists()) {
				while ((str = br.readLine()) != null) {
					content = content + str;
				}
			}

		} catch (Exception e) {
			content = "";
		} finally {
			try {
				if (null != fr) {
					fr.close();
				}
				if (null != br) {
					br.close();
				}
			} catch (IOException e) {

			}
		}
		String channel = "";
		try {
			// A decode failure is treated as a corrupt file, which is deleted so that a later
			// saveChannel can write afresh.
			channel = SdkStringUtil.decode(content);
		} catch (Exception e) {
			if(DebugConfig.ENABLE){
				e.printStackTrace();
			}
			deleteSdcardFile(context,"sm_channel");
		}
		return channel;
	}

	/**
	 * 以文本的格式写入指定的文件，文件已存在时不写入
	 * @param fileName 文件路径
	 * @param str 写入的内容
	 * @return 写入成功返回true，否则返回false
	 */
	public static boolean writeFile(String fileName, String str) {
		boolean result = false;
		FileOutputStream fos = null;
		try {
			File f = new File(fileName);
			File filepath = f.getParentFile();

			if (!filepath.exists()) {
				// The result of mkdirs is not checked; a failure shows up later as an exception
				// and a false result.
				filepath.mkdirs();
			}
			// An existing file is left untouched and false is returned; this is the write-once
			// rule that other methods depend on.
			if (!f.exists()) {
				f.createNewFile();

				fos = new FileOutputStream(f);
				// getBytes here uses the platform default charset, while appendUser writes UTF-8.
				fos.write(str.getBytes());
				fos.flush();
				result = true;
			} else {
				SdkLog.debugLog("channle file is already exists : " + f.getAbsolutePath());
			}
		} catch (Exception e) {
			SdkLog.debugLog("fail to write channel infomation to sdcard ");
		} finally {
			try {
				if (null != fos) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * str is written as given. readLastLogin only returns data for two SdkStringUtil-encoded parts
	 * joined by ";", so the caller has to supply that format.
	 */
	public static boolean saveLastLogin(Context context, String str) {
		boolean result = false;
		try {
			String path = LocalDataUtil.getSdcardFilePath(context,
					"sm_ap");
			if (path != null) {
				// writeFile 不覆盖已有文件：先删除，保存的是最近一次登录
				new File(path).delete();
				result = LocalDataUtil.writeFile(path, str);
			} else {
				SdkLog.debugLog("the  sm_ap path is null");
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static String[] readLastLogin(Context context) {
		FileReader fr = null;
		String content = "";
		BufferedReader br = null;
		try {
			File f = new File(getSdcardFilePath(context,
					"sm_ap"));
			// A missing file gives two empty strings and deletes nothing.
			if (f.exists()) {
				fr = new FileReader(f);
				br = new BufferedReader(fr);

				String str = null;
				if (f.exists()) {
					while ((str = br.readLine()) != null) {
						content = content + str;
					}
				}

				// Anything other than exactly two parts gives two empty strings. For example,
				// "a;b;c" has three parts, and "a;" splits to one part because split drops
				// trailing empty strings.
				String[] info = content.split(";");
				if (null != info && info.length == 2) {
					info[0] = SdkStringUtil.decode(info[0]);
					info[1] = SdkStringUtil.decode(info[1]);
				} else {
					info = new String[2];
					info[0] = "";
					info[1] = "";
				}
				return info;
			} else {
				String[] info = new String[2];
				info[0] = "";
				info[1] = "";
				return info;
			}

		} catch (Exception e) {
			if(DebugConfig.ENABLE) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (null != fr) {
					fr.close();
				}
				if (null != br) {
					br.close();
				}
			} catch (IOException e) {

			}
		}

		// Reached only after an exception while reading or decoding; the file is treated as
		// corrupt and deleted.
		deleteSdcardFile(context, "sm_ap");
		String[] info = new String[2];
		info[0] = "";
		info[1] = "";
		return info;
	}
	
	/**
	 * 打开指定的网页
	 * @param context 上下文
	 * @param url 网页的链接
	 */
	public static void openUrl(Context context,String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// No task flag is added and ActivityNotFoundException is not caught here, so it reaches
		// the caller.
		context.startActivity(intent);
	}
	
	/**
	 * 判断当前SDCard是否可用
	 * @return sdcard可以使用返回true，否则返回false
	 */
	public static boolean isSdcardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
	}

	/**
	 * Rewrites userInfo with one "name,password" line per entry, using the stored values exactly
	 * as they are. The file is deleted first because writeFile won't overwrite. A null or empty
	 * list writes nothing yet returns true, so clearing the file is left to deleteUserInfo.
	 */
	private static boolean saveUserList(List<Map<String, Object>> users) {
		if (null != users && users.size() > 0) {
			String content = "";
			Iterator<Map<String, Object>> iterator = users.iterator();

			while (iterator.hasNext()) {
				Map<String, Object> item = iterator.next();
				content += item.get("name").toString() + "," + item.get("password").toString() + "\n";
			}

			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			String pathString = path+"/shoumenggame/"+"userInfo";
			new File(pathString).delete();
			return LocalDataUtil.writeFile(pathString,content);
		}

		return true;
	}

	/**
	 * Encrypts both fields with desKey and then replaces any entry with the same encrypted name.
	 * Matching compares encrypted text, so it depends on the same name always encrypting to the
	 * same string under the same key.
	 */
	public static void saveUser(String userName,String password, String desKey) {
		try {
			Cipher crypto = new DefaultCipher();

			String encodeUserName = crypto.encrypt(desKey, userName);
			String encodePassword = crypto.encrypt(desKey, password);

			addUser(encodeUserName, encodePassword, desKey);
		} catch (Exception e) {
			if(DebugConfig.ENABLE) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing when storage is not mounted, and swallows every error. The entry goes at the
	 * end of the list, so the most recently saved account is the last line of the file.
	 */
	private static void addUser(String name,String password, String desKey) {
		try {
			if (isSdcardMounted()) {
				List<Map<String,Object>> list = loadRawUsers(desKey);
				
				Iterator<Map<String,Object>> iterator = list.iterator();
				while(iterator.hasNext()) {
					Map<String,Object> item = iterator.next();
					
					if(item.get("name").equals(name)) {
						iterator.remove();
					}
				}
				
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("name", name);
				map.put("password", password);
				
				list.add(map);
				
				saveUserList(list);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Removes every line whose encrypted name matches, not just the first one.
	 */
	public static void removeUser(String userName, String desKey) {
		try {
			String name = new DefaultCipher().encrypt(desKey, userName);
			List<Map<String,Object>> list = loadRawUsers(desKey);
			Iterator<Map<String,Object>> iterator = list.iterator();
			while(iterator.hasNext()) {
				if(iterator.next().get("name").equals(name)) {
					iterator.remove();
				}
			}
			// saveUserList 不写空列表：删掉最后一个帐号时删除文件
			if (list.isEmpty()) {
				deleteUserInfo();
			} else {
				saveUserList(list);
			}
		} catch (Exception e) {
			if(DebugConfig.ENABLE) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes userName and password exactly as given, without encrypting them. isNewUser compares
	 * userName against freshly encrypted stored names, so userName is expected to be already
	 * encrypted with desKey. An existing entry is never updated here, unlike saveUser; only new
	 * names are appended.
	 */
	public static void appendUser(String userName, String password,String desKey) {
		try {
			if (isSdcardMounted()) {
				
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				String pathString = path+"/shoumenggame/"+"userInfo";
				
				File f = new File(pathString);
				File filepath = f.getParentFile();

				if (!filepath.exists()) {
					filepath.mkdirs();
				}

				if (!f.exists()) {
					f.createNewFile();
				}

				if(LocalDataUtil.isNewUser(userName, desKey)) {
					FileOutputStream out = new FileOutputStream(f, true);
					String str = userName+","+password+"\n";
					byte[] bt = str.getBytes("UTF-8");  
					out.write(bt);
					out.close();
				}
			}
			
		} catch (IOException e) {
			if(DebugConfig.ENABLE) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns decrypted entries. A line without a comma, or one that fails decryption, throws and
	 * ends the read. The entries read before it are still returned.
	 */
	public static List<Map<String,String>> loadUsers(String desKey) {
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		
		if (isSdcardMounted()) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			String pathString = path+"/shoumenggame/"+"userInfo";
			File file = new File(pathString);
			
			SdkLog.debugLog(path+"/shoumenggame/"+"userInfo");
			if (file.exists()) 
			{
				try {
					Cipher crypto = new DefaultCipher();
					FileReader read = new FileReader(file);
					BufferedReader bufferedReader = new BufferedReader(read);
					
					String strLine = null;
					
					while((strLine = bufferedReader.readLine()) != null)
					{
						String[] userInfo = strLine.split(",");
						
						Map<String,String> map = new HashMap<String,String>();
						map.put("name", crypto.decrypt(desKey, userInfo[0]));
						map.put("password", crypto.decrypt(desKey, userInfo[1]));
						list.add(map);
					}
					
					if(null != read) {
						read.close();
					}
					
					if(null != bufferedReader) {
						bufferedReader.close();
					}
				} catch (Exception e) {
					if(DebugConfig.ENABLE) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	/**
	 * Same line parsing as loadUsers, but the fields are kept in their encrypted form; a malformed
	 * line likewise stops the read early.
	 */
	private static List<Map<String, Object>> loadRawUsers(String desKey) {
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		if (isSdcardMounted()) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			String pathString = path+"/shoumenggame/"+"userInfo";
			File file = new File(pathString);
			if (file.exists()) {
				try {
					FileReader read = new FileReader(file);
					BufferedReader bufferedReader = new BufferedReader(read);
					
					String strLine = null;
					
					while((strLine = bufferedReader.readLine()) != null)
					{
						String[] userInfo = strLine.split(",");
						
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("name", userInfo[0]);
						map.put("password", userInfo[1]);
						
						list.add(map);
					}
					
					if(null != read) {
						read.close();
					}
					
					if(null != bufferedReader) {
						bufferedReader.close();
					}
					
				} catch (Exception e) {
					if(DebugConfig.ENABLE) {
						e.printStackTrace();
					}
				}
			}
		}

		return list;
	}

	public static void deleteUserInfo() {
		try {
			if (isSdcardMounted()) {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				String pathString = path+"/shoumenggame/"+"userInfo";
				File f = new File(pathString);
				if (f.exists()) {
					f.delete();
				}
			}

		} catch (Exception e) {
			if(DebugConfig.ENABLE) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Decrypts every stored entry through loadUsers, re-encrypts each name, and compares the
	 * result with userName. Any exception leaves pos at -1, so a failure counts as a new user.
	 */
	private static boolean isNewUser(String userName, String desKey) {
		int pos = -1;
		try {
			Cipher crypto = new DefaultCipher();
			List<Map<String, String>> list = loadUsers(desKey);

			for (int i = 0; i < list.size(); i++) {
				Map<String, String> item = list.get(i);
				String name = item.get("name");

				String encodeName = crypto.encrypt(desKey, name);
				if (encodeName.equals(userName)) {
					pos = i;
					break;
				}
			}
		} catch (Exception e) {
			
		}
		return pos >= 0 ? false : true;
	}
}
