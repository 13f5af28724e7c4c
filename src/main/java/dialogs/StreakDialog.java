/*
 * Shows a one-off dialog for a streak milestone: the constructor keeps the title, day count and
 * asset file name, and onCreate inflates the layout, fills the two texts, decodes the image from
 * the app's assets and wires the close button to dismiss.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import draw.anime.girl.ideas.R;

/** The streak milestone: its image (assets/streak/), title and day count. */
public class StreakDialog extends Dialog {
    private final String title;
    private final int streakCount;
    private final String imageName;

    public StreakDialog(Context context, Activity activity, String title, int streakCount, String imageName) {
        super(activity);
        this.title = title;
        this.streakCount = streakCount;
        this.imageName = imageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_streak);
        ((TextView) findViewById(R.id.streakTitle)).setText(title);
        ((TextView) findViewById(R.id.streakCount)).setText(getContext().getResources().getQuantityString(R.plurals.streak_days, streakCount, streakCount));
        try (InputStream image = getContext().getAssets().open("streak/" + imageName)) {
            ((ImageView) findViewById(R.id.streakImage)).setImageBitmap(BitmapFactory.decodeStream(image));
        } catch (Exception e) {
            // A missing or undecodable asset only leaves the image view empty; the dialog still
            // opens and can be closed.
            e.printStackTrace();
        }
        findViewById(R.id.streakClose).setOnClickListener(v -> dismiss());
    }
}
