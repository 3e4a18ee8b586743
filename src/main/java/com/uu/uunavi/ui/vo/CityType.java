/*
 * Keeps per-type city selections in static arrays of eight slots, indexed by the caller's type.
 * Area components and violation queries are stored as copies, and a store sets the slot's change
 * flag only when the new value differs from the old one. Slot 3 has a fallback cache that
 * getComponent fills and reads back after clearComponent empties the slot. Weather picks are
 * stored as given, without a copy.
 */
package com.uu.uunavi.ui.vo;

import android.text.TextUtils;

import com.uu.uunavi.biz.bo.SearchViolationBO;
import com.uu.uunavi.biz.bo.SearchWeatherBO;

import uu.com.area.AreaComponent;

public class CityType {
    /**
     * One change flag per slot, shared by setComponent and setViolationBo, so for the same type
     * whichever call ran last decides what isChanged reports.
     */
    private static boolean[] componentChanged = new boolean[8];
    private static AreaComponent[] areaComponents = new AreaComponent[8];
    /**
     * Cache filled by getComponent(3), which falls back to it once clearComponent has emptied slot
     * 3.
     */
    private static AreaComponent[] cachedComponents = new AreaComponent[8];
    private static SearchWeatherBO[] weatherBos = new SearchWeatherBO[8];
    private static SearchViolationBO[] violationBos = new SearchViolationBO[8];

    /**
     * A null value is ignored and leaves the flag unchanged, and a type outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void setComponent(int type, AreaComponent value) {
        if (null != value) {
            // An empty slot gets a fresh AreaComponent so the equality check below has something
            // to compare against.
            if (null == areaComponents[type]) {
                areaComponents[type] = new AreaComponent();
            }

            if (!areaComponents[type].equals(value)) {
                // For slot 5 the old component is copied into the cache, but only when a cache
                // entry already exists and its type is not 96489486.
                if ((type == 5) && (cachedComponents[type] != null)) {
                    if (cachedComponents[type].getType() != 96489486) {
                        cachedComponents[type] = areaComponents[type].copy();
                    }
                }

                // The slot keeps what copy() returns rather than the caller's object, and the flag
                // records that a change happened.
                areaComponents[type] = value.copy();
                componentChanged[type] = true;
            } else {
                componentChanged[type] = false;
            }
        }
    }
    
    /**
     * Keeps the weather city picked for the given type (1: the weather screen).
     */
    public static void setCity(int type, SearchWeatherBO value) {
        weatherBos[type] = value;
    }

    /**
     * The weather city kept for the weather screen (slot 1), or null.
     */
    public static SearchWeatherBO getCity() {
        return weatherBos[1];
    }

    public static void setViolationBo(int type, SearchViolationBO value) {
        if (null != value) {
            // As in setComponent, an empty slot gets a fresh object so the four-field comparison
            // below can run.
            if (null == violationBos[type]) {
                violationBos[type] = new SearchViolationBO();
            }

            // Strings are compared by their text, so equal text held in different String objects
            // does not count as a change.
            if (!((value != null) && TextUtils.equals(value.getCityCode(), violationBos[type].getCityCode())
                && TextUtils.equals(value.getPlateNumber(), violationBos[type].getPlateNumber())
                && TextUtils.equals(value.getEngineNumber(), violationBos[type].getEngineNumber()) && TextUtils.equals(value
                .getFrameNumber(), violationBos[type].getFrameNumber()))) {

                violationBos[type] = value.copyViolation();
                componentChanged[type] = true;

            } else {
                componentChanged[type] = false;
            }
        }
    }

    public static AreaComponent getComponent(int type) {
        AreaComponent areaComponent = null;

        // Example for slot 3: after setComponent(3, a), this call caches a copy of a and returns a
        // copy of that cache; after clearComponent(), the next call returns a copy of the cached
        // a.
        if (type != 3) {
            if (null != areaComponents[type]) {
                areaComponent = areaComponents[type].copy();
            }
        } else {
            if (areaComponents[type] != null) {
                // A component whose type is 96489486 is returned without replacing the cache.
                if (areaComponents[type].getType() != 96489486) {
                    cachedComponents[type] = areaComponents[type].copy();
                    areaComponent = cachedComponents[type].copy();
                } else {
                    areaComponent = areaComponents[type].copy();
                }
            } else if (cachedComponents[type] != null) {
                areaComponent = cachedComponents[type].copy();
            }
        }

        return areaComponent;
    }

    public static void clearComponent() {
        // Only slot 3 is emptied and its cache stays, so getComponent(3) keeps returning the last
        // cached component.
        if (areaComponents[3] != null) {
            areaComponents[3] = null;
        }
    }

    public static SearchViolationBO getViolationBo() {
        // Reads slot 2 only and returns a copyViolation() result, or null when nothing has been
        // stored there.
        return (violationBos[2] == null) ? null : violationBos[2].copyViolation();
    }

    public static void setChanged(int type, boolean changed) {
        componentChanged[type] = changed;
    }

    public static boolean isChanged(int type) {
        return componentChanged[type];
    }
}
