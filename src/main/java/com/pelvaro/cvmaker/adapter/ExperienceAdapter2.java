/*
 * Shows Experience records as rows of resume_experience_list_row. onCreateViewHolder inflates a
 * row, applies FontManager fonts and finds its four text views once, and onBindViewHolder fills
 * them from the item at the bound position. The duration line joins the start and end values with
 * " - ", and uses the till_date string in place of the end while the item is marked as still
 * working.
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

public class ExperienceAdapter2 extends RecyclerView.Adapter<ExperienceAdapter2.ExperienceViewHolder> {

    private final Context context;
    /**
     * Held by reference, so the count and the bound rows follow the caller's list.
     */
    private List<Experience> items;

    public ExperienceAdapter2(Context context, List<Experience> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ExperienceViewHolder holder, int pos) {
        // This method never changes visibility, so an empty field appears as blank text rather
        // than being hidden.
        Experience item = items.get(pos);
        holder.jobTitle.setText(item.getJobTitle());
        // For example, from "2018" with the still-working flag set gives "2018 - " followed by the
        // till_date string; without the flag it uses getTo, even when that is empty.
        holder.duration.setText(item.getFrom() + " - " + (item.isStillWorking() ? context.getString(R.string.till_date) : item.getTo()));
        holder.company.setText(item.getCompanyName());
        holder.jobDescription.setText(item.getDescription());
    }

    @Override
    public ExperienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resume_experience_list_row, parent, false);
        FontManager.overrideFonts(parent.getContext(), view);
        return new ExperienceViewHolder(view);
    }

    public class ExperienceViewHolder extends RecyclerView.ViewHolder {

        private TextView jobTitle, duration, company, jobDescription;

        public ExperienceViewHolder(View view) {
            super(view);
            jobTitle = view.findViewById(R.id.job_title);
            duration = view.findViewById(R.id.duration);
            company = view.findViewById(R.id.company);
            jobDescription = view.findViewById(R.id.job_description);
        }
    }
}
