/*
 * Passes a click on one of MessageDialog's two buttons to that dialog's matching listener, then
 * closes the dialog. Index 0 picks the negative listener and any other value picks the positive
 * one.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * 点击监听<br>
 */
public final class ButtonClickListener implements View.OnClickListener
{
	/** 初始化<br> */
	public ButtonClickListener(MessageDialog owner, int index)
	{
        this.index = index;
        this.dialog = owner;
	}
	
	// 成员变量
	public final int index;
	public final MessageDialog dialog;

	@Override
	public final void onClick(View v)
	{
        switch (index) {
			case 0 : 
			{
				MessageDialog dlg = this.dialog;
				try
				{
					// The listener is read at click time, so one assigned after the dialog was
					// built still runs. If it throws, the catch also skips the dismiss.
					DialogInterface.OnClickListener lis = dlg.negativeListener;
					if (lis != null) {
						lis.onClick(dlg, 0);
					}
					dlg.dismiss();
				}
				catch (Exception excp)
				{
					
				}
				return;
			}
			default : 
			{
				MessageDialog dlg = this.dialog;
				try
				{
					DialogInterface.OnClickListener lis = dlg.positiveListener;
					if (lis != null) {
						lis.onClick(dlg, 0);
					}
					dlg.dismiss();
				}
				catch (Exception excp)
				{
					
				}
				return;
			}
		}
    }
}
