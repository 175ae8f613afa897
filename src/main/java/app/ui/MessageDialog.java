/*
 * Builds a message box for an activity with a title, an HTML message and two buttons. It has a
 * fixed width and cannot be cancelled. The activity constructor sizes the window and keeps the
 * owner. Callers fill the public fields before show, because onCreate reads them once to fill the
 * layout and wire the buttons.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import app.browser2.R;

/**
 * 消息框<br>
 */
public final class MessageDialog extends Dialog
{
	/** 初始化<br> */
	public MessageDialog(Activity owner)
	{
		super(owner, R.style.MessageDialogStyle);
		this.width = 0;
		this.height = 300;
		this.title = null;
		this.message = null;
		this.positiveText = null;
		this.negativeText = null;
		this.positiveListener = null;
		this.negativeListener = null;
		try
		{
			this.ownerActivity = owner;

			owner.getResources();
			Window win = this.getWindow();
			
			// Width comes from a dimension resource and height becomes WRAP_CONTENT. The defaults
			// of 0 and 300 remain only if this setup throws first.
			this.width = owner.getResources().getDimensionPixelSize(R.dimen.message_dialog_width);
			this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			
			WindowManager.LayoutParams params = win.getAttributes();
			params.width = this.width;
			params.height = this.height;
			win.setAttributes(params);
			// Neither an outside touch nor the back key closes the box, so it closes only through
			// its buttons or an explicit dismiss.
			this.setCanceledOnTouchOutside(false);
			this.setCancelable(false);
		}
		catch (Exception excp)
		{
			// A setup failure is reported in a separate alert, and this dialog keeps whatever
			// values were set before the exception.
			showErrorDialog(owner, excp.getLocalizedMessage());
		}
	}

	/** 初始化<br> */
	public MessageDialog(Context context, int theme)
	{
		super(context, theme);
	}
	
	// 附加参数区域
	public int width;
	public int height;
	public String title;
	public String message;
	public String positiveText;
	public String negativeText;
	public DialogInterface.OnClickListener positiveListener;
	public DialogInterface.OnClickListener negativeListener;
	public Activity ownerActivity;
	
	/* 父方法区域 */

	/** 创建对话框<br> */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// 制作布局
		View layOuter = View.inflate(this.ownerActivity, R.layout.message_dialog, null);
        
		TextView btnNo = (TextView)layOuter.findViewById(R.id.dialog_negative);
		TextView labTitle = (TextView)layOuter.findViewById(R.id.dialog_title);
		TextView btnYes = (TextView)layOuter.findViewById(R.id.dialog_positive);
		
		TextView labMsg = (TextView)layOuter.findViewById(R.id.dialog_message);
		
		// The message is parsed as HTML, so its tags are rendered. The title and button texts are
		// set as plain text.
		labMsg.setText(Html.fromHtml(this.message));
		labTitle.setText(this.title);
		btnNo.setOnClickListener(new ButtonClickListener(this, 0));
		btnYes.setOnClickListener(new ButtonClickListener(this, 1));
		
		btnNo.setText(this.negativeText);
		btnYes.setText(this.positiveText);
		
		this.addContentView(layOuter, new ViewGroup.LayoutParams(this.width, this.height));

	}
	
	/** 显示对话框<br> */
	@Override
	public final void show()
	{
		// A finishing or destroyed owner has no usable window, so show quietly returns. With no
		// owner, the check is skipped.
		if (this.ownerActivity != null)
		{
			if (this.ownerActivity.isFinishing()) return;
			if (this.ownerActivity.isDestroyed()) return;
		}
		super.show();
	}
	
	/** 关闭对话框<br> */
	@Override
	public final void dismiss()
	{
		try
		{
			// Any exception from the base dismiss is ignored, so the button handlers never see it.
			super.dismiss();
		}
		catch (Exception excp)
		{
			
		}
	}
	
	// 辅助方法区域
	
	/** 显示错误信息的显示框<br>
	@param owner 父窗口
	@param msg 消息内容
	*/
	public static void showErrorDialog(Activity owner, String msg)
	{
		if (owner == null) return;
		
		Dialog dlg = new AlertDialog.Builder(owner)
						.setTitle(owner.getString(R.string.error_title))
						.setMessage(msg)
						.setIcon(R.drawable.dialog_icon)
						.setPositiveButton(owner.getString(R.string.text_yes), 
										new DialogButtonListener(3))
						.create();
		// The alert uses an ordinary application window type and, unlike MessageDialog, closes on
		// an outside touch.
		dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}
	
}
