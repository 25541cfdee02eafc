/*
 * Edits the resume summary text, with a button that fills the input from a preset list held in a
 * string array resource. The input is filled from the loaded resume each time the fragment
 * resumes, and getSummary reads the text back from the input.
 */
package com.pelvaro.cvmaker.resume;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.pelvaro.cvmaker.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SummaryFragment extends ResumeFormFragment {
    private EditText summaryInput;
    /**
     * These hold the values passed to the setters. getSummary recomputes summary from the input
     * instead.
     */
    private String name, summary;

    public static SummaryFragment newInstance(){
        return new SummaryFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_resume_heading, container, false);
        summaryInput = view.findViewById(R.id.summary);
        FloatingActionButton addButton = view.findViewById(R.id.add);
        addButton.setOnClickListener(v -> {
            String[] arraySummaries = getResources().getStringArray(R.array.arrResumeSummary);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.summary));
            // The same array backs both the list items and this lookup, so the tapped position
            // which indexes the matching text. Picking an item replaces whatever was typed.
            builder.setItems(R.array.arrResumeSummary, (dialog, which) -> summaryInput.setText(arraySummaries[which]));
            AlertDialog dialog = builder.create();
            ListView listView = dialog.getListView();
            // The list gets accent-coloured dividers 2 pixels high.
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.colorAccent)));
            listView.setDividerHeight(2);
            dialog.show();
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


    @Override
    void onResumeLoaded() {
        // Reads the inherited resume, which must be non-null here; the heading goes to name and
        // the summary to summary.
        setName(resume.getResumeHeading());
        setSummary(resume.getResumeSummary());
    }

    @Override
    void refreshViews() {
        // A null or empty resume summary leaves the input untouched. A non-empty one overwrites
        // the input on every onResume, including any unsaved typing.
        if(resume!=null && !TextUtils.isEmpty(resume.getResumeSummary())) {
            summaryInput.setText(resume.getResumeSummary());
        }
    }

    public String getName() {
        name = "";
        return name;
    }

    public String getSummary() {
        // Reads the input text, not the value stored by setSummary, so it needs the view created
        // in onCreateView.
        summary = summaryInput.getText().toString();
        if(summary==null)
            summary = "";
        return summary;
    }
}
