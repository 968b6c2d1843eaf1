// Stand-in for the JPush SDK (not served): called members only.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
