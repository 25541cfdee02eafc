/*
 * Lets the user keep a list of projects for a resume: the add button and each row's edit action
 * open one dialog, which checks the form and either appends a new Project or swaps an edited copy
 * into the list. The list is the one last given to setProjects, which onResumeLoaded fills from
 * the resume, so saved changes land in that same ArrayList. Each onResume rebuilds the adapter in
 * refreshViews, and the tip text shows only while the list is empty.
 */
package com.pelvaro.cvmaker.resume;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.adapter.DataCallback;
import com.pelvaro.cvmaker.adapter.ProjectAdapter;
import com.pelvaro.cvmaker.model.Project;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collections;

public class ProjectFragment extends ResumeFormFragment implements DataCallback {

    /**
     * Starts empty so the tip check in onCreateView works before any resume data arrives;
     * setProjects stores the list it is given rather than copying it.
     */
    private ArrayList<Project> projects = new ArrayList<>();
    private ProjectAdapter adapter;
    private TextView tipView;
    /**
     * Holds the most recently shown dialog; the cancel handler and the save handler both dismiss
     * through this field.
     */
    private AlertDialog dialog;
    private RecyclerView recyclerView;

    /**
     * Shows msg on the layout and returns false when value is empty; otherwise clears any earlier
     * error with setErrorEnabled(false) and returns true. Whitespace-only text counts as filled.
     */
    private boolean validateField(TextInputLayout layout, String value, String msg) {
        if (value.isEmpty()) {
            layout.setError(msg);
            return false;
        } else {
            layout.setErrorEnabled(false);
        }

        return true;
    }

    public static ProjectFragment newInstance() {
        return new ProjectFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter around the list setProjects last stored, unless that list is null,
        // whenever the page comes back to the front.
        refreshViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = (ViewGroup) inflater.inflate(R.layout.layout_project, container, false);
        ((FloatingActionButton) rootView.findViewById(R.id.add)).setOnClickListener(view -> showProjectDialog(null));

        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // On first creation adapter is still null here, because refreshViews only builds it in
        // onResume, which runs after onCreateView.
        recyclerView.setAdapter(adapter);
        tipView = rootView.findViewById(R.id.tip);
        tipView.setVisibility(projects.isEmpty() ? View.VISIBLE : View.GONE);

        return rootView;
    }

    public void showProjectDialog(Project project) {
        // A null project means add and a non-null one means edit; this choice sets the button
        // label and, on save, whether to append or replace.
        boolean isNew = project == null;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_project, null);

        builder.setView(view);
        builder.setCancelable(false);
        // The empty listener only makes the button appear; the real handler is set after show() so
        // a failed check keeps the dialog open, which the builder's handler would not.
        builder.setPositiveButton(getString(isNew ? R.string.add : R.string.update), (dialog, which) -> {
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, which) -> {
            dialog.dismiss();
            // Hides the soft keyboard once the dialog is left.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        });


        if (project != null) {
            ((EditText) view.findViewById(R.id.name)).setText(project.getName());
            ((EditText) view.findViewById(R.id.companyName)).setText(project.getCompany());
            ((EditText) view.findViewById(R.id.project_detail)).setText(project.getDetails());
            ((EditText) view.findViewById(R.id.role)).setText(project.getRole());
            ((EditText) view.findViewById(R.id.duration)).setText(project.getDuration());
            ((EditText) view.findViewById(R.id.member_count)).setText(project.getMemberCount());
        }

        dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // An edit goes into a copy, so a check that fails leaves the stored project as it was.
            Project p = project;
            if (isNew)
                p = new Project();
            else
                p = new Project(project.toJson());


            EditText nameEditText = view.findViewById(R.id.name);
            // Name is checked before details and each failure returns at once, so with both empty
            // only the name field shows an error and nothing is stored.
            if (!validateField(view.findViewById(R.id.input_layout_name), nameEditText.getText().toString(), getString(R.string.err_msg_project_name))) {
                return;
            }

            p.setName(nameEditText.getText().toString());
            // Company, role, duration and member count have no check and may be saved empty.
            p.setCompany(((EditText) view.findViewById(R.id.companyName)).getText().toString());

            EditText detailEditText = view.findViewById(R.id.project_detail);
            if (!validateField(view.findViewById(R.id.input_layout_details), detailEditText.getText().toString(), getString(R.string.err_msg_project_detail))) {
                return;
            }

            p.setDetails(detailEditText.getText().toString());
            p.setRole(((EditText) view.findViewById(R.id.role)).getText().toString());
            p.setDuration(((EditText) view.findViewById(R.id.duration)).getText().toString());
            p.setMemberCount(((EditText) view.findViewById(R.id.member_count)).getText().toString());

            if (isNew) {
                projects.add(p);
                tipView.setVisibility(View.GONE);
            } else {
                // Swaps every element equal to the original project for the edited copy, so the
                // row keeps its position; the list size is unchanged, so the tip needs no update.
                Collections.replaceAll(projects, project, p);
            }

            // Redraws all rows, since the position that changed is not tracked.
            adapter.notifyDataSetChanged();

            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.dismiss();
        });
    }

    @Override
    public void onDelete(Object data) {
        // The adapter has already removed the entry at this position from projects.
        adapter.notifyDataSetChanged();
        tipView.setVisibility(projects.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setProjects(ArrayList<Project> projects) {
        this.projects = projects;
    }

    @Override
    public void onEdit(Object data) {
        // data must be a Project; any other type throws ClassCastException at this cast.
        showProjectDialog((Project) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void onResumeLoaded() {
        setProjects(resume.getProjectList());
    }

    @Override
    void refreshViews() {
        // A resume with no project list leaves whatever adapter the RecyclerView already has.
        if (projects == null)
            return;

        tipView.setVisibility(projects.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new ProjectAdapter(projects, this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Returns the live list, so callers share every add and edit made through the dialog.
     */
    public ArrayList<Project> getProjects() {
        return projects;
    }
}
