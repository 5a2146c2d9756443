/*
 * Runs one round of ten arithmetic questions. It reads the chosen operation from the launching
 * intent, gets the examples from GameManager and the answers from its answer array, and shows each
 * question on one of four shuffled answer buttons. A tap disables the buttons, scores the answer,
 * plays a sound and shows the completed example. After a 1.5-second delay it either shows the next
 * question or, after the tenth, a final dialog with the round's totals. stageCount is the shared
 * index into both the example list and the answer array, so it advances once per answer; the sound
 * pool is built on resume and released on pause, and the game manager is saved on every pause.
 */
package ru.callatia.mathexample.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import ru.callatia.mathexample.DialogScreen;
import ru.callatia.mathexample.GameManager;
import ru.callatia.mathexample.R;
import ru.callatia.mathexample.TypefaceSpan;

/**
 * Listens for taps on the four answer buttons itself; the final dialog's buttons use the separate
 * FinalDialogButtonClick listener.
 */
public class StartGameActivity extends AppCompatActivity
        implements View.OnClickListener {

    //region Private
    private int stageCount = 0;
    /**
     * Counts of correct and incorrect taps in the current round; only the repeat button resets
     * them, and incorrectAnswer also drives the 75-point deduction in initSettings.
     */
    private int correctAnswer = 0;
    /**
     * Sum of the values setScore returned for correct answers in this round; startStage resets it
     * to 0.
     */
    private int scoreForLvl = 0;
    private int incorrectAnswer = 0;
    //endregion

    private int correctSound;
    /**
     * Sound IDs from loadSound for the current pool, or -1 if the asset could not be opened;
     * onResume reloads them into each new pool.
     */
    private int incorrectSound;
    private int lvlComplete;
    private SoundPool mSoundPool;
    private AssetManager mAssetManager;
    /**
     * Stream ID returned by the most recent play call.
     */
    private int mStreamID;

    //region public
    TextView questionTextView;
    TextView scoreTextView;
    Button answerButton1;
    Button answerButton2;
    Button answerButton3;
    Button answerButton4;

    TextView finalDialogCorrectAnswTV;
    TextView finalDialogIncorrectAnswTV;
    TextView finalDialogGetScoreTV;
    TextView finalDialogScoreCountTV;
    //endregion

    GameManager gameManager;

    String operation;
    String title;

    /**
     * Holds the same four buttons as answerButton1-4 but is reordered by every shuffle, so index 0
     * is whichever button carries the correct answer for the current question.
     */
    ArrayList<Button> buttonList = new ArrayList<>();
    ArrayList<String> exampleList;
    Typeface font;
    /**
     * Created on the main thread, so its delayed runnables run there and may update views.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so these two calls come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_start_game);

        font = Typeface.createFromAsset(getAssets(), "fonts/Smeshariki.otf");

        title = getIntent().getStringExtra("operation");
        // Drops the first and last characters of the extra and trims the rest; a null extra or one
        // shorter than two characters throws here. This trimmed title is also what setScore
        // receives.
        title = title.substring(1, title.length() -1).trim();
        setTitle(title);

        // The untrimmed extra is kept for the contains checks against the operation names.
        operation = getIntent().getStringExtra("operation");

        questionTextView = findViewById(R.id.questionTextView);
        scoreTextView = findViewById(R.id.scoreTextView);
        answerButton1 = findViewById(R.id.answerButton1);
        answerButton2 = findViewById(R.id.answerButton2);
        answerButton3 = findViewById(R.id.answerButton3);
        answerButton4 = findViewById(R.id.answerButton4);

        // This instance holds the score and statistics counters that are saved on pause;
        // createExample creates separate instances only to get example lists.
        gameManager = new GameManager(this);

        answerButton1.setOnClickListener(this);
        answerButton2.setOnClickListener(this);
        answerButton3.setOnClickListener(this);
        answerButton4.setOnClickListener(this);

        SpannableString s = new SpannableString(title);
        s.setSpan(new TypefaceSpan(this, "Smeshariki.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null) {
            actionBar.setTitle(s);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

        // SoundPool.Builder and AudioAttributes exist only from API 21, so older devices use the
        // deprecated constructor.
        if (Build.VERSION.SDK_INT < 21) {
            createOldSoundPool();
        } else {
            createNewSoundPool();
        }

        // Filled once here; afterwards the list is only reordered by shuffling.
        buttonList.add(answerButton1);
        buttonList.add(answerButton2);
        buttonList.add(answerButton3);
        buttonList.add(answerButton4);

        startStage();
    }

    /**
     * Включает или отключает нажатие кнопок ответа.
     * @param clickable флаг
     */
    private void setClickableButtons(boolean clickable) {
        // Uses a fixed list instead of buttonList, so the shuffled order does not matter here.
        ArrayList<Button> list = new ArrayList<>();

        list.add(answerButton1);
        list.add(answerButton2);
        list.add(answerButton3);
        list.add(answerButton4);

        for (Button b : list) {
            b.setClickable(clickable);
        }
    }

    //region Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow enabled in onCreate, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region Lifecycle events
    @Override
    protected void onResume() {
        super.onResume();

        // onPause releases and nulls the pool, so a new one is built on every resume but the first,
        // which uses the one onCreate built. Sounds are loaded again because their IDs belong to
        // the pool that loaded them.
        if (mSoundPool == null) {
            if (Build.VERSION.SDK_INT < 21) {
                createOldSoundPool();
            } else {
                createNewSoundPool();
            }
        }


        // Must be set before loadSound, which opens the sound files through it.
        mAssetManager = getAssets();

        correctSound = loadSound("correct.ogg");
        incorrectSound = loadSound("incorrect.ogg");
        lvlComplete = loadSound("lvlComplete.ogg");

        operation = getIntent().getStringExtra("operation");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists the game manager's state whenever the screen leaves the foreground.
        gameManager.save(this);

        mSoundPool.release();
        mSoundPool = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A stage still waiting on the timer must not open its dialog on a closed screen.
        handler.removeCallbacksAndMessages(null);
    }
    //endregion

    //region Game algorithm
    private void startStage() {

        // stageCount is not reset here; it starts at 0 from its field initializer or is set to 0
        // by the repeat button before this call.
        scoreForLvl = 0;
        // Shows the number of answered questions followed by the counterOf text, so 0 at the start
        // of a round.
        String stageCountString = String.valueOf(stageCount) + getResources().getString(R.string.counterOf);
        scoreTextView.setText(stageCountString);

        createExample();
    }

    private void createExample() {
        // Each matching operation replaces exampleList with a freshly generated list and shows the
        // entry at stageCount.
        if (operation.contains(getResources().getString(R.string.button_name_addition))) {
            exampleList = new GameManager(this).createAddingExample();
            questionTextView.setText(exampleList.get(stageCount));
        }
        if (operation.contains(getResources().getString(R.string.button_name_subtraction))) {
            exampleList = new GameManager(this).createSubtractionExample();
            questionTextView.setText(exampleList.get(stageCount));
        }
        if (operation.contains(getResources().getString(R.string.button_name_multiply))) {
            exampleList = new GameManager(this).createMultiplyExample();
            questionTextView.setText(exampleList.get(stageCount));
        }
        if (operation.contains(getResources().getString(R.string.button_name_division))) {
            exampleList = new GameManager(this).createDivisionExample();
            questionTextView.setText(exampleList.get(stageCount));
        }
        //метод для логики распределении правильного ответа
        setAnswersToTextViews();
    }

    private void setAnswersToTextViews() {

        for (Button b : buttonList) {
            // Clears the green or red highlight left on the buttons by the previous answer.
            b.setBackgroundResource(R.drawable.answer_button_style);
        }

        // Shuffling decides which button gets the correct answer; the code then always writes it
        // to index 0 and the distractors to indexes 1 to 3.
        Collections.shuffle(buttonList);

        buttonList.get(0).setText(String.valueOf(GameManager.answersArray[stageCount]));

        // The range checks overlap, so later blocks overwrite earlier ones. For answer 7 only the
        // >5 block runs, giving 9, 5, 8. For 1 the <=5 block overwrites the <=1 block, leaving 3,
        // 0, 2. For 12 the >=10 block leaves 14, 10, 22. For 25 the >5, >=10 and >=20 blocks all
        // run, and the last leaves 27, 15, 35.
        if (gameManager.answersArray[stageCount] <= 1) {
            buttonList.get(1).setText(String.valueOf(gameManager.answersArray[stageCount] + 1));
            buttonList.get(2).setText(String.valueOf(gameManager.answersArray[stageCount] + 2));
            buttonList.get(3).setText(String.valueOf(gameManager.answersArray[stageCount] + 3));
        }

        if (gameManager.answersArray[stageCount] > 5) {
            buttonList.get(1).setText(String.valueOf(gameManager.answersArray[stageCount] + 2));
            buttonList.get(2).setText(String.valueOf(gameManager.answersArray[stageCount] - 2));
            buttonList.get(3).setText(String.valueOf(gameManager.answersArray[stageCount] + 1));
        }

        if (gameManager.answersArray[stageCount] <= 5) {
            buttonList.get(1).setText(String.valueOf(gameManager.answersArray[stageCount] + 2));
            buttonList.get(2).setText(String.valueOf(gameManager.answersArray[stageCount] - 1));
            buttonList.get(3).setText(String.valueOf(gameManager.answersArray[stageCount] + 1));
        }

        if(gameManager.answersArray[stageCount] >= 10){
            buttonList.get(1).setText(String.valueOf(gameManager.answersArray[stageCount] + 2));
            buttonList.get(2).setText(String.valueOf(gameManager.answersArray[stageCount] - 2));
            buttonList.get(3).setText(String.valueOf(gameManager.answersArray[stageCount] + 10));
        }

        if(gameManager.answersArray[stageCount] >= 20){
            buttonList.get(1).setText(String.valueOf(gameManager.answersArray[stageCount] + 2));
            buttonList.get(2).setText(String.valueOf(gameManager.answersArray[stageCount] - 10));
            buttonList.get(3).setText(String.valueOf(gameManager.answersArray[stageCount] + 10));
        }
        /* до этого момента мы раскидали ответы по ячейкам */

        setClickableButtons(true);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {

        // Disabled first so a second tap cannot score the same question again during the
        // 1.5-second delay; setAnswersToTextViews enables them again.
        setClickableButtons(false);

        // Only a default branch exists, so every answer button takes the same path.
        switch (v.getId()) {
            default:
                String answer = ((Button) v).getText().toString();

                // Compares the button's label with the answer written as a decimal string.
                if (answer.equals(String.valueOf(gameManager.answersArray[stageCount]))) {
                    playSound(correctSound);

                    setCorrectAnswStat();
                    // Adds the points setScore returns for this title to the round's total. A
                    // wrong answer calls delScore on the game manager and also costs 75 points in
                    // the round total shown at the end.
                    scoreForLvl = scoreForLvl + gameManager.setScore(title);
                    correctAnswer = correctAnswer + 1;

                    v.setBackgroundResource(R.drawable.correct_answer_button_style);

                } else {
                    playSound(incorrectSound);
                    setIncorrectAnswStat();
                    gameManager.delScore();
                    incorrectAnswer = incorrectAnswer + 1;

                    v.setBackgroundResource(R.drawable.incorrect_answer_button_style);
                }

                //region When user answered
                String rightAnswer = "";
                // Builds the completed example by removing the last two characters of the question
                // text and appending the answer; if the answer array has no entry for this stage,
                // the text stays empty.
                try {
                    rightAnswer = exampleList.get(stageCount).
                            substring(0, exampleList.get(stageCount).length() - 2) +
                            gameManager.answersArray[stageCount];
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }

                questionTextView.setText(rightAnswer);

                // Advanced before the timer is posted so the runnable sees the next index; the
                // counter then reads 3 after the third tap, for example.
                stageCount = stageCount + 1;
                String stageCountString = String.valueOf(stageCount) + getResources().getString(R.string.counterOf);
                scoreTextView.setText(stageCountString);
                //endregion

                //Обработчик с таймером
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Это условие проверяется после задержки таймера
                        if (stageCount == 10) {
                            createStageFinalDialog();
                        } else {
                            questionTextView.setText(exampleList.get(stageCount));
                            setAnswersToTextViews();
                        }
                    }
                    //Устанавливаем интервал таймера в милисекундах
                }, 1500);

                break;
        }
    }

    /**
     * Each operation name found in the extra increments its own correct-answer counter in the game
     * manager; setIncorrectAnswStat does the same for wrong answers.
     */
    private void setCorrectAnswStat() {
        if (operation.contains(getResources().getString(R.string.button_name_addition))) {
            gameManager.correctAnswerForStatisticAdding++;
        }
        if (operation.contains(getResources().getString(R.string.button_name_subtraction))) {
            gameManager.correctAnswerForStatisticSubtraction++;
        }
        if (operation.contains(getResources().getString(R.string.button_name_multiply))) {
            gameManager.correctAnswerForStatisticMultiply++;
        }
        if (operation.contains(getResources().getString(R.string.button_name_division))) {
            gameManager.correctAnswerForStatisticDivision++;
        }
    }

    private void setIncorrectAnswStat() {
        if (operation.contains(getResources().getString(R.string.button_name_addition))) {
            gameManager.incorrectAnswerForStatisticAdding++;
        }
        if (operation.contains(getResources().getString(R.string.button_name_subtraction))) {
            gameManager.incorrectAnswerForStatisticSubtraction++;
        }
        if (operation.contains(getResources().getString(R.string.button_name_multiply))) {
            gameManager.incorrectAnswerForStatisticMultiply++;
        }
        if (operation.contains(getResources().getString(R.string.button_name_division))) {
            gameManager.incorrectAnswerForStatisticDivision++;
        }
    }

    private void createStageFinalDialog() {

        // Shown before initSettings because an AlertDialog's content views can be found only after
        // it has been shown.
        AlertDialog dialog = DialogScreen.getDialog(this, DialogScreen.IDD_FINAL_LVL_DIALOG);
        if (dialog != null) {
            dialog.show();
        }

        playSound(lvlComplete);

        initSettings(dialog);
    }

    private void initSettings(AlertDialog dialog) {
        Button finalDialogBackButton = dialog.findViewById(R.id.finalDialogBackButton);
        Button finalDialogAchievementButton = dialog.findViewById(R.id.finalDialogAchButton);
        Button finalDialogRepeatButton = dialog.findViewById(R.id.finalDialogRepeatButton);

        FinalDialogButtonClick finalDialogButtonClick = new FinalDialogButtonClick();
        finalDialogButtonClick.setDialog(dialog);
        finalDialogBackButton.setOnClickListener(finalDialogButtonClick);
        finalDialogAchievementButton.setOnClickListener(finalDialogButtonClick);
        finalDialogRepeatButton.setOnClickListener(finalDialogButtonClick);

        finalDialogBackButton.setTypeface(font);
        finalDialogAchievementButton.setTypeface(font);
        finalDialogRepeatButton.setTypeface(font);

        finalDialogBackButton.setTextSize(19);
        finalDialogAchievementButton.setTextSize(19);
        finalDialogRepeatButton.setTextSize(19);

        finalDialogCorrectAnswTV = dialog.findViewById(R.id.achDetailsScoreTV);
        finalDialogIncorrectAnswTV = dialog.findViewById(R.id.finalDialogIncorrectAnswTV);
        finalDialogGetScoreTV = dialog.findViewById(R.id.finalDialogGetScoreTV);

        finalDialogScoreCountTV = dialog.findViewById(R.id.finalDialogScoreCountTV);

        // Example: scoreForLvl 800 with 2 wrong answers gives 650 under the received text, while
        // 100 with 3 wrong answers gives -125 under the lost text; exactly 0 counts as received.
        int lvlScore = scoreForLvl - incorrectAnswer * 75;
        String lvlScoreText = "";
        if (lvlScore >= 0) {
            lvlScoreText = getResources().getString(R.string.scoreReceived) + lvlScore;
        }

        if (lvlScore < 0) {
            lvlScoreText = getResources().getString(R.string.scoreLost) + lvlScore;
        }

        finalDialogCorrectAnswTV.setText(String.valueOf(correctAnswer));
        finalDialogIncorrectAnswTV.setText(String.valueOf(incorrectAnswer));
        finalDialogGetScoreTV.setText(lvlScoreText);

        // Shows the game manager's running total, not this round's score.
        finalDialogScoreCountTV.setText(String.valueOf(gameManager.score));
    }

    /**
     * Обработка нажатий на кнопки финального диалога.
     */
    private class FinalDialogButtonClick implements View.OnClickListener {

        /**
         * The dialog the buttons dismiss; initSettings sets it before attaching this listener.
         */
        AlertDialog dialog;

        public void setDialog(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.finalDialogBackButton: {
                    dialog.dismiss();
                    finish();
                    break;
                }
                case R.id.finalDialogAchButton: {
                    dialog.dismiss();
                    // The dialog is dismissed first so its window is closed before this activity
                    // finishes.
                    Intent intent = new Intent(StartGameActivity.this , AchievementsActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                case R.id.finalDialogRepeatButton: {
                    // Counters are reset before startStage, which also resets scoreForLvl, builds
                    // new examples starting at index 0 and enables the answer buttons again.
                    stageCount = 0;
                    correctAnswer = 0;
                    incorrectAnswer = 0;
                    startStage();
                    dialog.dismiss();
                    break;
                }
                // Any other view id closes the screen.
                default:
                    finish();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createNewSoundPool(){
        // Game usage with sonification content marks these as short effect sounds for the audio
        // system.
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    @SuppressWarnings("deprecation")
    private void createOldSoundPool(){
        // Up to three sounds can play at once, routed through the music stream.
        mSoundPool = new SoundPool(3,AudioManager.STREAM_MUSIC,0);
    }

    private void playSound(int sound){
        // loadSound returns -1 when the file cannot be opened; such a sound is skipped rather than
        // played, and so is every sound while the screen is paused and has no pool.
        if(sound > 0 && mSoundPool != null) {
            // Plays at full volume on both channels, priority 1, with no loop and at normal rate.
            mStreamID = mSoundPool.play(sound, 1, 1, 1, 0, 1);
        }
    }

    private int loadSound(String fileName){
        AssetFileDescriptor afd;
        try {
            // openFd works only for assets stored uncompressed in the package. On failure a toast
            // names the file and -1 is returned, which playSound ignores.
            afd = mAssetManager.openFd(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.canNotLoadFile) + fileName,
                    Toast.LENGTH_SHORT).show();
            return -1;
        }
        // The pool keeps its own copy of the descriptor, so this one can be closed.
        int soundId = mSoundPool.load(afd,1);
        try {
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return soundId;
    }
    //endregion
}
