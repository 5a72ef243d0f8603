/*
 * Holds a code and a list of category rows for an expandable list from the
 * BaseRecyclerViewAdapterHelper library. A category reports item type 0 at level 0, and each child
 * ListBean reports item type 1, so the adapter picks a layout for each row from these numbers.
 */
package com.example.oceanpowerchemical.json;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * Topic categories, each expandable into its topics (list).
 */
public class GetTopicList implements Serializable {
    public int code;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Children arrive in list, but the library expands using the sub-items held by
     * AbstractExpandableItem, which is a separate list. List entries must be added there
     * (addSubItem) before expanding a category shows them.
     */
    public static class DataBean extends AbstractExpandableItem<GetTopicList.DataBean.ListBean> implements MultiItemEntity, Serializable {
        public List<GetTopicList.DataBean.ListBean> list;
        public String cate_name;

        public List<GetTopicList.DataBean.ListBean> getList() {
            return list;
        }

        public String getCate_name() {
            return cate_name;
        }

        /**
         * Level 0 marks categories as the top level of the expandable tree.
         */
        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public int getItemType() {
            return 0;
        }

        public static class ListBean implements MultiItemEntity, Serializable {
            public String title;
            public int id;

            public String getTitle() {
                return title;
            }

            public int getId() {
                return id;
            }

            /**
             * Type 1 is what separates a child row from a category (type 0) when the adapter picks
             * its layout.
             */
            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}
