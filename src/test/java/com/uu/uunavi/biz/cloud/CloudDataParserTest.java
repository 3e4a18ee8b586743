/*
 * Passes hand-written sync pages to CloudDataParser.parse under the type names "dest" and "track"
 * and checks the typed result objects. The destination page shows degrees turned into integers by
 * multiplying by 2560 and 3600, the cloud time turned into milliseconds, and the deleted ids
 * returned as failed ids. The track page shows its fields kept through copy().
 */
package com.uu.uunavi.biz.cloud;

import static org.junit.Assert.assertEquals;

import com.uu.uunavi.biz.bo.CloudPoiResultBo;
import com.uu.uunavi.biz.bo.CloudTrackResultBo;
import com.uu.uunavi.biz.bo.CloudUpdataDataResultBo;

import org.junit.Test;

/** A sync page becomes typed items keyed by infoid, the ids deleted in the cloud and the page's timestamp. */
public class CloudDataParserTest {

    @Test
    public void aPageOfDestinationsCarriesItemsDeletionsAndItsTimestamp() throws Exception {
        CloudUpdataDataResultBo page = CloudDataParser.parse("dest", "{\"timestamp\":1500.5,"
                + "\"dests\":[{\"infoid\":\"d1\",\"name\":\"Station\",\"address\":\"Road 1\",\"lon\":116.5,\"lat\":39.5,"
                + "\"time\":12.5,\"zipcode\":\"100000\",\"infotype\":\"poi\"}],\"deleted\":[\"d0\"]}");
        assertEquals(1500.5, page.getVersion(), 0);
        assertEquals("d0", page.getFailedIds().get(0));
        CloudPoiResultBo dest = (CloudPoiResultBo) page.getResults().get(0);
        assertEquals("d1", dest.getDataTag());
        assertEquals("Station", dest.getDataName());
        // For example, 39.5 * 2560 * 3600 = 364032000 and 116.5 gives 1073664000; the int cast
        // drops any fraction.
        assertEquals((int) (39.5 * 2560 * 3600), dest.getPosition().latitude);
        assertEquals((int) (116.5 * 2560 * 3600), dest.getPosition().longitude);
        // the cloud time in seconds is kept in milliseconds
        assertEquals(12500.0, dest.getRating(), 0);
        assertEquals("100000", dest.getCity());
    }

    @Test
    public void aTrackKeepsItsPointsFileAndTravelTime() throws Exception {
        CloudUpdataDataResultBo page = CloudDataParser.parse("track", "{\"timestamp\":7,\"tracks\":[{\"infoid\":\"t1\","
                + "\"name\":\"Trip\",\"travel_time\":600,\"start_time\":100.5,\"distince\":4200,"
                + "\"points_url\":\"http://localhost/storages/files/1\"}]}");
        // The track is read through copy(), so these assertions also show that copy keeps each
        // field.
        CloudTrackResultBo track = ((CloudTrackResultBo) page.getResults().get(0)).copy();
        assertEquals("t1", track.getDataTag());
        assertEquals("Trip", track.getTrackName());
        assertEquals(600, track.getDuration());
        assertEquals(100.5, track.getStartTime(), 0);
        assertEquals(4200.0, track.getDistance(), 0);
        assertEquals("http://localhost/storages/files/1", track.getPointsUrl());
        // A page with no deleted array gives an empty list, not null.
        assertEquals(0, page.getFailedIds().size());
    }
}
