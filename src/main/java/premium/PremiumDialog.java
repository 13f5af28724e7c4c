/*
 * Shows the premium offer as a dialog nine tenths as wide as the width passed in; its button
 * starts the onboarding screen from the given activity, marked with the fromCardView extra, and
 * closes the dialog, while the close control only dismisses.
 */
package premium;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import draw.anime.girl.ideas.R;

/** The premium offer over the Hot & New page; "Get premium" opens the offer screen. */
public class PremiumDialog extends Dialog {
    private final Activity activity;
    private final int width;

    public PremiumDialog(Context context, Activity activity, int width) {
        super(context);
        this.activity = activity;
        this.width = width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_premium);
        // Integer arithmetic: a width of 1080 gives 972 pixels, and the height wraps the content.
        getWindow().setLayout(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.getPremiumButton).setOnClickListener(v -> {
            Intent intent = new Intent(activity, OnBoardingMainActivity.class);
            intent.putExtra("fromCardView", "fromCardView");
            activity.startActivity(intent);
            dismiss();
        });
        findViewById(R.id.premiumClose).setOnClickListener(v -> dismiss());
    }
}
