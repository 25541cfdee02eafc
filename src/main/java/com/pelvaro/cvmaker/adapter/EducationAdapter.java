/*
 * Shows each education entry as a row of qualification, institute and board, and drives an
 * edit/delete popup from each row's menu button. The adapter keeps a reference to the list passed
 * in, so removals through removeItem also change the caller's list. Delete removes the row first
 * and then reports the old index through onDelete. Edit hands onEdit the Education object captured
 * when the popup opened. With a null listener the list still changes but no callback runs.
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
import com.pelvaro.cvmaker.model.Education;
import com.pelvaro.cvmaker.util.ImageUtils;

import java.util.List;

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.EducationViewHolder> {

    private List<Education> items;
    private DataCallback listener;

    public EducationAdapter(List<Education> items, DataCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * A fresh PopupMenu is built on each tap and anchored to the tapped button; position comes
     * from the row's last bind.
     */
    private void showPopupMenu(View view, int position) {

        final Education item = items.get(position);
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        // Returning true marks the menu click handled; ids other than edit and delete fall through
        // to false.
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_delete:
                    // The list has already shrunk when onDelete runs, so the index passed on no
                    // longer holds the deleted entry.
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
    public void onBindViewHolder(EducationViewHolder holder, int position) {
        Education item = this.items.get(position);
        holder.qualificationView.setText(item.getQualification());
        // TextUtils.isEmpty treats null and an empty string alike, so a missing institute hides
        // its line; visibility is set in both branches because a recycled row may carry the other
        // state.
        if (!TextUtils.isEmpty(item.getInstitute())) {
            holder.instituteView.setVisibility(View.VISIBLE);
            holder.instituteView.setText(item.getInstitute());
        } else {
            holder.instituteView.setVisibility(View.GONE);
        }
        holder.boardView.setText(item.getBoard());
        // The listener is replaced on every bind so the captured position matches the row's
        // current index.
        holder.menuButton.setOnClickListener(v -> showPopupMenu(v, position));
    }

    /**
     * Swaps the backing list without any notify call, so the caller must refresh the RecyclerView
     * itself.
     */
    public void setItems(List<Education> items) {
        this.items = items;
    }

    @Override
    public EducationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.education_list_row, parent, false);
        return new EducationViewHolder(itemView);
    }

    public void removeItem(int position) {
        items.remove(position);

        notifyItemRemoved(position);
        // Rebinds the rows after the removed one so their menu lambdas capture updated positions;
        // removing index 1 of four shifts the old rows 2 and 3 to 1 and 2.
        notifyItemRangeChanged(position, items.size());
    }

    public class EducationViewHolder extends RecyclerView.ViewHolder {

        private TextView qualificationView;
        private TextView instituteView;
        private TextView boardView;
        private ImageView menuButton;

        public EducationViewHolder(View view) {
            super(view);
            qualificationView = (TextView) view.findViewById(R.id.qualification);
            instituteView = (TextView) view.findViewById(R.id.institute);
            boardView = (TextView) view.findViewById(R.id.board);
            menuButton = (ImageView) view.findViewById(R.id.showMenu);
            // The menu icon is tinted once when the holder is created, not on each bind.
            ImageUtils.setTintColor(ContextCompat.getColor(view.getContext(),
                    R.color.primary_tint_color), menuButton);
        }
    }
}
