/*
 * Holds one privacy policy as received: a version number that is compared with the stored accepted
 * version, and the title and text shown in the agreement dialog. Fields default to 0 or null until
 * set.
 */
package ch999.app.UI.Model.Bean;

/**
 * Privacy policy shown on start; a version above the accepted "AgreementVersion" asks again.
 */
public class PolicyBean {
    private int version;
    private String title;
    private String content;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
