/*
 * Forwards the language adapter's events to OtherFragment. A delete changes its languages list and
 * redraws languageAdapter, and an edit reopens the language dialog with the chosen string.
 */
package com.pelvaro.cvmaker.resume;

import android.util.Log;

import com.pelvaro.cvmaker.adapter.DataCallback;

class LanguageListener implements DataCallback {
    final OtherFragment fragment;

    LanguageListener(OtherFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDelete(Object result) {
        Integer index = (Integer) result;
        // Logs the reported value under the tag OthersFragment before the list changes.
        Log.d("OthersFragment", index.toString());
        fragment.languages.remove(index);
        fragment.languageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEdit(Object result) {
        String lang = (String) result;
        fragment.showLanguageDialog(lang);
    }
}
