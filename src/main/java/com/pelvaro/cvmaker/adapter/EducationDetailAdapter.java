/*
 * Renders a read-only list of education entries. Each row is a set of labelled lines built from
 * the given Context's string resources plus the entry's values. Rows have no menu or listener. The
 * institute, board and marks lines are hidden when their value is empty, while the degree and year
 * of passing lines always show.
 */
package com.pelvaro.cvmaker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.model.Education;
import com.pelvaro.cvmaker.util.FontManager;

import java.util.List;

public class EducationDetailAdapter extends RecyclerView.Adapter<EducationDetailAdapter.EducationDetailViewHolder> {

    private List<Education> items;
    /**
     * Used only for label lookups through getString; row views are inflated from the parent's
     * context.
     */
    private Context context;

    public EducationDetailAdapter(Context context, List<Education> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(EducationDetailViewHolder holder, int position) {
        Education item = this.items.get(position);
        holder.degreeView.setText(context.getString(R.string.degree) + " " + item.getQualification());
        // Unlike marks below, institute and board are checked with String.isEmpty, so these
        // getters must not return null here.
        if (item.getInstitute().isEmpty()) {
            holder.instituteView.setVisibility(View.GONE);
        } else {
            holder.instituteView.setVisibility(View.VISIBLE);
            holder.instituteView.setText(context.getString(R.string.institute) + " : " + item.getInstitute());
        }

        if (item.getBoard().isEmpty()) {
            holder.boardView.setVisibility(View.GONE);
        } else {
            holder.boardView.setVisibility(View.VISIBLE);
            holder.boardView.setText(context.getString(R.string.university) + " " + item.getBoard());
        }
        if (!TextUtils.isEmpty(item.getMarks())) {
            holder.percentageView.setVisibility(View.VISIBLE);
            // The flag picks the format: true with marks 82 gives the percentage label followed by
            // " : 82 %", and false with marks 8.2 gives the CGPA label followed by " : 8.2" with
            // no suffix.
            if (item.isPercentageCgpa()) {
                holder.percentageView.setText(context.getString(R.string.percentage) + " : "
                        + item.getMarks() + " %");
            } else {
                holder.percentageView.setText(context.getString(R.string.cgpa) + " : " + item.getMarks());
            }
        } else {
            holder.percentageView.setVisibility(View.GONE);
        }
        // Passing is appended after a single space with no colon, the same as the degree and
        // university lines.
        holder.passingView.setText(context.getString(R.string.year_of_passing) + " " + item.getPassing());
    }

    @Override
    public EducationDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.resume_education_detail_table_row, parent, false);
        // Fonts are overridden once per inflated row; later binds reuse the row and keep them.
        FontManager.overrideFonts(parent.getContext(), itemView);
        return new EducationDetailViewHolder(itemView);
    }

    public class EducationDetailViewHolder extends RecyclerView.ViewHolder {

        private TextView degreeView;
        private TextView boardView;
        private TextView instituteView;
        private TextView percentageView;
        private TextView passingView;

        public EducationDetailViewHolder(View view) {
            super(view);
            degreeView = view.findViewById(R.id.degree);
            boardView = view.findViewById(R.id.board);
            instituteView = view.findViewById(R.id.institute);
            percentageView = view.findViewById(R.id.percentage);
            passingView = view.findViewById(R.id.passing);
        }
    }
}
