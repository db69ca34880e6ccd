/*
 * Runs the app's start screen. onCreate first stores the screen size and the title typeface in
 * appConfig, and every size computed afterwards, in this screen, its adapters and its dialogs, is
 * scaled from a 720x1280 design using those values. When the device is online it also shows a
 * non-cancelable loading dialog, starts a chain of countdown timers that dismiss it and trigger
 * interstitial ads, and starts InfoTask, which fetches promo data for the banner. The three
 * category buttons and the download icon open MainActivity or DownloadGrid, but only once the
 * storage permissions are granted. The drawer menu and the app list each link to store pages.
 */
package com.bririvik.hindirochaktathy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Process;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.base.Appnext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.h;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import network.HttpHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class StartingActivity extends Activity implements OnClickListener {

    /**
     * Checked together by hasPermissions and requested together with request code 0.
     * onRequestPermissionsResult does not look at the request code; it only requires every entry
     * to be granted.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * onClick maps the three option buttons to appConfig.category values 0, 1 and 2, and onCreate
     * labels them from categoryTitles with the same indices. selectButton is sized but then hidden
     * with GONE.
     */
    TextView firstOption, secondOption, thirdOption, selectButton;
    /**
     * One field is reused for every stage of the startup timer chain, and each stage replaces it
     * as it starts. onDestroy can therefore only cancel whichever stage timer currently refers to.
     */
    CountDownTimer timer;
    /**
     * Asset name that readAsset opens. It must be assigned right before each readAsset call:
     * fetchAppInfo sets array1.json for the request URL, and onPostExecute sets array2.json for
     * the logo base URL.
     */
    public String jsonFileName;
    /**
     * Loaded once, when the exit dialog is first built. onBackPressed starts it on rateButton only
     * while that button has no animation attached.
     */
    Animation scaleAnimation;
    /**
     * Created lazily on the first back press and reused on later presses, so its layout work runs
     * only once.
     */
    Dialog exitDialog;
    TextView rateButton;
    /**
     * Loading dialog shown during online startup. nativeFrame and nativeDesc are its views and are
     * assigned only when it is built, which happens in the online branch of onCreate.
     */
    Dialog nativeDialog;
    FrameLayout nativeFrame;
    TextView nativeDesc;
    DrawerLayout drawerLayout;
    LinearLayout contentFrame;
    LinearLayout topLayout;
    LinearLayout drawerFrame;
    ImageView menuIcon;
    ImageView downloadIcon;
    TextView topText;
    TextView drawerText;
    FrameLayout adBar;
    ListView menuList;
    ListView appList;
    LinearLayout bottomLayout;
    TextView bottomTitle;
    FrameLayout promoFrame;
    LinearLayout promoLayout;
    TextView promoText;
    ImageView promoIcon;
    TextView downloadTitle;

    /**
     * State shared with the rest of the app. This screen writes the screen size, typeface,
     * category, shuffled id lists and ad flags into it, and reads ad ids and store URLs from it.
     */
    JA appConfig = JA.getInstance();

    /**
     * appIcons, appPackages, appTitles and appDescriptions are parallel arrays indexed by
     * AppAdapter position. getCount uses appIcons.length, so the other three arrays need at least
     * that many entries, or getView and the click handler throw ArrayIndexOutOfBoundsException.
     */
    int[] appIcons = {R.drawable.icon_tere_sang_yaara,
            R.drawable.icon_bollywood_lyrics, R.drawable.icon_whatsapp_status_download,
            R.drawable.icon_insta_image_download, R.drawable.icon_fuel_price,
            R.drawable.icon_image_compressor, R.drawable.icon_sad_shayari_hindi,
            R.drawable.icon_ek_nayi_soch, R.drawable.icon_dard_bhari_shayari, R.drawable.icon_dhakkan_quotes,
            R.drawable.icon_i_will_be_millionaire, R.drawable.icon_daily_motivational_quotes,
            R.drawable.icon_funny_pic_meme,
            R.drawable.icon_mahadev_status, R.drawable.icon_ilove_shayari, R.drawable.icon_hindi_status_whatsapp,
            R.drawable.icon_rochak_tathya_guj, R.drawable.icon_love_status_shayari,
            R.drawable.icon_mahadev_video_status, R.drawable.icon_chutkule_hindi,
            R.drawable.icon_girls_attitude, R.drawable.icon_animal_lover, R.drawable.icon_ganesha_video_status,
            R.drawable.icon_attitude_status, R.drawable.icon_pyar_bhari_shayari, R.drawable.icon_majedar_chutkule,
            R.drawable.icon_deep_life, R.drawable.icon_true_love_shayari, R.drawable.icon_shayari_cocktail,
            R.drawable.icon_angat_vaat, R.drawable.icon_gujju_quotes, R.drawable.icon_good_morning_inspire,
            R.drawable.icon_bewafa_status, R.drawable.icon_hindi_love_shayari, R.drawable.icon_sad_love_shayari,
            R.drawable.icon_good_night
    };

    /**
     * Each entry is appended to getStoreUrl(), or to getStoreWebUrl() as a fallback, when the row
     * at the same position is tapped.
     */
    String[] appPackages = {"com.status.teresangyaara",
            "com.bollywood.songlyrics", "com.status.whatstatusdownload",
            "com.insta.postdownload", "com.price.fuel", "com.image.imagecompressor",
            "com.shayari.sadhindishayari", "com.quotes.eknayisoch", "com.shayari.dardbharishayari",
            "com.quotes.flirtyquotesstatus", "com.quotes.iwillbemillionaire",
            "com.quotes.dailymotivationalquotes", "com.funny.picandmeme", "com.status.mahadevkabhaktstatus",
            "com.ilove.shayari", "com.allinone.hindistatus", "com.bririvik.rochaktathy",
            "com.status.shayari.lovequotes", "com.status.mahadevvideostatus", "com.funny.chutkulejokes",
            "com.attitude.girlsattitude", "com.quotes.animallover", "com.status.ganeshavideostatus",
            "com.attitude.killerattitude", "com.status.pyarbharishayari", "com.funny.majedarchutkule",
            "com.quotes.deeplivelifequotes", "com.shayari.trueloveshayari", "com.shayari.allinonebestshayari",
            "com.quotes.gujaratistatus", "com.quotes.gujjuquotesandshayari", "com.images.goodmorninginspire",
            "com.status.bewafastatus", "com.shayari.latesthindiloveshayari", "com.shayari.sadloveshayari",
            "com.images.goodnightapp"
    };

    /**
     * Each title is wrapped in <u> tags and passed through Html.fromHtml in getView, so the rows
     * show underlined text, not the literal tags.
     */
    String[] appTitles = {
            "<u>Tere Sang Yaara</u>",
            "<u>Bollywood Song Lyrics - Punjabi & Album Songs Lyrics</u>",
            "<u>Whatsapp Status Download</u>",
            "<u>Instagram Images & Video Download</u>",
            "<u>Live Petrol Price - Diesel Price</u>",
            "<u>Image Compressor - Photo Resize </u>",
            "<u>Hindi Sad Shayari, Status & Quotes</u>",
            "<u>एक नयी सोच - Ek Nayi Soch - Life changing quotes!</u>",
            "<u>Dard bhari Shayari - Broken Heart Status & Quotes</u>",
            "<u>Dhakkan Quotes - Flirty Quotes - Love Status</u>",
            "<u>I will be Millionaire</u>",
            "<u>Daily Motivational Quotes - Inspiring Status</u>",
            "<u>Funny Pictures | Funny Jokes & meme</u>",
            "<u>Mahadev Status - Mahakal ke Bhakt</u>",
            "<u>I Love Shayari</u>",
            "<u>हिन्दी स्टेटस - Hindi Status for Whatsapp</u>",
            "<u>\u0ab0\u0acb\u0a9a\u0a95 \u0aa4\u0aa5\u0acd\u0aaf - Facts in Gujarati</u>",
            "<u>Love Status</u>",
            "<u>Mahadev Videos Status</u>",
            "<u>Latest Hindi Jokes</u>",
            "<u>Attitude Status for Girls</u>",
            "<u>Animal Lover Quotes - Dog Lover Status - Cat Love</u>",
            "<u>Ganesha Video Status</u>",
            "<u>Attitude Killer Status</u>",
            "<u>Pyar bhari shayari</u>",
            "<u>मजेदार चुटकुले | Majedar Chutkule | Hindi Jokes</u>",
            "<u>Deep Life Quotes</u>",
            "<u>True Love Shayari & Status</u>",
            "<u>Shayari</u>",
            "<u>Angat Vaat</u>",
            "<u>Gujju quotes</u>",
            "<u>Good Morning Images & Quotes</u>",
            "<u>Bewafa Shayari, Status & Quotes</u>",
            "<u>Hindi Love Shayari</u>",
            "<u>Sad & Love Hindi Shayari, Status & Quotes</u>",
            "<u>Good Night Images, Hindi Status, Wishes & Quotes</u>"
    };

    /**
     * Shown as plain text under the matching title. Unicode escapes and literal Devanagari both
     * end up as ordinary Java strings.
     */
    String[] appDescriptions = {
            "Awesome Love & Sad Hindi Status, Shayari of 2019!",
            "Largest collection of Bollywood/Hindi movie songs Lyrics with Video!",
            "Download any status of whatsapp easily & View them offline even after 24 hrs!",
            "Download Videos & Images post from Instagram easily!",
            "Get Live Fuel Price : Daily Petrol Diesel Price of India!",
            "Reduce photo size up to 99% without losing quality of an image!",
            "World's largest collection of Hindi Sad Shayari 2019!",
            "\u201c\u090f\u0915 \u0928\u092f\u0940 \u0938\u094b\u091a\u201d \u0939\u092e\u0947\u0902 \u091c\u093f\u0928\u094d\u0926\u0917\u0940 \u0915\u094b \u0938\u0915\u093e\u0930\u093e\u0924\u094d\u092e\u0915 \u0924\u0930\u0940\u0915\u0947 \u0938\u0947 \u091c\u0940\u0928\u0947 \u092e\u0947\u0902 \u092e\u0926\u0926 \u0915\u0930\u0924\u0947 \u0939\u0948\u0902.",
            "Awesome heart touching dard bhari shayari in Hindi!",
            "Express Your Love with impressive flirty Love Quotes!",
            "Awesome inspire quotes from Millionaire's saying!",
            "Motivate your self & Live happy life!",
            "Latest Funny Jokes, Picture & Meme of 2018!",
            "Largest collection of Shivay Status for Mahakal ke Bhakt",
            "Largest collection of Latest Shayari & Quotes of 2019!",
            "हिंदी स्टेटस 2018 सर्वश्रेष्ठ स्टेटस एप्लिकेशन में से एक है!",
            "Awesome collection of interesting facts in Gujarati",
            "Latest Love Shayari & Quotes 2018!",
            "Latest Lord Shivay Video lyrical Status!",
            "Funny Hindi Chutkule Jokes of 2019",
            "Best latest Attitude Status & quotes for Girls!",
            "Awesome collection of Animal lovers Quotes & Status!",
            "Latest Lord Ganesh Video lyrical Status of 2019!",
            "Largest collection of Attitude Status & Quotes!",
            "Awesome Love Status, Shayari & Quotes of 2018",
            "Awesome Funny Majedar Jokes & Picture!",
            "Best Inspire Status - Live Life Happy",
            "World's best collection of True Love Shayari & Status!",
            "World's largest collection of best Shayari in Hindi!",
            "\u0a9c\u0ac0\u0ab5\u0aa8 \u0aae\u0abe \u0a96\u0ac1\u0ab6 \u0ab0\u0ab9\u0ac7\u0aa4\u0abe \u0ab8\u0ac0\u0a96\u0acb!",
            "Best Gujarati Status - Gujarati Suvichar",
            "Largest collection of Good Morning images & Status with Inspire quotes!",
            "World's best Bewafa Shayari & Status collection app!",
            "largest collection of Love Status & Shayari in Hindi app!",
            "Awesome collection of latest Sad & Love Status, Shayari & quotes!",
            "Largest collection of Good Night images, Status & quotes!"
    };

    /**
     * The length of this array sets MenuAdapter.getCount. menuLabels is indexed by the same
     * position, and positions 9, 10 and 11 are the More Apps, Rate and Share rows handled in the
     * menu click listener.
     */
    int[] menuIcons = {R.drawable.icon_ilove_shayari, R.drawable.icon_ilove_shayari, R.drawable.icon_ilove_shayari,
            R.drawable.icon_ilove_shayari, R.drawable.icon_ilove_shayari, R.drawable.icon_ilove_shayari,
            R.drawable.icon_ilove_shayari, R.drawable.icon_ilove_shayari, R.drawable.icon_ilove_shayari,
            R.drawable.more, R.drawable.rate, R.drawable.share_black};
    String[] menuLabels = new String[]{"", "", "", "", "", "", "", "", "", "More Apps", "Rate this app", "Share this app"};
    /**
     * onCreate appends a newline, getStoreWebUrl() and the package name to this text. Menu
     * position 11 then sends the result as EXTRA_TEXT.
     */
    String shareText = "Hey, I just found Interesting Facts in Hindi - Rochak Tathya. You would love it. You can download from here";

    /**
     * onCreate sets promoPackage to a fixed package to match the default promo text and icon.
     * fetchAppInfo replaces all three values when the server answers, and the promo tap reads
     * promoPackage at tap time.
     */
    String promoPackage = "", promoLogo = "", promoName = "";
    HttpHelper httpHelper = new HttpHelper();
    /**
     * Tells onRequestPermissionsResult where to go once permissions are granted: 0 opens
     * MainActivity and 1 opens DownloadGrid. It is written just before each permission request.
     */
    int pendingAction = 0;

    /**
     * Order matters here: designHeight, designWidth and typeface are stored before any view is
     * sized or an adapter is attached. Online, it then shows the loading dialog, starts the 3 s
     * timer and InfoTask. Offline, it shows only an alert whose OK button finishes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starting_activity);

        // The keep-screen-on flag stays on this window for as long as the activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Any exception from the ad SDK init is swallowed, so a failing SDK does not stop the
        // screen from being built.
        try {
            Appnext.init(this.getApplicationContext());
        } catch (Exception ignored) {
        }

        // Of the four Unity callbacks, only onUnityAdsFinish does anything. It calls
        // startAdCooldown, the same call made at online startup and by the exit dialog's later
        // button.
        try {
            UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placement) {
                }

                @Override
                public void onUnityAdsStart(String placement) {
                }

                @Override
                public void onUnityAdsFinish(String placement, UnityAds.FinishState result) {
                    appConfig.startAdCooldown();
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                }
            });
        } catch (Exception ignored) {
        }

        // cryptoPassword is assigned before the encrypt call below runs. The encrypted sample link
        // is only printed to standard output.
        appConfig.cryptoPassword = getPackageName();
        String originalString = "http://media.example/quotes_all/hindi_chutkule_jokes/a%20(SAMPLE).jpg";
        String encryptedString = appConfig.encrypt(originalString);
        System.out.println("LINK::::::" + encryptedString);

        // Both loaders receive the application context, not the activity, so nothing they keep
        // refers to this screen.
        appConfig.loadAdmobInterstitial(getApplicationContext());
        appConfig.loadFacebookInterstitial(getApplicationContext());
        // These two values feed every scaled size in this class. For example, a 1080x1920 screen
        // gives a scale of 1.5 in both directions against the 720x1280 design.
        DisplayMetrics screenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        appConfig.designHeight = screenMetrics.heightPixels;
        appConfig.designWidth = screenMetrics.widthPixels;
        appConfig.typeface = Typeface.createFromAsset(this.getAssets(), "title.otf");
        // Produces the shared text: the sentence, a newline, then the web store URL followed by
        // this app's package name.
        shareText += "\n" + appConfig.getStoreWebUrl() + getPackageName();
        drawerLayout = findViewById(R.id.drawer_layout);
        contentFrame = findViewById(R.id.content_frame);
        topLayout = findViewById(R.id.top_linear);
        menuIcon = findViewById(R.id.menu_icon);
        topText = findViewById(R.id.top_text);
        downloadIcon = findViewById(R.id.download_list);
        adBar = findViewById(R.id.ad_bar);
        drawerFrame = findViewById(R.id.drawer_frame);
        drawerText = findViewById(R.id.drawer_text);
        menuList = findViewById(R.id.listview);
        appList = findViewById(R.id.listview1);
        firstOption = findViewById(R.id.no1);
        secondOption = findViewById(R.id.no2);
        thirdOption = findViewById(R.id.no3);
        selectButton = findViewById(R.id.select);
        // Makes the screen always start with the drawer shut, whatever state was restored.
        drawerLayout.closeDrawers();
        bottomLayout = findViewById(R.id.bottom_linear);
        bottomTitle = findViewById(R.id.bottom_download_title);
        bottomTitle.setTypeface(appConfig.typeface);
        // Integer arithmetic truncates. On a 1080 px wide screen, 28 * 1080 / 720 gives 42 px of
        // text; on 1920 px of height, 8 * 1920 / 1280 gives 12 px of padding.
        bottomTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.designWidth * 28 / 720);
        bottomTitle.setPadding(0, 8 * appConfig.designHeight / 1280, 0, 8 * appConfig.designHeight / 1280);
        downloadTitle = findViewById(R.id.download_title);
        promoFrame = findViewById(R.id.valentine_frame);
        promoLayout = findViewById(R.id.valentine_gif);
        promoText = findViewById(R.id.valentine_gif_text);
        promoIcon = findViewById(R.id.valentine_gif_icon);
        // While the drawer moves, the content slides with it, and the drawer frame is raised above
        // the content on every state change and when it opens, so the shifted content never covers
        // it.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
                drawerLayout.bringChildToFront(drawerFrame);
                drawerLayout.requestLayout();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The content moves by the part of the drawer that is open. A 600 px drawer at
                // offset 0.5 shifts the content 300 px to the right.
                float slideX = drawerView.getWidth() * slideOffset;
                contentFrame.setTranslationX(slideX);
            }

            @Override
            public void onDrawerOpened(View drawerView) {

                drawerLayout.bringChildToFront(drawerFrame);
                drawerLayout.requestLayout();

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });

        // Sizes are scaled from a 720x1280 design
        int headerHeight = 80 * appConfig.designHeight / 1280;
        // One LayoutParams object is shared by the top bar and the drawer header, so both get the
        // same height, for example 80 * 1920 / 1280 = 120 px.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
        topLayout.setLayoutParams(titleLayoutParams);
        drawerText.setLayoutParams(titleLayoutParams);

        // Both header icons get the same square size and right margin. At 1080x1920 that is 90 px
        // square with a 15 px margin.
        int iconSize = 60 * appConfig.designHeight / 1280;
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        buttonLayoutParams.rightMargin = 10 * appConfig.designWidth / 720;
        menuIcon.setLayoutParams(buttonLayoutParams);
        downloadIcon.setLayoutParams(buttonLayoutParams);


        // The LayoutParams are changed in place with no setLayoutParams call. This works because
        // onCreate runs before the first layout pass, which then reads the new values. At 1920 px
        // of height the bottom area is 825 px tall.
        int bottomHeight = 550 * appConfig.designHeight / 1280;
        LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutParams.height = bottomHeight;


        // The frame height is 130/1280 of the screen height, with equal margins on all four sides.
        // At 1920 px of height the margin is 5 * 1920 / 1280 = 7.5, truncated to 7 px.
        int promoHeight = 130 * appConfig.designHeight / 1280;
        LinearLayout.LayoutParams promoLayoutParams = (LinearLayout.LayoutParams) promoFrame.getLayoutParams();
        promoLayoutParams.height = promoHeight;
        int promoMargin = 5 * appConfig.designHeight / 1280;
        promoLayoutParams.rightMargin = promoMargin;
        promoLayoutParams.leftMargin = promoMargin;
        promoLayoutParams.bottomMargin = promoMargin;
        promoLayoutParams.topMargin = promoMargin;


        View newTag = findViewById(R.id.new_tag);
        FrameLayout.LayoutParams newTagLayoutParams = (FrameLayout.LayoutParams) newTag.getLayoutParams();
        // The chained assignment makes the tag square, with both sides scaled from the height.
        newTagLayoutParams.width = newTagLayoutParams.height = 110 * appConfig.designHeight / 1280;


        // The icon is square and scaled from the height, while its side margins are scaled from
        // the width.
        int promoIconHeight = 110 * appConfig.designHeight / 1280;
        LinearLayout.LayoutParams promoIconLayoutParams = (LinearLayout.LayoutParams) promoIcon.getLayoutParams();
        promoIconLayoutParams.width = promoIconLayoutParams.height = promoIconHeight;
        promoIconLayoutParams.leftMargin = promoIconLayoutParams.rightMargin = 10 * appConfig.designWidth / 720;

        LinearLayout.LayoutParams promoTextLayoutParams = (LinearLayout.LayoutParams) promoText.getLayoutParams();
        promoTextLayoutParams.topMargin = promoTextLayoutParams.bottomMargin = 2 * appConfig.designHeight / 1280;
        // At 1080 px of width this right margin is 70 * 1080 / 720 = 105 px.
        promoTextLayoutParams.rightMargin = 70 * appConfig.designWidth / 720;

        LinearLayout.LayoutParams selectButtonLayoutParams = (LinearLayout.LayoutParams) selectButton.getLayoutParams();
        selectButtonLayoutParams.bottomMargin = 25 * appConfig.designHeight / 1280;


        // Both dimensions are scaled from the width, so the buttons keep their 510:100 shape. A
        // 1080 px wide screen gives 765x150 px.
        int categoryWidth = 510 * appConfig.designWidth / 720;
        int categoryHeight = 100 * appConfig.designWidth / 720;
        LinearLayout.LayoutParams category1LayoutParams = (LinearLayout.LayoutParams) firstOption.getLayoutParams();
        category1LayoutParams.width = categoryWidth;
        category1LayoutParams.height = categoryHeight;
        LinearLayout.LayoutParams category2LayoutParams = (LinearLayout.LayoutParams) secondOption.getLayoutParams();
        category2LayoutParams.width = categoryWidth;
        category2LayoutParams.height = categoryHeight;
        // Only the second and third buttons get a top margin, which spaces the three out
        // vertically.
        category2LayoutParams.topMargin = 15 * appConfig.designHeight / 1280;
        LinearLayout.LayoutParams category3LayoutParams = (LinearLayout.LayoutParams) thirdOption.getLayoutParams();
        category3LayoutParams.width = categoryWidth;
        category3LayoutParams.height = categoryHeight;
        category3LayoutParams.topMargin = 15 * appConfig.designHeight / 1280;

        View lineView = findViewById(R.id.bottom_line);
        LinearLayout.LayoutParams lineLayoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        lineLayoutParams.bottomMargin = 30 * appConfig.designHeight / 1280;

        // At 1920 px of height the divider is 2 * 1920 / 1280 = 3 px.
        menuList.setDividerHeight(2 * appConfig.designHeight / 1280);

        // Indices 0, 1 and 2 of categoryTitles match the category values that onClick stores for
        // these buttons.
        firstOption.setText(appConfig.categoryTitles[0]);
        secondOption.setText(appConfig.categoryTitles[1]);
        thirdOption.setText(appConfig.categoryTitles[2]);
        // The activity is the single click listener for the header icons, the promo row and the
        // three options. onClick tells them apart by reference.
        menuIcon.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);
        // Header and button text sizes go through appConfig.scaleToWidth, which receives the size
        // in design pixels.
        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToWidth(35f));
        drawerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToWidth(35f));
        selectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToWidth(38f));
        firstOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToWidth(45f));
        secondOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToWidth(45f));
        thirdOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToWidth(45f));
        topText.setTypeface(appConfig.typeface);
        drawerText.setTypeface(appConfig.typeface);
        selectButton.setTypeface(appConfig.typeface);
        firstOption.setTypeface(appConfig.typeface);
        secondOption.setTypeface(appConfig.typeface);
        thirdOption.setTypeface(appConfig.typeface);
        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        thirdOption.setOnClickListener(this);
        // The select button still received a margin above, but it is hidden and takes no space.
        selectButton.setVisibility(View.GONE);
        downloadTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * appConfig.designWidth / 720);
        downloadTitle.setPadding(0, 5 * appConfig.designHeight / 1280, 0, 5 * appConfig.designHeight / 1280);
        promoLayout.setOnClickListener(this);
        promoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * appConfig.designWidth / 720);

        // The adapters are attached only after designHeight, designWidth and typeface are set,
        // because each getView reads them while sizing a new row.
        menuList.setAdapter(new MenuAdapter());
        appList.setAdapter(new AppAdapter());
        // These defaults stay on screen until InfoTask succeeds and replaces the text and the
        // icon. promoPackage is set to match them.
        downloadTitle.setText("Download our more apps");
        promoText.setText("Attitude Killer Status - Attitude Status & Quotes");
        promoIcon.setImageResource(R.drawable.icon_attitude_status);
        promoPackage = "com.attitude.killerattitude";
        // Runs on every creation of this screen, so each launch gives the category screens a new
        // random order.
        shuffleLists();

        // The loading dialog, the timer chain and InfoTask are started only in the online branch.
        // Offline, the user gets only an alert.
        if (JA.isOnline(this)) {
            appConfig.startAdCooldown();
            final Context context = this.getApplicationContext();
            try {
                // The load is set up before the dialog and the 3 s timer exist. The listener
                // registered below refers to timer, nativeFrame and nativeDesc, which are assigned
                // further down in this method.
                final h adLoader = new h(context);
                adLoader.a(appConfig.interstitialAdId);
                c_2 adRequest = new c_2.a_2().a();
                adLoader.a(adRequest);
                // Fires asynchronously, after onCreate has returned, so the timer field already
                // holds the 3 s startup timer that is cancelled below. The callback acts only if
                // that timer has not finished yet and the screen is not destroyed; an ad that
                // arrives later just sets adLoaded, which the 30 s check further down reads.
                adLoader.a(new AdListener() {
                    // Runs only when the listener reports a loaded ad. The isDestroyed check keeps
                    // it from touching the views of a screen that has already gone.
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Set whether or not the branch below runs. The 30 s stage reads this flag
                        // to decide whether a fallback ad is needed.
                        appConfig.adLoaded = true;
                        // timerFinished is set to true only when the 3 s timer ends. Before that,
                        // this branch takes over from the 3 s timer; after it, only the flag above
                        // changes.
                        if (!appConfig.timerFinished && !isDestroyed()) {
                            // Cancelling the 3 s timer means its onFinish never runs on this path,
                            // so timerFinished, adLoaded and isClosed are not reset and the 30 s
                            // stage is never started.
                            timer.cancel();
                            nativeFrame.setVisibility(View.VISIBLE);
                            nativeDesc.setText("Please wait for a moment...");
                            // An interval longer than the total makes this timer a one-shot 5 s
                            // delay, and its onTick is empty anyway. The dialog shows "Please
                            // wait" during that delay.
                            timer = new CountDownTimer(5000, 8000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    // The loading dialog is dismissed before the ad call below.
                                    dismissNativeDialog();
                                    // Nothing is shown when appConfig.isClosed is true, so the ad
                                    // call and its fallback are both skipped.
                                    if (!appConfig.isClosed) {
                                        appConfig.showLog("h loaded");
                                        try {
                                            appConfig.showLog("h shown");
                                            // If this call throws, the catch block turns the
                                            // content background white, shows adBar and starts a 9
                                            // s delay before loading the fallback ads.
                                            adLoader.b();
                                        } catch (Exception e) {
                                            contentFrame.setBackgroundColor(Color.parseColor("#ffffff"));
                                            adBar.setVisibility(View.VISIBLE);
                                            dismissNativeDialog();
                                            // This timer is also stored in timer, so onDestroy can
                                            // still cancel it during the 9 s wait.
                                            timer = new CountDownTimer(9000, 10000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                }

                                                @Override
                                                public void onFinish() {
                                                    // After the 9 s wait, it requests a native ad and an
                                                    // Appnext ad. The Appnext call receives the content
                                                    // frame, the ad bar, the current isClosed value and
                                                    // the loading dialog.
                                                    appConfig.audienceAdManager.loadNativeAd(StartingActivity.this);
                                                    // secondaryLoaded is cleared before the Appnext
                                                    // request starts.
                                                    appConfig.secondaryLoaded = false;
                                                    appConfig.loadAppnextAd(StartingActivity.this, contentFrame,
                                                            adBar, appConfig.isClosed, nativeDialog);
                                                }

                                            }.start();
                                        }
                                    }
                                }
                            }.start();
                        }
                    }

                    // A failed load only calls super. The 3 s timer then runs its normal course.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                    }
                });
            } catch (Exception ignored) {
            }

            // The dialog is built once. nativeFrame and nativeDesc are assigned here, before the
            // ad listener or the 3 s timer can run.
            if (nativeDialog == null) {
                nativeDialog = new Dialog(this,
                        R.style.Theme_Transparent);
                nativeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                nativeDialog.setContentView(R.layout.native_dialog);
                // Back cannot close the dialog, so it goes away only through dismissNativeDialog:
                // from the timers, from the ad callback path, or in onDestroy.
                nativeDialog.setCancelable(false);
                LinearLayout parentLayout = nativeDialog
                        .findViewById(R.id.main_linear);
                // nativeFrame is hidden just after this block and made visible only when the ad
                // callback fires before the 3 s timer ends.
                nativeFrame = nativeDialog.findViewById(R.id.native_frame);
                LinearLayout layout = nativeDialog
                        .findViewById(R.id.loader_linear);
                nativeDesc = nativeDialog.findViewById(R.id.desc);
                layout.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams nativeParentLayoutParams = new FrameLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                parentLayout.setLayoutParams(nativeParentLayoutParams);

                int progressSize = 80 * appConfig.designHeight / 1280;
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                        progressSize, progressSize);
                imageLayoutParams.rightMargin = 15 * appConfig.designWidth / 720;
                // The loader row is 100/1280 of the screen height, for example 150 px on 1920 px,
                // and its text is 40/720 of the width.
                int loaderHeight = 100 * appConfig.designHeight / 1280;
                LinearLayout.LayoutParams nativeLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        loaderHeight);
                layout.setLayoutParams(nativeLayoutParams);
                nativeDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * appConfig.designWidth / 720);
            }

            // Hidden on every pass through this branch, so the frame appears only after the ad
            // callback makes it visible.
            nativeFrame.setVisibility(View.GONE);

            // The isShowing check keeps an already shown dialog from being shown again.
            if ((nativeDialog != null) && !nativeDialog.isShowing()) {

                nativeDialog.show();

            }

            // First stage, with the same one-shot pattern: at 3 s it marks the timer as finished,
            // dismisses the dialog and starts the 30 s stage. Timeline when no ad arrives: dialog
            // gone at 3 s, check at 33 s, fallback interstitial at 38 s.
            timer = new CountDownTimer(3000, 4000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    timer.cancel();
                    // Once this is true, an ad that arrives later no longer replaces the timer
                    // chain; it only sets adLoaded.
                    appConfig.timerFinished = true;
                    // The popup loader receives the activity itself, unlike the application
                    // context used at the start of onCreate.
                    appConfig.loadAdmobInterstitialPopup(StartingActivity.this);
                    dismissNativeDialog();

                    // The flags are cleared here, so the 30 s check below reacts only to ads that
                    // load after the 3 s mark, and isClosed starts out false.
                    appConfig.adLoaded = false;
                    appConfig.isClosed = false;
                    // With a 4 s interval, the empty onTick may run several times, and only
                    // onFinish at 30 s matters.
                    timer = new CountDownTimer(30000, 4000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            timer.cancel();

                            // When an ad loaded during the 30 s, the chain ends here and nothing
                            // more is scheduled.
                            if (!appConfig.adLoaded) {
                                // Stored in timer, so it is the stage that onDestroy cancels
                                // during the last 5 s.
                                timer = new CountDownTimer(5000, 6000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        // adLoaded is checked again after the extra 5 s, so an ad
                                        // that loaded in the meantime prevents the
                                        // AudienceAdManager interstitial from showing.
                                        if (!appConfig.adLoaded) {
                                            AudienceAdManager.getInstance(StartingActivity.this).interstitialAd.show();
                                        }
                                    }
                                }.start();

                                // Runs right away at the 30 s mark, at the same time as the 5 s
                                // stage above, not after it.
                                appConfig.loadAdmobInterstitial(StartingActivity.this);
                            }
                        }
                    }.start();
                }
            }.start();

            // Runs in parallel with the timer chain. Its result only changes the promo row and the
            // ad ids.
            new InfoTask().execute();
        } else {
            // The alert is cancelable: OK finishes the screen, while back or an outside tap just
            // closes the alert and leaves the screen open with no ads or InfoTask.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Attention");
            builder.setMessage("You are not connected with Internet, Please check your Internet.");
            builder.setCancelable(true);
            // finish() closes only this activity, and the process keeps running until the system
            // ends it.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            builder.show();
        }
        // bannerHeight is set in both branches, because this line comes after the online/offline
        // choice.
        appConfig.bannerHeight = d_2.g.a(this);
        // densityDpi / DENSITY_DEFAULT (160) gives the dp-to-px factor, so 52 dp becomes, for
        // example, 52 * 3.0 = 156 px at 480 dpi. The cast truncates any fraction.
        float density = getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        appConfig.secondaryLimit = (int) (52f * density);
    }

    /**
     * Fills each list with 1..maxCounts[k] and shuffles it: maxCounts[0] = 4 might give [3, 1, 4,
     * 2]. Clearing first keeps repeated calls from duplicating ids, and a count of 0 leaves the
     * list empty.
     */
    private void shuffleLists() {
        appConfig.rochakIds.clear();
        // Ids start at 1, not 0, because i + 1 is added.
        for (int i = 0; i < appConfig.maxCounts[0]; i++) {
            appConfig.rochakIds.add(i + 1);
        }
        // Collections.shuffle uses its own default random source, so the order differs on each
        // call.
        Collections.shuffle(appConfig.rochakIds);

        appConfig.sacchiIds.clear();
        for (int i = 0; i < appConfig.maxCounts[1]; i++) {
            appConfig.sacchiIds.add(i + 1);
        }
        Collections.shuffle(appConfig.sacchiIds);

        appConfig.jokesIds.clear();
        for (int i = 0; i < appConfig.maxCounts[2]; i++) {
            appConfig.jokesIds.add(i + 1);
        }
        Collections.shuffle(appConfig.jokesIds);
    }

    /**
     * Both network URLs in this class pass through here. Any exception is printed and swallowed,
     * and an empty string comes back, never null.
     */
    public static String decrypt(String url) {
        String decryptedString = "";
        try {
            // The key is a fixed string literal, and the input is the text that readAsset returns.
            decryptedString = AesCrypto.decrypt("YourSecKey", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedString;
    }

    /**
     * Checks for null and for isShowing, so the timers, the ad callback and onDestroy can each
     * call it in any order, even more than once.
     */
    private void dismissNativeDialog() {
        if (nativeDialog != null && nativeDialog.isShowing()) {
            nativeDialog.dismiss();
        }
    }

    /**
     * Drawer menu rows, with one row per menuIcons entry. Each row shows an icon and a label, and
     * taps are routed by position.
     */
    private final class MenuAdapter extends BaseAdapter {

        private MenuAdapter() {
        }

        @Override
        public int getCount() {
            // menuLabels is read with the same position, so it must be at least this long.
            return menuIcons.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MenuHolder viewHolder;
            View view = convertView;
            // Rows are inflated and sized only when no recycled view is given. Recycled rows bring
            // their MenuHolder back through the view tag.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.list_item, parent, false);
                viewHolder = new MenuHolder();
                viewHolder.container = view.findViewById(R.id.main_linear);
                viewHolder.icon = view.findViewById(R.id.image);
                viewHolder.title = view.findViewById(R.id.text);

                // At 1920 px of height the row is 110 * 1920 / 1280 = 165 px tall and the icon is
                // 135 px square.
                int itemHeight = 110 * appConfig.designHeight / 1280;
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
                viewHolder.container.setLayoutParams(itemLayoutParams);

                int iconSize = 90 * appConfig.designHeight / 1280;
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                        iconSize, iconSize);
                imageLayoutParams.leftMargin = imageLayoutParams.rightMargin = 20 * appConfig.designWidth / 720;
                viewHolder.icon.setLayoutParams(imageLayoutParams);

                viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToWidth(32f));
                viewHolder.title.setTypeface(appConfig.typeface);

                view.setTag(viewHolder);
            } else {
                viewHolder = (MenuHolder) view.getTag();
            }

            // Icon and text are set on every bind, because a recycled row may have shown a
            // different position before.
            viewHolder.icon.setBackgroundResource(menuIcons[position]);
            viewHolder.title.setText(menuLabels[position]);

            // A new listener is set on every bind, so a recycled row acts for its current
            // position, not for the one it first showed.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The drawer is closed before any intent starts, so it is shut when the user
                    // comes back.
                    drawerLayout.closeDrawer(drawerFrame);
                    // Positions 0 to 8 each open getStoreUrl() as it is, and each falls back to
                    // getStoreWebUrl() when no activity can handle the first URI.
                    if (position == 0) {
                        try {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri
                                            .parse(appConfig.getStoreUrl())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri
                                            .parse(appConfig.getStoreWebUrl())));
                        }
                    } else if (position == 1) {
                        try {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri
                                            .parse(appConfig.getStoreUrl())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri
                                            .parse(appConfig.getStoreWebUrl())));
                        }
                    } else if (position == 2) {
                        try {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri.parse(appConfig.getStoreUrl())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri.parse(appConfig.getStoreWebUrl())));
                        }
                    } else if (position == 3) {
                        try {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri.parse(appConfig.getStoreUrl())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri.parse(appConfig.getStoreWebUrl())));
                        }
                    } else if (position == 4) {
                        try {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri.parse(appConfig.getStoreUrl())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri.parse(appConfig.getStoreWebUrl())));
                        }
                    } else if (position == 5) {
                        try {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri.parse(appConfig.getStoreUrl())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri.parse(appConfig.getStoreWebUrl())));
                        }
                    } else if (position == 6) {
                        try {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri.parse(appConfig.getStoreUrl())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri.parse(appConfig.getStoreWebUrl())));
                        }
                    } else if (position == 7) {
                        try {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri.parse(appConfig.getStoreUrl())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri.parse(appConfig.getStoreWebUrl())));
                        }
                    } else if (position == 8) {
                        try {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri.parse(appConfig.getStoreUrl())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri.parse(appConfig.getStoreWebUrl())));
                        }
                    } else if (position == 9) {
                        // More Apps opens a market search URI, and falls back to the matching web
                        // search URL when no store app handles it.
                        try {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri
                                            .parse("market://search?q=pub:")));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/search?q=pub:")));
                        }
                    } else if (position == 10) {
                        // Rate opens this app's own store page by appending getPackageName() to
                        // the store URL.
                        try {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri
                                            .parse(appConfig.getStoreUrl()
                                                    + getPackageName())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            StartingActivity.this
                                    .startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri
                                            .parse(appConfig.getStoreWebUrl()
                                                    + getPackageName())));
                        }
                    } else if (position == 11) {
                        // The share sheet goes through a chooser. Only if even that cannot start
                        // does the user see a toast.
                        Intent sharingIntent = new Intent(
                                Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(
                                Intent.EXTRA_TEXT, shareText);
                        try {
                            StartingActivity.this
                                    .startActivity(Intent.createChooser(
                                            sharingIntent,
                                            "Share App by..."));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            // The toast uses the application context, so it does not depend on the
                            // activity.
                            Toast.makeText(
                                    StartingActivity.this
                                            .getApplicationContext(),
                                    "No Application can found",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            return view;
        }

        /**
         * Holds the three views of a row in its tag, so recycled rows skip the findViewById
         * lookups.
         */
        final class MenuHolder {
            LinearLayout container;
            ImageView icon;
            TextView title;

        }

    }

    /**
     * Checks with this process's own pid and uid and stops at the first permission not granted. An
     * empty array returns true.
     */
    private static boolean hasPermissions(Activity context, String[] permissions) {
        for (String permission : permissions) {
            // The support library's PermissionChecker is used here, and its result is compared
            // against the PackageManager grant constant.
            int res = android.support.v4.content.PermissionChecker.checkPermission(context, permission,
                    Process.myPid(), Process.myUid(), context.getPackageName());
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * After a granted request, it opens the screen that was blocked. appConfig.category was
     * already set before the request, so MainActivity sees the chosen category.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An interrupted request comes back with no results and grants nothing.
        if (grantResults.length == 0) {
            return;
        }
        // A single denied permission leaves the user on this screen without any message.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return;
            }
        }

        // pendingAction is written just before every request, so it always reflects the last
        // button that asked.
        if (pendingAction == 0) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        } else {
            startActivity(new Intent(getApplicationContext(), DownloadGrid.class));
        }
    }

    /**
     * Views are matched by reference against the stored fields. A view not listed here does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == menuIcon) {
            drawerLayout.openDrawer(drawerFrame);
        } else if (v == downloadIcon) {
            // Without the permissions, pendingAction becomes 1 and the method returns.
            // DownloadGrid then opens from onRequestPermissionsResult once everything is granted.
            if (!hasPermissions(this, PERMISSIONS)) {
                pendingAction = 1;
                android.support.v4.app.ActivityCompat
                        .requestPermissions(this, PERMISSIONS, 0);
                return;
            }
            Intent i = new Intent(getApplicationContext(), DownloadGrid.class);
            startActivity(i);
        } else if (v == promoLayout) {
            try {
                // promoPackage is read when tapped, so the link follows the server's package when
                // InfoTask succeeded, and the fixed default otherwise.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(appConfig.getStoreUrl() + promoPackage)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(appConfig.getStoreWebUrl() + promoPackage)));
            }
        } else if (v == firstOption) {
            // The category is stored before the permission check, so it survives the asynchronous
            // permission request.
            appConfig.category = 0;
            if (!hasPermissions(this, PERMISSIONS)) {
                pendingAction = 0;
                android.support.v4.app.ActivityCompat
                        .requestPermissions(this, PERMISSIONS, 0);
                return;
            }
            Intent i = new Intent(getApplicationContext(),
                    MainActivity.class);
            startActivity(i);
        } else if (v == secondOption) {
            appConfig.category = 1;
            if (!hasPermissions(this, PERMISSIONS)) {
                pendingAction = 0;
                android.support.v4.app.ActivityCompat
                        .requestPermissions(this, PERMISSIONS, 0);
                return;
            }
            Intent i = new Intent(getApplicationContext(),
                    MainActivity.class);
            startActivity(i);
        } else if (v == thirdOption) {
            appConfig.category = 2;
            if (!hasPermissions(this, PERMISSIONS)) {
                pendingAction = 0;
                android.support.v4.app.ActivityCompat
                        .requestPermissions(this, PERMISSIONS, 0);
                return;
            }
            Intent i = new Intent(getApplicationContext(),
                    MainActivity.class);
            startActivity(i);
        }
    }

    /**
     * Promotional app list. Each row shows an icon, an underlined title and a description, and a
     * tap opens the matching store page.
     */
    private final class AppAdapter extends BaseAdapter {

        private AppAdapter() {
        }

        @Override
        public int getCount() {
            // This length bounds every index into the four parallel app arrays.
            return appIcons.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AppHolder viewHolder;
            View view = convertView;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.list_item, parent, false);
                viewHolder = new AppHolder();
                viewHolder.container = view.findViewById(R.id.main_linear);
                viewHolder.icon = view.findViewById(R.id.image);
                viewHolder.title = view.findViewById(R.id.text);
                viewHolder.description = view.findViewById(R.id.text1);

                // App rows are taller than menu rows: at 1920 px of height, 170 * 1920 / 1280 =
                // 255 px, with a 210 px icon.
                int itemHeight = 170 * appConfig.designHeight / 1280;
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
                viewHolder.container.setLayoutParams(itemLayoutParams);

                int iconSize = 140 * appConfig.designHeight / 1280;
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                        iconSize, iconSize);
                imageLayoutParams.leftMargin = imageLayoutParams.rightMargin = 20 * appConfig.designWidth / 720;
                viewHolder.icon.setLayoutParams(imageLayoutParams);


                viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToWidth(34f));
                viewHolder.description.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToWidth(30f));
                viewHolder.title.setTypeface(appConfig.typeface);
                viewHolder.description.setTypeface(appConfig.typeface);

                view.setTag(viewHolder);
            } else {
                viewHolder = (AppHolder) view.getTag();
            }

            // All three views are set on each bind, so a recycled row never keeps another app's
            // text.
            viewHolder.icon.setBackgroundResource(appIcons[position]);
            viewHolder.title.setText(Html.fromHtml(appTitles[position]));
            viewHolder.description.setText(appDescriptions[position]);

            // position is final and captured, so each bind's listener opens the package that
            // matches its own row.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The store URI is tried first. ActivityNotFoundException switches to the web
                    // URL with the same package suffix.
                    try {
                        Intent i = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(appConfig.getStoreUrl() + appPackages[position]));
                        startActivity(i);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(appConfig.getStoreWebUrl()
                                        + appPackages[position]));
                        startActivity(i);
                    }
                }
            });

            return view;
        }

        final class AppHolder {
            LinearLayout container;
            ImageView icon;
            TextView title;
            TextView description;
        }

    }

    /**
     * Runs super first, then stops the pending timer stage and closes the loading dialog, so no
     * timer callback works on a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the stage that timer currently refers to is cancelled. Each stage is stored there
        // as it starts.
        if (timer != null) {
            timer.cancel();
        }
        // Closing the dialog here keeps its window from outliving the activity.
        dismissNativeDialog();
    }

    /**
     * Back never leaves directly: it opens an exit dialog whose buttons exit, rate or dismiss.
     */
    @Override
    public void onBackPressed() {
        // Views, sizes and listeners are set up only when the dialog is first built. Later presses
        // reuse them.
        if (exitDialog == null) {
            exitDialog = new Dialog(StartingActivity.this, R.style.Theme_Transparent);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setContentView(R.layout.exit);
            // Back or an outside tap can close this dialog, unlike the loading dialog.
            exitDialog.setCancelable(true);
            exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            // Loaded once here and reused for every later press, through the rateButton animation
            // check.
            scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
            LinearLayout layout = exitDialog.findViewById(R.id.main_linear);
            TextView dialogTitle = exitDialog.findViewById(R.id.title);
            TextView dialogDesc = exitDialog.findViewById(R.id.desc);
            LinearLayout buttonLayout = exitDialog.findViewById(R.id.button_linear);
            TextView yesButton = exitDialog.findViewById(R.id.exit);
            rateButton = exitDialog.findViewById(R.id.rate);
            TextView noButton = exitDialog.findViewById(R.id.later);
            ImageView icon = exitDialog.findViewById(R.id.icon);
            dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * appConfig.designWidth / 720);
            dialogDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * appConfig.designWidth / 720);
            yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * appConfig.designWidth / 720);
            rateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * appConfig.designWidth / 720);
            noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * appConfig.designWidth / 720);
            dialogTitle.setTypeface(appConfig.typeface);
            dialogDesc.setTypeface(appConfig.typeface);
            yesButton.setTypeface(appConfig.typeface);
            rateButton.setTypeface(appConfig.typeface);
            noButton.setTypeface(appConfig.typeface);

            // titleHeight serves both as the title height and as the height of the button row. At
            // 1920 px of height that is 150 px.
            int titleHeight = 100 * appConfig.designHeight / 1280;
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
            titleLayoutParams.bottomMargin = 15 * appConfig.designHeight / 1280;
            dialogTitle.setLayoutParams(titleLayoutParams);

            // At 1080 px of width the button row is 670 * 1080 / 720 = 1005 px wide.
            int buttonWidth = 670 * appConfig.designWidth / 720;
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    buttonWidth, titleHeight);
            buttonParams.bottomMargin = 15 * appConfig.designHeight / 1280;
            buttonParams.topMargin = 55 * appConfig.designHeight / 1280;
            buttonLayout.setLayoutParams(buttonParams);

            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
            imageLayoutParams.width = imageLayoutParams.height = 150 * appConfig.designWidth / 720;

            // Weight 1 gives each of the three buttons an equal share of the row width.
            LinearLayout.LayoutParams sideButtonLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            yesButton.setLayoutParams(sideButtonLayoutParams);
            noButton.setLayoutParams(sideButtonLayoutParams);
            // The rate button has its own params, so its side margins do not spread to the buttons
            // on either side.
            LinearLayout.LayoutParams rateButtonLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            rateButtonLayoutParams.leftMargin = rateButtonLayoutParams.rightMargin = 20 * appConfig.designWidth / 720;
            rateButton.setLayoutParams(rateButtonLayoutParams);

            FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            parentLayoutParams.leftMargin = parentLayoutParams.rightMargin = 10 * appConfig.designWidth / 720;
            layout.setLayoutParams(parentLayoutParams);

            // Yes finishes this screen without dismissing the dialog first. The dialog closes with
            // the activity.
            yesButton.setOnClickListener(new OnClickListener() {

                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            // Opens this app's store page, and uses the web URL when no store app is installed.
            rateButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(appConfig.getStoreUrl() + getPackageName())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(appConfig.getStoreWebUrl() + getPackageName())));
                    }
                }
            });

            // Later calls startAdCooldown before dismissing, the same call made at online startup
            // and by the Unity finish callback.
            noButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    appConfig.startAdCooldown();
                    exitDialog.dismiss();
                }
            });
        }

        // The dialog is only shown when it is not already on screen, so repeated back presses do
        // not stack it.
        if ((exitDialog != null) && !exitDialog.isShowing()) {
            exitDialog.show();
            // The scale animation starts only while the rate button has none attached, so repeated
            // presses do not restart it.
            if (rateButton.getAnimation() == null) {
                rateButton.startAnimation(scaleAnimation);
            }
        }
    }

    /**
     * Reads the whole asset named by jsonFileName and decodes it as UTF-8. On IOException it
     * prints the trace and returns an empty string.
     */
    public final String readAsset(Context context) {
        String content = "";

        try {

            // jsonFileName must already be set. Nothing in this method chooses the file.
            InputStream stream = context.getAssets().open(jsonFileName);

            // The buffer is sized from available(), and a single read call fills it.
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            // The text is decoded with the fixed UTF-8 charset, whatever the device default is.
            content = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();

        }
        return content;
    }

    /**
     * Requests promo data off the main thread and applies it on the main thread. The loaded flag,
     * not the returned value, carries success from one step to the next.
     */
    private final class InfoTask extends AsyncTask {

        /**
         * Set to true only when fetchAppInfo has parsed the name, logo and package. onPostExecute
         * reads it afterwards on the main thread.
         */
        boolean loaded = false;

        /**
         * fetchAppInfo returns null on every path, so the result passed on is always null.
         */
        @Override
        protected Object doInBackground(Object... params) {
            return fetchAppInfo();
        }

        /**
         * Runs on the main thread, so it can update the promo views directly.
         */
        @Override
        protected void onPostExecute(Object result) {
            // The null result is cast to String, which passes because null fits any reference
            // type.
            super.onPostExecute((String) result);
            if (loaded) {
                try {
                    promoText.setText(promoName);
                    // Switching the asset name just before readAsset makes it read the second
                    // file, whose decrypted text is the base for the logo URL.
                    jsonFileName = "array2.json";
                    // The image URL is the decrypted base text with promoLogo appended. Any
                    // exception thrown here is swallowed, and the default icon stays.
                    Picasso.with(getApplicationContext())
                            .load(decrypt(
                                    readAsset(getApplicationContext())) + promoLogo)
                            .noFade()
                            .into(promoIcon, null);
                } catch (Exception e) {
                }
                // Reloaded after a successful fetch, so the request can use an interstitial id
                // that the server may just have supplied.
                appConfig.loadAdmobInterstitial(getApplicationContext());
            }
        }

        /**
         * Posts app=<package name> to a URL decrypted from array1.json, then parses the first
         * entry of data. A response without the text data, or any exception, ends the method early
         * with loaded still false.
         */
        private String fetchAppInfo() {
            String response = null;
            try {
                List<NameValuePair> pairs = new ArrayList<>();
                pairs.add(new BasicNameValuePair("app", getPackageName()));
                // Set just before the readAsset call on the next line, which reads the request URL
                // from this asset.
                jsonFileName = "array1.json";
                // Sends a POST with a single name-value pair: app set to this app's package name.
                response = HttpHelper.makeHttpRequest(
                        decrypt(readAsset(getApplicationContext())),
                        "POST", pairs);
                // A plain substring test: a response that merely contains the word data anywhere
                // passes, and real parsing happens below. A null response would throw here and is
                // caught below.
                if (!response.contains("data")) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            try {
                // Every field re-parses the whole response. promoPackage is read last, so it is
                // replaced only when name and logo parsed too and the text and icon follow it.
                promoName = new JSONObject(response).getJSONArray("data")
                        .getJSONObject(0).getString("name");
                promoLogo = new JSONObject(response).getJSONArray("data")
                        .getJSONObject(0).getString("logo");
                promoPackage = new JSONObject(response).getJSONArray("data")
                        .getJSONObject(0).getString("package");
                // The banner key decides whether both ids are replaced. If banner is present but
                // interstitial is missing, bannerAdId is already set when the exception is
                // swallowed.
                try {
                    if (new JSONObject(response).getJSONArray("data")
                            .getJSONObject(0).has("banner")) {
                        appConfig.bannerAdId = new JSONObject(
                                response).getJSONArray("data")
                                .getJSONObject(0).getString("banner");
                        // interstitialAdId is read when onPostExecute reloads the interstitial.
                        appConfig.interstitialAdId = new JSONObject(
                                response).getJSONArray("data")
                                .getJSONObject(0)
                                .getString("interstitial");
                    }
                } catch (Exception e) {
                }

                // Reached only after name, logo and package parsed. Missing or bad ad ids do not
                // block it, because their exceptions are caught above.
                loaded = true;

            } catch (Exception e) {
            }
            return null;
        }

    }

}
