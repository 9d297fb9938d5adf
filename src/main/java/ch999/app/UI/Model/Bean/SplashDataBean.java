/*
 * Two plain string properties, both null until set. The splash screen shows nothing when img is
 * null or empty.
 */
package ch999.app.UI.Model.Bean;

/**
 * Splash advert: the image shown on start and the link opened when it is tapped.
 */
public class SplashDataBean {
    private String img;
    private String link;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
