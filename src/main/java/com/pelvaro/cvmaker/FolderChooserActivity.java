package com.pelvaro.cvmaker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import c.a.a.b.e;

import java.io.File;

/**
 * Hosts a folder chooser that starts at the DIR extra. A choice returns RESULT_OK with the
 * absolute path in PATH, otherwise RESULT_CANCELED, and the activity finishes either way.
 */
public class FolderChooserActivity extends BaseActivity implements e.b
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// null when the launching intent has no DIR extra. It is passed on unchanged.
		String path = getIntent().getStringExtra("DIR");
		e.a cbuilder = new c.a.a.b.e.a(this);
		cbuilder.a(R.string.md_choose_label);
		cbuilder.a(path);
		cbuilder.a(l());
	}
	@Override
	public void a(e dialog)
	{
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void a(e dialog, File folder)
	{
		Log.d("FolderChooserActivity", "Selected Path " + folder.getAbsolutePath());
		Intent intent = new Intent();
		intent.putExtra("PATH", folder.getAbsolutePath());
		setResult(RESULT_OK, intent);
		finish();
	}
}
