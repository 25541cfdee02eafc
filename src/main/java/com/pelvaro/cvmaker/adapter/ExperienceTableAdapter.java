/*
 * Binds Experience records in the same way as ExperienceAdapter2, but inflates
 * resume_experience_table_row for each row. onCreateViewHolder inflates the row, applies
 * FontManager fonts and looks up the four text views by id. onBindViewHolder then copies the job
 * title, company and description, and builds a duration line from the start and end values.
 */
package com.pelvaro.cvmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.model.Experience;
import com.pelvaro.cvmaker.util.FontManager;

import java.util.List;

public class ExperienceTableAdapter extends RecyclerView.Adapter<ExperienceTableAdapter.ExperienceTableViewHolder> {

    private final Context context;
    /**
     * Held by reference; the caller's list decides the row count and the row contents.
     */
    private List<Experience> items;

    public ExperienceTableAdapter(Context context, List<Experience> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ExperienceTableViewHolder holder, int pos) {
        // No view is ever hidden here, so an empty field leaves its text view blank.
        Experience item = items.get(pos);
        holder.jobTitle.setText(item.getJobTitle());
        // The end value is replaced by the till_date string while the still-working flag is set.
        // For example, "2020" gives "2020 - " followed by that string.
        holder.duration.setText(item.getFrom() + " - " + (item.isStillWorking() ? context.getString(R.string.till_date) : item.getTo()));
        holder.company.setText(item.getCompanyName());
        holder.jobDescription.setText(item.getDescription());
    }

    @Override
    public ExperienceTableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resume_experience_table_row, parent, false);
        FontManager.overrideFonts(parent.getContext(), view);
        return new ExperienceTableViewHolder(view);
    }

    public class ExperienceTableViewHolder extends RecyclerView.ViewHolder {

        private TextView jobTitle, duration, company, jobDescription;

        public ExperienceTableViewHolder(View view) {
            super(view);
            jobTitle = view.findViewById(R.id.job_title);
            duration = view.findViewById(R.id.duration);
            company = view.findViewById(R.id.company);
            jobDescription = view.findViewById(R.id.job_description);
        }
    }
}
