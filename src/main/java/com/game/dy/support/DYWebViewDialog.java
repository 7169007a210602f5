/*
 * Shows a web page in a modal dialog sized as a fraction of the screen, loaded either with GET or
 * by posting a body. Native code decides which in-page navigations may load. Native code is also
 * told when the dialog closes, whether by the back key (onCancel) or by the close button
 * (onClick). The inner chrome client registers with the support activity as its result listener,
 * so a file picker it launches hands the chosen URI back to the waiting page through
 * onActivityResult. Downloads leave the dialog and go to whatever app handles ACTION_VIEW for the
 * URL.
 */
package com.game.dy.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dy.game.lib.R;

public class DYWebViewDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

	Button closeButton;

	public DYWebViewDialog(String url, byte[] postData, float scaleFactor) {
		super(DYSupportActivity.getInstance(), R.style.dy_dialog);
		setContentView(R.layout.dy_webview_dialog);
		// Touches outside do not close the dialog, so it closes only through back (cancel) or the
		// close button, and both paths notify native code.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(this);
		int screenWidth = DYUtils.screenWidth();
		int screenHeight = DYUtils.screenHeight();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Both sides use the same factor and the cast truncates: a 1920x1080 screen with
		// scaleFactor 0.8 gives a 1536x864 window, and 1.0 fills the screen.
		lp.width = (int) (screenWidth * scaleFactor);
		lp.height = (int) (screenHeight * scaleFactor);
		Window dialogWindow = getWindow();
		dialogWindow.setAttributes(lp);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WebView webview = findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);// 支持js
		webview.getSettings().setDomStorageEnabled(true);// 支持存储
		webview.setWebViewClient(new DYWebViewClient());// 自己写的Client
		DYWebChromeClient wcc = new DYWebChromeClient();
		((DYSupportActivity)DYSupportActivity.getInstance()).setActivityResultListener(wcc);
		webview.setWebChromeClient(wcc);
		webview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// The file is not downloaded inside the WebView; the URL is handed to an external
				// app and the dialog stays open.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				DYSupportActivity.getInstance().startActivity(i);
			}
		});

		// A non-empty postData is sent as a POST body. Null or empty postData falls back to a plain
		// GET.
		if (postData != null && postData.length > 0) {
			webview.postUrl(url, postData);
		} else {
			webview.loadUrl(url);
		}

		closeButton = findViewById(R.id.close_webview);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		DYUtils.nativeInnerURLDialogOnClose();
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			// dismiss() does not fire the cancel listener, so the native close notification is
			// sent here explicitly; without it native code would not learn of this close.
			dismiss();
			DYUtils.nativeInnerURLDialogOnClose();
		}
	}

	private class DYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {/* 打开网页时不调用系统浏览器， 而是在本WebView中显示 */
			// Returning true keeps the WebView from navigating on its own; the URL loads only when
			// native code allows it, otherwise the navigation is dropped.
			if (DYUtils.nativeInnerURLDialogShouldLoad(url)) {
				view.loadUrl(url);
			}
			return true;
		}
	}

	private class DYWebChromeClient extends WebChromeClient implements ActivityResultListener {
		private final static int FILECHOOSER_RESULTCODE = 11;
		/**
		 * Pending callback for the page's file request, held from starting the picker until the
		 * activity result arrives, then cleared.
		 */
		private ValueCallback<Uri> uploadMessage;

		/**
		 * Whatever accept type or capture mode the page asks for, the picker offers only images.
		 */
		private void openFileChooserImp(ValueCallback<Uri> uploadMsg) {
			DYSupportActivity context = (DYSupportActivity)DYSupportActivity.getInstance();
			uploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			context.startActivityForResult(Intent.createChooser(i, "请选择文件"), FILECHOOSER_RESULTCODE);
		}
		
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooserImp(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooserImp(uploadMsg);
		}

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        	openFileChooserImp(uploadMsg);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == FILECHOOSER_RESULTCODE) {
				if (null == uploadMessage)
					return;
				// A cancelled pick or a missing intent still answers the page with null, so the
				// request is completed either way; clearing the field afterwards makes a later
				// result with the same code a no-op.
				Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		}
	}
}
