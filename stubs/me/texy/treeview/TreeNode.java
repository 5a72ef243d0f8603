// Stand-in for the tree-view library's TreeNode (not served); the full stand-in replaces it.
package me.texy.treeview;

public class TreeNode {
}
