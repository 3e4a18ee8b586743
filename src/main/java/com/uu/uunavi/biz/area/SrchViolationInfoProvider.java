/*
 * Holds the violation-search area tree in the public static items list and serves lookups by id,
 * name and keyword. One reentrant lock is shared by load, reset, findById, findByName and
 * collectMatches, so lookups wait for a load in progress, while reset gives up instead of waiting.
 * search rejects keys that mix Latin letters with characters from U+0391 to U+FFE5 and normalizes
 * the rest. collectMatches then gathers prefix matches by type, and the sorted matches are wrapped
 * with their count in a SearchViolationResultBO.
 */
package com.uu.uunavi.biz.area;

import android.app.Activity;

import com.uu.common.util.DenotationUtil;
import com.uu.uunavi.biz.bo.SearchViolationBO;
import com.uu.uunavi.biz.bo.SearchViolationResultBO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import uu.com.area.AreaComponent;

/**
 * 违章搜索的类
 * 
 */
public class SrchViolationInfoProvider {

	private static boolean loaded = false;
	private static ReentrantLock lock = new ReentrantLock();
	private static int loadingCount = 0;

	/**
	 * Public and mutable: load only checks its size, and reset empties it under the lock.
	 */
	public static ArrayList<SearchViolationBO> items = new ArrayList<SearchViolationBO>();

	/**
	 * Success depends only on whether items is non-empty once AddrInfoProvider.loadAddressInfo
	 * returns; any Throwable is printed and gives false.
	 */
	public static boolean load(Activity activity) {
		boolean flag = true;
		lock.lock();
		loadingCount++;

		try {
			AddrInfoProvider.loadAddressInfo(activity);
			if (items.size() <= 0) {
				flag = false;
			} else {
				loaded = true;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			flag = false;
		}

		loadingCount--;
		lock.unlock();
		return flag;
	}

	public static boolean isLoaded() {
		return loaded;
	}

	/**
	 * Clears only when no load is in progress: while another thread holds the lock (a load or a
	 * search) the clear is skipped rather than waited for.
	 */
	public static void reset() {

		if (!lock.tryLock()) {
			return;
		}
		try {
			// tryLock also succeeds for a thread that already holds the lock, so a reset issued
			// from inside that thread's own load still sees a count above zero and leaves the data
			// alone.
			if (loadingCount == 0) {
				loaded = false;
				items.clear();
				// Clearing the tree also sets AddrInfoUpdater.addressDataValid to true.
				AddrInfoUpdater.addressDataValid = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}

	}

	/**
	 * 找到对应的地址
	 * 
	 * @param id
	 * @return
	 */
	public static SearchViolationBO findById(int id) {
		SearchViolationBO node = null;
		lock.lock();
		try {
			// An id of 0 returns null without scanning, and this return still passes through
			// finally, which releases the lock.
			if (id == 0 || items == null) {
				return node;
			}
			// getType() is compared at three depths, and the label leaves every loop at the first
			// hit in depth-first order.
			tag1: for (SearchViolationBO area : items) {
				if (area.getType() == id) {
					node = area;
					break tag1;
				}
				if (area.getChildren() != null && area.getChildren().size() > 0) {
					for (int i = 0; i < area.getChildren().size(); i++) {
						SearchViolationBO city = (SearchViolationBO) area
								.getChildren().get(i);
						if (city.getType() == id) {
							node = city;
							break tag1;
						}
						if (city.getChildren() != null
								&& city.getChildren().size() > 0) {
							for (int j = 0; j < city.getChildren().size(); j++) {
								SearchViolationBO county = (SearchViolationBO) city
										.getChildren().get(j);
								if (county.getType() == id) {
									node = county;
									break tag1;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return node;
	}

	/**
	 * 根据关键字进行搜索匹配
	 * 
	 * @param key
	 * @param type
	 * @return
	 */
	public static SearchViolationResultBO search(String key, int type) {
		int lang = -1;
		List<SearchViolationBO> list = null;
		SearchViolationResultBO searchViolationResultBO = new SearchViolationResultBO();
		SearchViolationBO[] bos = null;
		try {
			boolean hasLatin = false;
			boolean hasNonLatin = false;
			// Scans the whole key; characters that fall in neither class set no flag.
			for (int i = 0; i < key.length(); i++) {
				char c = key.charAt(i);
				if (isLatinLetter(c)) {
					hasLatin = true;
				} else if (c >= '\u0391' && c <= '\uffe5') {
					hasNonLatin = true;
				}
			}

			if (hasLatin && hasNonLatin) {
				// A mixed key returns a result with no violations set and no result code set.
				return searchViolationResultBO;
			}

			// An empty or all-whitespace key makes charAt(0) throw, and the catch returns the same
			// empty result.
			String k = key.trim();
			if (k != null) {
				char c = k.charAt(0);
				if (isLatinLetter(c)) {
					lang = 0;
				} else if (c >= '\u0391'
						&& c <= '\uffe5') {
					lang = 1;
				}
			}
			if (lang == 0) {
				k = DenotationUtil.EMPTY;
				// Rebuilds the key from the untrimmed original. Separators are dropped, and each
				// character in the upper range gets 32 added, the ASCII distance from an
				// upper-case letter to its lower-case form.
				for (int i = 0; i < key.length(); i++) {
					char c = key.charAt(i);
					if (isSeparator(c)) {
						continue;
					} else if (c >= DenotationUtil.UPPER_START
							&& c <= DenotationUtil.UPPER_END) {
						k += (char) (c + 32);
					} else {
						k += c;
					}
				}
				key = k;
			} else if (lang == 1) {
				key = stripSeparators(key);
			}
			// With lang still -1, collectMatches returns an empty list, so the result code becomes
			// 0.
			list = collectMatches(key, (byte) lang, type);
			Collections.sort(list);
			bos = new SearchViolationBO[list.size()];
			list.toArray(bos);
			searchViolationResultBO.setViolations(bos);
			// The result code is the number of matches; for example, three matching cities give 3.
			searchViolationResultBO.setResultCode(bos.length);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return searchViolationResultBO;
	}

	private static List<SearchViolationBO> collectMatches(String key,
			byte lang, int type) {
		List<SearchViolationBO> list = new ArrayList<SearchViolationBO>();
		if (lang == -1) {
			return list;
		}

		// Held for the whole scan, so a concurrent load or lookup waits until the list is built.
		lock.lock();
		try {
			if (items == null || items.size() == 0) {
				return list;
			}
			int size = items.size();
			for (int i = 0; i < size; i++) {
				SearchViolationBO myName = items.get(i).copyViolation();

				if (matchesPrefix(lang, key, myName)) {
					// At the top level, types 0 and 5 add any match, type 2 adds one only when it
					// is converted and has a non-empty code, and other types add none.
					if (type == 0) {
						list.add(myName);
					} else if (type == 2) {
						if (myName.converted && myName.getCode() != null
								&& !"".equals(myName.getCode())) {
							list.add(myName);
						}
					} else if (type == 5) {
						list.add(myName);
					}
				}
				// Types 0, 1 and 2 stop at the second level; any other type, such as 5, also scans
				// third-level nodes.
				boolean includesChildren = type != 0 && type != 2 && type != 1;
				List<SearchViolationBO> subNodeList = new ArrayList<SearchViolationBO>();
				for (AreaComponent areaTmp : myName.getChildren()) {
					// Each child must be a SearchViolationBO. A ClassCastException ends the scan
					// in the catch, which returns the matches gathered so far.
					subNodeList.add((SearchViolationBO) areaTmp);
				}
				if (subNodeList.size() > 0) {
					for (int j = 0; j < subNodeList.size(); j++) {
						SearchViolationBO subNode = subNodeList.get(j)
								.copyViolation();
						if (matchesPrefix(lang, key, subNode)) {
							if (type == 0) {
								list.add(subNode);
							} else if (type == 2) {
								if (subNode.converted
										&& subNode.getCode() != null
										&& !"".equals(subNode.getCode())) {
									list.add(subNode);
								}
							} else {
								list.add(subNode);
							}
						}
						if (includesChildren && subNode.getChildren() != null) {
							for (int k = 0; k < subNode.getChildren().size(); k++) {
								SearchViolationBO sub = ((SearchViolationBO) subNode
										.getChildren().get(k)).copyViolation();
								if (matchesPrefix(lang, key, sub)) {
									// Third-level matches are added with no converted or code
									// check.
									list.add(sub);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return list;
	}

	private static boolean matchesPrefix(byte lang, String key,
			SearchViolationBO node) {
		boolean is = false;
		if (lang == 0) {
			is = node.getCode().startsWith(key);
		} else if (lang == 1) {
			is = node.getName().startsWith(key);

		}
		return is;
	}

	private static boolean isSeparator(char c) {

		return c == DenotationUtil.SEPARATOR;
	}

	/**
	 * Builds a new string with every separator character removed and the other characters kept in
	 * order.
	 */
	private static String stripSeparators(String k) {
		String key = DenotationUtil.EMPTY;
		for (int i = 0; i < k.length(); i++) {
			char c = k.charAt(i);
			if (isSeparator(c)) {
				continue;
			} else {
				key += c;
			}
		}
		return key;
	}

	private static boolean isLatinLetter(char c) {
		return (c >= DenotationUtil.LOWER_START && c <= DenotationUtil.LOWER_END)
				|| (c >= DenotationUtil.UPPER_START && c <= DenotationUtil.UPPER_END);
	}

	/**
	 * 根据地址名找到地址
	 * 
	 * @param name
	 * @return
	 */
	public static SearchViolationBO findByName(String name) {

		SearchViolationBO areaComponent = null;
		// The returns inside the try still run finally, so the lock is released on every path.
		lock.lock();
		try {
			if (items == null || items.size() == 0) {
				return areaComponent;
			}
			if (name == null || "".equals(name)) {
				return areaComponent;
			}
			for (SearchViolationBO area : items) {
				if (area.getName().equals(name)) {
					areaComponent = area;
					return areaComponent;
				} else {
					// Children are cast into a new list; a child that is not a SearchViolationBO
					// throws ClassCastException, which the catch prints before null is returned.
					List<SearchViolationBO> cityList = new ArrayList<SearchViolationBO>();
					for (AreaComponent areaTmp : area.getChildren()) {
						SearchViolationBO areaCom = (SearchViolationBO) areaTmp;
						cityList.add(areaCom);
					}
					for (SearchViolationBO city : cityList) {
						if (city.getName().equals(name)) {
							areaComponent = city;
							return areaComponent;
						}
						List<SearchViolationBO> countyList = new ArrayList<SearchViolationBO>();
						if (city.getChildren() != null) {
							for (AreaComponent areaTmp : city.getChildren()) {
								SearchViolationBO areaCom = (SearchViolationBO) areaTmp;
								countyList.add(areaCom);
							}
						}
						// The first county whose name matches wins, and the check below returns it
						// before the next city is examined.
						for (SearchViolationBO county : countyList) {
							if (county.getName().equals(name)) {
								areaComponent = county;
								break;
							}
						}
						if (areaComponent != null) {
							return areaComponent;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return areaComponent;
	}

}
