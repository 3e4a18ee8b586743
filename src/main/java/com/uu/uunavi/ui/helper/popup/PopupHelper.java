/*
 * Base for map popup helpers: subclasses build MapPopup views in createPopup and
 * createPopupWithIndex from a content adapter and a data object, and this class puts them on the
 * hosting MapActivity as a single popup, a paged popup list or a dismissal. Every call into the
 * activity's popup methods goes through runOnMainThread, which runs inline on the main thread and
 * otherwise posts to the UI thread. The last single popup shown is held in a static field shared
 * by all helper instances, which refreshRotation reads and dismissPopup clears. For lists,
 * showAdapterPopup gets a PopupAdapter from createAdapter, and that adapter's item views,
 * selection and loading state call back into this class.
 */
package com.uu.uunavi.ui.helper.popup;

import android.os.Looper;
import android.view.View;

import com.uu.search.poi.bean.PoiInfo;
import com.uu.uunavi.ui.adapter.popup.BaseContentAdapter;
import com.uu.uunavi.ui.base.ILoadingPopupActivity;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.BaseHelper;
import com.uu.uunavi.ui.widget.popup.LoadingPopupAdapter;
import com.uu.uunavi.ui.widget.popup.PopupAdapter;
import com.uu.uunavi.ui.widget.popup.PopupContent;
import com.uu.uunavi.ui.widget.popup.view.IRotatablePopup;
import com.uu.uunavi.ui.widget.popup.view.MapPopup;

/**
 * 气泡辅助类基类。
 * <p>
 * 泛型参数包含两个部分，分别为所在页面的类型、气泡内容控制器的类型
 */
public abstract class PopupHelper<ActivityType extends MapActivity, ContentAdapterType extends BaseContentAdapter>
        extends BaseHelper<ActivityType> {
    /**
     * Static, so one value is shared by every instance of every subclass: set by showPopup and
     * showAlternatePopup, cleared by dismissPopup, and not touched by showAdapterPopup.
     */
    static MapPopup popup;

    /**
     * @param activity 预处理页面
     */
    public PopupHelper(ActivityType activity) {
        super(activity);
    }

    /**
     * 重新绘制气泡的菜单，并维持旋转角度
     */
    public final void refreshRotation() {
        // Only a rotatable popup is re-shown, and it is the object returned by copy() that goes to
        // the activity; with no popup, or a non-rotatable one, nothing happens.
        if (popup != null && popup instanceof IRotatablePopup) {
            ((MapActivity) getActivity()).showMapPopup(((IRotatablePopup) popup).copy());
        }
    }
    /**
     * 显示气泡
     */
    public final void showPopup(final ContentAdapterType adapter, final Object data){
        // An empty array, not null, is passed on as the extra arguments; in PositionPopupHelper
        // its length of 0 means no "n." number is put before the title.
        final Object[] os = {};//保证不为空
        // On the main thread this runs before showPopup returns, so the popup field is already
        // set; from another thread it is set later, on the UI thread.
        runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    popup = createPopupWithIndex(adapter, data,os);
                    ((MapActivity) getActivity()).showMapPopup(popup);
                }
            }
        );
    }

    /**
     *  显示不带序号的气泡
     */
    public final void showAlternatePopup(final ContentAdapterType adapter, final Object data){
        // Goes through createPopup instead of createPopupWithIndex; PositionPopupHelper's
        // createPopup gives a loading-style popup and never reads these extra arguments.
        final Object[] os = {};//保证不为空
        runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    popup = createPopup(adapter, data, os);
                    ((MapActivity) getActivity()).showMapPopup(popup);
                }
            }
        );
    }

    /**
     * 隐藏气泡
     */
    public final void dismissPopup(){
        runOnMainThread(new Runnable(){
            @Override
            public void run(){
                // Cleared before dismissing, so a later refreshRotation does nothing until another
                // popup is shown.
                popup = null;
                ((MapActivity) getActivity()).dismissMapPopup();
            }
        });

    }

    /**
     * 隐藏加载状态气泡
     */
    public final void hideLoading() {
        // Called from inside showAdapterPopup's runnable, where it already runs on the main thread
        // and so runs inline.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ((MapActivity) getActivity()).showPopupContainer();
            }
        });
    }

    /**
     * 气泡的4种样式，两个参数分别表示两个方向上是否带加载
     */
    public enum PopupAdapterStyle {
        /**
         * The first flag is loadBackward and the second loadForward, so BACKWARD_LOADING (true,
         * false) loads only backward; NO_LOADING picks a plain PopupAdapter in createPopupAdapter.
         */
        NO_LOADING(false, false), BOTH_LOADING(true, true), BACKWARD_LOADING(true, false), FORWARD_LOADING(false, true);

        /**
         * Both flags are read only by createPopupAdapter when it builds a LoadingPopupAdapter.
         */
        private boolean loadBackward;
        private boolean loadForward;

        PopupAdapterStyle(boolean loadBackward, boolean loadForward) {
            this.loadBackward = loadBackward;
            this.loadForward = loadForward;
        }
    }

    /**
     * 显示气泡列表
     *
     * @param adapter 气泡内容控制器
     * @param content 气泡内容数据
     * @param position 气泡位置（-1时以第0项回调位置改变）
     * @param style 气泡显示风格
     * @param os 气泡的额外参数
     */
    public final void showAdapterPopup(
            final ContentAdapterType adapter,
            final PopupContent content,
            final int position,
            final PopupAdapterStyle style,
            final Object... os) {
        // If an override returns null, nothing is shown, onPositionChanged is not called and the
        // loading state is not ended here.
        final PopupAdapter popupAdapter = createAdapter(adapter, content, style, os);
        if(popupAdapter!=null){
            // With -1, onPositionChanged(0) runs at once on the calling thread, before the list is
            // shown, and showPopupItem still gets -1.
            if (position == -1) {
                onPositionChanged(0);
            }
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((MapActivity) getActivity()).showPopupItem(popupAdapter, position);
                    hideLoading();
                }
            });
        }
    }

    /**
     * 构造气泡适配器
     * <p>
     * 可以重写此方法，实现气泡的分页逻辑
     *
     * @param adapter 气泡内容控制器
     * @param content 气泡内容数据
     * @param style 气泡显示风格
     * @param os 气泡额外参数
     *
     * @return 气泡适配器
     */
    protected PopupAdapter createAdapter(
            final ContentAdapterType adapter,
            final PopupContent content,
            final PopupAdapterStyle style,
            final Object... os
    ) {
        // Only delegates; SearchBusLinePopupHelper overrides this method to draw its station
        // overlay before delegating.
        return createPopupAdapter(adapter, content, style, os);
    }

    /**
     * 构造气泡适配器（子类以此名重写，例如在构造前先把结果画到地图上）
     */
    protected PopupAdapter createPopupAdapter(
            final ContentAdapterType adapter,
            final PopupContent content,
            final PopupAdapterStyle style,
            final Object... os
    ) {
        // NO_LOADING builds a plain adapter; the other three styles build a LoadingPopupAdapter
        // with the style's backward and forward flags.
        return style == PopupAdapterStyle.NO_LOADING ? new PopupAdapter<PoiInfo>(content) {
            @Override
            public final View getView(int i) {
                // When os is not null the call packs {os, i} as the extra arguments, so the item
                // index is always the last element; PositionPopupHelper turns i = 2 into a "3."
                // title prefix.
                return os != null ? createPopupWithIndex(adapter, content.getItem(i),os , i)
                        : createPopupWithIndex(adapter, content.getItem(i) , i);
            }

            @Override
            public final void onItemSelected(int i) {
                // The base handling runs first, then the helper's callback, then the map is
                // centered on the selected item's geo point.
                super.onItemSelected(i);
                onPositionChanged(i);
                ((MapActivity) getActivity()).getMapView().getController().centerOn(adapter.getGeoPoint(content.getItem(i)), true);
            }
        } : new LoadingPopupAdapter<PoiInfo>(content, style.loadBackward, style.loadForward) {
            @Override
            public final View createLoadingView() {
                // Null data makes PositionPopupHelper build its bare loading popup for the loading
                // view.
                return createPopup(adapter, null);
            }

            @Override
            public final View getView(int i) {
                // Same index packing as the non-loading adapter: the last extra argument is the
                // index i.
                return os != null ?createPopupWithIndex(adapter, content.getItem(i),os ,i)
                        : createPopupWithIndex(adapter, content.getItem(i), i);
            }

            @Override
            public final void onItemSelected(int i) {
                super.onItemSelected(i);
                onPositionChanged(i);
                ((MapActivity) getActivity()).getMapView().getController().centerOn(adapter.getGeoPoint(content.getItem(i)), true);
            }

            @Override
            public final void setLoading(boolean loading) {
                // The adapter's own loading state is always updated; the activity's loading popup
                // is shown or hidden only when the activity implements ILoadingPopupActivity.
                super.setLoading(loading);
                MapActivity activity = ((MapActivity) getActivity());
                if (activity instanceof ILoadingPopupActivity) {
                    if (loading) {
                        ((ILoadingPopupActivity) activity).showLoadingPopup();
                    } else {
                        ((ILoadingPopupActivity) activity).hideLoadingPopup();
                    }
                }
            }
        };
    }

    /**
     * 气泡位置改变事件回调
     *
     * @param position 气泡位置
     */
    protected void onPositionChanged(int position) {
    }


    /**
     * 创建气泡
     *
     * @param adapter 气泡内容控制器
     * @param data 气泡显示数据
     * @param os 气泡参数
     *
     * @return 气泡
     */
    protected abstract MapPopup createPopup(ContentAdapterType adapter, Object data, Object... os);

    /**
     * 创建列表样式的气泡
     *
     * @param adapter 气泡内容控制器
     * @param data 气泡显示数据
     * @param os 气泡参数
     *
     * @return 列表样式的气泡
     */
    protected abstract MapPopup createPopupWithIndex(ContentAdapterType adapter, Object data, Object... os);

    /**
     * 在主线程中执行
     */
    private void runOnMainThread(Runnable runnable) {
        // myLooper() is null on a thread with no looper, so such threads take the runOnUiThread
        // branch.
        if(Looper.getMainLooper().equals(Looper.myLooper())){
            runnable.run();
        }else{
            ((MapActivity) getActivity()).runOnUiThread(runnable);
        }
    }
}
