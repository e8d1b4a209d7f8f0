/*
 * Asks the user to rate the app and, for low ratings, to add a comment and email before sending a
 * Feedback to the server through RoboSpice. Moving the rating bar decides the path. A rating of
 * MIN_RATING or more hides the fields and sends at once. A lower rating shows the fields and turns
 * the OK button into a send button. Only a successful send, or the cancel button, marks the prompt
 * as done in PrefsHelper and calls the host's OnRateListener. A high rating then also opens the
 * app's store page. Each step also sends an analytics event through the activity's tracker.
 */
package com.ixtevex.markets.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.ixtevex.markets.Analytics;
import com.ixtevex.markets.R;
import com.ixtevex.markets.helpers.PrefsHelper;
import com.ixtevex.markets.models.Feedback;
import com.ixtevex.markets.network.FeedbackRequest;
import com.ixtevex.markets.network.RestService;
import com.ixtevex.markets.ui.BaseActivity;

public class FeedbackDialogFragment extends DialogFragment {

	/**
	 * Ratings are cast to int before this comparison, so 4.5 counts as 4 and qualifies, while 3.5
	 * counts as 3 and does not.
	 */
	private static final int MIN_RATING = 4;
	private SpiceManager spiceManager = new SpiceManager(RestService.class);
	private BaseActivity mActivity;
	private EditText mTextEditText;
	private EditText mEmailEditText;
	private Button mOkButton;
	private Button mCancelButton;
	private AlertDialog mDialog;
	private View dialogView;
	private RatingBar mRatingBar;

	private OnRateListener mCallback;

	public interface OnRateListener {
		void onRate();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Track screen
		Tracker tracker = mActivity.getTracker();
		tracker.setScreenName(Analytics.SCREEN_FEEDBACK);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_rating, null);
		mRatingBar = (RatingBar) dialogView.findViewById(R.id.rating);
		mRatingBar.setOnRatingBarChangeListener(new RatingListener());
		mTextEditText = (EditText) dialogView.findViewById(R.id.rating_text);
		mEmailEditText = (EditText) dialogView.findViewById(R.id.rating_email);

		mCancelButton = (Button) dialogView.findViewById(R.id.cancel_dialog_button);
		mCancelButton.setOnClickListener(new DontShowAgainListener());

		mOkButton = (Button) dialogView.findViewById(R.id.ok_dialog_button);
		// At first OK only logs a later event and dismisses without marking the prompt. A low
		// rating replaces this listener with SendNotGoodListener.
		mOkButton.setOnClickListener(new RemindLaterListener());

		mDialog = new AlertDialog.Builder(getActivity())
				.setView(dialogView)
				.create();
		return mDialog;
	}

	private final class RatingListener implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			int mRating = (int) rating;
			if (mRating >= MIN_RATING) {
				mTextEditText.setVisibility(View.GONE);
				mEmailEditText.setVisibility(View.GONE);
				// A good rating sends the comment and email fields as they are, even though they
				// are now hidden; the store opens once the feedback is sent.
				sendFeedback();
			} else {
				mTextEditText.setVisibility(View.VISIBLE);
				mEmailEditText.setVisibility(View.VISIBLE);
				// The label and listener change only on this branch. Raising the rating afterwards
				// sends directly but leaves the button in its send role.
				mOkButton.setText(getResources().getString(R.string.dialog_send));
				mOkButton.setOnClickListener(new SendNotGoodListener());
			}
		}
	}

	private final class RemindLaterListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			mActivity.getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_FEEDBACK).setAction(Analytics.ACTION_FEEDBACK_LATER).build());
			mDialog.dismiss();
		}
	}

	private final class DontShowAgainListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// event
			mActivity.getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_FEEDBACK).setAction(Analytics.ACTION_FEEDBACK_REFUSE).build());
			// do not show again
			PrefsHelper.get(mActivity).dontShowRatingAgain();
			// Refusing has the same lasting effect as a successful send, except that nothing is
			// sent. The prompt is marked as not to be shown again and the host is notified.
			mCallback.onRate();
			mDialog.dismiss();
		}
	}

	private final class SendNotGoodListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			sendFeedback();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		mActivity = (BaseActivity) activity;
		try {
			// The host must implement OnRateListener. Both callback paths call mCallback.onRate()
			// without a null check.
			mCallback = (OnRateListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement OnRateListener");
		}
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

	private void goToGooglePlay() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Builds the market URI from the running package name, so the page opened is this app's
		// own store entry.
		intent.setData(Uri.parse("market://details?id=" + mActivity.getPackageName()));
		startActivity(intent);
	}

	private void sendFeedback() {
		mActivity.getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_FEEDBACK).setAction(Analytics.ACTION_FEEDBACK_SEND).build());
		// The value event appends the truncated rating to the action name, so a rating of 3.5 logs
		// ACTION_FEEDBACK_VALUE followed by " 3".
		mActivity.getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_FEEDBACK).setAction(Analytics.ACTION_FEEDBACK_VALUE + " " + (int) mRatingBar.getRating()).build());
		Feedback mFeedbackModel = new Feedback();
		mFeedbackModel.setRating((int) mRatingBar.getRating());
		mFeedbackModel.setComment(mTextEditText.getText().toString());
		mFeedbackModel.setEmail(mEmailEditText.getText().toString());
		FeedbackRequest mFeedbackRequest = new FeedbackRequest(mFeedbackModel);
		// The dialog stays open until the request answers: only a sent feedback marks the prompt
		// as done, and a failed one can be sent again.
		spiceManager.execute(mFeedbackRequest, new RatingRequestListener());
	}

	private final class RatingRequestListener implements RequestListener<Object> {
		public RatingRequestListener() {
			// ничего не делаем
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			Toast.makeText(mActivity, R.string.send_failed, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequestSuccess(Object o) {
			// do not show again
			PrefsHelper.get(mActivity).dontShowRatingAgain();
			mCallback.onRate();
			// The rating bar is read again when the reply arrives, so the rating shown at that
			// moment decides between the store redirect and the thanks toast.
			if ((int) mRatingBar.getRating() >= MIN_RATING) {
				Toast.makeText(mActivity, R.string.rate_us_google_play, Toast.LENGTH_LONG).show();
				goToGooglePlay();
			} else {
				Toast.makeText(mActivity, R.string.thanks, Toast.LENGTH_SHORT).show();
			}
			mDialog.dismiss();
		}
	}
}
