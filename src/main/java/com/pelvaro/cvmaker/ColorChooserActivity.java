package com.pelvaro.cvmaker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.afollestad.materialdialogs.color.ColorChooserDialog;

/**
 * Hosts a color chooser dialog. A pick returns RESULT_OK with the COLOR extra, a dismissal returns
 * RESULT_CANCELED, and the activity finishes either way.
 */
public class ColorChooserActivity extends BaseActivity implements ColorChooserDialog.ColorCallback
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ColorChooserDialog.Builder cbuilder = new ColorChooserDialog.Builder(this, R.string.select_color);
		cbuilder.titleSub(R.string.select_color);
		cbuilder.accentMode(true);
		cbuilder.doneButton(R.string.md_done_label);
		cbuilder.cancelButton(R.string.md_cancel_label);
		cbuilder.backButton(R.string.md_back_label);
		cbuilder.preselect(0xff888888);
		cbuilder.dynamicButtonColor(true);
		cbuilder.show(getSupportFragmentManager());
	}
	@Override
	public void onColorChooserDismissed(ColorChooserDialog dialog)
	{
		setResult(RESULT_CANCELED);
		finish();
	}
	@Override
	public void onColorSelection(ColorChooserDialog dialog, int selectedColor)
	{
		Log.d("ColorChooserActivity", "Selected Color "+selectedColor);
		Intent intent = new Intent();
		intent.putExtra("COLOR", selectedColor);
		setResult(RESULT_OK, intent);
		finish();
	}
}
