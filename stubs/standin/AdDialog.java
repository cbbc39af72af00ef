// Plain placeholder ad shared by the ad stand-ins: a coloured "AD" view; a tap on it is the ad's click, and closing its dialog is the ad's close.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdDialog {

	public static void show(Activity activity, Runnable onClick, Runnable onClose) {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(placeholder(activity, onClick));
		dialog.setOnDismissListener(d -> onClose.run());
		dialog.show();
	}

	public static TextView placeholder(Context context, Runnable onClick) {
		TextView view = new TextView(context);
		view.setText("AD");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xFF2E7D32);
		view.setOnClickListener(v -> onClick.run());
		return view;
	}
}
