/*
 * Offers six fixed donation amounts plus a custom one. Each choice opens
 * activity.userData.donateUrl with the "AMTTOPAY" placeholder replaced by that amount. onDataReady
 * binds the rows, labels each with the currency symbol and amount, and stores the bare amount as
 * the row's tag. One shared listener reads that tag, or for the other-amount row shows an input
 * dialog. Either path opens the link only when activity.checkInternet() returns true. An optional
 * sponsor line is rendered from HTML with tappable links.
 */
package com.lorlazo.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rustybrick.app.managed.ManagedFragment.ScreenState;
import com.rustybrick.util.Intents;
import com.lorlazo.app1497.R;

public class DonateFragment extends BaseFragment {

	private LinearLayout amount18Layout;
	private LinearLayout amount36Layout;
	private LinearLayout amount50Layout;
	private LinearLayout amount100Layout;
	private LinearLayout amount180Layout;
	private LinearLayout amount360Layout;
	private LinearLayout otherAmountLayout;
	private TextView sponsorView;

	private class DonateClickListener implements View.OnClickListener {

		/**
		 * Builds a dialog around an amount field. OK builds the donation link from the typed text;
		 * Cancel just closes the dialog.
		 */
		private void showOtherAmountDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.other_amount);
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_other_amount, null,
					false);
			builder.setView(view);

			final EditText amountInput = view
					.findViewById(R.id.etAmt);

			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							// The typed text is inserted as is. For a URL containing amt=AMTTOPAY,
							// typing 25 yields amt=25, and an empty field yields amt=.
							String amount = amountInput.getText().toString();
							String url = activity.userData.donateUrl;
							// String.replace substitutes every occurrence of the placeholder, not
							// just the first.
							String link = url.replace("AMTTOPAY", amount);
							if (activity.checkInternet())
								Intents.openUrl(activity, link);
						}

					});

			// With a null listener, Cancel only dismisses the dialog.
			builder.setNegativeButton(android.R.string.cancel, null);

			AlertDialog dialog = builder.create();
			dialog.show();

			// This is posted so the keyboard request runs after the dialog's window is shown.
			amountInput.post(new Runnable() {

				public void run() {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is shown and focus requested only if the input service is
					// available.
					if (imm != null) {
						imm.showSoftInput(amountInput, InputMethodManager.SHOW_IMPLICIT);
						amountInput.requestFocus();
					}
				}

			});

		}

		public void onClick(View view) {
			// The other-amount row carries no tag, so it is caught by id before the tag is read.
			if (view.getId() == R.id.layoutOtherAmount) {
				showOtherAmountDialog();
			} else {
				// The tag is one of the amount strings stored in onDataReady, e.g. "36" for the
				// second row.
				String amount = (String) view.getTag();
				String url = activity.userData.donateUrl;
				String link = url.replace("AMTTOPAY", amount);
				if (activity.checkInternet())
					Intents.openUrl(activity, link);
			}
		}

	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.donate);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_donate, container, false);
	}

	private void bindViews() {
		sponsorView = findView(R.id.tvSponsor);
		amount18Layout = findView(R.id.layout18);
		amount36Layout = findView(R.id.layout36);
		amount50Layout = findView(R.id.layout50);
		amount100Layout = findView(R.id.layout100);
		amount180Layout = findView(R.id.layout180);
		amount360Layout = findView(R.id.layout360);
		otherAmountLayout = findView(R.id.layoutOtherAmount);
	}

	@SuppressLint("SetTextI18n")
	@Override
	protected void onDataReady(Bundle state, ScreenState screenState) {
		super.onDataReady(state, screenState);

		// Unlike the contact screen there is no restored-state check, so rows are rebound,
		// relabelled and retagged on every call.
		bindViews();

		DonateClickListener clickListener = new DonateClickListener();
		amount18Layout.setOnClickListener(clickListener);
		amount36Layout.setOnClickListener(clickListener);
		amount50Layout.setOnClickListener(clickListener);
		amount100Layout.setOnClickListener(clickListener);
		amount180Layout.setOnClickListener(clickListener);
		amount360Layout.setOnClickListener(clickListener);
		otherAmountLayout.setOnClickListener(clickListener);

		// The order of this array matches the order of the six rows below, and each row's index
		// picks its amount.
		String[] amounts = new String[] { "18", "36", "50", "100", "180", "360" };

		((TextView) amount18Layout.getChildAt(0)).setText(activity.userData.info.currency + amounts[0]);
		// Each row's first child must be a TextView. With currency "$" it reads "$18", while the
		// tag keeps only "18" for the URL.
		amount18Layout.setTag(amounts[0]);

		((TextView) amount36Layout.getChildAt(0)).setText(activity.userData.info.currency + amounts[1]);
		amount36Layout.setTag(amounts[1]);

		((TextView) amount50Layout.getChildAt(0)).setText(activity.userData.info.currency + amounts[2]);
		amount50Layout.setTag(amounts[2]);

		((TextView) amount100Layout.getChildAt(0)).setText(activity.userData.info.currency + amounts[3]);
		amount100Layout.setTag(amounts[3]);

		((TextView) amount180Layout.getChildAt(0)).setText(activity.userData.info.currency + amounts[4]);
		amount180Layout.setTag(amounts[4]);

		((TextView) amount360Layout.getChildAt(0)).setText(activity.userData.info.currency + amounts[5]);
		amount360Layout.setTag(amounts[5]);

		// When there is no sponsor text the view keeps whatever the layout gives it.
		if (!TextUtils.isEmpty(activity.userData.info.donateSponsor)) {
			// The sponsor text is inserted into the markup unescaped, so any HTML tags in it are
			// rendered.
			String sponsoredByHTML = String
					.format("<div style=\"font-family:Helvetica;color:white\">%s</div>",
							activity.userData.info.donateSponsor);
			sponsorView.setText(Html.fromHtml(sponsoredByHTML));
			// The movement method makes the resulting links respond to taps.
			Linkify.addLinks(sponsorView, Linkify.ALL);
			sponsorView.setMovementMethod(LinkMovementMethod.getInstance());
		}

	}

	@NonNull
	@Override
	public String getScreenName() {
		return "FragmentDonate";
	}

}
