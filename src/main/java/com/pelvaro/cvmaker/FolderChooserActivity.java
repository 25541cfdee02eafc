/*
 * Opens a folder chooser starting at the path from the DIR extra. A selection finishes with
 * RESULT_OK and the folder's absolute path under "PATH"; a dismissal finishes with
 * RESULT_CANCELED.
 */
package com.pelvaro.cvmaker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;

import java.io.File;

public class FolderChooserActivity extends BaseActivity implements FolderChooserDialog.FolderCallback
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("DIR");
		FolderChooserDialog.Builder builder = new FolderChooserDialog.Builder(this);
		builder.chooseButton(R.string.md_choose_label);
		builder.initialPath(path);
		builder.show(getSupportFragmentManager());
	}
	@Override
	public void onFolderChooserDismissed(FolderChooserDialog dialog)
	{
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onFolderSelection(FolderChooserDialog dialog, File folder)
	{
		Log.d("FolderChooserActivity", "Selected Path " + folder.getAbsolutePath());
		Intent intent = new Intent();
		// The absolute path is sent, so the caller does not depend on how the dialog's start path
		// was written.
		intent.putExtra("PATH", folder.getAbsolutePath());
		setResult(RESULT_OK, intent);
		finish();
	}
}
