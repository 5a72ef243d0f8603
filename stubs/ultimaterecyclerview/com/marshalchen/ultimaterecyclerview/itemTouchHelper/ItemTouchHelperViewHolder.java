// Stand-in for UltimateRecyclerView's ItemTouchHelperViewHolder: a row told when a drag picks it up and drops it.
package com.marshalchen.ultimaterecyclerview.itemTouchHelper;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
