/*
 * Lazily loads the app's contact details from the apps server and caches them in a process-wide
 * singleton. getContact returns the cached value and starts at most one request at a time when it
 * is absent. The first callers therefore get null and must register a ContactListener through
 * ContactListenerRegistry to learn when the data arrives.
 */
package com.uu.uunavi.biz.appupdate;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;

public class ContactManager {

    public ContactInfo contact;
    public static ContactManager instance;
    /**
     * True while a contact request is in flight. compareAndSet in getContact keeps concurrent
     * callers from queuing duplicate requests.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    private ContactManager() {
    }

    public static ContactManager getInstance() {
        if (instance == null) {
            synchronized (ContactManager.class) {
                if (instance == null) {
                    instance = new ContactManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until a response arrives. After an error the flag is cleared, so the next call
     * retries.
     */
    public ContactInfo getContact() {
        if (contact == null) {
            if (loading.compareAndSet(false, true)) {
                requestContact(BaseApplication.appKey);
            }
        }
        return contact;
    }

    private void requestContact(String appKey) {
        RequestConfig config = new RequestConfig();
        try {
            // The app key is URL-encoded. Java always supports UTF-8, so the catch below is not
            // expected to run.
            config.setUrl(ServiceUrlConfig.getInstance().getAppsServerUrl() + "/apps/contact/key=" + URLEncoder.encode(appKey, "UTF-8"));
            config.setMethod(0);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        JsonRequest<ContactInfo> request = new JsonRequest<ContactInfo>(config, ContactInfo.class, new ResponseWrapper.ResponseCallback<ContactInfo>() {
            @Override
            public void onResponse(ResponseWrapper<ContactInfo> response) {
                ContactInfo ci = response.getData();
                // A response with no data stores null, so the next getContact starts a new
                // request. Listeners are still notified.
                contact = ci;
                loading.set(false);
                if (ContactListenerRegistry.getInstance().getListeners() != null) {
                    for (ContactListener contactListener : ContactListenerRegistry.getInstance().getListeners()) {
                        contactListener.onReady();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.set(false);
            }
        });

        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

}
