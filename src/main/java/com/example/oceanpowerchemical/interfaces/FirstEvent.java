/*
 * Carries a message string plus either a tree node with its expanded flag, or a code with an
 * optional class id. Each constructor fills only its own fields and leaves the others null or
 * false.
 */
package com.example.oceanpowerchemical.interfaces;

import me.texy.treeview.TreeNode;

public class FirstEvent {
    /**
     * 事件类型
     */
    public String mMsg;
    public String code;
    public String classid;
    public TreeNode treeNode;

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public TreeNode getTreeNode() {
        return treeNode;
    }

    public void setTreeNode(TreeNode treeNode) {
        this.treeNode = treeNode;
    }

    /**
     * Declared below its accessors. Only the tree-node constructor sets it; the string
     * constructors leave it false.
     */
    public boolean isExpanded;

    public FirstEvent(String msg, boolean isExpanded, TreeNode treeNode) {
        mMsg = msg;
        this.isExpanded = isExpanded;
        this.treeNode = treeNode;
    }

    public FirstEvent(String msg, String code) {
        mMsg = msg;
        this.code = code;
    }
    public FirstEvent(String msg, String code, String classid) {
        mMsg = msg;
        this.code = code;
        this.classid = classid;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getCode() {
        return code;
    }

    public String getClassid() {
        return classid;
    }
}
