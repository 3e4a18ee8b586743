/*
 * Node of a titled POI category tree where each node knows its parent and its child list.
 * setParent and setChildren must be called separately because neither updates the other. Nodes
 * sort by title and are equal by content, not by where they sit in the tree.
 */
package com.uu.uunavi.biz.poi;

import java.util.List;

import com.uu.uunavi.geo.GeoBounds;
import com.uu.uunavi.geo.GeoPoint;

public class PoiTreeNode implements Cloneable, Comparable {

    private String title;
    private int position;
    private String code;
    private String sortKey;
    private PoiTreeNode parent;
    private List<PoiTreeNode> children;
    private GeoBounds tag;
    private GeoPoint category;

    public PoiTreeNode() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, which catches the checked exception itself, so this never actually
        // throws.
        return copy();
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 获取code
     */
    public String getCode() {
        return code;
    }

    /**
     * 设置code
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setChildren(List<PoiTreeNode> children) {
        this.children = children;
    }

    public void setParent(PoiTreeNode node) {
        this.parent = node;
    }

    public PoiTreeNode getParent() {
        return this.parent;
    }

    public List<PoiTreeNode> getChildren() {
        return this.children;
    }

    /**
     * 获取完整路径的字符串
     */
    public String getPathTitle() {
        String value = "";
        PoiTreeNode t = this.parent;
        // Walks up from the parent and prepends each non-null title with no separator, so the
        // node's own title is left out; e.g. root "A" above parent "B" gives "AB", and a root node
        // gives "".
        while (t != null) {
            if (null != t.title)
                value = t.title + value;
            t = t.parent;
        }
        return value;
    }

    public PoiTreeNode copy() {
        PoiTreeNode bean = null;
        try {
            // Object.clone makes a shallow copy that shares parent, children list, tag and
            // category with the original; the class is Cloneable, so the catch is not reached.
            bean = (PoiTreeNode) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof PoiTreeNode) {
            PoiTreeNode other = (PoiTreeNode) obj;
            // Position, parent and children are ignored, so nodes with equal title, sortKey, code,
            // tag and category are equal anywhere in the tree.
            return objectsEqual(other.title, title)
                    && objectsEqual(other.sortKey, sortKey)
                    && objectsEqual(other.code, code)
                    && objectsEqual(other.tag, tag)
                    && objectsEqual(other.category, category);
        } else
            return false;
    }

    @Override
    public int compareTo(Object another) {
        if (another instanceof PoiTreeNode) {
            PoiTreeNode bean = (PoiTreeNode) another;
            // Orders by title alone, so both titles must be non-null; against any non-node
            // argument this node reports itself as smaller.
            return title.compareTo(bean.title);
        } else
            return -1;
    }

    private boolean objectsEqual(final Object object1, final Object object2) {
        return (object1 == null && object2 == null)
                || (object1 != null && object2 != null && object1
                .equals(object2));
    }
}
