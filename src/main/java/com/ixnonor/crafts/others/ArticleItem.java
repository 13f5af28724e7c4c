/*
 * A mutable holder for one page of the article reader, with title, author, id, main image, body
 * paragraphs, extra images and a share link. The hashtags are kept as raw JSON array text and are
 * read only through getFooter, which turns them into a line of hashtags. The lists are stored as
 * the references passed in.
 */
package com.ixnonor.crafts.others;

import org.json.JSONArray;

import java.util.ArrayList;

/** One page of the article reader. */
public class ArticleItem {
    private String title;
    private String author;
    private String id;
    private String imageUrl;
    /**
     * This is raw JSON array text, such as ["face","quick"], not a ready-made line. It has no
     * getter.
     */
    private String hashtags;
    private ArrayList<String> descriptions;
    private ArrayList<String> images;
    private String shareLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setHashtags(String hashtags) {
        this.hashtags = hashtags;
    }

    public ArrayList<String> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(ArrayList<String> descriptions) {
        this.descriptions = descriptions;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /** The share texts' last line: the feed's hashtags array as words, ["face","quick"] gives "#face #quick". */
    public String getFooter() {
        StringBuilder footer = new StringBuilder();
        try {
            JSONArray tags = new JSONArray(hashtags);
            for (int i = 0; i < tags.length(); i++) {
                // Only the first tag gets "#" with no space before it, which gives "#face #quick"
                // rather than " #face #quick".
                footer.append(i > 0 ? " #" : "#").append(tags.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return footer.toString();
    }
}
