package base;

import android.app.Activity;

// The base of the app's plain (non-androidx) activities.
public class BaseActivity extends Activity {
}
