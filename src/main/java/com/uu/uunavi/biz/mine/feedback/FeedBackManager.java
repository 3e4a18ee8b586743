/*
 * Queues user feedback of six kinds (text, location, audio, image, image with text, image with
 * audio) on a shared thread pool, keeps each item as a row through FeedbackDaoIF and pulls the
 * conversation back from the server. Each submit method saves a row in the sending state and
 * enqueues a FeedRequest. FeedBackRunable then uploads any media with FeedbackSynReq, writes the
 * server references back into the row's contact JSON, posts a ';'-joined text through
 * MiscSearch.submitFeedback and marks the row sent or failed from the returned time. Sync asks for
 * everything newer than the last stored time, rebuilds rows from the ';'-joined context strings
 * and prunes older rows, while resource requests fetch a big image on demand. Listeners registered
 * on the singleton get status, error, list and refresh callbacks from pool threads while the class
 * lock is held.
 */
package com.uu.uunavi.biz.mine.feedback;

import com.uu.account.AccountModule;
import com.uu.common.beans.LocationInt;
import com.uu.uunavi.biz.feedback.FeedbackLocation;
import com.uu.common.log.SimpleLog;
import com.uu.common.util.Closer;
import com.uu.common.util.UUIDMaker;
import com.uu.rm.RouteMatchModule;
import com.uu.uunavi.biz.bo.FeedBackBo;
import com.uu.uunavi.biz.bo.FeedBackResultBo;
import com.uu.uunavi.biz.bo.FeedbackImageResultBo;
import com.uu.uunavi.biz.bo.FeedbackVoiceResultBo;
import com.uu.uunavi.biz.bo.ReturnResultBo;
import com.uu.uunavi.biz.mine.login.UserUUIDFileService;
import com.uu.uunavi.biz.misc.MiscSearch;
import com.uu.uunavi.biz.thread.UserThreadPool;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.domains.FeedBackType;
import com.uu.uunavi.ui.NormandyApplication;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance; the constructor fills appKey, userUuid and appVersion,
 * which every submitFeedback and queryFeedback call in this class sends.
 */
public class FeedBackManager {
	/**
	 * Written into the contact JSON's local_big when downloading server_big returns no bytes; the
	 * resource path treats a row holding it as having no local image, so a later fetch downloads
	 * again.
	 */
	public static String BIG_PICTURE_LOADING_FAILED_MARKER = "BIG_PICTURE_LOADING_FAILED";
	private static FeedBackManager instance = null;
	/**
	 * Created lazily by addListener and guarded by the FeedBackManager class lock, which every
	 * notify method also holds while iterating.
	 */
	private ArrayList<IFeedBackListener> listeners = null;
	/**
	 * Set once by the constructor; each submit method returns RESULT_ERROR while it is false, and
	 * syncFromServer does nothing.
	 */
	private boolean initialized = false;
	/**
	 * Set under the class lock by syncFromServer and cleared in the sync branch's finally block,
	 * so a second sync call returns at once while one is pending.
	 */
	private boolean syncing = false;
	/**
	 * Request kinds dispatched by FeedBackRunable.run; REQUEST_RESOURCE is set only through the
	 * FeedRequest constructor that takes a listener.
	 */
	private final int REQUEST_SEND = 0;
	private final int REQUEST_RETRY = 1;
	private final int REQUEST_SYNC = 2;
	private final int REQUEST_RESOURCE = 3;
	private String appKey;
	private String userUuid;
	private String appVersion;
	/**
	 * Number of unsent rows, read at construction and refreshed after a sync that returned
	 * entries; clear() resets it to zero.
	 */
	private int count;
	
	/**
	 * Callbacks arrive on pool threads while the FeedBackManager class lock is held.
	 */
	public interface IFeedBackListener {
		public void onRefresh();
		public void onError(String reason);
		public void onStatusChanged(String uuid, int newStatus);
		public void onListLoaded(ArrayList<FeedBackBo> list);
	}
	
	/**
	 * Called with true when a local big image is available and false when it could not be
	 * obtained; it is not called when the row no longer exists in the store when the request runs.
	 */
	public interface IFeedBackResouceListener{
		public void onResource(boolean resourceExist, FeedBackBo bo);
	}
	
	/**
	 * Work item handed to the thread pool: the request kind, the feedback row as read when it was
	 * queued (null for sync) and, for resource requests, the listener.
	 */
	private class FeedRequest {
		int type;
		FeedBackBo bo;
		IFeedBackResouceListener listener;
		
		FeedRequest(int type, FeedBackBo bo) {
			this.type = type;
			this.bo = bo;
		}
		
		FeedRequest(FeedBackBo bo, IFeedBackResouceListener listener) {
			this.type = REQUEST_RESOURCE;
			this.bo = bo;
			this.listener = listener;
		}
	}
	
	/**
	 * Executes one FeedRequest; any exception escaping a branch of run is printed and swallowed so
	 * the pool thread carries on.
	 */
	private class FeedBackRunable implements UserThreadPool.UserThreadPoolRunable {

		private FeedRequest request;
		
		public FeedBackRunable(FeedRequest request) {
			this.request = request;
		}
		
		@Override
		public final void runTask() {
			
		}

		@Override
		public void run() {
			try {
				int type = request.type;
				
				// A first send: the contact JSON holds only the local data written by the submit
				// method, so media types go straight to their upload helpers.
				if (REQUEST_SEND == type) {
					int rating = request.bo.getRating();
					if (rating == FeedBackType.TYPE_TEXT) {
						FeedBackBo bo = request.bo;
						try {
							// Text rows keep the message under "text" in the contact JSON; the
							// server receives it unchanged.
							JSONObject jObj = new JSONObject(bo.getContact());
							String text = jObj.getString("text");
							
							ReturnResultBo ret = MiscSearch.submitFeedback(appKey, userUuid, appVersion, 
									(AccountModule.getInstance().getUuCode() == null) ? "" : AccountModule.getInstance().getUuCode(),
									bo.getRating(), text, currentLocation());
							
							// parseTime yields 0 on any failure, which handleUploadResult turns
							// into STATE_FAILED; a non-zero time marks the row sent.
							double time = parseTime(ret);
							handleUploadResult(bo.getContent(), time);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if (rating == FeedBackType.TYPE_LOCATION) {
						FeedBackBo bo = request.bo;
						try {
							JSONObject jObj = new JSONObject(bo.getContact());
							
							// Builds "lat,lon" and then appends ";name,addr", ";name" or ";addr";
							// e.g. lat 39.9, lon 116.4, name A, addr B gives "39.9,116.4;A,B", the
							// form createLocationBo splits again on sync.
							String text = new String("" + jObj.getDouble("lat") + ","
									+ jObj.getDouble("lon"));
							
							if (jObj.has("name")) {
								text += (";" + jObj.getString("name"));
								
								if (jObj.has("addr")) {
									text += ("," + jObj.getString("addr"));
								}
							}
							else if (jObj.has("addr")) {
								text += (";" + jObj.getString("addr"));
							}
							
							ReturnResultBo ret = MiscSearch.submitFeedback(appKey, userUuid, appVersion, 
									(AccountModule.getInstance().getUuCode() == null) ? "" : AccountModule.getInstance().getUuCode(),
									bo.getRating(), text, currentLocation());
							
							double time = parseTime(ret);
							handleUploadResult(bo.getContent(), time);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if (rating == FeedBackType.TYPE_AUDIO) {
						uploadVoice(request.bo);
					}
					else if (rating == FeedBackType.TYPE_IMAGE) {
						uploadImageWithSource(request.bo);
					}
					else if (rating == FeedBackType.TYPE_IMAGE_TEXT) {
						uploadImage(request.bo);
					}
					else if (rating == FeedBackType.TYPE_IMAGE_AUDIO) {
						uploadImageAndAudio(request.bo);
					}
				}
				else if (REQUEST_RETRY == type) {
					int rating = request.bo.getRating();
					if (rating == FeedBackType.TYPE_TEXT) {
						FeedBackBo bo = request.bo;
						try {
							JSONObject jObj = new JSONObject(bo.getContact());
							String text = jObj.getString("text");
							
							ReturnResultBo ret = MiscSearch.submitFeedback(appKey, userUuid, appVersion, 
									(AccountModule.getInstance().getUuCode() == null) ? "" : AccountModule.getInstance().getUuCode(),
									bo.getRating(), text, currentLocation());
							
							double time = parseTime(ret);
							handleUploadResult(bo.getContent(), time);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if (rating == FeedBackType.TYPE_LOCATION) {
						FeedBackBo bo = request.bo;
						try {
							JSONObject jObj = new JSONObject(bo.getContact());
							
							String text = new String("" + jObj.getDouble("lat") + ","
									+ jObj.getDouble("lon"));
							
							if (jObj.has("name")) {
								text += (";" + jObj.getString("name"));
								
								if (jObj.has("addr")) {
									text += ("," + jObj.getString("addr"));
								}
							}
							else if (jObj.has("addr")) {
								text += (";" + jObj.getString("addr"));
							}
							
							ReturnResultBo ret = MiscSearch.submitFeedback(appKey, userUuid, appVersion, 
									(AccountModule.getInstance().getUuCode() == null) ? "" : AccountModule.getInstance().getUuCode(),
									bo.getRating(), text, currentLocation());
							
							double time = parseTime(ret);
							handleUploadResult(bo.getContent(), time);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if (rating == FeedBackType.TYPE_AUDIO) {
						FeedBackBo bo = request.bo;
						try {
							JSONObject jObj = new JSONObject(bo.getContact());
							
							// source is written by uploadVoice only after a successful upload, so
							// its presence means just the submitFeedback step is repeated, with
							// "url;len" as the text.
							if (jObj.has("source")) {
								ReturnResultBo ret = MiscSearch.submitFeedback(appKey, userUuid, appVersion, 
										(AccountModule.getInstance().getUuCode() == null) ? "" : AccountModule.getInstance().getUuCode(),
											bo.getRating(), (jObj.getString("source") + ";" + jObj.getInt("len")), currentLocation());
									
								double time = parseTime(ret);
								handleUploadResult(bo.getContent(), time);
							}
							else if (jObj.has("local")) {
								// Without source, the recording is uploaded again from the local
								// path; a row with neither key gets no further update here.
								uploadVoice(bo);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if (rating == FeedBackType.TYPE_IMAGE) {
						FeedBackBo bo = request.bo;
						try {
							JSONObject jObj = new JSONObject(bo.getContact());
							
							// All three server keys together mean the earlier image upload
							// succeeded; the text is rebuilt in the same small;big;source order
							// uploadImageWithSource sent.
							if (jObj.has("server_small") && jObj.has("server_big") && jObj.has("server_source")) {
								String text = jObj.getString("server_small") + ";" +
										jObj.getString("server_big") + ";" +
										jObj.getString("server_source");
									
								ReturnResultBo ret = MiscSearch.submitFeedback(appKey, userUuid, appVersion, 
										(AccountModule.getInstance().getUuCode() == null) ? "" : AccountModule.getInstance().getUuCode(),
											bo.getRating(), text, currentLocation());
									
								double time = parseTime(ret);
								handleUploadResult(bo.getContent(), time);
							}
							else if (jObj.has("local_big")) {
								uploadImageWithSource(bo);
							}
							else {
								// With no server references and no local file there is nothing to
								// send, so the row is failed at once.
								FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, bo.getContent());
								notifyStatus(bo.getContent(), FeedBackType.STATE_FAILED);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if (rating == FeedBackType.TYPE_IMAGE_TEXT) {
						FeedBackBo bo = request.bo;
						try {
							JSONObject jObj = new JSONObject(bo.getContact());
							
							if (jObj.has("server_small") && jObj.has("server_big") && jObj.has("server_source")) {
								String text = jObj.getString("server_small") + ";" +
										jObj.getString("server_big") + ";" +
										jObj.getString("server_source") + ";" +
										jObj.getString("text");
									
								ReturnResultBo ret = MiscSearch.submitFeedback(appKey, userUuid, appVersion, 
										(AccountModule.getInstance().getUuCode() == null) ? "" : AccountModule.getInstance().getUuCode(),
											bo.getRating(), text, currentLocation());
									
								double time = parseTime(ret);
								handleUploadResult(bo.getContent(), time);
							}
							else if (jObj.has("local_big")) {
								uploadImage(bo);
							}
							else {
								FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, bo.getContent());
								notifyStatus(bo.getContent(), FeedBackType.STATE_FAILED);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					} else if (rating == FeedBackType.TYPE_IMAGE_AUDIO) {
						FeedBackBo bo = request.bo;
						String uuid = bo.getContent();
						
						try {
							JSONObject jObj = new JSONObject(bo.getContact());
							
							if (jObj.has("server_small") && jObj.has("server_big") && jObj.has("server_source")) {
								// Image already uploaded but audio not: the audio file alone is
								// uploaded, its URL stored, and the retry continues to
								// submitFeedback; a failed audio upload ends the retry with the
								// row failed.
								if (!jObj.has("server_audio")) {
									File audio = new File(jObj.getString("local_audio"));
									
									FeedbackSynReq req = new FeedbackSynReq();
									FeedbackVoiceResultBo ret = new FeedbackVoiceResultBo();
									FeedbackResultCode code = req.uploadVoice(audio, ret);
									checkResultCode(code);
									
									if (code.isSuccess()) {
										jObj.put("server_audio", ret.getVoiceUrl());
										FeedbackDaoIF.updateFeedback(jObj.toString(), uuid);
									}
									else {
										FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, uuid);
										notifyStatus(uuid, FeedBackType.STATE_FAILED);
										return;
									}
								}
								
								String text = jObj.getString("server_small") + ";" +
											jObj.getString("server_big") + ";" +
											jObj.getString("server_source") + ";" +
											jObj.getString("server_audio") + ";" +
											jObj.getInt("audio_len");
								
								String uuCode = AccountModule.getInstance().getUuCode() == null ? "" : AccountModule.getInstance().getUuCode();
									ReturnResultBo ret = MiscSearch.submitFeedback(appKey, userUuid, appVersion, uuCode,
											bo.getRating(), text, currentLocation());
									
								double time = parseTime(ret);
								handleUploadResult(uuid, time);
							} else if (jObj.has("local_big") && jObj.has("local_audio")) {
								uploadImageAndAudio(bo);
							} else {
								FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, bo.getContent());
								notifyStatus(bo.getContent(), FeedBackType.STATE_FAILED);
							}
						} catch (Exception e) {
							// Unlike the other retry branches, any exception here, such as a
							// missing audio_len, also marks the row failed and notifies listeners.
							e.printStackTrace();
							FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, uuid);
							notifyStatus(uuid, FeedBackType.STATE_FAILED);
						}
					}
				}
				else if (REQUEST_SYNC == type) {
					try {
						// The newest time stored locally is the query anchor: a negative value
						// aborts the sync, and a value in [0, 1) is replaced by secondsAgo(30),
						// i.e. now minus 2,592,000 seconds.
						double anchor = FeedbackDaoIF.getLastFeedbackTime();
						double latest = 0;
						boolean hasBo = false;
						
						if (0 > anchor) {
							return;
						}
						
						if (1 > anchor) {
							anchor = secondsAgo(30);
							
							// hasBo is true only when the store is empty; then the user's own
							// messages from the server are recreated too instead of being skipped.
							if (FeedbackDaoIF.getFeedbackCount() == 0) {
								hasBo = true;
							}
						}
						
						// Comma-separated list of the six type codes the sync asks for; the loop
						// below stops at any entry whose context_type matches none of them.
						String types = FeedBackType.TYPE_LOCATION + ","
									+ FeedBackType.TYPE_TEXT + ","
									+ FeedBackType.TYPE_AUDIO + ","
									+ FeedBackType.TYPE_IMAGE + ","
									+ FeedBackType.TYPE_IMAGE_TEXT + ","
									+ FeedBackType.TYPE_IMAGE_AUDIO;
						
						ReturnResultBo res = MiscSearch.queryFeedback(appKey, userUuid,
								types, anchor);
					
						// A missing response or a non-zero resultCode ends the sync with no
						// callback; the finally block still clears syncing.
						if (res == null || res.resultCode != 0) {
							return;
						}
						
						try {
							String content = new String(res.data, "UTF-8");
							JSONArray jArr = new JSONArray(content);
							int length = jArr.length();
							
							if (length > 0) {
								// Walks the array from the last entry to the first; the first
								// entry that cannot be turned into a saved row (unknown type, bad
								// format, failed save) stops the walk and leaves the entries
								// before it unprocessed.
								for (int i = length - 1; i >= 0; --i) {
									JSONObject jObj = jArr.getJSONObject(i);
									double time = jObj.getDouble("time");
									boolean self = jObj.getBoolean("self");
									FeedBackBo bo = null;
									
									// own messages are only stored again when the local store was empty
									if (self && !hasBo) {
										if (latest < time) {
											latest = time;
										}
										
										continue;
									}
									
									int contextType = jObj.getInt("context_type");
									String context = jObj.getString("context");
									
									if (contextType == FeedBackType.TYPE_LOCATION) {
										bo = createLocationBo(context, time, self);
									}
									else if (contextType == FeedBackType.TYPE_TEXT) {
										bo = createTextBo(context, time, self);
									}
									else if (contextType == FeedBackType.TYPE_AUDIO) {
										bo = createAudioBo(context, time, self);
									}
									else if (contextType == FeedBackType.TYPE_IMAGE) {
										bo = createImageBo(context, time, self);
									}
									else if (contextType == FeedBackType.TYPE_IMAGE_TEXT) {
										bo = createImageTextBo(context, time, self);
									}
									else if (contextType == FeedBackType.TYPE_IMAGE_AUDIO) {
										bo = createImageAudioBo(context, time, self);
									}
									
									if (bo == null) {
										break;
									}
									
									// latest tracks the largest server time seen, skipped own
									// messages included, and becomes the cutoff handed to
									// deleteFeedbacksBefore.
									if (latest < time) {
										latest = time;
									}
								}
								
								// Zero means the walk recorded no time, so nothing is deleted.
								if (Double.compare(0, latest) != 0) {
									FeedbackDaoIF.deleteFeedbacksBefore(latest);
								}
								
								// Listeners get onRefresh only when unsent rows exist, then the
								// unsent list itself; both happen only when the server returned at
								// least one entry.
								ArrayList<FeedBackBo> list = FeedbackDaoIF.getUnsentFeedbacks();
								
								count = list.size();
								notifyCount(count);
								
								notifyList(list);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					finally {
						// Clearing here, on every exit of the sync branch including the early
						// returns, lets the next syncFromServer call queue a new sync.
						syncing = false;
					}
				}
				else if (REQUEST_RESOURCE == type) {
					FeedBackBo bo = request.bo;
					IFeedBackResouceListener listener = request.listener;
					
					if (null != listener) {
						String contact = bo.getContact();
						
						if (contact != null && contact.length() > 0) {
							try {
								JSONObject jObj = new JSONObject(contact);
								
								// An early positive callback is sent from the passed-in row when
								// it holds a real local image; otherwise the stored row is checked.
								if (jObj.has("local_big") && !BIG_PICTURE_LOADING_FAILED_MARKER.equals(jObj.getString("local_big"))) {
									listener.onResource(true, bo);
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Re-reads the row by its uuid so the check sees local_big values written
						// after this request was queued.
						FeedBackBo feedbackBo = FeedbackDaoIF.getFeedbackById(bo.getContent());

						if (feedbackBo != null) {
							String contact2 = feedbackBo.getContact();

							if (contact2 != null && contact2.length() > 0) {
								try {
									JSONObject jObj = new JSONObject(contact2);
									// server_big is required; a row without it throws here and
									// ends with onResource(false).
									String server = jObj.getString("server_big");

									if (!jObj.has("local_big") || (jObj.has("local_big") && BIG_PICTURE_LOADING_FAILED_MARKER.equals(jObj.getString("local_big")))) {// 内部资源不存在
										// Downloads the big image, saves it and records the file
										// name as local_big; the listener gets the updated row
										// only if both the save and the row update succeed,
										// otherwise the code falls through to onResource(false).
										byte[] data = new FeedbackSynReq().downloadImageBytes(server);

										if (data != null && data.length > 0) {
											String name = FeedbackFileDaoIF.saveBinaryFile(data);

											if (name != null && name.length() > 0) {
												jObj.put("local_big", name);

												if (FeedbackDaoIF.updateFeedback(jObj.toString(), feedbackBo.getContent())) {
													feedbackBo.setContact(jObj.toString());
													listener.onResource(true, feedbackBo);
													return;
												}
											}
										} else {
											// An empty download stores the marker; the next fetch
											// still tries again because the marker counts as no
											// local image.
											jObj.put("local_big", BIG_PICTURE_LOADING_FAILED_MARKER);
											FeedbackDaoIF.updateFeedback(jObj.toString(), feedbackBo.getContent());
										}

									} else {
										listener.onResource(true, feedbackBo);
										return;
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// Reached after any failed download, save, update or parse; skipped
							// when the stored row no longer exists.
							listener.onResource(false, feedbackBo);
						}
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Reads the unsent count before taking the class lock; getInstance already holds that lock
	 * around this constructor, and the lock is reentrant.
	 */
	private FeedBackManager() {
		count = FeedbackDaoIF.getUnsentFeedbacks().size();
		
		synchronized (FeedBackManager.class) {
			if (!initialized) {
				this.appKey = NormandyApplication.appKey;
				this.userUuid = UserUUIDFileService.getInstance().getUuid();
				this.appVersion = "" + NormandyApplication.versionCode;
				initialized = true;
				// Runs with the sending and failed states once, when the singleton is built,
				// before this instance queues any request.
				FeedbackDaoIF.updateFeedbackType(FeedBackType.STATE_SENDING, FeedBackType.STATE_FAILED);
			}
		}
	}
	
	/**
	 * Builds the single instance lazily under the class lock, so concurrent first calls create one
	 * manager.
	 */
	public static FeedBackManager getInstance() {
		synchronized (FeedBackManager.class) {
			if (instance == null) {
				instance = new FeedBackManager();
			}
		}
		
		return instance;
	}
	
	public final int getCount() {
		return count;
	}
	
	/**
	 * 文本发送
	 */
	public final FeedBackResultBo submitText(String text) {
		// Saves the row first and only then queues the upload, so the caller gets the stored row
		// in ret.feedback while sending finishes later on a pool thread.
		FeedBackResultBo ret = new FeedBackResultBo();
		
		if (!initialized) {
			ret.code = FeedBackType.RESULT_ERROR;
			return ret;
		}
		
		// The generated uuid becomes the row's content key, used by every later status update,
		// retry and resource lookup.
		String uuid = UUIDMaker.uuid();
		
		try {
			FeedBackBo bo = new FeedBackBo();
			bo.setContent(uuid);
			JSONObject jObj = new JSONObject();
			jObj.put("text", text);
			
			bo.setContact(jObj.toString());
			bo.setResolved(true);
			bo.setAnonymous(true);
			bo.setStatus(FeedBackType.FROM_SELF);
			bo.setRating(FeedBackType.TYPE_TEXT);
			bo.setType(FeedBackType.STATE_SENDING);
			
			// The latitude field holds a local ordering time in seconds: now, or 0.1 above the
			// last sync time when that is later; e.g. last 1000.5 and now 1000.2 give 1000.6.
			// Longitude is 0 here, while synced rows put the server time there.
			double last = FeedbackDaoIF.getLastSyncTime();
			double sec = secondsAgo(0);
			
			if (last > sec) {
				bo.setLatitude(last + 0.1);
			}
			else {
				bo.setLatitude(sec);
			}
			
			bo.setLongitude(0);
			
			// A failed save returns RESULT_ERROR without queueing anything, so no network work
			// starts for an unsaved row.
			if (!FeedbackDaoIF.saveFeedback(bo)) {
				ret.code = FeedBackType.RESULT_ERROR;
				return ret;
			}
			else {
				ret.feedback = bo;
				enqueue(new FeedRequest(REQUEST_SEND, bo));
			}
		}
		catch (Exception e) {
			ret.code = FeedBackType.RESULT_ERROR;
			return ret;
		}
		
		ret.code = FeedBackType.RESULT_SUCCESS;
		return ret;
	}
	
	/**
	 * 位置发送
	 * 
	 * @param name place name
	 */
	public final FeedBackResultBo submitLocation(double longitude, double latitude, String addr, String name) {
		FeedBackResultBo ret = new FeedBackResultBo();
		
		if (!initialized) {
			ret.code = FeedBackType.RESULT_ERROR;
			return ret;
		}
		
		String uuid = UUIDMaker.uuid();
		
		try {
			FeedBackBo bo = new FeedBackBo();
			bo.setContent(uuid);
			JSONObject jObj = new JSONObject();
			jObj.put("lon", longitude);
			jObj.put("lat", latitude);
			// Semicolons are removed from addr because ';' separates the coordinates from name and
			// addr in the text sent to the server; a null addr throws here and the call returns
			// RESULT_ERROR.
			jObj.put("addr", addr.replace(";", ""));
			jObj.put("name", name);
			
			bo.setContact(jObj.toString());
			bo.setResolved(true);
			bo.setAnonymous(true);
			bo.setStatus(FeedBackType.FROM_SELF);
			bo.setRating(FeedBackType.TYPE_LOCATION);
			bo.setType(FeedBackType.STATE_SENDING);
			
			double last = FeedbackDaoIF.getLastSyncTime();
			double sec = secondsAgo(0);
			
			if (last > sec) {
				bo.setLatitude(last + 0.1);
			}
			else {
				bo.setLatitude(sec);
			}
			
			bo.setLongitude(0);
			
			if (!FeedbackDaoIF.saveFeedback(bo)) {
				ret.code = FeedBackType.RESULT_ERROR;
				return ret;
			}
			else {
				ret.feedback = bo;
				enqueue(new FeedRequest(REQUEST_SEND, bo));
			}
		}
		catch (Exception e) {
			ret.code = FeedBackType.RESULT_ERROR;
			return ret;
		}
		
		ret.code = FeedBackType.RESULT_SUCCESS;
		return ret;
	}
	
	/**
	 * 语音发送
	 * 
	 * @param audio audio file
	 * @param length audio length
	 */
	public final FeedBackResultBo submitAudio(File audio, int length) {
		FeedBackResultBo ret = new FeedBackResultBo();
		
		if (!initialized) {
			ret.code = FeedBackType.RESULT_ERROR;
			return ret;
		}
		
		// Only the audio file is checked for existence; its path and length are stored and read
		// back by uploadVoice on the pool thread.
		if (!audio.exists()) {
			ret.code = FeedBackType.RESULT_ERROR;
			return ret;
		}
		
		String uuid = UUIDMaker.uuid();
		
		try {
			FeedBackBo bo = new FeedBackBo();
			bo.setContent(uuid);
			JSONObject jObj = new JSONObject();
			jObj.put("local", audio.getPath());
			jObj.put("len", length);
			
			bo.setContact(jObj.toString());
			bo.setResolved(true);
			bo.setAnonymous(true);
			bo.setStatus(FeedBackType.FROM_SELF);
			bo.setRating(FeedBackType.TYPE_AUDIO);
			bo.setType(FeedBackType.STATE_SENDING);
			
			double last = FeedbackDaoIF.getLastSyncTime();
			double sec = secondsAgo(0);
			
			if (last > sec) {
				bo.setLatitude(last + 0.1);
			}
			else {
				bo.setLatitude(sec);
			}
			
			bo.setLongitude(0);
			
			if (!FeedbackDaoIF.saveFeedback(bo)) {
				ret.code = FeedBackType.RESULT_ERROR;
				return ret;
			}
			else {
				ret.feedback = bo;
				enqueue(new FeedRequest(REQUEST_SEND, bo));
			}
		}
		catch (Exception e) {
			ret.code = FeedBackType.RESULT_ERROR;
			return ret;
		}
		
		ret.code = FeedBackType.RESULT_SUCCESS;
		return ret;
	}
	
	/**
	 * Uploads the recording, records the returned URL under source (which lets a retry skip the
	 * upload) and submits "url;len"; any failure after the upload marks the row failed.
	 */
	private void uploadVoice(FeedBackBo bo) {
		JSONObject jObj;
		File audio;
		int length;
		
		try {
			jObj = new JSONObject(bo.getContact());
			audio = new File(jObj.getString("local"));
			length = jObj.getInt("len");
			
			// A zero-length recording marks the row failed and returns.
			if (length == 0) {
				FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, bo.getContent());
				notifyStatus(bo.getContent(), FeedBackType.STATE_FAILED);
				return;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		String uuid = bo.getContent();
		FeedbackSynReq req = new FeedbackSynReq();
		FeedbackVoiceResultBo ret = new FeedbackVoiceResultBo();
		// checkResultCode reports upload errors to listeners through onError before the row's
		// status is changed.
		FeedbackResultCode code = req.uploadVoice(audio, ret);
		checkResultCode(code);
		
		if (!code.isSuccess()) {
			FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, uuid);
			notifyStatus(uuid, FeedBackType.STATE_FAILED);
		}
		else {
			try {
				jObj.put("source", ret.getVoiceUrl());
				FeedbackDaoIF.updateFeedback(jObj.toString(), uuid);
				
				String uuCode = AccountModule.getInstance().getUuCode() == null ? "" : AccountModule.getInstance().getUuCode();
				ReturnResultBo res = MiscSearch.submitFeedback(appKey, userUuid, appVersion, uuCode,
							bo.getRating(), ret.getVoiceUrl() + ";" + length, currentLocation());
					
				handleUploadResult(uuid, parseTime(res));
			}
			catch (Exception e) {
				FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, uuid);
				notifyStatus(uuid, FeedBackType.STATE_FAILED);
			}
		}
	}
	
	/**
	 * 图片文本发送
	 */
	public final FeedBackResultBo submitImageWithText(File smallFile, File hdFile, File sourceFile, String text) {
		FeedBackResultBo ret = new FeedBackResultBo();
		
		if (!initialized) {
			ret.code = FeedBackType.RESULT_ERROR;
			return ret;
		}
		
		String uuid = UUIDMaker.uuid();
		
		try {
			FeedBackBo bo = new FeedBackBo();
			bo.setContent(uuid);
			JSONObject jObj = new JSONObject();
			jObj.put("local_small", smallFile.getPath());
			jObj.put("local_big", hdFile.getPath());
			jObj.put("local_source", sourceFile.getPath());
			jObj.put("text", text);
			
			bo.setContact(jObj.toString());
			bo.setResolved(true);
			bo.setAnonymous(true);
			bo.setStatus(FeedBackType.FROM_SELF);
			bo.setRating(FeedBackType.TYPE_IMAGE_TEXT);
			bo.setType(FeedBackType.STATE_SENDING);
			
			double last = FeedbackDaoIF.getLastSyncTime();
			double sec = secondsAgo(0);
			
			if (last > sec) {
				bo.setLatitude(last + 0.1);
			}
			else {
				bo.setLatitude(sec);
			}
			
			bo.setLongitude(0);
			
			if (!FeedbackDaoIF.saveFeedback(bo)) {
				ret.code = FeedBackType.RESULT_ERROR;
				return ret;
			}
			else {
				ret.feedback = bo;
				enqueue(new FeedRequest(REQUEST_SEND, bo));
			}
		}
		catch (Exception e) {
			ret.code = FeedBackType.RESULT_ERROR;
			return ret;
		}
		
		ret.code = FeedBackType.RESULT_SUCCESS;
		return ret;
	}

	/**
	 * Uploads only the file at local_big; of the upload result, the image id goes to server_small,
	 * the image URL to server_big and the thumbnail URL to server_source, the order the retry path
	 * reads them back in.
	 */
	private void uploadImage(FeedBackBo bo) {
		JSONObject jObj;
		File hdFile;
		
		try {
			jObj = new JSONObject(bo.getContact());
			hdFile = new File(jObj.getString("local_big"));
		}
		catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		String uuid = bo.getContent();
		FeedbackSynReq req = new FeedbackSynReq();
		FeedbackImageResultBo ret = new FeedbackImageResultBo();
		FeedbackResultCode code = req.uploadImage(hdFile, ret);
		checkResultCode(code);
		
		if (!code.isSuccess()) {
			FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, uuid);
			notifyStatus(uuid, FeedBackType.STATE_FAILED);
		}
		else {
			try {
				String resourceId = ret.getImageId();
				String sourceUrl = ret.getImageUrl();
				String smallUrl = ret.getThumbnailUrl();
				
				// The text is "id;url;thumbnail;text"; a ';' inside the user text adds parts, and
				// createImageTextBo accepts exactly four.
				String text = resourceId + ";" + sourceUrl + ";" + smallUrl
							+ ";" + jObj.getString("text");
				jObj.put("server_small", resourceId);
				jObj.put("server_big", sourceUrl);
				jObj.put("server_source", smallUrl);
				FeedbackDaoIF.updateFeedback(jObj.toString(), uuid);
				
				String uuCode = AccountModule.getInstance().getUuCode() == null ? "" : AccountModule.getInstance().getUuCode();
				ReturnResultBo res = MiscSearch.submitFeedback(appKey, userUuid, appVersion, uuCode,
							bo.getRating(), text, currentLocation());
					
				handleUploadResult(uuid, parseTime(res));
			}
			catch (Exception e) {
				FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, uuid);
				notifyStatus(uuid, FeedBackType.STATE_FAILED);
			}
		}
	}
	
	/**
	 * 图片语音发送
	 */
	public final FeedBackResultBo submitImageWithAudio(File smallFile, File hdFile, File sourceFile, File audio, int length) {
		// length is stored as audio_len and sent as the last ';' field; unlike submitAudio, none
		// of the files are checked for existence here.
		FeedBackResultBo ret = new FeedBackResultBo();
		
		if (!initialized) {
			ret.code = FeedBackType.RESULT_ERROR;
			return ret;
		}
		
		String uuid = UUIDMaker.uuid();
		
		try {
			FeedBackBo bo = new FeedBackBo();
			bo.setContent(uuid);
			JSONObject jObj = new JSONObject();
			jObj.put("local_small", smallFile.getPath());
			jObj.put("local_big", hdFile.getPath());
			jObj.put("local_source", sourceFile.getPath());
			jObj.put("local_audio", audio.getPath());
			jObj.put("audio_len", length);
			
			bo.setContact(jObj.toString());
			bo.setResolved(true);
			bo.setAnonymous(true);
			bo.setStatus(FeedBackType.FROM_SELF);
			bo.setRating(FeedBackType.TYPE_IMAGE_AUDIO);
			bo.setType(FeedBackType.STATE_SENDING);
			
			double last = FeedbackDaoIF.getLastSyncTime();
			double sec = secondsAgo(0);
			
			if (last > sec) {
				bo.setLatitude(last + 0.1);
			}
			else {
				bo.setLatitude(sec);
			}
			
			bo.setLongitude(0);
			
			if (!FeedbackDaoIF.saveFeedback(bo)) {
				ret.code = FeedBackType.RESULT_ERROR;
				return ret;
			}
			else {
				ret.feedback = bo;
				enqueue(new FeedRequest(REQUEST_SEND, bo));
			}
		} catch(Exception e) {
			ret.code = FeedBackType.RESULT_ERROR;
			return ret;
		}
		
		ret.code = FeedBackType.RESULT_SUCCESS;
		return ret;
	}

	/**
	 * Uploads the image, then the audio, storing each server reference as soon as it exists so a
	 * retry can resume with just the audio; either upload failing marks the row failed.
	 */
	private void uploadImageAndAudio(FeedBackBo bo) {
		JSONObject jObj;
		File hdFile;
		File audio;

		try {
			jObj = new JSONObject(bo.getContact());
			hdFile = new File(jObj.getString("local_big"));
			audio = new File(jObj.getString("local_audio"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		String uuid = bo.getContent();
		FeedbackSynReq req = new FeedbackSynReq();
		FeedbackImageResultBo ret = new FeedbackImageResultBo();
		FeedbackResultCode code = req.uploadImage(hdFile, ret);
		checkResultCode(code);

		if (!code.isSuccess()) {
			FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, uuid);
			notifyStatus(uuid, FeedBackType.STATE_FAILED);
		} else {
			try {
				String resourceId = ret.getImageId();
				String sourceUrl = ret.getImageUrl();
				String smallUrl = ret.getThumbnailUrl();

				jObj.put("server_small", resourceId);
				jObj.put("server_big", sourceUrl);
				jObj.put("server_source", smallUrl);
				FeedbackDaoIF.updateFeedback(jObj.toString(), uuid);

			} catch (Exception e) {
				// A failure storing the image references is only printed; the audio upload still
				// runs.
				e.printStackTrace();
			}

			FeedbackSynReq audioReq = new FeedbackSynReq();
			FeedbackVoiceResultBo retVoice = new FeedbackVoiceResultBo();
			FeedbackResultCode codeVoice = audioReq.uploadVoice(audio, retVoice);
			checkResultCode(codeVoice);

			if (!codeVoice.isSuccess()) {
				FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, uuid);
				notifyStatus(uuid, FeedBackType.STATE_FAILED);
			} else {
				try {
					jObj.put("server_audio", retVoice.getVoiceUrl());
					FeedbackDaoIF.updateFeedback(jObj.toString(), uuid);

				} catch (Exception e) {
					FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, uuid);
					notifyStatus(uuid, FeedBackType.STATE_FAILED);
				}

				// Exceptions while building or submitting this text are only printed, leaving the
				// row's status as it was.
				try {
					String text = jObj.getString("server_small") + ";" + jObj.getString("server_big") + 
							";" + jObj.getString("server_source") + ";" + jObj.getString("server_audio")
							+ ";" + jObj.getInt("audio_len");

					String uuCode = AccountModule.getInstance().getUuCode() == null ? "" : AccountModule.getInstance().getUuCode();
					ReturnResultBo res = MiscSearch.submitFeedback(appKey, userUuid, appVersion, uuCode,
							bo.getRating(), text, currentLocation());

					handleUploadResult(uuid, parseTime(res));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 图片发送
	 */
	public final FeedBackResultBo submitImage(File smallFile, File hdFile, File sourceFile) {
		// Stores the three local paths; the pool thread uploads only the one under local_big.
		FeedBackResultBo ret = new FeedBackResultBo();
		
		if (!initialized) {
			ret.code = FeedBackType.RESULT_ERROR;
			return ret;
		}
		
		String uuid = UUIDMaker.uuid();
		
		try {
			FeedBackBo bo = new FeedBackBo();
			bo.setContent(uuid);
			JSONObject jObj = new JSONObject();
			jObj.put("local_small", smallFile.getPath());
			jObj.put("local_big", hdFile.getPath());
			jObj.put("local_source", sourceFile.getPath());
			
			bo.setContact(jObj.toString());
			bo.setResolved(true);
			bo.setAnonymous(true);
			bo.setStatus(FeedBackType.FROM_SELF);
			bo.setRating(FeedBackType.TYPE_IMAGE);
			bo.setType(FeedBackType.STATE_SENDING);
			
			double last = FeedbackDaoIF.getLastSyncTime();
			double sec = secondsAgo(0);
			
			if (last > sec) {
				bo.setLatitude(last + 0.1);
			}
			else {
				bo.setLatitude(sec);
			}
			
			bo.setLongitude(0);
			
			if (!FeedbackDaoIF.saveFeedback(bo)) {
				ret.code = FeedBackType.RESULT_ERROR;
				return ret;
			}
			else {
				ret.feedback = bo;
				enqueue(new FeedRequest(REQUEST_SEND, bo));
			}
		}
		catch (Exception e) {
			ret.code = FeedBackType.RESULT_ERROR;
			return ret;
		}
		
		ret.code = FeedBackType.RESULT_SUCCESS;
		return ret;
	}

	/**
	 * Same upload as uploadImage for plain images: the text sent is "id;url;thumbnail" with no
	 * user text.
	 */
	private void uploadImageWithSource(FeedBackBo bo) {
		JSONObject jObj;
		File source;
		
		try {
			jObj = new JSONObject(bo.getContact());
			source = new File(jObj.getString("local_big"));
		}
		catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		String uuid = bo.getContent();
		FeedbackSynReq req = new FeedbackSynReq();
		FeedbackImageResultBo ret = new FeedbackImageResultBo();
		FeedbackResultCode code = req.uploadImage(source, ret);
		checkResultCode(code);
		
		if (!code.isSuccess()) {
			FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, uuid);
			notifyStatus(uuid, FeedBackType.STATE_FAILED);
		}
		else {
			try {
				String resourceId = ret.getImageId();
				String sourceUrl = ret.getImageUrl();
				String smallUrl = ret.getThumbnailUrl();
				
				String text = resourceId + ";" + sourceUrl + ";" + smallUrl;
					
				jObj.put("server_small", resourceId);
				jObj.put("server_big", sourceUrl);
				jObj.put("server_source", smallUrl);
				FeedbackDaoIF.updateFeedback(jObj.toString(), uuid);
				
				String uuCode = AccountModule.getInstance().getUuCode() == null ? "" : AccountModule.getInstance().getUuCode();
				ReturnResultBo res = MiscSearch.submitFeedback(appKey, userUuid, appVersion, uuCode,
							bo.getRating(), text, currentLocation());
						
				handleUploadResult(uuid, parseTime(res));
			}
			catch (Exception e) {
				FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, uuid);
				notifyStatus(uuid, FeedBackType.STATE_FAILED);
			}
		}
	}
	
	/**
	 * 重试
	 */
	public final int retryFeedBack(String uuid) {
		// Flips the stored row back to sending before queueing and hands the runnable the row as
		// read before that flip; RESULT_FAILED means the status update failed and nothing was
		// queued.
		FeedBackBo bo = FeedbackDaoIF.getFeedbackById(uuid);
		
		if (bo != null) {
			if (FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_SENDING, uuid)) {
				enqueue(new FeedRequest(REQUEST_RETRY, bo));
				
				return FeedBackType.RESULT_SUCCESS;
			}
			else {
				return FeedBackType.RESULT_FAILED;
			}
		}
		else {
			return FeedBackType.RESULT_NOT_FOUND;
		}
	}
	
	/**
	 * 同步
	 */
	public final void syncFromServer() {
		// The check-and-set of syncing under the class lock means concurrent callers queue a
		// single sync; the worker clears the flag when it finishes.
		if (initialized) {
			synchronized (FeedBackManager.class) {
				if (syncing) {
					return;
				}
				
				syncing = true;
			}
			
			enqueue(new FeedRequest(REQUEST_SYNC, null));
		}
	}
	
	/**
	 * Rebuilds a text row from a synced entry and saves it; sending selects FROM_SELF or
	 * FROM_OTHER, and the server time goes into longitude. Returns null when the save fails or
	 * anything throws, which stops the sync loop.
	 */
	private static FeedBackBo createTextBo(String text, double timeline, boolean sending) {
		try {
			FeedBackBo bo = new FeedBackBo();
			bo.setContent(UUIDMaker.uuid());
			JSONObject jObj = new JSONObject();
			jObj.put("text", text);
			
			bo.setContact(jObj.toString());
			bo.setResolved(false);
			bo.setAnonymous(true);
			
			if (sending) {
				bo.setStatus(FeedBackType.FROM_SELF);
			}
			else {
				bo.setStatus(FeedBackType.FROM_OTHER);
			}
			
			bo.setType(FeedBackType.STATE_RECEIVED);
			bo.setRating(FeedBackType.TYPE_TEXT);
			double last = FeedbackDaoIF.getLastSyncTime();
			double sec = secondsAgo(0);
			
			if (last > sec) {
				bo.setLatitude(last + 0.1);
			}
			else {
				bo.setLatitude(sec);
			}
			
			bo.setLongitude(timeline);
			
			if (FeedbackDaoIF.saveFeedback(bo)) {
				return bo;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Parses "lat,lon;name,addr": "39.9,116.4;A,B" gives lat 39.9, lon 116.4, name A, addr B, and
	 * "39.9,116.4;A" gives name A with an empty addr. Coordinates are stored only when the first
	 * part has exactly two comma fields; a non-number there throws and returns null.
	 */
	private static FeedBackBo createLocationBo(String context, double timeline, boolean sending) {
		try {
			String[] split = context.split(";");
			
			if (split == null) {
				return null;
			}
			
			int length = split.length;
			
			if (length > 0) {
				JSONObject jObj = new JSONObject();
				String coordinates = split[0];
				String[] loc = coordinates.split(",");
				
				if (loc.length == 2) {
					jObj.put("lat", Double.valueOf(loc[0]));
					jObj.put("lon", Double.valueOf(loc[1]));
				}
				
				// name and addr are read only when there are exactly two ';' parts; otherwise just
				// an empty addr is stored.
				if (length == 2) {
					String[] addr = split[1].split(",");
					
					if (addr == null) {
						jObj.put("name", "");
						jObj.put("addr", "");
					}
					else if (addr.length == 1) {
						jObj.put("name", addr[0]);
						jObj.put("addr", "");
					}
					else {
						jObj.put("name", addr[0]);
						jObj.put("addr", addr[1]);
					}
				}
				else {
					jObj.put("addr", "");
				}
				
				FeedBackBo bo = new FeedBackBo();
				bo.setContent(UUIDMaker.uuid());
				bo.setContact(jObj.toString());
				bo.setResolved(false);
				bo.setAnonymous(true);
				
				if (sending) {
					bo.setStatus(FeedBackType.FROM_SELF);
				}
				else {
					bo.setStatus(FeedBackType.FROM_OTHER);
				}
				
				bo.setType(FeedBackType.STATE_RECEIVED);
				bo.setRating(FeedBackType.TYPE_LOCATION);
				
				double last = FeedbackDaoIF.getLastSyncTime();
				double sec = secondsAgo(0);
				
				if (last > sec) {
					bo.setLatitude(last + 0.1);
				}
				else {
					bo.setLatitude(sec);
				}
				
				bo.setLongitude(timeline);
				
				if (FeedbackDaoIF.saveFeedback(bo)) {
					return bo;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Downloads the audio at the first ';' part and saves it as a voice file; the row is
	 * STATE_RECEIVED with local and len only when that save produced a name, otherwise
	 * STATE_RESOURCE_MISSING with just the server URL.
	 */
	private static FeedBackBo createAudioBo(String context, double timeline, boolean sending) {
		try {
			String[] split = context.split(";");
			
			if (split == null) {
				return null;
			}
			
			int length = split.length;
			
			if (length > 0) {
				String fileName = null;
				int len = 0;
				boolean localAudio = false;
				
				byte[] data = new FeedbackSynReq().downloadImageBytes(split[0]);
				
				if (data != null && data.length > 0) {
					fileName = FeedbackFileDaoIF.saveVoiceFile(data);
					
					if (fileName != null && fileName.length() > 0) {
						localAudio = true;
					}
					
					SimpleLog.logDebug("uueeye", "receive audio size = " + data.length);
				}
				
				FeedBackBo bo = new FeedBackBo();
				bo.setContent(UUIDMaker.uuid());
				JSONObject jObj = new JSONObject();
				
				if (localAudio) {
					jObj.put("local", fileName);
					// len comes from the second part when there are exactly two, e.g. "url;7"
					// gives 7, and is 5 otherwise.
					len = (length == 2) ? Integer.valueOf(split[1]) : 5;
					jObj.put("len", len);
				}
				
				jObj.put("server", split[0]);
				bo.setContact(jObj.toString());
				
				bo.setResolved(false);
				bo.setAnonymous(false);
				
				if (sending) {
					bo.setStatus(FeedBackType.FROM_SELF);
				}
				else {
					bo.setStatus(FeedBackType.FROM_OTHER);
				}
				
				bo.setRating(FeedBackType.TYPE_AUDIO);
				
				if (localAudio) {
					bo.setType(FeedBackType.STATE_RECEIVED);
				}
				else {
					bo.setType(FeedBackType.STATE_RESOURCE_MISSING);
				}
				
				double last = FeedbackDaoIF.getLastSyncTime();
				double sec = secondsAgo(0);
				
				if (last > sec) {
					bo.setLatitude(last + 0.1);
				}
				else {
					bo.setLatitude(sec);
				}
				
				bo.setLongitude(timeline);
				
				if (FeedbackDaoIF.saveFeedback(bo)) {
					return bo;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Needs exactly three parts small;big;source; only the first is downloaded, saved as a temp
	 * file and stored as local_small. Any other part count returns null.
	 */
	private static FeedBackBo createImageBo(String context, double timeline, boolean sending) {
		FeedBackBo bo = null;
		
		try {
			String[] split = context.split(";");

			if (split != null && split.length == 3) {
				String small = split[0];
				String big = split[1];
				String source = split[2];

				String name = null;
				boolean localSmall = false;

				byte[] data = new FeedbackSynReq().downloadImageBytes(small);

				if (data != null && data.length > 0) {
					name = FeedbackFileDaoIF.saveTempFile(data);

					if (name != null && name.length() > 0) {
						localSmall = true;
					}

					SimpleLog.logDebug("uueeye", "receive picture size = " + data.length);
				}

				bo = new FeedBackBo();
				bo.setContent(UUIDMaker.uuid());
				JSONObject jObj = new JSONObject();

				if (localSmall) {
					jObj.put("local_small", name);
				}

				jObj.put("server_small", small);
				jObj.put("server_big", big);
				jObj.put("server_source", source);

				bo.setContact(jObj.toString());

				bo.setResolved(false);
				bo.setAnonymous(true);

				if (sending) {
					bo.setStatus(FeedBackType.FROM_SELF);
				} else {
					bo.setStatus(FeedBackType.FROM_OTHER);
				}

				bo.setRating(FeedBackType.TYPE_IMAGE);

				if (localSmall) {
					bo.setType(FeedBackType.STATE_RECEIVED);
				} else {
					bo.setType(FeedBackType.STATE_RESOURCE_MISSING);
				}

				double last = FeedbackDaoIF.getLastSyncTime();
				double sec = secondsAgo(0);

				if (last > sec) {
					bo.setLatitude(last + 0.1);
				} else {
					bo.setLatitude(sec);
				}

				bo.setLongitude(timeline);

				if (FeedbackDaoIF.saveFeedback(bo)) {
					return bo;
				}
				
				bo = null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			bo = null;
		}
		
		return bo;
	}
	
	/**
	 * Same as createImageBo with a fourth part stored as text; exactly four parts are required.
	 */
	private static FeedBackBo createImageTextBo(String context, double timeline, boolean sending) {
		FeedBackBo bo = null;
		
		try {
			String[] split = context.split(";");

			if (split != null && split.length == 4) {
				String small = split[0];
				String big = split[1];
				String source = split[2];
				String text = split[3];

				String name = null;
				boolean localSmall = false;
				byte[] data = new FeedbackSynReq().downloadImageBytes(small);

				if (data != null && data.length > 0) {
					name = FeedbackFileDaoIF.saveTempFile(data);

					if (name != null && name.length() > 0) {
						localSmall = true;
					}

					SimpleLog.logDebug("uueeye", "receive picture size = " + data.length);
				}

				bo = new FeedBackBo();
				bo.setContent(UUIDMaker.uuid());
				JSONObject jObj = new JSONObject();

				if (localSmall) {
					jObj.put("local_small", name);
				}

				jObj.put("server_small", small);
				jObj.put("server_big", big);
				jObj.put("server_source", source);
				jObj.put("text", text);

				bo.setContact(jObj.toString());

				bo.setResolved(false);
				bo.setAnonymous(true);

				if (sending) {
					bo.setStatus(FeedBackType.FROM_SELF);
				} else {
					bo.setStatus(FeedBackType.FROM_OTHER);
				}

				bo.setRating(FeedBackType.TYPE_IMAGE_TEXT);

				if (localSmall) {
					bo.setType(FeedBackType.STATE_RECEIVED);
				} else {
					bo.setType(FeedBackType.STATE_RESOURCE_MISSING);
				}

				double last = FeedbackDaoIF.getLastSyncTime();
				double sec = secondsAgo(0);

				if (last > sec) {
					bo.setLatitude(last + 0.1);
				} else {
					bo.setLatitude(sec);
				}

				bo.setLongitude(timeline);

				if (FeedbackDaoIF.saveFeedback(bo)) {
					return bo;
				}
				
				bo = null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			bo = null;
		}
		
		return bo;
	}

	/**
	 * Expects five parts small;big;source;audio;len. The thumbnail is fetched through
	 * FeedbackSynReq and the audio through downloadBytes; the row's state follows only the
	 * thumbnail, so a missing audio file still leaves it STATE_RECEIVED.
	 */
	private static FeedBackBo createImageAudioBo(String context, double timeline, boolean sending) {
		try {
			String[] split = context.split(";");

			if (split == null || split.length == 5) {
				String small = split[0];
				String big = split[1];
				String source = split[2];
				String audio = split[3];
				// A non-numeric length throws and the entry yields null.
				int audioLen = Integer.valueOf(split[4]);

				String name = null;
				boolean localSmall = false;
				byte[] data = new FeedbackSynReq().downloadImageBytes(small);

				if (data != null && data.length > 0) {
					name = FeedbackFileDaoIF.saveTempFile(data);

					if (name != null && name.length() > 0) {
						localSmall = true;
					}

					SimpleLog.logDebug("uueeye", "receive picture size = " + data.length);
				}
				
				String fileName = null;
				boolean localAudio = false;
				
				byte[] audioData = downloadBytes(audio);

				if (audioData != null && audioData.length > 0) {
					fileName = FeedbackFileDaoIF.saveVoiceFile(audioData);

					if (fileName != null && fileName.length() > 0) {
						localAudio = true;
					}

					SimpleLog.logDebug("uueeye", "receive audio size = " + audioData.length);
				}

				FeedBackBo bo = new FeedBackBo();
				bo.setContent(UUIDMaker.uuid());
				JSONObject jObj = new JSONObject();

				if (localSmall) {
					jObj.put("local_small", name);
				}

				if (localAudio) {
					jObj.put("local_audio", fileName);
				}

				jObj.put("server_small", small);
				jObj.put("server_big", big);
				jObj.put("server_source", source);
				jObj.put("server_audio", audio);
				jObj.put("audio_len", audioLen);

				bo.setContact(jObj.toString());

				bo.setResolved(false);
				bo.setAnonymous(false);

				if (sending) {
					bo.setStatus(FeedBackType.FROM_SELF);
				} else {
					bo.setStatus(FeedBackType.FROM_OTHER);
				}

				bo.setRating(FeedBackType.TYPE_IMAGE_AUDIO);

				if (localSmall) {
					bo.setType(FeedBackType.STATE_RECEIVED);
				} else {
					bo.setType(FeedBackType.STATE_RESOURCE_MISSING);
				}

				double last = FeedbackDaoIF.getLastSyncTime();
				double sec = secondsAgo(0);

				if (last > sec) {
					bo.setLatitude(last + 0.1);
				} else {
					bo.setLatitude(sec);
				}

				bo.setLongitude(timeline);

				if (FeedbackDaoIF.saveFeedback(bo)) {
					return bo;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Takes a number of days and returns epoch seconds that many days before now: secondsAgo(0) is
	 * the current time, secondsAgo(30) is now minus 30 × 86,400 = 2,592,000 seconds.
	 */
	private static double secondsAgo(double days) {
		return (System.currentTimeMillis() - 24d * days * 3600d * 1000d)
				/ 1000;
	}
	
	/**
	 * Fetches a URL with 15-second connect and read timeouts and a Referer set to the configured
	 * storage URL; returns the body only on HTTP 200, and null otherwise or on any exception.
	 */
	private static byte[] downloadBytes(String url) {
		DefaultHttpClient httpClient = null;
		try {
			HttpGet get = new HttpGet(url);  
			httpClient = new DefaultHttpClient();
			
	        final BasicHttpParams params = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
	        HttpConnectionParams.setSoTimeout(params, 15 * 1000);
	        get.setParams(params);
	        get.setHeader("Referer", Configure.getInstance().getStorageUrl());
	        
	        HttpResponse response = httpClient.execute(get);  
	        if (response.getStatusLine().getStatusCode() == 200) {  
	            InputStream inputStream = response.getEntity().getContent();
	            
	            try {
	            	final int TEMP_BUFFER_SIZE = 1024;
	 	           	byte[] fileBuffer = new byte[TEMP_BUFFER_SIZE];
	 	            final int initialCapacity = (int) (50 * 1024);
	 	            ByteArrayBuffer buffer = new ByteArrayBuffer(initialCapacity);
	 	            
	 	            // Reads in 1 KiB chunks into a buffer that starts at 50 KiB and grows as
	 	            // needed, stopping at end of stream (-1).
	 	            while (true) {
	 	                int readBytes = inputStream.read(fileBuffer);
	 	                if (readBytes == -1) {
	 	                    break; 
	 	                }
	 	                
	 	                buffer.append(fileBuffer, 0, readBytes);
	 	            }
	 	            
	 	            return buffer.toByteArray();
	            }
	            finally {
	            	Closer.close(inputStream);
	            }
	        }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// The connection manager is shut down on every path, including after the body has been
			// returned.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		
		return null;
	}

	/**
	 * Returns at once; the outcome arrives later through the listener on a pool thread.
	 * RESULT_FAILED means no row with this uuid exists.
	 */
	public final int fetchResource(String uuid, IFeedBackResouceListener listener) {
		FeedBackBo bo = FeedbackDaoIF.getFeedbackById(uuid);
		
		if (bo != null) {
			enqueue(new FeedRequest(bo, listener));
			return FeedBackType.RESULT_SUCCESS;
		}
		else {
			return FeedBackType.RESULT_FAILED;
		}
	}
	
	/**
	 * Every request runs on the shared UserThreadPool, so the order in which requests finish
	 * depends on that pool.
	 */
	private void enqueue(FeedRequest request) {
		UserThreadPool.getInstance().execute(new FeedBackRunable(request));
	}
	
	/**
	 * Registering the same listener twice has no effect.
	 */
	public final void addListener(IFeedBackListener listener) {
		synchronized (FeedBackManager.class) {
			if (listeners == null) {
				listeners = new ArrayList<IFeedBackListener>(1);
			}
			
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}
	
	public final void removeListener(IFeedBackListener listener) {
		synchronized (FeedBackManager.class) {
			if (listeners != null && listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}
	
	/**
	 * Callbacks run on the calling pool thread with the class lock held, so a listener that blocks
	 * holds up addListener, removeListener, getInstance and every other notification.
	 */
	private void notifyError(String reason) {
		synchronized (FeedBackManager.class) {
			if (listeners != null) {
				for (IFeedBackListener listener : listeners) {
					listener.onError(reason);
				}
			}
		}
	}
	
	private void notifyStatus(final String uuid, final int newStatus) {
		synchronized (FeedBackManager.class) {
			if (listeners != null) {
				for (IFeedBackListener listener : listeners) {
					listener.onStatusChanged(uuid, newStatus);
				}
			}
		}
	}
	
	private void notifyList(ArrayList<FeedBackBo> list) {
		synchronized (FeedBackManager.class) {
			if (listeners != null) {
				for (IFeedBackListener listener : listeners) {
					listener.onListLoaded(list);
				}
			}
		}
	}
	
	/**
	 * onRefresh carries no count and fires only when count is positive.
	 */
	private void notifyCount(int count) {
		if (count > 0) {
			synchronized (FeedBackManager.class) {
				if (listeners != null) {
					for (IFeedBackListener listener : listeners) {
						listener.onRefresh();
					}
				}
			}
		}
	}
	
	/**
	 * A time of 0 is how parseTime reports failure; any other value marks the row sent and stores
	 * that server time for it via updateSyncTime.
	 */
	private void handleUploadResult(String uuid, double time) {
		if (Double.compare(0, time) == 0) {
			FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_FAILED, uuid);
			notifyStatus(uuid, FeedBackType.STATE_FAILED);
		}
		else {
			FeedbackDaoIF.updateFeedbackStatus(FeedBackType.STATE_SENT, uuid);
			FeedbackDaoIF.updateSyncTime(time, uuid);
			notifyStatus(uuid, FeedBackType.STATE_SENT);
		}
	}

	/**
	 * Returns the "time" of a response such as {"success":true,"time":1234.5}, here 1234.5; a null
	 * response, a non-zero resultCode, success false or an unparsable body returns 0.
	 */
	private static double parseTime(ReturnResultBo ret) {
		if (ret != null && ret.resultCode == 0) {
			try {
				String content = new String(ret.data, "UTF-8");
				JSONObject jObj = new JSONObject(content);
				Boolean success = Boolean.valueOf(jObj.getBoolean("success"));
				
				if (success) {
					return jObj.getDouble("time");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return 0;
	}
	
	/**
	 * Sends separate error messages for HTTP 413 and 422 upload failures and an empty reason for
	 * any other failure; a successful code produces no callback.
	 */
	private void checkResultCode(FeedbackResultCode resultCode){
		if (resultCode == null || !resultCode.isSuccess()) {
			if (resultCode.getStatusCode() == 413) {
				notifyError("\u6587\u4ef6\u592a\u5927\uff0c\u670d\u52a1\u5668\u65e0\u6cd5\u5b58\u50a8");
			} else if (resultCode.getStatusCode() == 422){
				notifyError("\u6587\u4ef6\u4e0d\u5b58\u5728\u6216\u8005\u6587\u4ef6\u683c\u5f0f\u9519\u8bef");
			} else {
				notifyError("");
			}
		}
	}

	/**
	 * Converts the route matcher's last integer fix to degrees by dividing by 2560 and then 3600,
	 * e.g. 1,069,056,000 → 417,600 → 116.0; returns null when there is no fix, and that null is
	 * passed on to submitFeedback.
	 */
	private static FeedbackLocation currentLocation() {
		FeedbackLocation loc = null;
		LocationInt li = RouteMatchModule.getInstance().getLastLocation();
		
		if (li != null && li != null) {
			loc = new FeedbackLocation((double)((double)li.longitude / 2560d / 3600d), (double)((double)li.latitude / 2560d / 3600d),
					li.provider, li.accuracy);
		}
		
		return loc;
	}

	/**
	 * Deletes every stored row and zeroes the cached count whether or not the delete succeeded.
	 */
	public final boolean clear() {
		boolean ret = FeedbackDaoIF.deleteAllFeedbacks();
		count = 0;
		return ret;
	}
	
}
