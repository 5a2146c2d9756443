/*
 * Plays whole rounds of the game screen, started from the main screen's operation buttons. The
 * test always knows the right answer because it reads GameManager.answersArray for the current
 * stage, so it can tap a right or a wrong button at will. It then checks the button colour, the
 * completed question, the counter, and the end-of-level dialog with its totals. Score and counters
 * are static in GameManager and carry over between rounds, so defaults resets some of them and
 * other tests compare against a value read first.
 */
package ru.callatia.mathexample;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.GradientDrawable;
import android.media.SoundPool;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ru.callatia.mathexample.Activity.AchievementsActivity;
import ru.callatia.mathexample.Activity.MainActivity;
import ru.callatia.mathexample.Activity.StartGameActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartGameActivityTest {

    private static final int[] ANSWER_BUTTONS = {R.id.answerButton1, R.id.answerButton2, R.id.answerButton3, R.id.answerButton4};

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test. Addition, subtraction and division are set to "До 10" in one call
     * with their names joined, multiplication is set to the table "На 2", and the score starts at
     * 1000. Only the addition counters are zeroed; the other counters are checked as differences.
     */
    @Before
    public void defaults() {
        GameManager manager = new GameManager(context);
        manager.setDifficultLevel(context.getString(R.string.adding) + context.getString(R.string.subtraction)
                + context.getString(R.string.division), "До 10");
        manager.setDifficultLevel(context.getString(R.string.multiply), "На 2");
        GameManager.score = 1000;
        GameManager.correctAnswerForStatisticAdding = 0;
        GameManager.incorrectAnswerForStatisticAdding = 0;
    }

    /**
     * The game screen is built from the intent that the main screen's button started, so it gets
     * whatever the main screen puts in it.
     */
    private ActivityController<StartGameActivity> startRound(int operationButton) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(operationButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(StartGameActivity.class, intent).setup();
    }

    /** Answers the current example, right or wrong, and returns the button tapped. */
    private Button answer(StartGameActivity game, int stage, boolean right) {
        // answersArray holds the right answer for each of the ten stages.
        String rightAnswer = String.valueOf(GameManager.answersArray[stage]);
        for (int id : ANSWER_BUTTONS) {
            Button button = game.findViewById(id);
            // Comparing the two booleans picks the first button showing the right answer when
            // right is true, and the first not showing it when right is false. With a right answer
            // of 7 and right false, the first button not showing 7 is tapped.
            if (button.getText().toString().equals(rightAnswer) == right) {
                button.performClick();
                return button;
            }
        }
        // Reached only when no button fits, for example when every button shows the right answer.
        throw new AssertionError("no " + (right ? "right" : "wrong") + " answer offered");
    }

    private static int colour(Button button) {
        // The background must be a GradientDrawable or the cast fails; its default colour is what
        // an answer tap sets.
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }

    /** Plays a whole round with the first rightCount answers right and returns the end-of-level dialog. */
    private AlertDialog playRound(StartGameActivity game, int rightCount) {
        TextView question = game.findViewById(R.id.questionTextView);
        TextView counter = game.findViewById(R.id.scoreTextView);
        for (int stage = 0; stage < 10; stage++) {
            // Before the tap, the counter shows how many stages are done, starting at 0.
            assertEquals(stage + context.getString(R.string.counterOf), counter.getText().toString());
            String example = question.getText().toString();
            // The first rightCount stages are answered right and the rest wrong.
            Button tapped = answer(game, stage, stage < rightCount);
            // The tapped button takes one colour for a right answer and another for a wrong one.
            assertEquals(stage < rightCount ? 0xFFA5D6A7 : 0xFFEF9A9A, colour(tapped));
            // Either way, the question now shows the right answer in place of the question mark,
            // trimmed: "3 + 4 = ? " becomes "3 + 4 = 7".
            assertEquals(example.replace("?", String.valueOf(GameManager.answersArray[stage])).trim(),
                    question.getText().toString());
            assertEquals((stage + 1) + context.getString(R.string.counterOf), counter.getText().toString());
            // 1.5 seconds of main-looper time lets the screen move on to the next example.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
        assertNull("every sound loads", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the end-of-level one shown after the tenth stage.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void assertDialog(AlertDialog dialog, int right, String scoreLine) {
        assertTrue(dialog.isShowing());
        assertEquals(String.valueOf(right), text(dialog, R.id.achDetailsScoreTV));
        assertEquals(String.valueOf(10 - right), text(dialog, R.id.finalDialogIncorrectAnswTV));
        assertEquals(scoreLine, text(dialog, R.id.finalDialogGetScoreTV));
        // The total in the dialog must equal the static score after the round.
        assertEquals(String.valueOf(GameManager.score), text(dialog, R.id.finalDialogScoreCountTV));
    }

    @Test
    public void additionRound() {
        StartGameActivity game = startRound(R.id.additionButton).get();
        assertEquals("Сложение", game.getSupportActionBar().getTitle().toString());
        // Seven right and three wrong at "До 10". The total matches 100 per right answer and 75
        // off per wrong one: 7 × 100 − 3 × 75 = 475.
        AlertDialog dialog = playRound(game, 7);

        assertDialog(dialog, 7, context.getString(R.string.scoreReceived) + 475);
        assertEquals(1475, GameManager.score);
        assertEquals(7, GameManager.correctAnswerForStatisticAdding);
        assertEquals(3, GameManager.incorrectAnswerForStatisticAdding);
    }

    @Test
    public void subtractionRound() {
        int before = GameManager.correctAnswerForStatisticSubtraction;
        AlertDialog dialog = playRound(startRound(R.id.subtractionButton).get(), 10);

        // Ten right: 10 × 100 = 1000, taking the score from 1000 to 2000.
        assertDialog(dialog, 10, context.getString(R.string.scoreReceived) + 1000);
        assertEquals(2000, GameManager.score);
        assertEquals(before + 10, GameManager.correctAnswerForStatisticSubtraction);
    }

    @Test
    public void multiplicationRound() {
        int before = GameManager.incorrectAnswerForStatisticMultiply;
        AlertDialog dialog = playRound(startRound(R.id.multiplyButton).get(), 5);

        // Five right and five wrong on the table of 2: 5 × 100 − 5 × 75 = 125.
        assertDialog(dialog, 5, context.getString(R.string.scoreReceived) + 125);
        assertEquals(1125, GameManager.score);
        assertEquals(before + 5, GameManager.incorrectAnswerForStatisticMultiply);
    }

    @Test
    public void divisionRoundLosingPoints() {
        int before = GameManager.correctAnswerForStatisticDivision;
        AlertDialog dialog = playRound(startRound(R.id.divisionButton).get(), 2);

        // A negative total switches the text to scoreLost and keeps its minus sign. 2 right and 8
        // wrong fit 2 × 120 − 8 × 75 = −360.
        assertDialog(dialog, 2, context.getString(R.string.scoreLost) + -360);
        assertEquals(640, GameManager.score);
        assertEquals(before + 2, GameManager.correctAnswerForStatisticDivision);
    }

    @Test
    public void endOfLevelDialogButtons() {
        StartGameActivity game = startRound(R.id.additionButton).get();
        // Repeat closes the dialog and restarts on the same activity, with the counter back at 0.
        playRound(game, 10).findViewById(R.id.finalDialogRepeatButton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0" + context.getString(R.string.counterOf),
                ((TextView) game.findViewById(R.id.scoreTextView)).getText().toString());
        AlertDialog dialog = playRound(game, 0);
        // Ten wrong answers: 10 × 75 = 750 lost.
        assertDialog(dialog, 0, context.getString(R.string.scoreLost) + -750);

        // The achievements button opens the shop and also finishes the game.
        dialog.findViewById(R.id.finalDialogAchButton).performClick();
        assertEquals(AchievementsActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());

        game = startRound(R.id.additionButton).get();
        // The back button finishes the game without starting anything.
        playRound(game, 1).findViewById(R.id.finalDialogBackButton).performClick();
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void progressIsSavedOnPauseAndShownOnReturn() {
        ActivityController<StartGameActivity> round = startRound(R.id.additionButton);
        // One right answer in "До 10" addition adds 100; then the activity pauses.
        answer(round.get(), 0, true);
        round.pause();

        // Memory is wiped here, so the new main screen can only show what the pause saved: 1000 +
        // 100 = 1100, and one correct answer.
        GameManager.score = 0;
        GameManager.correctAnswerForStatisticAdding = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1100", ((TextView) main.findViewById(R.id.scoreCount)).getText().toString());
        assertEquals(1, GameManager.correctAnswerForStatisticAdding);
    }

    /** Hands out sound IDs for asset files, as a device's sound pool does. */
    @Implements(SoundPool.class)
    public static class ShadowLoadingSoundPool extends ShadowSoundPool {
        /**
         * Counts loads, so the first load returns 1, the next 2, and so on.
         */
        private int lastId;

        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) {
            return ++lastId;
        }
    }

    @Test
    @Config(shadows = ShadowLoadingSoundPool.class)
    public void leavingOrPausingRightAfterTheLastAnswer() {
        // The leaving pass runs first. Until a dialog has been shown the latest dialog stays null,
        // and that pass relies on it.
        for (boolean leave : new boolean[] {true, false}) {
            ActivityController<StartGameActivity> round = startRound(R.id.additionButton);
            for (int stage = 0; stage < 10; stage++) {
                // Each idle lets the previous stage finish before the next answer.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
                answer(round.get(), stage, true);
            }
            if (leave) {
                // Leaves right after the tenth answer: the home menu item, then the activity is
                // taken down.
                shadowOf(round.get()).clickMenuItem(android.R.id.home);
                round.pause().stop().destroy();
            } else {
                // Pausing instead keeps the activity alive.
                round.pause();
            }
            // Gives anything the last answer scheduled time to run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
            // After leaving, no dialog may appear; after a pause, one must.
            assertEquals(leave, ShadowDialog.getLatestDialog() == null);
        }
        // The dialog from the paused round is showing even though the activity was never resumed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
