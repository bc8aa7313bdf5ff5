/*
 * Checks the region data that the city picker reads and the pinyin form its search matches
 * against. The province level is read first, then one province's cities are read by its id. Two
 * conversions fix the pinyin format.
 */
package master.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import master.data.db.dao.RegionDao;
import master.network.bean.RegionInfo;
import master.util.PinyinUtil;

@RunWith(RobolectricTestRunner.class)
public class CityDataTest {

    @Test
    public void citiesComeFromTheBundledDatabaseAndAreFoundByTheirPinyin() {
        // Level 1 holds the province-level regions, 34 of them in the bundled data.
        List<RegionInfo> provinces = RegionDao.queryByLevel(1);
        assertEquals(34, provinces.size());
        RegionInfo guangdong = null;
        for (RegionInfo province : provinces) {
            // If no province had that name, guangdong would stay null and the next query would
            // throw.
            if (province.getName().equals("广东")) guangdong = province;
        }
        List<String> cities = new ArrayList<>();
        // Children are looked up by the parent region's id.
        for (RegionInfo city : RegionDao.queryByParentId(guangdong.getId())) {
            cities.add(city.getName());
        }
        assertTrue(cities.contains("深圳"));

        // the search matches typed text against the start of the pinyin: capitals, no tones
        assertEquals("SHENZHEN", PinyinUtil.toPinyin("深圳"));
        // The space inside the name is dropped, so the result is the same as for the unspaced
        // name.
        assertEquals("GUANGZHOU", PinyinUtil.toPinyin("广 州"));
    }
}
