/*
 * Parses a binary indoor map held in a byte array into a UUINTeleViewBuilding. resolveFile reads
 * it front to back through one DataInputStream: header, building description, a notes block, then
 * a tree of partitions, floors, layers and graphics. The notes bytes are kept in b, and floor
 * names, polygon labels and point texts in the tree are offset and length pairs that
 * splitStringBuffer slices out of b as UTF-8. Each step catches and prints its IOException, so
 * truncated input yields a partly filled building.
 */
package com.solvevel.uuindoor.resolve;

import android.util.Log;

import com.solvevel.uuindoor.elementbean.BasePoint;
import com.solvevel.uuindoor.elementbean.UUIDMultiplePointGraphicBase;
import com.solvevel.uuindoor.elementbean.UUINTeleSubText;
import com.solvevel.uuindoor.elementbean.UUINTeleViewBuilding;
import com.solvevel.uuindoor.elementbean.UUINTeleViewBuildingPartion;
import com.solvevel.uuindoor.elementbean.UUINTeleViewFloor;
import com.solvevel.uuindoor.elementbean.UUINTeleViewGraphicLine;
import com.solvevel.uuindoor.elementbean.UUINTeleViewGraphicPoint1;
import com.solvevel.uuindoor.elementbean.UUINTeleViewGraphicPoly4;
import com.solvevel.uuindoor.elementbean.UUINTeleViewLayer;
import com.solvevel.uuindoor.util.Point;
import com.solvevel.uuindoor.util.Rect;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ResolveData {

	long							lon = 0;
	long							lat = 0;

	private UUINTeleViewBuilding	building;

	// notes block; floor names and texts are sliced out of it
	byte[]							b;

	public ResolveData() {

	}

	/**
	 * Builds a new building on each call; the sections must be read in this order because the
	 * stream is sequential and readBuildingData's text lookups need b from readNotes.
	 */
	public UUINTeleViewBuilding resolveFile(byte[] b) {

		ByteArrayInputStream byteIn = null;
		try {
			byteIn = new ByteArrayInputStream(b);
		} catch (Exception e) {
			e.printStackTrace();
		}

		DataInputStream myins = new DataInputStream(byteIn);
		building = new UUINTeleViewBuilding();
		readFileHeader(myins);
		readBuildingDesc(myins);
		readNotes(myins);
		readBuildingData(myins);
		return building;
	}

	public void readFileHeader(DataInputStream myins) {
		try {

			building.setBuildingId(myins.readInt());
			building.setAllSize(myins.readInt());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void readBuildingDesc(DataInputStream myins) {

		// This default stays only if the count byte below can't be read.
		building.setBuildingPartionCountNum(1);

		try {

			// readByte is signed, so a stored count above 127 arrives as a negative number.
			building.setBuildingPartionCountNum(myins.readByte());

			lon = myins.readLong();
			lat = myins.readLong();
			building.basePoint = new BasePoint(lon, lat);

			// Bounds come as four ints in min x, min y, max x, max y order.
			float Minx = (float) myins.readInt();
			float Miny = (float) myins.readInt();
			float Maxx = (float) myins.readInt();
			float Maxy = (float) myins.readInt();

			building.bounds = new Rect(Minx, Miny, Maxx, Maxy);

			// Each text is a short length followed by that many UTF-8 bytes; checkedSize rejects a
			// negative length or one past the remaining input, and its exception ends this method
			// through the catch with the rest unread.
			building.setBuildingDescSize(myins.readShort());
			byte[] demobyte = new byte[checkedSize(myins,
					building.getBuildingDescSize())];
			if (myins.read(demobyte, 0, building.getBuildingDescSize()) != -1) {
				String str = new String(demobyte, "UTF-8");
				building.setBuildingDesc(str);
			}

			building.setBuildingNameSize(myins.readShort());
			byte[] buildingNameBytes = new byte[checkedSize(myins,
					building.getBuildingNameSize())];
			if (myins.read(buildingNameBytes, 0,
					building.getBuildingNameSize()) != -1) {
				String buildingNameString = new String(buildingNameBytes,
						"UTF-8");
				building.setBuildingName(buildingNameString);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void readNotes(DataInputStream myins) {
		try {
			b = null;
			// b is cleared first so that if this read fails, every later splitStringBuffer call
			// returns an empty string instead of text from an earlier input.
			building.notesSize = myins.readInt();
			byte[] demobyte = new byte[checkedSize(myins, building.notesSize)];
			myins.read(demobyte, 0, building.notesSize);
			building.setNotes(demobyte);
			b = demobyte;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each list is filled bottom up and attached to its parent after its inner loop; an
	 * IOException anywhere abandons the whole tree, so setBp_list is then never called.
	 */
	private void readBuildingData(DataInputStream myins) {

		try {
			List<UUINTeleViewBuildingPartion> bp_list = new ArrayList<UUINTeleViewBuildingPartion>();

			for (int i = 0; i < building.getBuildingPartionCountNum(); i++) {
				UUINTeleViewBuildingPartion buildingPartion = new UUINTeleViewBuildingPartion();
				// partition number, skipped
				myins.readByte();

				List<UUINTeleViewFloor> bf_list = new ArrayList<UUINTeleViewFloor>();

				buildingPartion.setBuildingFloorNum(myins.readByte());
				buildingPartion.setBuildingPartionDescSize(myins.readShort());
				byte[] demobyte = new byte[checkedSize(myins, buildingPartion
						.getBuildingPartionDescSize())];
				myins.read(demobyte, 0,
						buildingPartion.getBuildingPartionDescSize());
				String str = new String(demobyte, "UTF-8");
				buildingPartion.setBuildingPartionDesc(str);

				buildingPartion.setBuildingPartionNameSize(myins.readShort());
				byte[] buildingPartionName = new byte[checkedSize(myins,
						buildingPartion.getBuildingPartionNameSize())];
				myins.read(buildingPartionName, 0,
						buildingPartion.getBuildingPartionNameSize());
				String buildingPartString = new String(buildingPartionName,
						"UTF-8");
				buildingPartion.setBuildingPartionName(buildingPartString);

				for (int j = 0; j < buildingPartion.getBuildingFloorNum(); j++) {
					UUINTeleViewFloor buildingFloor = new UUINTeleViewFloor();
					List<UUINTeleViewLayer> bl_list = new ArrayList<UUINTeleViewLayer>();
					// Floor record: number and id bytes, then name offset, name length,
					// description offset, description length and layer count as ints; the offsets
					// index the notes block, not the stream.
					buildingFloor.setBuildingFloorNO(myins.readByte());
					buildingFloor.id = (byte) myins.readByte();
					int namePos = myins.readInt();
					buildingFloor.setBuildingFloorNameSize(myins.readInt());
					int pos = myins.readInt();
					buildingFloor.setBuildingFloorDescSize(myins.readInt());

					buildingFloor.setBuildingLayerNum(myins.readInt());

					buildingFloor.setBuildingFloorDesc(splitStringBuffer(pos,
							buildingFloor.getBuildingFloorDescSize()));
					buildingFloor.setBuildingFloorName(splitStringBuffer(namePos,
							buildingFloor.getBuildingFloorNameSize()));

					for (int k = 0; k < buildingFloor.getBuildingLayerNum(); k++) {
						UUINTeleViewLayer layer = new UUINTeleViewLayer();
						// Layer header: number byte, then element type, graphic type and graphic
						// count as shorts; the graphic type alone picks the record layout that
						// follows.
						layer.setLayerNO(myins.readByte());
						layer.setElementType(myins.readShort());
						layer.setGraphicType(myins.readShort());
						layer.setGraphicNum(myins.readShort());
						List<UUIDMultiplePointGraphicBase> gb_list = new ArrayList<UUIDMultiplePointGraphicBase>();
						switch (layer.getGraphicType()) {
						// Types 1 to 3 and unlisted types read nothing past the header, so such
						// layers must carry no graphic bytes or the later records are read
						// misaligned.
						case 1:
							break;
						case 2:
							break;
						case 3:
							break;
						case 4: {

							layer.getElementType();
							for (int l = 0; l < layer.getGraphicNum(); l++) {
								// Polygon record: id int, point count short, that many int x and y
								// pairs, a pen-down count byte with two bytes per entry, a label
								// offset and length into the notes, then four label corners.
								UUINTeleViewGraphicPoly4 graphicPoly4 = new UUINTeleViewGraphicPoly4();
								graphicPoly4.id = myins.readInt();
								graphicPoly4.setPointNum(myins.readShort());

								List<Point> p_list = new ArrayList<Point>();

								for (int m = 0; m < graphicPoly4
										.getPointNum(); m++) {
									Point p = new Point();
									float xf = (float) myins.readInt();
									float yf = (float) myins.readInt();
									p.x = xf;
									p.y = yf;
									p_list.add(p);

								}
								graphicPoly4.setP_list(p_list);
								// 笔关键点数
								graphicPoly4.setPendownNum(myins.readByte());
								List<Integer> pen_list = new ArrayList<Integer>();
								for (int n = 0; n < graphicPoly4
										.getPendownNum(); n++) {
									pen_list.add((int) myins.readByte());
									pen_list.add((int) myins.readByte());
								}
								graphicPoly4.setPen_list(pen_list);
								// Show
								int namePC = myins.readInt();
								int namePL = myins.readInt();
								String showString = splitStringBuffer(namePC,
										namePL);
								graphicPoly4.setShow(showString);
								if (p_list.isEmpty()) {
									throw new IOException("invalid point count: "
											+ graphicPoly4.getPointNum());
								}
								List<Point> showPl = new ArrayList<Point>();
								// Always four label corners, stored as short offsets from the
								// first polygon vertex; a polygon with no points ends the section.
								for (int n = 0; n < 4; n++) {
									Point p = new Point();
									float xsh = (float) myins.readShort();
									// A first vertex at (100, 200) with short offsets -5 and 10
									// gives a corner at (95, 210).
									p.x = p_list.get(0).x + xsh;
									float ysh = (float) myins.readShort();
									p.y = p_list.get(0).y + ysh;
									Log.e("dsf  ", p.x + "   " + p.y);
									showPl.add(p);
								}
								graphicPoly4.setShow_list(showPl);

								gb_list.add(graphicPoly4);

							}
							layer.setGb_list(gb_list);
							break;
						}
						case 11:
							for (int l = 0; l < layer.getGraphicNum(); l++) {
								UUINTeleViewGraphicLine graphic_li = new UUINTeleViewGraphicLine();
								graphic_li.id = myins.readInt();
								graphic_li.setPointNum(myins.readShort());

								List<Point> p_list = new ArrayList<Point>();

								for (int m = 0; m < graphic_li.getPointNum(); m++) {
									Point p = new Point();
									p.x = (float) myins.readInt();
									p.y = (float) myins.readInt();
									p_list.add(p);
								}
								graphic_li.setP_list(p_list);
								gb_list.add(graphic_li);
							}
							layer.setGb_list(gb_list);
							break;
						case 21: {

							for (int l = 0; l < layer.getGraphicNum(); l++) {

								// Point record: id and type ints, sub type short, style byte, one
								// int x and y, then a row count byte with an offset and length
								// pair per text row.
								UUINTeleViewGraphicPoint1 point = new UUINTeleViewGraphicPoint1();
								point.id = myins.readInt();
								point.type = myins.readInt();
								point.sub_type = myins.readShort();
								point.style = myins.readByte();
								Point p = new Point();
								p.x = myins.readInt();
								p.y = myins.readInt();
								point.points = new ArrayList<Point>();
								point.points.add(p);
								point.rows = myins.readByte();
								point.texts = new ArrayList<UUINTeleSubText>();
								for (int m = 0; m < point.rows; m++) {
									UUINTeleSubText subText = new UUINTeleSubText();
									// Java evaluates arguments left to right, so the first readInt
									// is the offset and the second the length.
									subText.str = splitStringBuffer(
											myins.readInt(), myins.readInt());

									point.texts.add(subText);
								}

								gb_list.add(point);
							}
							layer.setGb_list(gb_list);
							break;
						}
						default:
							// Only logged: no bytes are skipped, and the layer is still added with
							// no graphic list set on it.
							Log.e("data resolve error", "graphicType not existent");
							break;
						}

						bl_list.add(layer);
					}
					buildingFloor.setBl_list(bl_list);
					// 加入到楼层列表中
					bf_list.add(buildingFloor);

				}

				buildingPartion.setBf_list(bf_list);
				bp_list.add(buildingPartion);
			}
			// 这里bp_list又加入到building中
			building.setBp_list(bp_list);

		} catch (IOException e) {

			e.printStackTrace();

		}
	}

	/**
	 * For a stream over a byte array, available is the count of unread bytes, so a length passes
	 * only if it is non-negative and fits in what remains; this bounds every allocation above.
	 */
	private static int checkedSize(DataInputStream in, int size)
			throws IOException {
		if (size < 0 || size > in.available()) {
			throw new IOException("invalid size: " + size);
		}
		return size;
	}

	/**
	 * Returns the UTF-8 text of pl bytes at offset str in b, or an empty string when pl is zero, b
	 * is missing, either value is negative or the range runs past the end.
	 */
	public String splitStringBuffer(int str, int pl) {
		if (pl == 0) {
			return "";
		}
		// The sum is taken as long so it can't wrap: str at Integer.MAX_VALUE and pl 1 would give
		// a negative int sum that passes the check.
		if (b == null || str < 0 || pl < 0 || (long) str + pl > b.length) {
			return "";
		}

		byte[] nameBuffer = new byte[pl];
		for (int i = 0; i < pl; i++) {
			nameBuffer[i] = (byte) b[i + str];
		}
		String string;
		try {
			string = new String(nameBuffer, "UTF-8");
			return string;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

}
