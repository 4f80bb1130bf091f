/*
 * Drives the donate screen: preset amounts, the sponsor link and the other-amount dialog. Each
 * chosen or typed amount is appended to the donate URL. getNextStartedActivity pops started
 * intents in order, so each assertion sees the intent from the click just made.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlazo.app1497.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DonateFragmentTest extends AppTestBase {

	private static final String DONATE = "http://www.congregation.example/donate.php?amount=";

	private void openDonate() throws Exception {
		serve(sample());
		launch(null);
		// Clears intents started during launch, so the next pop is one the donate screen started.
		shadowOf(activity).clearNextStartedActivities();
		activity.handleLink("donate", false);
	}

	@Test
	public void aPresetAmountOpensTheDonateUrlOnlyOnline() throws Exception {
		openDonate();
		// Each preset layout's first child holds its amount label.
		assertEquals("$18", ((TextView) ((LinearLayout) activity.findViewById(R.id.layout18)).getChildAt(0)).getText().toString());
		assertEquals("$360", ((TextView) ((LinearLayout) activity.findViewById(R.id.layout360)).getChildAt(0)).getText().toString());
		activity.findViewById(R.id.layout360).performClick();
		assertEquals(DONATE + "360", shadowOf(activity).getNextStartedActivity().getDataString());
		Spanned sponsor = (Spanned) ((TextView) activity.findViewById(R.id.tvSponsor)).getText();
		assertEquals("Kiddush this week: sponsor it", sponsor.toString().trim());
		// The sponsor link is carried as a URLSpan inside the text, not as a separate view.
		assertEquals("http://www.congregation.example/kiddush.php", sponsor.getSpans(0, sponsor.length(), URLSpan.class)[0].getURL());
		// Once offline, a preset tap starts nothing and shows the connection alert instead.
		offline();
		activity.findViewById(R.id.layout18).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Please check your internet connection and try again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theOtherAmountDialogOpensTheTypedAmount() throws Exception {
		openDonate();
		activity.findViewById(R.id.layoutOtherAmount).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.other_amount), shadowOf(dialog).getTitle().toString());
		((EditText) dialog.findViewById(R.id.etAmt)).setText("25");
		// Confirming with 25 typed must open the donate URL with amount=25.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DONATE + "25", shadowOf(activity).getNextStartedActivity().getDataString());
		// A second dialog is cancelled this time, and nothing may start.
		activity.findViewById(R.id.layoutOtherAmount).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
