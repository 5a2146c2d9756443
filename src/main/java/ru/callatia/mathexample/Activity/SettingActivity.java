/*
 * Builds a settings screen for choosing the difficulty of addition, subtraction, multiplication
 * and division, with a banner ad, a custom-font title and buttons that open other apps. onCreate
 * inflates the layout, styles the views and fills each spinner from a string-array resource. It
 * then restores saved choices through loadDifficultSettings, and only after that attaches the
 * selection listeners. Each listener maps the chosen position back to the same array, passes the
 * string to one shared GameManager, saves it under a per-operation key and refreshes that
 * operation's score label from a static GameManager field. The methods that take a View build
 * Intents that hand the user to a mail app, a store page or a web page.
 */
package ru.callatia.mathexample.Activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ru.callatia.mathexample.GameManager;
import ru.callatia.mathexample.R;
import ru.callatia.mathexample.TypefaceSpan;

public class SettingActivity extends AppCompatActivity {
    // Константы файла настроек
    private static final String APP_PREFERENCES = "mySettings";
    /**
     * One preference key per operation. The value kept under each key is the display string of the
     * chosen entry, not its position. loadDifficultSettings matches that string against the array
     * entries, so renaming an entry in the resource makes an older saved value match nothing.
     */
    private static final String APP_DIFFICULT_LVL_ADDING = "difficultAdding";
    private static final String APP_DIFFICULT_LVL_SUBTRACTION = "difficultSubtraction";
    private static final String APP_DIFFICULT_LVL_MULTIPLY = "difficultMultiply";
    private static final String APP_DIFFICULT_LVL_DIVISION = "difficultDivision";
    /**
     * Prefix placed before every score number. It is null until onCreate reads it from resources,
     * so it must be set before any listener builds a label.
     */
    private String LABEL_SCORE_FOR_EXAMPLE;
    TextView addingLabel, subtractionLabel, multiplyLabel, divisionLabel;
    TextView addingScoreLabel, subtractionScoreLabel, multiplyScoreLabel, divisionScoreLabel;
    Button sendEmail, feedbackApp, moreAppsButton;
    /**
     * These views are fields rather than locals because loadDifficultSettings, a separate method,
     * sets the spinner positions, and the listeners write to the score labels.
     */
    Spinner difficultAddingSpinner, difficultSubtractionSpinner, difficultMultiplySpinner, difficultDivisionSpinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws. Together
        // with the fullscreen flag below, it removes the window title and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // All the findViewById calls below depend on this layout, so they must come after it is
        // set or they return null.
        setContentView(R.layout.activity_setting);
        LABEL_SCORE_FOR_EXAMPLE = getResources().getString(R.string.scoreForExample);
        // Инициализация баннера
        AdView mAdView = findViewById(R.id.settingsADS);
        // A plain request with no extra options. The banner view must exist in activity_setting,
        // or loadAd is called on null.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The title is a SpannableString so that TypefaceSpan can cover it from index 0 to its
        // length, which sets the custom font on every character of the action bar title.
        final SpannableString s = new SpannableString(getResources().getString(R.string.button_name_settings));
        s.setSpan(new TypefaceSpan(this, "Smeshariki.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getSupportActionBar returns null when the theme has no action bar. The null check then
        // skips the title and the up button instead of crashing.
        ActionBar ab = getSupportActionBar();
        // включим кнопку возврата на ActionBar
        if (ab != null) {
            ab.setTitle(s);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // One Typeface is created from the bundled font asset and shared by every label and button
        // below. createFromAsset throws if that path is missing from assets.
        final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Smeshariki.otf");
        difficultAddingSpinner = findViewById(R.id.difficultAddingSpinner);
        difficultSubtractionSpinner = findViewById(R.id.difficultSubtractionSpinner);
        difficultMultiplySpinner = findViewById(R.id.difficultMultiplySpinner);
        difficultDivisionSpinner = findViewById(R.id.difficultDivisionSpinner);

        addingScoreLabel = findViewById(R.id.addingScoreLabel);
        subtractionScoreLabel = findViewById(R.id.subtractionScoreLabel);
        multiplyScoreLabel = findViewById(R.id.multiplyScoreLabel);
        divisionScoreLabel = findViewById(R.id.divisionScoreLabel);

        addingLabel = findViewById(R.id.addingLabel);
        addingLabel.setTypeface(font);
        // setTextSize with one argument uses scaled pixels, so 25 here grows with the user's
        // system font-size setting.
        addingLabel.setTextSize(25);
        subtractionLabel = findViewById(R.id.subtractionLabel);
        subtractionLabel.setTypeface(font);
        subtractionLabel.setTextSize(25);
        multiplyLabel = findViewById(R.id.multiplyLabel);
        multiplyLabel.setTypeface(font);
        multiplyLabel.setTextSize(25);
        divisionLabel = findViewById(R.id.divisionLabel);
        divisionLabel.setTypeface(font);
        divisionLabel.setTextSize(25);

        sendEmail = findViewById(R.id.sendEmail);
        sendEmail.setTypeface(font);
        sendEmail.setTextSize(20);

        feedbackApp = findViewById(R.id.feedbackApp);
        feedbackApp.setTypeface(font);
        feedbackApp.setTextSize(20);

        // The privacy button is only styled here, so it needs no field. Its click goes to
        // privacyPolicyOnClick.
        Button privacyPolicy = findViewById(R.id.privacyPolicy);
        privacyPolicy.setTypeface(font);
        privacyPolicy.setTextSize(16);

        // Three spinners share difficultArray, while multiplication has its own array. Each
        // listener and each restore block must read the same array as its adapter, or a position
        // would map to the wrong string.
        difficultAddingSpinner.setAdapter(createAdapter(this, R.array.difficultArray));
        difficultSubtractionSpinner.setAdapter(createAdapter(this, R.array.difficultArray));
        difficultMultiplySpinner.setAdapter(createAdapter(this, R.array.difficultMultiplyArray));
        difficultDivisionSpinner.setAdapter(createAdapter(this, R.array.difficultArray));

        // Runs after the adapters are set, because setSelection needs items to select. It runs
        // before the listeners exist, so restoring a position does not go straight into a handler.
        loadDifficultSettings();

        // color and gameManager are final because the anonymous listeners below capture them. A
        // single GameManager instance serves all four spinners.
        final int color = getResources().getColor(R.color.font);
        final GameManager gameManager = new GameManager(this);
        difficultAddingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // parent.getChildAt(0) is the view that shows the current choice in the closed
            // spinner. The adapter uses simple_spinner_item, so the cast to TextView holds. The
            // color and size are reapplied on every selection.
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                ((TextView) parent.getChildAt(0)).setTextColor(color);
                ((TextView) parent.getChildAt(0)).setTextSize(19);

                // selectedItemPosition indexes this array directly, so it must be the same
                // resource the adapter was built from. For example, position 2 yields the third
                // entry of difficultArray, and that exact string is passed on and saved.
                String[] choose = getResources().getStringArray(R.array.difficultArray);
                gameManager.setDifficultLevel(getResources().getString(R.string.adding), choose[selectedItemPosition]);
                gameManager.save(SettingActivity.this, APP_DIFFICULT_LVL_ADDING, choose[selectedItemPosition]);
                // The label is built last, so it shows the static score after setScoreForDiff has
                // run for this operation. For example, a prefix of "Score: " and a field value of
                // 3 give "Score: 3".
                gameManager.setScoreForDiff(getResources().getString(R.string.adding));
                addingScoreLabel.setText(LABEL_SCORE_FOR_EXAMPLE + String.valueOf(GameManager.scoreForExampleAdding));
            }

            // Empty on purpose for this rule: when the selection clears, the previous level, the
            // saved value and the label stay as they were.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same steps as the addition listener, but with the subtraction name, key and static score
        // field.
        difficultSubtractionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                ((TextView) parent.getChildAt(0)).setTextColor(color);
                ((TextView) parent.getChildAt(0)).setTextSize(19);

                // Subtraction also reads difficultArray, which matches the adapter set on its
                // spinner.
                String[] choose = getResources().getStringArray(R.array.difficultArray);
                gameManager.setDifficultLevel(getResources().getString(R.string.subtraction), choose[selectedItemPosition]);
                gameManager.save(SettingActivity.this, APP_DIFFICULT_LVL_SUBTRACTION, choose[selectedItemPosition]);
                gameManager.setScoreForDiff(getResources().getString(R.string.subtraction));
                subtractionScoreLabel.setText(LABEL_SCORE_FOR_EXAMPLE + String.valueOf(GameManager.scoreForExampleSubtraction));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same steps for multiplication, but with its own array, key and static score field.
        difficultMultiplySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                ((TextView) parent.getChildAt(0)).setTextColor(color);
                ((TextView) parent.getChildAt(0)).setTextSize(19);

                // Multiplication reads difficultMultiplyArray. This array matches its adapter and
                // can have more positions than difficultArray.
                String[] choose = getResources().getStringArray(R.array.difficultMultiplyArray);
                gameManager.setDifficultLevel(getResources().getString(R.string.multiply), choose[selectedItemPosition]);
                gameManager.save(SettingActivity.this, APP_DIFFICULT_LVL_MULTIPLY, choose[selectedItemPosition]);
                gameManager.setScoreForDiff(getResources().getString(R.string.multiply));
                multiplyScoreLabel.setText(LABEL_SCORE_FOR_EXAMPLE + String.valueOf(GameManager.scoreForExampleMultiply));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same steps for division, which shares difficultArray with addition and subtraction.
        difficultDivisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                ((TextView) parent.getChildAt(0)).setTextColor(color);
                ((TextView) parent.getChildAt(0)).setTextSize(19);

                String[] choose = getResources().getStringArray(R.array.difficultArray);
                gameManager.setDifficultLevel(getResources().getString(R.string.division), choose[selectedItemPosition]);
                gameManager.save(SettingActivity.this, APP_DIFFICULT_LVL_DIVISION, choose[selectedItemPosition]);
                gameManager.setScoreForDiff(getResources().getString(R.string.division));
                // Reads scoreForExampleDivision, the static field for this operation. Copying a
                // listener without changing this field name would show another operation's score.
                divisionScoreLabel.setText(LABEL_SCORE_FOR_EXAMPLE + String.valueOf(GameManager.scoreForExampleDivision));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The more-apps button is styled last, at a larger size than the other buttons. Its click
        // goes to moreAppsButtonOnClick.
        moreAppsButton = findViewById(R.id.moreApps);
        moreAppsButton.setTextSize(34);
        moreAppsButton.setTypeface(font);
    }


    // TODO: Система полностью на костылях, придумать, как научить сохранять все настройки в массив.
    public void loadDifficultSettings() {
        // Opens the private "mySettings" file and, for each operation, compares the saved string
        // with the array entries one position at a time. It moves the matching spinner to the
        // first position whose entry equals the saved string.
        SharedPreferences mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // If the key was never saved, the whole block is skipped and the spinner keeps the first
        // entry, which the adapter selects by default.
        if (mSettings.contains(APP_DIFFICULT_LVL_ADDING)) {
            // Возврат настроек сложности
            String difficultAdding = mSettings.getString(APP_DIFFICULT_LVL_ADDING, "До 10");
            // Every if runs, even after a match. If the array held the same string twice, the
            // later position would win. If nothing matches, the spinner keeps its position.
            // Example: a saved value equal to entry 4 reaches only the fifth test and calls
            // setSelection(4). The fixed indices require at least ten entries, or
            // getStringArray()[n] throws ArrayIndexOutOfBoundsException.
            if (difficultAdding.equals(getResources().getStringArray(R.array.difficultArray)[0])) {
                difficultAddingSpinner.setSelection(0);
            }
            if (difficultAdding.equals(getResources().getStringArray(R.array.difficultArray)[1])) {
                difficultAddingSpinner.setSelection(1);
            }
            if (difficultAdding.equals(getResources().getStringArray(R.array.difficultArray)[2])) {
                difficultAddingSpinner.setSelection(2);
            }
            if (difficultAdding.equals(getResources().getStringArray(R.array.difficultArray)[3])) {
                difficultAddingSpinner.setSelection(3);
            }
            if (difficultAdding.equals(getResources().getStringArray(R.array.difficultArray)[4])) {
                difficultAddingSpinner.setSelection(4);
            }
            if (difficultAdding.equals(getResources().getStringArray(R.array.difficultArray)[5])) {
                difficultAddingSpinner.setSelection(5);
            }
            if (difficultAdding.equals(getResources().getStringArray(R.array.difficultArray)[6])) {
                difficultAddingSpinner.setSelection(6);
            }
            if (difficultAdding.equals(getResources().getStringArray(R.array.difficultArray)[7])) {
                difficultAddingSpinner.setSelection(7);
            }
            if (difficultAdding.equals(getResources().getStringArray(R.array.difficultArray)[8])) {
                difficultAddingSpinner.setSelection(8);
            }
            if (difficultAdding.equals(getResources().getStringArray(R.array.difficultArray)[9])) {
                difficultAddingSpinner.setSelection(9);
            }
        }
        // Same matching for subtraction, against the same ten positions of difficultArray.
        if (mSettings.contains(APP_DIFFICULT_LVL_SUBTRACTION)) {
            String subtractionDifficult = mSettings.getString(APP_DIFFICULT_LVL_SUBTRACTION, "До 10");
            if (subtractionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[0])) {
                difficultSubtractionSpinner.setSelection(0);
            }
            if (subtractionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[1])) {
                difficultSubtractionSpinner.setSelection(1);
            }
            if (subtractionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[2])) {
                difficultSubtractionSpinner.setSelection(2);
            }
            if (subtractionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[3])) {
                difficultSubtractionSpinner.setSelection(3);
            }
            if (subtractionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[4])) {
                difficultSubtractionSpinner.setSelection(4);
            }
            if (subtractionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[5])) {
                difficultSubtractionSpinner.setSelection(5);
            }
            if (subtractionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[6])) {
                difficultSubtractionSpinner.setSelection(6);
            }
            if (subtractionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[7])) {
                difficultSubtractionSpinner.setSelection(7);
            }
            if (subtractionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[8])) {
                difficultSubtractionSpinner.setSelection(8);
            }
            if (subtractionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[9])) {
                difficultSubtractionSpinner.setSelection(9);
            }
        }
        if (mSettings.contains(APP_DIFFICULT_LVL_MULTIPLY)) {
            // Multiplication is matched against difficultMultiplyArray at positions 0 through 17,
            // so that array must have at least eighteen entries.
            String multiplyDifficult = mSettings.getString(APP_DIFFICULT_LVL_MULTIPLY, "До 10");
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[0])) {
                difficultMultiplySpinner.setSelection(0);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[1])) {
                difficultMultiplySpinner.setSelection(1);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[2])) {
                difficultMultiplySpinner.setSelection(2);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[3])) {
                difficultMultiplySpinner.setSelection(3);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[4])) {
                difficultMultiplySpinner.setSelection(4);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[5])) {
                difficultMultiplySpinner.setSelection(5);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[6])) {
                difficultMultiplySpinner.setSelection(6);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[7])) {
                difficultMultiplySpinner.setSelection(7);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[8])) {
                difficultMultiplySpinner.setSelection(8);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[9])) {
                difficultMultiplySpinner.setSelection(9);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[10])) {
                difficultMultiplySpinner.setSelection(10);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[11])) {
                difficultMultiplySpinner.setSelection(11);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[12])) {
                difficultMultiplySpinner.setSelection(12);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[13])) {
                difficultMultiplySpinner.setSelection(13);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[14])) {
                difficultMultiplySpinner.setSelection(14);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[15])) {
                difficultMultiplySpinner.setSelection(15);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[16])) {
                difficultMultiplySpinner.setSelection(16);
            }
            if (multiplyDifficult.equals(getResources().getStringArray(R.array.difficultMultiplyArray)[17])) {
                difficultMultiplySpinner.setSelection(17);
            }
        }
        if (mSettings.contains(APP_DIFFICULT_LVL_DIVISION)) {
            // Division uses difficultArray again, with positions 0 through 9, just as the addition
            // and subtraction blocks do.
            String divisionDifficult = mSettings.getString(APP_DIFFICULT_LVL_DIVISION, "До 10");
            if (divisionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[0])) {
                difficultDivisionSpinner.setSelection(0);
            }
            if (divisionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[1])) {
                difficultDivisionSpinner.setSelection(1);
            }
            if (divisionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[2])) {
                difficultDivisionSpinner.setSelection(2);
            }
            if (divisionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[3])) {
                difficultDivisionSpinner.setSelection(3);
            }
            if (divisionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[4])) {
                difficultDivisionSpinner.setSelection(4);
            }
            if (divisionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[5])) {
                difficultDivisionSpinner.setSelection(5);
            }
            if (divisionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[6])) {
                difficultDivisionSpinner.setSelection(6);
            }
            if (divisionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[7])) {
                difficultDivisionSpinner.setSelection(7);
            }
            if (divisionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[8])) {
                difficultDivisionSpinner.setSelection(8);
            }
            if (divisionDifficult.equals(getResources().getStringArray(R.array.difficultArray)[9])) {
                difficultDivisionSpinner.setSelection(9);
            }
        }
    }
    private ArrayAdapter<?> createAdapter(Context context, int id) {
        // createFromResource fills the adapter from the string-array id. simple_spinner_item is
        // the closed-spinner view, which is a TextView, and that is why the listeners can cast
        // getChildAt(0).
        ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(context, id, android.R.layout.simple_spinner_item);
        // Sets the layout for rows in the open drop-down list, separate from the closed view set
        // above.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
    // обработчик нажатий на ActionBar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not only the up button, ends the activity. finish runs first, and the
        // super call only reports whether the item was handled.
        finish();
        return super.onOptionsItemSelected(item);
    }

    // Отправка email разработчику при ошибке или предложениях
    public void sendEmailOnClick(View view) {
        // Stays "0" when the package lookup below throws NameNotFoundException, so the mail still
        // gets a subject.
        String subject = "0";
        String apName = getResources().getString(R.string.app_name);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Example: an app name of "Math" with versionName "1.2" gives the subject "Math
            // v.1.2".
            subject = apName + " v." + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // ACTION_SENDTO with a mailto URI is matched only by apps that handle that scheme, so the
        // chooser lists mail apps.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@developer.example"));
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            // Создание интента запуска почты, и отмечаем, чтобы юзер всегда мог увидеть все приложения
            startActivity(Intent.createChooser(i, getResources().getString(R.string.chooseEmailAppintent)));
        } catch (ActivityNotFoundException ex) {
            // If no app can take the intent, a short toast replaces the exception, so the settings
            // screen stays open.
            Toast.makeText(this, getResources().getString(R.string.noEmailApp), Toast.LENGTH_SHORT).show();
        }
    }

    public void feedbackOnClick(View view) {
        // The market scheme asks a store app to open this package's own listing, taking the id
        // from getPackageName.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // With no app for the market scheme, the same listing opens as a web page through
            // ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
    public void moreAppsButtonOnClick(View view) {
        // Opens a developer listing page through ACTION_VIEW, which lets the system pick the app
        // that handles this https link.
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
    public void privacyPolicyOnClick(View view) {
        // Opens the policy page in whichever app handles the link. This launch has no catch around
        // it, unlike the other buttons.
        String link = "http://developer.example/mathexample_privacy_policy";
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(i);
    }
}
