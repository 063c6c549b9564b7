/*
 * Each lookup recomputes section boundaries by summing section sizes from the first section
 * onward, and every header and item is created and bound with user type 0, whereas the library
 * passes the types its subclasses return from getSectionHeaderUserType and getSectionItemUserType.
 */
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the sticky-headers library's SectioningAdapter (the library is not served): a
 * small working replacement with the members the app calls. The list is cut into sections; each
 * section's adapter positions are its header, a ghost header (an empty row that keeps the header's
 * place in the list while StickyHeaderLayoutManager draws the header itself, pinned while its
 * section is on screen) and its items. Footers are not drawn.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    static final int TYPE_HEADER = 0;
    static final int TYPE_GHOST_HEADER = 1;
    static final int TYPE_ITEM = 2;

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        return new GhostHeaderViewHolder(new View(parent.getContext()));
    }

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType);

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
    }

    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    private int getSectionSize(int sectionIndex) {
        return (doesSectionHaveHeader(sectionIndex) ? 2 : 0) + getNumberOfItemsInSection(sectionIndex);
    }

    int getSectionForAdapterPosition(int position) {
        int start = 0;
        for (int section = 0; section < getNumberOfSections(); section++) {
            start += getSectionSize(section);
            if (position < start) {
                return section;
            }
        }
        return -1;
    }

    int getAdapterPositionForSectionHeader(int sectionIndex) {
        return doesSectionHaveHeader(sectionIndex) ? getAdapterPositionOfSection(sectionIndex) : -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getNumberOfSections(); section++) {
            count += getSectionSize(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int section = getSectionForAdapterPosition(position);
        int offset = position - getAdapterPositionOfSection(section);
        if (doesSectionHaveHeader(section) && offset < 2) {
            return offset == 0 ? TYPE_HEADER : TYPE_GHOST_HEADER;
        }
        return TYPE_ITEM;
    }

    private int getAdapterPositionOfSection(int sectionIndex) {
        int start = 0;
        for (int section = 0; section < sectionIndex; section++) {
            start += getSectionSize(section);
        }
        return start;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_GHOST_HEADER:
                return onCreateGhostHeaderViewHolder(parent);
            default:
                return onCreateItemViewHolder(parent, 0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int section = getSectionForAdapterPosition(position);
        int offset = position - getAdapterPositionOfSection(section);
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, section, 0);
                break;
            case TYPE_ITEM:
                onBindItemViewHolder((ItemViewHolder) holder, section, offset - (doesSectionHaveHeader(section) ? 2 : 0), 0);
                break;
            default:
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
