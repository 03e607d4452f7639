/*
 * Function that ignores its input and issues a report call for the captured comment. It passes the
 * ids of the comment and of the chosen reason through the manager's service and returns whatever
 * that call returns.
 */
package de.cyreno.android.common.comments.data;

import de.cyreno.android.api.models.Comment;
import de.cyreno.android.api.models.CommentReportReason;

import java8.util.function.Function;

public final class CommentInteractionManagerReportCommentFunction implements Function {
    public final Comment comment;
    public final CommentReportReason reason;
    public final CommentInteractionManager manager;

    public CommentInteractionManagerReportCommentFunction(CommentInteractionManager commentInteractionManager, Comment comment, CommentReportReason commentReportReason) {
        this.manager = commentInteractionManager;
        this.comment = comment;
        this.reason = commentReportReason;
    }

    @Override
    public final Object apply(Object obj) {
        // The same comment and reason are reported on every call to apply.
        return this.manager.api.api.service.reportComment(this.comment.getId(), this.reason.getId());
    }
}
