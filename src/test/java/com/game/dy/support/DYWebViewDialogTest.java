/*
 * Drives the in-game web dialog through DYUtils.openInnerURLDialog, on a fresh DYSupportActivity
 * for each test, and inspects it through Robolectric shadows. The cases cover how the body picks
 * POST or GET, the window size taken from the scale factor, and closing by button or back with one
 * close report. They also cover which links NativeGame's prefix list lets load, downloads sent to
 * a viewer intent, and a file chooser that answers once. Every case depends on NativeGame.reset,
 * because its counts and prefix list are static.
 */
package com.game.dy.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dy.game.lib.R;
import com.game.nativestub.NativeGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The Config entry makes every WebView here use PostingWebView, which is why webView(dialog) can
 * take it from what Shadow.extract returns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DYWebViewDialogTest.PostingWebView.class)
public class DYWebViewDialogTest {
	/** Robolectric's WebView does not keep what postUrl sends; this one does. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Stays null unless postUrl ran, which is how the GET case tells that no POST was made.
		 */
		String postedUrl;
		byte[] postedBody;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedBody = postData;
		}
	}

	private ActivityController<DYSupportActivity> controller;
	private DYSupportActivity activity;

	@Before
	public void start() {
		NativeGame.reset();
		// setup runs create, start and resume, so the activity is the shared instance the dialog
		// is built on.
		controller = Robolectric.buildActivity(DYSupportActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	private Dialog open(String url, byte[] postData) {
		DYUtils.openInnerURLDialog(url, postData, 0.5f);
		// Idles the main looper so that work posted while opening has run before the dialog is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private static PostingWebView webView(Dialog dialog) {
		return Shadow.extract(dialog.findViewById(R.id.webview));
	}

	@Test
	public void gameOpensAPostedPageSizedFromTheScreenAndTheCloseButtonTellsIt() {
		Dialog dialog = open("http://example.test/pay", "a=1".getBytes());

		assertEquals("http://example.test/pay", webView(dialog).postedUrl);
		assertEquals("a=1", new String(webView(dialog).postedBody));
		assertNull(webView(dialog).getLastLoadedUrl());
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The cast truncates: a 1081-pixel width at 0.5 gives 540.
		assertEquals((int) (metrics.widthPixels * 0.5f), lp.width);
		assertEquals((int) (metrics.heightPixels * 0.5f), lp.height);
		dialog.findViewById(R.id.close_webview).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, NativeGame.dialogCloses);
	}

	@Test
	public void anEmptyBodyIsAGet() {
		// A zero-length body counts as none, so the page is loaded and postUrl is never reached.
		Dialog dialog = open("http://example.test/news", new byte[0]);

		assertEquals("http://example.test/news", webView(dialog).getLastLoadedUrl());
		assertNull(webView(dialog).postedUrl);
	}

	@Test
	public void onlyLinksTheGameApprovesLoadAndDownloadsGoToAViewer() {
		NativeGame.approvedUrlPrefixes.add("http://example.test/ok");
		// A null body also opens by GET, so the start page stays the last load until an approved
		// link loads.
		Dialog dialog = open("http://example.test/", null);
		WebView view = dialog.findViewById(R.id.webview);

		// No approved prefix matches, so the game answers false and nothing new is loaded.
		webView(dialog).getWebViewClient().shouldOverrideUrlLoading(view, "http://evil.test/");
		assertEquals("http://example.test/", webView(dialog).getLastLoadedUrl());
		webView(dialog).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.test/ok/2");
		assertEquals("http://example.test/ok/2", webView(dialog).getLastLoadedUrl());

		// Only the URL matters here; user agent, disposition and mime type are empty and the
		// length is 1.
		webView(dialog).getDownloadListener().onDownloadStart("http://example.test/a.apk", "", "", "", 1);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.parse("http://example.test/a.apk"), viewer.getData());
	}

	@Test
	public void backTellsTheGameOnce() {
		Dialog dialog = open("http://example.test/", null);

		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, NativeGame.dialogCloses);
	}

	@Test
	public void theFileChooserGetsThePickedFileOrNullOnce() throws Exception {
		WebChromeClient chrome = webView(open("http://example.test/", null)).getWebChromeClient();
		// Called by reflection, which getMethod allows only for a public method on the client's
		// class or its parents.
		Method openFileChooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class);
		openFileChooser.setAccessible(true);
		final List<Uri> received = new ArrayList<Uri>();
		ValueCallback<Uri> callback = new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				received.add(value);
			}
		};
		Uri picked = Uri.parse("content://images/1");

		openFileChooser.invoke(chrome, callback, "image/*");
		// The chooser intent as startActivityForResult recorded it; the content request sits
		// inside it as EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		assertEquals("image/*", content.getType());
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		// The same result a second time must not reach the callback again.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(1, received.size());
		assertSame(picked, received.get(0));

		// Opens again and cancels through the first chooser intent; a cancelled result gives null
		// even though it carries a URI.
		openFileChooser.invoke(chrome, callback, "image/*");
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, new Intent().setData(picked));
		assertEquals(2, received.size());
		assertNull(received.get(1));
	}
}
