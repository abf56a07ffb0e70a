/*
 * Builds the edit screen's dialogs: two progress dialogs that share one layout, and a pro offer.
 * The progress dialogs are only created, so the caller must show and dismiss them. The offer is
 * shown at once and passes a purchase on to PurchaseUtils.
 */
package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvelix.portraitsketch.R;

/** The edit screen's dialogs. */
public final class Dialogs {
	private Dialogs() {
	}

	/**
	 * Builds exactly what createSaveDialog builds.
	 */
	public static AlertDialog createFilterDialog(Activity activity, String message, boolean cancelable) {
		return progressDialog(activity, message, cancelable);
	}

	public static AlertDialog createSaveDialog(Activity activity, String message, boolean cancelable) {
		return progressDialog(activity, message, cancelable);
	}

	/** The pro offer; accepting starts the purchase. */
	public static void showProOffer(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.dialog_title)
				.setMessage(R.string.edit_pro_offer_message)
				.setPositiveButton(R.string.edit_pro_offer_buy, (dialog, which) -> util.PurchaseUtils.startPurchase(activity))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/** A progress indicator and the message. */
	private static AlertDialog progressDialog(Activity activity, String message, boolean cancelable) {
		// 24 dp converted to pixels: density 2 gives 48.
		int padding = Math.round(24 * activity.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(activity));
		TextView text = new TextView(activity);
		text.setText(message);
		// Left padding only, to space the text from the spinner.
		text.setPadding(padding, 0, 0, 0);
		layout.addView(text);
		// cancelable decides whether back or a tap outside can close the dialog.
		return new AlertDialog.Builder(activity).setView(layout).setCancelable(cancelable).create();
	}
}
