/*
 * Shows each help item's title in a row and decides on each tap where it leads. An item whose text
 * is null or empty launches the e-mail app through Utils; any other item goes with its context to
 * NavigationManager for the details screen. The adapter keeps its own list, which setItems
 * replaces whole before redrawing every row.
 */
package com.calteto.syrifen_kernel.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.syrifen_kernel.databinding.ItemHelpBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.model.HelpItem;
import com.calteto.syrifen_kernel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The help screen's rows. The first row, "send us feedback", has no text and opens the e-mail
 * app; every other row opens its details.
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.HelpViewHolder> {

    private final List<HelpItem> items = new ArrayList<>();

    public void setItems(List<HelpItem> items) {
        // The caller's items are copied in rather than kept, so later changes to the caller's list
        // show only after another setItems call.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HelpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HelpViewHolder(ItemHelpBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HelpViewHolder holder, int position) {
        HelpItem item = items.get(position);
        holder.binding.helpTitle.setText(item.title);
        holder.itemView.setOnClickListener(v -> {
            // The choice is made at tap time, from the item this row captured when it was bound.
            if (item.text == null || item.text.isEmpty()) {
                Utils.launchEmailApp(v.getContext());
            } else {
                NavigationManager.getInstance().sendToHelpDetails(v.getContext(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class HelpViewHolder extends RecyclerView.ViewHolder {
        final ItemHelpBinding binding;

        HelpViewHolder(ItemHelpBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
