package com.example.oceanpowerchemical.helper;

/**
 * Adapters implement this. It is called only after a drop target passes every check in onMove.
 */
public interface OnItemMoveListener {
    /**
     * Called when a dragged item is moved onto another position.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   The resolved position of the moved item.
     */
    void onItemMove(int fromPosition, int toPosition);

}
