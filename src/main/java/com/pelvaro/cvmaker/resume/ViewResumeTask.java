/*
 * Writes the resume PDF on a background thread, then on the main thread opens it in a PDF viewer
 * the user picks. onPostExecute rebuilds the same file name and folder that doInBackground saved
 * to, so the two must stay in step.
 */
package com.pelvaro.cvmaker.resume;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import java.io.File;

class ViewResumeTask extends AsyncTask<Void, Void, Void> {
    final ResumePreviewFragment fragment;

    ViewResumeTask(ResumePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        fragment.saveWithName(
                "Resume_" + fragment.resume.getName() + ".pdf",
                fragment.getDefaultPath()
        );
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        String fileName = "Resume_" + fragment.resume.getName() + ".pdf";

        File dir = new File(fragment.getDefaultPath());
        File file = new File(dir, fileName);

        // A file:// Uri would throw FileUriExposedException from API 24 on, so the viewer gets a
        // content Uri from the app's FileProvider and permission to read it.
        Uri uri = FileProvider.getUriForFile(fragment.getContext(), "com.pelvaro.cvmaker.provider", file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack once it is left, and the read grant
        // lets the viewer open the content Uri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent viewIntent =
                Intent.createChooser(intent, "View Resume");
        try {
            fragment.startActivity(viewIntent);
        } catch (Exception e) {
            // A failure to launch is reported through the fragment instead of escaping
            // onPostExecute.
            fragment.showViewError();
        }
    }
}
