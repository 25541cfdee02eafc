/*
 * Edits the resume's declaration text in a single field. refreshViews fills it from resume on
 * every onResume. The add button lets the user replace it with one of the preset texts in the
 * declaration array, and getDeclaration hands the current text to whoever reads this form; nothing
 * here writes the text back to resume.
 */
package com.pelvaro.cvmaker.resume;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.pelvaro.cvmaker.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DeclarationFragment extends ResumeFormFragment{

    private EditText declaration;

    public DeclarationFragment() {
    }

    public static DeclarationFragment newInstance() {
        return new DeclarationFragment();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on each resume, so text typed but not yet stored in resume is replaced by the
        // stored declaration.
        refreshViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_declaration, container, false);

        declaration = rootView.findViewById(R.id.declaration);
        FloatingActionButton add = rootView.findViewById(R.id.add);
        add.setOnClickListener(view -> {
            final String[] declarations =
                    getResources().getStringArray(R.array.arrDeclaration);

            final AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.declaration));
            // Picking an item replaces the whole field rather than appending to it.
            builder.setItems(R.array.arrDeclaration, (dialog, which) -> declaration.setText(declarations[which]));
            final AlertDialog alert = builder.create();
            final ListView lv = alert.getListView();
            lv.setDivider(new ColorDrawable(getResources().getColor(R.color.colorAccent))); // set color
            lv.setDividerHeight(2); // set height
            alert.show();
                                 });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    void onResumeLoaded() {

    }

    @Override
    void refreshViews() {
        // Until resume is set, the field keeps its layout text.
        if (resume != null)
            declaration.setText(resume.getDeclaration());
    }

    /**
     * Reads the live field, so onCreateView must have run first.
     */
    public String getDeclaration() {
        return declaration.getText().toString();
    }
}
