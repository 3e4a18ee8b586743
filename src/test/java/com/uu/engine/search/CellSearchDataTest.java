package com.uu.engine.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.uu.engine.search.bean.PoiCategory;
import com.uu.engine.search.category.CategoryCodes;
import com.uu.engine.search.data.CitySearchEngine;
import com.uu.engine.search.data.CityTreeData;
import com.uu.engine.search.data.city.CityDao;
import com.uu.engine.search.data.near.NearSearchManager;
import com.uu.engine.search.data.near.NearSearchTag;
import com.uu.engine.search.model.CityDetail;
import com.uu.engine.search.model.CityInfo;
import com.uu.engine.search.model.CitySearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The city table and search tags the cell search pages read from the app's data files, and the category names. */
@RunWith(RobolectricTestRunner.class)
public class CellSearchDataTest {

	/** Cities and districts are found by code, with their centre; an unknown code finds nothing. */
	@Test
	public void citiesAreFoundByCode() {
		CityDetail beijing = new CityDao().findByCode(110000);
		assertEquals("北京市", beijing.getName());
		assertTrue(beijing.getCenter().getLatitude() / 9216000.0 > 39.5);
		CityDetail district = new CityDao().findByCode(110105);
		assertEquals("朝阳区", district.getName());
		assertEquals("北京市", district.getProvince());
		assertNull(new CityDao().findByCode(999999));
	}

	/** The city tree holds provinces with their cities; a name search finds cities at any level. */
	@Test
	public void cityTreeAndNameSearch() {
		CityInfo beijing = CityTreeData.getTopCities()[0];
		assertEquals("北京市", beijing.getName());
		assertEquals(CityInfo.NODE_WITH_CHILDREN, beijing.getNodeType());
		assertTrue(beijing.getChildren().length > 0);
		CitySearchResult found = new CitySearchEngine().search("朝阳", 0);
		assertEquals(1, found.getCount());
		assertEquals(110105, found.getCities()[0].getCode());
		assertNull(new CitySearchEngine().search("不存在", 0));
	}

	/** City tags carry their search kind; near tags carry their sub tags, hot ones flagged. */
	@Test
	public void searchTagsLoadByGroup() {
		List<PoiCategory> city = NearSearchManager.getInstance().getCategories(NearSearchTag.CITY_SEARCH_TAG);
		boolean bus = false;
		for (PoiCategory tag : city) {
			bus |= "buslinesearch".equals(tag.getSearchType());
		}
		assertTrue(bus);
		List<PoiCategory> near = NearSearchManager.getInstance().getTags(NearSearchTag.NEAR_SEARCH_TAG);
		PoiCategory traffic = null;
		for (PoiCategory tag : near) {
			if ("汽车交通".equals(tag.getName())) {
				traffic = tag;
			}
		}
		assertNotNull(traffic);
		assertEquals("停车场", traffic.getSubCategories().get(0).getKeywords());
		assertEquals("hot", traffic.getSubCategories().get(0).getFlag());
		assertNull(NearSearchManager.getInstance().getCategories("none"));
	}

	/** A sub category code is named by its top category; an unknown code has no name. */
	@Test
	public void categoryCodesNameTheirTopCategory() {
		assertEquals("停车场", CategoryCodes.nameOf(0x1100));
		assertEquals("停车场", CategoryCodes.nameOf(0x1105));
		assertEquals("", CategoryCodes.nameOf(0x7700));
	}
}
