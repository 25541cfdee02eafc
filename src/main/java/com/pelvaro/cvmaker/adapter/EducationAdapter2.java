/*
 * Shows a list of Education records as rows inflated from resume_education_detail_list_row, with
 * fonts applied by FontManager to each new row. RecyclerView calls onCreateViewHolder to inflate a
 * row and find its five text views once, then calls onBindViewHolder for each position to fill
 * those views from the item at that index. The institute and board lines are hidden when empty,
 * and the board line is also hidden when it repeats the institute. Marks are labelled as a
 * percentage or as CGPA depending on the item's flag.
 */
package com.pelvaro.cvmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.model.Education;
import com.pelvaro.cvmaker.util.FontManager;

import java.util.List;

public class EducationAdapter2 extends RecyclerView.Adapter<EducationAdapter2.EducationViewHolder> {

    private Context context;
    /**
     * Held by reference, so getItemCount and binding read whatever the caller's list contains at
     * that moment.
     */
    private List<Education> items;

    public EducationAdapter2(Context context, List<Education> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(EducationViewHolder holder, int pos) {
        Education item = items.get(pos);
        holder.qualification.setText(item.getQualification());
        // Visibility is set in both branches because holders are recycled, and a line hidden for
        // one item would otherwise stay hidden for the next. isEmpty is called directly, so
        // getInstitute must not return null.
        if (item.getInstitute().isEmpty()) {
            holder.institute.setVisibility(View.GONE);
        } else {
            holder.institute.setVisibility(View.VISIBLE);
            holder.institute.setText(item.getInstitute());
        }
        // For example, an institute and a board that hold the same text produce only the institute
        // line.
        if (item.getBoard().isEmpty() || item.getBoard().equals(item.getInstitute())) {
            holder.board.setVisibility(View.GONE);
        } else {
            holder.board.setVisibility(View.VISIBLE);
            holder.board.setText(context.getString(R.string.university) + " " + item.getBoard());
        }
        // For example, marks 8.2 with the flag false give the cgpa label, " : 8.2"; with the flag
        // true the text ends in " %".
        if (item.isPercentageCgpa()) {
            holder.percentage.setText(context.getString(R.string.percentage) + " : " + item.getMarks() + " %");
        } else {
            holder.percentage.setText(context.getString(R.string.cgpa) + " : " + item.getMarks());
        }
        holder.passing.setText(context.getString(R.string.year_of_passing) + " " + item.getPassing());
    }

    @Override
    public EducationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resume_education_detail_list_row, parent, false);
        FontManager.overrideFonts(parent.getContext(), view);
        return new EducationViewHolder(view);
    }

    public class EducationViewHolder extends RecyclerView.ViewHolder {

        private TextView qualification, board, institute, percentage, passing;

        public EducationViewHolder(View view) {
            super(view);
            qualification = view.findViewById(R.id.degree);
            board = view.findViewById(R.id.board);
            institute = view.findViewById(R.id.institute);
            percentage = view.findViewById(R.id.percentage);
            passing = view.findViewById(R.id.passing);
        }
    }
}
