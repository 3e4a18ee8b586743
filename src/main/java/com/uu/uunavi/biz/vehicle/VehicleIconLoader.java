/*
 * Supplies vehicle brand data and model icons. loadBrands reads a bundled JSON asset into
 * VehicleList groups, filterBrands narrows those groups by a search string, and decodeIcon turns a
 * stored icon file into a Bitmap. downloadIcon fetches a model image by code over HTTP, re-encodes
 * it as PNG into a local directory and notifies VehicleChangeNotifier. queueIconDownload hands
 * codes to one background thread, started on first use, which calls downloadIcon for each code. A
 * ReentrantLock serializes decoding, and downloadIcon is synchronized on the class, so only one
 * download runs at a time.
 */
package com.uu.uunavi.biz.vehicle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.config.AppConfig;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.util.NetworkUtil;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VehicleIconLoader {
	/**
	 * Base URL for model images, computed once when the class loads, so later changes to the
	 * static URL are not picked up.
	 */
	private static final String carImageDir = ServiceUrlConfig.getInstance().getStaticUrl() + "/carimg/";
	private static ReentrantLock iconLock = new ReentrantLock();
	/**
	 * Holds at most 10 pending codes; queueIconDownload uses add, which throws when the queue is
	 * full, and that exception is caught and printed, so extra codes are dropped.
	 */
	private static ArrayBlockingQueue<String> downloadQueue = new ArrayBlockingQueue<String>(10);
	/**
	 * Read and written only inside synchronized(downloadQueue), so the worker thread is started
	 * once.
	 */
	private static boolean downloadStarted = false;
	/**
	 * Worker that loops forever: take blocks until a code arrives, and any exception, including an
	 * interrupt, is printed so the loop keeps running.
	 */
	private static Thread downloadThread = new Thread("download_vehicle_icon"){
		@Override
		public void run() {
			while (true) {
				try {
					String code = downloadQueue.take();
					downloadIcon(code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 读取资源文件中的品牌
	 */
	public static ArrayList<VehicleList> loadBrands(){
		// Starts empty, so callers get an empty list rather than null when the asset is missing or
		// cannot be decoded.
		ArrayList<VehicleList> dataSource = new ArrayList<VehicleList>();
		byte[] data = readBrandCodeAsset();

		if(data != null && data.length != 0){
			try {
				String json = new String(data, "UTF-8");
				dataSource = parseBrands(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return dataSource;
	}

	/**
	 * 读取品牌车辆代码
	 */
	private static byte[] readBrandCodeAsset(){
		byte[] buf = new byte[1024*100];
		InputStream input = null;
		try {
			// Opens the car_img_code file inside the configured asset directory; a failure is
			// printed and the buffer is still returned.
			input = BaseApplication.appContext.getAssets().open(AppConfig.getInstance().getAssetDir() + File.separator + "car_img_code");
			// Reads until the asset ends; anything past 100 KB is never read.
			int count = 0, read;
			// A read may return fewer bytes than requested, so the offset advances by each
			// returned count.
			while (count < buf.length && (read = input.read(buf, count, buf.length - count)) != -1) {
				count += read;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return buf;
	}

	/**
	 * 解析json生成品牌数据
	 */
	private static ArrayList<VehicleList> parseBrands(String json){
		ArrayList<VehicleList> dataSource = new ArrayList<VehicleList>();

		if(json != null){
			try {
				// The asset must be a top-level JSON array; any other value makes this cast throw,
				// which is caught below and returns the groups parsed so far. For example,
				// [{"name":"X","first_letter":"x","types":[{"name":"A","code":"a1"}]}] gives one
				// group with code X, label x and one item with id A and name a1.
				JSONArray brands = (JSONArray) new JSONTokener(json).nextValue();

				if(brands != null && brands.length() > 0){
					int count = brands.length();
					String tmpStr = "";
					JSONObject brandObj = null;
					for(int i = 0; i < count; ++i){
						VehicleList list = new VehicleList();

						brandObj = brands.getJSONObject(i);

						// The brand name goes into code and first_letter into label; filterBrands
						// matches against both.
						if(brandObj.has("name")){
							tmpStr = brandObj.getString("name");
							list.code = tmpStr;
						}

						if(brandObj.has("first_letter")){
							tmpStr = brandObj.getString("first_letter");
							list.label = tmpStr;
						}

						if(brandObj.has("types")){
							JSONArray typesArray = brandObj.getJSONArray("types");

							if(typesArray != null){
								VehicleList.Item vehicleItem = null;
								JSONObject vehicleObj = null;

								for(int j = 0; j < typesArray.length(); ++j){
									vehicleItem = new VehicleList.Item();

									vehicleObj = typesArray.getJSONObject(j);

									// Within a type, name fills id and code fills name; the item
									// is kept only when both are non-empty.
									if(vehicleObj.has("name")){
										tmpStr = vehicleObj.getString("name");
										vehicleItem.id = tmpStr;
									}

									if(vehicleObj.has("code")){
										tmpStr = vehicleObj.getString("code");
										vehicleItem.name = tmpStr;
									}

									if(vehicleItem.id != null && !"".equals(vehicleItem.id) && vehicleItem.name != null && !"".equals(vehicleItem.name)){
										list.items.add(vehicleItem);
									}
								}
							}
						}

						// A brand with no kept items is left out of the result.
						if(list.items != null && list.items.size() > 0){
							dataSource.add(list);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return dataSource;
	}

	/**
	 * 按品牌名称、首字母过滤品牌
	 *
	 * @param filterStr 品牌名称/首字母
	 * @param brandList 品牌列表数据
	 */
	public static ArrayList<VehicleList> filterBrands(String filterStr, ArrayList<VehicleList> brandList){
		// A null or empty filter, or an empty brand list, gives an empty result rather than the
		// full list.
		ArrayList<VehicleList> filterResult = new ArrayList<VehicleList>();

		if(filterStr != null && !"".equals(filterStr) && brandList != null && brandList.size() > 0){
			// Case-insensitive substring match. The code is tried first, and a match skips the
			// label check, so each brand is added at most once; for example, filter "B" matches
			// code "Abc" because "abc" contains "b".
			filterStr = filterStr.toLowerCase();
			String code = "";
			String label = "";

			for(VehicleList info : brandList){
				code = info.code.toLowerCase();

				if(code.contains(filterStr)){
					filterResult.add(info);
					continue;
				}

				label = info.label.toLowerCase();

				if(label.contains(filterStr)){
					filterResult.add(info);
				}
			}
		}

		return filterResult;
	}

	/**
	 * 解析图片加载到Bitmap中供使用
	 */
	public static Bitmap decodeIcon(String iconUrl){
		Bitmap bitmap = null;
		// The shared lock lets only one thread decode at a time. Catching Throwable also covers
		// OutOfMemoryError, which then returns null, as does a missing file.
		iconLock.lock();
		try {
			bitmap = BitmapFactory.decodeFile(iconUrl);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally{
			iconLock.unlock();
		}

		return bitmap;
	}

	/**
	 * 下载图版,该功能必须在非UI线程中使用
	 * @return 小logo图片存放路径，下载失败时返回code
	 */
	public static synchronized String downloadIcon(String code){
		// Icons are stored as the code plus .png in the directory that PathUtil.getCrashLogDir
		// returns.
		String dir = PathUtil.getCrashLogDir();
		String iconCode = code;
		String iconName = iconCode + ".png";
		String path = dir + File.separator + iconName;
		File store = new File(path);

		// The canonical-path check stops a code containing path segments such as ../ from reaching
		// a file outside dir; such a code is returned unchanged, as on a failed download.
		if(!isInsideDir(dir, store)){
			return iconCode;
		}

		// A file that is already stored is returned without any network access.
		if(store != null && store.exists() && store.isFile()){
			return path;
		} else{
			URL iconUrl = null;
			Bitmap bitmap = null;
			HttpURLConnection urlConnection = null;
			InputStream in = null;
			FileOutputStream fout = null;
			ByteArrayOutputStream memOut = null;
			try {
				if(NetworkUtil.isNetworkAvailable()){
					// The image is requested as .jpg, then decoded and re-encoded as PNG before it
					// is written; the quality value 100 has no effect for lossless PNG.
					String url = carImageDir + iconCode + ".jpg";
					iconUrl = new URL(url);
					urlConnection = (HttpURLConnection) iconUrl.openConnection();
					urlConnection.setRequestMethod("GET");
					urlConnection.setConnectTimeout(10000);
					urlConnection.setReadTimeout(10000);
					// Only status 200 is accepted; any other status returns the code instead of a
					// path.
					if(urlConnection.getResponseCode() == 200){
						in = urlConnection.getInputStream();
						if (in != null) {
							bitmap = BitmapFactory.decodeStream(in);
							if(bitmap != null){
								memOut = new ByteArrayOutputStream();
								bitmap.compress(Bitmap.CompressFormat.PNG, 100 , memOut);
								byte[] tempData = memOut.toByteArray();
								fout = new FileOutputStream(store);
								fout.write(tempData);
								fout.flush();

								// Listeners run on the calling thread while it still holds the
								// class monitor, after the data is flushed but before the file
								// stream is closed in finally.
								VehicleChangeNotifier.getInstance().notifyListeners();
							}
						}
					} else {
						return iconCode;
					}
				}
			} catch (Exception e) {
				// Any exception, including a timeout after the 10 s connect or read limit, is
				// printed and returns the code; finally still closes every stream.
				e.printStackTrace();
				return iconCode;
			} finally{
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (urlConnection != null) {
					try {
						urlConnection.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(fout != null){
					try {
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if(memOut != null){
					try {
						memOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// The bitmap is needed only for re-encoding, so it is recycled here to free its
				// pixel memory at once.
				if(bitmap != null && !bitmap.isRecycled()){
					bitmap.recycle();
				}
			}

			return path;
		}
	}

	/**
	 * 判断文件是否位于指定目录之下
	 */
	private static boolean isInsideDir(String dir, File file){
		try {
			// Adding the separator before canonicalizing, and making sure the result ends with
			// one, makes the prefix test match whole directory names: for dir /a/icons, a file in
			// /a/icons2 is rejected because its path does not start with /a/icons/.
			String base = new File(dir + File.separator).getCanonicalPath();
			if(!base.endsWith(File.separator)){
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			// If either path cannot be resolved, the file is treated as outside the directory.
			return false;
		}
	}

	/**
	 * 添加下载队列
	 */
	public static void queueIconDownload(String code){
		// Guarded by the queue, not the class monitor that downloadIcon holds for a whole download.
		synchronized (downloadQueue) {
			// Starts the single worker on the first call; Thread.start may be called only once,
			// and this flag ensures that.
			if(!downloadStarted){
				downloadThread.start();
				downloadStarted = true;
			}

			try {
				// contains skips a code that is still waiting, but a code the worker has already
				// taken can be queued again; downloadIcon then returns the stored file if the
				// first download succeeded.
				if(!downloadQueue.contains(code)){
					downloadQueue.add(code);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
