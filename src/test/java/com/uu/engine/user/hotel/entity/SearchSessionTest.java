/*
 * Checks SearchSession.isSameSearch by copying the shared session, changing one setting and
 * comparing the session with the copy. A page change alone still counts as the same search. A null
 * copy, a flipped sort order, another filter id or a moved centre each count as a new search. The
 * copy is taken again after each change, so each check tests one setting.
 */
package com.uu.engine.user.hotel.entity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvevel.android.util.GeoPoint;
import com.uu.uunavi.uicommon.SearchArgsCache;
import org.junit.Test;

/** The hotel list searches again only when the session differs from its last request: the rule behind reload(). */
public class SearchSessionTest {

    @Test
    public void anotherPageIsTheSameSearchButAnotherCentreSortOrFilterIsNot() {
        SearchArgsCache.setCenter(new GeoPoint(1000000, 2000000));
        SearchSession session = SearchSession.getInstance();
        SearchSession last = session.copy();
        session.setPage(last.getPage() + 1);
        assertTrue(session.isSameSearch(last));
        assertFalse(session.isSameSearch(null));

        // For an order of 0 this passes 1 and for 1 it passes 0, so the sort order differs from
        // the copy's.
        session.setSort(last.getSortInfo().getKey(), 1 - last.getSortInfo().getOrder());
        assertFalse(session.isSameSearch(last));
        last = session.copy();

        // Picks 4 when the filter is already 5 and 5 otherwise, so the new id never equals the
        // copied one.
        session.setFilterId(last.getFilterId() == 5 ? 4 : 5);
        assertFalse(session.isSameSearch(last));
        last = session.copy();

        // The centre is set through SearchArgsCache, not on the session, and a move of a single
        // unit already makes the search differ.
        SearchArgsCache.setCenter(new GeoPoint(1000001, 2000000));
        assertFalse(SearchSession.getInstance().isSameSearch(last));
    }
}
