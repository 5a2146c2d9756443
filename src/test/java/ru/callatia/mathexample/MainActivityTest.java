/*
 * Checks the main screen as the launcher starts it: the saved score, the styled title, the ad
 * view, and the buttons that open other screens or a store page. It also checks the menu's
 * statistics dialog and share action. The statistics dialog shows the static counters in
 * GameManager, and its reset is confirmed by loading them back from preferences.
 */
package ru.callatia.mathexample;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.callatia.mathexample.Activity.AchievementsActivity;
import ru.callatia.mathexample.Activity.MainActivity;
import ru.callatia.mathexample.Activity.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fails first if the manifest's launcher is some other activity, then builds the main screen
     * from that launch intent.
     */
    private MainActivity start() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void launcherOpensMainScreenWithSavedScore() {
        // commit writes synchronously, so the score is stored before the activity reads it.
        context.getSharedPreferences("mySettings", Context.MODE_PRIVATE).edit().putInt("score", 4321).commit();
        MainActivity activity = start();

        assertEquals("4321", ((TextView) activity.findViewById(R.id.scoreCount)).getText().toString());
        CharSequence title = activity.getSupportActionBar().getTitle();
        assertEquals(context.getString(R.string.app_name), title.toString());
        // The title must be a SpannableString holding exactly one TypefaceSpan.
        assertEquals(1, ((SpannableString) title).getSpans(0, title.length(), TypefaceSpan.class).length);
        assertEquals(context.getString(R.string.button_name_division),
                ((TextView) activity.findViewById(R.id.divisionButton)).getText().toString());
        assertEquals(View.VISIBLE, ((AdView) activity.findViewById(R.id.mainADS)).getVisibility());

        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // achievements start.
        activity.findViewById(R.id.settingsButton).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.achievementButton).performClick();
        assertEquals(AchievementsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statisticsShowResetAndClose() {
        // The dialog shows the static counters set before launch.
        GameManager.correctAnswerForStatisticAdding = 7;
        GameManager.incorrectAnswerForStatisticDivision = 3;
        MainActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.statistics);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("7", ((TextView) dialog.findViewById(R.id.statLabelAddCountTV)).getText().toString());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.statLabelDivIncorrectCountTV)).getText().toString());

        // The reset clears the labels at once.
        dialog.findViewById(R.id.dropStatButton).performClick();
        assertEquals("0", ((TextView) dialog.findViewById(R.id.statLabelAddCountTV)).getText().toString());
        assertEquals("0", ((TextView) dialog.findViewById(R.id.statLabelDivIncorrectCountTV)).getText().toString());
        // Putting 5 in memory and then loading gives 0 again, so the reset was written to
        // preferences as well as to the labels.
        GameManager.correctAnswerForStatisticAdding = 5;
        new GameManager(context).load(context);
        assertEquals(0, GameManager.correctAnswerForStatisticAdding);

        dialog.findViewById(R.id.closeStatButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareOffersTheAppLink() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.shareApp);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text itself is the failure message; it must end with the store details query for
        // this package.
        assertTrue(text, text.contains(context.getString(R.string.app_name)));
        assertTrue(text, text.endsWith("details?id=ru.callatia.mathexample"));
    }

    @Test
    public void memoryButtonOpensFlashCardsPage() {
        MainActivity activity = start();
        // This button leaves the app with a plain VIEW intent for another package's store page.
        activity.findViewById(R.id.memoryButton).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ru.callatia.flashcardsfree",
                intent.getData().toString());
    }
}
