package de.cyreno.android.common.comments.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import de.cyreno.android.api.ApiException;
import de.cyreno.android.api.models.ApiErrorType;
import de.cyreno.android.api.models.Comment;
import de.cyreno.android.api.models.CommentReportReason;
import de.cyreno.android.common.helper.Exceptions;
import de.cyreno.android.common.user.ActingUser;
import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import java8.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Writing and reporting comments on a game as the logged-in user, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentInteractionManagerTest {

    private BackendStandIn standIn;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private static <T> T await(CompletableFuture<T> future) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!future.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return future.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void createsUnderTheScreenNameRefusesEmptyTextAndReports() throws Exception {
        // Login must complete first, because the comment is created for the logged-in user and
        // carries that user's screen name.
        await(ActingUser.getInstance(app).login("anna@example.org", "geheim123"));
        CommentInteractionManager manager = CommentInteractionManager.singleton.getInstance(app);

        Comment comment = await(manager.createComment(new NewComment("game-101", "Starkes Spiel", null)));
        assertEquals("Anna", comment.getScreenName());
        // The show id game-101 comes back as the numeric game id 101.
        assertEquals(101, comment.getGameId());

        try {
            // The text is only spaces and is sent as a reply to the first comment. The refusal
            // arrives wrapped in ExecutionException, so Exceptions.getFirstCause finds the
            // ApiException in the cause chain.
            await(manager.createComment(new NewComment("game-101", "   ", comment.getId())));
            fail("an empty comment was accepted");
        } catch (ExecutionException e) {
            assertEquals(ApiErrorType.VALIDATION_FAILED, ((ApiException) Exceptions.getFirstCause(ApiException.class, e)).errorType);
        }

        // The report only has to complete without throwing.
        await(manager.reportComment(comment, new CommentReportReason("spam", "Spam")));
    }
}
