/*
 * Initialises CommonModule, then AreaModule, and checks the shape of the tree: at least three
 * top-level entries, the first with type 110000, its second child's full name joining both levels,
 * and that child's point inside the parent's rectangle.
 */
package uu.com.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uu.common.CommonModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The region tree the city settings search: read from the bundled data until an update is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaModuleTest {

	@Test
	public void bundledAreasFormATreeWithFullNames() {
		CommonModule.getInstance().init(RuntimeEnvironment.getApplication(), "uunavi", "UU", "1.0", "uuid");
		AreaModule.getInstance().init();

		List<AreaComponent> provinces = AreaModule.getInstance().getComponents();

		assertTrue(provinces.size() >= 3);
		AreaComponent beijing = provinces.get(0);
		assertEquals(110000, beijing.getType());
		AreaComponent chaoyang = beijing.getChildren().get(1);
		assertEquals("北京市朝阳区", chaoyang.getFullName());
		// containsPoint takes longitude before latitude.
		assertTrue(beijing.getRect().containsPoint(chaoyang.getPoint().longitude, chaoyang.getPoint().latitude));
	}
}
