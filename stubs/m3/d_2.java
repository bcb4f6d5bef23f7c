// Stand-in for Flutter's activity (the Flutter engine is not run here): a plain Activity.
package m3;

import android.app.Activity;

public class d_2 extends Activity {
}
