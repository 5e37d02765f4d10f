/*
 * Wraps an AlertDialog with a custom share layout. The constructor inflates the view and looks up
 * its title, subtitle, container, images and two buttons. Callers then fill texts and images
 * through the public fields, attach the share and cancel listeners, and call show and dismiss.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalia.ime.skin.R;

public class SkinShareDialog {
	private Context context;
	private AlertDialog dialog;
	private View dialogView;

	public TextView titleText, subtitleText;
	public RelativeLayout container;
	public ImageView logo, skinImage;
	private Button shareButton, cancelButton;

	@SuppressLint("InflateParams")
	public SkinShareDialog(Context ctx) {
		this.context = ctx;
		// Any exception during setup is only printed, so every field assigned after the failing
		// step stays null.
		try {
			dialog = new AlertDialog.Builder(context).create();
			// A transparent window background lets the inflated layout's own shapes show instead
			// of the default dialog frame.
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialogView = LayoutInflater.from(context).inflate(R.layout.share_alert_skin, null);

			titleText = (TextView) dialogView
					.findViewById(R.id.share_skin_ad_text1);
			subtitleText = (TextView) dialogView
					.findViewById(R.id.share_skin_ad_text2);
			container = (RelativeLayout) dialogView
					.findViewById(R.id.share_skin_container);
			logo = (ImageView) dialogView.findViewById(R.id.share_skin_logo);
			skinImage = (ImageView) dialogView
					.findViewById(R.id.share_skin_src);
			shareButton = (Button) dialogView
					.findViewById(R.id.share_skin_btn_share);
			cancelButton = (Button) dialogView
					.findViewById(R.id.share_skin_btn_cancle);
			container.setDrawingCacheEnabled(true);
			container.buildDrawingCache();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void dismiss() {
		dialogView = null;
		dialog.dismiss();
	}

	public void setShareListener(View.OnClickListener listener) {
		shareButton.setOnClickListener(listener);
	}

	public void setCancelableOnTouchOutside(boolean cancelable) {
		dialog.setCanceledOnTouchOutside(cancelable);
	}

	public void show() {
		dialog.show();
		// The content view is set after show because an AlertDialog installs its own layout when
		// first shown, which would replace a view set earlier.
		dialog.setContentView(dialogView);
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}
}
