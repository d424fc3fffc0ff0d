/*
 * Drives MainActivity under Robolectric through the dress screen at launch, starting a vote,
 * storing and counting a vote, the left drawer, sharing, back navigation and the install-referrer
 * text. Each test builds an activity through start and acts only by clicking views found by their
 * text or drawer items found by position. After each action settle runs, so posted work and the
 * drawer's slide finish before the asserts. The chosen vote lives in the preferences behind Pref,
 * which a later activity in the same test reads back, and content tells which fragment fills
 * content_frame.
 */
package com.ixravo.magicdress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ixravo.magicdress.admob.AdFragment;
import com.ixravo.magicdress.ui.fragment.DressFragment;
import com.ixravo.magicdress.ui.fragment.VoteResultsFragment;
import com.ixravo.magicdress.utils.Pref;
import com.ixravo.magicdress.utils.RS;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs the activity through create, start, resume and visible, so views and fragments
     * are attached before any lookup.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Casts to TextView, so the id must name a TextView in the current layout.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns whatever fragment now fills content_frame; the tests tell the dress and results
     * screens apart by its class.
     */
    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Runs the main looper and draws frames for a second, so the drawer's slide settles. */
    private static void settle(MainActivity activity) {
        // A 1×1 canvas is enough, since drawing calls computeScroll on the views, and that is
        // where a sliding drawer advances.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 60 frames × 16 ms gives 960 ms of main-looper time, and a draw after each step lets the
        // drawer's motion keep pace with the clock.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static void click(MainActivity activity, View button) {
        button.performClick();
        settle(activity);
    }

    private static View buttonWithText(View root, int textId) {
        ArrayList<View> found = new ArrayList<>();
        // The string is resolved in the root's context and matched against shown text; get(0)
        // throws when no view shows it, which fails the test at that point.
        root.findViewsWithText(found, root.getContext().getString(textId), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void selectDrawerItem(MainActivity activity, int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // A null view is passed with the position as the id as well; the list's item-click
        // listener receives that position.
        drawer.performItemClick(null, position, position);
        settle(activity);
    }

    @Test
    public void launchShowsTheDressScreenWithTheLastChoice() {
        MainActivity activity = start();
        // At launch the header shows what_colours, and the drawer lists the vote menu with the
        // same length and the same first item.
        assertEquals(activity.getString(R.string.what_colours), text(activity, R.id.headerTitle));
        ListView drawer = activity.findViewById(R.id.left_drawer);
        String[] menu = activity.getResources().getStringArray(R.array.vote_menu_array);
        assertEquals(menu.length, drawer.getAdapter().getCount());
        assertEquals(menu[0], drawer.getAdapter().getItem(0));
        assertTrue(content(activity) instanceof DressFragment);
        assertEquals(activity.getString(R.string.vote), text(activity, R.id.tvVoteResult));

        // commit writes synchronously, so the next activity reads 2 at creation; the test expects
        // 2 to show the blue-and-black choice and its image.
        Pref.get(activity).edit().putInt(Pref.PREF_VOTE_RESULT, 2).commit();
        MainActivity again = start();
        assertEquals(again.getString(R.string.last_choice_vote_for_new_person), text(again, R.id.tvVoteResult));
        // getCreatedFromResId gives the resource the drawable came from, which shows which choice
        // image was loaded.
        assertEquals(R.drawable.btn_blue_black_small, shadowOf(((android.widget.ImageView) again.findViewById(R.id.ivChoice)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startVoteShowsTheVoteBarWithAnAd() {
        MainActivity activity = start();
        // Clicking start_vote swaps the two bottom bars and loads an AdFragment.
        click(activity, buttonWithText(activity.findViewById(R.id.content_frame), R.string.start_vote));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar_relative_layout_vote).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_bar_relative_layout_start_vote).getVisibility());
        // The ad is a child of the content fragment, so it is found through that fragment's child
        // manager, not the activity's.
        Fragment ad = content(activity).getChildFragmentManager().findFragmentById(R.id.adFragmentContainer);
        assertTrue(ad instanceof AdFragment);
    }

    @Test
    public void voteIsStoredCountedAndShown() {
        MainActivity activity = start();
        // The tallies are read before voting, so the test checks increments and does not depend on
        // their starting values.
        int whiteGold = RS.WhiteGoldDress.<Integer>get();
        int blueBlack = RS.BlueBlackDress.<Integer>get();
        click(activity, buttonWithText(activity.findViewById(R.id.content_frame), R.string.start_vote));
        click(activity, buttonWithText(activity.findViewById(R.id.content_frame), R.string.white_gold));

        // White and gold is stored as 1; blue and black is stored as 2 further down.
        assertEquals(1, Pref.get(activity).getInt(Pref.PREF_VOTE_RESULT, 0));
        assertEquals(whiteGold + 1, (int) RS.WhiteGoldDress.<Integer>get());
        assertEquals(blueBlack, (int) RS.BlueBlackDress.<Integer>get());
        assertTrue(content(activity) instanceof VoteResultsFragment);
        assertEquals(activity.getString(R.string.vote_results), text(activity, R.id.headerTitle));
        // vote_result_pattern is formatted with the white-gold count first and the blue-black
        // count second.
        assertEquals(activity.getString(R.string.vote_result_pattern, whiteGold + 1, blueBlack), text(activity, R.id.tvResult));

        // Back goes from results to the dress screen; settle lets that change run before the next
        // button lookup.
        activity.onBackPressed();
        settle(activity);
        click(activity, buttonWithText(activity.findViewById(R.id.content_frame), R.string.start_vote));
        click(activity, buttonWithText(activity.findViewById(R.id.content_frame), R.string.blue_black));
        assertEquals(2, Pref.get(activity).getInt(Pref.PREF_VOTE_RESULT, 0));
        // Both tallies now stand one above their starting values, one for each vote.
        assertEquals(activity.getString(R.string.vote_result_pattern, whiteGold + 1, blueBlack + 1), text(activity, R.id.tvResult));
    }

    @Test
    public void leftMenuOpensClosesAndSwitchesScreens() {
        MainActivity activity = start();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        View drawer = activity.findViewById(R.id.left_drawer);
        View menuButton = buttonWithText(drawerLayout, R.string.menu);
        // The menu button toggles the drawer; settle runs its slide so isDrawerOpen reports the
        // final state.
        click(activity, menuButton);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        click(activity, menuButton);
        assertFalse(drawerLayout.isDrawerOpen(drawer));

        // SCREEN before any vote: a toast, the dress screen stays
        click(activity, menuButton);
        // Position 0 of the vote menu is the results entry; even when it is refused, the drawer
        // still closes.
        selectDrawerItem(activity, 0);
        assertEquals(activity.getString(R.string.please_vote_before), ShadowToast.getTextOfLatestToast());
        assertTrue(content(activity) instanceof DressFragment);
        assertFalse(drawerLayout.isDrawerOpen(drawer));

        // Once a vote is stored, the same position opens results and the drawer switches to
        // dress_menu_array.
        Pref.get(activity).edit().putInt(Pref.PREF_VOTE_RESULT, 1).commit();
        selectDrawerItem(activity, 0);
        assertTrue(content(activity) instanceof VoteResultsFragment);
        assertEquals(activity.getResources().getStringArray(R.array.dress_menu_array)[0],
                ((ListView) drawer).getAdapter().getItem(0));
        // The first item of the dress menu leads back to the dress screen.
        selectDrawerItem(activity, 0);
        assertTrue(content(activity) instanceof DressFragment);
    }

    @Test
    public void shareOffersTheAppsPlayLink() {
        MainActivity activity = start();
        // The share button starts a chooser that wraps a text intent holding the app's store link,
        // built from its package name.
        click(activity, buttonWithText(activity.findViewById(R.id.drawer_layout), R.string.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.google_play_app, activity.getPackageName()), share.getStringExtra(Intent.EXTRA_TEXT));

        // Drawer position 1 shares as well; its inner intent carries the subject string.
        selectDrawerItem(activity, 1);
        // getNextStartedActivity removes each intent it returns, so this reads the drawer's share
        // and not the earlier chooser.
        share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_application_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backGoesFromResultsToDressThenFinishes() {
        MainActivity activity = start();
        click(activity, buttonWithText(activity.findViewById(R.id.content_frame), R.string.start_vote));
        click(activity, buttonWithText(activity.findViewById(R.id.content_frame), R.string.white_gold));
        assertTrue(content(activity) instanceof VoteResultsFragment);
        activity.onBackPressed();
        // Idling once runs the back-stack change before content is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(content(activity) instanceof DressFragment);
        assertFalse(activity.isFinishing());
        // From the dress screen, back finishes the activity instead of changing screens.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installReferrerAndDeepLinkAreStoredAndShown() {
        // An EXTRA_REFERRER Uri is shown as its string after "Install url: ".
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.referrer.uri"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Install url: android-app://com.referrer.uri", text(activity, R.id.installUrl));
        // Only the time format is checked, since the value depends on the clock.
        assertTrue(text(activity, R.id.startTime).matches("Start time: \\d\\d:\\d\\d:\\d\\d"));

        // With only EXTRA_REFERRER_NAME present, that name is shown.
        intent = new Intent(Intent.ACTION_MAIN).putExtra(Intent.EXTRA_REFERRER_NAME, "com.referrer.name");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Install url: com.referrer.name", text(activity, R.id.installUrl));

        // the dynamic link is the deep link that the intent carries; a blank referrer keeps it
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://referral.example/referral/fromuser/ann"))
                .putExtra(Intent.EXTRA_REFERRER, " ");
        // The controller is kept so the same activity can take later intents through pause,
        // newIntent and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals("Install url: https://referral.example/referral/fromuser/ann", text(controller.get(), R.id.installUrl));
        // A new intent without a referrer leaves the shown link as it was.
        controller.pause().newIntent(new Intent(Intent.ACTION_MAIN)).resume();
        assertEquals("Install url: https://referral.example/referral/fromuser/ann", text(controller.get(), R.id.installUrl));
        // a new intent's referrer replaces the launch intent's deep link
        controller.pause().newIntent(new Intent(Intent.ACTION_MAIN).putExtra(Intent.EXTRA_REFERRER, "com.second")).resume();
        assertEquals("Install url: com.second", text(controller.get(), R.id.installUrl));
    }
}
