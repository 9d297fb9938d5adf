package com.ch999.commonModel;

/**
 * Slide-captcha image data; its fields are read by the captcha dialog.
 */
public class CaptchaImgData {
}
