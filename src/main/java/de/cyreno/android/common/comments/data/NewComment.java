package de.cyreno.android.common.comments.data;

/**
 * A comment the user writes on a show (a soccer game's show id), optionally as an answer to the
 * comment parentId.
 */
public final class NewComment {
    public final String showId;
    public final String text;
    public final String parentId;

    public NewComment(String showId, String text, String parentId) {
        this.showId = showId;
        this.text = text;
        this.parentId = parentId;
    }
}
