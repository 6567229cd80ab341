/*
 * Exit prompt using the "dialog" style, whose layout holds a WebView that loads a fixed remote
 * games page together with quit and cancel buttons. Each button dismisses the dialog before
 * calling ok or cannel on the ExitCallBack.
 */
package com.sdk.floatUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.sdk.utils.ExitCallBack;
import com.sdk.utils.PubUtils;

public class FloatQuitWebViewS extends Dialog {
	Context aContext;
	private WebView float_quit_webview;
	private Button btn_quit, btn_cannel;
	ExitCallBack ecall;

	public FloatQuitWebViewS(Context context, ExitCallBack ecall) {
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
				"float_quit_webview_dialog", "layout"));
		// Views are found by resource name, so the layout must define these ids. Otherwise
		// findViewById returns null and setting the listener throws.
		btn_quit = findViewById(PubUtils.getIdentifier(
				aContext, "btn_quit", "id"));
		btn_cannel = findViewById(PubUtils.getIdentifier(
				aContext, "btn_cannel", "id"));
		float_quit_webview= findViewById(PubUtils.getIdentifier(aContext, "float_quit_webview", "id"));
		float_quit_webview.loadUrl("https://res.gamecenter.example/sdk/tuijian/games.html");


		btn_cannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so the callback runs after it has closed.
				dismiss();
				ecall.cannel();
			}
		});
		btn_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				ecall.ok();
			}
		});

	}

}
