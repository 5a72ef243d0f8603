// Stand-in for UltimateRecyclerView's SwipeItemManagerImpl: remembers which adapter positions have their
// SwipeLayout open (one at a time in Single mode, where getOpenItems() is [-1] when none is open).
package com.marshalchen.ultimaterecyclerview.swipe;

import android.support.v7.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SwipeItemManagerImpl implements SwipeItemManagerInterface {

    private final RecyclerView.Adapter adapter;
    private Mode mode = Mode.Single;
    private int openPosition = -1;
    private final Set<Integer> openPositions = new HashSet<>();
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();

    public SwipeItemManagerImpl(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /** Shows the row at position open or closed as remembered, and follows its later changes. */
    public void updateConvertView(UltimateRecyclerviewViewHolder holder, int position) {
        SwipeLayout layout = holder.swipeLayout;
        if (layout == null) {
            return;
        }
        layout.manager = null;
        layout.position = position;
        if (isOpen(position)) {
            layout.open();
        } else {
            layout.close();
        }
        layout.manager = this;
        shownLayouts.add(layout);
    }

    void onLayoutChanged(SwipeLayout layout, boolean open) {
        if (open) {
            if (mode == Mode.Single) {
                closeAllExcept(layout);
                openPosition = layout.position;
            } else {
                openPositions.add(layout.position);
            }
        } else if (mode == Mode.Single) {
            if (openPosition == layout.position) {
                openPosition = -1;
            }
        } else {
            openPositions.remove(layout.position);
        }
    }

    @Override
    public void openItem(int position) {
        if (mode == Mode.Single) {
            if (openPosition != -1 && openPosition != position) {
                adapter.notifyItemChanged(openPosition);
            }
            openPosition = position;
        } else {
            openPositions.add(position);
        }
        // Redraws only the affected rows, this one and in Single mode the row that was open
        // before, where the library calls notifyDataSetChanged after opening or closing.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void closeItem(int position) {
        if (mode == Mode.Single) {
            if (openPosition == position) {
                openPosition = -1;
            }
        } else {
            openPositions.remove(position);
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : new ArrayList<>(shownLayouts)) {
            if (shown != layout && shown.isOpen()) {
                shown.close();
            }
        }
    }

    @Override
    public List<Integer> getOpenItems() {
        if (mode == Mode.Single) {
            List<Integer> one = new ArrayList<>();
            one.add(openPosition);
            return one;
        }
        return new ArrayList<>(openPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout shown : shownLayouts) {
            if (shown.isOpen()) {
                open.add(shown);
            }
        }
        return open;
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mode == Mode.Single ? openPosition == position : openPositions.contains(position);
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
        openPositions.clear();
        openPosition = -1;
        adapter.notifyDataSetChanged();
    }
}
