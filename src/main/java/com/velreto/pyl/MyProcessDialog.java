/*
 * Progress dialog built from the progress_dialog layout in the MyProgressDialog style; touches
 * outside it do not dismiss it, and setMsg sets its text.
 */
package com.velreto.pyl;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class MyProcessDialog extends Dialog {
	private TextView txt_info;
	public MyProcessDialog(Context context) {
		super(context, R.style.MyProgressDialog);
		setContentView(R.layout.progress_dialog);
		setCanceledOnTouchOutside(false);
		txt_info = findViewById(R.id.txt_wait);
	}

	public void setMsg(String msg) {
		// The null check covers a layout without a txt_wait view, where findViewById returned
		// null.
		if (txt_info != null) {
			txt_info.setText(msg);
		}
	}
 
}
