// Stand-in for the one-time offer purchase screen library (not available here): a billing service, not rebuilt; it answers "unpaid".
// Offer screen built in code: "Buy" only shows a "not available" toast; closing calls the kept listeners.
package com.aravind.onetimepurchase;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PremiumOneTime extends Activity {
    public interface NotificationListener {
        void onScheduleNotification();
    }

    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Unlock premium with a one-time purchase.");
        Button buy = new Button(this);
        buy.setText("Buy");
        buy.setOnClickListener(v ->
                Toast.makeText(this, "Purchase is not available.", Toast.LENGTH_SHORT).show());
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> close());
        root.addView(text);
        root.addView(buy);
        root.addView(close);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        if (closed) return;
        closed = true;
        if (OneTimeManager.notificationListener != null) OneTimeManager.notificationListener.onScheduleNotification();
        if (OneTimeManager.finishListener != null) OneTimeManager.finishListener.onFinish(this);
        finish();
    }
}
