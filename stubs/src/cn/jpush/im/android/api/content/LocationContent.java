// Stand-in for the JMessage IM SDK (not served here): a location message.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class LocationContent extends MessageContent {
    private final double latitude, longitude;
    private final String address;

    public LocationContent(double latitude, double longitude, int scale, String address) {
        // The scale is dropped in this stub, while the SDK keeps it and returns it from getScale.
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public Number getLatitude() {
        return latitude;
    }

    public Number getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.location;
    }
}
