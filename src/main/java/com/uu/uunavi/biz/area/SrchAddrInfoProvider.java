/*
 * Keeps a static three-level area tree (top level, children, grandchildren) that load() reads from
 * AreaModule, and answers lookups over it. findByCode and findById walk the tree depth-first and
 * return the first node whose getType() equals the argument, and findByName does the same with
 * getName(). search picks a match mode from the key's first character, normalizes the key, has
 * collectMatches gather prefix matches at the depths the search type allows, and sorts them. Every
 * lookup reads the static components list without the lock, so none returns anything until load()
 * has filled it.
 */
package com.uu.uunavi.biz.area;

import com.uu.uunavi.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import uu.com.area.AreaComponent;
import uu.com.area.AreaModule;

/**
 * 搜索查询地址信息类
 * 
 */
public class SrchAddrInfoProvider {

	/**
	 * Becomes true on the first load that yields a non-empty list; no code here sets it back to
	 * false.
	 */
	private static boolean loaded = false;
	private static ReentrantLock lock = new ReentrantLock();
	/**
	 * Raised and lowered only while the lock is held, so it counts loads in progress.
	 */
	private static int loadingCount = 0;

	/**
	 * Replaced by whatever list AreaModule returns on each load.
	 */
	private static List<AreaComponent> components = new ArrayList<AreaComponent>();

	/**
	 * Returns true only when AreaModule yielded at least one component. An empty list, or any
	 * Throwable (which is printed), gives false and leaves the loaded flag as it was.
	 */
	public static boolean load() {
		boolean flag = true;
		// Serializes concurrent loads; because Throwable is caught, the unlock below is still
		// reached when the fetch fails.
		lock.lock();
		loadingCount++;

		try {
			components = AreaModule.getInstance().getComponents();
			if (components.size() <= 0) {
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

	/**
	 * 通过编码查找地址信息
	 * 
	 * @param code
	 * @return
	 */
	public static AreaComponent findByCode(int code) {
		AreaComponent tempComponent =null;
		try {
			// No data or an empty tree gives null without scanning.
			if (components == null || components.size() == 0) {
				return tempComponent;
			}
			for (AreaComponent componentsParent : components) {
				// The code is compared with getType() at each of the three depths.
				if (componentsParent.getType() == code) {// 根据编码匹配省,
					tempComponent = componentsParent;
					break;
				}
				List<AreaComponent> cityList = componentsParent.getChildren();
				if (cityList != null) {
					for (AreaComponent cityComponent : cityList) {
						if (cityComponent.getType() == code) {
							// 根据编码匹配城市
							tempComponent = cityComponent;
							break;
						}
						List<AreaComponent> areaList = cityComponent
								.getChildren();
						if (areaList == null) {
							continue;
						}
						for (AreaComponent areaComponent2 : areaList) {
							if (areaComponent2.getType() == code) {// 根据编码匹配区县
								tempComponent = areaComponent2;
								break;
							}
						}
						// A county match breaks only the county loop, so this check and the one
						// after the city loop carry the hit out through the city and top-level
						// loops.
						if (tempComponent != null) {
							break;
						}
					}
					if (tempComponent != null) {
						break;
					}
				}
			}
			return tempComponent;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempComponent;
	}

	/**
	 * 根据地址名称找到地址
	 * 
	 * @param name
	 * @return
	 */
	public static AreaComponent findByName(String name) {
		AreaComponent areaComponent = null;
		// A null or empty name, or no data, returns null at once; an empty tree simply finds
		// nothing.
		if (components == null || name == null || "".equals(name)) {
			return areaComponent;
		}
		for (AreaComponent area : components) {
			if (area.getName().equals(name)) {
				return area;
			} else {
				List<AreaComponent> cityList = area.getChildren();
				if (cityList != null) {
					for (AreaComponent city : cityList) {
						// When the city name differs, its counties are searched. If none matches,
						// the loop moves to the next city, so the break below is reached only once
						// a city or a county has matched.
						if (!city.getName().equals(name)) {
							List<AreaComponent> countyList = city.getChildren();
							if (countyList == null) {
								continue;
							}
							for (AreaComponent county : countyList) {
								if (county.getName().equals(name)) {
									areaComponent = county;
									break;
								}
							}
							if (areaComponent == null) {
								continue;
							}
						} else {
							areaComponent = city;
						}
						break;
					}
					if (areaComponent != null) {
						break;
					}
				}
			}
		}
		return areaComponent;
	}

	/**
	 * 获取全部地址信息
	 * 
	 * @return
	 */
	public static List<AreaComponent> getComponents() {
		return components;
	}

	/**
	 * 根据关键字查找地址信息
	 * 
	 * @param key
	 * @param type
	 * @return
	 */
	public static List<AreaComponent> search(String key, int type) {

		// This empty list is what comes back when the key is rejected or any later step throws.
		List<AreaComponent> list = new ArrayList<AreaComponent>();
		byte lang = -1;
		try {
			// Keys mixing Latin letters or digits with characters from U+0391 to U+FFE5 return an empty list.
			if (!TextUtil.isSingleByteOnly(key))
				return list;

			// A key that is empty after trimming makes charAt(0) throw, and the catch below then
			// returns the empty list.
			String k = key.trim();
			if (k != null) {
				char c = k.charAt(0);
				// lang 0 later matches codes and lang 1 matches names (see matchesPrefix). A first
				// character in neither class leaves lang at -1, and collectMatches then returns
				// nothing.
				if (TextUtil.isAlphanumeric(c)) {
					lang = 0;
				} else if (c >= '\u0391'
						&& c <= '\uffe5') {
					lang = 1;
				}
			}
			if (lang == 0) {
				key = TextUtil.normalizeKey(key);
			} else if (lang == 1) {
				key = TextUtil.removeSpaces(key);
			}
			list = collectMatches(key, lang, type);
			// Orders by AreaComponent's natural ordering, so the results do not follow tree order.
			Collections.sort(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * 根据ID查找对应地址信息
	 * 
	 * @param id
	 * @return
	 */
	public static AreaComponent findById(int id) {
		AreaComponent node = null;
		try {
			// An id of 0 returns null without scanning, even if some node has type 0.
			if (id == 0 || components == null) {
				return node;
			}
			// The label lets a hit at any depth leave all three loops at once.
			tag1: for (AreaComponent area : components) {
				if (area.getType() == id) {
					node = area;
					break tag1;
				}
				if (area.getChildren() != null && area.getChildren().size() > 0) {
					for (int i = 0; i < area.getChildren().size(); i++) {
						AreaComponent city = (AreaComponent) area.getChildren()
								.get(i);
						if (city.getType() == id) {
							node = city;
							break tag1;
						}
						if (city.getChildren() != null
								&& city.getChildren().size() > 0) {
							for (int j = 0; j < city.getChildren().size(); j++) {
								AreaComponent county = (AreaComponent) city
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
		}
		return node;
	}

	private static boolean matchesPrefix(byte lang, String key,
			AreaComponent node) {
		boolean is = false;
		// Any lang other than 0 or 1 never matches.
		if (lang == 0) {
			is = node.getCode().startsWith(key);
		} else if (lang == 1) {
			is = node.getName().startsWith(key);

		}
		return is;
	}

	private static List<AreaComponent> collectMatches(String key, byte lang,
			int type) {
		List<AreaComponent> list = new ArrayList<AreaComponent>();
		if (lang == -1) {
			return list;
		}
		try {
			if (components == null || components.size() == 0) {
				return list;
			}
			int size = components.size();

			for (int i = 0; i < size; i++) {
				// Matches at the top and second levels, and third-level matches without flag2, are
				// copies given a placeholder parent that holds only a name: null at the top, the
				// top-level name at the second level, and the ancestor path at the third.
				AreaComponent myName = components.get(i).copy();

				if (matchesPrefix(lang, key, myName)) {
					// Types 7 and 5 add any matching top-level node, and type 3 adds it only when
					// isFlag2() is set; every other type skips top-level nodes.
					if (type == 7) {
						AreaComponent areaComponent = new AreaComponent();
						areaComponent.setName(null);
						myName.setParent(areaComponent);
						list.add(myName);
					} else if (type == 5) {
						AreaComponent areaComponent = new AreaComponent();
						areaComponent.setName(null);
						myName.setParent(areaComponent);
						list.add(myName);
					} else if (type == 3
							&& myName.isFlag2()) {
						AreaComponent areaComponent = new AreaComponent();
						areaComponent.setName(null);
						myName.setParent(areaComponent);
						list.add(myName);
					}
				}
				// Without flag2, the node's children form the second level and their children the
				// third. With flag2, the else branch takes the node's own children directly as the
				// matchable lower level.
				if (!myName.isFlag2()) {
					String myNameStr = myName.getName();
					List<AreaComponent> subNodeList = myName.getChildren();
					if (subNodeList != null && subNodeList.size() > 0) {
						for (int j = 0; j < subNodeList.size(); j++) {
							AreaComponent subNode = subNodeList.get(j).copy();
							// Both branches do the same thing, so every type adds matching
							// second-level nodes. For example, type 0 with a key matching a city
							// adds that city with the top-level name as its parent name.
							if (matchesPrefix(lang, key, subNode)) {
								if (type == 7) {
									AreaComponent areaComponent = new AreaComponent();
									areaComponent.setName(myNameStr);
									subNode.setParent(areaComponent);
									list.add(subNode);
								} else {
									AreaComponent areaComponent = new AreaComponent();
									areaComponent.setName(myNameStr);
									subNode.setParent(areaComponent);
									list.add(subNode);
								}
							}
							if (includesChildren(type)
									&& subNode.getChildren() != null)// 取省和市的下级
							{

								for (int k = 0; k < subNode.getChildren()
										.size(); k++) {
									AreaComponent sub = ((AreaComponent) subNode
											.getChildren().get(k)).copy();

									if (matchesPrefix(lang, key, sub)) {
										AreaComponent areaComponent = new AreaComponent();
										areaComponent.setName(sub
												.getAncestorPath());
										sub.setParent(areaComponent);
										list.add(sub);
									}
								}
							}
						}

					}
				} else {
					// 直接匹配其下级区域
					if (includesChildren(type) && myName.getChildren() != null) {
						for (int k = 0; k < myName.getChildren().size(); k++) {
							AreaComponent sub = (AreaComponent) myName
									.getChildren().get(k);
							if (matchesPrefix(lang, key, sub)) {
								// Here the child is added as stored, neither copied nor given a
								// placeholder parent.
								list.add(sub);
							}
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 该搜索类型是否包含下级区域 */
	private static boolean includesChildren(int type) {
		// For example, type 5 returns true and third-level nodes are searched, while type 7
		// returns false.
		if (type == 0
				|| type == 2
				|| type == 1
				|| type == 7) {
			return false;
		} else {
			return true;
		}
	}
}
