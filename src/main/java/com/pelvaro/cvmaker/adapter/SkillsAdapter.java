/*
 * Shows TitledEntry items as two-line rows of resume_skills_list_row. Each row's title and
 * description views are found once, when onCreateViewHolder inflates the row and applies
 * FontManager fonts. onBindViewHolder then copies the two strings unchanged for each position.
 */
package com.pelvaro.cvmaker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.model.TitledEntry;
import com.pelvaro.cvmaker.util.FontManager;

import java.util.List;

public class SkillsAdapter extends RecyclerView.Adapter<SkillsAdapter.SkillsViewHolder> {

    /**
     * Held by reference; the caller's list sets the row count and the row contents.
     */
    private List<TitledEntry> items;

    public SkillsAdapter(List<TitledEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SkillsViewHolder holder, int pos) {
        TitledEntry item = items.get(pos);
        // Neither line is hidden, so an entry with an empty description still takes up its row
        // with a blank second line.
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
    }

    @Override
    public SkillsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resume_skills_list_row, parent, false);
        FontManager.overrideFonts(parent.getContext(), view);
        return new SkillsViewHolder(view);
    }

    public class SkillsViewHolder extends RecyclerView.ViewHolder {

        private TextView title, description;

        public SkillsViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
        }
    }
}
