package com.ch999.myimagegallery;

/**
 * Callback slot for image downloads in ViewOptions; the gallery saves through
 * ImageGalleryView.SaveImageClickListener instead, so nothing calls it.
 */
public interface DownloadListener {
}
