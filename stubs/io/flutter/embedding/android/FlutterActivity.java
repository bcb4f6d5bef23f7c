// Stand-in for Flutter's activity (the Flutter engine is not run here): a plain Activity.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
