/*
 * Checks the settings screen opened from the main screen. Each operation has a spinner of levels.
 * Picking a level updates that operation's points-per-example label, is saved, comes back on the
 * next opening, and is used by the game screen. The other buttons are checked through the intents
 * they start, including what happens when Robolectric requires a matching activity.
 */
package ru.callatia.mathexample;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.callatia.mathexample.Activity.MainActivity;
import ru.callatia.mathexample.Activity.SettingActivity;
import ru.callatia.mathexample.Activity.StartGameActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the settings screen from the intent the main screen's button started, then idles the
     * main looper so work posted during start-up has run before the test reads anything.
     */
    private SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.settingsButton).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        return settings;
    }

    /**
     * Idling after the selection runs whatever it posted to the main looper, so labels and saved
     * limits are current before the next check.
     */
    private void choose(SettingActivity settings, int spinner, int position) {
        ((Spinner) settings.findViewById(spinner)).setSelection(position);
        shadowOf(getMainLooper()).idle();
    }

    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenLimitIsShownSavedRestoredAndPlayed() {
        SettingActivity settings = openSettings();
        String perExample = context.getString(R.string.scoreForExample);
        // The label is the resource text followed by the points; the first addition level gives
        // 100.
        assertEquals(perExample + 100, text(settings, R.id.addingScoreLabel));

        // These are spinner indexes: 3 for addition and multiplication, 9 for division.
        choose(settings, R.id.difficultAddingSpinner, 3);
        choose(settings, R.id.difficultMultiplySpinner, 3);
        choose(settings, R.id.difficultDivisionSpinner, 9);
        assertEquals(perExample + 120, text(settings, R.id.addingScoreLabel));
        assertEquals(perExample + 100, text(settings, R.id.multiplyScoreLabel));
        assertEquals(perExample + 180, text(settings, R.id.divisionScoreLabel));
        // Leaving through the home menu item finishes the screen, so the choices must already be
        // saved by then.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());

        settings = openSettings();
        // A fresh settings screen shows the saved positions; subtraction was never touched and
        // stays at its first level.
        assertEquals(3, ((Spinner) settings.findViewById(R.id.difficultAddingSpinner)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) settings.findViewById(R.id.difficultMultiplySpinner)).getSelectedItemPosition());
        assertEquals(9, ((Spinner) settings.findViewById(R.id.difficultDivisionSpinner)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) settings.findViewById(R.id.difficultSubtractionSpinner)).getSelectedItemPosition());

        // A game started from the main screen uses the saved multiplication level: position 3 is
        // the table of 5, so the first example is 5 * 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.multiplyButton).performClick();
        StartGameActivity game = Robolectric.buildActivity(StartGameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("5 * 1 = ? ", ((TextView) game.findViewById(R.id.questionTextView)).getText().toString());

        // The saved addition level keeps answers at or below 40 and earns 120, which matches "До
        // 40" in the manager's own test.
        main.findViewById(R.id.additionButton).performClick();
        Robolectric.buildActivity(StartGameActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        for (int answer : GameManager.answersArray) {
            assertTrue(answer <= 40);
        }
        GameManager.score = 0;
        assertEquals(120, new GameManager(context).setScore(context.getString(R.string.adding)));
    }

    @Test
    public void emailOpensMailChooserOrTellsThereIsNoMailApp() {
        SettingActivity settings = openSettings();
        // Without activity checks, the chooser starts even though no mail app exists.
        settings.findViewById(R.id.sendEmail).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(context.getString(R.string.app_name) + " v.1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With checks on, no activity is registered for the mail intent, so starting it fails and
        // the screen must show the no-mail-app toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.sendEmail).performClick();
        assertEquals(context.getString(R.string.noEmailApp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateFallsBackToTheWebPage() {
        SettingActivity settings = openSettings();
        // The first attempt opens the market URI.
        settings.findViewById(R.id.feedbackApp).performClick();
        assertEquals("market://details?id=ru.callatia.mathexample",
                shadowOf(settings).getNextStartedActivity().getData().toString());

        // The web page for the same listing, over http.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=ru.callatia.mathexample");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // An activity is registered only for a VIEW intent on the web page. With checks on, the
        // market URI cannot be opened, so the screen has to fall back to the web page.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.feedbackApp).performClick();
        assertEquals(web, shadowOf(settings).getNextStartedActivity().getData());
        // Exactly one activity was started; the failed market attempt left no intent behind.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void moreAppsAndPrivacyPolicyOpenTheirPages() {
        SettingActivity settings = openSettings();
        // Both buttons open fixed pages with VIEW intents.
        settings.findViewById(R.id.moreApps).performClick();
        Intent more = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", more.getData().toString());

        settings.findViewById(R.id.privacyPolicy).performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://developer.example/mathexample_privacy_policy", policy.getData().toString());
    }
}
