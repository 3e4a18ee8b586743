/*
 * Keeps the user's recent search inputs in a JSON file on external storage, shaped as an "android"
 * object holding verCode 2 and a "history" array. ensureStore repairs or resets that file and runs
 * on construction, before each load and after any failure. saveInput, loadHistory and clearHistory
 * each take the instance lock, read the whole file, touch only history entries whose id lies in
 * 200..299, and write the file back. Cleared entries stay in the array as empty objects, and later
 * saves refill those slots before appending.
 */
package com.uu.uunavi.biz.route.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.common.sqlite.SqliteHelperImple;
import com.uu.common.util.CopyFile;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.biz.route.history.bean.HistoryDataInfoBean;
import com.uu.uunavi.biz.route.history.bean.HistoryDataResultBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户输入的数据层操作
 */
public class EDBUserDataDao {
	private MySqliteHelper helper = null;
	// 同步锁
	private ReentrantLock lock = new ReentrantLock();
	private int version = 0;

	/**
	 * Repairs the file first, so the first read by this instance finds parseable JSON.
	 */
	public EDBUserDataDao() {
		ensureStore();

	}
	
	/**
	 * 当文件损坏或者其他原因读取数据库文件时，确保返回正常JSON串
	 * */
	private static void ensureStore()
	{
		// Any failure here (unreadable file, bad JSON, missing "android" object or verCode) falls
		// to the catch, which writes the default document.
		try {
			String textInput = CopyFile
			.readDecodedFileText(ExStorageFileConfig.getHistoryInputFile());
			JSONObject jsonStore = new JSONObject(textInput);
			JSONObject jsonAndroid = jsonStore.getJSONObject("android");
			// A verCode other than 2 throws away all content. Example: a file with verCode 1 is
			// rewritten with an empty history.
			if (jsonAndroid.getInt("verCode")!= 2)
			{
				jsonStore= new JSONObject("{'android':{}}");
				jsonAndroid = jsonStore.getJSONObject("android");
				jsonAndroid.put("verCode", 2);
				jsonAndroid.put("history", new JSONArray());			
			}
			else if (jsonAndroid.optJSONArray("history") == null)
			{
				// Version 2 without a history array keeps its other data and gains an empty one.
				jsonAndroid.put("history", new JSONArray());
			}
			// The file is rewritten even when nothing changed.
			CopyFile.writeFileText(ExStorageFileConfig
					.getHistoryInputFile(), jsonStore.toString());
		} catch (Exception e) {
			// 文件系统异常时，恢复默认文件
			try {
				// Same default document as above, written when reading or parsing failed.
				JSONObject jsonStore= new JSONObject("{'android':{}}");
				JSONObject jsonAndroid = jsonStore.getJSONObject("android");
				jsonAndroid.put("verCode", 2);
				jsonAndroid.put("history", new JSONArray());
				CopyFile.writeFileText(ExStorageFileConfig
						.getHistoryInputFile(), jsonStore.toString());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
	
		}
	}

	/**
	 * 保存历史输入
	 * 
	 * @param input -
	 *            需要保存的输入数据
	 * @return 是否保存成功
	 */
	public final boolean saveInput(String input) {
		boolean isOK = false;
		
		// Held until the finally block, so the read-modify-write of the file is not interleaved
		// with another call on this instance.
		lock.lock(); // 同步锁的开始
		try {
			File file = ExStorageFileConfig.getHistoryInputFile();
			String dataText = CopyFile.readDecodedFileText(file);			
			/******** 取出数据（比较数据，插入数据） ********/
			JSONObject jsonDoc = new JSONObject(dataText);
			JSONArray jsonInputList = jsonDoc.getJSONObject("android").getJSONArray("history");
			List<UserInputInfo> res = new ArrayList<UserInputInfo>(); // 存储本次查询得到的输入
			
			// 取出数据并清空原位置(读取数据的时候全部取出来，处理后再写入)
			for (int i = 0; i < jsonInputList.length(); i++) {
				JSONObject tempJson = jsonInputList.getJSONObject(i);
				// Only ids 200..299 belong to this store; other entries are left as they are.
				if (tempJson.has("id") && tempJson.getInt("id") >= 200
						&& tempJson.getInt("id") < 300) {
						UserInputInfo input2 = new UserInputInfo();
						input2.id = tempJson.getInt("id");
						input2.input = tempJson.getString("input");
						input2.time = tempJson.getLong("time");
						res.add(input2);
						// The keys are removed but the emptied object stays in the array as a free
						// slot for the write-back loop below.
						tempJson.remove("id");
						tempJson.remove("input");
						tempJson.remove("time");
				}
			}
		
			// Matching is by exact string equality; a match only gets a new time and keeps its id.
			boolean existInDb = false;
			for (int i = 0; i < res.size(); i++) {
				UserInputInfo result = res.get(i);
				if (result.input.equals(input)) {
					result.time = System.currentTimeMillis(); // 记录下更新时间
					existInDb = true;
					break;
				}
			}
			if (!existInDb) {
				// Finds the smallest id in 200..299 not yet used. Example: with ids 200, 201 and
				// 203 in use, the result is 202.
				int idInt = 200; // id
				// 找出200-299之间尚未使用的最小id
				for (; idInt < 300; idInt++) {
					// 找出有没有重名的
					boolean repeat = false;
					for (int i = 0; i < res.size(); i++) {
						UserInputInfo result = res.get(i);
						if (idInt == result.id) {
							repeat = true;
							break;
						}
					}
					if (!repeat) {
						break; // 找到了合适的id
					}
				}
				// 没有可用的id时（即循环结束后idInt==300）使用id=0
				if (idInt >= 300) {
					idInt = 0;
				}
				// Fewer than five entries: add the new one; otherwise the oldest entry is
				// overwritten.
				if (res.size() < 5) {
					// 如果在此分支内，那么一定不存在id=idInt的原有数据
					UserInputInfo inputI = new UserInputInfo();
					inputI.id = idInt;
					inputI.input = input;
					inputI.time = System.currentTimeMillis(); // 记录下更新时间
					res.add(inputI);
				} else {
					// UserInputInfo sorts by ascending time, so index 0 is the oldest. Example:
					// with times 10, 20, 30, 40 and 50, the entry at time 10 takes the new input
					// and keeps its id.
					Collections.sort(res);
					// 找到时间最小的数据（已排序，是res[0]
					if (res.size() > 0) {
						UserInputInfo inputI = res.get(0);
						// 覆盖数据
						inputI.input = input;
						inputI.time = System.currentTimeMillis(); // 记录下更新时间
						res.set(0, inputI);
					}

				}
			}

			// Each entry goes into the first object without an id, which is one of the slots
			// emptied above; when none is left, a new object is appended.
			for (int i = 0; i < res.size(); i++) {
				UserInputInfo inputI = res.get(i);

				boolean added = false;
				for (int j = 0; j < jsonInputList.length(); j++) {
					JSONObject item = jsonInputList.getJSONObject(j);
					if (!item.has("id")) {
						// 写入空位
						item.put("id", inputI.id);
						item.put("input", inputI.input);
						item.put("time", inputI.time);
						
						added = true;
						break;
					}
				}
				
				// 没有空位时，在数组末尾追加该数据
				if (!added) {
					JSONObject item = new JSONObject();			
					item.put("id", inputI.id);
					item.put("input", inputI.input);
					item.put("time", inputI.time);
					jsonInputList.put(item);					
				}
			}
			String textOutput = jsonDoc.toString();
			CopyFile.writeFileText(file, textOutput);
			isOK = true;
		} catch (Exception e) {
			// On failure the file is checked or reset and false is returned.
			ensureStore(); // 文件系统异常时，恢复默认文件
		} finally {
			lock.unlock();
		}

		return isOK;
	}

	/**
	 * Compares by time only: an earlier time gives -1, a later time gives 1, and equal times also
	 * give -1.
	 */
	class UserInputInfo implements Comparable {
		int id;
		String input;
		long time;

		@Override
		public int compareTo(Object obj) {
			UserInputInfo test = (UserInputInfo) obj;
			if(this.time > test.time)
					return 1;    	
			return -1;
		}
	}

	/**
	 * @return 历史记录
	 * */
	public final HistoryDataResultBean loadHistory() {
		// The lock is held across the repair, the read and the conversion.
		lock.lock(); // 同步锁的开始
		// 先修复文件
		ensureStore();
		// Starts empty; if reading throws, this empty result is returned.
		HistoryDataResultBean result = new HistoryDataResultBean();
		try {
			String input = CopyFile
					.readDecodedFileText(ExStorageFileConfig
							.getHistoryInputFile());
			
			JSONObject jsonDoc = new JSONObject(input);
			JSONArray jsonInputList = jsonDoc
					.getJSONObject("android").getJSONArray("history");			
			
			List<UserInputInfo> res = new ArrayList<UserInputInfo>();
			
			for (int i = 0; i < jsonInputList.length(); i++) {
				JSONObject tempJson = jsonInputList.getJSONObject(i);
				if (tempJson.has("id") && tempJson.getInt("id") >= 200
						&& tempJson.getInt("id") < 300) {
						UserInputInfo res1 = new UserInputInfo();
						res1.id = tempJson.getInt("id");
						res1.input = tempJson.getString("input");
						res1.time = tempJson.getLong("time");
						res.add(res1);					
				}
			}	
			
			// id goes into count, the input text into name, and the time as a decimal string into
			// score.
			HistoryDataInfoBean[] tempBeans = new HistoryDataInfoBean[res.size()];
			for (int i = 0; i < res.size(); i++) {
				 UserInputInfo res1 = res.get(i);
				 tempBeans[i] = new HistoryDataInfoBean();
				 tempBeans[i].setCount(res1.id);
				 tempBeans[i].setName(res1.input);
				 tempBeans[i].setScore(""+res1.time);
			}
			
			// The order comes from HistoryDataInfoBean's own comparison, not from UserInputInfo.
			Arrays.sort(tempBeans);
			tempBeans = trimBeans(tempBeans);

			// code is set to the number of items returned, at most five after trimming.
			result.setCode(tempBeans.length);
			result.setItems(tempBeans);

		} catch (Exception e) {
			ensureStore(); // 文件系统异常时，恢复默认文件
		} finally {
			lock.unlock();
		}
		return result;
	}

	/**
	 * 最多保留前5条历史记录
	 */
	private static HistoryDataInfoBean[] trimBeans(HistoryDataInfoBean[] tempBeans) {
		// Arrays of five or fewer are returned as they are. Example: seven sorted beans give a new
		// array holding indices 0 to 4.
		HistoryDataInfoBean[] beans = tempBeans;
		if (5 < beans.length) {
			beans = new HistoryDataInfoBean[5];
			for (int i = 0; i < tempBeans.length; i++) {
				if (5 == i) {
					break;
				}
				beans[i] = tempBeans[i];
			}

		}
		return beans;
	}
	
	/**
	 * 清除搜索历史
	 * */
	public final boolean clearHistory() {
		lock.lock();
		try {
			File file = ExStorageFileConfig.getHistoryInputFile();
			String str = CopyFile.readDecodedFileText(file);
			JSONObject jsonDoc = new JSONObject(str);
			JSONArray jsonInputList = jsonDoc.getJSONObject("android").getJSONArray("history");
			
			// Empties only the ids 200..299; the emptied objects stay as slots that saveInput
			// refills.
			for (int i = 0; i < jsonInputList.length(); i++) {
				JSONObject tempJson = jsonInputList.getJSONObject(i);
				if (tempJson.has("id") && tempJson.getInt("id") >= 200
						&& tempJson.getInt("id") < 300) {					
						tempJson.remove("id");
						tempJson.remove("input");
						tempJson.remove("time");
				}
			}
			CopyFile.writeFileText(file, jsonDoc.toString());
		} catch (Exception e) {
			// The file is reset if unreadable, and the failure is reported as false.
			ensureStore();
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}

	private class MySqliteHelper extends SqliteHelperImple {

		protected MySqliteHelper() {
			super(null, null, 0);
		}
	}

	private class SqliteHelper extends SQLiteOpenHelper {

		protected SqliteHelper() {
			super((Context) null, (String) null, (int) 0, (SQLiteDatabase.OpenParams) null);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			System.out.println();
		}
	}

}
