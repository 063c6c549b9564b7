package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sticky-headers library's StickyHeaderLayoutManager (the library is not served):
 * a small working replacement. It lays a SectioningAdapter's ghost headers and items out in one
 * vertical column and draws each visible section's header over its ghost header; the header of the
 * section at the top stays pinned there until the next section's header pushes it up.
 */
public class StickyHeaderLayoutManager extends RecyclerView.LayoutManager {

    private SectioningAdapter adapter;
    // The row at the top of the list (a ghost header or an item, never a header) and how far its
    // top lies above the list's top.
    private int firstPosition;
    private int firstOffset;
    private int lastFilledPosition;
    private int contentBottom;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        adapter = (SectioningAdapter) view.getAdapter();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        adapter = (SectioningAdapter) newAdapter;
        removeAllViews();
        firstPosition = 0;
        firstOffset = 0;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (adapter == null || state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (firstPosition >= state.getItemCount()) {
            firstPosition = 0;
            firstOffset = 0;
        }
        detachAndScrapAttachedViews(recycler);
        normalize(recycler);
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        detachAndScrapAttachedViews(recycler);
        firstOffset += dy;
        int consumed = dy + normalize(recycler);
        fill(recycler);
        int gap = getHeight() - getPaddingBottom() - contentBottom;
        if (dy > 0 && lastFilledPosition == getItemCount() - 1 && gap > 0) {
            // The last row came above the bottom: scroll back by as much, at most what was scrolled.
            int pull = Math.min(gap, consumed);
            detachAndScrapAttachedViews(recycler);
            firstOffset -= pull;
            normalize(recycler);
            fill(recycler);
            consumed -= pull;
        }
        return consumed;
    }

    private boolean isHeader(int position) {
        return adapter.getItemViewType(position) == SectioningAdapter.TYPE_HEADER;
    }

    /**
     * Moves firstPosition/firstOffset so the offset lies within the first row. Returns how much
     * was given back because the list's start was reached.
     */
    private int normalize(RecyclerView.Recycler recycler) {
        if (isHeader(firstPosition)) {
            firstPosition++;
        }
        while (firstOffset < 0 && previousRow(firstPosition) >= 0) {
            firstPosition = previousRow(firstPosition);
            firstOffset += rowHeight(recycler, firstPosition);
        }
        int clamped = 0;
        if (firstOffset < 0) {
            clamped = -firstOffset;
            firstOffset = 0;
        }
        int height;
        while (firstPosition + 1 < getItemCount() && firstOffset >= (height = rowHeight(recycler, firstPosition))) {
            firstOffset -= height;
            firstPosition = firstPosition + 1 < getItemCount() && isHeader(firstPosition + 1) ? firstPosition + 2 : firstPosition + 1;
        }
        return clamped;
    }

    private int previousRow(int position) {
        int previous = position - 1;
        if (previous >= 0 && isHeader(previous)) {
            previous--;
        }
        return previous;
    }

    private int rowHeight(RecyclerView.Recycler recycler, int position) {
        int type = adapter.getItemViewType(position);
        View view = recycler.getViewForPosition(type == SectioningAdapter.TYPE_GHOST_HEADER ? position - 1 : position);
        measureChildWithMargins(view, 0, 0);
        int height = getDecoratedMeasuredHeight(view);
        recycler.recycleView(view);
        return height;
    }

    /**
     * Lays the rows out from firstPosition down to the bottom; the caller has scrapped the views.
     */
    private void fill(RecyclerView.Recycler recycler) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int bottomLimit = getHeight() - getPaddingBottom();
        Map<Integer, View> headers = new HashMap<>();
        Map<Integer, Integer> ghostTops = new HashMap<>();

        int top = getPaddingTop() - firstOffset;
        int position = firstPosition;
        while (position < getItemCount() && top < bottomLimit) {
            if (isHeader(position)) {
                position++;
                continue;
            }
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int height = getDecoratedMeasuredHeight(view);
            if (adapter.getItemViewType(position) == SectioningAdapter.TYPE_GHOST_HEADER) {
                int section = adapter.getSectionForAdapterPosition(position);
                height = getDecoratedMeasuredHeight(header(recycler, headers, section));
                ghostTops.put(section, top);
            }
            layoutDecoratedWithMargins(view, left, top, right, top + height);
            top += height;
            position++;
        }
        lastFilledPosition = position - 1;
        contentBottom = top;

        // Headers are added last so they are drawn over the rows.
        int firstSection = adapter.getSectionForAdapterPosition(firstPosition);
        int lastSection = adapter.getSectionForAdapterPosition(lastFilledPosition);
        for (int section = firstSection; section <= lastSection; section++) {
            if (adapter.getAdapterPositionForSectionHeader(section) < 0) {
                continue;
            }
            View header = header(recycler, headers, section);
            int height = getDecoratedMeasuredHeight(header);
            Integer ghostTop = ghostTops.get(section);
            int headerTop = ghostTop != null ? Math.max(ghostTop, getPaddingTop()) : getPaddingTop();
            Integer nextGhostTop = ghostTops.get(section + 1);
            if (nextGhostTop != null) {
                headerTop = Math.min(headerTop, nextGhostTop - height);
            }
            addView(header);
            layoutDecoratedWithMargins(header, left, headerTop, right, headerTop + height);
        }

        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private View header(RecyclerView.Recycler recycler, Map<Integer, View> headers, int section) {
        View header = headers.get(section);
        if (header == null) {
            header = recycler.getViewForPosition(adapter.getAdapterPositionForSectionHeader(section));
            measureChildWithMargins(header, 0, 0);
            headers.put(section, header);
        }
        return header;
    }
}
