/*
 * Lists TitledEntry rows by title, each with an edit/delete popup. Delete removes the entry from
 * the caller's list and reports the old index. Edit looks the entry up by position at the moment
 * the menu item is clicked, rather than when the popup opens. Both callbacks are skipped when the
 * listener is null.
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
import com.pelvaro.cvmaker.model.TitledEntry;
import com.pelvaro.cvmaker.util.ImageUtils;

import java.util.List;

public class OtherAdapter extends RecyclerView.Adapter<OtherAdapter.OtherViewHolder> {

    private List<TitledEntry> items;
    private DataCallback listener;

    public OtherAdapter(List<TitledEntry> items, DataCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * No item is captured here; the edit branch reads items.get(position) only when it is clicked.
     */
    private void showPopupMenu(View view, int position) {

        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_delete:
                    // The list shrinks before onDelete, so the index passed on no longer holds
                    // the removed entry.
                    removeItem(position);
                    if (listener != null) {
                        listener.onDelete(position);
                    }
                    return true;
                case R.id.action_edit:
                    if (listener != null) {
                        listener.onEdit(items.get(position));
                    }
                    return true;
                default:
                    // Unknown ids return false, so the menu treats the click as unhandled.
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
    public void onBindViewHolder(OtherViewHolder holder, int position) {
        // Only getTitle is bound, since the row layout has a single text view.
        String title = this.items.get(position).getTitle();
        holder.titleView.setText(title);
        // Rebound each time so the captured position tracks the row.
        holder.menuButton.setOnClickListener(v -> showPopupMenu(v, position));
    }

    @Override
    public OtherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.other_list_row, parent, false);
        return new OtherViewHolder(itemView);
    }

    public void removeItem(int position) {
        items.remove(position);

        notifyItemRemoved(position);
        // Later rows rebind so their menu lambdas see the new indices; removing index 2 of five
        // renumbers the old rows 3 and 4 to 2 and 3.
        notifyItemRangeChanged(position, items.size());
    }

    public class OtherViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView menuButton;


        public OtherViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            menuButton = (ImageView) view.findViewById(R.id.showMenu);
            // Tinting happens once per holder, not per bind.
            ImageUtils.setTintColor(ContextCompat.getColor(view.getContext(),
                R.color.primary_tint_color), menuButton);
        }
    }
}
