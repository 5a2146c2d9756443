/*
 * Tests GameManager directly: its four example generators, the points each operation and limit
 * earn, and saving and loading. The generators write their answers into the static answersArray,
 * in the same order as the examples they return. Score and the statistic counters are static too,
 * so each test sets the values it checks. Limits are chosen with setDifficultLevel, from the
 * operation's string resource and a level string such as "До 30".
 */
package ru.callatia.mathexample;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each test gets a new GameManager, since JUnit makes a new instance of the class for every
     * test method.
     */
    private final GameManager manager = new GameManager(context);

    private String name(int id) {
        return context.getString(id);
    }

    /** Checks ten distinct examples "a op b = ? " with the answers in answersArray, and returns the operands. */
    private int[][] check(List<String> examples, String op) {
        // Only the first ten examples are checked; a HashSet smaller than ten means one repeats.
        assertEquals(10, new HashSet<>(examples.subList(0, 10)).size());
        int[][] operands = new int[10][];
        for (int i = 0; i < 10; i++) {
            // Splitting "3 + 4 = ? " on spaces drops the trailing empty piece and leaves five
            // parts: operand, sign, operand, "=", "?".
            String[] parts = examples.get(i).split(" ");
            // The example itself is the failure message, so a mismatch shows the whole line.
            assertEquals(examples.get(i), op, parts[1]);
            assertEquals("=", parts[3]);
            assertEquals("?", parts[4]);
            operands[i] = new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[2])};
        }
        return operands;
    }

    @Test
    public void additionStaysWithinTheLimit() {
        manager.setDifficultLevel(name(R.string.adding), "До 30");
        int[][] operands = check(manager.createAddingExample(), "+");
        for (int i = 0; i < 10; i++) {
            // Both operands are at least 1, and their sum stays within 30.
            assertTrue(operands[i][0] >= 1 && operands[i][1] >= 1 && operands[i][0] + operands[i][1] <= 30);
            assertEquals(operands[i][0] + operands[i][1], GameManager.answersArray[i]);
        }
    }

    @Test
    public void subtractionNeverGoesBelowZero() {
        manager.setDifficultLevel(name(R.string.subtraction), "До 10");
        int[][] operands = check(manager.createSubtractionExample(), "-");
        for (int i = 0; i < 10; i++) {
            // The second operand never exceeds the first, so results start at 0; the first operand
            // stays within 10.
            assertTrue(operands[i][0] <= 10 && operands[i][1] >= 1 && operands[i][0] >= operands[i][1]);
            assertEquals(operands[i][0] - operands[i][1], GameManager.answersArray[i]);
        }
    }

    @Test
    public void multiplicationIsTheTableUpToTenAndRandomAbove() {
        // A "На" level is a times table: example i is 7 × (i + 1), so the ten examples run from 7
        // × 1 to 7 × 10 in order.
        manager.setDifficultLevel(name(R.string.multiply), "На 7");
        int[][] operands = check(manager.createMultiplyExample(), "*");
        for (int i = 0; i < 10; i++) {
            assertEquals(7, operands[i][0]);
            assertEquals(i + 1, operands[i][1]);
            assertEquals(7 * (i + 1), GameManager.answersArray[i]);
        }

        // A "До" level picks operands up to the limit; only the bound and the answers are checked.
        manager.setDifficultLevel(name(R.string.multiply), "До 20");
        operands = check(manager.createMultiplyExample(), "*");
        for (int i = 0; i < 10; i++) {
            assertTrue(operands[i][0] <= 20 && operands[i][1] <= 20);
            assertEquals(operands[i][0] * operands[i][1], GameManager.answersArray[i]);
        }
    }

    @Test
    public void divisionIsExactAndFallsBackToDivisionByOne() {
        manager.setDifficultLevel(name(R.string.division), "До 10");
        int[][] operands = check(manager.createDivisionExample(), "÷");
        boolean byOne = false;
        for (int i = 0; i < 10; i++) {
            // Every division must come out whole, as 8 ÷ 4 = 2 does.
            assertEquals(0, operands[i][0] % operands[i][1]);
            assertTrue(operands[i][0] <= 10);
            assertEquals(operands[i][0] / operands[i][1], GameManager.answersArray[i]);
            // Ten distinct examples cannot come from the eight named in the comment below, so at
            // least one divisor has to be 1.
            byOne |= operands[i][1] == 1;
        }
        // A limit of 10 has only eight examples without 1 and the number itself as divisor.
        assertTrue(byOne);

        manager.setDifficultLevel(name(R.string.division), "До 100");
        operands = check(manager.createDivisionExample(), "÷");
        for (int i = 0; i < 10; i++) {
            // At a limit of 100 the test expects neither 1 nor the dividend itself as a divisor.
            assertTrue(operands[i][1] != 1 && operands[i][1] != operands[i][0]);
        }
    }

    /**
     * Sets a level, starts the score at 1000, and returns what setScore adds, checking that the
     * score grew by exactly that much.
     */
    private int pointsAt(int operation, String level) {
        manager.setDifficultLevel(name(operation), level);
        GameManager.score = 1000;
        // Here the colon is stripped from the operation name, while the save-and-load test passes
        // the name unchanged, so setScore is expected to accept both forms.
        int points = manager.setScore(name(operation).replace(":", ""));
        assertEquals(1000 + points, GameManager.score);
        return points;
    }

    @Test
    public void pointsFollowTheBandOfEachOperation() {
        // Each operation has its own bands: addition earns 100 at 30, 120 at 40 and 150 at 100,
        // while subtraction already earns 120 at 60.
        assertEquals(100, pointsAt(R.string.adding, "До 30"));
        assertEquals(120, pointsAt(R.string.adding, "До 40"));
        assertEquals(150, pointsAt(R.string.adding, "До 100"));
        assertEquals(100, pointsAt(R.string.subtraction, "До 10"));
        assertEquals(120, pointsAt(R.string.subtraction, "До 60"));
        assertEquals(150, pointsAt(R.string.subtraction, "До 70"));
        assertEquals(100, pointsAt(R.string.multiply, "На 10"));
        assertEquals(120, pointsAt(R.string.multiply, "До 30"));
        assertEquals(150, pointsAt(R.string.multiply, "До 40"));
        assertEquals(180, pointsAt(R.string.multiply, "До 90"));
        assertEquals(120, pointsAt(R.string.division, "До 20"));
        assertEquals(150, pointsAt(R.string.division, "До 50"));
        assertEquals(180, pointsAt(R.string.division, "До 80"));

        GameManager.score = 1000;
        // An operation name it does not know earns 0 and leaves the score alone.
        assertEquals(0, manager.setScore("Settings"));
        assertEquals(1000, GameManager.score);
        // delScore takes 75: 1000 − 75 = 925.
        manager.delScore();
        assertEquals(925, GameManager.score);
    }

    @Test
    public void saveAndLoadKeepScoreStatisticsAndLimits() {
        manager.setDifficultLevel(name(R.string.adding), "До 10");
        GameManager.score = 777;
        GameManager.correctAnswerForStatisticMultiply = 12;
        GameManager.incorrectAnswerForStatisticSubtraction = 4;
        // save writes to the "mySettings" preferences, one key of which the next line overwrites.
        manager.save(context);
        // A limit saved by an earlier run.
        context.getSharedPreferences("mySettings", Context.MODE_PRIVATE).edit().putInt("toNumberAdding", 70).commit();

        GameManager.score = 0;
        GameManager.correctAnswerForStatisticMultiply = 0;
        GameManager.incorrectAnswerForStatisticSubtraction = 0;
        // load brings the static score and counters back from preferences, which is why they are
        // zeroed first.
        manager.load(context);

        assertEquals(777, GameManager.score);
        assertEquals(12, GameManager.correctAnswerForStatisticMultiply);
        assertEquals(4, GameManager.incorrectAnswerForStatisticSubtraction);
        // The loaded limit of 70, not the "До 10" set before saving, decides the points: 70 falls
        // in the band that earns 150.
        assertEquals(150, manager.setScore(name(R.string.adding)));
    }
}
