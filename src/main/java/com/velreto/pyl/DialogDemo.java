/*
 * Activity that shows a title-less WebView page with JavaScript and zoom enabled, with a progress
 * dialog over it while the page loads. Load start, full progress and load errors become Handler
 * messages 10 (show) and 20 (hide), which handleMessage runs on the UI thread. The back key steps
 * back through the WebView history before the activity closes.
 */
package com.velreto.pyl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DialogDemo extends Activity {
	private String mProgressMessage = "请稍后...";
	private WebView mWebView;
	private String mWebUrl = "http://www.portal.example";
	public MyProcessDialog myProgressDialog;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// 显示进度条
				showCProgressDialog("请稍后...", DialogDemo.this);

				break;
			case 20:
				// 去除进度条
				removeCProgressDialog();

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title
		setContentView(R.layout.activity_dialog_demo);

		initWebView();

	}

	@Override
	protected void onDestroy() {
		removeCProgressDialog(); // a showing dialog would leak this activity's window
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mWebView = findViewById(R.id.acReleaseWebview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 是否允许宿主页面有javascript
		mWebView.getSettings().setSupportZoom(true);// 允许缩放
		mWebView.getSettings().setBuiltInZoomControls(true); // 原网页基础上缩放
		mWebView.loadUrl(mWebUrl);
		// 显示进度条
		if (mHandler != null) {
			// This message is queued rather than handled at once, so the dialog appears only after
			// onCreate returns; by then the page load has already started.
			mHandler.sendEmptyMessage(10);
		}

		// 页面加载完成时去除进度条
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Repeated 20 messages are harmless, because removeCProgressDialog dismisses the
				// dialog only while it is showing.
				if (newProgress == 100 && mHandler != null) {
					mHandler.sendEmptyMessage(20);
				}
			}
		});
		// 设置当WEB页面发生错误时，销毁进度条
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A failed load also hides the dialog, so it is not left up waiting for a progress
				// of 100.
				if (mHandler != null) {
					mHandler.sendEmptyMessage(20);
				}
			}
		});
	}

	/**
	 * Back with WebView history goes back one page. Back with no history, or any other key,
	 * finishes the activity. Returning false leaves the event unconsumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 重写按键事件，控制返回键关闭WEB
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return false;
		}
		finish();
		return false;
	}

	/**
	 * 显示进度条
	 * 
	 * @param message
	 * @param activity
	 */
	public void showCProgressDialog(String message, Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		if (message != null && message.length() > 0) {
			this.mProgressMessage = message;
		}
		// The dialog is built once and then reused. Its text is set only here, so a later message
		// argument does not change what it shows.
		if (myProgressDialog == null) {
			myProgressDialog = new MyProcessDialog(activity);
			myProgressDialog.setMsg(message);
			myProgressDialog.setCanceledOnTouchOutside(false);
		}

		myProgressDialog.show();
	}

	/**
	 * 消除进度条
	 */
	public void removeCProgressDialog() {
		// The dialog is dismissed but kept, so the next show reuses the same instance.
		if (myProgressDialog != null) {
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
		}
	}

}
