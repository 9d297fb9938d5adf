// Stand-in for the JMessage IM SDK (not served here): the kind of a message's content.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, file, location, custom, eventNotification
}
