/*
 * Stand-in for the app's own REST service: place reports of the cell program (UGC). A report (a new
 * place, an error or a correction of one) is kept with its place; a photo sent with it (Base64) is
 * stored as a file and served from /storages/files/{id}. A report waits for review (status 0) until
 * someone reviews it, which nothing here does.
 */
package localserver;

import com.google.gson.JsonObject;

import java.util.Base64;

final class UgcApi {
	private UgcApi() {
	}

	static void register(LocalServer s) {
		Store store = s.store;

		// {id, type, category, place{name, ...}} -> the report as kept, with photo_url when a photo came.
		s.route("POST", "/ugc/feedbacks", c -> {
			JsonObject report = c.bodyObject();
			String id = c.param("id", "");
			if (id.isEmpty()) {
				return Call.invalid("feedback", "id", "missing_field");
			}
			JsonObject place = report.has("place") && report.get("place").isJsonObject()
					? report.getAsJsonObject("place") : null;
			if (place == null || Call.asText(place.get("name")) == null || Call.asText(place.get("name")).trim().isEmpty()) {
				return Call.invalid("feedback", "name", "missing_field");
			}
			JsonObject kept = new JsonObject();
			kept.addProperty("id", id);
			kept.addProperty("type", c.intParam("type", 0));
			kept.addProperty("category", c.intParam("category", 0));
			kept.addProperty("status", 0);
			kept.addProperty("reason", "");
			JsonObject keptPlace = place.deepCopy();
			for (String key : new String[] { "photo", "photo_original", "thumbnail" }) {
				keptPlace.remove(key);
			}
			String photo = Call.asText(place.get("photo"));
			if (photo != null && !photo.isEmpty()) {
				String file = store.putFile("image/jpeg", Base64.getDecoder().decode(photo));
				kept.addProperty("photo_url", c.baseUrl + "/storages/files/" + file);
			}
			kept.add("place", keptPlace);
			synchronized (store) {
				if (store.ugcReports.containsKey(id)) {
					return Call.invalid("feedback", "id", "already_exists");
				}
				store.ugcReports.put(id, kept);
			}
			return Call.json(201, kept);
		});

		s.route("GET", "/ugc/feedbacks/{id}", c -> {
			JsonObject kept;
			synchronized (store) {
				kept = store.ugcReports.get(c.seg(1));
			}
			return kept == null ? Call.error(404, "Not Found") : Call.json(kept);
		});
	}
}
