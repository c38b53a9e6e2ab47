/*
 * A mutable holder for one news-feed article: its id, title and content, filled through the
 * setters after the no-argument constructor. Because it is Serializable, an article can be put
 * whole into an Intent extra or a Bundle.
 */
package renvirio.money.app.model;

import java.io.Serializable;

/**
 * One article of the news feed, as stored in ArticlesTable (id = id_article).
 */
public class FeedArticle implements Serializable {

    private int id;
    private String title;
    private String content;

    public FeedArticle() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
