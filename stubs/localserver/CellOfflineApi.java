/*
 * Stand-in for the app's own map server: the offline areas of the cell program's map SDK
 * (com.solvevel.android.maps.offline), one a city of data/cities.csv.
 * GET /cell/offline/areas -> {areas: [{name, file, total}]}; GET /cell/offline/areas/{city code}
 * -> the area's file. The stand-in serves no blocks of the SDK's map view, so an area's file holds
 * none: it is empty.
 */
package localserver;

import com.google.gson.JsonArray;

final class CellOfflineApi {
	private CellOfflineApi() {
	}

	static void register(LocalServer s) {
		s.route("GET", "/cell/offline/areas", c -> {
			JsonArray areas = new JsonArray();
			for (Data.Row r : s.data.rows("cities")) {
				areas.add(Call.obj("name", r.s(4), "file", "/cell/offline/areas/" + r.s(3), "total", 0));
			}
			return Call.json(Call.obj("areas", areas));
		});

		s.route("GET", "/cell/offline/areas/{code}", c -> {
			for (Data.Row r : s.data.rows("cities")) {
				if (r.s(3).equals(c.seg(1))) {
					return Call.bytes(MapApi.BINARY, new byte[0]);
				}
			}
			return Call.error(404, "No such area");
		});
	}
}
