/*
 * Runs the network side of history sync. Each inner runnable builds one request against the
 * history collection URL and executes it through a HistoryRequest subclass. The two fetch
 * runnables parse the JSON array body into result beans. A runnable skips its request unless the
 * telephony provider reports network state 2. The fetch runnables then report to their listener
 * list with status 1, or with status 0 after a request or an exception. Each listener list is
 * guarded by its own monitor, and callbacks run while that lock is held.
 */
package com.uu.uunavi.biz.route.history;

import android.text.TextUtils;

import com.uu.common.hardware.ProviderFactory;
import com.uu.common.json.JsonHelper;
import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.RequestInfo;
import com.uu.common.util.UUIDMaker;
import com.uu.uunavi.biz.bo.SearchHistoryBo;
import com.uu.uunavi.biz.route.history.bean.DestinationHistoryInfo;
import com.uu.uunavi.biz.route.history.bean.DestinationHistoryResult;
import com.uu.uunavi.biz.route.history.bean.SearchHistoryResult;
import com.uu.uunavi.biz.thread.UserThreadPool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史数据同步服务
 */
public class HistorySynServer {
    /**
     * Guarded by synchronizing on the list itself in add and in every notify; duplicates are
     * rejected through contains, which uses the listener's equals.
     */
    private List<SearchHistorySynListener> searchListeners = new ArrayList<SearchHistorySynListener>();
    private List<DestinationHistorySynListener> destinationListeners = new ArrayList<DestinationHistorySynListener>();

    public void addSearchListener(SearchHistorySynListener listener) {
        synchronized (searchListeners) {
            if (!searchListeners.contains(listener))
                searchListeners.add(listener);
        }
    }

	public void addDestinationListener(DestinationHistorySynListener listener) {
        synchronized (destinationListeners) {
            if (!destinationListeners.contains(listener))
                destinationListeners.add(listener);
        }
	}
	
	/**
	 * Removing a listener that is not present does nothing.
	 */
	public void removeDestinationListener(DestinationHistorySynListener listener){
        synchronized (destinationListeners) {
            destinationListeners.remove(listener);
        }
	}

    /**
     * Fetches the whole search history list and reports it to every search listener.
     */
    class SearchHistoryGetRunnable implements UserThreadPool.UserThreadPoolRunable {
        @Override
        public void runTask() {
        }

        @Override
        public void run() {
            // Any network state other than 2 skips the request and reports (null, 1).
            if (2 != ProviderFactory.getInstance()
                    .getTelePhonyProvider().getNetworkState()) {
                notifySearchListeners(null, 1);
            } else {
                try {
                    final SearchHistoryRequest request = new SearchHistoryRequest();
                    RequestContentResult<SearchHistoryResult> rst = new RequestContentResult<SearchHistoryResult>();
                    request.executeString(
                            new IContentStringRequest<SearchHistoryResult>() {
                                @Override
                                public RequestInfo buildRequestInfo()
                                        throws Exception {
                                    RequestInfo info = new RequestInfo();
                                    info.setMethod(3);
                                    info.setUrl(request.getBaseUrl() + "/histories/search/pois");
                                    info.setHeaders(request.addDefaultHeaders(null));
                                    return info;
                                }

                                @Override
                                public SearchHistoryResult parseContent(
                                        int statusCode, String content)
                                        throws Exception {
                                    SearchHistoryResult result = null;
                                    // Only 200 builds a result. Any other status returns null
                                    // here, and the code check below replaces that with an
                                    // unsuccessful result whenever a result code is present.
                                    if (statusCode == 200) {
                                        result = new SearchHistoryResult();
                                        result.setSuccess(true);
                                        JSONArray records = JsonHelper
                                                .parseArray(content);
                                        if (records != null) {
                                            int count = records.length();
                                            List<SearchHistoryBo> searchRecords = new ArrayList<SearchHistoryBo>(
                                                    count);
                                            // One record per array element, in server order. uid
                                            // goes to keyword and name to name, each defaulting to
                                            // an empty string; an element that is not an object
                                            // throws, which ends in the catch.
                                            for (int i = 0; i < count; i++) {
                                                JSONObject jsRecord = records
                                                        .getJSONObject(i);
                                                SearchHistoryBo bo = new SearchHistoryBo();
                                                bo.setKeyword(JsonHelper
                                                        .optString(jsRecord,
                                                                "uid", ""));
                                                bo.setName(JsonHelper
                                                        .optString(jsRecord,
                                                                "name", ""));
                                                searchRecords.add(bo);
                                            }
                                            result.setRecords(searchRecords);
                                        }
                                    }
                                    return result;
                                }
                            }, rst);

                    // Any non-200 code swaps in a result marked unsuccessful, yet listeners still
                    // get status 0, so they must inspect the result itself.
                    if (rst.getResultCode() != null) {
                        if (rst.getResultCode().getCode() != 200) {
                            SearchHistoryResult content = new SearchHistoryResult();
                            content.setSuccess(false);
                            rst.setContent(content);
                        }
                    }
                    SearchHistoryResult content = rst.getContent();
                    notifySearchListeners(content, 0);
                } catch (Exception e) {
                    // Exceptions are logged, and listeners get a null result with status 0.
                    e.printStackTrace();
                    notifySearchListeners(null, 0);
                }
            }
        }

        /**
         * Callbacks run on this runnable's thread while the list lock is held, so HistoryManager's
         * local rewrite happens inside this lock.
         */
        private void notifySearchListeners(SearchHistoryResult result, int status) {
            synchronized (searchListeners) {
                for (SearchHistorySynListener listener : searchListeners) {
                    listener.onSynResult(result, status);
                }
            }
        }
    }

    /**
     * Uploads one search record.
     */
    class SearchHistoryPutRunnable implements UserThreadPool.UserThreadPoolRunable {
        private SearchHistoryBo bo;

        SearchHistoryPutRunnable(SearchHistoryBo bo) {
            this.bo = bo;
        }

        @Override
        public void runTask() {
        }

        @Override
        public void run() {
            if (2 != ProviderFactory.getInstance()
                    .getTelePhonyProvider().getNetworkState()) {
                notifySearchListeners();
            } else {
                try {
                    final SearchHistoryRequest request = new SearchHistoryRequest();
                    // Copied into a final local so the anonymous request can read it.
                    final SearchHistoryBo bo = this.bo;

                    IContentStringRequest<Boolean> requestProc = new IContentStringRequest<Boolean>() {

                        @Override
                        public RequestInfo buildRequestInfo() throws Exception {
                            RequestInfo info = new RequestInfo();
                            info.setMethod(1);
                            // Each put goes to a new path segment: the md5 value from UUIDMaker of
                            // a fresh uuid. Repeated puts of the same record therefore use
                            // different paths.
                            info.setUrl(request.getBaseUrl() + "/histories/search/pois" + "/" + UUIDMaker.md5(UUIDMaker.uuid()));
                            // bo.toJson() must yield JSON object text, or the JSONObject
                            // constructor throws.
                            JSONObject jsBody = new JSONObject(bo.toJson());
                            info.setJsonBody(jsBody);
                            info.setHeaders(request.addDefaultHeaders(null));
                            return info;
                        }

                        @Override
                        public Boolean parseContent(int statusCode,
                                String content) throws Exception {
                            // For writes, only 204 counts as success.
                            if (statusCode == 204) {
                                return true;
                            }
                            return false;
                        }
                    };

                    RequestContentResult<Boolean> rst = new RequestContentResult<Boolean>();
                    request.executeString(requestProc, rst);

                    // Any non-204 code forces content to false; with no result code, the parsed
                    // value stays.
                    if (rst.getResultCode() != null) {
                        if (rst.getResultCode().getCode() != 204) {
                            rst.setContent(false);
                        }
                    }
                    // Unboxes the result; if content is still null, this throws and control goes
                    // to the catch.
                    boolean content = rst.getContent();
                    notifySearchListeners();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void notifySearchListeners() {
            synchronized (searchListeners) {
                // no per-listener callback for this operation
                for (SearchHistorySynListener listener : searchListeners) {
                }
            }
        }
    }

	/**
	 * Deletes one search record by id, or the whole collection when the id is empty.
	 */
	class SearchHistoryDeleteRunnable implements UserThreadPool.UserThreadPoolRunable {
		private String historyId;

		SearchHistoryDeleteRunnable(String historyId) {
			this.historyId = historyId;
		}

		@Override
		public void runTask() {
		}

		@Override
		public void run() {
			if (2 != ProviderFactory.getInstance()
					.getTelePhonyProvider().getNetworkState()) {
			    notifySearchListeners();
			} else {
				try {
					final SearchHistoryRequest request = new SearchHistoryRequest();
					final String historyId = this.historyId;

					IContentStringRequest<Boolean> requestProc = new IContentStringRequest<Boolean>() {
						@Override
						public RequestInfo buildRequestInfo() throws Exception {
							RequestInfo info = new RequestInfo();
							info.setMethod(0);
							// TextUtils.isEmpty treats both null and "" as empty, and either one
							// targets the collection path.
							if (!TextUtils.isEmpty(historyId)) {
								info.setUrl(request.getBaseUrl() + "/histories/search/pois" + "/" + historyId);
							} else {
								info.setUrl(request.getBaseUrl() + "/histories/search/pois");
							}

							info.setHeaders(request.addDefaultHeaders(null));
							return info;
						}

						@Override
						public Boolean parseContent(int statusCode, String content) throws Exception {
                            if (statusCode == 204){
								return true;
							}else {
								return false;
							}
						}
					};

					RequestContentResult<Boolean> rst = new RequestContentResult<Boolean>();
					request.executeString(requestProc, rst);

					// As in the put runnable, any non-204 code forces content to false.
					if (rst.getResultCode() != null) {
						if (rst.getResultCode().getCode() != 204) {
							rst.setContent(false);
						}
					}
					boolean content = rst.getContent();
                    notifySearchListeners();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private void notifySearchListeners() {
			synchronized (searchListeners) {
				// no per-listener callback for this operation
				for (SearchHistorySynListener listener : searchListeners) {
				}
			}
		}
	}
	
	/**
	 * Fetches the destination history list and reports it to every destination listener, with the
	 * same status rules as the search fetch.
	 */
	class DestinationHistoryGetRunnable implements UserThreadPool.UserThreadPoolRunable {
		@Override
		public void runTask() {
		}

		@Override
		public void run() {
			// Any network state other than 2 reports (null, 1) without a request.
			if (2 != ProviderFactory.getInstance().getTelePhonyProvider()
					.getNetworkState()) {
				notifyDestinationListeners(null, 1);
			} else {
				try {
				    final DestinationHistoryRequest request = new DestinationHistoryRequest();
					RequestContentResult<DestinationHistoryResult> rst = new RequestContentResult<DestinationHistoryResult>();
					request.executeString(new IContentStringRequest<DestinationHistoryResult>() {
						@Override
						public RequestInfo buildRequestInfo() throws Exception {
							RequestInfo info = new RequestInfo();
							info.setMethod(3);
                            info.setUrl(request.getBaseUrl() + "/histories/destinations");
							info.setHeaders(request.addDefaultHeaders(null));
							return info;
						}

						@Override
						public DestinationHistoryResult parseContent(
								int statusCode, String content) throws Exception {
							DestinationHistoryResult result = null;
							// Only 200 builds a result; other statuses return null here.
							if (statusCode == 200) {
								result = new DestinationHistoryResult();
							    result.setSuccess(true);
								JSONArray records = JsonHelper.parseArray(content);
								if (records != null) {
									int count = records.length();
									List<DestinationHistoryInfo> destinations = new ArrayList<DestinationHistoryInfo>(
											count);
									for (int i = 0; i < count; i++) {
										JSONObject jsDest = records
												.getJSONObject(i);
										DestinationHistoryInfo bo = new DestinationHistoryInfo();
										// address and name default to empty strings. point is read
										// as a string and passed to parsePointFromJson, which
										// decides how an empty value is treated.
										bo.setAddress(JsonHelper.optString(
												jsDest, "address", ""));
										bo.setName(JsonHelper.optString(jsDest,
												"name", ""));
										bo.parsePointFromJson(JsonHelper
												.optString(jsDest, "point", ""));
										destinations.add(bo);
									}
									result.setDestinations(destinations);
								}
							}
							return result;
						}
					}, rst);

					// Any non-200 code swaps in an unsuccessful result, still reported with status
					// 0.
					if (rst.getResultCode() != null) {
						if (rst.getResultCode().getCode() != 200) {
						    DestinationHistoryResult content = new DestinationHistoryResult();
						    content.setSuccess(false);
							rst.setContent(content);
						}
					}
					DestinationHistoryResult content = rst.getContent();
					notifyDestinationListeners(content, 0);
				} catch (Exception e) {
					e.printStackTrace();
					notifyDestinationListeners(null, 0);
				}
			}
		}

		/**
		 * Callbacks run under the list lock on this runnable's thread, including HistoryManager's
		 * clear-and-save of the destination store.
		 */
		private void notifyDestinationListeners(DestinationHistoryResult result, int status) {
			synchronized (destinationListeners) {
				for (DestinationHistorySynListener listener : destinationListeners) {
					listener.onSynResult(result, status);
				}
			}
		}

	}

	/**
	 * Uploads one destination record.
	 */
	class DestinationHistoryPutRunnable implements UserThreadPool.UserThreadPoolRunable {
		private DestinationHistoryInfo info;

		DestinationHistoryPutRunnable(DestinationHistoryInfo info) {
			this.info = info;
		}

		@Override
		public void runTask() {
		}

		@Override
		public void run() {
			if (2 != ProviderFactory.getInstance().getTelePhonyProvider()
					.getNetworkState()) {
				notifyDestinationListeners();
			} else {
				try {
				    final DestinationHistoryRequest request = new DestinationHistoryRequest();
					final DestinationHistoryInfo info = this.info;

					IContentStringRequest<Boolean> requestProc = new IContentStringRequest<Boolean>() {

						@Override
						public RequestInfo buildRequestInfo() throws Exception {
							RequestInfo requestInfo = new RequestInfo();
							requestInfo.setMethod(1);
                            // Unlike search puts, destination puts go to the collection path
                            // itself, with no extra segment.
                            requestInfo.setUrl(request.getBaseUrl() + "/histories/destinations");
							// info.toJson() must yield JSON object text, or the constructor
							// throws.
							JSONObject jsBody = new JSONObject(info.toJson());
							requestInfo.setJsonBody(jsBody);
							requestInfo.setHeaders(request.addDefaultHeaders(null));
							return requestInfo;
						}

						@Override
						public Boolean parseContent(int statusCode,
								String content) throws Exception {
							if (statusCode == 204) {
								return true;
							}
							return false;
						}
					};

					RequestContentResult<Boolean> rst = new RequestContentResult<Boolean>();
					request.executeString(requestProc, rst);

					// Any non-204 code forces content to false; a null content then throws on
					// unboxing and lands in the catch.
					if (rst.getResultCode() != null) {
						if (rst.getResultCode().getCode() != 204) {
							rst.setContent(false);
						}
					}
					boolean content = rst.getContent();
					notifyDestinationListeners();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private void notifyDestinationListeners() {
			synchronized (destinationListeners) {
				// no per-listener callback for this operation
				for (DestinationHistorySynListener listener : destinationListeners) {
				}
			}
		}
	}
	
    /**
     * Deletes one destination by id, or the whole collection when the id is empty.
     */
    class DestinationHistoryDeleteRunnable implements UserThreadPool.UserThreadPoolRunable {
		private String id;

		DestinationHistoryDeleteRunnable(String id) {
			this.id = id;
		}

		@Override
		public void runTask() {
		}

		@Override
		public void run() {
			if (2 != ProviderFactory.getInstance().getTelePhonyProvider()
					.getNetworkState()) {
				notifyDestinationListeners();
			} else {
				try {
				    final DestinationHistoryRequest request = new DestinationHistoryRequest();
					final String id = this.id;

					IContentStringRequest<Boolean> requestProc = new IContentStringRequest<Boolean>() {
						@Override
						public RequestInfo buildRequestInfo() throws Exception {
							RequestInfo info = new RequestInfo();
							info.setMethod(0);
							// A null or empty id targets the collection path; otherwise the id is
							// appended as one segment.
							if (!TextUtils.isEmpty(id)) {
								info.setUrl(request.getBaseUrl() + "/histories/destinations" + "/" + id);
							} else {
								info.setUrl(request.getBaseUrl() + "/histories/destinations");
							}
							info.setHeaders(request.addDefaultHeaders(null));
							return info;
						}

						@Override
						public Boolean parseContent(int statusCode, String content) throws Exception {
							if (statusCode == 204){
								return true;
							}else {
								return false;
							}
						}
					};

					RequestContentResult<Boolean> rst = new RequestContentResult<Boolean>();
					request.executeString(requestProc, rst);

					// Any non-204 code forces content to false before it is unboxed.
					if (rst.getResultCode() != null) {
						if (rst.getResultCode().getCode() != 204) {
							rst.setContent(false);
						}
					}
					boolean content = rst.getContent();
					notifyDestinationListeners();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private void notifyDestinationListeners() {
			synchronized (destinationListeners) {
				// no per-listener callback for this operation
				for (DestinationHistorySynListener listener : destinationListeners) {
				}
			}
		}
	}

}
