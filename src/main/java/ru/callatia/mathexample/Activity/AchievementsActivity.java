/*
 * Runs a shop of five achievements, each made of five parts bought with the score held in the
 * static GameManager.score. onCreate looks up all views, then checkPreferences restores bought
 * parts from SharedPreferences, marks them done and rebuilds the static per-achievement counters.
 * onResume and each purchase show the finished picture once a counter reaches 5. Taps on backpack
 * and bike parts go to onClick, and the other three sets are handled by achSchoolClickItem,
 * achDvorClickItem and achTruckClickItem; each parses the price from the part's label, deducts it,
 * stores the purchase and refreshes the score label. A rewarded video adds 500 points and is
 * reloaded after each close, a hint dialog opens on start unless the player opted out, and onPause
 * calls GameManager's save methods, passing the hint flag.
 */
package ru.callatia.mathexample.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import ru.callatia.mathexample.DialogScreen;
import ru.callatia.mathexample.GameManager;
import ru.callatia.mathexample.R;
import ru.callatia.mathexample.TypefaceSpan;

/**
 * Acts as its own click listener for the backpack and bike part views and as the listener for
 * rewarded video events, so both kinds of callback change the same fields and the same shared
 * score.
 */
public class AchievementsActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {

    /**
     * Each achievement has five part views plus one large image that switches to the finished
     * picture once all five parts are bought; the matching ...ItemTV labels hold each part's
     * price, which the click handlers parse with Integer.parseInt.
     */
    ImageView
            achBackpackFirstItemIV, achBackpackSecondItemIV, achBackpackThirdItemIV, achBackpackFourthItemIV, achBackpackFifthItemIV, achievementBackpackImage    //first block
            , achBikeFirstItemIV, achBikeSecondItemIV, achBikeThirdItemIV, achBikeFourthItemIV, achBikeFifthItemIV, achievementBikeImage                    //second
            , achSchoolFirstItemIV, achSchoolSecondItemIV, achSchoolThirdItemIV, achSchoolFourthItemIV, achSchoolFifthItemIV, achievementSchoolImage        //third
            , achDvorFirstItemIV, achDvorSecondItemIV, achDvorThirdItemIV, achDvorFourthItemIV, achDvorFifthItemIV, achievementDvorImage                    //fourth
            , achTruckFirstItemIV, achTruckSecondItemIV, achTruckThirdItemIV, achTruckFourthItemIV, achTruckFifthItemIV, achievementTruckImage;            //fifth

    //All TextViews to show costs for items
    TextView
            achBackpackFirstItemTV, achBackpackSecondItemTV, achBackpackThirdItemTV, achBackpackFourthItemTV, achBackpackFifthItemTV
            , achBikeFirstItemTV, achBikeSecondItemTV, achBikeThirdItemTV, achBikeFourthItemTV, achBikeFifthItemTV
            , achSchoolFirstItemTV, achSchoolSecondItemTV, achSchoolThirdItemTV, achSchoolFourthItemTV, achSchoolFifthItemTV
            , achDvorFirstItemTV, achDvorSecondItemTV, achDvorThirdItemTV, achDvorFourthItemTV, achDvorFifthItemTV
            , achTruckFirstItemTV, achTruckSecondItemTV, achTruckThirdItemTV, achTruckFourthItemTV, achTruckFifthItemTV;

    //Counters for final reward of every achievement
    static int firstAchByuPartsCount, secondAchByuPartsCount, thirdAchByuPartsCount, fourthAchByuPartsCount, fiveAchByuPartsCount;

    /**
     * Created in onCreate and used only in onPause to save; purchases and the ad reward read and
     * write the static GameManager.score directly, not through this instance.
     */
    GameManager gameManager;

    TextView scoreText, scoreCount;                                 // TextViews for show score
    private SharedPreferences mSettings;                            // Settings for save score, etc

    private static final String APP_PREFERENCES = "mySettings";          // Name of the file with preferences

    /**
     * 1 means the hint dialog opens on start and 0 means the player ticked the opt-out box;
     * checkPreferences replaces this default with the stored "showHint" value before onCreate
     * tests it, and the menu's hint item sets it back to 1.
     */
    int showHint = 1;

    /**
     * The one ad instance for this screen; this activity is registered as its listener, so
     * onRewarded and onRewardedVideoAdClosed below drive the score bonus and the reloading.
     */
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws; together with
        // FLAG_FULLSCREEN it drops the window title and status bar, which is why the action bar
        // below is null-checked before use.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.achievements_layout);

        // Loading starts here so the video may be ready by the time the player taps the watch
        // button; watchAdsOnClick shows it only if loading has finished.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // The title is wrapped in a SpannableString so TypefaceSpan can draw all of it, from 0 to
        // s.length(), in the custom font that the plain action bar title cannot take.
        SpannableString s = new SpannableString(getResources().getString(R.string.button_missions));
        s.setSpan(new TypefaceSpan(this, "Smeshariki.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(s);
            // Enabling the up button routes its tap to onOptionsItemSelected, whose default branch
            // finishes the activity.
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // mSettings has to be set before checkPreferences reads it and before any purchase calls
        // saveBoughtItems to write it.
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        // The score label uses the same font as the title and the number uses a second font; both
        // are loaded from assets each time onCreate runs.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Smeshariki.otf");
        Typeface fontForNumber = Typeface.createFromAsset(getAssets(), "fonts/JazzBallBold.ttf");

        // These lookups must run before checkPreferences, which sets images and clickability on
        // the same fields and would hit null otherwise.
        initializeFirstAchievement();
        initializeSecondAchievement();
        initializeThirdAchievement();
        initializeFourthAchievement();
        initializeFiveAchievement();

        scoreText = findViewById(R.id.scoreText);   // Initialize "Score" TextView
        scoreCount = findViewById(R.id.scoreCount); // Initialize "Score Count" TextView

        scoreText.setTypeface(font);
        scoreCount.setTypeface(fontForNumber);

        // Built before updateScore and checkPreferences; onPause relies on it being non-null.
        gameManager = new GameManager(this);

        // updateScore shows the current GameManager.score; checkPreferences then restores bought
        // parts and loads the showHint flag that the test below depends on.
        updateScore();
        checkPreferences();

        // Tested only after checkPreferences, so a stored 0 suppresses the dialog; on a first
        // start with nothing stored, showHint keeps its default 1 and the dialog opens.
        if (showHint == 1) {
            createHintDialog();
        }
    }

    /**
     * Called from onCreate, and again when a video closes, since each loaded video plays once.
     * watchAdsOnClick checks isLoaded before calling show.
     */
    private void loadRewardedVideoAd() {
        // onRewardedVideoAdFailedToLoad does nothing, so after a failed load the next attempt
        // comes only from the next close or the next onCreate.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }


    /**
     * Looks up the backpack part views, the finished-backpack image and the price labels, and
     * registers this activity as the listener for the five part views so their taps reach onClick.
     */
    private void initializeFirstAchievement() {

        // Initialize all image views for first achievement
        achBackpackFirstItemIV = findViewById(R.id.achBackpackFirstItemIV);
        achBackpackSecondItemIV = findViewById(R.id.achBackpackSecondItemIV);
        achBackpackThirdItemIV = findViewById(R.id.achBackpackThirdItemIV);
        achBackpackFourthItemIV = findViewById(R.id.achBackpackFourthItemIV);
        achBackpackFifthItemIV = findViewById(R.id.achBackpackFifthItemIV);
        achievementBackpackImage = findViewById(R.id.achievementBackpackImage);

        //set OnClickListener for them
        achBackpackFirstItemIV.setOnClickListener(this);
        achBackpackSecondItemIV.setOnClickListener(this);
        achBackpackThirdItemIV.setOnClickListener(this);
        achBackpackFourthItemIV.setOnClickListener(this);
        achBackpackFifthItemIV.setOnClickListener(this);

        // Initialize all TextViews for first achievement
        achBackpackFirstItemTV = findViewById(R.id.achBackpackFirstItemTV);
        achBackpackSecondItemTV = findViewById(R.id.achBackpackSecondItemTV);
        achBackpackThirdItemTV = findViewById(R.id.achBackpackThirdItemTV);
        achBackpackFourthItemTV = findViewById(R.id.achBackpackFourthItemTV);
        achBackpackFifthItemTV = findViewById(R.id.achBackpackFifthItemTV);
    }

    /**
     * Same steps as initializeFirstAchievement for the bike parts, whose taps also go to onClick.
     */
    private void initializeSecondAchievement() {

        // Initialize all IVs for second achievement
        achBikeFirstItemIV = findViewById(R.id.achBikeFirstItemIV);
        achBikeSecondItemIV = findViewById(R.id.achBikeSecondItemIV);
        achBikeThirdItemIV = findViewById(R.id.achBikeThirdItemIV);
        achBikeFourthItemIV = findViewById(R.id.achBikeFourthItemIV);
        achBikeFifthItemIV = findViewById(R.id.achBikeFifthItemIV);
        achievementBikeImage = findViewById(R.id.achievementBikeImage);

        //set OnClickListener for them
        achBikeFirstItemIV.setOnClickListener(this);
        achBikeSecondItemIV.setOnClickListener(this);
        achBikeThirdItemIV.setOnClickListener(this);
        achBikeFourthItemIV.setOnClickListener(this);
        achBikeFifthItemIV.setOnClickListener(this);

        // Initialize all TextViews for second achievement
        achBikeFirstItemTV = findViewById(R.id.achBikeFirstItemTV);
        achBikeSecondItemTV = findViewById(R.id.achBikeSecondItemTV);
        achBikeThirdItemTV = findViewById(R.id.achBikeThirdItemTV);
        achBikeFourthItemTV = findViewById(R.id.achBikeFourthItemTV);
        achBikeFifthItemTV = findViewById(R.id.achBikeFifthItemTV);
    }

    /**
     * Looks up the school part views, image and labels; no listener is registered in this method,
     * and the school ids are handled by achSchoolClickItem rather than onClick.
     */
    private void initializeThirdAchievement() {

        // Initialize all IVs for third achievement
        achSchoolFirstItemIV = findViewById(R.id.achSchoolFirstItemIV);
        achSchoolSecondItemIV = findViewById(R.id.achSchoolSecondItemIV);
        achSchoolThirdItemIV = findViewById(R.id.achSchoolThirdItemIV);
        achSchoolFourthItemIV = findViewById(R.id.achSchoolFourthItemIV);
        achSchoolFifthItemIV = findViewById(R.id.achSchoolFifthItemIV);
        achievementSchoolImage = findViewById(R.id.achievementSchoolImage);

        // Initialize all TextViews for third achievement
        achSchoolFirstItemTV = findViewById(R.id.achSchoolFirstItemTV);
        achSchoolSecondItemTV = findViewById(R.id.achSchoolSecondItemTV);
        achSchoolThirdItemTV = findViewById(R.id.achSchoolThirdItemTV);
        achSchoolFourthItemTV = findViewById(R.id.achSchoolFourthItemTV);
        achSchoolFifthItemTV = findViewById(R.id.achSchoolFifthItemTV);
    }

    /**
     * Same lookups for the Dvor parts, whose ids are handled by achDvorClickItem.
     */
    private void initializeFourthAchievement() {

        // Initialize all IVs for fourth achievement
        achDvorFirstItemIV = findViewById(R.id.achDvorFirstItemIV);
        achDvorSecondItemIV = findViewById(R.id.achDvorSecondItemIV);
        achDvorThirdItemIV = findViewById(R.id.achDvorThirdItemIV);
        achDvorFourthItemIV = findViewById(R.id.achDvorFourthItemIV);
        achDvorFifthItemIV = findViewById(R.id.achDvorFifthItemIV);
        achievementDvorImage = findViewById(R.id.achievementDvorImage);

        // Initialize all TextViews for fourth achievement
        achDvorFirstItemTV = findViewById(R.id.achDvorFirstItemTV);
        achDvorSecondItemTV = findViewById(R.id.achDvorSecondItemTV);
        achDvorThirdItemTV = findViewById(R.id.achDvorThirdItemTV);
        achDvorFourthItemTV = findViewById(R.id.achDvorFourthItemTV);
        achDvorFifthItemTV = findViewById(R.id.achDvorFifthItemTV);
    }

    /**
     * Same lookups for the Truck parts, whose ids are handled by achTruckClickItem.
     */
    private void initializeFiveAchievement() {

        // Initialize all IVs for fifth achievement
        achTruckFirstItemIV = findViewById(R.id.achTruckFirstItemIV);
        achTruckSecondItemIV = findViewById(R.id.achTruckSecondItemIV);
        achTruckThirdItemIV = findViewById(R.id.achTruckThirdItemIV);
        achTruckFourthItemIV = findViewById(R.id.achTruckFourthItemIV);
        achTruckFifthItemIV = findViewById(R.id.achTruckFifthItemIV);
        achievementTruckImage = findViewById(R.id.achievementTruckImage);

        // Initialize all TextViews for fifth achievement
        achTruckFirstItemTV = findViewById(R.id.achTruckFirstItemTV);
        achTruckSecondItemTV = findViewById(R.id.achTruckSecondItemTV);
        achTruckThirdItemTV = findViewById(R.id.achTruckThirdItemTV);
        achTruckFourthItemTV = findViewById(R.id.achTruckFourthItemTV);
        achTruckFifthItemTV = findViewById(R.id.achTruckFifthItemTV);
    }

    /**
     * The hint item forces showHint back to 1 and reopens the dialog, so unless the box is ticked
     * again onPause stores 1 and the hint returns on the next start. Any other item, including the
     * up button enabled in onCreate, closes the activity; super is still called afterwards and its
     * result returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.showHint:
                showHint = 1;
                createHintDialog();
                break;
            default:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-applies the finished pictures from the static counters each time the screen comes to the
     * front. On a fresh start checkPreferences has already set the counters in onCreate; being
     * static, they also keep their values between instances of this activity in the same process.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Exactly 5 is the completion mark: five parts per set, each bought at most once. After
        // four backpack parts the count is 4 and the large image stays as the layout set it.
        if(firstAchByuPartsCount == 5){
            achievementBackpackImage.setImageResource(R.drawable.backpack);
        }
        if(secondAchByuPartsCount == 5){
            achievementBikeImage.setImageResource(R.drawable.bike);
        }
        if(thirdAchByuPartsCount == 5){
            achievementSchoolImage.setImageResource(R.drawable.school);
        }
        if(fourthAchByuPartsCount == 5){
            achievementDvorImage.setImageResource(R.drawable.dvor);
        }
        if(fiveAchByuPartsCount == 5){
            achievementTruckImage.setImageResource(R.drawable.truck);
        }
    }

    //    Set the current score on "Score:" TextView
    private void updateScore() {
        // Every purchase, the ad reward and onCreate call this, so the label follows each change
        // to the shared score.
        scoreCount.setText(String.valueOf(GameManager.score));
    }

    /**
     * Handles the ten backpack and bike part views registered in initializeFirstAchievement and
     * initializeSecondAchievement. Any other id goes to default and only reaches the completion
     * checks and score refresh below.
     */
    @Override
    public void onClick(View v) {
        int itemCost;                                           // Temporary variable
        switch (v.getId()) {
            case R.id.achBackpackFirstItemIV:                       //IV with first backpack part
                itemCost = Integer.parseInt(achBackpackFirstItemTV.getText().toString());        //extract cost
                if (GameManager.score >= itemCost) {                                             //check whether enough score
                    // Example: score 300 and label "250" give itemCost 250, the test passes and
                    // the score drops to 50; with score 200 the else branch runs and nothing is
                    // deducted.
                    GameManager.score -= itemCost;
                    achBackpackFirstItemIV.setImageResource(R.drawable.ach1_pens);           //change image
                    // Disabling the view keeps the part from being bought twice and keeps a later
                    // tap from reaching parseInt on the empty text setDoneImage leaves behind.
                    achBackpackFirstItemIV.setClickable(false);
                    saveBoughtItems("isBackpackFirstBuy", 1);                   //remember that buy
                    // saveBoughtItems runs before this increment, so the count keys it writes
                    // still hold the previous count; checkPreferences does not read those keys and
                    // recounts from the per-part keys instead.
                    ++firstAchByuPartsCount;
                    // Replaces the price label with the done badge.
                    setDoneImage(achBackpackFirstItemTV);
                } else {
                    showNegativeToast();
                    // A failed purchase writes 0 under the part's key, which checkPreferences
                    // treats the same as a missing key, so the part stays for sale.
                    saveBoughtItems("isBackpackFirstBuy", 0);
                }
                break;
            // The remaining backpack cases repeat the first one with their own key, picture and
            // label; each key must match the one checked for that part in checkPreferences, or a
            // bought part would not be restored.
            case R.id.achBackpackSecondItemIV:
                itemCost = Integer.parseInt(achBackpackSecondItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achBackpackSecondItemIV.setImageResource(R.drawable.ach1_dnevnik);
                    achBackpackSecondItemIV.setClickable(false);
                    saveBoughtItems("isBackpackSecondBuy", 1);
                    ++firstAchByuPartsCount;
                    setDoneImage(achBackpackSecondItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isBackpackSecondBuy", 0);
                }
                break;
            case R.id.achBackpackThirdItemIV:
                itemCost = Integer.parseInt(achBackpackThirdItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achBackpackThirdItemIV.setImageResource(R.drawable.ach1_tetrad);
                    achBackpackThirdItemIV.setClickable(false);
                    saveBoughtItems("isBackpackThirdBuy", 1);
                    ++firstAchByuPartsCount;
                    setDoneImage(achBackpackThirdItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isBackpackThirdBuy", 0);
                }
                break;
            case R.id.achBackpackFourthItemIV:
                itemCost = Integer.parseInt(achBackpackFourthItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achBackpackFourthItemIV.setImageResource(R.drawable.ach1_karandash);
                    achBackpackFourthItemIV.setClickable(false);
                    saveBoughtItems("isBackpackFourthBuy", 1);
                    ++firstAchByuPartsCount;
                    setDoneImage(achBackpackFourthItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isBackpackFourthBuy", 0);
                }
                break;
            case R.id.achBackpackFifthItemIV:
                itemCost = Integer.parseInt(achBackpackFifthItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achBackpackFifthItemIV.setImageResource(R.drawable.ach1_books);
                    achBackpackFifthItemIV.setClickable(false);
                    saveBoughtItems("isBackpackFifthBuy", 1);
                    ++firstAchByuPartsCount;
                    setDoneImage(achBackpackFifthItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isBackpackFifthBuy", 0);
                }
                break;
            // Bike cases follow the same steps but count into secondAchByuPartsCount.
            case R.id.achBikeFirstItemIV:
                itemCost = Integer.parseInt(achBikeFirstItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achBikeFirstItemIV.setImageResource(R.drawable.ach2_fara);
                    achBikeFirstItemIV.setClickable(false);
                    saveBoughtItems("isBikeFirstBuy", 1);
                    ++secondAchByuPartsCount;
                    setDoneImage(achBikeFirstItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isBikeFirstBuy", 0);
                }
                break;
            case R.id.achBikeSecondItemIV:
                itemCost = Integer.parseInt(achBikeSecondItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achBikeSecondItemIV.setImageResource(R.drawable.ach2_rama);
                    achBikeSecondItemIV.setClickable(false);
                    saveBoughtItems("isBikeSecondBuy", 1);
                    ++secondAchByuPartsCount;
                    setDoneImage(achBikeSecondItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isBikeSecondBuy", 0);
                }
                break;
            case R.id.achBikeThirdItemIV:
                itemCost = Integer.parseInt(achBikeThirdItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achBikeThirdItemIV.setImageResource(R.drawable.ach2_rul);
                    achBikeThirdItemIV.setClickable(false);
                    saveBoughtItems("isBikeThirdBuy", 1);
                    ++secondAchByuPartsCount;
                    setDoneImage(achBikeThirdItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isBikeThirdBuy", 0);
                }
                break;
            case R.id.achBikeFourthItemIV:
                itemCost = Integer.parseInt(achBikeFourthItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achBikeFourthItemIV.setImageResource(R.drawable.ach2_sedlo);
                    achBikeFourthItemIV.setClickable(false);
                    saveBoughtItems("isBikeFourthBuy", 1);
                    ++secondAchByuPartsCount;
                    setDoneImage(achBikeFourthItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isBikeFourthBuy", 0);
                }
                break;
            case R.id.achBikeFifthItemIV:
                itemCost = Integer.parseInt(achBikeFifthItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achBikeFifthItemIV.setImageResource(R.drawable.ach2_wheels);
                    achBikeFifthItemIV.setClickable(false);
                    saveBoughtItems("isBikeFifthBuy", 1);
                    ++secondAchByuPartsCount;
                    setDoneImage(achBikeFifthItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isBikeFifthBuy", 0);
                }
                break;
            default:
                break;
        }
        // Checked after every tap rather than inside each case, so the large image switches as
        // soon as the fifth part of that set is bought; later taps set the same picture again.
        if(firstAchByuPartsCount == 5){
            achievementBackpackImage.setImageResource(R.drawable.backpack);
        }
        if(secondAchByuPartsCount == 5){
            achievementBikeImage.setImageResource(R.drawable.bike);
        }
        // Runs on every path, including a failed purchase, where the score is unchanged.
        updateScore();
    }

    /**
     * Shows the video only when loading has finished, otherwise shows a short toast saying the ad
     * is not ready; the points arrive later through onRewarded, not here.
     */
    public void watchAdsOnClick(View view) {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
        else{
            Toast.makeText(this, getResources().getString(R.string.adsNotReady), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles taps on the five school part views with the same steps as onClick: parse the price,
     * deduct it if GameManager.score is high enough, swap the picture, disable the view, store the
     * key and raise thirdAchByuPartsCount.
     */
    public void achSchoolClickItem(View view){
        int itemCost;                                       // Temporary variable for item cost
        switch (view.getId()) {
            case R.id.achSchoolFirstItemIV:
                itemCost = Integer.parseInt(achSchoolFirstItemTV.getText().toString());        //extract cost
                if (GameManager.score >= itemCost) {                                             //check whether enough score
                    // The test is >=, so a score equal to the price is enough: score 400 and label
                    // "400" pass and leave 0.
                    GameManager.score -= itemCost;
                    achSchoolFirstItemIV.setImageResource(R.drawable.ach3_desk);           //change image
                    achSchoolFirstItemIV.setClickable(false);
                    saveBoughtItems("isSchoolFirstBuy", 1);                   //remember that buy
                    ++thirdAchByuPartsCount;
                    setDoneImage(achSchoolFirstItemTV);
                } else {
                    showNegativeToast();
                    // As in onClick, a failed purchase stores 0 under the part's key.
                    saveBoughtItems("isSchoolFirstBuy", 0);
                }
                break;
            case R.id.achSchoolSecondItemIV:
                itemCost = Integer.parseInt(achSchoolSecondItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achSchoolSecondItemIV.setImageResource(R.drawable.ach3_chemistry);
                    achSchoolSecondItemIV.setClickable(false);
                    saveBoughtItems("isSchoolSecondBuy", 1);
                    ++thirdAchByuPartsCount;
                    setDoneImage(achSchoolSecondItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isSchoolSecondBuy", 0);
                }
                break;
            case R.id.achSchoolThirdItemIV:
                itemCost = Integer.parseInt(achSchoolThirdItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achSchoolThirdItemIV.setImageResource(R.drawable.ach3_globe);
                    achSchoolThirdItemIV.setClickable(false);
                    saveBoughtItems("isSchoolThirdBuy", 1);
                    ++thirdAchByuPartsCount;
                    setDoneImage(achSchoolThirdItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isSchoolThirdBuy", 0);
                }
                break;
            case R.id.achSchoolFourthItemIV:
                itemCost = Integer.parseInt(achSchoolFourthItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achSchoolFourthItemIV.setImageResource(R.drawable.ach3_library);
                    achSchoolFourthItemIV.setClickable(false);
                    saveBoughtItems("isSchoolFourthBuy", 1);
                    ++thirdAchByuPartsCount;
                    setDoneImage(achSchoolFourthItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isSchoolFourthBuy", 0);
                }
                break;
            case R.id.achSchoolFifthItemIV:
                itemCost = Integer.parseInt(achSchoolFifthItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achSchoolFifthItemIV.setImageResource(R.drawable.ach3_table);
                    achSchoolFifthItemIV.setClickable(false);
                    saveBoughtItems("isSchoolFifthBuy", 1);
                    ++thirdAchByuPartsCount;
                    setDoneImage(achSchoolFifthItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isSchoolFifthBuy", 0);
                }
                break;
            default:
                break;
        }
        // Only the school image is checked here, since this method changes no other counter.
        if (thirdAchByuPartsCount == 5) {
            achievementSchoolImage.setImageResource(R.drawable.school);
        }
        updateScore();
    }
    /**
     * Dvor version of the same purchase flow; counts into fourthAchByuPartsCount and uses the
     * isDvor...Buy keys that checkPreferences reads back.
     */
    public void achDvorClickItem(View view){
        int itemCost;
        switch (view.getId()){
            case R.id.achDvorFirstItemIV:
                itemCost = Integer.parseInt(achDvorFirstItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achDvorFirstItemIV.setImageResource(R.drawable.ach4_gorka);
                    achDvorFirstItemIV.setClickable(false);
                    saveBoughtItems("isDvorFirstBuy", 1);
                    ++fourthAchByuPartsCount;
                    setDoneImage(achDvorFirstItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isDvorFirstBuy", 0);
                }
                break;
            case R.id.achDvorSecondItemIV:
                itemCost = Integer.parseInt(achDvorSecondItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achDvorSecondItemIV.setImageResource(R.drawable.ach4_horse);
                    achDvorSecondItemIV.setClickable(false);
                    saveBoughtItems("isDvorSecondBuy", 1);
                    ++fourthAchByuPartsCount;
                    setDoneImage(achDvorSecondItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isDvorSecondBuy", 0);
                }
                break;
            case R.id.achDvorThirdItemIV:
                itemCost = Integer.parseInt(achDvorThirdItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achDvorThirdItemIV.setImageResource(R.drawable.ach4_kacheli);
                    achDvorThirdItemIV.setClickable(false);
                    saveBoughtItems("isDvorThirdBuy", 1);
                    ++fourthAchByuPartsCount;
                    setDoneImage(achDvorThirdItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isDvorThirdBuy", 0);
                }
                break;
            case R.id.achDvorFourthItemIV:
                itemCost = Integer.parseInt(achDvorFourthItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achDvorFourthItemIV.setImageResource(R.drawable.ach4_karusel);
                    achDvorFourthItemIV.setClickable(false);
                    saveBoughtItems("isDvorFourthBuy", 1);
                    ++fourthAchByuPartsCount;
                    setDoneImage(achDvorFourthItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isDvorFourthBuy", 0);
                }
                break;
            case R.id.achDvorFifthItemIV:
                itemCost = Integer.parseInt(achDvorFifthItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    // The fifth Dvor part uses ach4_kacheli2, a different picture from the third
                    // part's ach4_kacheli; checkPreferences sets the same pair, and the two must
                    // stay in step.
                    achDvorFifthItemIV.setImageResource(R.drawable.ach4_kacheli2);
                    achDvorFifthItemIV.setClickable(false);
                    saveBoughtItems("isDvorFifthBuy", 1);
                    ++fourthAchByuPartsCount;
                    setDoneImage(achDvorFifthItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isDvorFifthBuy", 0);
                }
                break;
            default:
                break;
        }
        // Completion check for the Dvor set only.
        if (fourthAchByuPartsCount== 5) {
            achievementDvorImage.setImageResource(R.drawable.dvor);
        }
        updateScore();
    }
    /**
     * Truck version of the purchase flow, counting into fiveAchByuPartsCount; an id outside the
     * five Truck parts matches no case and just reaches the completion check and score refresh.
     */
    public void achTruckClickItem(View view){
        int itemCost;
        switch (view.getId()){
            case R.id.achTruckFirstItemIV:
                itemCost = Integer.parseInt(achTruckFirstItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achTruckFirstItemIV.setImageResource(R.drawable.ach5_icecream);
                    achTruckFirstItemIV.setClickable(false);
                    saveBoughtItems("isTruckFirstBuy", 1);
                    ++fiveAchByuPartsCount;
                    setDoneImage(achTruckFirstItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isTruckFirstBuy", 0);
                }
                break;
            case R.id.achTruckSecondItemIV:
                itemCost = Integer.parseInt(achTruckSecondItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achTruckSecondItemIV.setImageResource(R.drawable.ach5_rupor);
                    achTruckSecondItemIV.setClickable(false);
                    saveBoughtItems("isTruckSecondBuy", 1);
                    ++fiveAchByuPartsCount;
                    setDoneImage(achTruckSecondItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isTruckSecondBuy", 0);
                }
                break;
            case R.id.achTruckThirdItemIV:
                itemCost = Integer.parseInt(achTruckThirdItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achTruckThirdItemIV.setImageResource(R.drawable.ach5_wheel);
                    achTruckThirdItemIV.setClickable(false);
                    saveBoughtItems("isTruckThirdBuy", 1);
                    ++fiveAchByuPartsCount;
                    setDoneImage(achTruckThirdItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isTruckThirdBuy", 0);
                }
                break;
            case R.id.achTruckFourthItemIV:
                itemCost = Integer.parseInt(achTruckFourthItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achTruckFourthItemIV.setImageResource(R.drawable.ach5_window);
                    achTruckFourthItemIV.setClickable(false);
                    saveBoughtItems("isTruckFourthBuy", 1);
                    ++fiveAchByuPartsCount;
                    setDoneImage(achTruckFourthItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isTruckFourthBuy", 0);
                }
                break;
            case R.id.achTruckFifthItemIV:
                itemCost = Integer.parseInt(achTruckFifthItemTV.getText().toString());
                if (GameManager.score >= itemCost) {
                    GameManager.score -= itemCost;
                    achTruckFifthItemIV.setImageResource(R.drawable.ach5_ice4);
                    achTruckFifthItemIV.setClickable(false);
                    saveBoughtItems("isTruckFifthBuy", 1);
                    ++fiveAchByuPartsCount;
                    setDoneImage(achTruckFifthItemTV);
                } else {
                    showNegativeToast();
                    saveBoughtItems("isTruckFifthBuy", 0);
                }
                break;
        }
        // Completion check for the Truck set only.
        if(fiveAchByuPartsCount == 5){
            achievementTruckImage.setImageResource(R.drawable.truck);
        }
        updateScore();
    }

    /**
     * Nothing to do on load; readiness is checked with isLoaded when the player taps the watch
     * button.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Runs whether or not onRewarded fired, so closing the video early still queues a new ad.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // A fixed 500 is added whatever type or amount the RewardItem carries, e.g. a score of 120
        // becomes 620, and the label is refreshed at once.
        GameManager.score += 500;
        updateScore();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Failures are ignored; watchAdsOnClick keeps showing the not-ready toast until a later load
     * succeeds.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    protected void onPause() {
        // Runs on every exit from the screen, before super.onPause.
        gameManager.save(this);
        // Passes the hint choice made in the dialog to GameManager under the key "showHint", the
        // key checkPreferences looks up in mSettings.
        gameManager.save(this, "showHint", showHint);
        super.onPause();
    }

    private void showNegativeToast() {
        // A long toast, centred on screen by the setGravity call below instead of the usual bottom
        // position, used for every failed purchase.
        Toast notEnoughScoreToast = Toast.makeText(this, getResources().getString(R.string.notEnoughScore), Toast.LENGTH_LONG);
        notEnoughScoreToast.setGravity(Gravity.CENTER, 0, 0);
        notEnoughScoreToast.show();
    }

    private void setDoneImage(TextView achTextView) {
        // After this the label's text is empty, which is why each caller also makes the part view
        // unclickable.
        achTextView.setText("");
        achTextView.setBackgroundResource(R.drawable.done);
    }

    /**
     * Stores the per-part flag, 1 bought and 0 not, and writes all five static counters in the
     * same editor.
     */
    private void saveBoughtItems(String partKey, int imageVis) {

        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(partKey, imageVis);
        // All five counters are written on each call, whichever set the part belongs to.
        editor.putInt("firstAchByuPartsCount", firstAchByuPartsCount);
        editor.putInt("secondAchByuPartsCount", secondAchByuPartsCount);
        editor.putInt("thirdAchByuPartsCount", thirdAchByuPartsCount);
        editor.putInt("fourthAchByuPartsCount", fourthAchByuPartsCount);
        editor.putInt("fiveAchByuPartsCount", fiveAchByuPartsCount);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the tap handler does not wait on storage.
        editor.apply();
    }

    //    Function for change image of every bought item when open activity
    private void checkPreferences() {
        int firstPartCount, secondPartCount, thirdPartCount, fourthPartCount, fivePartCount;
        // Counts start at 0 and are copied to the static counters only at the end, so reopening
        // the screen replaces rather than adds to counts left from an earlier instance; with three
        // backpack keys stored as 1, firstAchByuPartsCount ends at 3 whatever it held before.
        firstPartCount = secondPartCount = thirdPartCount = fourthPartCount = fivePartCount = 0;

        // contains() guards the read, so a missing key leaves showHint at its field default of 1.
        if(mSettings.contains("showHint")){
            showHint = mSettings.getInt("showHint", 1);
        }
        //Pens
        if (mSettings.contains("isBackpackFirstBuy") && mSettings.getInt("isBackpackFirstBuy", 0) != 0) {
            // A part counts as bought only when its key exists and holds a non-zero value; a 0
            // stored by a failed purchase leaves the view clickable with its price.
            achBackpackFirstItemIV.setImageResource(R.drawable.ach1_pens);
            // Runs after the setOnClickListener calls in onCreate, so the restored part stays
            // unclickable.
            achBackpackFirstItemIV.setClickable(false);
            ++firstPartCount;
            setDoneImage(achBackpackFirstItemTV);
        }
        //Dnevnik
        if (mSettings.contains("isBackpackSecondBuy") && mSettings.getInt("isBackpackSecondBuy", 0) != 0) {
            achBackpackSecondItemIV.setImageResource(R.drawable.ach1_dnevnik);
            achBackpackSecondItemIV.setClickable(false);
            ++firstPartCount;
            setDoneImage(achBackpackSecondItemTV);
        }
        //Tetrad
        if (mSettings.contains("isBackpackThirdBuy") && mSettings.getInt("isBackpackThirdBuy", 0) != 0) {
            achBackpackThirdItemIV.setImageResource(R.drawable.ach1_tetrad);
            achBackpackThirdItemIV.setClickable(false);
            ++firstPartCount;
            setDoneImage(achBackpackThirdItemTV);
        }
        //Pencil
        if (mSettings.contains("isBackpackFourthBuy") && mSettings.getInt("isBackpackFourthBuy", 0) != 0) {
            achBackpackFourthItemIV.setImageResource(R.drawable.ach1_karandash);
            achBackpackFourthItemIV.setClickable(false);
            ++firstPartCount;
            setDoneImage(achBackpackFourthItemTV);
        }
        //Books
        if (mSettings.contains("isBackpackFifthBuy") && mSettings.getInt("isBackpackFifthBuy", 0) != 0) {
            achBackpackFifthItemIV.setImageResource(R.drawable.ach1_books);
            achBackpackFifthItemIV.setClickable(false);
            ++firstPartCount;
            setDoneImage(achBackpackFifthItemTV);
        }

        //Fara
        if (mSettings.contains("isBikeFirstBuy") && mSettings.getInt("isBikeFirstBuy", 0) != 0) {
            // Bike, school, Dvor and Truck parts below repeat the same restore with their own keys
            // and counters.
            achBikeFirstItemIV.setImageResource(R.drawable.ach2_fara);
            achBikeFirstItemIV.setClickable(false);
            ++secondPartCount;
            setDoneImage(achBikeFirstItemTV);
        }
        //Rama
        if (mSettings.contains("isBikeSecondBuy") && mSettings.getInt("isBikeSecondBuy", 0) != 0) {
            achBikeSecondItemIV.setImageResource(R.drawable.ach2_rama);
            achBikeSecondItemIV.setClickable(false);
            ++secondPartCount;
            setDoneImage(achBikeSecondItemTV);
        }
        //Hendli
        if (mSettings.contains("isBikeThirdBuy") && mSettings.getInt("isBikeThirdBuy", 0) != 0) {
            achBikeThirdItemIV.setImageResource(R.drawable.ach2_rul);
            achBikeThirdItemIV.setClickable(false);
            ++secondPartCount;
            setDoneImage(achBikeThirdItemTV);
        }
        //Sedlo
        if (mSettings.contains("isBikeFourthBuy") && mSettings.getInt("isBikeFourthBuy", 0) != 0) {
            achBikeFourthItemIV.setImageResource(R.drawable.ach2_sedlo);
            achBikeFourthItemIV.setClickable(false);
            ++secondPartCount;
            setDoneImage(achBikeFourthItemTV);
        }
        //Wheels
        if (mSettings.contains("isBikeFifthBuy") && mSettings.getInt("isBikeFifthBuy", 0) != 0) {
            achBikeFifthItemIV.setImageResource(R.drawable.ach2_wheels);
            achBikeFifthItemIV.setClickable(false);
            ++secondPartCount;
            setDoneImage(achBikeFifthItemTV);
        }

        //Desk
        if (mSettings.contains("isSchoolFirstBuy") && mSettings.getInt("isSchoolFirstBuy", 0) != 0) {
            achSchoolFirstItemIV.setImageResource(R.drawable.ach3_desk);
            achSchoolFirstItemIV.setClickable(false);
            ++thirdPartCount;
            setDoneImage(achSchoolFirstItemTV);
        }
        //Chemistry table
        if (mSettings.contains("isSchoolSecondBuy") && mSettings.getInt("isSchoolSecondBuy", 0) != 0) {
            achSchoolSecondItemIV.setImageResource(R.drawable.ach3_chemistry);
            achSchoolSecondItemIV.setClickable(false);
            ++thirdPartCount;
            setDoneImage(achSchoolSecondItemTV);
        }
        //Globus
        if (mSettings.contains("isSchoolThirdBuy") && mSettings.getInt("isSchoolThirdBuy", 0) != 0) {
            achSchoolThirdItemIV.setImageResource(R.drawable.ach3_globe);
            achSchoolThirdItemIV.setClickable(false);
            ++thirdPartCount;
            setDoneImage(achSchoolThirdItemTV);
        }
        //Library
        if (mSettings.contains("isSchoolFourthBuy") && mSettings.getInt("isSchoolFourthBuy", 0) != 0) {
            achSchoolFourthItemIV.setImageResource(R.drawable.ach3_library);
            achSchoolFourthItemIV.setClickable(false);
            ++thirdPartCount;
            setDoneImage(achSchoolFourthItemTV);
        }
        //Table
        if (mSettings.contains("isSchoolFifthBuy") && mSettings.getInt("isSchoolFifthBuy", 0) != 0) {
            achSchoolFifthItemIV.setImageResource(R.drawable.ach3_table);
            achSchoolFifthItemIV.setClickable(false);
            ++thirdPartCount;
            setDoneImage(achSchoolFifthItemTV);
        }

        //Gorka
        if (mSettings.contains("isDvorFirstBuy") && mSettings.getInt("isDvorFirstBuy", 0) != 0) {
            achDvorFirstItemIV.setImageResource(R.drawable.ach4_gorka);
            achDvorFirstItemIV.setClickable(false);
            ++fourthPartCount;
            setDoneImage(achDvorFirstItemTV);
        }
        //Horse
        if (mSettings.contains("isDvorSecondBuy") && mSettings.getInt("isDvorSecondBuy", 0) != 0) {
            achDvorSecondItemIV.setImageResource(R.drawable.ach4_horse);
            achDvorSecondItemIV.setClickable(false);
            ++fourthPartCount;
            setDoneImage(achDvorSecondItemTV);
        }
        //Kacheli(1)
        if (mSettings.contains("isDvorThirdBuy") && mSettings.getInt("isDvorThirdBuy", 0) != 0) {
            achDvorThirdItemIV.setImageResource(R.drawable.ach4_kacheli);
            achDvorThirdItemIV.setClickable(false);
            ++fourthPartCount;
            setDoneImage(achDvorThirdItemTV);
        }
        //Karusel
        if (mSettings.contains("isDvorFourthBuy") && mSettings.getInt("isDvorFourthBuy", 0) != 0) {
            achDvorFourthItemIV.setImageResource(R.drawable.ach4_karusel);
            achDvorFourthItemIV.setClickable(false);
            ++fourthPartCount;
            setDoneImage(achDvorFourthItemTV);
        }
        //Kacheli(2)
        if (mSettings.contains("isDvorFifthBuy") && mSettings.getInt("isDvorFifthBuy", 0) != 0) {
            achDvorFifthItemIV.setImageResource(R.drawable.ach4_kacheli2);
            achDvorFifthItemIV.setClickable(false);
            ++fourthPartCount;
            setDoneImage(achDvorFifthItemTV);
        }

        //IceCream
        if (mSettings.contains("isTruckFirstBuy") && mSettings.getInt("isTruckFirstBuy", 0) != 0) {
            achTruckFirstItemIV.setImageResource(R.drawable.ach5_icecream);
            achTruckFirstItemIV.setClickable(false);
            ++fivePartCount;
            setDoneImage(achTruckFirstItemTV);
        }
        //Rupor
        if (mSettings.contains("isTruckSecondBuy") && mSettings.getInt("isTruckSecondBuy", 0) != 0) {
            achTruckSecondItemIV.setImageResource(R.drawable.ach5_rupor);
            achTruckSecondItemIV.setClickable(false);
            ++fivePartCount;
            setDoneImage(achTruckSecondItemTV);
        }
        //Wheel
        if (mSettings.contains("isTruckThirdBuy") && mSettings.getInt("isTruckThirdBuy", 0) != 0) {
            achTruckThirdItemIV.setImageResource(R.drawable.ach5_wheel);
            achTruckThirdItemIV.setClickable(false);
            ++fivePartCount;
            setDoneImage(achTruckThirdItemTV);
        }
        //Window
        if (mSettings.contains("isTruckFourthBuy") && mSettings.getInt("isTruckFourthBuy", 0) != 0) {
            achTruckFourthItemIV.setImageResource(R.drawable.ach5_window);
            achTruckFourthItemIV.setClickable(false);
            ++fivePartCount;
            setDoneImage(achTruckFourthItemTV);
        }
        //Ice(center bottom)
        if (mSettings.contains("isTruckFifthBuy") && mSettings.getInt("isTruckFifthBuy", 0) != 0) {
            achTruckFifthItemIV.setImageResource(R.drawable.ach5_ice4);
            achTruckFifthItemIV.setClickable(false);
            ++fivePartCount;
            setDoneImage(achTruckFifthItemTV);
        }

        // The static counters are set here, before onResume reads them to choose the finished
        // pictures.
        firstAchByuPartsCount = firstPartCount;
        secondAchByuPartsCount = secondPartCount;
        thirdAchByuPartsCount = thirdPartCount;
        fourthAchByuPartsCount = fourthPartCount;
        fiveAchByuPartsCount = fivePartCount;
    }

    /**
     * Close handler for the hint dialog; setDialog must be called before any click, since onClick
     * uses both the dialog and the checkbox fetched there.
     */
    private class AchHintCloseButtonClick implements View.OnClickListener{

        AlertDialog dialog;
        CheckBox dontShowHintCheckBox;
        void setDialog(AlertDialog dialog){
            this.dialog = dialog;
            // The checkbox is looked up inside the dialog, so setDialog only finds it after the
            // dialog has been shown and its content created.
            dontShowHintCheckBox = dialog.findViewById(R.id.dontShowHintCheckBox);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.achHintCloseButton:
                    // Only a ticked box turns the hint off; an unticked box leaves showHint as it
                    // was, so a hint reopened from the menu, which set it to 1, stays on.
                    if(dontShowHintCheckBox.isChecked()){
                        showHint = 0;
                    }
                    dialog.dismiss();
                    break;
                default:
                    // Any other view id also just dismisses the dialog.
                    dialog.dismiss();
                    break;
            }
        }
    }

    private void createHintDialog() {
        // show() has to come before initSettings, because an AlertDialog builds its content view
        // when first shown and the findViewById calls there would return null earlier.
        AlertDialog dialog = DialogScreen.getDialog(this, DialogScreen.IDD_HINT_DIALOG);
        dialog.show();
        initSettings(dialog);
    }

    private void initSettings(AlertDialog dialog){
        // Loads the font from assets again on each call, attaches a fresh AchHintCloseButtonClick
        // to the close button and sets its text size to 19 scaled pixels.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Smeshariki.otf");
        Button button = dialog.findViewById(R.id.achHintCloseButton);
        AchHintCloseButtonClick listener = new AchHintCloseButtonClick();
        listener.setDialog(dialog);
        button.setOnClickListener(listener);
        button.setTypeface(font);
        button.setTextSize(19);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates achievement_menu into the action bar; taps on its items go to
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.achievement_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
