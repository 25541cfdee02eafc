/*
 * Opens a color chooser dialog as soon as it is created and returns the result to the caller. A
 * selection finishes with RESULT_OK and the int color under "COLOR"; a dismissal finishes with
 * RESULT_CANCELED.
 */
package com.pelvaro.cvmaker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.afollestad.materialdialogs.color.ColorChooserDialog;

public class ColorChooserActivity extends BaseActivity implements ColorChooserDialog.ColorCallback
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(this, R.string.select_color);
		builder.titleSub(R.string.select_color);
		builder.accentMode(true);
		builder.doneButton(R.string.md_done_label);
		builder.cancelButton(R.string.md_cancel_label);
		builder.backButton(R.string.md_back_label);
		// The dialog opens with gray selected.
		builder.preselect(Color.GRAY);
		builder.dynamicButtonColor(true);
		builder.show(getSupportFragmentManager());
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
