/*
 * Full-width dialog with a transparent background that shows optional text and an optional image.
 * Cancel exits the process; OK hides the body and calls back into the owning NVActivity to move
 * on. Text and image are applied only in onCreate, so setText and setimage must be called before
 * the first show. setDelay makes show start a thread that dismisses the dialog after the given
 * milliseconds.
 */
package com.renlelin.smarttouch;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class PDialog extends AlertDialog{
	private TextView textView;
	private String text;
	private ImageView myImageView;
	private int image;
	private boolean delay=false;
	private int time;

	/**
	 * Must be an NVActivity, because the OK handler casts it and any other Activity throws
	 * ClassCastException.
	 */
	private Activity context;
	public PDialog(Activity context) {
		super(context);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdialog);//为Dialog设置布局
		textView = findViewById(R.id.textView);
		myImageView = findViewById(R.id.imglogo);
		if (text != null)
			textView.setText(text);
		// Zero means no image was set, so the layout's own image is kept.
		if (image != 0)
			myImageView.setImageResource(image);
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		myImageView.setOnTouchListener(null);
		findViewById(R.id.btDialogCancel).setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				System.exit(0);//返回到系统
			}
		});
		findViewById(R.id.btDialogOk).setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				myImageView.setVisibility(View.VISIBLE);
				findViewById(R.id.dialog_body).setVisibility(View.INVISIBLE);
				((NVActivity) context).gotoMainActivity();
			}
		});
		Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用  
        // Width spans the whole display; height is left untouched.
        lp.width = d.getWidth(); // 宽度    
        lp.gravity = Gravity.CENTER;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);  
        dialogWindow.setAttributes(lp);
	}

	public void show()
	{
		super.show();
		if (delay)
		{
			new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						// time is in milliseconds; an interrupt skips the dismiss and leaves the
						// dialog open.
						Thread.sleep(time);
						PDialog.this.dismiss();
					}
					catch (InterruptedException e)
					{
					}
				}
			}.start();
		}
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setimage(int image) {
		this.image = image;
	}
	public void setDelay(int time) {
		this.time = time;
		this.delay = true;
	}

	public void dismiss() {
		super.dismiss();
	}
}
