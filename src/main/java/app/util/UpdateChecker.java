/*
 * Checks a remote XML document for a different app version and, when one is found, shows a
 * blocking dialog on the calling thread. Unless forceCheck is set, run skips the check if it
 * already ran today. It then downloads url, records today's date, parses the reply and compares a
 * version element with the installed versionCode. Preference names, tag names and dialog texts are
 * resolved at run time through decodeString and StringDecoder.decodeValue. marker and noOp affect
 * no result.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import app.browser.DialogActionListener;
import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.ui.DialogClickListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public final class UpdateChecker implements Runnable {
    public final boolean forceCheck;
    public final String url;
    public final WebBrowserActivity context;

    public UpdateChecker(
        boolean forceCheck,
        WebBrowserActivity context,
        String url) {
        this.forceCheck = forceCheck;
        this.context = context;
        this.url = url;
        marker();
    }

    public static String marker() {
        return "";
    }

    public static void noOp(String thisnos, String style) {
    }

    /**
     * Same steps as ActionClickListener.decodeString: Base64-decode, take the second piece of a
     * split, apply replacements, and return the input unchanged if decoding or indexing throws.
     */
    public static String decodeString(String message) {
        String correctMessage;
        try {
            String result = new String(Base64.decode(message, 0));

            marker();
            noOp("", "");
            correctMessage = result.split("")[1];
        } catch (Exception iue) {
            marker();
            return message;
        }

    	marker();
    	marker();
    	correctMessage = correctMessage.replace("\\'", "'");
    	
    	marker();
        noOp("","");
        marker();
        noOp("\n","\n");
    	correctMessage = correctMessage.replace("", "\n");
    	marker();
        noOp("","");
        marker();
    	correctMessage = correctMessage.replace("", "");

        marker();
        return correctMessage;
    }
    
    @Override
    public final void run() {
        WebBrowserActivity context = this.context;

        boolean backgroundMode = forceCheck;
        marker();
        boolean backgroundCheck = backgroundMode;

        // Without a forced check, skip when the stored date is today
        if (!backgroundCheck) {
            marker();
            SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decodeValue( decodeString("")), 0);
            marker();
            String lastCheck = prefs.getString(StringDecoder.decodeValue(decodeString("")), "");
            // Dates are compared as strings in the default locale's date format, so the skip holds
            // only within the same formatted calendar day.
            if (lastCheck.equals(DateFormat.getDateInstance().format(new Date()))) {
                marker();
                return;
            }
        }

        String start = url;
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        String reply = "";

        // Any failure to open or read the connection leaves reply empty and skips the date update
        // below, so the next unforced run tries again.
        fetch: {
            try {
                URL targetUrl = new URL(start);
                HttpURLConnection conn = (HttpURLConnection) targetUrl.openConnection();
                // The stream is read in 1024-byte chunks until it ends; try-with-resources closes
                // it, and the finally block disconnects even after an error.
                try (InputStream is = conn.getInputStream()) {
                    byte[] p = new byte[1024];
                    int y = 0;
                    while ((y = is.read(p)) != -1) {
                        buf.write(p, 0, y);
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                break fetch;
            }
            // toString decodes the bytes with the platform default charset.
            reply = buf.toString();
            // Fetched: the date that the skip above reads, so that unforced checks run once a day.
            context.getSharedPreferences(StringDecoder.decodeValue(decodeString("")), 0).edit()
                    .putString(StringDecoder.decodeValue(decodeString("")), DateFormat.getDateInstance().format(new Date())).commit();

            marker();
            // Only the first character is dropped when the reply starts with the decoded prefix.
            if (!reply.isEmpty() && reply.startsWith(StringDecoder.decodeValue(decodeString("")))) {
                reply = reply.substring(1);
            }
        }

        marker();
        noOp("","");

        String versionTag = StringDecoder.decodeValue(decodeString(""));

        // The XML is parsed only when the reply text contains the version tag name somewhere.
        if (reply.contains(versionTag)) {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Do not process DTDs or external entities in the downloaded XML
            try {
                dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception e) {
                // feature not supported by this parser
            }
            dbFactory.setExpandEntityReferences(false);

            try {
                DocumentBuilder builder = dbFactory.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(reply));
                Document doc = builder.parse(is);
                // item(0) is null when a tag is missing, and the resulting exception is caught
                // below, so an incomplete document shows no dialog.
                String versionId = doc.getElementsByTagName(versionTag).item(0).getTextContent().trim();
                marker();
                String associate = doc.getElementsByTagName(StringDecoder.decodeValue(decodeString(""))).item(0).getTextContent().toLowerCase().trim();
                marker();
                noOp("","");
                String descriptionString = doc.getElementsByTagName(StringDecoder.decodeValue(decodeString(""))).item(0).getTextContent().trim();
                marker();
                noOp("","");
                String goDestination = doc.getElementsByTagName(StringDecoder.decodeValue(decodeString(""))).item(0).getTextContent().trim();
                long versionCode = 0L;
                try {
                    Context gcontext = context.getApplicationContext();
                    // If the package lookup fails, versionCode stays 0 and is compared as "0".
                    versionCode = gcontext.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                }

                // Any difference counts, not only a higher number: an installed 12 against "13" or
                // "11" shows the dialog, while "12" does not.
                if (!((new StringBuilder()).append("").append(versionCode).toString().equals(versionId))) {
                    // The dialog is built on this thread, which needs its own message queue;
                    // Looper.prepare throws if the thread already has one, and the catch below
                    // handles that.
                    Looper.prepare();
                    AlertDialog ad = (new AlertDialog.Builder(context)).create();
                    marker();
                    ad.setTitle(StringDecoder.decodeValue(decodeString("")));
                    marker();
                    ad.setMessage(StringDecoder.decodeValue(decodeString("")) + descriptionString);
                    ad.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(app.asymptote.R.string.downloadbutton), new DialogActionListener(this, goDestination, 1));
                    ad.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(app.asymptote.R.string.quitbutton), new DialogClickListener(2, associate));
                    // Back and outside touches do not cancel the dialog, and MenuKeyListener
                    // consumes the search key.
                    ad.setCancelable(false);
                    ad.setOnKeyListener(new MenuKeyListener(0));
                    ad.show();

                    // Looper.loop processes this thread's messages so the dialog keeps responding,
                    // and run does not return while it loops.
                    Looper.loop();
                }
            } catch (Exception e) {
                // Parser, lookup and dialog errors are only printed, and run then ends normally.
                e.printStackTrace();
            }
        }
        marker();
    }
}
