/*
 * Shared base for the authentication forms. It binds the auth_form layout to observable fields for
 * the header, the action text, the form state and the per-field errors. On submit it checks the
 * required fields, then hands off to the subclass's handleFormSubmit. Inputs and form state are
 * copied from the views into plain fields in onStop and back in onStart, and those fields go into
 * the saved-instance Bundle, so text and the visible form survive recreation. The progress, error
 * and close helpers run their UI work on the main thread.
 */
package de.cyreno.android.common.user.ui.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.google.android.material.snackbar.Snackbar;

import de.cyreno.android.common.databinding.AuthFormBinding;
import de.cyreno.android.common.ui.activities.ToolbarActivity;
import de.cyreno.android.common.ui.error.UIException;
import de.cyreno.em2016.R;
import de.tv.android.util.ThreadingKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity for the login, registration and forgot-password forms.
 */
public abstract class AuthFormActivity extends ToolbarActivity {

    public ObservableField<String> formHeader;
    public ObservableField<String> actionText;

    /**
     * Starts at getInitialFormView and may be changed later; its ordinal is kept in
     * formStateIndex.
     */
    public ObservableField<AuthFormActivity.FORM_VIEW> formState;

    public ObservableField<String> errorMail;
    public ObservableField<String> errorPassword;
    public ObservableField<String> errorName;

    public EditText inputName;
    public EditText inputEmail;
    public EditText inputPassword;

    public ProgressDialog progressDialog;

    public enum FORM_VIEW {LOGIN_WITH_FORGOT, REGISTRATION, FORGOT_PASSWORD};

    public String inputStringName;
    public String inputStringEmail;
    public String inputStringPassword;
    /**
     * -1 means no saved form state, so onStart keeps whatever form is already set.
     */
    public int formStateIndex = -1;


    /**
     * @return the state of the form which should initially be shown --> LOGIN, REGISTRATION, FORGOT_PASSWORD
     */
    @NonNull
    public abstract FORM_VIEW getInitialFormView();

    @NonNull
    public abstract String getFormHeader();

    @NonNull
    public abstract String getActionText();

    public abstract void handleFormSubmit();


    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These run before super.onCreate, so subclass implementations of getFormHeader,
        // getActionText and getInitialFormView must not rely on state set up during onCreate.
        errorMail = new ObservableField<>();
        errorName = new ObservableField<>();
        errorPassword = new ObservableField<>();

        formHeader = new ObservableField<>(getFormHeader());
        actionText = new ObservableField<>(getActionText());
        formState = new ObservableField<>(getInitialFormView());

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {

            // The defaults "" and -1 apply when a key is missing from the Bundle.
            inputStringName = savedInstanceState.getString("inputStringName", "");
            inputStringEmail = savedInstanceState.getString("inputStringEmail", "");
            inputStringPassword = savedInstanceState.getString("inputStringPassword", "");
            formStateIndex = savedInstanceState.getInt("formStateIndex", -1);

        } else {
            inputStringName = "";
            inputStringEmail = "";
            inputStringPassword = "";
            formStateIndex = -1;
        }
    }

    @Override
    public final void setupToolbar() {
        super.setupToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_close);
    }

    @Override
    public View getContentView(ViewGroup parent) {
        AuthFormBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.auth_form, parent, false);

        binding.setFormView(formState);
        binding.setCta(formHeader);
        binding.setActionText(actionText);
        binding.setErrorMail(errorMail);
        binding.setErrorName(errorName);
        binding.setErrorPassword(errorPassword);

        inputName = binding.inputName;
        inputEmail = binding.inputEmail;
        inputPassword = binding.inputPassword;

        // Only emptiness is checked, so text made only of spaces counts as filled in.
        binding.btnSubmit.setOnClickListener((View view) -> {
            boolean isValid = true;

            List<Pair<EditText, ObservableField<String>>> inputFields = new ArrayList<>();

            // The email field is required on every form.
            inputFields.add(new Pair<>(inputEmail, errorMail));

            // REGISTRATION falls through into LOGIN_WITH_FORGOT and so checks email, name and
            // password. LOGIN_WITH_FORGOT checks email and password, and FORGOT_PASSWORD checks
            // only email.
            switch (formState.get()) {
                case REGISTRATION:
                    inputFields.add(new Pair<>(inputName, errorName));
                //fallthrough
                case LOGIN_WITH_FORGOT:
                    inputFields.add(new Pair<>(inputPassword, errorPassword));
                    break;
                case FORGOT_PASSWORD:
                    break;
            }

            for (Pair<EditText, ObservableField<String>> field : inputFields) {

                // Every listed field gets its error set or cleared, so all empty fields are
                // flagged in one pass, not just the first.
                String input = field.first.getText().toString();

                if (input.isEmpty()) {
                    field.second.set(getString(R.string.error_form_field_empty));
                    isValid = false;
                } else {
                    field.second.set(null);
                }
            }

            if (isValid) {

                // reset error info
                errorMail.set(null);
                // This also clears errors on fields the current form did not check, such as a name
                // error left over from the registration form.
                errorName.set(null);
                errorPassword.set(null);

                // call the subclass's form submit method
                handleFormSubmit();
            }

        });

        return binding.getRoot();

    }

    public final void showProgressDialog(int messageId) {
        ThreadingKt.runOnMainThread(true,
                () -> {
                    // Only one dialog is shown at a time. A dialog that is already showing is
                    // kept, and its message is not replaced. The dialog is indeterminate and
                    // cancelable.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = ProgressDialog.show(this, null, getString(messageId), true, true);
                    }
                    // The callback is a Kotlin function type, so it must return Unit.
                    return kotlin.Unit.INSTANCE;
                });
    }

    public final void hideProgressDialog() {
        ThreadingKt.runOnMainThread(true,
                () -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        // Cleared so the next showProgressDialog creates a new dialog.
                        progressDialog = null;
                    }
                    return kotlin.Unit.INSTANCE;
                });
    }

    public final void clearAllErrors() {
        errorMail.set(null);
        errorName.set(null);
        errorPassword.set(null);
    }

    public final void showErrorDialog(UIException error) {
        ThreadingKt.runOnMainThread(true,
                () -> {
                    // The snackbar is anchored to the toolbar view and shows the exception's
                    // message for the long duration.
                    Snackbar.make(toolbar, error.getMessage(), Snackbar.LENGTH_LONG).show();
                    return kotlin.Unit.INSTANCE;
                });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's close navigation icon arrives as android.R.id.home and closes the form.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    @CallSuper
    public void onStart() {
        super.onStart();

        // The input views are assigned in getContentView, so that must have run before onStart.
        inputName.setText(inputStringName);
        inputEmail.setText(inputStringEmail);
        inputPassword.setText(inputStringPassword);
        if (formStateIndex != -1) {
            // The saved ordinal indexes FORM_VIEW.values(); for example, 1 restores REGISTRATION.
            formState.set(AuthFormActivity.FORM_VIEW.values()[formStateIndex]);
        }
    }

    @Override
    @CallSuper
    public void onStop() {
        super.onStop();

        // These snapshots, not the views, are what onSaveInstanceState writes to the Bundle.
        inputStringName = inputName.getText().toString();
        inputStringEmail = inputEmail.getText().toString();
        inputStringPassword = inputPassword.getText().toString();
        formStateIndex = formState.get().ordinal();
    }


    /**
     * The following will store form input + @field "formState"
     * --> LOGIN, REGISTRATION, FORGOT-PASSWORD
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The keys must match those read back in onCreate.
        savedInstanceState.putString("inputStringName", inputStringName);
        savedInstanceState.putString("inputStringEmail", inputStringEmail);
        savedInstanceState.putString("inputStringPassword", inputStringPassword);
        savedInstanceState.putInt("formStateIndex", formStateIndex);
    }

}
