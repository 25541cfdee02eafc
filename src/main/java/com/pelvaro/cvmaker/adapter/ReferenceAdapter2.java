/*
 * Shows Reference records as rows of resume_reference_list_row, copying name, designation,
 * organization, phone and email straight into five text views. No labels are added and no line is
 * hidden. The adapter needs no Context because it reads no string resources; fonts are applied
 * using the parent view's context when the row is inflated.
 */
package com.pelvaro.cvmaker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.model.Reference;
import com.pelvaro.cvmaker.util.FontManager;

import java.util.List;

public class ReferenceAdapter2 extends RecyclerView.Adapter<ReferenceAdapter2.ReferenceViewHolder> {

    /**
     * Held by reference, so it follows later changes to the caller's list.
     */
    private List<Reference> items;

    public ReferenceAdapter2(List<Reference> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ReferenceViewHolder holder, int pos) {
        // Empty values leave their views blank, because visibility is never changed here.
        Reference item = items.get(pos);
        holder.name.setText(item.getName());
        holder.designation.setText(item.getDesignation());
        holder.organization.setText(item.getOrganization());
        holder.phone.setText(item.getPhone());
        holder.email.setText(item.getEmail());
    }

    @Override
    public ReferenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resume_reference_list_row, parent, false);
        FontManager.overrideFonts(parent.getContext(), view);
        return new ReferenceViewHolder(view);
    }

    public class ReferenceViewHolder extends RecyclerView.ViewHolder {

        private TextView name, organization, phone, designation, email;

        public ReferenceViewHolder(View view) {
            super(view);
            // Each view is matched by its id, so the order of these lookups does not need to match
            // the order used in binding.
            name = view.findViewById(R.id.name);
            organization = view.findViewById(R.id.organization);
            designation = view.findViewById(R.id.designation);
            phone = view.findViewById(R.id.phone);
            email = view.findViewById(R.id.email);
        }
    }
}
