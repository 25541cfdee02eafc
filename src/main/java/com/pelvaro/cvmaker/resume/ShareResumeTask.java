/*
 * Writes the resume PDF on a background thread, then on the main thread hands it to another app
 * through a send intent. Both steps build the file name from the resume name and must build it the
 * same way, or the shared Uri points at a file that was not written.
 */
package com.pelvaro.cvmaker.resume;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import java.io.File;

class ShareResumeTask extends AsyncTask<Void, Void, Void> {
    final ResumePreviewFragment fragment;

    ShareResumeTask(ResumePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        fragment.saveWithName(
                "Resume_" + fragment.resume.getName() + ".pdf",
                fragment.getDefaultPath());

        return null;
    }
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        //Intent to send resume
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Resume_" + fragment.resume.getName());

        String fileName = "Resume_" + fragment.resume.getName()+".pdf";

        // The file is looked up in the same default folder that doInBackground saved it to.
        File dir = new File(fragment.getDefaultPath());
        File file = new File(dir, fileName);

        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(fragment.getContext(), "com.pelvaro.cvmaker.provider", file);

        intent.putExtra(Intent.EXTRA_STREAM, uri);

        fragment.startActivity(intent);
    }
}
