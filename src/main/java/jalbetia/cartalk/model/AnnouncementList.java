/*
 * Filled once through the constructor and never changed afterwards. Callers read the title,
 * description and link through the getters, while the id is held only inside the object.
 */
package jalbetia.cartalk.model;

/**
 * One announcement: its id, title, description and the link of its document.
 */
public class AnnouncementList {

    private String id;
    private String title;
    private String description;
    private String link;

    public AnnouncementList(String id, String title, String description, String link) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}
