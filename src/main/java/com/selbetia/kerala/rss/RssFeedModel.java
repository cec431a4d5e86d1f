/*
 * Holds one feed item's title, link and description, fixed at construction. parseFeed passes null
 * for any element an item lacked, so each getter may return null.
 */
package com.selbetia.kerala.rss;

/**
 * One item of the news feed.
 */
public class RssFeedModel {
    private final String title;
    private final String link;
    private final String description;

    public RssFeedModel(String title, String link, String description) {
        this.title = title;
        this.link = link;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }
}
