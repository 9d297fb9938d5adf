// Stand-in for the project's face-detect module, which is not in this tree: the camera scan is a device feature, so this screen only reports that no camera is available; a tap closes it.
package com.ch999.facedetect.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ch999.facedetect.R;

/**
 * Needs no extras and returns no result; the whole screen is a single TextView built in code, with
 * no layout resource.
 */
public class FaceDetectorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.facedetect_no_camera);
        // setContentView makes the text fill the window, so a tap anywhere finishes the activity;
        // back closes it as well.
        message.setOnClickListener(v -> finish());
        setContentView(message);
    }
}
