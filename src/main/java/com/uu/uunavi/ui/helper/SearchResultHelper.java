/*
 * Holds search results in static fields so that separate screens share them without passing them
 * along. Most holders keep a SparseArray of results by page, tied to one cache key at a time.
 * Storing under a new key clears every cached page first, and a read returns null unless the key
 * matches the current one and that page was stored. Each paged cache has its own String monitor
 * and a clear method that empties the pages and resets the key to an empty string; some clear
 * methods also reset public page and total counters. Single-result slots, such as the detail and
 * park results, are plain static fields read and written without a lock.
 */
package com.uu.uunavi.ui.helper;

import android.util.SparseArray;

import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSuggestResult;
import com.uu.uunavi.biz.search.bo.AreaRoadInfo;
import com.uu.uunavi.biz.search.bo.BusDetailResult;
import com.uu.uunavi.biz.search.bo.BusLineBaseInfo;
import com.uu.uunavi.biz.search.bo.CrossRoadInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadDetailResult;
import com.uu.uunavi.biz.search.bo.NationwideRoadResult;

import java.util.List;

/**
 * Acts only as a container: each nested class is independent, with its own locks and state.
 */
public class SearchResultHelper {

    /**
     * Caches suggestion results for a plain search and a category search, each with its own lock
     * and key.
     */
    public static class SaveSuggestSearchResult {

        /**
         * String literals are interned by the JVM, so each lock literal must stay distinct from
         * every other lock literal, or two caches would share one monitor.
         */
        private static String lock = "suggestLock";
        private static String cacheKey = "";
        private static SparseArray<PoiSuggestResult> resultsByPage = new SparseArray<PoiSuggestResult>();

        private static String categoryLock = "categorySuggestLock";
        private static String categoryCacheKey = "";
        private static SparseArray<PoiSuggestResult> categoryResultsByPage = new SparseArray<PoiSuggestResult>();

        /**
         * Always stores at page 1, whatever page the caller is on, and a null or empty key stores
         * nothing. A new key empties the cache first: putResult("a", r1) then putResult("b", r2)
         * leaves only r2, under "b".
         */
        public static void putResult(String key, PoiSuggestResult result) {

            synchronized (lock) {

                if (key != null && !"".equals(key)) {

                    if (!cacheKey.equals(key)) {
                        resultsByPage.clear();
                    }
                    resultsByPage.put(1, result);
                    cacheKey = key;
                }
            }

        }

        /**
         * Returns null for a key other than the cached one, including null, and for any page never
         * stored; since putResult writes only page 1, other pages come back null.
         */
        public static PoiSuggestResult getResult(int page, String key) {

            synchronized (lock) {
                if (cacheKey.equals(key)) {

                    return resultsByPage.get(page);
                }
                return null;
            }
        }

        /**
         * With cacheKey reset to an empty string, no non-empty key matches until the next put.
         */
        public static void clearResults() {

            synchronized (lock) {
                resultsByPage.clear();
                cacheKey = "";
            }
        }

        /**
         * Follows the same rules as putResult but under categoryLock, so clearing one suggestion
         * cache leaves the other alone.
         */
        public static void putCategoryResult(String key, PoiSuggestResult result) {

            synchronized (categoryLock) {

                if (key != null && !"".equals(key)) {

                    if (!categoryCacheKey.equals(key)) {
                        categoryResultsByPage.clear();
                    }
                    categoryResultsByPage.put(1, result);
                    categoryCacheKey = key;
                }
            }
        }

        public static PoiSuggestResult getCategoryResult(int page, String key) {

            synchronized (categoryLock) {
                if (categoryCacheKey.equals(key)) {

                    return categoryResultsByPage.get(page);
                }
                return null;
            }
        }

        public static void clearCategoryResults() {

            synchronized (categoryLock) {
                categoryResultsByPage.clear();
                categoryCacheKey = "";
            }
        }
    }

    /**
     * Caches bus lines by page for one key, plus one bus detail result held outside the lock.
     */
    public static class SaveBusSearchResult {

        private static BusDetailResult detailResult;

        private static String lock = "busLineLock";
        private static String cacheKey = "";
        private static SparseArray<List<BusLineBaseInfo>> linesByPage = new SparseArray<List<BusLineBaseInfo>>();

        /**
         * Returns a page only if it was stored under the current key; otherwise null.
         */
        public static List<BusLineBaseInfo> getLines(int page, String key) {

            synchronized (lock) {

                if (cacheKey.equals(key)) {
                    return linesByPage.get(page);
                }

                return null;
            }
        }

        /**
         * Like getLines and clearLines, this method runs under the lock.
         */
        public static void putLines(int page, String key, List<BusLineBaseInfo> lines) {

            synchronized (lock) {
                if (key != null || !"".equals(key)) {

                    // A change of key drops every page of the old key before this page is stored.
                    if (!cacheKey.equals(key)) {
                        linesByPage.clear();
                    }

                    // The caller's page number is used here, unlike in the suggestion cache, so
                    // several pages of one key can be held at once, such as pages 1 and 2 of the
                    // same line search.
                    linesByPage.put(page, lines);
                    cacheKey = key;
                }
            }
        }

        public static void clearLines() {

            synchronized (lock) {
                linesByPage.clear();
                cacheKey = "";
            }
        }

        /**
         * Read and written without the lock, and left untouched by clearLines.
         */
        public static BusDetailResult getDetailResult() {
            return detailResult;
        }

        public static void setDetailResult(BusDetailResult detailResult) {
            SaveBusSearchResult.detailResult = detailResult;
        }

    }

    /**
     * Holds three independent paged caches, for area roads, cross roads and cross road results,
     * each with its own lock, key, and public page and total counters.
     */
    public static class SaveIntersectionInfo {

        /**
         * These counters are public and written directly by callers; only the matching clear
         * method resets them, and it does so under its lock.
         */
        public static int areaPageIndex = 1;
        public static int crossPageIndex = 1;
        public static int crossResultPageIndex = 1;
        public static int areaTotal = 0;
        public static int crossTotal = 0;
        public static int crossResultTotal = 0;

        private static String areaLock = "areaRoadLock";
        private static String areaCacheKey = "";
        private static SparseArray<List<AreaRoadInfo>>
                areaRoadsByPage = new SparseArray<List<AreaRoadInfo>>();

        private static String crossLock = "crossRoadLock";
        private static String crossCacheKey = "";
        private static SparseArray<List<CrossRoadInfo>>
                crossRoadsByPage = new SparseArray<List<CrossRoadInfo>>();

        private static String crossResultLock = "crossRoadResultLock";
        private static String crossResultCacheKey = "";
        private static SparseArray<List<CrossRoadInfo>>
                crossResultsByPage = new SparseArray<List<CrossRoadInfo>>();

        /**
         * Returns null on a key mismatch or a page that was never stored.
         */
        public static List<AreaRoadInfo> getAreaRoads(int page, String key) {

            synchronized (areaLock) {
                if (areaCacheKey.equals(key)) {

                    return areaRoadsByPage.get(page);
                }

                return null;
            }
        }

        /**
         * Runs under areaLock, which the getter and the clear method also hold.
         */
        public static void putAreaRoads(int page, String key, List<AreaRoadInfo> roads) {

            synchronized (areaLock) {
                if (key != null || !"".equals(key)) {
                    if (!areaCacheKey.equals(key)) {
                        areaRoadsByPage.clear();
                    }

                    areaRoadsByPage.put(page, roads);
                    areaCacheKey = key;
                }
            }
        }

        /**
         * Also returns areaPageIndex to 1 and areaTotal to 0, so the next area search starts from
         * the first page.
         */
        public static void clearAreaRoads() {

            synchronized (areaLock) {

                areaRoadsByPage.clear();
                areaCacheKey = "";
                areaPageIndex = 1;
                areaTotal = 0;
            }
        }

        public static List<CrossRoadInfo> getCrossRoads(int page, String key) {

            synchronized (crossLock) {
                if (crossCacheKey.equals(key)) {

                    return crossRoadsByPage.get(page);
                }

                return null;
            }
        }

        /**
         * Runs under crossLock.
         */
        public static void putCrossRoads(int page, String key, List<CrossRoadInfo> roads) {

            synchronized (crossLock) {
                if (key != null || !"".equals(key)) {
                    if (!crossCacheKey.equals(key)) {
                        crossRoadsByPage.clear();
                    }

                    crossRoadsByPage.put(page, roads);
                    crossCacheKey = key;
                }
            }
        }

        /**
         * Mirrors clearAreaRoads for the cross road cache and its two counters.
         */
        public static void clearCrossRoads() {

            synchronized (crossLock) {

                crossRoadsByPage.clear();
                crossCacheKey = "";
                crossPageIndex = 1;
                crossTotal = 0;
            }
        }

        public static List<CrossRoadInfo> getCrossRoadResults(int page, String key) {

            synchronized (crossResultLock) {
                if (crossResultCacheKey.equals(key)) {

                    return crossResultsByPage.get(page);
                }

                return null;
            }
        }

        /**
         * Runs under crossResultLock.
         */
        public static void putCrossRoadResults(int page, String key, List<CrossRoadInfo> results) {

            synchronized (crossResultLock) {
                if (key != null || !"".equals(key)) {
                    if (!crossResultCacheKey.equals(key)) {
                        crossResultsByPage.clear();
                    }

                    // Keyed separately from crossCacheKey, so cross roads and cross road results
                    // can hold different keys at the same time.
                    crossResultsByPage.put(page, results);
                    crossResultCacheKey = key;
                }
            }
        }

        /**
         * Resets crossResultPageIndex to 1 and crossResultTotal to 0 along with the pages.
         */
        public static void clearCrossRoadResults() {

            synchronized (crossResultLock) {

                crossResultsByPage.clear();
                crossResultCacheKey = "";
                crossResultPageIndex = 1;
                crossResultTotal = 0;
            }
        }
    }

    /**
     * Backs SearchNationwideRoadResultHelper with road pages by keyword and one detail result.
     */
    public static class SaveNationwideRoadSearchResult {

        private static String lock = "nationwideRoadLock";
        private static String cacheKey = "";
        private static SparseArray<NationwideRoadResult> resultsByPage = new SparseArray<NationwideRoadResult>();

        /**
         * Starts as an empty result object, but clearDetailResult sets it to null, so
         * getDetailResult returns null between a clear and the next set.
         */
        private static NationwideRoadDetailResult detailResult = new NationwideRoadDetailResult();

        /**
         * Null and empty keys are ignored, and a new keyword clears all pages, so only pages of
         * the latest keyword stay cached.
         */
        public static void putResult(int page, String key, NationwideRoadResult result) {

            synchronized (lock) {
                if (key != null && !"".equals(key)) {
                    if (!cacheKey.equals(key)) {
                        resultsByPage.clear();
                    }

                    resultsByPage.put(page, result);
                    cacheKey = key;
                }

            }
        }

        /**
         * Returns null unless the key equals the last stored keyword and that page was stored.
         */
        public static NationwideRoadResult getResult(int page, String key) {
            synchronized (lock) {
                if (cacheKey.equals(key)) {
                    return resultsByPage.get(page);

                }

                return null;
            }
        }

        public static void clearResults() {

            synchronized (lock) {

                resultsByPage.clear();
                cacheKey = "";
            }
        }

        /**
         * Not guarded by the lock; the page helper calls clearDetailResult and then this method,
         * both on the UI thread.
         */
        public static void setDetailResult(NationwideRoadDetailResult result) {
            SaveNationwideRoadSearchResult.detailResult = result;

        }

        public static NationwideRoadDetailResult getDetailResult() {
            return detailResult;
        }

        /**
         * Leaves the field null rather than holding an empty result.
         */
        public static void clearDetailResult() {
            if (detailResult != null) {
                detailResult = null;
            }
        }
    }

    /**
     * Caches radius search results by page for a plain and a category search, plus one single
     * result.
     */
    public static class SaveRadiusSearchResult {

        /**
         * Both indexes start at 1, but clearResults and clearCategoryResults set them to 0;
         * neither clear changes the totals.
         */
        public static int pageIndex = 1;
        public static int categoryPageIndex = 1;
        public static int radiusTotal = 0;
        public static int categoryTotal = 0;

        private static PoiNormalResult result;
        private static String lock = "radiusAreaLock";
        private static String cacheKey = "";
        private static SparseArray<PoiNormalResult> resultsByPage = new SparseArray<PoiNormalResult>();

        private static String categoryLock = "categoryRadiusAreaLock";
        private static String categoryCacheKey = "";
        private static SparseArray<PoiNormalResult> categoryResultsByPage = new SparseArray<PoiNormalResult>();

        public static void putResult(int page, String key, PoiNormalResult result) {

            synchronized (lock) {

                if (key != null && !"".equals(key)) {

                    if (!cacheKey.equals(key)) {
                        resultsByPage.clear();
                    }
                    resultsByPage.put(page, result);
                    cacheKey = key;
                }
            }
        }

        public static PoiNormalResult getResult(int page, String key) {

            synchronized (lock) {
                if (cacheKey.equals(key)) {
                    return resultsByPage.get(page);
                }

                return null;
            }
        }

        /**
         * Sets pageIndex to 0 rather than 1 and leaves radiusTotal as it is.
         */
        public static void clearResults() {

            synchronized (lock) {
                resultsByPage.clear();
                cacheKey = "";
                pageIndex = 0;
            }
        }

        public static void putCategoryResult(int page, String key, PoiNormalResult result) {

            synchronized (categoryLock) {

                if (key != null && !"".equals(key)) {

                    if (!categoryCacheKey.equals(key)) {
                        categoryResultsByPage.clear();
                    }
                    categoryResultsByPage.put(page, result);
                    categoryCacheKey = key;
                }
            }
        }

        public static PoiNormalResult getCategoryResult(int page, String key) {

            synchronized (categoryLock) {
                if (categoryCacheKey.equals(key)) {
                    return categoryResultsByPage.get(page);
                }

                return null;
            }
        }

        /**
         * Sets categoryPageIndex to 0 and leaves categoryTotal as it is.
         */
        public static void clearCategoryResults() {

            synchronized (categoryLock) {
                categoryResultsByPage.clear();
                categoryCacheKey = "";
                categoryPageIndex = 0;
            }
        }

        /**
         * The single result is independent of the paged caches: only clearSingleResult and
         * setSingleResult change it.
         */
        public static PoiNormalResult getSingleResult() {
            return result;
        }

        public static void setSingleResult(PoiNormalResult result) {
            SaveRadiusSearchResult.result = result;
        }

        public static void clearSingleResult() {

            if (result != null) {
                result = null;
            }
        }
    }

    /**
     * Has the same layout as the radius holder, for city area searches, but its clear methods
     * reset page indexes to 1 and totals to 0.
     */
    public static class SaveAreaSearchResult {

        public static int pageIndex = 1;
        public static int categoryPageIndex = 1;
        public static int areaTotal = 0;
        public static int categoryTotal = 0;

        private static PoiNormalResult result;
        private static String lock = "cityAreaLock";
        private static String cacheKey = "";
        private static SparseArray<PoiNormalResult> resultsByPage = new SparseArray<PoiNormalResult>();

        private static String categoryLock = "categoryCityAreaLock";
        private static String categoryCacheKey = "";
        private static SparseArray<PoiNormalResult> categoryResultsByPage = new SparseArray<PoiNormalResult>();

        public static void putResult(int page, String key, PoiNormalResult result) {

            synchronized (lock) {

                if (key != null && !"".equals(key)) {

                    if (!cacheKey.equals(key)) {
                        resultsByPage.clear();
                    }
                    resultsByPage.put(page, result);
                    cacheKey = key;
                }
            }
        }

        public static PoiNormalResult getResult(int page, String key) {

            synchronized (lock) {
                if (cacheKey.equals(key)) {

                    return resultsByPage.get(page);
                }
                return null;
            }
        }

        /**
         * Resets pageIndex to 1 and areaTotal to 0 along with the pages and key.
         */
        public static void clearResults() {

            synchronized (lock) {
                resultsByPage.clear();
                cacheKey = "";
                pageIndex = 1;
                areaTotal = 0;
            }
        }

        public static void putCategoryResult(int page, String key, PoiNormalResult result) {

            synchronized (categoryLock) {

                if (key != null && !"".equals(key)) {

                    if (!categoryCacheKey.equals(key)) {
                        categoryResultsByPage.clear();
                    }
                    categoryResultsByPage.put(page, result);
                    categoryCacheKey = key;
                }
            }
        }

        public static PoiNormalResult getCategoryResult(int page, String key) {

            synchronized (categoryLock) {
                if (categoryCacheKey.equals(key)) {

                    return categoryResultsByPage.get(page);
                }

                return null;
            }
        }

        /**
         * Resets categoryPageIndex to 1 and categoryTotal to 0 along with the category pages and
         * key.
         */
        public static void clearCategoryResults() {

            synchronized (categoryLock) {
                categoryResultsByPage.clear();
                categoryCacheKey = "";
                categoryPageIndex = 1;
                categoryTotal = 0;
            }
        }

        /**
         * A slot without a lock, separate from the paged results and unaffected by their clear
         * methods.
         */
        public static PoiNormalResult getSingleResult() {
            return result;
        }

        public static void setSingleResult(PoiNormalResult result) {
            SaveAreaSearchResult.result = result;
        }

        public static void clearSingleResult() {

            if (result != null) {
                result = null;
            }
        }
    }

    /**
     * Holds one park search result in a static field with no lock; clearResult sets it to null,
     * after which getResult returns null until the next set.
     */
    public static class SaveParkResultResult {

        private static PoiNormalResult result;

        public static PoiNormalResult getResult() {
            return result;
        }

        public static void setResult(PoiNormalResult result) {
            SaveParkResultResult.result = result;
        }

        public static void clearResult() {

            if (result != null) {
                result = null;
            }
        }
    }
}
