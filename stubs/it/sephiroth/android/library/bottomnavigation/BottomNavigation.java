// Stand-in for the sephiroth BottomNavigation library (not available here): a plain horizontal bar
// with one clickable TextView per item of the menu given by app:bbn_entries.
package it.sephiroth.android.library.bottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigation extends LinearLayout {
    public interface OnMenuItemSelectionListener {
        void onMenuItemSelect(int itemId, int position, boolean fromUser);
        void onMenuItemReselect(int itemId, int position, boolean fromUser);
    }

    private OnMenuItemSelectionListener listener;
    private int selectedIndex = -1;

    public BottomNavigation(Context context) {
        this(context, null);
    }

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int menuRes = 0;
        int attr = context.getResources().getIdentifier("bbn_entries", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {attr});
            menuRes = a.getResourceId(0, 0);
            a.recycle();
        }
        if (menuRes != 0) setMenu(menuRes);
    }

    private void setMenu(int menuRes) {
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView tab = new TextView(getContext());
            tab.setId(item.getItemId());
            // Each tab shows only the menu item's title as text, with no icon, unlike the library,
            // which draws each item's icon.
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setClickable(true);
            final int position = i;
            tab.setOnClickListener(v -> onItemClick(v.getId(), position));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void onItemClick(int itemId, int position) {
        boolean reselect = position == selectedIndex;
        selectedIndex = position;
        if (listener == null) return;
        if (reselect) listener.onMenuItemReselect(itemId, position, true);
        else listener.onMenuItemSelect(itemId, position, true);
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectionListener listener) {
        this.listener = listener;
    }
}
