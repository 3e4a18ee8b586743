/*
 * A PoiTreeNode that also carries a violation flag. fromArea builds a flagged node from a plain
 * one, and copyArea makes a copy that keeps the same children reference.
 */
package com.uu.uunavi.biz.violation;

import com.uu.uunavi.biz.poi.PoiTreeNode;

public class ViolationArea extends PoiTreeNode {

    /**
     * 对应数据中的violation字段
     */
    public boolean hasViolation;


    /**
     * 由普通节点生成新节点，hasViolation置为true
     * @param node 源节点
     */
    public static ViolationArea fromArea(PoiTreeNode node){
        ViolationArea area = new ViolationArea();
        area.setPosition(node.getPosition());
        area.hasViolation = true;
        area.setTitle(node.getTitle());
        area.setCode(node.getCode());
        return area;
    }

    /**
     * 复制当前节点，返回ViolationArea对象，子节点列表共用
     * @return 复制出的节点
     */
    public ViolationArea copyArea(){
        ViolationArea copy = new ViolationArea();
        copy.setPosition(this.getPosition());
        copy.setTitle(this.getTitle());
        copy.setCode(this.getCode());
        copy.hasViolation = this.hasViolation;
        copy.setChildren(this.getChildren());
        return copy;
    }

    /**
     * 判断给定节点的各属性是否与当前节点相同（按引用比较）
     */
    public boolean setParent(ViolationArea parent) {
        // Every comparison uses ==, so title or code strings that are equal in content but are
        // distinct objects give false.
        return parent != null
                && parent.getPosition() == this.getPosition()
                && parent.getTitle() == this.getTitle()
                && parent.getCode() == this.getCode()
                && parent.getChildren() == this.getChildren();
    }
}
