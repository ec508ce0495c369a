/*
 * Robolectric tests that start DialogDemo from the package's launcher intent and check its WebView
 * setup, its wait dialog and its key handling. launch() runs before every test and keeps the
 * controller, the activity and the WebView in fields. Tests then fire WebView client callbacks
 * through Robolectric shadows and idle the main looper before checking whether myProgressDialog is
 * showing. The helper text reads a dialog's message, and key reports whether a key press finished
 * the activity.
 */
package com.velreto.pyl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DialogDemoTest {
	private ActivityController<DialogDemo> controller;
	private DialogDemo activity;
	private WebView web;

	@Before
	public void launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velreto.pyl");
		// setup() takes the activity through create, start and resume, so the page load has begun
		// and the wait dialog is showing before any test body runs.
		controller = Robolectric.buildActivity(DialogDemo.class, launcher).setup();
		activity = controller.get();
		web = activity.findViewById(R.id.acReleaseWebview);
	}

	private static String text(MyProcessDialog d) {
		return ((TextView) d.findViewById(R.id.txt_wait)).getText().toString();
	}

	/**
	 * Returns isFinishing() rather than onKeyDown's result, so a test sees whether the press
	 * closed the activity.
	 */
	private boolean key(int code) {
		activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		return activity.isFinishing();
	}

	@Test
	public void opensPortal() {
		assertTrue(activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, web.getLayoutParams().height);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(web.getSettings().supportZoom());
		assertTrue(web.getSettings().getBuiltInZoomControls());
		assertEquals("http://www.portal.example", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void waitDialogUntilLoaded() {
		assertTrue(activity.myProgressDialog.isShowing());
		assertEquals("请稍后...", text(activity.myProgressDialog));
		ShadowWebView shadow = shadowOf(web);
		// Progress 60 must leave the dialog up; only 100, checked below, dismisses it.
		shadow.getWebChromeClient().onProgressChanged(web, 60);
		// Idling runs work posted to the main thread before the assertion reads the dialog state.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.myProgressDialog.isShowing());
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.myProgressDialog.isShowing());
	}

	@Test
	public void destroyWhileLoadingDismissesDialog() {
		controller.destroy();
		assertFalse(activity.myProgressDialog.isShowing());
	}

	@Test
	public void loadErrorDismissesDialogTwice() {
		// A second error callback in a row checks that dismissing an already dismissed dialog does
		// not throw.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "fail", "http://www.portal.example");
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "fail", "http://www.portal.example");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.myProgressDialog.isShowing());
	}

	@Test
	public void backGoesBackThenFinishes() {
		// With two history entries the first back press goes back in the WebView instead of
		// finishing; the second finishes.
		shadowOf(web).pushEntryToHistory("http://www.portal.example");
		shadowOf(web).pushEntryToHistory("http://www.portal.example/next");
		assertFalse(key(KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(key(KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void otherKeyFinishes() {
		assertTrue(key(KeyEvent.KEYCODE_MENU));
	}

	@Test
	public void dialogBuiltOnceAndReused() {
		MyProcessDialog first = activity.myProgressDialog;
		activity.removeCProgressDialog();
		activity.removeCProgressDialog();
		// Showing again with another message keeps the same dialog instance and, as asserted
		// below, its original text.
		activity.showCProgressDialog("other", activity);
		assertSame(first, activity.myProgressDialog);
		assertTrue(first.isShowing());
		assertEquals("请稍后...", text(first));
		// Removing on an activity that was never set up, and so has no dialog, must not throw.
		new DialogDemo().removeCProgressDialog();
	}

	@Test
	public void noDialogForNullOrFinishingActivity() {
		activity.removeCProgressDialog();
		activity.showCProgressDialog("x", null);
		assertFalse(activity.myProgressDialog.isShowing());
		// Once the activity is finishing, showing the dialog must do nothing.
		activity.finish();
		activity.showCProgressDialog("x", activity);
		assertFalse(activity.myProgressDialog.isShowing());
	}

	@Test
	public void dialogOverAnyActivity() {
		MyProcessDialog d = new MyProcessDialog(Robolectric.setupActivity(Activity.class));
		d.setMsg("hello");
		d.show();
		assertTrue(d.isShowing());
		assertEquals("hello", text(d));
	}
}
