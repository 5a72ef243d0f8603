// Stand-in for TreeView's BaseNodeViewBinder: a RecyclerView holder that fills an item view from its
// TreeNode; treeView is set so the binder can expand or collapse nodes.
package me.texy.treeview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;

public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {
    protected TreeView treeView;

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    public void setTreeView(TreeView treeView) {
        this.treeView = treeView;
    }

    public abstract void bindView(TreeNode treeNode);
}
