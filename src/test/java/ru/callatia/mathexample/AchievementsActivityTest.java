/*
 * Checks the achievements shop, opened the same way the main screen opens it, against the static
 * GameManager.score that each test sets first. Buying a part takes its price from the score and
 * switches the part to its bought look. A part that costs more than the score only brings a toast.
 * Bought parts survive destroying and reopening the screen, and buying all five parts of a set
 * switches that set's picture. The ad button credits points once per ready video, and the hint
 * dialog stays away once its box is ticked.
 */
package ru.callatia.mathexample;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ru.callatia.mathexample.Activity.AchievementsActivity;
import ru.callatia.mathexample.Activity.MainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AchievementsActivityTest {

    /**
     * The five part images of the bike set, first to fifth; buying all five switches the set's big
     * image.
     */
    private static final int[] BIKE = {R.id.achBikeFirstItemIV, R.id.achBikeSecondItemIV,
            R.id.achBikeThirdItemIV, R.id.achBikeFourthItemIV, R.id.achBikeFifthItemIV};
    /**
     * The same five part images for the dvor set.
     */
    private static final int[] DVOR = {R.id.achDvorFirstItemIV, R.id.achDvorSecondItemIV,
            R.id.achDvorThirdItemIV, R.id.achDvorFourthItemIV, R.id.achDvorFifthItemIV};

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Starts the main screen, taps its achievements button and builds the shop from the Intent
     * that tap started, so the shop gets whatever the main screen puts in it. The controller is
     * returned so a test can drive pause, stop and destroy.
     */
    private ActivityController<AchievementsActivity> openShop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.achievementButton).performClick();
        return Robolectric.buildActivity(AchievementsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * Reads the resource ID that Robolectric recorded for the ImageView's drawable; this is how a
     * bought picture is told apart from not_bought.
     */
    private static int picture(AchievementsActivity shop, int id) {
        return shadowOf(((ImageView) shop.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(AchievementsActivity shop, int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    /**
     * A bought part shows its own drawable, ignores taps, has its price label emptied and shows
     * the done background on that label.
     */
    private void assertBought(AchievementsActivity shop, int part, int label, int drawable) {
        assertEquals(drawable, picture(shop, part));
        assertFalse(shop.findViewById(part).isClickable());
        assertEquals("", text(shop, label));
        assertEquals(R.drawable.done, shadowOf(shop.findViewById(label).getBackground()).getCreatedFromResId());
    }

    @Test
    public void partIsBoughtOnlyWithEnoughScore() {
        // The shop reads the static score, so it is set before opening; 160 covers the 100 shown
        // on the first backpack part.
        GameManager.score = 160;
        AchievementsActivity shop = openShop().get();
        assertEquals("100", text(shop, R.id.achBackpackFirstItemTV));

        // 160 − 100 leaves 60, and the score label must show it at once.
        shop.findViewById(R.id.achBackpackFirstItemIV).performClick();
        assertEquals(60, GameManager.score);
        assertEquals("60", text(shop, R.id.scoreCount));
        assertBought(shop, R.id.achBackpackFirstItemIV, R.id.achBackpackFirstItemTV, R.drawable.ach1_pens);

        // 60 is not enough here: a toast appears, nothing is charged, and the part keeps
        // not_bought and stays clickable for a later try.
        shop.findViewById(R.id.achBikeFirstItemIV).performClick();
        assertEquals(context.getString(R.string.notEnoughScore), ShadowToast.getTextOfLatestToast());
        assertEquals(60, GameManager.score);
        assertEquals(R.drawable.not_bought, picture(shop, R.id.achBikeFirstItemIV));
        assertTrue(shop.findViewById(R.id.achBikeFirstItemIV).isClickable());

        // Raising the static score while the shop is open is enough for the next purchase; 1000 −
        // 700 shows this part costs 300.
        GameManager.score = 1000;
        shop.findViewById(R.id.achSchoolFirstItemIV).performClick();
        assertEquals(700, GameManager.score);
        assertBought(shop, R.id.achSchoolFirstItemIV, R.id.achSchoolFirstItemTV, R.drawable.ach3_desk);

        // Clears the earlier not-enough toast, so the check below can only pass on a new one.
        ShadowToast.reset();
        GameManager.score = 0;
        shop.findViewById(R.id.achTruckFifthItemIV).performClick();
        assertEquals(context.getString(R.string.notEnoughScore), ShadowToast.getTextOfLatestToast());
        assertEquals(0, GameManager.score);
        // A failed purchase leaves the price label as it was.
        assertEquals("700", text(shop, R.id.achTruckFifthItemTV));
    }

    @Test
    public void boughtPartsStayAndWholeSetShowsItsPicture() {
        // Enough score for all ten purchases across the two sets.
        GameManager.score = 10000;
        ActivityController<AchievementsActivity> first = openShop();
        for (int i = 0; i < 5; i++) {
            first.get().findViewById(BIKE[i]).performClick();
            first.get().findViewById(DVOR[i]).performClick();
        }
        // With all five parts bought, each set's big image switches to the set's own picture.
        assertEquals(R.drawable.bike, picture(first.get(), R.id.achievementBikeImage));
        assertEquals(R.drawable.dvor, picture(first.get(), R.id.achievementDvorImage));
        // The first shop is destroyed before reopening, so anything still seen afterwards had to
        // be saved rather than held by the old activity.
        first.pause().stop().destroy();

        AchievementsActivity shop = openShop().get();
        assertBought(shop, R.id.achBikeFifthItemIV, R.id.achBikeFifthItemTV, R.drawable.ach2_wheels);
        assertBought(shop, R.id.achDvorThirdItemIV, R.id.achDvorThirdItemTV, R.drawable.ach4_kacheli);
        assertEquals(R.drawable.bike, picture(shop, R.id.achievementBikeImage));
        assertEquals(R.drawable.dvor, picture(shop, R.id.achievementDvorImage));
        // An untouched set keeps not_bought for its big image, and its parts stay buyable.
        assertEquals(R.drawable.not_bought, picture(shop, R.id.achievementBackpackImage));
        assertTrue(shop.findViewById(R.id.achBackpackFifthItemIV).isClickable());
    }

    @Test
    public void rewardedAdAddsFiveHundredPerVideo() {
        GameManager.score = 40;
        AchievementsActivity shop = openShop().get();
        ArrayList<View> found = new ArrayList<>();
        // The ad button is found by its visible text, searching the whole window.
        shop.getWindow().getDecorView().findViewsWithText(found, context.getString(R.string.watchAds),
                View.FIND_VIEWS_WITH_TEXT);

        // The first video is ready at once: 40 + 500 = 540, with no toast.
        found.get(0).performClick();
        assertEquals(540, GameManager.score);
        assertEquals("540", text(shop, R.id.scoreCount));
        assertNull(ShadowToast.getTextOfLatestToast());

        // A second tap right away finds no loaded video: a toast, and no credit.
        found.get(0).performClick();
        assertEquals(540, GameManager.score);
        assertEquals(context.getString(R.string.adsNotReady), ShadowToast.getTextOfLatestToast());

        // Running the queued main-looper work makes the next video ready, so the third tap adds
        // 500 again: 540 + 500 = 1040.
        shadowOf(getMainLooper()).idle();
        found.get(0).performClick();
        assertEquals(1040, GameManager.score);
    }

    @Test
    public void hintShowsUntilItsBoxIsTickedAndFromTheMenu() {
        ActivityController<AchievementsActivity> first = openShop();
        // The hint opens by itself when the shop starts.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        ((CheckBox) hint.findViewById(R.id.dontShowHintCheckBox)).setChecked(true);
        hint.findViewById(R.id.achHintCloseButton).performClick();
        assertFalse(hint.isShowing());
        // The ticked box has to outlive the activity.
        first.pause().stop().destroy();

        AchievementsActivity shop = openShop().get();
        // Reopening created no new dialog, so the latest one is still the closed hint.
        assertEquals(hint, ShadowDialog.getLatestDialog());

        // The menu shows the hint again even with the box ticked.
        shadowOf(shop).clickMenuItem(R.id.showHint);
        assertTrue(ShadowDialog.getLatestDialog() != hint && ShadowDialog.getLatestDialog().isShowing());

        // The home menu item finishes the shop.
        shadowOf(shop).clickMenuItem(android.R.id.home);
        assertTrue(shop.isFinishing());
    }
}
