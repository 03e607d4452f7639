/*
 * Function that turns a string into the result of a comment creation call. It sends the captured
 * NewComment's show id, text and parent id through the manager's service, together with the string
 * given to apply.
 */
package de.cyreno.android.common.comments.data;

import de.cyreno.android.api.CyrenoApi;

import java8.util.function.Function;

public final class CommentInteractionManagerCreateCommentFunction implements Function {
    public final NewComment comment;
    public final CommentInteractionManager manager;

    public CommentInteractionManagerCreateCommentFunction(CommentInteractionManager commentInteractionManager, NewComment newComment) {
        this.manager = commentInteractionManager;
        this.comment = newComment;
    }

    @Override
    public final Object apply(Object obj) {
        // The input must be a String; any other type throws ClassCastException here.
        String str = (String) obj;
        CommentInteractionManager commentInteractionManager = this.manager;
        CyrenoApi service = commentInteractionManager.api.api.service;
        NewComment newComment = this.comment;
        return service.createComment(newComment.showId, newComment.text, newComment.parentId, str);
    }
}
