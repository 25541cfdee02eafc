/*
 * Lets the user edit the resume's career objective in a single text field. The field is filled
 * from the shared resume when the fragment resumes and whenever the base class delivers a new
 * resume. A floating button opens a list of preset objectives from a string array, and picking one
 * replaces the field text. getObjectiveText reads the field back for whatever saves the form.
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
import com.pelvaro.cvmaker.util.ImageUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CareerObjectiveFragment extends ResumeFormFragment {
    private EditText etObjective;

    public static CareerObjectiveFragment newInstance() {
        return new CareerObjectiveFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilling here restores the stored objective each time the screen returns; before the
        // first resume arrives, the null check in refreshViews makes this do nothing.
        refreshViews();
    }

    @Override
    void onResumeLoaded() {

    }

    @Override
    void refreshViews() {
        if (resume != null) {
            etObjective.setText(resume.getCareerObjective());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_career_objective, container, false);

        etObjective = viewGroup.findViewById(R.id.objective);
        FloatingActionButton addField = viewGroup.findViewById(R.id.add);
        addField.setOnClickListener(view -> {

            // Read from the same array resource that setItems gets, so the clicked index lines up:
            // picking the third entry gives which = 2 and copies arrCareerObjective[2].
            final String[] arrCareerObjective = getResources().getStringArray(R.array.arrCareerObjective);


            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.career));
            builder.setItems(R.array.arrCareerObjective, (dialog1, which) -> {
                etObjective.setText(arrCareerObjective[which]);

            });
            // The dialog is created rather than shown straight away, so its list view can be
            // fetched and its divider recoloured before display.
            AlertDialog dialog = builder.create();

            ListView listView = dialog.getListView();
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.colorAccent)));
            listView.setDividerHeight(2);

            dialog.show();
        });

        return viewGroup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public String getObjectiveText() {
        // Reads etObjective, so it only works after onCreateView has run.
        return ImageUtils.emptyIfNull(etObjective.getText().toString());
    }
}
