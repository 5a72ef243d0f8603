// Stand-in for TreeView's TreeView: a RecyclerView listing the visible nodes under root (children of
// expanded nodes only), each item made by the factory for its level; expandNode/collapseNode change a
// node's state and refresh the list.
package me.texy.treeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

public class TreeView {
    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    private final List<TreeNode> visible = new ArrayList<>();
    private RecyclerView recyclerView;
    private final RecyclerView.Adapter<BaseNodeViewBinder> adapter = new RecyclerView.Adapter<BaseNodeViewBinder>() {
        @Override
        public int getItemViewType(int position) {
            return visible.get(position).getLevel();
        }

        @Override
        public BaseNodeViewBinder onCreateViewHolder(ViewGroup parent, int level) {
            View view = LayoutInflater.from(context).inflate(factory.getNodeLayoutId(level), parent, false);
            BaseNodeViewBinder binder = factory.getNodeViewBinder(view, level);
            binder.setTreeView(TreeView.this);
            return binder;
        }

        @Override
        public void onBindViewHolder(BaseNodeViewBinder holder, int position) {
            holder.bindView(visible.get(position));
        }

        @Override
        public int getItemCount() {
            return visible.size();
        }
    };

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
    }

    public View getView() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            refresh();
        }
        return recyclerView;
    }

    public void expandNode(TreeNode node) {
        node.setExpanded(true);
        refresh();
    }

    public void collapseNode(TreeNode node) {
        node.setExpanded(false);
        refresh();
    }

    /**
     * Each expand or collapse rebuilds the whole visible list and notifies a full data change,
     * where the library inserts or removes only the affected rows.
     */
    private void refresh() {
        visible.clear();
        addVisible(root);
        adapter.notifyDataSetChanged();
    }

    private void addVisible(TreeNode node) {
        for (TreeNode child : node.getChildren()) {
            visible.add(child);
            if (child.isExpanded()) {
                addVisible(child);
            }
        }
    }
}
