package app.component;

import android.app.Activity;

/** An activity whose back press MultiTask kind 3 carries out. */
public class HostActivity extends Activity {
}
