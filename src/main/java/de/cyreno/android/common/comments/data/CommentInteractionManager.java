package de.cyreno.android.common.comments.data;

import android.content.Context;

import de.cyreno.android.api.models.ApiModel;
import de.cyreno.android.api.models.Comment;
import de.cyreno.android.api.models.CommentReportReason;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.user.ActingUser;
import de.tv.android.util.AppContextSingleton;
import java8.util.concurrent.CompletableFuture;

/**
 * Writes and reports comments through the API. A new comment is posted under the acting user's
 * screen name; the backend answers with the stored comment or an error (not logged in, empty text,
 * unknown parent or reason).
 */
public final class CommentInteractionManager {

    public static final AppContextSingleton<CommentInteractionManager> singleton = new AppContextSingleton<>(CommentInteractionManager::new);

    public final CFApi api;
    private final ActingUser actingUser;

    public CommentInteractionManager(Context context) {
        api = CFApi.Companion.getInstance(context);
        actingUser = ActingUser.getInstance(context);
    }

    @SuppressWarnings("unchecked")
    public CompletableFuture<Comment> createComment(NewComment comment) {
        return CompletableFuture.completedFuture(actingUser.getUserInfo().getScreenName())
                .thenCompose(new CommentInteractionManagerCreateCommentFunction(this, comment));
    }

    @SuppressWarnings("unchecked")
    public CompletableFuture<ApiModel> reportComment(Comment comment, CommentReportReason reason) {
        return CompletableFuture.completedFuture(null)
                .thenCompose(new CommentInteractionManagerReportCommentFunction(this, comment, reason));
    }
}
