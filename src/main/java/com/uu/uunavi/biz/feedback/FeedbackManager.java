/*
 * Keeps a local feedback conversation in step with a server. Each submit method saves a
 * PlaceRecord in STATE_SENDING, then queues a background task that uploads any media, posts the
 * message and records the outcome through finishItem. FeedbackTask picks the path from the task
 * type (first send, resend, sync or big-picture load) and from the record's level. Sync fetches
 * messages newer than the stored sync time, stores them (downloading images and audio where
 * needed) and hands the refreshed history to every registered FeedbackListener. The singleton, the
 * listener list and the syncing flag are guarded by the class lock, while lastSyncTime and
 * pendingCount are plain fields written from callbacks.
 */
package com.uu.uunavi.biz.feedback;

import com.amap.api.location.AMapLocation;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.search.callback.BytesCallback;
import com.uu.uunavi.biz.search.callback.ItemCallback;
import com.uu.uunavi.biz.search.model.ContextEvent;
import com.uu.uunavi.biz.search.model.PlaceRecord;
import com.uu.uunavi.biz.search.model.ResultHolder;
import com.uu.uunavi.biz.search.model.TimedResult;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.model.AppState;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.util.StreamUtil;
import com.uu.uunavi.util.net.ConfigurableRequest;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.UrlEncoder;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. Every entry point is reached through getInstance, and all network and
 * database work runs from tasks passed to TaskExecutor.
 */
public class FeedbackManager {
	/**
	 * Created lazily inside getInstance while the class lock is held.
	 */
	private static FeedbackManager instance = null;
	/**
	 * Lazily created by addListener. Every read and write happens under the FeedbackManager.class
	 * lock.
	 */
	private ArrayList<FeedbackListener> listeners = null;
	/**
	 * Set only by the constructor. Every submit method and requestSync returns early while it is
	 * false.
	 */
	private boolean initialized = false;
	/**
	 * Captured once at construction and sent as the "key" parameter on every post and fetch.
	 */
	private String appKey;
	/**
	 * User id from UserConfigManager, captured once and sent as the "uuid" parameter.
	 */
	private String uuid;
	/**
	 * Version code turned into a string by concatenating it with "", sent as the "version"
	 * parameter.
	 */
	private String appVersion;
	/**
	 * Size of DbFacade.getHistory(). It is refreshed after sync or a received download and set to
	 * 0 by clearCache.
	 */
	private int pendingCount;
	/** 标识大图下载失败 */
	public static String bigPictureFailedMarker = "BIG_PICTURE_LOADING_FAILED";

	/**
	 * FeedBackManager中的私有构造方法
	 */
	private FeedbackManager() {
		// 发送欢迎信息
		sendWelcomeIfNeeded();

		// 获得本地所有的记录
		pendingCount = DbFacade.getHistory().size();
		// pendingCount was read above after the welcome insert, so it counts the welcome record
		// when one was just added.
		synchronized (FeedbackManager.class) {
			if (!initialized) {
				appKey = BaseApplication.appKey;
				uuid = UserConfigManager.getInstance().getUserId();
				appVersion = BaseApplication.versionCode + "";
				initialized = true;
				// Passes STATE_SENDING and STATE_SEND_FAILED to DbFacade.updateRange. This runs
				// once per process, inside the initialized guard, before any task can be queued.
				DbFacade.updateRange(AppState.STATE_SENDING, AppState.STATE_SEND_FAILED);
			}
		}
	}

	/**
	 * FeedBackManager的单例方法
	 */
	public static FeedbackManager getInstance() {
		// The check and the construction share the class lock, so concurrent first calls build one
		// instance. The constructor's own synchronized block re-enters the same lock without
		// blocking.
		synchronized (FeedbackManager.class) {
			if (instance == null) {
				instance = new FeedbackManager();
			}
		}
		// Read outside the lock. Once set, the field is never cleared.
		return instance;
	}

	/** 获得记录总数的方法 **/
	public int getPendingCount() {
		// Plain field read with no lock, so it may lag behind an update made on another thread.
		return pendingCount;
	}

	/** 提交文本信息的方法 **/
	public ResultHolder submitText(String content) {
		ResultHolder holder = new ResultHolder();
		// Before construction finishes this returns RESULT_NOT_SAVED, and nothing is stored or
		// queued.
		if (!initialized) {
			holder.index = AppState.RESULT_NOT_SAVED;
			return holder;
		}

		// This random name is the record's id everywhere else: resend, finishItem,
		// DbFacade.findByName and listener callbacks.
		String name = DeviceIdUtil.randomUuid();
		try {
			PlaceRecord item = new PlaceRecord();
			item.setName(name);

			JSONObject json = new JSONObject();
			json.put("text", content);
			item.setParentName(json.toString());
			item.setVisible(true);
			item.setEnabled(true);
			// SENDER_SELF marks a row as the user's own message. Received rows choose SELF or
			// OTHER from the server's isSelf flag.
			item.setCode(AppState.SENDER_SELF); // 代表自己的信息

			item.setLevel(AppState.CONTEXT_TEXT); // 代码信息的类型,AppState.CONTEXT_TEXT代表的是纯文本
			item.setType(AppState.STATE_SENDING); // 代码信息的状态，代表的是正在发送状态

			// The latitude field holds a seconds timestamp used for ordering. It is kept above
			// whatever DbFacade.getDuration reports, e.g. getDuration 1000.5 and now 1000.0 give
			// 1000.6, while getDuration 900 gives 1000.0.
			double temp = DbFacade.getDuration();
			double now = timestampDaysAgo(0);
			if (temp > now) {
				item.setLatitude(temp + 0.1);
			} else {
				item.setLatitude(now);
			}
			// Longitude is 0 for an outgoing record. Rows created from server data put the
			// server's time here instead.
			item.setLongitude(0);

			// 把数据信息作为一个新的记录插入到数据库中
			if (!DbFacade.insert(item)) {
				// The record must be stored before any upload starts, because later steps find it
				// by name and change its state.
				holder.index = AppState.RESULT_NOT_SAVED;
				return holder;
			}

			holder.record = item;
			// Type 0 is the first-send path. FeedbackTask sends a CONTEXT_TEXT record with
			// sendRecord.
			enqueue(new TaskItem(0, item));
		} catch (Exception e) {
			// Any exception, e.g. from JSONObject.put, ends the call with RESULT_NOT_SAVED. If
			// insert already succeeded, the row stays in the database.
			holder.index = AppState.RESULT_NOT_SAVED;
			return holder;
		}
		holder.index = AppState.RESULT_OK;
		return holder;
	}

	/** 把文本记录发送到服务器的方法 **/
	private void sendRecord(PlaceRecord record) {
		try {
			// Reads back the {"text": ...} JSON that submitText stored in parentName. A null
			// account id becomes "", which postFeedback then leaves out of the request.
			JSONObject json = new JSONObject(record.getParentName());
			postFeedback(record.getName(), appKey, uuid, appVersion,
					AccountModule.getInstance().getUserId() == null ? ""
							: AccountModule.getInstance().getUserId(),
					record.getLevel(), json.getString("text"),
					createLocation());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * 把回馈信息转码后发送到服务器
	 */
	private void postFeedback(final String recordName, String key,
							  String uuid, String version, String userId, int level, String context,
							  FeedbackLocation location) {
		try {
			// 设置请求的配置
			RequestConfig config = new RequestConfig();
			// Both send and fetch pass their method code to RequestConfig. This one posts to
			// /feedbacks/client, the same path fetchFeedbacks queries.
			config.setMethod(1);
			config.setUrl(ServiceUrlConfig.getInstance().getServerUrl()
					+ "/feedbacks/client");

			// 构造请求的参数
			HashMap<String, String> map = new HashMap<String, String>();
			// key, uuid, version and context go into the map as they are. uucode, context_type,
			// lon, lat, loc_type and accuracy are URL-encoded first.
			map.put("key", key); // 设置获得的验证
			map.put("uuid", uuid); // 设置uuid
			map.put("version", version); // 设置version（工程）
			// A null or empty user id leaves the "uucode" parameter out entirely.
			if (userId != null && !"".equals(userId)) {
				map.put("uucode", URLEncoder.encode(userId, "UTF-8"));
			}
			// 将整型变量转换为字符串
			if (Integer.toString(level) != null) {
				// The level becomes the server's context_type, e.g. the value of
				// AppState.CONTEXT_TEXT for plain text.
				map.put("context_type",
						URLEncoder
								.encode(Integer.toString(level), "UTF-8"));
			}

			// The context string format depends on the level, e.g. "lat,lon;name,addr" for a POI
			// or "small;big;source;text" for image with text.
			map.put("context", context);
			// createLocation returns null when there is no last known fix, and then all four
			// location parameters are omitted.
			if (location != null) {
				map.put("lon", URLEncoder.encode(
						Double.toString(location.longitude), "UTF-8")); // 设置目前经度
				map.put("lat",
						URLEncoder.encode(Double.toString(location.latitude),
								"UTF-8")); // 设置目前纬度
				map.put("loc_type",
						URLEncoder.encode(location.locType, "UTF-8"));
				map.put("accuracy",
						URLEncoder.encode(Integer.toString(location.accuracy),
								"UTF-8"));
			}

			// 把参数作为键值对的形式保存在config中
			config.setParams(map);

			// 要求服务器发回一个布尔变量表示成功
			ConfigurableRequest request = new ConfigurableRequest<TimedResult>(
					config,
					TimedResult.class,
					new ResponseWrapper.ResponseCallback<TimedResult>() {
						// 发回请求时调用的函数
						@Override
						public void onResponse(ResponseWrapper<TimedResult> response) {
							// The response is mapped to TimedResult. Its elapsed time is what
							// finishItem stores as the server timestamp.
							TimedResult result = response.getData();
							// 发回请求时，获得动作的结果
							if (result.isSuccess()) {
								// finishItem treats a time of 0 as failure and any other value as
								// STATE_SENT, storing it with DbFacade.saveWithLabel.
								double time = result.getElapsedTime();
								// recordName is the final parameter captured by this callback, so
								// the result lands on the row that was posted.
								finishItem(recordName, time);
								// 完成之后的动作
							} else {
								// A response that reports no success is recorded the same way as a
								// network error: STATE_SEND_FAILED plus a listener event.
								finishItem(recordName, 0);
							}
						}
					}, new Response.ErrorListener() {
				// 发回失败的请求时返回的动作
				@Override
				public void onErrorResponse(VolleyError error) {
					// 完成之后的动作
					finishItem(recordName, 0);
				}
			});

			// Queued asynchronously. The row stays in STATE_SENDING until one of the two callbacks
			// above runs.
			RequestQueueManager.getInstance().addToRequestQueue(request);
		} catch (UnsupportedEncodingException e) {
			// Only URLEncoder with the "UTF-8" charset name can throw here. When it does, no
			// request is queued.
			e.printStackTrace();
		}
	}

	/** 用于提交POI（感兴趣区域）信息的方法 **/
	public ResultHolder submitPoi(double lon, double lat, String addr,
								  String name) {
		ResultHolder holder = new ResultHolder();
		if (!initialized) {
			holder.index = AppState.RESULT_NOT_SAVED;
			return holder;
		}

		// Random record id, used in the same way as in submitText.
		String recordId = DeviceIdUtil.randomUuid();
		try {
			PlaceRecord item = new PlaceRecord();
			item.setName(recordId);

			JSONObject json = new JSONObject();
			json.put("lon", lon);
			json.put("lat", lat);
			// ';' is removed because sendPoiRecord joins the parts with ';' and createPoiItem
			// splits on it. A null addr throws here and returns RESULT_NOT_SAVED.
			json.put("addr", addr.replace(";", ""));
			json.put("name", name);
			item.setParentName(json.toString());
			item.setVisible(true);
			item.setEnabled(true);
			item.setCode(AppState.SENDER_SELF);

			item.setLevel(AppState.CONTEXT_POI); // POI的类型
			item.setType(AppState.STATE_SENDING); // 状态

			double temp = DbFacade.getDuration();
			double now = timestampDaysAgo(0);
			if (temp > now) {
				item.setLatitude(temp + 0.1);
			} else {
				item.setLatitude(now);
			}
			item.setLongitude(0);
			// 把信息作为一个新记录插入本地数据库
			if (!DbFacade.insert(item)) {
				holder.index = AppState.RESULT_NOT_SAVED;
				return holder;
			}

			holder.record = item;
			enqueue(new TaskItem(0, item));
		} catch (Exception e) {
			holder.index = AppState.RESULT_NOT_SAVED;
			return holder;
		}
		holder.index = AppState.RESULT_OK;
		return holder;
	}

	/** 用于把记录发送到服务器的方法 **/
	private void sendPoiRecord(PlaceRecord record) {
		try {
			// Builds "lat,lon" plus an optional ";name,addr", ";name" or ";addr". For example, lat
			// 39.9, lon 116.4, name "A" and addr "B" give "39.9,116.4;A,B".
			JSONObject json = new JSONObject(record.getParentName());
			// 用两部分组成
			// 所在位置的经纬度
			String context = new String(json.getDouble("lat") + ","
					+ json.getDouble("lon"));

			// 判断name字段是否存在，存在则在其后追加addr字段
			if (json.has("name")) {
				// createPoiItem on the receiving side reads the first comma-separated part after
				// ';' as the name and the second as the address.
				context += ";" + json.getString("name");
				if (json.has("addr")) {
					context += "," + json.getString("addr");
				}
			} else if (json.has("addr")) {
				// With no name, the address is the only part after ';', so createPoiItem reads it
				// back as the name.
				context += ";" + json.getString("addr");
			}

			// 把请求发送到服务器
			postFeedback(record.getName(), appKey, uuid, appVersion,
					AccountModule.getInstance().getUserId() == null ? ""
							: AccountModule.getInstance().getUserId(),
					record.getLevel(), context, createLocation());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/** 提交语音信息的方法 **/
	public ResultHolder submitAudio(File audio, int length) {
		ResultHolder holder = new ResultHolder();
		if (!initialized) {
			holder.index = AppState.RESULT_NOT_SAVED;
			return holder;
		}

		// A null or missing audio file is rejected before a record is created, so nothing is
		// stored.
		if (audio == null || !audio.exists()) {
			holder.index = AppState.RESULT_NOT_SAVED;
			return holder;
		}

		String recordId = DeviceIdUtil.randomUuid();
		try {
			PlaceRecord item = new PlaceRecord();
			item.setName(recordId);

			JSONObject json = new JSONObject();
			// Only the local path and the length are saved. retryAudio reads both back and uploads
			// the file.
			json.put("local", audio.getPath());
			// The length ends up in the posted context as "uri;len". A length of 0 makes
			// retryAudio mark the record failed.
			json.put("len", length);
			item.setParentName(json.toString());
			item.setVisible(true);
			item.setEnabled(true);
			item.setCode(AppState.SENDER_SELF);

			item.setLevel(AppState.CONTEXT_AUDIO);
			item.setType(AppState.STATE_SENDING);

			double temp = DbFacade.getDuration();
			double now = timestampDaysAgo(0);
			if (temp > now) {
				item.setLatitude(temp + 0.1);
			} else {
				item.setLatitude(now);
			}
			item.setLongitude(0);
			// 把数据作为一个新数据保存在数据库中
			if (!DbFacade.insert(item)) {
				holder.index = AppState.RESULT_NOT_SAVED;
				return holder;
			}

			holder.record = item;
			enqueue(new TaskItem(0, item));
		} catch (Exception e) {
			holder.index = AppState.RESULT_NOT_SAVED;
			return holder;
		}
		holder.index = AppState.RESULT_OK;
		return holder;
	}

	/** 用于把语音信息保存到服务器端的方法 **/
	private void retryAudio(PlaceRecord record) {
		// json and file stay null if parsing fails, and the check below then turns that into a
		// failed record.
		JSONObject json = null;
		File file = null;
		int length = 0;
		try {
			json = new JSONObject(record.getParentName());
			// 语音存储文件的路径
			file = new File(json.getString("local"));
			// getInt throws when "len" is missing. That lands in the JSONException handler and
			// leaves length at 0.
			length = json.getInt("len");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A missing path, unparsable JSON, or zero length aborts and marks the record failed.
		if (file == null || json == null || length == 0) {
			// Marks the row STATE_SEND_FAILED and reports it through EVENT_SEND_RESULT, the same
			// way finishItem reports a failed post.
			DbFacade.insertAt(AppState.STATE_SEND_FAILED, record.getName());
			notifyFailure(AppState.EVENT_SEND_RESULT, record.getName(), AppState.STATE_SEND_FAILED);
			return;
		}

		// The upload result arrives later in onResult. Until then the row stays in STATE_SENDING.
		FeedbackUploader uploader = new FeedbackUploader();
		final JSONObject js = json;
		final String id = record.getName();
		final int len = length;
		
		// 把数据上传到服务器
		uploader.uploadVoice(file, new ItemCallback() {
			@Override
			public void onResult(String uri, int code) {
				// Only HTTP 201 Created counts as a successful upload. Any other code goes through
				// reportHttpError and marks the record failed.
				if (code == HttpURLConnection.HTTP_CREATED) {
					try {
						// 把服务器返回的路径保存到本地
						js.put("source", uri);
						// The server URI is saved as "source" before posting, so a later
						// resendAudio skips the upload and only posts.
						DbFacade.updateRecord(js.toString(), id);
						// The context is the uploaded URI and the length joined by ';', e.g.
						// "u;12". downloadAudio splits on ';' in the same way.
						postFeedback(id, appKey, uuid, appVersion,
								AccountModule.getInstance().getUserId() == null ? ""
										: AccountModule.getInstance()
												.getUserId(), record
										.getLevel(), uri + ";" + len,
								createLocation());
					} catch (Exception e) {
						DbFacade.insertAt(AppState.STATE_SEND_FAILED, id);
						notifyFailure(AppState.EVENT_SEND_RESULT, id, AppState.STATE_SEND_FAILED);
					}
				} else {
					// reportHttpError only sends a status message. Marking the row failed and the
					// EVENT_SEND_RESULT callback happen separately below.
					reportHttpError(code);
					DbFacade.insertAt(AppState.STATE_SEND_FAILED, id);
					notifyFailure(AppState.EVENT_SEND_RESULT, id, AppState.STATE_SEND_FAILED);
				}
			}

		});
	}

	/**
	 * Stores the paths of the small, big and source images plus the text. Only the big image is
	 * uploaded later, by retryImageText. A null file throws on getPath and returns
	 * RESULT_NOT_SAVED.
	 */
	public ResultHolder submitImage(File small, File big, File source,
			String text) {

		ResultHolder holder = new ResultHolder();
		if (!initialized) {
			holder.index = AppState.RESULT_NOT_SAVED;
			return holder;
		}

		String name = DeviceIdUtil.randomUuid();
		try {
			PlaceRecord item = new PlaceRecord();
			item.setName(name);

			JSONObject json = new JSONObject();
			json.put("local_small", small.getPath());
			json.put("local_big", big.getPath());
			json.put("local_source", source.getPath());
			json.put("text", text);
			item.setParentName(json.toString());

			item.setVisible(true);
			item.setEnabled(true);
			item.setCode(AppState.SENDER_SELF);
			item.setLevel(AppState.CONTEXT_IMAGE_TEXT);
			item.setType(AppState.STATE_SENDING);

			double temp = DbFacade.getDuration();
			double now = timestampDaysAgo(0);
			if (temp > now) {
				item.setLatitude(temp + 0.1);
			} else {
				item.setLatitude(now);
			}
			item.setLongitude(0);

			if (!DbFacade.insert(item)) {
				holder.index = AppState.RESULT_NOT_SAVED;
				return holder;
			}

			holder.record = item;
			enqueue(new TaskItem(0, item));
		} catch (Exception e) {
			holder.index = AppState.RESULT_NOT_SAVED;
			return holder;
		}
		holder.index = AppState.RESULT_OK;
		return holder;

	}

	/**
	 * First-send path for image with text. It uploads the big image, derives all three server URLs
	 * from the returned URI, saves them and posts the four-part context.
	 */
	private void retryImageText(PlaceRecord record) {

		File big = null;
		JSONObject json = null;
		try {
			json = new JSONObject(record.getParentName());
			// local_big is the only file read, even though the small and source paths are stored
			// too.
			big = new File(json.getString("local_big"));

		} catch (Exception e) {

			e.printStackTrace();
		}

		// Returns without changing the row when the JSON or local_big cannot be read, so the
		// record keeps its current state.
		if (big == null || json == null) {
			return;
		}

		FeedbackUploader uploader = new FeedbackUploader();

		final JSONObject js = json;

		final String id = record.getName();

		// The server's URI for the big image also serves as the source URL. The small one is the
		// same URI with a thumbnail query appended.
		uploader.uploadImage(big, new ItemCallback() {

			@Override
			public void onResult(String uri, int code) {
				if (code == HttpURLConnection.HTTP_CREATED) {
					try {

						// Appending "?thumb/w/360/h/360" to the uploaded URI gives the small-image
						// URL. No separate thumbnail is uploaded.
						String small = uri + "?thumb/w/360/h/360";
						// Example context: u?thumb/w/360/h/360;u;u;hello. downloadImageAudio
						// splits into at most 4 parts, so a ';' inside the text stays part of the
						// text on the receiving side.
						String context = small + ";" + uri + ";" + uri + ";"
								+ js.getString("text");

						// The three server URLs are stored in the row so resendImageText can post
						// again without uploading.
						js.put("server_small", small);
						js.put("server_big", uri);
						js.put("server_source", uri);

						// Persisted before postFeedback, so the server URLs survive even if the
						// post fails.
						DbFacade.updateRecord(js.toString(), id);

						postFeedback(id, appKey, uuid, appVersion,
								AccountModule.getInstance().getUserId() == null ? ""
										: AccountModule.getInstance()
												.getUserId(), record
										.getLevel(), context, createLocation());
					} catch (Exception e) {
						DbFacade.insertAt(AppState.STATE_SEND_FAILED, id);
						notifyFailure(AppState.EVENT_SEND_RESULT, id, AppState.STATE_SEND_FAILED);
					}
				} else {
					reportHttpError(code);
					DbFacade.insertAt(AppState.STATE_SEND_FAILED, id);
					notifyFailure(AppState.EVENT_SEND_RESULT, id, AppState.STATE_SEND_FAILED);
				}
			}

		});

	}

	/************************
	 * 图片加语音
	 *************************/

	public ResultHolder submitImageAudio(File small, File big, File source,
			File audio, int length) {

		ResultHolder holder = new ResultHolder();
		if (!initialized) {
			holder.index = AppState.RESULT_NOT_SAVED;
			return holder;
		}

		String name = DeviceIdUtil.randomUuid();
		try {
			PlaceRecord item = new PlaceRecord();
			item.setName(name);

			JSONObject json = new JSONObject();
			json.put("local_small", small.getPath());
			json.put("local_big", big.getPath());
			json.put("local_source", source.getPath());
			// Besides the three image paths, the audio path and length are stored. retryImageAudio
			// uploads the big image first and then the audio.
			json.put("local_audio", audio.getPath());
			json.put("audio_len", length);

			item.setParentName(json.toString());

			item.setVisible(true);
			item.setEnabled(true);
			item.setCode(AppState.SENDER_SELF);
			item.setLevel(AppState.CONTEXT_IMAGE_AUDIO);
			item.setType(AppState.STATE_SENDING);

			double temp = DbFacade.getDuration();
			double now = timestampDaysAgo(0);
			if (temp > now) {
				item.setLatitude(temp + 0.1);
			} else {
				item.setLatitude(now);
			}
			item.setLongitude(0);

			if (!DbFacade.insert(item)) {
				holder.index = AppState.RESULT_NOT_SAVED;
				return holder;
			}

			holder.record = item;
			enqueue(new TaskItem(0, item));
		} catch (Exception e) {
			holder.index = AppState.RESULT_NOT_SAVED;
			return holder;
		}
		holder.index = AppState.RESULT_OK;
		return holder;

	}

	/**
	 * First-send path for image with audio. Uploading the big image leads to uploadAudioFile,
	 * which uploads the audio and then posts the five-part context.
	 */
	private void retryImageAudio(PlaceRecord record) {

		File big = null;
		JSONObject json = null;
		File audio = null;
		try {
			json = new JSONObject(record.getParentName());
			big = new File(json.getString("local_big"));
			// Read in the same try as local_big, so a missing local_audio leaves audio null while
			// big may already be set.
			audio = new File(json.getString("local_audio"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// As in retryImageText, an unreadable record returns without marking the row failed.
		if (big == null || json == null) {
			return;
		}

		FeedbackUploader uploader = new FeedbackUploader();

		final JSONObject js = json;

		final String id = record.getName();
		final File AudioFile = audio;

		uploader.uploadImage(big, new ItemCallback() {

			@Override
			public void onResult(String uri, int code) {
				if (code == HttpURLConnection.HTTP_CREATED) {
					try {
						// Same thumbnail rule as retryImageText: small = uri +
						// "?thumb/w/360/h/360", and big and source both equal uri.
						String small = uri + "?thumb/w/360/h/360";

						js.put("server_small", small);
						js.put("server_big", uri);
						js.put("server_source", uri);

						// Saving the image URLs before the audio upload lets resendImageAudio
						// resume at the audio stage.
						DbFacade.updateRecord(js.toString(), id);

						// The second upload runs only after the image upload returns 201. The
						// record's level is passed along for the final post.
						uploadAudioFile(AudioFile, js, id, record.getLevel());

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					reportHttpError(code);
					DbFacade.insertAt(AppState.STATE_SEND_FAILED, id);
					notifyFailure(AppState.EVENT_SEND_RESULT, id, AppState.STATE_SEND_FAILED);
				}
			}

		});

	}

	/**
	 * Uploads the audio, stores its URI as server_audio in the same JSON that already holds the
	 * image URLs, then posts the result of audioContext.
	 */
	private void uploadAudioFile(File audio, final JSONObject js,
			final String id, final int level) {
		// 把数据上传到服务器
		FeedbackUploader uploader = new FeedbackUploader();
		uploader.uploadVoice(audio, new ItemCallback() {

			@Override
			public void onResult(String uri, int code) {

				if (code == HttpURLConnection.HTTP_CREATED) {
					try {
						// js is the object the caller already filled with the server image URLs,
						// so audioContext finds all four URLs.
						js.put("server_audio", uri);
						// 把服务器返回的路径保存到本地
						DbFacade.updateRecord(js.toString(), id);
						// Throws JSONException if any server_* key or audio_len is missing. The
						// catch then marks the record failed.
						String context = audioContext(js);

						postFeedback(id, appKey, uuid, appVersion,
								AccountModule.getInstance().getUserId() == null ? ""
										: AccountModule.getInstance()
												.getUserId(), level, context,
								createLocation());

					} catch (Exception e) {
						DbFacade.insertAt(AppState.STATE_SEND_FAILED, id);
						notifyFailure(AppState.EVENT_SEND_RESULT, id, AppState.STATE_SEND_FAILED);
					}
				} else {
					reportHttpError(code);
					DbFacade.insertAt(AppState.STATE_SEND_FAILED, id);
					notifyFailure(AppState.EVENT_SEND_RESULT, id, AppState.STATE_SEND_FAILED);
				}
			}
		});

	}

	/**
	 * Image-only submission. It stores the three local image paths with level CONTEXT_IMAGE and
	 * queues the first-send task.
	 */
	public ResultHolder submitImageWithSource(File small, File big, File source) {

		ResultHolder holder = new ResultHolder();
		if (!initialized) {
			holder.index = AppState.RESULT_NOT_SAVED;
			return holder;
		}

		String name = DeviceIdUtil.randomUuid();
		try {
			PlaceRecord item = new PlaceRecord();
			item.setName(name);

			JSONObject json = new JSONObject();
			json.put("local_small", small.getPath());
			json.put("local_big", big.getPath());
			// A null file throws NullPointerException on getPath, which the catch turns into
			// RESULT_NOT_SAVED.
			json.put("local_source", source.getPath());

			item.setParentName(json.toString());

			item.setVisible(true);
			item.setEnabled(true);
			item.setCode(AppState.SENDER_SELF);
			item.setLevel(AppState.CONTEXT_IMAGE);
			item.setType(AppState.STATE_SENDING);

			double temp = DbFacade.getDuration();
			double now = timestampDaysAgo(0);
			if (temp > now) {
				item.setLatitude(temp + 0.1);
			} else {
				item.setLatitude(now);
			}
			item.setLongitude(0);

			if (!DbFacade.insert(item)) {
				holder.index = AppState.RESULT_NOT_SAVED;
				return holder;
			}

			holder.record = item;
			enqueue(new TaskItem(0, item));
		} catch (Exception e) {
			holder.index = AppState.RESULT_NOT_SAVED;
			return holder;
		}
		holder.index = AppState.RESULT_OK;
		return holder;
	}

	/**
	 * First-send path for an image with no text. It uploads the big image and posts three URLs
	 * separated by ';'.
	 */
	private void retryImageWithSource(PlaceRecord record) {
		File big = null;
		JSONObject json = null;
		try {
			json = new JSONObject(record.getParentName());
			big = new File(json.getString("local_big"));

		} catch (Exception e) {
			e.printStackTrace();
			// Unlike retryImageText, a parse failure here returns straight from the catch block.
			return;
		}

		if (big == null || json == null) {
			return;
		}

		final JSONObject js = json;
		final String id = record.getName();

		FeedbackUploader uploader = new FeedbackUploader();

		uploader.uploadImage(big, new ItemCallback() {

			@Override
			public void onResult(String uri, int code) {
				if (code == HttpURLConnection.HTTP_CREATED) {
					try {
						String small = uri + "?thumb/w/360/h/360";
						// Exactly three parts, e.g. "u?thumb/w/360/h/360;u;u". downloadImage
						// accepts only contexts that split into exactly three parts.
						String context = small + ";" + uri + ";" + uri;

						js.put("server_small", small);
						js.put("server_big", uri);
						js.put("server_source", uri);

						// Stores the server URLs so resendImageWithSource can later post directly.
						DbFacade.updateRecord(js.toString(), id);

						postFeedback(id, appKey, uuid, appVersion,
								AccountModule.getInstance().getUserId() == null ? ""
										: AccountModule.getInstance()
												.getUserId(), record
										.getLevel(), context, createLocation());
					} catch (Exception e) {
						DbFacade.insertAt(AppState.STATE_SEND_FAILED, id);
						notifyFailure(AppState.EVENT_SEND_RESULT, id, AppState.STATE_SEND_FAILED);
					}
				} else {
					reportHttpError(code);
					DbFacade.insertAt(AppState.STATE_SEND_FAILED, id);
					notifyFailure(AppState.EVENT_SEND_RESULT, id, AppState.STATE_SEND_FAILED);
				}
			}

		});
	}

	/** 重新发送信息到服务器的方法 **/
	public int resend(String id) {

		int index;
		// 根据id获得数据
		PlaceRecord record = DbFacade.findByName(id);
		if (record != null) {
			// 修改信息的状态，并把它放入工作队列中，等待被执行
			if (DbFacade.insertAt(AppState.STATE_SENDING, id)) {
				// Type 1 is the resend path, which skips upload stages whose server URLs are
				// already stored in the record.
				enqueue(new TaskItem(1, record));
				// RESULT_OK only means the task was queued. The actual outcome arrives later
				// through EVENT_SEND_RESULT.
				index = AppState.RESULT_OK;
			} else {
				// The state could not be switched back to STATE_SENDING, so nothing is queued.
				index = AppState.RESULT_FAILED;
			}
		} else {
			// No row has this name.
			index = AppState.RESULT_NOT_FOUND;
		}
		return index;
	}

	/** 重新发送语音文件的方法 **/
	private void resendAudio(PlaceRecord record) {
		// 解析记录内容中的json对象
		try {
			// "source" is written by retryAudio after a successful upload, so its presence means
			// only the post is left.
			JSONObject json = new JSONObject(record.getParentName());

			// 判断是否已经上传了语音片段
			if (!json.has("source")) {
				// 判断语音文件是否存在，如果存在，则把文件发送到服务器上
				if (json.has("local")) {
					// With neither "source" nor "local" present, nothing is sent and the row keeps
					// STATE_SENDING.
					retryAudio(record);
				}
			} else {
				// 如果上传了音频文件，则直接把数据发送到服务器上
				postFeedback(record.getName(), appKey, uuid, appVersion,
						(AccountModule.getInstance().getUserId() == null ? ""
								: AccountModule.getInstance().getUserId()),
						record.getLevel(),
						json.getString("source") + ";" + json.getInt("len"),
						createLocation());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resendImageWithSource(PlaceRecord record) {
		try {
			// Resend checks stages in order: post directly if all three server URLs exist,
			// otherwise upload again from local_big, otherwise mark the record failed.
			JSONObject json = new JSONObject(record.getParentName());
			// 判断小图，大图，源图是否全都存在
			if (json.has("server_small") && json.has("server_big")
					&& json.has("server_source")) {

				// Same three-part layout as retryImageWithSource, so both paths produce what
				// downloadImage expects.
				String context = json.getString("server_small") + ";"
						+ json.getString("server_big") + ";"
						+ json.getString("server_source");

				postFeedback(record.getName(), appKey, uuid, appVersion,
						AccountModule.getInstance().getUserId() == null ? ""
								: AccountModule.getInstance().getUserId(),
						record.getLevel(), context, createLocation());

			} else if (json.has("local_big")) {
				// retryImageWithSource redoes the upload and overwrites any partial server_*
				// values.
				retryImageWithSource(record);
			} else {
				// Nothing usable is left to send, so the row is marked STATE_SEND_FAILED and
				// listeners get EVENT_SEND_RESULT.
				DbFacade.insertAt(AppState.STATE_SEND_FAILED, record.getName());
				notifyFailure(AppState.EVENT_SEND_RESULT, record.getName(), AppState.STATE_SEND_FAILED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resendImageText(PlaceRecord record) {
		try {
			// Same stage order as resendImageWithSource, with the stored text added as the fourth
			// part.
			JSONObject json = new JSONObject(record.getParentName());
			// 判断小图，大图，源图是否全都存在
			if (json.has("server_small") && json.has("server_big")
					&& json.has("server_source")) {

				// Matches the layout retryImageText posts, e.g. "s;b;src;hello".
				// downloadImageAudio splits it into at most four parts.
				String context = json.getString("server_small") + ";"
						+ json.getString("server_big") + ";"
						+ json.getString("server_source") + ";"
						+ json.getString("text");

				postFeedback(record.getName(), appKey, uuid, appVersion,
						AccountModule.getInstance().getUserId() == null ? ""
								: AccountModule.getInstance().getUserId(),
						record.getLevel(), context, createLocation());

			} else if (json.has("local_big")) {
				// Uploads the big image again and rebuilds the server URLs from the new URI.
				retryImageText(record);
			} else {
				DbFacade.insertAt(AppState.STATE_SEND_FAILED, record.getName());
				notifyFailure(AppState.EVENT_SEND_RESULT, record.getName(), AppState.STATE_SEND_FAILED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the four server URLs and the audio length with ';', e.g. "s;b;src;a;7".
	 * downloadImageAudioSource needs exactly five parts. Throws JSONException when any key is
	 * missing.
	 */
	private static String audioContext(JSONObject json) throws JSONException {
		return json.getString("server_small") + ";"
				+ json.getString("server_big") + ";"
				+ json.getString("server_source") + ";"
				+ json.getString("server_audio") + ";"
				+ json.getInt("audio_len");
	}

	private void resendImageAudio(PlaceRecord record) {
		// Read before the try so the outer catch can mark this record failed.
		final String id = record.getName();
		try {
			final JSONObject json = new JSONObject(record.getParentName());
			// Three stages: all server URLs present means post only; image URLs without the audio
			// URL means upload the audio first; otherwise start again from the local files.
			if (json.has("server_small") && json.has("server_big")
					&& json.has("server_source")) {
				// If the audio URI is already present, only the final post is sent.
				if (!json.has("server_audio")) {
					// Throws if local_audio is absent. The outer catch then marks the record
					// failed.
					File audio = new File(json.getString("local_audio"));
					FeedbackUploader uploader = new FeedbackUploader();
					uploader.uploadVoice(audio, new ItemCallback() {

						@Override
						public void onResult(String uri, int code) {
							if (code == HttpURLConnection.HTTP_CREATED) {
								try {
									// Stored in the same JSON as the image URLs, so a later resend
									// finds every stage done and goes straight to the post.
									json.put("server_audio", uri);
									// 把服务器返回的路径保存到本地
									DbFacade.updateRecord(json.toString(), id);
									String context = audioContext(json);

									String userId = (AccountModule
											.getInstance().getUserId() == null ? ""
											: AccountModule.getInstance()
													.getUserId());

									postFeedback(
											record.getName(), appKey, uuid, appVersion,
											userId,
											record.getLevel(),
											context,
											createLocation());

								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								reportHttpError(code);
								DbFacade.insertAt(AppState.STATE_SEND_FAILED, id);
								notifyFailure(AppState.EVENT_SEND_RESULT,
										id, AppState.STATE_SEND_FAILED);
							}

						}

					});
				} else {
					// Every upload is already recorded, so only the final post is sent.
					String context = audioContext(json);
					postFeedback(id, appKey, uuid, appVersion,
							AccountModule.getInstance().getUserId() == null ? ""
									: AccountModule.getInstance().getUserId(),
							record.getLevel(), context, createLocation());
				}

			} else if (json.has("local_big") && json.has("local_audio")) {
				// Both local paths are needed before the full two-upload sequence is run again.
				retryImageAudio(record);

			} else {
				// Neither the server URLs nor both local paths are present, so the record cannot
				// be sent.
				DbFacade.insertAt(AppState.STATE_SEND_FAILED, record.getName());
				notifyFailure(AppState.EVENT_SEND_RESULT, record.getName(), AppState.STATE_SEND_FAILED);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
			// Covers JSON parse errors and a missing local_audio or audio_len. The record is
			// reported failed under the name read before the try.
			DbFacade.insertAt(AppState.STATE_SEND_FAILED, id);
			notifyFailure(AppState.EVENT_SEND_RESULT, id, AppState.STATE_SEND_FAILED);
		}

	}

	/************ 获取服务器端信息 *****************/
	private boolean syncing = false;
	/**
	 * Largest server time seen so far. It only grows, and it is written to the database through
	 * DbFacade.updateDistance.
	 */
	private double lastSyncTime = 0;
	/**
	 * kindZero to kindThree match TaskItem.type: 0 first send, 1 resend, 2 sync, 3 big-picture
	 * load. syncFeedbacks also compares the stored sync time against kindZero and kindOne.
	 */
	private final int kindZero = 0;
	private final int kindOne = 1;
	private final int kindTwo = 2;
	private final int kindThree = 3;

	/** 向远程服务器端请求获取信息的方法 **/
	public void requestSync() {
		// Before construction finishes, sync is a no-op.
		if (!initialized) {
			return;
		}

		// Testing and setting the flag under the class lock lets only one sync task be queued at a
		// time.
		synchronized (FeedbackManager.class) {

			if (syncing) {
				return;
			} else {
				syncing = true;
			}

		}

		// Type 2 carries no record. FeedbackTask runs syncFeedbacks and then clears syncing in a
		// finally block.
		enqueue(new TaskItem(2, null));

	}

	/**
	 * 本函数向服务器端请求上次同步之后的回馈信息
	 */
	private void syncFeedbacks() {

		// True only on a first sync into an empty database. In that case the user's own messages
		// from the server are stored too.
		boolean isFirst = false;

		// 本地保存的上次同步的时间
		double distance = DbFacade.getDistance();

		// A negative stored sync time stops the sync, so nothing is fetched.
		if ((double) kindZero > distance) {
			return;
		}

		if ((double) kindOne > distance) {
			// Values from 0 up to just below 1 fall back to 30 days ago, i.e. now minus 2,592,000
			// seconds.
			distance = this.timestampDaysAgo(30);
			// Checked only on this fallback, so a later sync with a real stored time never stores
			// the user's own messages.
			isFirst = (DbFacade.count() == 0);
		}

		// 获得信息的类型
		String t = AppState.CONTEXT_POI + "," + AppState.CONTEXT_TEXT + "," + AppState.CONTEXT_AUDIO + ","
				+ AppState.CONTEXT_IMAGE + "," + AppState.CONTEXT_IMAGE_TEXT + "," + AppState.CONTEXT_IMAGE_AUDIO;

		// The types are requested as a comma-separated list of all six CONTEXT_* codes.
		fetchFeedbacks(appKey, uuid, t, distance, isFirst);
	}

	/**
	 * 本函数向远程服务器端请求回馈记录
	 */
	private void fetchFeedbacks(String key, String uuid, String contextType,
			double startTime, final boolean isFirst) {
		// 创建请求的配置
		RequestConfig config = new RequestConfig();
		// Every parameter is placed in the URL query string built below.
		config.setMethod(0);

		// 保存请求参数的数据结构
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", key);
		map.put("uuid", uuid);
		map.put("context_type", contextType); // 请求回馈的类型
		// String.valueOf of a double, so a seconds value with a fraction is sent with its decimal
		// part.
		map.put("start_time", String.valueOf(startTime));
		// 把时间参数拼接到URL的后面
		config.setUrl(ServiceUrlConfig.getInstance().getServerUrl()
				+ "/feedbacks/client?"
				+ UrlEncoder.encode(map, "UTF-8")
				);

		// The response is parsed as a list of ContextEvent objects.
		JsonRequest request = new JsonRequest<ArrayList<ContextEvent>>(
				ContextEvent.class,
				config,
				new com.uu.uunavi.util.net.ResponseWrapper.ResponseCallback<ArrayList<ContextEvent>>() {
					@Override
					public void onResponse(
							ResponseWrapper<ArrayList<ContextEvent>> response) {
						// 获得封装了的应答
						ArrayList<ContextEvent> list = response.getData();
						// A null list returns without touching lastSyncTime or notifying
						// listeners. The same goes for an empty list.
						if (list == null) {
							return;
						}

						// 获得应答中所有数据的个数
						int count = list.size();
						// The loop walks from the last element to the first.
						if (count > 0) {
							// 处理返回的每条数据
							for (int i = count - 1; i >= 0; i--) {
								// 获得第i条数据
								ContextEvent event = list.get(i);
								// 判断消息是否是自己发送的
								boolean isSelf = event.isSelf();
								// 记录action操作的时间
								double time = event.getElapsedTime();
								// item stays null for media types. Their rows are inserted later
								// in download callbacks, which then call updateLastTime.
								PlaceRecord item = null;

								// 对接收到的数据进行处理
								if (!isSelf||isFirst) {
									// 如果数据成功得在本地存储了，就更新变量lastSyncTime
									int type = event.getContextType();
									String context = event.getContext();
									// 对于表示POI位置的数据进行处理
									if (type == AppState.CONTEXT_POI) {
										// 把数据保存在本地数据库中
										item = createPoiItem(context, time,
												isSelf);
										if (item == null) {
											// A failed insert stops the loop, so the elements
											// before this one in the list are not processed in
											// this pass. lastSyncTime keeps whatever it had
											// already reached.
											break;
										} else {
											// Only a stored POI or text message moves the sync
											// time forward here. Media messages move it once their
											// download completes.
											if (lastSyncTime < time) {
												lastSyncTime = time;
											}
										}
									} else if (type == AppState.CONTEXT_TEXT) {
										// 对于纯文本数据进行处理
										item = createTextItem(context, time,
												isSelf);
										if (item == null) {
											break;
										} else {
											if (lastSyncTime < time) {
												lastSyncTime = time;
											}
										}
									} else if (type == AppState.CONTEXT_AUDIO) {
										// 对于语音信息进行处理
										downloadAudio(context, time, isSelf);
									} else if (type == AppState.CONTEXT_IMAGE) {
										// Type names and handlers pair up as written:
										// CONTEXT_IMAGE uses downloadImage, CONTEXT_IMAGE_TEXT
										// uses downloadImageAudio and CONTEXT_IMAGE_AUDIO uses
										// downloadImageAudioSource.
										downloadImage(context,time,isSelf);
									} else if (type == AppState.CONTEXT_IMAGE_TEXT) {
										// 对于图片加文字的信息进行处理
										downloadImageAudio(context, time,isSelf);
									} else if(type ==AppState.CONTEXT_IMAGE_AUDIO){
										downloadImageAudioSource(context,time,isSelf);
									}
								} else {
									// 自己发送的信息只更新同步时间
									if (lastSyncTime < time) {
										// The user's own messages are skipped but still advance
										// the sync time, so the next fetch starts after them.
										lastSyncTime = time;
									}
								}
							}

							// lastSyncTime starts at 0, so 0 means nothing has been seen yet and
							// nothing is saved.
							if (Double.compare(0, lastSyncTime) != 0) {
								// The saved value is what syncFeedbacks reads as the start time of
								// the next fetch.
								DbFacade.updateDistance(lastSyncTime);
							}

							// 就把现有的历史信息返回
							ArrayList<PlaceRecord> history = DbFacade
									.getHistory();
							// 获得存储信息的总数
							pendingCount = history.size();
							// notifyCount fires onChanged only when the count is above 0.
							// onListChanged below fires whenever listeners exist.
							notifyCount(pendingCount);
							notifyListChanged(history);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

		// Both the success and the error listener are set. The error listener does nothing, so a
		// failed fetch changes no state.
		request.setRetryCount(2);
		RequestQueueManager.getInstance().addToRequestQueue(request);
	}

	/**
	 * Inserts the welcome row when VoiceStoreHelper.getShowTime() is 0. The show time is set only
	 * after a successful insert, so a failed insert is retried the next time the manager is
	 * constructed.
	 */
	private void sendWelcomeIfNeeded() {
		// 如果还没有显示过欢迎信息，就发送欢迎信息
		if (0 == VoiceStoreHelper.getShowTime()) {
			sendWelcomeMessage();
		}
	}

	private void sendWelcomeMessage() {

		String name = DeviceIdUtil.randomUuid();
		try {
			PlaceRecord item = new PlaceRecord();
			item.setName(name);

			JSONObject json = new JSONObject();
			json.put("text", "使用过程中遇到了问题，或者有什么意见建议，告诉悠悠，我们承诺在两个工作日内给出答复！ O(∩_∩)O~");
			item.setParentName(json.toString());
			// Welcome and received rows are created with visible false. Rows the user submits are
			// created with visible true.
			item.setVisible(false);
			item.setEnabled(true);
			item.setCode(AppState.SENDER_OTHER); // 这条数据信息来自第三方

			item.setLevel(AppState.CONTEXT_TEXT); // 代码信息的类型,AppState.CONTEXT_TEXT代表的是纯文本
			item.setType(AppState.STATE_RECEIVED); // 代码信息的状态，代表的是已发送

			// Latitude 0 and longitude set to the current seconds, unlike submitted rows, which
			// put the local stamp in latitude.
			item.setLatitude(0);
			// Seconds with a fraction, e.g. 1700000000123 ms gives 1700000000.123.
			item.setLongitude(System.currentTimeMillis() / 1000.0);

			// Records the show time in milliseconds, so getShowTime() is no longer 0 and the
			// welcome is not inserted again.
			if (DbFacade.insert(item)) {
				VoiceStoreHelper.setShowTime(System.currentTimeMillis());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores a received text message and returns the inserted row. It returns null on a failed
	 * insert or an exception, and fetchFeedbacks stops its loop on that null.
	 */
	private PlaceRecord createTextItem(String text, double time, boolean isSelf) {

		try {
			PlaceRecord item = new PlaceRecord();
			item.setName(DeviceIdUtil.randomUuid());

			JSONObject json = new JSONObject();
			json.put("text", text);

			item.setParentName(json.toString());
			// Received rows are created with visible false.
			item.setVisible(false);
			item.setEnabled(true);
			if (isSelf) {
				item.setCode(AppState.SENDER_SELF);
			} else {
				item.setCode(AppState.SENDER_OTHER); // 这条数据信息来自第三方
			}
			item.setType(AppState.STATE_RECEIVED); // 代码信息的状态，代表的是已发送

			item.setLevel(AppState.CONTEXT_TEXT); // 代码信息的类型,AppState.CONTEXT_TEXT代表的是纯文本

			double duration = DbFacade.getDuration();
			double current = timestampDaysAgo(0);

			if (duration > current) {
				item.setLatitude(duration + 0.1);
			} else {
				item.setLatitude(current);
			}
			// The server time goes in longitude. latitude holds the local ordering stamp,
			// calculated as in the submit methods.
			item.setLongitude(time);

			if (DbFacade.insert(item)) {
				return item;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/*********************************
	 ************* for POI
	 ********************************/
	private PlaceRecord createPoiItem(String context, double time, boolean isSelf) {

		try {
			// Parses the format sendPoiRecord posts: "lat,lon" optionally followed by
			// ";name,addr".
			String[] array = context.split(";");
			if (array == null || array.length <= 0) {
				return null;
			}

			JSONObject json = new JSONObject();
			String[] pos = array[0].split(",");

			// Coordinates are stored only when the first part has exactly two numbers. A
			// non-numeric value throws, and null is returned.
			if (pos.length == 2) {
				json.put("lat", Double.valueOf(pos[0]));
				json.put("lon", Double.valueOf(pos[1]));
			}

			// For example "39.9,116.4;A,B" gives name "A" and addr "B", while "39.9,116.4;A" gives
			// name "A" and an empty addr.
			if (array.length == 2) {
				String[] details = array[1].split(",");

				if (details == null) {
					json.put("name", "");
					json.put("addr", "");
				} else if (details.length == 1) {
					json.put("name", details[0]);
					json.put("addr", "");
				} else {
					json.put("name", details[0]);
					json.put("addr", details[1]);
				}

			} else {
				// With no ';' part, or with more than one, only an empty addr is stored and there
				// is no name key.
				json.put("addr", "");
			}

			PlaceRecord item = new PlaceRecord();
			item.setName(DeviceIdUtil.randomUuid());

			item.setParentName(json.toString());

			item.setVisible(false);
			item.setEnabled(true);
			if (isSelf) {
				item.setCode(AppState.SENDER_SELF);
			} else {
				item.setCode(AppState.SENDER_OTHER); // 这条数据信息来自第三方
			}
			item.setType(AppState.STATE_RECEIVED); // 代码信息的状态，代表的是已发送

			item.setLevel(AppState.CONTEXT_POI); // POI信息

			double duration = DbFacade.getDuration();
			double current = timestampDaysAgo(0);

			if (duration > current) {
				item.setLatitude(duration + 0.1);
			} else {
				item.setLatitude(current);
			}
			item.setLongitude(time);

			if (DbFacade.insert(item)) {
				return item;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/*******************
	 * 
	 * 用于下载语音文件的工具
	 * 
	 *******************/

	private void downloadAudio(final String context, final double time,
			final boolean isSelf) {
		// 传入的参数结构类似（"xxxxxx";10）
		final String[] array = context.split(";");
		// The expected format is "uri;len". The URI is downloaded, and a missing length defaults
		// to 5 further down.
		if (array == null || array.length <= 0) {
			return;
		}

		// 用于下载文件的组件
		FeedbackUploader uploader = new FeedbackUploader();
		// The row is created inside the callback, so the insert and updateLastTime run only after
		// the download returns.
		uploader.downloadFile(array[0], new BytesCallback() {
			@Override
			public void onBytes(byte[] bytes) {
				String path = null;
				boolean success = true;
				// Empty or null bytes, or a failed save, set success to false. In that case no row
				// is inserted.
				if (bytes != null && bytes.length > 0) {
					path = VoiceStoreHelper.saveVoice(bytes);
					if (path == null || path.length() <= 0) {
						success = false;
					}
				} else {
					success = false;
				}

				PlaceRecord item = new PlaceRecord();
				item.setName(DeviceIdUtil.randomUuid());

				JSONObject json = new JSONObject();
				try {
					// 下载成功，把数据设置为已下载的数据
					if (success) {
						json.put("local", path);
						if (array.length == 2) {
							json.put("len", Integer.valueOf(array[1]));
						} else {
							// When the context has no length part, 5 is stored.
							json.put("len", 5);
						}
						// The server URI is kept next to the local file path.
						json.put("server", array[0]);
						item.setParentName(json.toString());
						item.setVisible(false);
						// Audio rows are stored with enabled false. Text, POI and image rows are
						// stored with enabled true.
						item.setEnabled(false);
						if (isSelf) {
							item.setCode(AppState.SENDER_SELF);
						} else {
							item.setCode(AppState.SENDER_OTHER); // 这条数据信息来自第三方
						}
						item.setLevel(AppState.CONTEXT_AUDIO); // 语音信息的类型

						if (success) {
							item.setType(AppState.STATE_RECEIVED); // 代码信息的状态，代表的是已下载
						} else {
							item.setType(AppState.STATE_DOWNLOAD_FAILED); // 代码信息的状态，代表的是下载失败
						}

						// 设置记录的时间戳
						double duration = DbFacade.getDuration();
						double current = timestampDaysAgo(0);

						if (duration > current) {
							item.setLatitude(duration + 0.1);
						} else {
							item.setLatitude(current);
						}
						item.setLongitude(time);

						// 把该语音Item设置到本地数据库中
						if (DbFacade.insert(item)) {
							// updateLastTime saves the sync time and pushes the refreshed history
							// to listeners for every media row that is inserted.
							updateLastTime(item, time);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void downloadImage(final String context, final double time,
			final boolean isSelf) {
		String[] array = context.split(";");
		// Needs exactly "small;big;source", the layout retryImageWithSource posts. Any other count
		// drops the message.
		if (array == null || array.length != 3) {
			return;
		}

		final String small = array[0];
		final String big = array[1];
		final String source = array[2];

		FeedbackUploader uploader = new FeedbackUploader();

		// Only the small image is downloaded now. The big one is fetched on demand through
		// loadWithCallback.
		uploader.downloadFile(small, new BytesCallback() {

			@Override
			public void onBytes(byte[] bytes) {

				String smallFile = null;
				boolean ok = true;
				if (bytes != null && bytes.length > 0) {
					smallFile = VoiceStoreHelper.saveImageAlt(bytes);
					if (smallFile == null || smallFile.length() <= 0) {
						ok = false;
					}
				} else {
					ok = false;
				}

				try {
					PlaceRecord item = new PlaceRecord();
					item.setName(DeviceIdUtil.randomUuid());

					JSONObject json = new JSONObject();
					// local_small is written only when the save succeeded. The server URLs are
					// stored either way, so the image can be fetched later.
					if (ok) {
						json.put("local_small", smallFile);
					}
					json.put("server_small", small);
					json.put("server_big", big);
					json.put("server_source", source);

					item.setParentName(json.toString());

					item.setVisible(false);
					item.setEnabled(true);

					if (isSelf) {
						item.setCode(AppState.SENDER_SELF);
					} else {
						item.setCode(AppState.SENDER_OTHER);
					}

					item.setLevel(AppState.CONTEXT_IMAGE); // 图片

					// The row is inserted even when the download failed, with
					// STATE_DOWNLOAD_FAILED as its state.
					if (ok) {
						item.setType(AppState.STATE_RECEIVED); // 代码信息的状态，代表的是已下载
					} else {
						item.setType(AppState.STATE_DOWNLOAD_FAILED); // 代码信息的状态，代表的是下载失败
					}

					// 设置记录的时间戳
					double duration = DbFacade.getDuration();
					double current = timestampDaysAgo(0);

					if (duration > current) {
						item.setLatitude(duration + 0.1);
					} else {
						item.setLatitude(current);
					}
					item.setLongitude(time);

					// Uses the same sync-time update and listener refresh as the other download
					// paths.
					if (DbFacade.insert(item)) {
						updateLastTime(item, time);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	private void downloadImageAudio(final String context, final double time,
			final boolean isSelf) {
		// The limit of 4 keeps any ';' inside the text as part of the fourth element.
		String[] array = context.split(";", 4);
		if (array == null || array.length != 4) {
			return;
		}

		final String small = array[0];
		final String big = array[1];
		final String source = array[2];
		final String text = array[3];

		FeedbackUploader uploader = new FeedbackUploader();

		// Same flow as downloadImage, with the text stored as well.
		uploader.downloadFile(small, new BytesCallback() {

			@Override
			public void onBytes(byte[] bytes) {

				try {

					String smallFile = null;
					boolean ok = true;
					if (bytes != null && bytes.length > 0) {
						smallFile = VoiceStoreHelper.saveImageAlt(bytes);
						if (smallFile == null || smallFile.length() <= 0) {
							ok = false;
						}
					} else {
						ok = false;
					}

					PlaceRecord item = new PlaceRecord();
					item.setName(DeviceIdUtil.randomUuid());

					JSONObject json = new JSONObject();
					if (ok) {
						json.put("local_small", smallFile);
					}
					json.put("server_small", small);
					json.put("server_big", big);
					json.put("server_source", source);
					json.put("text", text);

					item.setParentName(json.toString());

					item.setVisible(false);
					item.setEnabled(true);

					if (isSelf) {
						item.setCode(AppState.SENDER_SELF);
					} else {
						item.setCode(AppState.SENDER_OTHER);
					}

					item.setLevel(AppState.CONTEXT_IMAGE_TEXT); // 图加字

					if (ok) {
						item.setType(AppState.STATE_RECEIVED); // 代码信息的状态，代表的是已下载
					} else {
						item.setType(AppState.STATE_DOWNLOAD_FAILED); // 代码信息的状态，代表的是下载失败
					}

					// 设置记录的时间戳
					double duration = DbFacade.getDuration();
					double current = timestampDaysAgo(0);

					if (duration > current) {
						item.setLatitude(duration + 0.1);
					} else {
						item.setLatitude(current);
					}
					item.setLongitude(time);

					if (DbFacade.insert(item)) {
						updateLastTime(item, time);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}
	
	/*----图片加语音----*/

	private void downloadImageAudioSource(final String context,
			final double time, final boolean isSelf) {
		// Needs exactly five parts, the layout audioContext builds, e.g. "s;b;src;a;7".
		String[] array = context.split(";");
		if (array == null || array.length != 5) {
			return;
		}

		final String small = array[0];
		final String big = array[1];
		final String source = array[2];
		final String audio = array[3];
		// A non-numeric length throws here, before any download starts.
		final int duration = Integer.valueOf(array[4]);

		FeedbackUploader uploader = new FeedbackUploader();

		uploader.downloadFile(small, new BytesCallback() {

			@Override
			public void onBytes(byte[] bytes) {

				boolean smallOk = true;
				String smallLocal = null;
				if (bytes != null && bytes.length > 0) {
					smallLocal = VoiceStoreHelper.saveImageAlt(bytes);
					if (smallLocal == null || smallLocal.length() <= 0) {
						smallOk = false;
					}
				} else {
					smallOk = false;
				}

				boolean audioOk = true;
				String audioLocal = null;
				// The audio is fetched with the blocking downloadBytes on the same thread as this
				// callback, after the small image has been saved.
				byte[] data = downloadBytes(audio);
				if (data != null && data.length > 0) {
					audioLocal = VoiceStoreHelper.saveVoice(data);
					if (audioLocal == null || audioLocal.length() <= 0) {
						audioOk = false;
					}

				} else {
					audioOk = false;
				}

				PlaceRecord item = new PlaceRecord();
				item.setName(DeviceIdUtil.randomUuid());

				try {
					JSONObject json = new JSONObject();
					if (smallOk) {
						json.put("local_small", smallLocal);
					}

					if (audioOk) {
						json.put("local_audio", audioLocal);
					}

					json.put("server_small", small);
					json.put("server_big", big);
					json.put("server_source", source);
					// The server audio URL is stored even when the local download failed.
					json.put("server_audio", audio);
					json.put("audio_len", duration);

					item.setParentName(json.toString());

				} catch (Exception e) {
					e.printStackTrace();
				}

				item.setVisible(false);
				// Stored with enabled false, like the audio-only rows.
				item.setEnabled(false);

				if (isSelf) {
					item.setCode(AppState.SENDER_SELF);
				} else {
					item.setCode(AppState.SENDER_OTHER);
				}

				item.setLevel(AppState.CONTEXT_IMAGE_AUDIO); // 图片加语音

				if (smallOk) {// 状态由小图的下载结果决定
					item.setType(AppState.STATE_RECEIVED); // 代码信息的状态，代表的是已下载
				} else {
					item.setType(AppState.STATE_DOWNLOAD_FAILED); // 代码信息的状态，代表的是下载失败
				}

				// 设置记录的时间戳
				double duration = DbFacade.getDuration();
				double current = timestampDaysAgo(0);

				if (duration > current) {
					item.setLatitude(duration + 0.1);
				} else {
					item.setLatitude(current);
				}
				item.setLongitude(time);

				// A row is inserted whether or not the audio download worked. Only the small image
				// decides its state.
				if (DbFacade.insert(item)) {
					updateLastTime(item, time);
				}
			}
		});
	}


	/**
	 * 获得返回指定天数之前的时间戳的函数
	 */
	private double timestampDaysAgo(double days) {
		// days is a double, so the whole expression is computed in double. For example, days 1
		// subtracts 86,400,000 ms, i.e. 86,400 s from now in seconds.
		return (System.currentTimeMillis() - days * 24 * 3600 * 1000) / 1000;
	}

	/**
	 * 根据给定地址下载数据的方法
	 */
	private byte[] downloadBytes(String url) {
		try {
			HttpGet get = new HttpGet(url);
			DefaultHttpClient client = new DefaultHttpClient();

			HttpParams params = new BasicHttpParams();
			// A 15-second connect timeout and a 15-second read timeout, so each call can block the
			// calling thread for up to that long.
			HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
			HttpConnectionParams.setSoTimeout(params, 15 * 1000);
			get.setParams(params);
			// A Referer header from ServiceUrlConfig is sent with each download.
			get.setHeader("Referer", ServiceUrlConfig.getInstance().getReferer());

			HttpResponse response = client.execute(get);
			// Any status other than 200 falls through and returns null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream input = response.getEntity().getContent();

				try {
					byte[] temp = new byte[1024];
					// Reads in 1 KB chunks. The buffer starts at 50 KB and grows as needed.
					ByteArrayBuffer buffer = new ByteArrayBuffer(50 * 1024);

					int length = 0;
					while ((length = input.read(temp)) != -1) {
						buffer.append(temp, 0, length);
					}
					return buffer.toByteArray();

				} finally {
					// The stream is closed even when a read throws. That exception then lands in
					// the outer catch, and null is returned.
					StreamUtil.closeQuietly(input);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null covers non-200 responses and every exception. Callers treat null the same as an
		// empty body.
		return null;
	}

	/*******************************
	 * 
	 * 加载大图的回调接口
	 * 
	 *******************************/

	public interface ResultCallback {
		/**
		 * success is true when record's JSON has a usable local_big path.
		 */
		void onResult(boolean success, PlaceRecord record);
	}

	/**
	 * Queues a type 3 task for the named record. RESULT_OK means only that the task was queued,
	 * and the result comes later through callback.
	 */
	public int loadWithCallback(String id, ResultCallback callback) {
		int result = AppState.RESULT_OK;
		PlaceRecord item = DbFacade.findByName(id);
		if (item != null) {
			// resolveBigPicture returns at once when callback is null.
			enqueue(new TaskItem(3, item, callback));
		} else {
			result = AppState.RESULT_FAILED;
		}
		return result;
	}

	/**
	 * 解析从服务器端发回的大图数据
	 */
	private void resolveBigPicture(PlaceRecord record, ResultCallback callback) {
		if (callback == null) {
			return;
		}

		String content = record.getParentName();
		if (content != null && content.length() > 0) {
			try {
				JSONObject json = new JSONObject(content);
				// Checks the record the caller passed in before the database copy is loaded below.
				if (json.has("local_big")
						&& !bigPictureFailedMarker.equals(json.getString("local_big"))) {
					callback.onResult(true, record);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Loads the row again, so a local_big written since the caller's copy was taken is seen.
		final PlaceRecord temp = DbFacade.findByName(record.getName());
		if (temp == null) {
			return;
		}

		String text = temp.getParentName();
		if (text != null && text.length() > 0) {
			try {
				final JSONObject json = new JSONObject(text);
				// getString throws when server_big is missing, and the catch then skips the
				// download. A stored failure marker does not block a new download attempt, because
				// only a real path counts as present.
				String server_big = json.getString("server_big");
				// 如果已存储大图的本地地址，并且不是下载失败的标识
				if (json.has("local_big")
						&& ((!json.has("local_big")) || !bigPictureFailedMarker
								.equals(json.getString("local_big")))) {
					// 当前PlaceRecord对象中的大图存在
					callback.onResult(true, temp);
				} else {
					// 设置文件下载的对象
					FeedbackUploader uploader = new FeedbackUploader();
					// The download is asynchronous. Its callback stores the saved path and calls
					// onResult(true, ...) only when the database update succeeds.
					uploader.downloadFile(server_big, new BytesCallback() {
						@Override
						public void onBytes(byte[] bytes) {
							try {
								// A null or empty body stores bigPictureFailedMarker in local_big
								// so the row records the failed attempt.
								if (bytes != null && bytes.length > 0) {
									String bigPicture = VoiceStoreHelper
											.saveImage(bytes);
									if (bigPicture != null
											&& bigPicture.length() > 0) {
										// 把下载得到的大图的相对地址存储到本地数据库中
										json.put("local_big", bigPicture);
										// 把带有大图的相对地址的那个对象信息保存到数据库中去
										if (DbFacade.updateRecord(json.toString(),
												temp.getName())) {
											// Updates the in-memory copy so the record passed to
											// the callback carries the new path.
											temp.setParentName(json.toString());
											// 大图下载完成，把数据绑定给下载对象
											callback.onResult(true, temp);
										}
									}
								} else {
									// 把大图下载失败的标识存入本地
									json.put("local_big",
											bigPictureFailedMarker);
									// The callback is not called on this branch.
									DbFacade.updateRecord(json.toString(),
											temp.getName());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		callback.onResult(false, temp);
	}

	// !--- 工作队列中的任务 ----

	private class TaskItem {
		/**
		 * 0 first send, 1 resend, 2 sync, 3 big-picture load, compared against kindZero to
		 * kindThree in FeedbackTask.
		 */
		int type;
		PlaceRecord item;
		/**
		 * Set only for type 3, by loadWithCallback.
		 */
		ResultCallback callback;

		TaskItem(int type, PlaceRecord item) {
			this.type = type;
			this.item = item;
		}

		TaskItem(int type, PlaceRecord item, ResultCallback callback) {
			this.type = type;
			this.item = item;
			this.callback = callback;
		}
	};

	private void enqueue(TaskItem task) {
		// Each task is passed to TaskExecutor at once. Nothing here limits how many tasks run at
		// the same time.
		TaskExecutor.execute(new FeedbackTask(task));
	}

	private class FeedbackTask implements Runnable {

		private TaskItem task;

		public FeedbackTask(TaskItem task) {
			this.task = task;
		}

		@Override
		public void run() {
			try {
				// item is null for type 2. The type 0 and 1 branches read its level, so a record
				// must always be attached for them.
				int type = task.type;
				// First-send routing by level. Text and POI go straight to posting, while media
				// levels upload from the local files.
				if (kindZero == type) {
					int level = task.item.getLevel();
					if (level == AppState.CONTEXT_TEXT) {
						sendRecord(task.item);
					} else if (level == AppState.CONTEXT_POI) {
						sendPoiRecord(task.item);
					} else if (level == AppState.CONTEXT_AUDIO) {
						// 语音
						retryAudio(task.item);
					} else if (level == AppState.CONTEXT_IMAGE) {
						retryImageWithSource(task.item);
					} else if (level == AppState.CONTEXT_IMAGE_TEXT) {
						retryImageText(task.item);
					} else if(level==AppState.CONTEXT_IMAGE_AUDIO){
						retryImageAudio(task.item);
					}
				} else if (kindOne == type) {
					// Resend routing uses the same send methods for text and POI. The media levels
					// get resend methods that skip stages already done.
					int level = task.item.getLevel();
					if (level == AppState.CONTEXT_TEXT) {
						sendRecord(task.item);
					} else if (level == AppState.CONTEXT_POI) {
						sendPoiRecord(task.item);
					} else if (level == AppState.CONTEXT_AUDIO) {
						resendAudio(task.item);
					} else if (level == AppState.CONTEXT_IMAGE) {
						resendImageWithSource(task.item);
					} else if (level == AppState.CONTEXT_IMAGE_TEXT) {
						resendImageText(task.item);
					} else if(level==AppState.CONTEXT_IMAGE_AUDIO){
						resendImageAudio(task.item);
					}
				} else if (kindTwo == type) {
					try {
						syncFeedbacks();
					} finally {
						// Cleared in finally so an exception in syncFeedbacks does not block every
						// later requestSync.
						syncing = false;
					}
				} else if (kindThree == type) {
					// Big-picture lookup and download, with the result delivered to the task's
					// callback.
					resolveBigPicture(task.item, task.callback);
				}
			} catch (Exception e) {

				// Catches exceptions from any branch so a failing task does not propagate out of
				// run().
				e.printStackTrace();
			}

		}

	};

	// !---添加接收FeedbackListener实例化对象的方法(同步方式)---
	public void addListener(FeedbackListener listener) {
		synchronized (FeedbackManager.class) {

			// !---保存监听器创建事件的数据结构---
			if (listeners == null) {
				// Starts with a capacity of 1 and is never set back to null.
				listeners = new ArrayList<FeedbackManager.FeedbackListener>(1);
			}
			// !---如果不存在则添加接口监听对象---
			if (!listeners.contains(listener)) {
				// Duplicates are ignored, so adding the same listener twice delivers each event
				// once.
				listeners.add(listener);
			}

		}
	}

	// !---删除接口实例化对象的方法(同步方式)---
	public void removeListener(FeedbackListener listener) {
		synchronized (FeedbackManager.class) {

			// A listener that was never added, or is already removed, is ignored.
			if (listeners != null && listeners.contains(listener)) {
				listeners.remove(listener);
			}

		}
	}

	/******************************************************/

	// !---接口,与回馈管理器相连的监听接口---
	public interface FeedbackListener {
		// !---发送结果或出错时调用此方法---
		abstract void onError(int what, String id, int reason);

		// !---状态改变是调用此方法---
		abstract void onStatus(String id, String state);

		// !---当监听的对象改变时调用此方法---
		abstract void onChanged();

		// !---记录列表改变时调用此方法---
		abstract void onListChanged(ArrayList<PlaceRecord> list);
	}

	// !---相应监听器中的数据改变状态时
	private void notifyStatus(String id, String state) {
		// Callbacks run while the class lock is held, so a listener that blocks also blocks other
		// threads waiting on this lock.
		synchronized (FeedbackManager.class) {

			// 通知所有监听对象的变化
			if (listeners != null) {
				int count = listeners.size();
				for (int i = 0; i < count; i++) {
					listeners.get(i).onStatus(id, state);
				}
			}

		}
	}

	// !---通知所有监听对象记录的发送结果---
	private void notifyFailure(int what, String id, int reason) {
		// Used for every send outcome, success included: reason carries STATE_SENT or
		// STATE_SEND_FAILED with EVENT_SEND_RESULT.
		synchronized (FeedbackManager.class) {

			if (listeners != null) {
				int count = listeners.size();
				for (int i = 0; i < count; i++) {
					listeners.get(i).onError(what, id, reason);
				}
			}

		}
	}

	/** 记录发生变化时的通知接口，为每个注册此接口的类都发送更新通知 **/
	private void notifyListChanged(ArrayList<PlaceRecord> list) {
		// All listeners receive the same ArrayList instance that came from DbFacade.getHistory().
		synchronized (FeedbackManager.class) {

			if (listeners != null) {
				int count = listeners.size();
				for (int i = 0; i < count; i++) {
					listeners.get(i).onListChanged(list);
				}
			}

		}
	}

	/**
	 * 记录数大于0时通知所有注册此接口的类
	 */
	private void notifyCount(int pending) {
		// A count of 0, as after clearCache, sends no onChanged event.
		if (pending > 0) {
			synchronized (FeedbackManager.class) {

				if (listeners != null) {
					int count = listeners.size();
					for (int n = 0; n < count; n++) {
						listeners.get(n).onChanged();
					}
				}

			}
		}
	}

	/*********************
	 * 
	 * 完成信息的发送
	 * 
	 *********************/

	private void finishItem(String name, double time) {
		// 当服务器返回的时间戳信息是表示动作执行失败
		if (Double.compare(0, time) == 0) {
			// 把本地数据状态设置成失败态
			DbFacade.insertAt(AppState.STATE_SEND_FAILED, name);
			// 通知客户端信息发送失败
			notifyFailure(AppState.EVENT_SEND_RESULT, name, AppState.STATE_SEND_FAILED);
		} else {// 否则把动作执行成功的动作告诉对象
			// 把信息设置成成功发送的状态
			DbFacade.insertAt(AppState.STATE_SENT, name);
			// 保存服务器返回的时间戳
			DbFacade.saveWithLabel(time, name);
			// 通知监听对象更新记录
			notifyFailure(AppState.EVENT_SEND_RESULT, name, AppState.STATE_SENT);
		}
	}

	/**
	 * Called after each media row is inserted. It raises lastSyncTime, saves it when nonzero, and
	 * pushes the refreshed history and count to listeners.
	 */
	private void updateLastTime(PlaceRecord item, double time) {
		// 如果是来自远程对象的已发送信息
		if (item != null && lastSyncTime < time) {
			// Only a larger time replaces the stored one, so downloads that finish out of order
			// never move the sync time backwards.
			lastSyncTime = time;
		}
		// 如果同步时间有效
		if (Double.compare(0, lastSyncTime) != 0) {
			// 保存同步时间
			DbFacade.updateDistance(lastSyncTime);
		}

		// 就把现有的历史信息返回
		ArrayList<PlaceRecord> history = DbFacade.getHistory();
		// Recounts the full history after every single insert, so pendingCount always reflects the
		// database.
		pendingCount = history.size();
		notifyCount(pendingCount);
		notifyListChanged(history);
	}

	/***********************************************************/
	/***********************
	 * 
	 * 从服务器获取得到响应动作后的辅助操作
	 * 
	 ***********************/

	private void reportHttpError(int code) {
		// 413 and 422 get specific messages. Any other code sends an empty message under the same
		// STATUS_UPLOAD_ERROR id.
		if (code == HttpURLConnection.HTTP_ENTITY_TOO_LARGE) {
			notifyStatus(AppState.STATUS_UPLOAD_ERROR, "文件太大，服务器无法存储");
		} else if (code == 422) {
			notifyStatus(AppState.STATUS_UPLOAD_ERROR, "文件不存在或者文件格式错误");
		} else {
			notifyStatus(AppState.STATUS_UPLOAD_ERROR, "");
		}
	}

	/**
	 * Returns null when there is no last known fix, and postFeedback then sends no location
	 * fields.
	 */
	private FeedbackLocation createLocation() {
		// 获得当前位置
		AMapLocation location = currentLocation();
		if (location == null) {
			return null;
		}
		// The cast truncates, e.g. an accuracy of 12.8 becomes 12.
		int accuracy = (int) location.getAccuracy();
		return new FeedbackLocation(location.getLongitude(),
				location.getLatitude(), location.getProvider(), accuracy);
	}

	/**
	 * 用来获得“我”的位置的方法
	 * 
	 * @return AMapLocation对象
	 */
	private AMapLocation currentLocation() {
		// Uses the last cached fix from AMapLocationManager, so the location may be older than the
		// message.
		return AMapLocationManager.getInstance().getLastKnownLocation();
	}

	/*********************************************************************/

	/** 用于清除所有的缓存信息的方法 **/
	public boolean clearCache() {
		// The success flag is returned as DbFacade.clearAll() reports it. No listener is notified.
		boolean success = DbFacade.clearAll();
		// Reset even when clearAll fails, so getPendingCount may disagree with the database until
		// the next history refresh.
		pendingCount = 0;
		return success;
	}

}
