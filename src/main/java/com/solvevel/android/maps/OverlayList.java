/*
 * Overlay list that wires each added or set overlay to the first registered map view and passes
 * each removed overlay to DataManager.OverlayRecycler. The add, insert and set paths copy that map
 * view and its glView.drawParams onto the overlay when DataManager.MapViewList is not empty.
 * Otherwise they leave both fields as they were. add, insert and set cast their argument to
 * Overlay.
 */
package com.solvevel.android.maps;

import com.solvevel.android.maps.datamanage.DataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class OverlayList extends ArrayList {

    private List pendingOverlays = new ArrayList();

    @Override
    public void add(int i, Object obj) {
        insertOverlay(i, (Overlay) obj);
    }

    @Override
    public boolean add(Object obj) {
        return addOverlay((Overlay) obj);
    }

    @Override
    public boolean addAll(int i, Collection collection) {
        Iterator iterator;
        // Each overlay in the collection is wired to the first map view before the bulk insert;
        // with no registered map view the elements are added as they are.
        List mapviews = DataManager.MapViewList;
        if (mapviews.size() > 0) {
            iterator = collection.iterator();
            Overlay overlay;
            while (iterator.hasNext()) {
                overlay = (Overlay) iterator.next();
                overlay.mapView = ((MapLayer) mapviews.get(0)).mapView;
                overlay.drawParams = overlay.mapView.glView.drawParams;
            }

        }
        return super.addAll(i, collection);
    }

    @Override
    public boolean addAll(Collection collection) {
        // Same wiring as the indexed version, with the collection appended at the end.
        Iterator iterator;
        List mapviews = DataManager.MapViewList;
        if (mapviews.size() > 0) {
            iterator = collection.iterator();
            Overlay overlay;
            while (iterator.hasNext()) {
                overlay = (Overlay) iterator.next();
                overlay.mapView = ((MapLayer) mapviews.get(0)).mapView;
                overlay.drawParams = overlay.mapView.glView.drawParams;
            }

        }
        return super.addAll(collection);
    }

    public boolean addOverlay(Overlay overlay) {
        Overlay ol = overlay;
        List mapviews = DataManager.MapViewList;
        if (mapviews.size() > 0) {
            MapView mapview = ((MapLayer) mapviews.get(0)).mapView;
            ol.mapView = mapview;
            ol.drawParams = mapview.glView.drawParams;
        }
        return super.add(overlay);
    }

    @Override
    public void clear() {
        // Each element is recycled before the list is emptied.
        int i = 0;
        while (i < size()) {
            DataManager.OverlayRecycler.recycle((Overlay) get(i));
            i++;
        }

        super.clear();
    }

    public void insertOverlay(int i, Overlay overlay) {
        List mapviews = DataManager.MapViewList;
        if (mapviews.size() > 0) {
            MapView mapview = ((MapLayer) mapviews.get(0)).mapView;
            overlay.mapView = mapview;
            overlay.drawParams = mapview.glView.drawParams;
        }
        super.add(i, overlay);
    }

    @Override
    public Object remove(int i) {
        return removeAt(i);
    }

    @Override
    public boolean remove(Object obj) {
        // The object is recycled before removal, even when this list does not hold it.
        DataManager.OverlayRecycler.recycle((Overlay) obj);
        return super.remove(obj);
    }

    @Override
    public boolean removeAll(Collection collection) {
        // Every element of the argument is recycled, including ones this list does not hold.
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            DataManager.OverlayRecycler.recycle((Overlay) iterator.next());
        }

        return super.removeAll(collection);
    }

    public Overlay removeAt(int i) {
        // get throws for a bad index before anything is recycled.
        Overlay overlay = (Overlay) get(i);
        DataManager.OverlayRecycler.recycle(overlay);
        Overlay overlay2 = (Overlay) super.remove(i);
        return overlay2;
    }

    @Override
    public Object set(int i, Object obj) {
        return setOverlay(i, (Overlay) obj);
    }

    /**
     * Unlike the add paths, drawParams is read from overlay.mapView even with no registered map
     * view, when the overlay already has a mapView.
     */
    public Overlay setOverlay(int i, Overlay overlay) {
        Overlay overlay2 = (Overlay) get(i);
        List mapviews = DataManager.MapViewList;
        if (mapviews.size() > 0) {
            MapView mapview = ((MapLayer) mapviews.get(0)).mapView;
            overlay.mapView = mapview;
        }
        if (overlay.mapView != null) {
            overlay.drawParams = overlay.mapView.glView.drawParams;
        }
        // The replaced overlay is recycled after the new one is wired up.
        DataManager.OverlayRecycler.recycle(overlay2);
        return (Overlay) super.set(i, overlay);
    }

}
