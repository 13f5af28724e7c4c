// Stand-in for the one-time offer purchase screen library (not available here): a billing service, not rebuilt; it answers "unpaid".
package com.aravind.onetimepurchase;

import android.content.Context;

public class OneTimeCallbacks {
    public interface FinishListener {
        void onFinish(Context c);
    }
}
