/*
 * Stand-in for Flutter's engine host (io.flutter.embedding.android.FlutterActivity), which no
 * registry serves. It is a plain Activity with an empty view, enough for MainActivity to start;
 * no engine runs and no Dart code is loaded.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class FlutterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
