/*
 * Lists projects by name with optional details and role lines, each row having a menu for edit and
 * delete. Delete takes the project out of the list shared with the caller, tells the RecyclerView,
 * then reports the old index to onDelete. Edit passes the Project captured when the popup was
 * built. With a null listener the list still changes but no callback runs.
 */
package com.pelvaro.cvmaker.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.model.Project;
import com.pelvaro.cvmaker.util.ImageUtils;

import java.util.List;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ProjectViewHolder> {

    private List<Project> items;
    private DataCallback listener;

    public ProjectAdapter(List<Project> items, DataCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    private void showPopupMenu(View view, int position) {
        // Captured before showing, so edit reports the project that was at position when the menu
        // opened.
        final Project item = items.get(position);
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_delete:
                    // The project is removed before onDelete, so the listener gets an index that
                    // no longer holds it.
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
            // Only reached for menu ids other than edit and delete, which are left unhandled.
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
    public void onBindViewHolder(ProjectViewHolder holder, int position) {
        Project item = this.items.get(position);
        holder.nameView.setText(item.getName());
        // Details and role are each hidden when null or empty and shown again otherwise, so a
        // recycled row never keeps a previous project's hidden state.
        if (TextUtils.isEmpty(item.getDetails())) {
            holder.detailsView.setVisibility(View.GONE);
        } else {
            holder.detailsView.setText(item.getDetails());
            holder.detailsView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(item.getRole())) {
            holder.roleView.setVisibility(View.GONE);
        } else {
            holder.roleView.setText(item.getRole());
            holder.roleView.setVisibility(View.VISIBLE);
        }
        // Reassigned on each bind so the click carries the row's latest position.
        holder.menuButton.setOnClickListener(v -> showPopupMenu(v, position));
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.project_list_row, parent, false);
        return new ProjectViewHolder(itemView);
    }

    public void removeItem(int position) {
        items.remove(position);

        notifyItemRemoved(position);
        // Rows from position onward are rebound so their stored positions shift down by one;
        // deleting index 3 of five rebinds the former index 4 as 3.
        notifyItemRangeChanged(position, items.size());
    }

    public class ProjectViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView detailsView;
        private TextView roleView;
        private ImageView menuButton;

        public ProjectViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.project_name);
            detailsView = (TextView) view.findViewById(R.id.project_details);
            roleView = (TextView) view.findViewById(R.id.project_role);
            menuButton = (ImageView) view.findViewById(R.id.showMenu);
            // The tint is set once in the holder, so binds do not repeat it.
            ImageUtils.setTintColor(ContextCompat.getColor(view.getContext(),
                R.color.primary_tint_color), menuButton);
        }
    }
}
