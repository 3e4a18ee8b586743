/*
 * Process-wide cache of icon bitmaps read from packed asset files into two tables, map icons and
 * eye icons, keyed by the low 16 bits of a subtype. A table entry is either a Bitmap or an Integer
 * key of another entry in the same table, which the getters follow one step. loadIconSets must run
 * before the getters return anything; it parses the file through readIconFile, readIcon and
 * readBinary, while categoryIndex, kept across calls, records where each category's pixel data
 * sits so one icon can reuse another category's image.
 */
package com.uu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.uu.common.log.SimpleLog;
import com.uu.common.util.BitmapHelper;
import com.uu.common.util.ByteArrayStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ResourceLoader {

	private ResourceLoader() {
		mapIcons = new SparseArray<Object>();
		eyeIcons = new SparseArray<Object>();
		categoryIndex = new SparseArray<SparseIntArray>();
	}

	private static volatile ResourceLoader instance = null;

	/**
	 * Double-checked locking; the volatile field makes the built instance visible to other
	 * threads.
	 */
	public static ResourceLoader getInstance() {
		if (instance == null) {
			synchronized (ResourceLoader.class) {
				if (instance == null) {
					instance = new ResourceLoader();
				}
			}
		}
		return instance;
	}

	private SparseArray<Object> mapIcons = null;
	private SparseArray<Object> eyeIcons = null;

	/**
	 * Per category, maps a packIconKey key to the offset of that icon's pixel data in the file.
	 */
	private SparseArray<SparseIntArray> categoryIndex = null;

	private boolean nightMode=false;
	
	private boolean mapLoaded = false;
	private boolean eyeLoaded = false;
	
	public final Bitmap getEyeIcon(int type) {
		try {
			int itemType = -1;
			// Only the low 16 bits of type choose the entry; any value not in this table returns
			// null.
			switch (type & 0xFFFF) {
			case 0x1001:
				itemType = 0x00000122;
				break;
			case 0x1002:
				itemType = 0x00000020;
				break;
			case 0x1003:
				itemType = 0x00000030;
				break;
			case 0x1004:
				itemType = 0x00000040;
				break;
			case 0x1005:
				itemType = 0x00000050;
				break;
			case 0x1006:
				itemType = 0x00000060;
				break;
			case 0x1007:
				itemType = 0x00000070;
				break;
			case 0x1008:
				itemType = 0x00000080;
				break;
			case 0x1009:
				itemType = 0x00000090;
				break;
			case 0x100A:
				itemType = 0x00000100;
				break;
			case 0x100B:
				itemType = 0x00000110;
				break;
			case 0x100C:
				itemType = 0x00000120;
				break;
			case 0x100D:
				itemType = 0x00000121;
				break;
			case 0x100E:
				itemType = 0x00000123;
				break;
			case 0x1010:
				itemType = 0x00000C800;
				break;
			case 0x1011:
				itemType = 0x00000C801;
				break;
			case 0x1012:
				itemType = 0x00000C802;
				break;
			case 0x1013:
				itemType = 0x00000C803;
				break;
			case 0x1014:
				itemType = 0x00000C804;
				break;
			case 0x1015:
				itemType = 0x00000C805;
				break;
			case 0x1016:
				itemType = 0x00000C807;
				break;
			case 0x1017:
				itemType = 0x00000C808;
				break;
			case 0x1018:
				itemType = 0x00000C809;
				break;
			}
			if (itemType != -1) {
				Object o = eyeIcons.get(itemType & 0xffff);
				if (o != null) {
					if (o instanceof Bitmap) {
						return (Bitmap) o;
					} else if (o instanceof Integer) {
						// An alias is followed once; if it leads to another Integer the cast
						// throws, and the catch logs and returns null.
						o = eyeIcons.get((Integer) o);
						if (o != null) {
							return (Bitmap) o;
						}
					}
				}
			}
		} catch (Exception e) {
			SimpleLog.logError("solvevel","lost icon type : "+Integer.toHexString(type));
		}
		return null;
	}

	public final Bitmap getMapIcon(int type) {
		try {
			Object o = mapIcons.get(type & 0xFFFF);
			if (o != null) {
				if (o instanceof Bitmap) {
					return ((Bitmap) o);
				} else if (o instanceof Integer) {
					o = mapIcons.get((Integer) o);
					if (o != null) {
						return ((Bitmap) o);
					}
				}
			}
		} catch (Exception e) {
			SimpleLog.logError("solvevel","lost icon type : "+Integer.toHexString(type));
		}
		return null;
	}
	
	public final void recycleMapIcons(){
		SparseArray<Object> icons = this.mapIcons;
		try {
			int count = icons.size();
			for (int i = 0; i < count; i++) {
				Object obj = icons.get(icons.keyAt(i));
				if (obj instanceof Bitmap) {
					Bitmap b = (Bitmap) obj;
					if (b != null && !b.isRecycled()) {
						b.recycle();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Clearing in finally empties the table even if recycling failed, so the next
			// loadIconSets sees size 0 and reloads.
			icons.clear();
			mapLoaded=false;
		}
	}

	public final void loadIcons(Context context, boolean nightMode) {
		loadIconSets(context, nightMode, false);
	}

	public final void loadIconSets(Context context, boolean nightMode,boolean switchSet) {
		boolean needReload=false;
		// Eye icons load only when their table is empty and switchSet is true; loadIcons passes
		// false, so it never loads them.
		if (eyeIcons.size() == 0) {
			if (switchSet) {
				readIconFile(context, eyeIcons, "images/eeyeicon.dat", 0xB02);
				eyeLoaded = true;
			}
		}
		if (mapIcons.size() == 0) {
			needReload=true;
			this.nightMode=nightMode;
		}else if(this.nightMode!=nightMode){
			needReload=true;
			this.nightMode=nightMode;
			mapIcons.clear();
		}
		if(needReload){
			readIconFile(context, mapIcons, "images/mapicon.dat", nightMode ? 0xA01 : 0xA02);
			mapLoaded = true;
		}
	}

	private class CategoryInfo {
		int categoryId;
		int count;
		int offset;
	}

	private void readIconFile(Context context,SparseArray<Object> dest, String fileName, int... categories) {
		InputStream input = null;
		try {
			input = context.getResources().getAssets().open(fileName);
			if (input != null) {
				byte[] buffer = new byte[input.available()];
				input.read(buffer);
				ByteArrayStream by = new ByteArrayStream(buffer);

				int type = by.readInt();
				if (type == 0x5A5A5A59) {
					by.readInt();
					int categoryCount = by.readInt();
					// Table entries are 8 bytes each: short category, short item count, int offset
					// of the item list; currentPosition is saved because indexing jumps to that
					// list.
					int currentPosition = by.getPosition();

					List<CategoryInfo> infos = new ArrayList<ResourceLoader.CategoryInfo>(categoryCount);

					for (int i = 0; i < categoryCount; i++) {

						by.setPosition(currentPosition);

						CategoryInfo info = new CategoryInfo();
						info.categoryId = normalizeType(by.readShort());
						info.count = by.readShort();
						info.offset = by.readInt();

						currentPosition = by.getPosition();

						// First pass: a category not indexed before gets its item offsets
						// recorded, and this finishes for every category before any decoding, so
						// cross-category aliases can be resolved in the second pass.
						if (categoryIndex.get(info.categoryId) == null) {
							categoryIndex.put(info.categoryId, new SparseIntArray());
							by.setPosition(info.offset);
							for (int j = 0; j < info.count; j++) {
								// Items are 8 bytes apart and readIcon may move the stream
								// elsewhere, so the position is reset from itemPosition.
								int itemPosition = by.getPosition();
								readIcon(by, dest, info.categoryId, false);
								by.setPosition(itemPosition + 8);
							}
						}

						infos.add(info);
					}

					for (int i = 0; i < infos.size(); i++) {
						CategoryInfo info = infos.get(i);
						// Second pass decodes only the requested categories into dest.
						if (contains(info.categoryId, categories)) {
							by.setPosition(info.offset);
							for (int j = 0; j < info.count; j++) {
								int itemPosition = by.getPosition();
								readIcon(by, dest, info.categoryId, true);
								by.setPosition(itemPosition + 8);
							}
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static boolean contains(int target, int[] set) {
		if (set != null) {
			for (int element : set) {
				if (element == target) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Reads one item: short subtype, short flag, then either two shorts naming another category
	 * and subtype (flag bit 0x2) or an int offset to pixel data. With binary false only offsets
	 * are recorded; with binary true a same-category alias is stored as an Integer key and a
	 * cross-category alias decodes the other category's image under this subtype.
	 */
	private void readIcon(ByteArrayStream by, SparseArray<Object> icons, int categoryId, boolean binary)
			throws IOException {

		int subType = by.readShort();
		int flag = by.readShort();
		int origin = packIconKey(categoryId, subType);

		if ((flag & 0x2) != 0x0) {
			if (binary) {
				int otherCategory = normalizeType(by.readShort());
				int othersubType = by.readShort();

				int dest = packIconKey(otherCategory, othersubType);
				if (otherCategory == categoryId) {
					icons.put(subType & 0xFFFF, othersubType & 0xFFFF);
				} else {
					SparseIntArray categoryMap = categoryIndex.get(otherCategory);
					if (categoryMap != null) {
						int offset = categoryMap.get(dest, -1);
						if (offset != -1) {
							readBinary(by, icons, offset, subType);
						}
					}
				}
			}
		} else {
			int offset = by.readInt();
			if (binary) {
				readBinary(by, icons, offset, subType);
			} else {
				SparseIntArray categoryIcons = categoryIndex.get(categoryId);
				if (categoryIcons != null) {
					categoryIcons.put(origin, offset);
				}
			}
		}
	}

	private static void readBinary(ByteArrayStream by, SparseArray<Object> icons, int offset, int subType)
			throws IOException {
		subType = subType & 0xFFFF;
		by.setPosition(offset);

		// The header is six unsigned bytes: width, height, two skipped, bits per pixel, one
		// skipped, so width and height are at most 255.
		short width = by.readUnsignedByte();
		short height = by.readUnsignedByte();

		by.readUnsignedByte();
		by.readUnsignedByte();
		short bpp = by.readUnsignedByte();
		by.readUnsignedByte();

		byte[] bt = new byte[width * height * (bpp >> 3)];
		by.readBytes(bt);

		Bitmap bitmap = decodeBitmap(bt, width, height);
		if (bitmap != null) {
			// Keys in dest carry no category, so requested categories sharing a subtype overwrite
			// each other's entries.
			icons.put(subType, bitmap);
		} 
	}


	/**
	 * Reads four bytes per pixel in blue, green, red, alpha order and packs them as ARGB: bytes
	 * 0x10, 0x20, 0x30, 0xFF give 0xFF302010. A shorter array makes the indexing throw, which is
	 * printed and yields null.
	 */
	private static Bitmap decodeBitmap(byte[] data, int w, int h) {
    	Bitmap bit = null;
    	int size = w*h;
    	try{
    		int[] rgb = new int[size];
        	for (int hh = 0; hh < h; hh++) {
        		for (int ww = 0; ww < w; ww++) {
        			int index=(hh * w + ww)* 4;
					int xb = data[index]& 0xff;
					int xg = data[index+1]& 0xff;
					int xr = data[index+2]& 0xff;
					int xa = data[index+3]& 0xff;
					int isa = (xa << 24);
					int isb = (xr << 16);
					int itg = (xg << 8);
					rgb[hh * w + ww] = (isa | isb | itg|xb);
        		}
        	}
        	bit=BitmapHelper.createBitmapFromColors(rgb, w, h);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return bit;
	}

	private static int packIconKey(int categoryId, int subType) {
		// Category goes in the high 16 bits and subtype in the low 16: category 0x20 and subtype 5
		// give 0x00200005.
		int key = (categoryId << 16) & 0xffff_0000;
		key = key | (subType & 0x0000_ffff);
		return key;
	}

	private static int normalizeType(int type) {
		switch (type) {
		case 0xc00:
		case 0xc01:
		case 0xc02:
		case 0xc03:
		case 0xc04:
		case 0xc05:
		case 0xc06:
		case 0xc07:
		case 0xc08:
		case 0xc09:
		case 0xc0a:
		case 0xc0b:
		case 0xc0c:
		case 0xc0d:
		case 0xc0e:
			// Moves these codes up one hex digit, so 0xc03 becomes 0xc030; all other values pass
			// through unchanged.
			type = (type << 4) & 0x0000_ffff;
			break;
		}

		return type;
	}
}
