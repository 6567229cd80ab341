/*
 * Exit prompt using the "dialog" style with plain quit and cancel text views. Each view dismisses
 * the dialog and then calls ok or cannel on the ExitCallBack.
 */
package com.sdk.floatUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.utils.ExitCallBack;
import com.sdk.utils.PubUtils;

public class ShowExitDialog extends Dialog {
	Context aContext;
	private TextView Exit_quit, Exit_cannel;
	ExitCallBack ecall;

	public ShowExitDialog(Context context, ExitCallBack ecall) {
		super(context,
				PubUtils.getIdentifier(context,
						"dialog", "style"));
		this.aContext = context;
		this.ecall = ecall;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A BitmapDrawable built with no bitmap replaces the window's default background.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(PubUtils.getIdentifier(aContext,
				"float_quit_exit_null", "layout"));
		// Ids are resolved by name from the "float_quit_exit_null" layout. A missing id yields
		// null, and the listener setup below then throws.
		Exit_quit = findViewById(PubUtils.getIdentifier(
				aContext, "Exit_quit", "id"));
		Exit_cannel = findViewById(PubUtils.getIdentifier(
				aContext, "Exit_cannel", "id"));


		Exit_cannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before the callback means the prompt has closed by the time cannel or
				// ok runs.
				dismiss();
				ecall.cannel();
			}
		});
		Exit_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				ecall.ok();
			}
		});

	}

}
