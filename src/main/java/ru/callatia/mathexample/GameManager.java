/*
 * Generates sets of ten arithmetic examples as strings of the form "a op b = ? " for addition,
 * subtraction, multiplication and division, and fills the static answersArray with each answer at
 * the matching index. It also awards and removes points, and keeps score, per-operation right and
 * wrong counts and per-operation maxima in SharedPreferences. All of this state is static, so
 * every instance shares it. mContext is used for looking up operation names in string resources
 * and for the saves in setDifficultLevel. Each create call replaces answersArray, so it matches
 * only the list returned last.
 */
package ru.callatia.mathexample;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class GameManager {

    private Context mContext;

    /**
     * Running total shared by all instances: setScore adds to it, delScore subtracts from it, and
     * load and save copy it under the key "score".
     */
    public static int score = 0;
    // Запишем максимальное значение для разных типов задач
    private static int toNumberAdding = 10;
    private static int toNumberSubtraction = 10;
    /**
     * Starting at 2 puts createMultiplyExample in its times-table mode for the table of 2, not its
     * random mode.
     */
    private static int toNumberMultiply = 2;
    private static int toNumberDivision = 10;
    /**
     * No method in this class changes these counters; load and save only copy them to and from
     * preferences.
     */
    public static int correctAnswerForStatisticAdding = 0;
    public static int incorrectAnswerForStatisticAdding = 0;
    public static int correctAnswerForStatisticSubtraction = 0;
    public static int incorrectAnswerForStatisticSubtraction = 0;
    public static int correctAnswerForStatisticMultiply = 0;
    public static int incorrectAnswerForStatisticMultiply  = 0;
    public static int correctAnswerForStatisticDivision = 0;
    public static int incorrectAnswerForStatisticDivision = 0;
    private static final String APP_PREFERENCES_SCORE = "score";
    private static final String APP_PREFERENCES_ADD_CORR = "correctAddStat";
    private static final String APP_PREFERENCES_SUB_CORR = "correctSubStat";
    private static final String APP_PREFERENCES_MUL_CORR = "correctMulStat";
    private static final String APP_PREFERENCES_DIV_CORR = "correctDivStat";
    private static final String APP_PREFERENCES_ADD_INCORR = "incorrectAddStat";
    private static final String APP_PREFERENCES_SUB_INCORR = "incorrectSubStat";
    private static final String APP_PREFERENCES_MUL_INCORR = "incorrectMulStat";
    private static final String APP_PREFERENCES_DIV_INCORR = "incorrectDivStat";
    /**
     * Every load and save opens this one file, so each key below must be unique within it.
     */
    private static final String APP_PREFERENCES = "mySettings";

    private SharedPreferences mSettings;

    public GameManager(Context context) {
        this.mContext = context;
    }

    /**
     * Answers for the list returned by the last create call, with the same indexes as that list.
     */
    public static int[] answersArray;

    // Метод вернет случайное значение в диапазоне от 1 до числа, принимаемого за аргумент
    private static int getRandomNumber(int n){
        // For example, with n = 10, a random value of 0.999 gives 9.99, which is cut to 9, plus 1
        // gives 10; a value of 0.0 gives 1.
        return (int) (Math.random() * n)+ 1;
    }

    /**
     * Skips the first three characters of diff and parses the rest as the new maximum, so "abc40"
     * gives 40; a non-numeric rest throws NumberFormatException. className is tested with contains
     * against every operation name, so one call can set more than one maximum.
     */
    public void setDifficultLevel(String className, String diff){
        if (className.contains(mContext.getResources().getString(R.string.adding)))
            toNumberAdding = Integer.parseInt(diff.substring(3));
        if (className.contains(mContext.getResources().getString(R.string.subtraction)))
            toNumberSubtraction = Integer.parseInt(diff.substring(3));
        if (className.contains(mContext.getResources().getString(R.string.multiply)))
            toNumberMultiply = Integer.parseInt(diff.substring(3));
        if (className.contains(mContext.getResources().getString(R.string.division)))
            toNumberDivision = Integer.parseInt(diff.substring(3));
        // All four maxima are saved, not just the one that changed, so the file always holds the
        // full set that load needs.
        save(mContext, "toNumberAdding", toNumberAdding);
        save(mContext, "toNumberSubtraction", toNumberSubtraction);
        save(mContext, "toNumberMultiply", toNumberMultiply);
        save(mContext, "toNumberDivision", toNumberDivision);
    }

    /*
    * Текущий алгоритм сложения:
    * 1. Генерируем первое ЛЮБОЕ число в диапазоне от 1 до toNumberAdding
    * 2. Генерируем второе ЛЮБОЕ число в диапазоне от 1 до toNumberAdding
    * ..ЧТО БЫ (число 1 + число 2) <= toNumberAdding
    * 3. ПОВТОРИТЬ ЭТИ ОПЕРАЦИИ, ПОКА НЕ НАБЕРЕТСЯ 10 УНИКАЛЬНЫХ ПРИМЕРОВ
    * 4. Для каждого примера вычисляем ответ, выделяя числа
    * через indexOf
    * */
    public ArrayList<String> createAddingExample() {
        ArrayList<String> exampleList = new ArrayList<>();

        HashSet<String> set = new HashSet<>();

        // Цикл будет идти пока кол-во примеров в set = 10
        while (set.size() < 10) {
            // Генерируем A  в диапазоне toNumberAdding
            int a = getRandomNumber(toNumberAdding);
            // Генерируем B  в диапазоне toNumberAdding
            int b = getRandomNumber(toNumberAdding);
            // Pairs over the maximum are dropped and drawn again; with a maximum of 10, 6 + 5 = 11
            // is rejected and 6 + 4 is kept.
            if ((a + b) <= toNumberAdding) {
                set.add(a + " + " + b + " = ? ");
            }
        }
        // The list takes the HashSet's iteration order, and answersArray is filled from this list
        // so the indexes line up.
        exampleList.addAll(set);
        answersArray = new int[exampleList.size()];
        for (int i = 0; i < exampleList.size(); i++) {
            // Each answer is parsed back out of the string: the text before " + " is a, and the
            // text between " + " (3 characters long) and " = " is b. So "3 + 4 = ? " gives 3 + 4 =
            // 7.
            answersArray[i] = Integer.parseInt(exampleList.get(i).substring(0, exampleList.get(i).indexOf(" + ")))+
                    Integer.parseInt(exampleList.get(i).substring(exampleList.get(i).indexOf(" + ") + 3, exampleList.get(i).indexOf(" = ")));
        }

        return exampleList;
    }

    // Создает 10 уникальных примеров на вычитание с неотрицательным ответом
    public ArrayList<String> createSubtractionExample() {
        ArrayList<String> exampleList = new ArrayList<>();
        /*HashSet - не позволяет добавлять дубли элементов.
        * В данном случае метод создает ист, в который помещаются 10 уникальных примеров.*/
        HashSet<String> set = new HashSet<>();

        // Цикл будет идти пока кол-во примеров в set = 10
        while (set.size() < 10) {
            // Генерируем 1 число
            int a = getRandomNumber(toNumberSubtraction);
            // Генерируем 2 число
            int b = getRandomNumber(toNumberSubtraction);

            /*
            * Что бы второе число всегда было не больше первого -> создадим доп. условие
            * при котором в случае, если 1 число будет меньше второго меняем числа местами.
            * */

            if (a < b) {
                int tmp = a;
                a = b;
                b = tmp;
            }
            // After the swap a >= b, so answers run from 0 (as in "5 - 5 = ? ") up to the maximum
            // minus 1.
            set.add(a + " - " + b + " = ? ");
        }

        exampleList.addAll(set);
        answersArray = new int[exampleList.size()];
        for (int i = 0; i < exampleList.size(); i++) {
            // Same parsing as in addition, with " - " as the separator: "9 - 4 = ? " gives 9 - 4 =
            // 5.
            answersArray[i] = Integer.parseInt(exampleList.get(i).substring(0, exampleList.get(i).indexOf(" - ")))-
                    Integer.parseInt(exampleList.get(i).substring(exampleList.get(i).indexOf(" - ") + 3, exampleList.get(i).indexOf(" = ")));
        }

        return exampleList;
    }

    /**
     * A maximum of up to 10 yields the ordered times table of that number; a larger maximum yields
     * ten distinct random products with both factors in 1..max.
     */
    public ArrayList<String> createMultiplyExample() {
        ArrayList<String> exampleList = new ArrayList<>();
        // До 10 включительно - таблица умножения на toNumberMultiply, иначе 10 уникальных случайных примеров
        if (toNumberMultiply <= 10) {
            // i runs from 1 to 10, giving exactly ten distinct examples in order, e.g. from "2 * 1
            // = ? " to "2 * 10 = ? ".
            for (int i = 1; i < 11; i++) {
                exampleList.add(toNumberMultiply + " * " + i + " = ? ");
            }
            answersArray = new int[exampleList.size()];
            for (int i = 0; i < exampleList.size(); i++) {
                answersArray[i] = Integer.parseInt(exampleList.get(i).substring(0, exampleList.get(i).indexOf(" * ")))*
                        Integer.parseInt(exampleList.get(i).substring(exampleList.get(i).indexOf(" * ") + 3, exampleList.get(i).indexOf(" = ")));
            }
        } else {
            /*HashSet - не позволяет добавлять дубли элементов.
            * В данном случае метод создает ист, в который помещаются 10 уникальных примеров.*/
            HashSet<String> set = new HashSet<>();

            // Цикл будет идти пока кол-во примеров в set = 10
            while (set.size() < 10) {
                // Генерируем 1 число
                int a = getRandomNumber(toNumberMultiply);
                // Генерируем 2 число
                int b = getRandomNumber(toNumberMultiply);
            // Factor order matters to the set, so "3 * 7 = ? " and "7 * 3 = ? " count as two
            // different examples.
            set.add(a + " * " + b + " = ? ");
        }
            exampleList.addAll(set);
            answersArray = new int[exampleList.size()];
            for (int i = 0; i < exampleList.size(); i++) {
                // Both factors are parsed back around " * "; "12 * 5 = ? " gives 60.
                answersArray[i] = Integer.parseInt(exampleList.get(i).substring(0, exampleList.get(i).indexOf(" * ")))*
                        Integer.parseInt(exampleList.get(i).substring(exampleList.get(i).indexOf(" * ") + 3, exampleList.get(i).indexOf(" = ")));

            }
    }
        return exampleList;
    }
    /*
    * Алгоритм деления:
    * 1. Создаем переменную типа логическое, набор итерируемых примеров,
    * сами примеры
    * 2. Записываем максимум, который мы ввели.
    * 3. Создаем массив целых чисел
    * 4. Записываем в массив все числа от 1 до максимума.
    * 5. Находим все примеры которые возможны из существующего множество.
    * 6. Перемешиваем полученные значения.
    * 7. Выбираем 10 ПЕРВЫХ уникальных значений (если их не хватает - добавляем деление на 1)
    * 8. Вычисляем ответы для полученного массива.
    * */
    public ArrayList<String> createDivisionExample(){
        boolean isAnExample;
        int mA = toNumberDivision;
        ArrayList<Integer> list = new ArrayList<>();


        // list holds every integer from 1 to the maximum; a maximum of 10 gives 1..10.
        for (int i = 1; i < mA + 1; i++)
            list.add(i);

        ArrayList<String> exampleListTmp = new ArrayList<>();


        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                // A pair is kept when j divides i exactly, j differs from i and j is not 1, so
                // every answer is at least 2. A maximum of 10 yields only 8 pairs: 4÷2, 6÷2, 6÷3,
                // 8÷2, 8÷4, 9÷3, 10÷2 and 10÷5.
                isAnExample = ((list.get(i) % list.get(j) == 0) && (list.get(i) != list.get(j)) && (list.get(j) != 1));
                if (isAnExample) {
                    exampleListTmp.add(list.get(i) + " ÷ " + list.get(j) + " = ? ");
                }
            }
        }
        // Shuffling makes the first entries a random pick from all valid pairs.
        Collections.shuffle(exampleListTmp);
        HashSet<String> set = new HashSet<>();
        int r = 0;
        // r walks the shuffled list. Once r passes the end, get throws, and each later pass adds
        // two "p ÷ 1" examples with p in 1..10, until the set holds ten. With a maximum of 10, the
        // 8 pairs fill the set to 8 and the first throw adds two more. The set drops duplicates,
        // and the loop keeps going.
        while (set.size() < 10) {
            try {
                set.add(exampleListTmp.get(r));
            }
            catch (IndexOutOfBoundsException ex){
                int p = (int) (Math.random() * 10) + 1;
                int p2 = (int) (Math.random() * 10) + 1;
                set.add(p + " ÷ 1" + " = ? ");
                set.add(p2 + " ÷ 1" + " = ? ");
            }
                 r++;
             }
        ArrayList<String> exampleList = new ArrayList<>();
        exampleList.addAll(set);
        // Shuffled again because a HashSet's iteration order depends on hashes, not on random
        // choice.
        Collections.shuffle(exampleList);
        answersArray = new int[10];
        for (int i = 0; i < 10; i++) {
            // Integer division gives exact answers here, because every divisor was chosen to
            // divide its dividend, including the ÷ 1 fillers.
            answersArray[i] = Integer.parseInt(exampleList.get(i).substring(0, exampleList.get(i).indexOf(" ÷ ")))/
                    Integer.parseInt(exampleList.get(i).substring(exampleList.get(i).indexOf(" ÷ ") + 3, exampleList.get(i).indexOf(" = ")));
        }
        return exampleList;
    }

    /**
     * Points per correct example for each operation, set by setScoreForDiff and setScore from the
     * current maximum.
     */
    public static int scoreForExampleAdding = 100;
    public static int scoreForExampleSubtraction= 100;
    public static int scoreForExampleMultiply = 100;
    public static int scoreForExampleDivision = 100;

    /**
     * Matches className with equals, unlike setScore and setDifficultLevel, which use contains. A
     * maximum outside every tier leaves the previous value in place; an addition maximum of 5
     * keeps whatever was set before.
     */
    public void setScoreForDiff(String className)
    {
        if (className.equals(mContext.getResources().getString(R.string.adding))) {
            // The non-short-circuit & evaluates both comparisons, which gives the same result as
            // && for these plain int tests.
            if (toNumberAdding >= 10 & toNumberAdding < 40) {
                scoreForExampleAdding = 100;
            }
            if (toNumberAdding >= 40 & toNumberAdding < 70) {
                scoreForExampleAdding = 120;
            }
            if (toNumberAdding >= 70 & toNumberAdding <= 100) {
                scoreForExampleAdding = 150;
            }
        }

        if (className.equals(mContext.getResources().getString(R.string.subtraction))) {
            if (toNumberSubtraction >= 10 & toNumberSubtraction < 40) {
                scoreForExampleSubtraction = 100;
            }
            if (toNumberSubtraction >= 40 & toNumberSubtraction < 70) {
                scoreForExampleSubtraction = 120;
            }
            if (toNumberSubtraction >= 70 & toNumberSubtraction <= 100) {
                scoreForExampleSubtraction = 150;
            }
        }

        if (className.equals(mContext.getResources().getString(R.string.multiply))) {
            // Multiplication has four tiers: up to 10 → 100, 11–39 → 120, 40–69 → 150, 70–100 →
            // 180.
            if (toNumberMultiply <= 10) {
                scoreForExampleMultiply = 100;
            }
            if (toNumberMultiply > 10 & toNumberMultiply < 40) {
                scoreForExampleMultiply = 120;
            }
            if (toNumberMultiply >= 40 & toNumberMultiply < 70) {
                scoreForExampleMultiply = 150;
            }
            if (toNumberMultiply >= 70 & toNumberMultiply <= 100) {
                scoreForExampleMultiply = 180;
            }
        }

        if (className.equals(mContext.getResources().getString(R.string.division))) {
            // Division starts a tier higher than addition and subtraction: 10–39 → 120, 40–69 →
            // 150, 70–100 → 180.
            if (toNumberDivision >= 10 & toNumberDivision < 40) {
                scoreForExampleDivision = 120;
            }
            if (toNumberDivision >= 40 & toNumberDivision < 70) {
                scoreForExampleDivision = 150;
            }
            if (toNumberDivision >= 70 & toNumberDivision <= 100) {
                scoreForExampleDivision = 180;
            }
        }
    }

    // Контролирует кол-во заработанных очков
    public int setScore(String className)
    {
        // Only the first matching operation in the else-if chain is scored; no match returns 0.
        int points;
        // The appended ':' lets operation names in resources that end in ':' still match a plain
        // class name through contains.
        className = className + ":";
        if (className.contains(mContext.getResources().getString(R.string.adding))) {
            if (toNumberAdding >= 10 & toNumberAdding < 40) {
                scoreForExampleAdding = 100;
                // The tier's points are added to score and also returned; an addition maximum of
                // 50 adds and returns 120.
                score = score + scoreForExampleAdding;
            }
            if (toNumberAdding >= 40 & toNumberAdding < 70) {
                scoreForExampleAdding = 120;
                score = score + scoreForExampleAdding;
            }
            if (toNumberAdding >= 70 & toNumberAdding <= 100) {
                scoreForExampleAdding = 150;
                score = score + scoreForExampleAdding;
            }
            // Outside every tier, score is left unchanged but the old scoreForExampleAdding value
            // is still returned; the other branches below work the same way.
            points = scoreForExampleAdding;
        } else if (className.contains(mContext.getResources().getString(R.string.subtraction))) {
            if (toNumberSubtraction >= 10 & toNumberSubtraction < 40) {
                scoreForExampleSubtraction = 100;
                score = score + scoreForExampleSubtraction;
            }
            if (toNumberSubtraction >= 40 & toNumberSubtraction < 70) {
                scoreForExampleSubtraction = 120;
                score = score + scoreForExampleSubtraction;
            }
            if (toNumberSubtraction >= 70 & toNumberSubtraction <= 100) {
                scoreForExampleSubtraction = 150;
                score = score + scoreForExampleSubtraction;
            }
            points = scoreForExampleSubtraction;
        } else if (className.contains(mContext.getResources().getString(R.string.multiply))) {
            if (toNumberMultiply <= 10) {
                scoreForExampleMultiply = 100;
                score = score + scoreForExampleMultiply;
            }
            if (toNumberMultiply > 10 & toNumberMultiply < 40) {
                scoreForExampleMultiply = 120;
                score = score + scoreForExampleMultiply;
            }
            if (toNumberMultiply >= 40 & toNumberMultiply < 70) {
                scoreForExampleMultiply = 150;
                score = score + scoreForExampleMultiply;
            }
            if (toNumberMultiply >= 70 & toNumberMultiply <= 100) {
                scoreForExampleMultiply = 180;
                score = score + scoreForExampleMultiply;
            }
            points = scoreForExampleMultiply;
        } else if (className.contains(mContext.getResources().getString(R.string.division))) {
            if (toNumberDivision >= 10 & toNumberDivision < 40) {
                scoreForExampleDivision = 120;
                score = score + scoreForExampleDivision;
            }
            if (toNumberDivision >= 40 & toNumberDivision < 70) {
                scoreForExampleDivision = 150;
                score = score + scoreForExampleDivision;
            }
            if (toNumberDivision >= 70 & toNumberDivision <= 100) {
                scoreForExampleDivision = 180;
                score = score + scoreForExampleDivision;
            }
            points = scoreForExampleDivision;
        } else {
            points = 0;
        }
        return points;
    }

    // Контролирует кол-во заработанных очков
    public void delScore(){
        // A fixed 75 per call with no lower bound, so a score of 50 becomes -25.
        score = score - 75;
    }

    public void load(Context context){

        mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Each group is read only when its guard key exists; otherwise the static fields keep
        // their current values.
        if (mSettings.contains(APP_PREFERENCES_SCORE)) {
            // Получаем number из настроек
            score = mSettings.getInt(APP_PREFERENCES_SCORE, 0);
        }
        if (mSettings.contains(APP_PREFERENCES_ADD_CORR)) {
            // Получаем number из настроек
            correctAnswerForStatisticAdding = mSettings.getInt(APP_PREFERENCES_ADD_CORR, 0);
            // The other seven counters are read under the addition-correct key's guard, and any
            // that are absent default to 0.
            correctAnswerForStatisticSubtraction = mSettings.getInt(APP_PREFERENCES_SUB_CORR, 0);
            correctAnswerForStatisticMultiply = mSettings.getInt(APP_PREFERENCES_MUL_CORR, 0);
            correctAnswerForStatisticDivision = mSettings.getInt(APP_PREFERENCES_DIV_CORR, 0);
            incorrectAnswerForStatisticAdding = mSettings.getInt(APP_PREFERENCES_ADD_INCORR, 0);
            incorrectAnswerForStatisticSubtraction = mSettings.getInt(APP_PREFERENCES_SUB_INCORR, 0);
            incorrectAnswerForStatisticMultiply = mSettings.getInt(APP_PREFERENCES_MUL_INCORR, 0);
            incorrectAnswerForStatisticDivision = mSettings.getInt(APP_PREFERENCES_DIV_INCORR, 0);
        }

        // The maxima are read only when all four keys exist, so the saves in setDifficultLevel and
        // in save(Context) both satisfy this check.
        if (mSettings.contains("toNumberAdding") && mSettings.contains("toNumberSubtraction")
                && mSettings.contains("toNumberMultiply") && mSettings.contains("toNumberDivision")) {
            toNumberAdding = mSettings.getInt("toNumberAdding", 10);
            toNumberSubtraction = mSettings.getInt("toNumberSubtraction", 10);
            toNumberMultiply = mSettings.getInt("toNumberMultiply", 2);
            toNumberDivision = mSettings.getInt("toNumberDivision", 10);
        }
    }

    public void save(Context context) {
        // Writes every value through one editor and one apply, which updates the in-memory
        // preferences at once and writes to disk in the background.
        mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(APP_PREFERENCES_SCORE, score);
        editor.putInt(APP_PREFERENCES_ADD_CORR, correctAnswerForStatisticAdding);
        editor.putInt(APP_PREFERENCES_SUB_CORR, correctAnswerForStatisticSubtraction);
        editor.putInt(APP_PREFERENCES_MUL_CORR, correctAnswerForStatisticMultiply);
        editor.putInt(APP_PREFERENCES_DIV_CORR, correctAnswerForStatisticDivision);
        editor.putInt(APP_PREFERENCES_ADD_INCORR, incorrectAnswerForStatisticAdding);
        editor.putInt(APP_PREFERENCES_SUB_INCORR, incorrectAnswerForStatisticSubtraction);
        editor.putInt(APP_PREFERENCES_MUL_INCORR, incorrectAnswerForStatisticMultiply);
        editor.putInt(APP_PREFERENCES_DIV_INCORR, incorrectAnswerForStatisticDivision);
        editor.putInt("toNumberAdding", toNumberAdding);
        editor.putInt("toNumberSubtraction", toNumberSubtraction);
        editor.putInt("toNumberMultiply", toNumberMultiply);
        editor.putInt("toNumberDivision", toNumberDivision);
        editor.apply();
    }
    /**
     * Stores a string in the same file; if load later reads the same key with getInt,
     * SharedPreferences throws ClassCastException.
     */
    public void save(Context context, String key, String value){
        mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * setDifficultLevel uses this overload; each call opens its own editor and applies a single
     * value.
     */
    public void save(Context context, String key, int value){
        mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
