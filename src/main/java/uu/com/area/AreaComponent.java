/*
 * Holds one node of a tree of named areas: name, code, alias, type, centre point, bounding rect,
 * bit flags, child list and parent link. The parent links let getAncestorPath and getFullName
 * build a name by joining ancestor names from the root down. equals compares name, alias, code,
 * rect and point. hashCode uses only the three strings, and compareTo orders by name alone. copy
 * and clone return a shallow copy that shares children, parent, point and rect with the original.
 */
package uu.com.area;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;

import java.util.List;

/**
 * 区域组件
 */
public class AreaComponent implements Cloneable, Comparable<Object> {

	/**
	 * 克隆
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	//名称
	private String name;

	/**
	 * 获得名称
	 */
	public final String getName() {
		return name;
	}

	/**
	 * 设置名称
	 */
	public final void setName(String name) {
		this.name = name;
	}

	//中心点
	private GeoPoint point;

	/**
	 * 获得中心点
	 */
	public final GeoPoint getPoint() {
		return point;
	}

	/**
	 * 设置中心点
	 */
	public final void setPoint(int x, int y) {
		// A new GeoPoint is assigned on each call, so a point already returned by getPoint is not
		// replaced.
		point = new GeoPoint(x, y);
	}

	//范围
	private GeoRect rect;

	/**
	 * 获得范围
	 */
	public final GeoRect getRect() {
		return rect;
	}

	/**
	 * 设置范围
	 */
	public final void setRect(int left, int top, int width, int height) {
		rect = new GeoRect(left, top, width, height);
	}

	//类型
	private int type;

	/**
	 * 获得类型
	 */
	public final int getType() {
		return type;
	}

	/**
	 * 设置类型
	 */
	public final void setType(int type) {
		this.type = type;
	}

	//编码
	private String code;

	/**
	 * 获得编码
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * 设置编码
	 */
	public final void setCode(String value) {
		code = value;
	}

	//别名
	private String alias;

	/**
	 * 设置别名
	 */
	public final void setAlias(String value) {
		alias = value;
	}

	//子組件
	private List<AreaComponent> children;

	/**
	 * 获得子组件
	 */
	public final List<AreaComponent> getChildren() {
		return children;
	}

	/**
	 * 设置子组件
	 */
	public final void setChildren(List<AreaComponent> children) {
		this.children = children;
	}

	//标志
	private int flags;

	/**
	 * 设置标志
	 */
	public final void setFlags(int flags) {
		// Each isFlag method tests one bit of this value. For example, flags 0x13 has bits 0x10,
		// 0x2 and 0x1 set, so isFlag16, isFlag2 and isFlag1 all return true.
		this.flags = flags;
	}

	/**
	 * 判断标志1
	 */
	public final boolean isFlag1() {
		return (flags & 0x1) != 0;
	}

	/**
	 * 判断标志2
	 */
	public final boolean isFlag2() {
		return (flags & 0x2) != 0;
	}

	/**
	 * 判断标志0x10
	 */
	public final boolean isFlag16() {
		return (flags & 0x10) != 0;
	}

	//父組件
	private AreaComponent parent;

	/**
	 * 设置父组件
	 */
	public final void setParent(AreaComponent parent) {
		this.parent = parent;
	}

	/**
	 * 获得父组件的编码, 无父组件时为0
	 */
	public final int getParentCode() {
		return parent == null ? 0 : parent.getType();
	}

	/**
	 * 获得完整路径
	 */
	public final String getAncestorPath() {
		String str = "";
		AreaComponent c = parent;
		while (c != null) {
			if (c.name != null) {
				// Each ancestor's name is put in front, so the result reads from the root down to
				// the nearest parent. With a root named A and a parent B, the result is "AB".
				// Ancestors with a null name add nothing, and a component with no parent gets an
				// empty string.
				str = c.name + str;
			}
			c = c.parent;
		}
		return str;
	}

	/**
	 * 获得全称
	 */
	public final String getFullName() {
		String name = this.name;
		String fullPath = getAncestorPath();
		// getAncestorPath never returns null, so the prefix is always added. For a root component
		// named C the result is just "C".
		if (fullPath != null) {
			name = fullPath + name;
		}
		return name;
	}

	/**
	 * 复制
	 */
	public final AreaComponent copy() {
		AreaComponent obj = null;
		try {
			// The class implements Cloneable, so Object.clone makes a field-by-field shallow copy
			// here. If it threw anyway, copy would print the trace and return null.
			obj = (AreaComponent) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 比较两个AreaComponent
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof AreaComponent) {
			AreaComponent other = (AreaComponent) o;
			// Type, flags, children and parent take no part in equality; hashCode is
			// overridden to match.
			if (valuesEqual(other.name, name)
					&& valuesEqual(other.alias, alias)
					&& valuesEqual(other.code,  code)
					&& valuesEqual(other.rect,  rect)
					&& valuesEqual(other.point, point)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses only the string fields compared in equals, so equal components hash alike.
		int h = name == null ? 0 : name.hashCode();
		h = 31 * h + (alias == null ? 0 : alias.hashCode());
		h = 31 * h + (code == null ? 0 : code.hashCode());
		return h;
	}

	@Override
	public int compareTo(Object another) {
		// Sorts by name. Any object that is not an AreaComponent compares as -1. A null name on
		// either side makes String.compareTo throw NullPointerException.
		return another instanceof AreaComponent ? name.compareTo(((AreaComponent) another).name) : -1;
	}

	/**
	 * 比较两个对象是否相等
	 */
	private static boolean valuesEqual(Object left, Object right) {
		// Two nulls count as equal and a null against a non-null counts as unequal. Otherwise
		// left.equals(right) decides.
		boolean isEqual = false;
		if (left == null) {
			if (right == null) {
				isEqual = true;
			}
		} else if ((right != null) && left.equals(right)) {
			isEqual = true;
		}
		return isEqual;
	}

}
