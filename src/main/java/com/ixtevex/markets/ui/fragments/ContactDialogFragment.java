/*
 * Shows a form dialog where the user writes a message and an email address and sends them to the
 * server as a Contact through RoboSpice. The OK button checks the email pattern first and then
 * requires both fields to be non-blank before building a ContactRequest. The SpiceManager follows
 * the fragment's start and stop. The request listener reports the outcome with a toast and closes
 * the dialog only on success.
 */
package com.ixtevex.markets.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.ixtevex.markets.R;
import com.ixtevex.markets.models.Contact;
import com.ixtevex.markets.network.ContactRequest;
import com.ixtevex.markets.network.RestService;
import com.ixtevex.markets.ui.BaseActivity;

import org.apache.commons.lang3.StringUtils;

public class ContactDialogFragment extends DialogFragment {

	/**
	 * Started in onStart and asked to stop in onStop, so a request can only be executed while the
	 * fragment is started.
	 */
	private SpiceManager spiceManager = new SpiceManager(RestService.class);

	private EditText mTextEditText;
	private EditText mEmailEditText;
	private BaseActivity mActivity;
	private AlertDialog mDialog;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_suggestion, null);
		mTextEditText = (EditText) dialogView.findViewById(R.id.suggestion_text);
		mEmailEditText = (EditText) dialogView.findViewById(R.id.suggestion_email);

		Button mOkButton = (Button) dialogView.findViewById(R.id.ok_dialog_button);

		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The pattern check runs before the blank check, so an empty email shows
				// provide_valid_email rather than fill_info. An email that matches the pattern is
				// never blank, so fill_info appears only when the message text is blank.
				if (!isValidEmail(mEmailEditText.getText().toString())) {
					Toast.makeText(mActivity, R.string.provide_valid_email, Toast.LENGTH_SHORT).show();
				} else if (StringUtils.isNotBlank(mTextEditText.getText().toString()) &&
						StringUtils.isNotBlank(mEmailEditText.getText().toString())) {
					// The dialog stays open until the request answers, so a failed message is
					// still there to send again.
					sendContact();
				} else {
					Toast.makeText(mActivity, R.string.fill_info, Toast.LENGTH_SHORT).show();
				}
			}
		});

		mDialog = new AlertDialog.Builder(getActivity())
				.setView(dialogView)
				.create();
		return mDialog;
	}

	private boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The toasts use this activity as their context. Attaching to an activity that is not a
		// BaseActivity throws ClassCastException here.
		mActivity = (BaseActivity) activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		spiceManager.start(getActivity());
	}

	@Override
	public void onStop() {
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}

	private void sendContact() {
		Contact mContactModel = new Contact();
		mContactModel.setComment(mTextEditText.getText().toString());
		mContactModel.setEmail(mEmailEditText.getText().toString());
		ContactRequest mContactRequest = new ContactRequest(mContactModel);
		// The result comes back through ContactRequestListener, which toasts send_failed or
		// thanks.
		spiceManager.execute(mContactRequest, new ContactRequestListener());
	}

	private final class ContactRequestListener implements RequestListener<Object> {
		public ContactRequestListener() {
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			Toast.makeText(mActivity, R.string.send_failed, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequestSuccess(Object o) {
			Toast.makeText(mActivity, R.string.thanks, Toast.LENGTH_SHORT).show();
			// Dismissing only here leaves the dialog open after a failure.
			mDialog.dismiss();
		}
	}
}
