/*
 * Manages the reference entries of a resume with the same list, add button, tip text and dialog
 * flow as the project screen, but hands saving to a separate ReferenceSaveListener. That listener
 * reads and writes the package-private fields adapter, references, tipView and dialog and calls
 * validateField and validateEmail, so those members must stay reachable within the package.
 * onResumeLoaded takes the resume's reference list, and each onResume rebuilds the adapter around
 * it.
 */
package com.pelvaro.cvmaker.resume;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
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
import com.pelvaro.cvmaker.adapter.ReferenceAdapter;
import com.pelvaro.cvmaker.model.Reference;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class ReferenceFragment extends ResumeFormFragment implements DataCallback {

    /**
     * Stays null until the first refreshViews call; ReferenceSaveListener calls
     * notifyDataSetChanged on it after each save.
     */
    ReferenceAdapter adapter;
    ArrayList<Reference> references = new ArrayList<>();
    TextView tipView;
    /**
     * Most recently shown dialog; the cancel handler here and ReferenceSaveListener both dismiss
     * it.
     */
    AlertDialog dialog;
    private RecyclerView recyclerView;

    /**
     * Fails on empty text or text that Patterns.EMAIL_ADDRESS rejects, showing the same email
     * error in both cases; a pass clears any earlier error.
     */
    boolean validateEmail(TextInputLayout inputLayout, String email) {
        if (email.isEmpty() || !isValidEmail(email)) {
            inputLayout.setError(getString(R.string.err_msg_email));
            return false;
        } else {
            inputLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Empty text sets msg as the error and returns false; any other text, including spaces, clears
     * the error and returns true.
     */
    boolean validateField(TextInputLayout inputLayout, String name, String msg) {
        if (name.isEmpty()) {
            inputLayout.setError(msg);
            return false;
        } else {
            inputLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * TextUtils.isEmpty also returns true for null, so a null email fails here rather than
     * reaching the matcher.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static ReferenceFragment newInstance() {
        return new ReferenceFragment();
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = (ViewGroup) inflater.inflate(R.layout.layout_reference, container, false);
        ((FloatingActionButton) rootView.findViewById(R.id.add)).setOnClickListener(view -> showReferenceDialog(null));
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // No adapter is attached here; refreshViews attaches one on each onResume.
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        tipView = rootView.findViewById(R.id.tip);
        tipView.setVisibility(references.isEmpty() ? View.VISIBLE : View.GONE);
        return rootView;
    }

    public void showReferenceDialog(Reference reference) {
        boolean isNew = reference == null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_reference, null);

        builder.setView(view);
        builder.setCancelable(false);
        // Placeholder so the button exists; its click handler is replaced after show() so a failed
        // check leaves the dialog open.
        builder.setPositiveButton(getString(isNew ? R.string.add : R.string.update), (dialog, which) -> {});
        builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, which) -> {
            dialog.dismiss();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        });

        if (reference != null) {
            ((EditText) view.findViewById(R.id.name)).setText(reference.getName());
            ((EditText) view.findViewById(R.id.desig)).setText(reference.getDesignation());
            ((EditText) view.findViewById(R.id.organization)).setText(reference.getOrganization());
            ((EditText) view.findViewById(R.id.email)).setText(reference.getEmail());
            ((EditText) view.findViewById(R.id.phone)).setText(reference.getPhone());
        }

        dialog = builder.show();
        // The listener keeps the original reference so an edit can find and replace it in the
        // list.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ReferenceSaveListener(this, isNew, reference, view));
    }

    @Override
    public void onDelete(Object data) {
        // The adapter has already removed the entry at this position from references.
        adapter.notifyDataSetChanged();
        tipView.setVisibility(references.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setReferences(ArrayList<Reference> references) {
        this.references = references;
    }

    @Override
    public void onEdit(Object data) {
        // data must be a Reference; any other type throws ClassCastException at this cast.
        showReferenceDialog((Reference) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void onResumeLoaded() {
        setReferences(resume.getReferenceList());
    }

    @Override
    void refreshViews() {
        // A resume with no reference list leaves whatever adapter the RecyclerView already has.
        if (references == null)
            return;

        tipView.setVisibility(references.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new ReferenceAdapter(references, this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Returns the live list, so callers share every add and edit made through the dialog.
     */
    public ArrayList<Reference> getReferences() {
        return references;
    }
}
