/*
 * Backs an editable list of work experience rows showing job title, description and company. Each
 * bind wires the row's menu button to a popup that is built on tap. Delete removes the entry from
 * the shared list and then calls onDelete with the removed index, while edit passes the Experience
 * captured when the popup was built. removeItem mutates the list the adapter was constructed with,
 * so the caller sees the removal.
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
import com.pelvaro.cvmaker.model.Experience;
import com.pelvaro.cvmaker.util.ImageUtils;

import java.util.List;

/**
 * Lists work experience entries. Each row's popup deletes the entry or passes it to onEdit for
 * editing; the listener may be null.
 */
public class ExperienceAdapter extends RecyclerView.Adapter<ExperienceAdapter.ExperienceViewHolder> {

    private List<Experience> items;
    private DataCallback listener;

    public ExperienceAdapter(List<Experience> items, DataCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    private void showPopupMenu(View view, int position) {
        // The entry is read before the popup shows, so edit reports this object even if the list
        // changes while the menu is open.
        final Experience item = items.get(position);
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_delete:
                    // The list is shortened before onDelete runs, so at that call the position
                    // names whichever entry moved into that slot, or nothing if the last one was
                    // deleted.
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
            // Reached only for ids outside edit and delete, which leaves the click unhandled.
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
    public void onBindViewHolder(ExperienceViewHolder holder, int position) {
        Experience item = this.items.get(position);
        holder.jobTitleView.setText(item.getJobTitle());
        holder.descriptionView.setText(item.getDescription());
        holder.companyView.setText(item.getCompanyName());
        // Set on every bind so the lambda holds the row's current position.
        holder.menuButton.setOnClickListener(v -> showPopupMenu(v, position));
    }

    @Override
    public ExperienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.experience_list_row, parent, false);
        return new ExperienceViewHolder(itemView);
    }

    public void removeItem(int position) {
        items.remove(position);

        notifyItemRemoved(position);
        // Rebinds from position to the end so later rows pick up their shifted positions; deleting
        // index 0 of three leaves two rows rebound as 0 and 1.
        notifyItemRangeChanged(position, items.size());
    }

    public class ExperienceViewHolder extends RecyclerView.ViewHolder {

        private TextView jobTitleView;
        private TextView descriptionView;
        private TextView companyView;
        private ImageView menuButton;

        public ExperienceViewHolder(View view) {
            super(view);
            jobTitleView = (TextView) view.findViewById(R.id.job_title);
            descriptionView = (TextView) view.findViewById(R.id.job_desc);
            companyView = (TextView) view.findViewById(R.id.company);
            menuButton = (ImageView) view.findViewById(R.id.showMenu);
            // The tint is applied once per holder and survives recycling.
            ImageUtils.setTintColor(ContextCompat.getColor(view.getContext(),
                R.color.primary_tint_color), menuButton);
        }
    }
}
