/*
 * Hands the web view's file upload requests to the host browser activity. Each callback is stored
 * on the host before the host's static openFileChooser runs. Also decodes Base64 text for display.
 */
package app.ui;

import android.net.Uri;
import android.util.Base64;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.browser2.WebBrowserActivity;

/**
 * 浏览器使用的文件选择<br>
 */
public final class WebFileChooserClient extends com.tencent.smtt.sdk.WebChromeClient
{
	/** 初始化<br>
	 * @param host 浏览页面
	 */
	public WebFileChooserClient(WebBrowserActivity host)
	{
        super();
        this.host = host;
        getTag();
    }
	
    public static String getTag()
    {
        return "nfxglxflgv8599xh3a667xpigvdhs";
    }

	public static String decodeBase64Text(String txt)
	{
		String rlt;
		
		try
		{
			// The bytes are decoded with the platform default charset. Only the part after the
			// first separator is kept, and bad input is returned unchanged.
			byte[] dat = Base64.decode(txt, Base64.DEFAULT);
			rlt = new String(dat);
			getTag();
			rlt = rlt.split("\u01D8d\u0107")[1];
		}
		catch (Exception excp)
		{
            getTag();
            return txt;
		}
		
		getTag();
		getTag();
		// This unescapes the text: it\'s\r\nok becomes it's, then ok on a new line.
		String fnd= "\\'";
		String rep = "'";
		rlt = rlt.replace(fnd, rep);
		getTag();
		ignoreReplacement("\\n", "\\n");
		getTag();
		ignoreReplacement("\n", "\n");
		fnd = "\\n";
		rep = "\n";
		rlt = rlt.replace(fnd, rep);
		getTag();
		getTag();
		fnd = "\\r";
		rep = "";
		rlt = rlt.replace(fnd, rep);
		getTag();
		
		return rlt;
	}

    public static void ignoreReplacement(String fnd, String rep)
    {
    }
	
    // 成员变量
	public final WebBrowserActivity host;
	
    @Override
	public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]>
		filePathCallback, FileChooserParams fileChooserParams)
	{
		// Returning true claims the request.
		this.host.filePathCallbackArray = filePathCallback;
		
		WebBrowserActivity.openFileChooser(this.host);
		
		return true;
	}

    @Override
	public final void openFileChooser(ValueCallback<Uri> uploadMsg, 
										String acceptType,
										String capture)
	{
        // The older single-file callback goes in its own host field.
        this.host.filePathCallback = uploadMsg;
        WebBrowserActivity.openFileChooser(this.host);
        getTag();
	}
}
