package com.example.oceanpowerchemical.treebinder;

import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.interfaces.FirstEvent;

import org.greenrobot.eventbus.EventBus;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

/**
 * Rows of the classification trees (HsClassifyActivity, CircleClassifyActivity,
 * ClassClassifyActivity): one text row per node, indented by level. Tapping a node with children
 * opens or closes it; tapping any other node picks that classification: a FirstEvent carrying the
 * node's name as code and its tagid as classid, under the message the screen that opened the tree
 * waits for (by the node's fromtype: 1 class list, 2 circle list, 3 new circle, 4 circle settings,
 * 5 recruitment). The classify screens finish on the same message.
 */
public class MyNodeViewFactory extends BaseNodeViewFactory {

    static final String[] MESSAGES = {"", "classifyclassify", "circleclassify", "createclassify", "manageclassify", "hsclassify"};

    @Override
    public int getNodeLayoutId(int level) {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int level) {
        return new NodeBinder(view);
    }

    static class NodeBinder extends BaseNodeViewBinder {

        NodeBinder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(final TreeNode treeNode) {
            TextView text = (TextView) itemView.findViewById(android.R.id.text1);
            text.setText(String.valueOf(treeNode.getValue()));
            int dp = (int) itemView.getResources().getDisplayMetrics().density;
            itemView.setPadding(16 * dp + 24 * dp * Math.max(0, treeNode.getLevel()), 0, 16 * dp, 0);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (treeNode.hasChild()) {
                        if (treeNode.isExpanded()) {
                            treeView.collapseNode(treeNode);
                        } else {
                            treeView.expandNode(treeNode);
                        }
                    } else if (treeNode.getFromtype() > 0 && treeNode.getFromtype() < MESSAGES.length) {
                        EventBus.getDefault().post(new FirstEvent(MESSAGES[treeNode.getFromtype()],
                                String.valueOf(treeNode.getValue()), treeNode.getTagid()));
                    }
                }
            });
        }
    }
}
