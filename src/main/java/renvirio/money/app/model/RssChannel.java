package renvirio.money.app.model;

import java.io.Serializable;

/**
 * One lesson of a study level: HTML title and HTML content.
 */
public class RssChannel implements Serializable {

    private String title;
    private String content;

    public RssChannel() {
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
