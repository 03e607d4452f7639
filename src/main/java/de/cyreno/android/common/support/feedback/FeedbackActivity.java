/*
 * Support form where the user picks a feedback category, enters name, mail and message, and sends
 * them through the API. getContentView inflates the form, binds the observable error and initial
 * values, and keeps references to the fields; onCreate relies on those references to fill the
 * category dialog and to set initial focus. Because the error and initial values are
 * ObservableFields bound into the layout, setting one updates the form directly. sendFeedback
 * validates the input, lets only one request run at a time through sendingFeedback, shows a
 * progress dialog, and passes the result to ApiResultHandler on an ActivityExecutor. onStop
 * cancels any pending request and undoes that state.
 */
package de.cyreno.android.common.support.feedback;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.databinding.SupportFormBinding;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.android.common.helper.debug_override.DebugOverrideUtil;
import de.cyreno.android.common.paywall.AutoPaywallDisabled;
import de.cyreno.android.common.ui.activities.ToolbarActivity;
import de.cyreno.android.common.user.ActingUser;
import de.cyreno.android.common.user.ui.login.ActivityExecutor;
import de.cyreno.android.common.user.ui.login.ApiResultHandler;
import de.cyreno.em2016.R;

import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.concurrent.CompletableFuture;

@AutoPaywallDisabled
public class FeedbackActivity extends ToolbarActivity {

    public TextView categoryDisplay;

    public AlertDialog categoryDialog;

    public EditText inputMail;

    public EditText inputName;

    public EditText inputMessage;

    public NestedScrollView sceneRoot;

    public final ObservableField<String> initialMail = new ObservableField<>();

    public final ObservableField<String> initialName = new ObservableField<>();

    public final ObservableField<String> errorMail = new ObservableField<>();

    public final ObservableField<String> errorName = new ObservableField<>();

    public final ObservableField<String> errorMessage = new ObservableField<>();

    /**
     * Starts at the first category, which matches both the dialog's initial checked item and the
     * text set on categoryDisplay in onCreate.
     */
    public FeedbackCategory selectedCategory = FeedbackCategory.values()[0];

    public CompletableFuture<?> feedbackSubmitFuture;

    /**
     * Becomes true when a valid form starts sending, which blocks repeat sends; onStop sets it
     * back to false.
     */
    public final AtomicBoolean sendingFeedback = new AtomicBoolean(false);

    public CFApi api;

    public MenuItem menuItemSend;

    public ActingUser actingUser;

    public ProgressDialog progressDialog;

    @Override
    public final View getContentView(ViewGroup parent) {
        // attachToParent is false because the caller attaches the returned root view to parent.
        final SupportFormBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.support_form, parent, false, null);
        binding.setErrorMail(errorMail);
        binding.setErrorName(errorName);
        binding.setErrorMessage(errorMessage);
        binding.setInitialMail(initialMail);
        binding.setInitialName(initialName);
        categoryDisplay = binding.categoryDisplay;
        inputMail = binding.inputMail;
        inputName = binding.inputName;
        inputMessage = binding.inputMessage;
        sceneRoot = binding.sceneRoot;
        return binding.getRoot();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = CFApi.Companion.getInstance(this);

        actingUser = ActingUser.getInstance(this);

        // Names are built in the same order as values(), so a dialog index selects the matching
        // category in FeedbackCategoryListener.
        final String[] categoryNames = new String[FeedbackCategory.values().length];

        int i = 0;
        for (final FeedbackCategory category : FeedbackCategory.values()) {
            final String categoryName = "support_category_" + category.name();
            // getIdentifier returns 0 when no string resource exists with that name. In that case
            // the raw enum name is shown; for a category X the lookup is for the string
            // support_category_X.
            final int idString = getResources().getIdentifier(categoryName, "string", getPackageName());
            categoryNames[i++] = idString == 0 ? category.name() : getString(idString);
        }

        categoryDisplay.setText(categoryNames[0]);
        // The checked item is selectedCategory.ordinal(), which is 0 when the activity is created,
        // the same index as the text shown at first.
        categoryDialog = new AlertDialog.Builder(this).setTitle(R.string.title_support_category_dialog)
                .setSingleChoiceItems(categoryNames, selectedCategory.ordinal(),
                        new FeedbackCategoryListener(this, categoryNames)).create();

        categoryDisplay.setOnClickListener(v -> categoryDialog.show());

        // A logged-in user gets name and mail filled in and focus on the message field; anyone
        // else starts at the mail field.
        if (actingUser.isLoggedIn()) {
            initialName.set(actingUser.getUserInfo().getScreenName());
            initialMail.set(actingUser.getUserInfo().getEmail());
            inputMessage.requestFocus();
        } else {
            inputMail.requestFocus();
        }
    }

    @SuppressWarnings("Convert2Lambda")
    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.feedback_activity_menu, menu);
        menuItemSend = menu.findItem(R.id.menu_item_send);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_item_send) {
            runOnUiThread(this::sendFeedback);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks name, mail and message and shows an error under each field that is missing or wrong.
     * A complete form is sent once: a second tap while a request runs does nothing.
     */
    public final void sendFeedback() {
        final String name = inputName.getText().toString().trim();
        final String mail = inputMail.getText().toString().trim();
        final String message = inputMessage.getText().toString().trim();
        errorName.set(name.isEmpty() ? getString(R.string.error_field_required) : null);
        // Mail is checked against the platform's email pattern. An empty mail fails the match and
        // so shows the invalid-address error rather than the required-field one.
        errorMail.set(Patterns.EMAIL_ADDRESS.matcher(mail).matches() ? null : getString(R.string.error_email_invalid));
        errorMessage.set(message.isEmpty() ? getString(R.string.error_field_required) : null);
        // Because of short-circuiting, compareAndSet runs only when all three fields are valid. An
        // invalid form therefore never takes the flag, and a tap while a request is running
        // returns here without doing anything.
        if (errorName.get() != null || errorMail.get() != null || errorMessage.get() != null
                || !sendingFeedback.compareAndSet(false, true)) {
            return;
        }

        final View focus = getCurrentFocus();
        if (focus != null) {
            new FeedbackSoftInputHider().accept(Pair.create(focus, (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)));
        }
        // The dialog is indeterminate and is kept in a field so that onStop can dismiss it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.progress_dialog_sending_support_message), true);
        // The category is sent by its enum name, and the support target comes from
        // DebugOverrideUtil. The future is stored so that onStop can cancel it.
        feedbackSubmitFuture = api.api.service.sendFeedback(selectedCategory.name(), name, mail, message,
                        DebugOverrideUtil.getInstance(this).getSupportTarget())
                .whenCompleteAsync(new ApiResultHandler(this, 1), new ActivityExecutor(this, 1));
    }

    @Override
    public final void onStop() {
        super.onStop();

        Futures.cancel(feedbackSubmitFuture);
        // A cancelled send skips its handler, so its dialog and flag are reset here.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Clearing the flag allows the form to be sent again after the activity comes back.
        sendingFeedback.set(false);
    }

}
