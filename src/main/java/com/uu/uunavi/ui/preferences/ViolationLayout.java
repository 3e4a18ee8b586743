/*
 * Shows the traffic violation state for one city as a tip line, a verification code step or a
 * summary of records, chosen from a ViolationResponse. Responses are cached in
 * ResourceMaps.primaryMap and resolved areas in ResourceMaps.secondaryMap, both keyed by city
 * title. loadCity either shows a cached response at once or starts a worker thread that resolves
 * the area and queries ViolationSearcher. claimRequest lets only one query start per city load.
 * ViolationQueryCallback asks for a verification code when the error code is 2, and otherwise
 * hands the response to showResult on the UI thread, which shows it and caches it.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.ResourceMaps;
import com.uu.uunavi.biz.violation.AreaRepository;
import com.uu.uunavi.biz.violation.Driver;
import com.uu.uunavi.biz.violation.ViolationArea;
import com.uu.uunavi.biz.violation.ViolationCallback;
import com.uu.uunavi.biz.violation.ViolationQuery;
import com.uu.uunavi.biz.violation.ViolationResponse;
import com.uu.uunavi.biz.violation.ViolationSearcher;
import com.uu.uunavi.model.AppGlobals;
import com.uu.uunavi.util.NetworkUtil;

public class ViolationLayout extends RelativeLayout {

	private Context context;

	private RelativeLayout cityInfoLayout;
	private ImageView detailIcon;
	private TextView cityNameText;
	private ViolationVerifycodeItemLayout verifycodeItem;
	private ViolationInfomationItemLayout infomationItem;
	private ViolationSingleTipItemLayout singleTipItem;

	/**
	 * violationCity, city and requested are read and written from worker threads as well as the UI
	 * thread.
	 */
	private ViolationArea violationCity;
	private String city;
	/**
	 * requested marks that a query has been claimed for the current city; verified marks that a
	 * verification code has been loaded.
	 */
	private boolean requested;
	private boolean verified;
	private ViolationActionListener listener;
	private ViolationQueryCallback queryCallback = new ViolationQueryCallback();

	/**
	 * Built from XML, the layout has no city until loadCity is called.
	 */
	public ViolationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public ViolationLayout(Context context, String cityName) {
		super(context);
		this.context = context;
		initViews(context);
		setViolationCity(cityName);
	}

	public void setActorListener(ViolationActionListener listener) {
		this.listener = listener;
	}

	public void loadCity(String cityName) {
		
		synchronized (this) {
			// Moving to a different city resets both flags and takes the area from secondaryMap,
			// which may be null until it is fetched.
			if (city == null || !city.equals(cityName)) {
				setViolationCity(cityName);
				requested = false;
				verified = false;
				violationCity = ResourceMaps.secondaryMap.get(city);
			}
		}
				
		// A cached response skips the network entirely.
		ViolationResponse vcr = ResourceMaps.primaryMap.get(city);
		
		if(vcr==null){
			detailIcon.setVisibility(View.GONE);
			verifycodeItem.setVisibility(View.GONE);
			infomationItem.setVisibility(View.GONE);
			singleTipItem.setVisibility(View.VISIBLE);

			if(NetworkUtil.isNetworkAvailable()){			
				// The loading tip shows only when no query is claimed, so reloading the same city
				// while a query is in flight keeps the current tip.
				if(!requested) {
					singleTipItem.showLoading();	
				}
				// The city is captured so the worker can tell whether loadCity has moved to
				// another city in the meantime; if it has, the worker neither caches the area nor
				// claims a query.
				final String cityKey = city;
				Thread t = new Thread(new Runnable() {			
					@Override
					public void run() {			
						ViolationArea vc = violationCity;
						if(vc == null) {	
							vc = fetchViolationCity();	
							if (vc != null) {
								if (TextUtils.equals(cityKey, city)) {
									ResourceMaps.secondaryMap.put(cityKey, vc);
								}
							}else if(claimRequest(cityKey)){
								requestViolations(vc);
							}				
						}
						
						// A found area, whether held already or just fetched, starts the query
						// only if this city is still shown and no query has been claimed yet.
						if (vc != null && claimRequest(cityKey)) {
							requestViolations(vc);
						}
					}
				});
				t.start();        
			}else{
				singleTipItem.setSingleTip(getResources().getString(R.string.net_not_connect));
			}
				
		}else{
			// If the area is not yet known, showResult gets null and leaves the view unchanged.
			showResult(violationCity, vcr);
		}

	}

	private void setViolationCity(String cityName) {
		city = cityName;
		cityNameText.setText(cityName);
	}

	/**
	 * Returns true at most once per city load. It returns false when the city has changed since
	 * the caller captured it, or when a query is already claimed.
	 */
	private synchronized boolean claimRequest(String cityName) {
		if (!TextUtils.equals(cityName, city) || requested) {
			return false;
		}
		requested = true;
		return true;
	}

	// verificationCodes: 验证码, cookie
	private void requestViolations(ViolationArea vc, String... verificationCodes) {
		// Storing the area lets refresh, confirm and the callback use it later.
		violationCity = vc;
		if (vc == null) {
			post(new Runnable() {
				@Override
				public void run() {
					singleTipItem.setSingleTip("城市已不存在！请更换查询城市");
				}
			});
		} else {

			String code = "";
			String driverId = "";

			// With fewer than two values, as on a first query, the code and the cookie are sent as
			// empty strings.
			if (verificationCodes != null && verificationCodes.length >= 2) {
				code = verificationCodes[0];
				driverId = verificationCodes[1];
			}
			ViolationQuery query = new ViolationQuery();
			query.setAdminCode(String.valueOf(vc.getPosition()));
			query.setName(vc.getTitle());
			query.setLsPrefix(AppGlobals.session.vehicle.province);
			query.setLsNum(AppGlobals.session.vehicle.licence);
			query.setLsType(AppGlobals.session.vehicle.typeCode);
			query.setEngineNo(AppGlobals.session.vehicle.engine);
			query.setFrameNo(AppGlobals.session.vehicle.vin);
			query.setCertificateNo(null); // the session vehicle holds no certificate number
			query.setCookie(driverId);
			query.setImgCode(code);

			// 开始查询
			new ViolationSearcher().search(query, queryCallback);
		}
	}

	private ViolationArea fetchViolationCity() {
		// The held area is reused only when its title matches the current city. Otherwise the area
		// table is loaded once and the area is looked up by title, which can give null. Loading
		// the table needs the context to be an Activity.
		ViolationArea vc = violationCity;
		if (vc == null || !vc.getTitle().equals(city)) {
			if (!AreaRepository.isLoaded()) {
				AreaRepository.initialize((Activity) context);
			}
			vc = AreaRepository.findAreaByTitle(city);
			violationCity = vc;
		}

		return vc;
	}

	private void showResult(ViolationArea result, ViolationResponse res) {
		// A null area makes this method do nothing, and the response is not cached.
		if (result != null) {
			// A response that carries a Driver means a verification code is pending, as stored by
			// onCodeLoaded.
			if (res.getDriver() != null) {
				// show verify code
				verifycodeItem.showVerifyCode(result, res.getDriver());
				verifycodeItem.setVisibility(View.VISIBLE);
				singleTipItem.setVisibility(View.GONE);
				detailIcon.setVisibility(View.GONE);
				infomationItem.setVisibility(View.GONE);
			} else {
				verifycodeItem.setVisibility(View.GONE);
				if (res.getErrorCode() == 0) {
					if (res.getRecords().size() > 0) {
						// has result
						cityInfoLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (listener != null) {
									listener.onCityClick(city);
								}
							}
						});

						// Sums points and fines over all records, e.g. two records of 3 and 6
						// points give 9; a record whose score is -1 (unknown) is left out.
						int totalPrice = 0;
						int totalScore = 0;
						int totalRecords = 0;
						for (int i = 0; i < res.getRecords().size(); i++) {
							if (res.getRecords().get(i).getScore() == -1) {
								continue;
							}
							totalScore += res.getRecords().get(i).getScore();
							totalPrice += res.getRecords().get(i).getPrice();
						}
						// The record count includes records left out of the sums, so records with
						// scores 3, -1 and 6 show 3 records and 9 points.
						totalRecords = res.getRecords().size();
						singleTipItem.setVisibility(View.GONE);
						detailIcon.setVisibility(View.VISIBLE);
						infomationItem.setVisibility(View.VISIBLE);
						infomationItem.setSummary(totalRecords, totalScore, totalPrice);
					} else {
						// no record
						detailIcon.setVisibility(View.GONE);
						infomationItem.setVisibility(View.GONE);
						singleTipItem.setVisibility(View.VISIBLE);
						singleTipItem.setSingleTip("恭喜你,没有违章记录！");
					}
				} else {
					detailIcon.setVisibility(View.GONE);
					infomationItem.setVisibility(View.GONE);
					singleTipItem.setVisibility(VISIBLE);

					// An empty message shows the bad-network text as a refreshable tip. Error
					// codes -1 and 2 show the message with refresh, and any other code shows it as
					// a plain tip.
					if (TextUtils.isEmpty(res.getMessage())) {
						singleTipItem.setRefreshTip(getResources().getString(R.string.net_status_bad));
					} else {

						if (res.getErrorCode() == -1 || res.getErrorCode() == 2) {

							singleTipItem.setRefreshTip(res.getMessage());
						} else {

							singleTipItem.setSingleTip(res.getMessage());
						}
						
						ResourceMaps.primaryMap.put(result.getTitle(), res);
					}

				}

				// Every response without a Driver is cached under the area title, so the next
				// loadCity of this city shows it without querying.
				ResourceMaps.primaryMap.put(result.getTitle(), res);
			}
		}
	}

	private void initViews(Context context) {

		LayoutInflater.from(context).inflate(R.layout.violation_actor_layout, this, true);
		cityInfoLayout = (RelativeLayout) findViewById(R.id.city_info);
		detailIcon = (ImageView) findViewById(R.id.violation_infomation_detail);
		cityNameText = (TextView) findViewById(R.id.violation_city_name);
        singleTipItem = (ViolationSingleTipItemLayout) findViewById(R.id.violation_single_tip_item);
        // Long presses on the tip, the summary and the verification item all report the city.
        // Returning false leaves the event unconsumed.
        singleTipItem.setOnLongClickListener(new OnLongClickListener() {          
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCityLongClick(city);
                }
                return false;
            }
        });
        singleTipItem.setItemListener(new ViolationSingleTipItemLayout.RefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh runs off the UI thread and does not go through claimRequest. An area
                // flagged hasViolation goes through the verification code step first, other areas
                // are queried directly, and nothing happens until an area is known.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ViolationArea vc = violationCity;
                        if (vc != null) {
                            if (vc.hasViolation) {
                                verifycodeItem.requestVerifyCode(vc);
                            } else {
                                requestViolations(vc);
                            }
                        }
                    }
                }).start();

            }
        });
		infomationItem = (ViolationInfomationItemLayout) findViewById(R.id.violation_infomation_item);
		infomationItem.setItemListener(new ViolationInfomationItemLayout.ItemClickListener() {

			@Override
			public void onItemClick() {

				if (listener != null) {
					listener.onCityClick(city);
				}
			}
		});
		infomationItem.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onCityLongClick(city);
				}
				return false;
			}
		});

		verifycodeItem = (ViolationVerifycodeItemLayout) findViewById(R.id.violation_verifycode_item);
		verifycodeItem.setItemListener(new ViolationVerifycodeItemLayout.VerifycodeListener() {

			@Override
			public void onLoadFailed() {

				post(new Runnable() {
					@Override
					public void run() {
						singleTipItem.setVisibility(View.VISIBLE);
						singleTipItem.setRefreshTip(getResources().getString(R.string.net_status_bad));
						verifycodeItem.setVisibility(View.GONE);
						// The empty response is cached so the next loadCity finds an entry and
						// calls showResult instead of querying again.
						ViolationResponse vrr = new ViolationResponse();
						ResourceMaps.primaryMap.put(city, vrr);
					}
				});
			}

			@Override
			public void onCodeLoaded(Driver driver) {
				// Caching a response that holds the driver lets a later loadCity return to the
				// verification step through showResult.
				ViolationResponse vr = new ViolationResponse();
				vr.setDriver(driver);
				ResourceMaps.primaryMap.put(city, vr);

				post(new Runnable() {
					@Override
					public void run() {
						singleTipItem.setVisibility(View.GONE);
						verifycodeItem.setVisibility(View.VISIBLE);
						// verified is set on the UI thread. The callback reads it to decide
						// whether error code 2 needs a new code or just shows the verification
						// item again.
						verified = true;
					}
				});

			}

			@Override
			public void onConfirm(final Driver driver, final String verifyCode) {
				verifycodeItem.setVisibility(View.GONE);
				singleTipItem.setVisibility(View.VISIBLE);
				// The query with the typed code and the driver id runs on a worker thread, without
				// claimRequest.
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						ViolationArea vc = violationCity;
						if (vc != null) {
							requestViolations(vc, verifyCode, driver.getDriverId());
						}
					}
				});
				t.start();
			}
		});
        verifycodeItem.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCityLongClick(city);
                }
                return false;
            }
        });
	}

	class ViolationQueryCallback extends ViolationCallback {
		@Override
		public void onSearchResult(final ViolationResponse result, int statusCode) {
			super.onSearchResult(result, statusCode);
			// Non-200 statuses show a refreshable tip and allow the next load to query again.
			if (statusCode == 200) {
				if (result.getErrorCode() == 2) {
					// 需要验证码
					if (!verified) {
						// 获取验证码
						verifycodeItem.requestVerifyCode(violationCity);
					} else {
						post(new Runnable() {
							@Override
							public void run() {
								singleTipItem.setVisibility(View.GONE);
								verifycodeItem.setVisibility(View.VISIBLE);
							}
						});
					}

				} else {
					((Activity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showResult(violationCity, result);
						}
					});
				}
			} else {
				post(new Runnable() {
					@Override
					public void run() {
						requested = false;
						singleTipItem.setRefreshTip(getResources().getString(R.string.net_status_bad));
					}
				});
			}
		}
	}

	/**
	 * Receives the shown city name when the header or the summary is clicked and when an item is
	 * long-pressed.
	 */
	public interface ViolationActionListener {
		void onCityClick(String cityName);

		void onCityLongClick(String cityName);
	}

}
