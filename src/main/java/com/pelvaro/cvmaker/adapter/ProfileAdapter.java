/*
 * Shows saved resumes as cards with name, email, phone, a photo, and buttons for edit, delete,
 * copy and generate, plus a popup menu offering edit, delete and generate. Edit goes to the
 * listener's onEdit, and generate starts GenerateProfileActivity with the resume id. Copy asks for
 * a new name and hands it, with the resume, to saveProfile. Delete confirms in a dialog before
 * calling onDelete with the Resume and removing the row. Both dialogs are stored in the single
 * dialog field, and their button handlers dismiss through it.
 */
package com.pelvaro.cvmaker.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvaro.cvmaker.GenerateProfileActivity;
import com.pelvaro.cvmaker.MainActivity;
import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.model.Resume;
import com.pelvaro.cvmaker.util.ImageUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {

    private List<Resume> items;
    private ProfileActionListener listener;
    /**
     * Holds the last dialog built by showCopyDialog or showDeleteDialog; each dialog's buttons
     * dismiss whatever this field holds when clicked.
     */
    private AlertDialog dialog;
    private Context context;

    public ProfileAdapter(Context activity, List<Resume> items, ProfileActionListener listener) {
        this.items = items;
        this.listener = listener;
        this.context = activity;
    }

    /**
     * Popups are anchored with the adapter's context rather than the view's, and use the profile
     * menu, which adds a generate item.
     */
    private void showPopupMenu(View view, int position) {

        final Resume item = items.get(position);
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_delete:
                    // Delete here only opens the confirmation; nothing is removed until OK is
                    // pressed.
                    showDeleteDialog(position);
                    return true;
                case R.id.action_edit:
                    notifyEdit(item);
                    return true;
                case R.id.action_generate:
                    openGenerateProfile(view, item);
                    return true;
                default:
            }
            return false;
        });
        popupMenu.getMenuInflater().inflate(R.menu.menu_profile_row, popupMenu.getMenu());
        popupMenu.show();
    }

    private void openGenerateProfile(View view, Resume item) {
        Intent intent = new Intent(view.getContext(), GenerateProfileActivity.class);
        // The resume id travels under the key PROFILE_ID, and the activity is started from the
        // tapped view's context.
        intent.putExtra("PROFILE_ID", item.getResumeId());
        view.getContext().startActivity(intent);
    }


    /**
     * Edit is reported through onEdit, carrying the resume itself; nothing happens when listener
     * is null.
     */
    private void notifyEdit(Resume item) {
        if (listener != null) {
            listener.onEdit(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ProfileViewHolder holder, int position) {
        Resume item = this.items.get(position);
        // Logs every bind at debug level under the PROFILE tag.
        Log.d("PROFILE", item.toString());
        holder.titleView.setText(item.getName());
        // getContactInfo() must not return null, as its fields are read directly.
        // Rows are recycled, so a line hidden for one resume is shown again for the next.
        if (TextUtils.isEmpty(item.getContactInfo().getEmail())) {
            holder.emailView.setVisibility(View.GONE);
        } else {
            holder.emailView.setVisibility(View.VISIBLE);
            holder.emailView.setText(item.getContactInfo().getEmail());
        }

        if (TextUtils.isEmpty(item.getContactInfo().getPhone())) {
            holder.phoneView.setVisibility(View.GONE);
        } else {
            holder.phoneView.setVisibility(View.VISIBLE);
            holder.phoneView.setText(item.getContactInfo().getPhone());
        }
        // Tapping the photo does the same as the edit button.
        holder.personImage.setOnClickListener(v -> notifyEdit(item));
        holder.editButton.setOnClickListener(v -> notifyEdit(item));
        holder.createButton.setOnClickListener(v -> openGenerateProfile(v, item));
        // position is captured at bind, so the delete dialog acts on the row's index as of its
        // last bind.
        holder.deleteButton.setOnClickListener(v -> showDeleteDialog(position));
        holder.copyButton.setOnClickListener(v -> showCopyDialog(item));
        holder.menuButton.setOnClickListener(v -> showPopupMenu(v, position));
        ImageUtils.loadUserImage(context, holder.personImage, item.getName());
    }

    public void showCopyDialog(Resume resume) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The cast means showCopyDialog needs a MainActivity as its context; any other Context
        // throws ClassCastException.
        View dialogView = ((MainActivity)context).getLayoutInflater()
                .inflate(R.layout.layout_dialog_add_profile, null);
        final EditText inputProfileName = dialogView.findViewById(R.id.profile_name);
        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.copy), null);
        builder.setNegativeButton(context.getString(R.string.cancel),
                (dialogInterface, which) -> {
                    // Dismisses through the shared field, which holds this copy dialog unless
                    // another dialog has been created since.
                    dialog.dismiss();
                });
        dialog = builder.create();
        // The positive button is wired after showing so that a failed validation keeps the dialog open
        dialog.setOnShowListener(dialogInterface -> {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(v -> {
                if(!(ImageUtils.validateNotEmpty((TextInputLayout) dialogView.findViewById(R.id.input_layout_profile_name),
                        inputProfileName.getText().toString(), context.getString(R.string.err_msg_profile_name)))) {
                    return;
                }
                String name = inputProfileName.getText().toString();
                // listener is called without a null check, so copying needs a non-null
                // ProfileActionListener; it receives the new name and the original resume, and
                // what gets saved is left to it.
                listener.saveProfile(name, resume);
                // The dialog closes only after a valid name has been passed on.
                dialog.dismiss();
            });
        });
        dialog.show();
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_list_row, parent, false);
        return new ProfileViewHolder(itemView);
    }

    public void removeItem(int position) {
        items.remove(position);

        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    /**
     * Confirms deletion of the resume at position; on OK it calls onDelete with the Resume object
     * and then removes the row.
     */
    public void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_dialog_delete_profile, null, false);
        TextView messageView = view.findViewById(R.id.message);
        messageView.setText(context.getString(R.string.msg_delete));
        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle(context.getString(R.string.dialog_delete_profile_title));
        builder.setPositiveButton(context.getString(R.string.ok), null);
        builder.setNegativeButton(context.getString(R.string.cancel),
                (dialogInterface, id) -> {
                    dialog.dismiss();
                });
        // builder.show() creates and shows the dialog in one step; its buttons are only available
        // from getButton once it is shown, which is why the handler is attached after this line.
        dialog = builder.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Replacing the positive handler stops automatic dismissal, so dismiss is called
        // explicitly.
        positiveButton.setOnClickListener(v -> {
            dialog.dismiss();
            if(listener != null)
                listener.onDelete(items.get(position));
            removeItem(position);
        });
    }

    /**
     * The button fields are public while the menu and photo views are private; all of them are
     * looked up once per holder.
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView,
                emailView,
                phoneView;
        public TextView editButton;
        public TextView deleteButton;
        public TextView copyButton;
        public TextView createButton;
        private ImageView menuButton;
        private ImageView personImage;

        public ProfileViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            emailView = view.findViewById(R.id.email);
            phoneView = view.findViewById(R.id.phone);
            editButton = view.findViewById(R.id.edit_resume);
            deleteButton = view.findViewById(R.id.delete_resume);
            copyButton = view.findViewById(R.id.copy_resume);
            createButton = view.findViewById(R.id.create_resume);
            menuButton = view.findViewById(R.id.showMenu);
            personImage = view.findViewById(R.id.person_image);
            ImageUtils.setTintColor(ContextCompat.getColor(view.getContext(),
                R.color.primary_tint_color), menuButton);
        }
    }


}
