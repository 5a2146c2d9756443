/*
 * Runs the start screen of an arithmetic practice game. The four operation buttons open the game
 * screen and pass it the tapped button's label; other buttons open settings, achievements or a
 * store page. Each resume reloads saved progress through GameManager and shows its static score.
 * The options menu opens a statistics dialog or a share chooser. That dialog shows eight static
 * per-operation counters kept in GameManager, and its reset zeroes them and saves, so the dialog
 * and every GameManager instance read the same static state.
 */
package ru.callatia.mathexample.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import ru.callatia.mathexample.DialogScreen;
import ru.callatia.mathexample.GameManager;
import ru.callatia.mathexample.R;
import ru.callatia.mathexample.TypefaceSpan;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    Button additionButton;
    Button subtractionButton;
    Button multiplyButton;
    Button divisionButton;
    Typeface font;
    TextView scoreCount;
    TextView scoreText;
    Button settingsButton;
    Button achievementButton;

    Button memoryButton;


    /**
     * These stay null until initSettings fills them from the statistics dialog's views, and
     * updateStatInfo writes through them, so it may only run once a dialog has been shown and
     * wired.
     */
    TextView statLabelAddCountTV;
    TextView statLabelAddIncorrectCountTV;
    TextView statLabelSubCountTV;
    TextView statLabelSubIncorrectCountTV;
    TextView statLabelMulCountTV;
    TextView statLabelMulIncorrectCountTV;
    TextView statLabelDivCountTV;
    TextView statLabelDivIncorrectCountTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because a window feature requested after
        // the content is set raises an error.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // The ads library is initialized with the app id from resources before the banner request
        // is built and loaded.
        MobileAds.initialize(this, getResources().getString(R.string.appId));
        AdView mAdView = findViewById(R.id.mainADS);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // If either font asset is missing, createFromAsset throws and onCreate stops here.
        font = Typeface.createFromAsset(getAssets(), "fonts/Smeshariki.otf");
        Typeface fontPing = Typeface.createFromAsset(getAssets(), "fonts/JazzBallBold.ttf");
        additionButton = findViewById(R.id.additionButton);
        subtractionButton = findViewById(R.id.subtractionButton);
        multiplyButton = findViewById(R.id.multiplyButton);
        divisionButton = findViewById(R.id.divisionButton);
        settingsButton = findViewById(R.id.settingsButton);
        achievementButton = findViewById(R.id.achievementButton);
        memoryButton = findViewById(R.id.memoryButton);
        scoreText = findViewById(R.id.scoreText);
        scoreCount = findViewById(R.id.scoreCount);
        additionButton.setTypeface(font);
        subtractionButton.setTypeface(font);
        multiplyButton.setTypeface(font);
        divisionButton.setTypeface(font);
        achievementButton.setTypeface(font);
        scoreText.setTypeface(font);
        scoreCount.setTypeface(fontPing);
        settingsButton.setTypeface(font);
        memoryButton.setTypeface(font);
        // The operation and memory buttons route to this activity's onClick, and settings gets its
        // own listener; achievementButton gets no listener in this method.
        additionButton.setOnClickListener(this);
        subtractionButton.setOnClickListener(this);
        multiplyButton.setOnClickListener(this);
        divisionButton.setOnClickListener(this);
        settingsButton.setOnClickListener(new SettingsOnClickListener());
        memoryButton.setOnClickListener(this);


        // The span covers the whole app name, from index 0 to its length, so the title uses the
        // same font as the buttons.
        SpannableString s = new SpannableString(getResources().getString(R.string.app_name));
        s.setSpan(new TypefaceSpan(this, "Smeshariki.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getSupportActionBar();
        // The theme or the no-title request can leave no support action bar, so the title is set
        // only when one exists.
        if (actionBar != null) {
            actionBar.setTitle(s);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load runs on every resume, not only at creation, so a score changed on another
        // screen is shown on return; the value is read from the static field after load.
        GameManager gameManager = new GameManager(this);
        gameManager.load(this);
        scoreCount.setText(String.valueOf(GameManager.score));
    }

    @Override
    public void onClick(View v) {
        // Only the memory button is matched by id. Any other view sent here is cast to Button, so
        // only buttons may use this listener.
        switch (v.getId()) {
            case R.id.memoryButton:
                // A view intent for the store address is handed to whichever installed app handles
                // it.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=ru.callatia.flashcardsfree");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                break;
            default:
                // The visible label becomes the operation value, so renaming or translating a
                // button's text changes what the game screen receives.
                Button btn = (Button) v;
                String operation = btn.getText().toString();
                createIntent(operation);
        }
    }

    private void createIntent(String text) {
        // The label travels under the extra key "operation", which the receiving activity must
        // read under the same key.
        Intent intent = new Intent(MainActivity.this, StartGameActivity.class);
        intent.putExtra("operation", text);
        startActivity(intent);
    }

    /**
     * This method has the public void (View) shape that a layout click attribute needs; nothing in
     * this class registers it.
     */
    public void achievementButtonClick(View view) {
        Intent intent = new Intent(MainActivity.this, AchievementsActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.statistics:
                // initSettings must run after show(), because the dialog's content views are
                // created only then; before that, findViewById on the dialog returns null.
                AlertDialog dialog = DialogScreen.getDialog(this, DialogScreen.IDD_STATISTICS);
                dialog.show();
                initSettings(dialog);
                break;
            case R.id.shareApp:
                String APP_NAME = getString(R.string.app_name);
                try {
                    // The share message has the app name as its subject. Its body is a localized
                    // recommendation, the app name and a store address built from this package's
                    // name, offered through a chooser.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, APP_NAME);
                    String sAux = "\n" + getResources().getString(R.string.recomendAppIntent) + " " + APP_NAME + "\n";
                    sAux = sAux + "http://play.google.com/store/apps/details?id=" + getPackageName();
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, getResources().getString(R.string.shareApp)));
                } catch (Exception e) {
                }
                break;
        }
        // Handled items still return the superclass result instead of true.
        return super.onOptionsItemSelected(item);
    }

    private void initSettings(AlertDialog dialog) {
        Button dropStat;
        Button closeStat;

        dropStat = dialog.findViewById(R.id.dropStatButton);
        closeStat = dialog.findViewById(R.id.closeStatButton);

        // Each opening of the dialog gets a new listener that holds that dialog, so the close
        // button dismisses the right one.
        StatClickListener statClickListener = new StatClickListener();
        statClickListener.setDialog(dialog);

        dropStat.setOnClickListener(statClickListener);
        closeStat.setOnClickListener(statClickListener);

        dropStat.setTypeface(font);
        // With setTextSize(float), 19 means 19 scaled pixels.
        dropStat.setTextSize(19);

        closeStat.setTypeface(font);
        closeStat.setTextSize(19);

        statLabelAddCountTV = dialog.findViewById(R.id.statLabelAddCountTV);
        statLabelSubCountTV = dialog.findViewById(R.id.statLabelSubCountTV);
        statLabelMulCountTV = dialog.findViewById(R.id.statLabelMulCountTV);
        statLabelDivCountTV = dialog.findViewById(R.id.statLabelDivCountTV);
        statLabelAddIncorrectCountTV = dialog.findViewById(R.id.statLabelAddIncorrectCountTV);
        statLabelSubIncorrectCountTV = dialog.findViewById(R.id.statLabelSubIncorrectCountTV);
        statLabelMulIncorrectCountTV = dialog.findViewById(R.id.statLabelMulIncorrectCountTV);
        statLabelDivIncorrectCountTV = dialog.findViewById(R.id.statLabelDivIncorrectCountTV);

        updateStatInfo();
    }


    /**
     * The correct and incorrect counts for each of the four operations are copied into the labels.
     * Then a new GameManager saves, so a reset is persisted as well as shown.
     */
    private void updateStatInfo() {
        statLabelAddCountTV.setText(String.valueOf(GameManager.correctAnswerForStatisticAdding));
        statLabelSubCountTV.setText(String.valueOf(GameManager.correctAnswerForStatisticSubtraction));
        statLabelMulCountTV.setText(String.valueOf(GameManager.correctAnswerForStatisticMultiply));
        statLabelDivCountTV.setText(String.valueOf(GameManager.correctAnswerForStatisticDivision));
        statLabelAddIncorrectCountTV.setText(String.valueOf(GameManager.incorrectAnswerForStatisticAdding));
        statLabelSubIncorrectCountTV.setText(String.valueOf(GameManager.incorrectAnswerForStatisticSubtraction));
        statLabelMulIncorrectCountTV.setText(String.valueOf(GameManager.incorrectAnswerForStatisticMultiply));
        statLabelDivIncorrectCountTV.setText(String.valueOf(GameManager.incorrectAnswerForStatisticDivision));

        GameManager gameManager = new GameManager(this);
        gameManager.save(this);
    }

    /**
     * Opens the settings screen, keeping this activity on the back stack.
     */
    private class SettingsOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Serves both buttons of the statistics dialog; setDialog must be called before any click, or
     * the close branch has no dialog to dismiss.
     */
    private class StatClickListener implements View.OnClickListener {
        AlertDialog dialog;

        void setDialog(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dropStatButton:
                    // All eight counters are zeroed in memory. updateStatInfo then refreshes the
                    // open dialog's labels and saves, so the zeros appear without reopening it.
                    GameManager.correctAnswerForStatisticAdding = 0;
                    GameManager.incorrectAnswerForStatisticAdding = 0;
                    GameManager.correctAnswerForStatisticSubtraction = 0;
                    GameManager.incorrectAnswerForStatisticSubtraction = 0;
                    GameManager.correctAnswerForStatisticMultiply = 0;
                    GameManager.incorrectAnswerForStatisticMultiply = 0;
                    GameManager.correctAnswerForStatisticDivision = 0;
                    GameManager.incorrectAnswerForStatisticDivision = 0;
                    updateStatInfo();
                    break;
                case R.id.closeStatButton:
                    // Only the dialog given through setDialog is dismissed; the statistics stay as
                    // they are.
                    dialog.dismiss();
                    break;
            }
        }
    }
}
