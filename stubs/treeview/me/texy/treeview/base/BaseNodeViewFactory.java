// Stand-in for TreeView's BaseNodeViewFactory: gives the item layout and the binder for a node level.
package me.texy.treeview.base;

import android.view.View;

public abstract class BaseNodeViewFactory {
    public abstract int getNodeLayoutId(int level);

    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
