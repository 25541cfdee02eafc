/*
 * Lists references showing name, designation and email, with a per-row popup to edit or delete.
 * The adapter changes the list it was given in place. Delete removes the entry, notifies the
 * RecyclerView and only then hands the old index to onDelete, while edit passes the Reference read
 * when the popup opened. All three text fields are set unconditionally, so empty values leave
 * blank lines rather than hiding them.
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
import com.pelvaro.cvmaker.model.Reference;
import com.pelvaro.cvmaker.util.ImageUtils;

import java.util.List;

public class ReferenceAdapter extends RecyclerView.Adapter<ReferenceAdapter.ReferenceViewHolder> {

    private List<Reference> items;
    private DataCallback listener;

    public ReferenceAdapter(List<Reference> items, DataCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    private void showPopupMenu(View view, int position) {
        // Read at popup time, before any removal, so the edit branch works on the entry the row
        // showed at its last bind.
        final Reference item = items.get(position);
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_delete:
                    // Removal comes first, so onDelete receives an index that no longer holds the
                    // deleted reference.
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
            }
            // Falls through here only for ids outside the menu's two actions.
            return false;
        });
        popupMenu.getMenuInflater().inflate(R.menu.menu_edit_delete, popupMenu.getMenu());
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ReferenceViewHolder holder, int position) {
        Reference item = this.items.get(position);
        holder.nameView.setText(item.getName());
        holder.designationView.setText(item.getDesignation());
        holder.emailView.setText(item.getEmail());
        // A new listener on each bind keeps the captured position current.
        holder.menuButton.setOnClickListener(v -> showPopupMenu(v, position));
    }

    @Override
    public ReferenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reference_list_row, parent, false);
        return new ReferenceViewHolder(itemView);
    }

    public void removeItem(int position) {
        items.remove(position);

        notifyItemRemoved(position);
        // Later rows are rebound so their menu lambdas get the shifted indices; removing index 0
        // of two rebinds the old index 1 as 0.
        notifyItemRangeChanged(position, items.size());
    }

    public class ReferenceViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView designationView;
        private TextView emailView;
        private ImageView menuButton;


        public ReferenceViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            designationView = (TextView) view.findViewById(R.id.designation);
            emailView = (TextView) view.findViewById(R.id.email);
            menuButton = (ImageView) view.findViewById(R.id.showMenu);
            // The menu icon is tinted once when the holder is made.
            ImageUtils.setTintColor(ContextCompat.getColor(view.getContext(),
                R.color.primary_tint_color), menuButton);
        }
    }
}
