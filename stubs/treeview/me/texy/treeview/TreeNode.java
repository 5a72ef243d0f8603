// Stand-in for TreeView's TreeNode (in the app's modified form with tagid/fromtype): a node holding a
// value, its level, its expanded state and its children.
package me.texy.treeview;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    private Object value;
    private final List<TreeNode> children = new ArrayList<>();
    private int level;
    private boolean expanded;
    private String tagid;
    private int fromtype;

    public TreeNode(Object value) {
        this.value = value;
    }

    public static TreeNode root() {
        TreeNode root = new TreeNode(null);
        root.setLevel(-1);
        root.setExpanded(true);
        return root;
    }

    /**
     * Adds a null child as given and sets no parent or index on the child, where the library skips
     * null and sets both.
     */
    public void addChild(TreeNode child) {
        children.add(child);
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean hasChild() {
        return !children.isEmpty();
    }

    public Object getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public int getFromtype() {
        return fromtype;
    }

    public void setFromtype(int fromtype) {
        this.fromtype = fromtype;
    }
}
