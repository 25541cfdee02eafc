/*
 * Manages an editable list of plain strings, each shown in the same row layout that OtherAdapter
 * uses. Deleting from a row's popup removes the string from the caller's list, notifies the
 * RecyclerView and then reports the index to onDelete. Editing hands onEdit the string read when
 * the popup opened. Callbacks are skipped if the listener is null.
 */
package com.pelvaro.cvmaker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.util.ImageUtils;

import java.util.List;

/**
 * Lists plain strings with an edit/delete popup. Edit passes the string itself to onEdit.
 */
public class StringAdapter extends RecyclerView.Adapter<StringAdapter.StringViewHolder> {

    private List<String> items;
    private DataCallback listener;

    public StringAdapter(List<String> items, DataCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    private void showPopupMenu(View view, int position) {
        // Edit passes only this value, so with duplicate strings the listener cannot tell from it
        // alone which row was chosen.
        final String item = items.get(position);
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_delete:
                    // The string is removed before onDelete, which receives the now-vacated
                    // index.
                    removeItem(position);
                    if (listener != null) {
                        listener.onDelete(position);
                    }
                    return true;
                case R.id.action_edit:
                    if (listener != null) {
                        listener.onEdit(item);
                    }
                    return true;
                default:
                    // Unknown ids return false, so the click counts as unhandled.
                    return false;
            }
        });
        popupMenu.getMenuInflater().inflate(R.menu.menu_edit_delete, popupMenu.getMenu());
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(StringViewHolder holder, int position) {
        String item = this.items.get(position);
        holder.titleView.setText(item);
        // Replaced on each bind so the position stays current.
        holder.menuButton.setOnClickListener(v -> showPopupMenu(v, position));
    }

    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.other_list_row, parent, false);
        return new StringViewHolder(itemView);
    }

    public void removeItem(int position) {
        items.remove(position);

        notifyItemRemoved(position);
        // Rebinds the shifted rows so their lambdas see the new positions; removing index 1 of
        // three rebinds the old index 2 as 1.
        notifyItemRangeChanged(position, items.size());
    }

    public class StringViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView menuButton;

        public StringViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            menuButton = (ImageView) view.findViewById(R.id.showMenu);
            // The tint is applied once per holder.
            ImageUtils.setTintColor(ContextCompat.getColor(view.getContext(),
                R.color.primary_tint_color), menuButton);
        }
    }
}
