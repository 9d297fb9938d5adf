package com.ch999.news.View;

/**
 * Video news (type 3). Its result_str is a page like an article's, so the article screen shows it:
 * the web view plays the video, going full screen through its custom-view callback.
 */
public class VideoNewsActivity extends NewsDetailActivity {
}
