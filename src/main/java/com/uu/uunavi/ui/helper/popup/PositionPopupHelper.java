/*
 * Builds SelectPositionPopup views for search points from a NormalContentAdapter and listens for
 * their action, passing the chosen point on to the activity. createPopup gives a loading popup,
 * titled and bound to the data when the data has a non-empty title and bare otherwise;
 * createPopupWithIndex adds description, flags and a 1-based number taken from the last extra
 * argument.
 */
package com.uu.uunavi.ui.helper.popup;

import android.text.TextUtils;

import com.uu.uunavi.ui.adapter.popup.BaseContentAdapter;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.ISelectPositionPopupActivity;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.widget.popup.view.MapPopup;
import com.uu.uunavi.ui.widget.popup.view.SelectPositionPopup;

/**
 * 搜索点气泡通用辅助类
 * <p>
 * 本类用于简化搜索点相关气泡的使用过程
 */
public class PositionPopupHelper extends PopupHelper
implements SelectPositionPopup.PopupListener{

    /**
     * @param activity      预处理页面
     */
    public PositionPopupHelper(MapActivity activity) {
        super(activity);
    }

    @Override
    protected final MapPopup createPopup(BaseContentAdapter adapter, Object data, Object[] os) {
        // Any adapter that is not a NormalContentAdapter throws ClassCastException here.
        NormalContentAdapter pAdapter = (NormalContentAdapter) adapter;
        // TextUtils.isEmpty treats a null title as empty, so null data or a blank title both give
        // the bare loading popup that PopupHelper uses as its loading view.
        if(data != null && !TextUtils.isEmpty((pAdapter.getTitle(data)))){
            return new SelectPositionPopup.SelectPositionPopupBuilder(getActivity())
            .setTitle(pAdapter.getTitle(data))
            .setPoint(pAdapter.getPoint(data))
            .setLoading()
            .setArgs(pAdapter, data)
            .setListener(this)
            .build();
        } else{
            return new SelectPositionPopup.SelectPositionPopupBuilder(getActivity()).setLoading().build();
        }
    }

    @Override
    protected final MapPopup createPopupWithIndex(BaseContentAdapter adapter, Object data,Object[] os){
        NormalContentAdapter pAdapter = (NormalContentAdapter) adapter;
        String title = pAdapter.getTitle(data);
        // The last extra argument must be an Integer index: with os = {extras, 4} the title "Park"
        // becomes "5.Park"; the empty array from showPopup leaves the title unchanged.
        if(os!=null && os.length>0){
            title =  (Integer)os[os.length-1] +1 +"."+ title;
        }
        return new SelectPositionPopup.SelectPositionPopupBuilder(getActivity())
        .setTitle(title)
        .setDescription(pAdapter.getDescription(data))
        .setPoint(pAdapter.getPoint(data))
        .setArgs(pAdapter, data)
        .setListener(this)
        .setFlags(pAdapter.getFlags(data))
        .build();
    }

    @Override
    public void onAction(Object... os) {
        // onAction reads os[0] as the adapter and os[1] as the data, the order setArgs receives
        // them in; activities without ISelectPositionPopupActivity ignore the action.
        if (getActivity() instanceof ISelectPositionPopupActivity) {
             ((ISelectPositionPopupActivity) getActivity()).onPositionSelected((NormalContentAdapter) os[0], os[1]);
        }
    }

}
