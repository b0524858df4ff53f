/*
 * Drives the same route as a user's finger would: it drags through the intro pages and dispatches
 * down and up touch events to the decor view. Before each tap, `checkControls` walks the whole
 * view tree of the current screen and asserts its rules for every visible clickable view. A tap
 * fails if any control on that screen breaks a rule, not only if the control being tapped does. On
 * a window with a translucent status bar, a simulated inset is applied first, and that raises the
 * lowest allowed top. Inside scrolling containers, only size and content are checked, because
 * their children may lie off the screen. `touched` repeats the hit test that a view group
 * performs, so the check finds the view a touch would really reach.
 */
package com.seltanix;

import android.app.Activity;
import android.graphics.Insets;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.SplashActivity;
import com.seltanix.activity.lanuch.ActivityViewPager;
import com.seltanix.activity.login.CheLoginActivity;
import com.seltanix.activity.login.LoginActivity;
import com.seltanix.activity.register.CheRegisterActivity;
import com.seltanix.activity.register.SetMyMsgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/**
 * The way in from the launcher on a phone of 360 by 740 dp, by touch: intro, sign-in, registration, profile and
 * the main screen's tabs. On each screen every shown control that can be tapped has a size, shows a word or a
 * picture, lies on the screen (below the status bar where the window lets content under it) and is the view that a
 * touch at its centre reaches.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class SmallPhoneTest extends AppTest {

    @Test
    public void theWayInIsUsableByTouch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityViewPager intro = next(ActivityViewPager.class);
        // Drags at most five times and stops as soon as the start button is visible, so a short
        // intro takes fewer drags.
        for (int page = 0; page < 5 && intro.findViewById(R.id.launch_start_btn).getVisibility() != View.VISIBLE; page++) {
            View root = intro.getWindow().getDecorView();
            // A right-to-left drag at mid height moves to the next page: at 360 dp and xxhdpi
            // (density 3) the width is 1080 px, so the drag goes from x 972 to x 108.
            drag(root, root.getWidth() * 0.9f, root.getHeight() / 2f, root.getWidth() * 0.1f, root.getHeight() / 2f);
            waitUntil(() -> true);
        }
        tap(intro, R.id.launch_start_btn);
        LoginActivity login = next(LoginActivity.class);
        tap(login, R.id.telLoginBtn);
        CheLoginActivity phoneLogin = next(CheLoginActivity.class);
        tap(phoneLogin, R.id.bt_register);
        CheRegisterActivity register = next(CheRegisterActivity.class);
        String tel = "13900000047";
        ((EditText) register.findViewById(R.id.re_edt_phonenum)).setText(tel);
        tap(register, R.id.re_btn_getcode);
        // Waits until the stub server has kept a code for this number; the code is then read from
        // the server's store.
        waitUntil(() -> server.store.codes.containsKey(tel));
        ((EditText) register.findViewById(R.id.re_edt_code)).setText(server.store.codes.get(tel));
        ((EditText) register.findViewById(R.id.re_edit_newpwd)).setText("123456");
        tap(register, R.id.re_sure);
        SetMyMsgActivity profile = next(SetMyMsgActivity.class);
        tap(profile, R.id.myset_tv_tiaoguo);
        MainActivity main = next(MainActivity.class);
        for (int tab : new int[]{R.id.main_tab_home, R.id.main_tab_search, R.id.main_tab_message, R.id.main_tab_mine}) {
            tap(main, tab);
            // A tap checks the screen only before it touches, so each tab's own screen is checked
            // here after the tap.
            checkControls(main);
        }
    }

    /** Checks the screen's controls, then touches the centre of the given one as a finger does. */
    private static void tap(Activity screen, int id) {
        // Checking first means a broken control fails on the screen the user is looking at, before
        // the touch moves them on.
        View root = checkControls(screen);
        View control = screen.findViewById(id);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // The centre is in window coordinates, the same ones the decor view receives; for example,
        // a 300 by 96 px control at (100, 200) is touched at (250, 248).
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        // Down and up come at one point 50 ms apart, well under the long-press delay, so the view
        // takes them as a click.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(() -> true);
    }

    private static View checkControls(Activity screen) {
        waitUntil(() -> true);
        View root = screen.getWindow().getDecorView();
        // With no translucent status bar the window lies below the bar, so content may start at 0.
        int top = 0;
        if ((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            // the phone's status bar lies over such a window: it hands the bar's height in as an inset
            top = Math.round(24 * screen.getResources().getDisplayMetrics().density);
            // The inset is applied from the top of the tree, and layout is requested again, so
            // positions read afterwards take the bar into account.
            root.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, top, 0, 0)).build());
            root.requestLayout();
            waitUntil(() -> true);
        }
        // The root is passed as both the bounds and the first view; no container above it scrolls.
        check(screen, root, root, top, false);
        return root;
    }

    private static void check(Activity screen, View root, View view, int top, boolean scrolled) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text fields are left out, even when they are clickable.
        if (view.isClickable() && !(view instanceof EditText)) {
            String name = screen.getClass().getSimpleName() + ": " + view.getClass().getSimpleName() + " "
                    + (view.getId() == View.NO_ID ? "" : screen.getResources().getResourceEntryName(view.getId()));
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            // A view group or any view with a background counts as showing something; a `TextView`
            // counts if it has text or a non-null hint, and an `ImageView` if it has a drawable.
            boolean shows = view.getBackground() != null || view instanceof ViewGroup
                    || (view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null))
                    || (view instanceof ImageView && ((ImageView) view).getDrawable() != null);
            assertTrue(name + " shows no word or picture", shows);
            // Controls inside a scrolling container may lie outside the screen until scrolled, so
            // their position and reach are not checked.
            if (!scrolled) {
                // The whole rectangle must lie within the root and start no higher than `top`.
                assertTrue(name + " lies off the screen or under the status bar", at[0] >= 0 && at[1] >= top
                        && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
                View reached = touched(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
                // A touch that lands on a child of the control still counts, because `inside`
                // looks for the control among the ancestors of the reached view; a null result
                // fails.
                assertTrue(name + " is not reached by a touch", reached == view || inside(reached, view));
            }
        }
        if (view instanceof ViewGroup) {
            // Once set, the scrolled flag passes down to every descendant; the class-name match
            // also covers classes from libraries whose names contain these words.
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof AbsListView
                    || view.getClass().getName().matches(".*(RecyclerView|ViewPager|PullTo).*");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(screen, root, ((ViewGroup) view).getChildAt(i), top, scrolls);
            }
        }
    }

    private static boolean inside(View view, View group) {
        // Starts from the parent, so a view is not counted as inside itself, and a null view gives
        // false; the walk stops at the first parent that is not a `View`.
        for (Object parent = view == null ? null : view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == group) {
                return true;
            }
        }
        return false;
    }

    /** The view that takes a touch at (x, y): the last drawn child under the point first, as a view group hands it on. */
    private static View touched(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds are half-open, so a point on the right or bottom edge belongs to the next view;
        // each view is tested against its own position in the window.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Later children draw over earlier ones, so they are asked first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = touched(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // If no child takes the touch, the view takes it only if it is clickable; for example, a
        // clickable layout holding a plain text view returns the layout itself.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }
}
