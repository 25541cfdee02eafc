/*
 * Shows Project records as rows of resume_project_detail_list_row, prefixing each value with its
 * label string and " : ". The name and details lines are always shown. The duration, role and
 * team-size lines are hidden when their value is null or empty and shown again otherwise, so a
 * recycled row never keeps another item's visibility. onCreateViewHolder inflates and styles the
 * row and looks up its five views once; onBindViewHolder fills them for each position.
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
import com.pelvaro.cvmaker.model.Project;
import com.pelvaro.cvmaker.util.FontManager;

import java.util.List;

public class ProjectAdapter2 extends RecyclerView.Adapter<ProjectAdapter2.ProjectViewHolder> {

    private Context context;
    /**
     * Kept by reference; rows reflect the caller's list.
     */
    private List<Project> items;

    public ProjectAdapter2(Context context, List<Project> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, int pos) {
        Project item = items.get(pos);
        // A null name is printed as the text null, because string concatenation converts it.
        holder.name.setText(context.getString(R.string.project_name) + " : " + item.getName());

        // TextUtils.isEmpty treats null and "" alike, so these optional fields may be null, unlike
        // the fields checked with isEmpty in the education rows.
        if (TextUtils.isEmpty(item.getDuration())) {
            holder.duration.setVisibility(View.GONE);
        } else {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(context.getString(R.string.duration1) + " : " + item.getDuration());
        }
        if (TextUtils.isEmpty(item.getRole())) {
            holder.role.setVisibility(View.GONE);
        } else {
            holder.role.setVisibility(View.VISIBLE);
            holder.role.setText(context.getString(R.string.role) + " : " + item.getRole());
        }
        // For example, a member count of "4" gives the team_size label followed by " : 4".
        if (TextUtils.isEmpty(item.getMemberCount())) {
            holder.teamSize.setVisibility(View.GONE);
        } else {
            holder.teamSize.setVisibility(View.VISIBLE);
            holder.teamSize.setText(context.getString(R.string.team_size) + " : " + item.getMemberCount());
        }

        // Details get no empty check, so the label is shown even with no text after it.
        holder.projectDetail.setText(context.getString(R.string.project_detail) + " : " + item.getDetails());
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resume_project_detail_list_row, parent, false);
        FontManager.overrideFonts(parent.getContext(), view);
        return new ProjectViewHolder(view);
    }

    public class ProjectViewHolder extends RecyclerView.ViewHolder {

        private TextView name, role, duration, teamSize, projectDetail;

        public ProjectViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            role = view.findViewById(R.id.role);
            duration = view.findViewById(R.id.duration);
            teamSize = view.findViewById(R.id.team_size);
            projectDetail = view.findViewById(R.id.project_detail);
        }
    }
}
