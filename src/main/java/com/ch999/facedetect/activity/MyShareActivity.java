package com.ch999.facedetect.activity;

/**
 * The face-scan result's share sheet: the app's share sheet with the screenshot as "imgUrl".
 */
public class MyShareActivity extends com.ch999.jiujibase.view.MyShareActivity {
}
