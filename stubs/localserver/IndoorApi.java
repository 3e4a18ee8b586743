/*
 * Stand-in for the indoor map's data server (com.solvevel.uuindoor.datamanager.UUIDDataManager): a building's
 * view data at /indoor/<version>/view/<building id>, in the big-endian form resolve.ResolveData reads (header,
 * description, a notes block of texts, then one partition of floors, each with one layer of room polygons),
 * built from data/indoor.csv (the building takes its name from its place in places.csv).
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class IndoorApi {
	private IndoorApi() {
	}

	/** The element type of a room: drawn with the indoor view's area style. */
	private static final int ROOM = 1;

	static void register(LocalServer s) {
		s.route("GET", "/indoor/{version}/view/{id}", c -> {
			List<Data.Row> rooms = new ArrayList<>();
			for (Data.Row r : s.data.rows("indoor")) {
				if (r.s(0).equals(c.seg(2))) {
					rooms.add(r);
				}
			}
			return rooms.isEmpty() ? Call.error(404, "Not Found") : Call.bytes(RouteApi.BINARY, building(s.data, rooms));
		});
	}

	private static byte[] building(Data data, List<Data.Row> rooms) throws IOException {
		String name = "";
		for (Data.Row r : data.rows("places")) {
			name = r.s(0).equals(rooms.get(0).s(1)) ? r.s(1) : name;
		}
		// the floors in order, with their rooms; every text goes into the notes block
		Map<Integer, List<Data.Row>> floors = new LinkedHashMap<>();
		ByteArrayOutputStream notes = new ByteArrayOutputStream();
		int maxX = 0, maxY = 0;
		for (Data.Row r : rooms) {
			floors.computeIfAbsent(r.i(2), k -> new ArrayList<>()).add(r);
			maxX = Math.max(maxX, r.i(7));
			maxY = Math.max(maxY, r.i(8));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		out.writeInt(Integer.parseInt(rooms.get(0).s(0)));
		out.writeInt(0); // size, unread
		out.writeByte(1); // one partition
		out.writeLong(0);
		out.writeLong(0); // base point: the building's own grid
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(maxX);
		out.writeInt(maxY);
		text(out, "");
		text(out, name);
		ByteArrayOutputStream floorData = new ByteArrayOutputStream();
		DataOutputStream f = new DataOutputStream(floorData);
		int id = 0;
		for (Map.Entry<Integer, List<Data.Row>> floor : floors.entrySet()) {
			f.writeByte(floor.getKey());
			f.writeByte(++id);
			note(f, notes, floor.getValue().get(0).s(3));
			note(f, notes, "");
			f.writeInt(1); // one layer: the rooms
			f.writeByte(1);
			f.writeShort(ROOM);
			f.writeShort(4); // polygons
			f.writeShort(floor.getValue().size());
			for (Data.Row room : floor.getValue()) {
				int x1 = room.i(5), y1 = room.i(6), x2 = room.i(7), y2 = room.i(8);
				f.writeInt(id * 100 + floor.getValue().indexOf(room));
				f.writeShort(5); // a closed ring
				int[][] ring = { { x1, y1 }, { x2, y1 }, { x2, y2 }, { x1, y2 }, { x1, y1 } };
				for (int[] p : ring) {
					f.writeInt(p[0]);
					f.writeInt(p[1]);
				}
				f.writeByte(0); // no pen strokes
				note(f, notes, room.s(4));
				// the label's corners, from the first corner: the middle of the room
				for (int i = 0; i < 4; i++) {
					f.writeShort(Math.min(Short.MAX_VALUE, (x2 - x1) / 2));
					f.writeShort(Math.min(Short.MAX_VALUE, (y2 - y1) / 2));
				}
			}
		}
		out.writeInt(notes.size());
		out.write(notes.toByteArray());
		out.writeByte(1); // partition number
		out.writeByte(floors.size());
		text(out, "");
		text(out, name);
		out.write(floorData.toByteArray());
		return body.toByteArray();
	}

	private static void text(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeShort(b.length);
		out.write(b);
	}

	/** A text as its offset and length in the notes block. */
	private static void note(DataOutputStream out, ByteArrayOutputStream notes, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(notes.size());
		out.writeInt(b.length);
		notes.write(b);
	}
}
