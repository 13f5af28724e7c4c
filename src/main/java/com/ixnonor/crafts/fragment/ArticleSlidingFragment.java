/*
 * Shows a swipeable series of articles downloaded as JSON, renders each one as a scrolling page of
 * paragraphs and images, reads a page's paragraphs aloud one at a time through one shared
 * text-to-speech engine, and shares a capped screenshot of a page with a link. onCreateView builds
 * the empty list, the adapter and the engine, then starts ArticleFetchTask, whose onPostExecute
 * moves the parsed articles into that list and refreshes the pager. instantiateItem wires each
 * page's buttons to the shared fields tts, ttsSentenceIndex and currentPosition, so speech follows
 * one page at a time. Short share links are requested per article as pages are selected and stored
 * back on the article.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.CustomViewPager;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.others.ArticleItem;

import draw.anime.girl.ideas.R;

import helper.AppHelper;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import org.json.JSONArray;

public class ArticleSlidingFragment extends Fragment {

    /**
     * Found in the layout and given pagerAdapter in onCreateView. Unlike the other lookups there,
     * this one is not inside a try, so a layout without this view fails at once.
     */
    public CustomViewPager viewPager;
    /**
     * Loading screen. onCreateView makes it visible and only onPostExecute hides it, so it stays
     * up when no fetch is started.
     */
    private View progressView;
    /**
     * The one list that every page, page listener and short-link callback indexes into. It is
     * created empty in onCreateView and filled only in onPostExecute, so index lookups made before
     * then throw and are caught by their callers.
     */
    private ArrayList<ArticleItem> articles;
    AppHelper appHelper;
    ArticlePagerAdapter pagerAdapter;
    /**
     * Inflated once. A later onCreateView call while this is still held skips all setup and
     * returns the same view, so the pager, the engine and the fetch are not built again.
     */
    View rootView;
    /**
     * Hidden in onCreateView, on any page selection past the first, and by the post-load timer
     * when scrolled is false; no shown code makes it visible.
     */
    View tutorialOverlay;
    /**
     * Shared by all pages, so the end-of-article snackbar appears at most once for the life of
     * this fragment instance.
     */
    boolean snackbarShown = false;
    /**
     * Mirrors the preference of the same name, which onPageSelected sets to true once index 2 or
     * beyond is reached. onCreateView reads it, and the post-load timer uses it to choose between
     * hiding the overlay and the random toast.
     */
    boolean scrolled = false;
    /**
     * Comes from the id argument. A non-empty value makes the fetch request that single id; empty
     * or null requests the general list.
     */
    String articleId = "";
    /**
     * One engine for all pages, created by initTts and released in onDestroy. Each page's listen
     * button installs that page's own progress listener on it before speaking.
     */
    public TextToSpeech tts = null;
    /**
     * Index of the next paragraph to speak, not the one playing: every speak call passes the index
     * and then increments it. Example: after listen on a fresh page, paragraph 0 plays and the
     * value is 1. Any page movement resets it to 0.
     */
    int ttsSentenceIndex = 0;
    /**
     * Page whose paragraphs onDone reads when it chains to the next sentence. It is set by
     * onPageSelected and by a listen press, while the skip and play buttons use the page position
     * they captured.
     */
    int currentPosition = 0;


    /**
     * Draws view into a new bitmap of the given size after filling it with the view's background,
     * or with white when there is none, so areas the view leaves transparent get a colour.
     * Anything of the view beyond height or width is cut off.
     */
    private Bitmap captureView(View view, int height, int width) {
        // ARGB_8888 takes 4 bytes per pixel. At the capped height of 1650 px and a width of 1080
        // px that is 1650 × 1080 × 4 = 7,128,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Returns one fixed path in a folder under external storage, so each share overwrites the
     * previous image. It returns null only when the folder does not exist and cannot be created;
     * saveBitmap checks for that.
     */
    private File getShareImageFile() {
        File shareDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getActivity().getPackageName() + "/Files");

        if (!shareDir.exists()) {
            if (!shareDir.mkdirs()) {
                return null;
            }
        }


        String fileName = "Article_" + "share_image" + ".jpg";
        return new File(shareDir.getPath() + File.separator + fileName);
    }

    /**
     * QUEUE_FLUSH drops whatever is playing or queued, so each call replaces the current speech
     * with s. Every utterance uses the same id, and the page's progress listener treats each
     * completion alike. Null or empty text is only logged, so no completion follows to chain the
     * next paragraph.
     */
    private void speak(String s) {
        try {
            Log.e("tts callback text", s);

            if (tts != null && s != null && !s.isEmpty()) {
                tts.speak(s, TextToSpeech.QUEUE_FLUSH, null, "article_speak");
            } else {
                Log.e("tts", "tts is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes bmp to the file from getShareImageFile and returns it, or returns null when that
     * folder is unavailable. The share handlers pass the result straight to FileProvider.
     */
    private File saveBitmap(Bitmap bmp) {

        File imageFile = getShareImageFile();

        if (imageFile == null) {
            Log.d("Articles",
                    "Error creating media file, check storage permissions: ");
            return null;
        }
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            // JPEG, as the file name and the shared type say. On a write error the exception is
            // logged and the file is still returned, so callers may receive an incomplete file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d("Articles", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("Articles", "Error accessing file: " + e.getMessage());
        }

        return imageFile;
    }

    /**
     * The twitter id is consumed here with no action: returning true keeps the superclass from
     * handling it. Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.twitter:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Stops current speech when the fragment leaves the foreground. The engine, the sentence index
     * and the page's listen controls are left as they were.
     */
    @Override
    public void onPause() {
        try {
            if (tts != null) {
                tts.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Nothing is restarted here; reading stays stopped until a listen or play button is pressed.
     */
    @Override
    public void onResume() {

        super.onResume();


    }

    /**
     * Requests a short link for the article at pos and stores it with setShareLink when the
     * request succeeds. A long link that wraps the article's deep link and sets a minimum app
     * version of 13 is built first, then passed as the link of a second, short-link request. On
     * failure the share link stays empty, and the share handlers build their own long link
     * instead. An out-of-range pos throws from articles.get, and every caller catches that.
     */
    void generateShortLink(int pos, Activity activity) {
        Uri deepLink = Uri.parse("https://app-content.example/article/" + articles.get(pos).getId());

        Uri dynamicLinkUri = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(deepLink)
                .setDynamicLinkDomain("your-link-domain.app.goo.gl")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().setMinimumVersion(13).build())
                .buildDynamicLink()
                .getUri();

        // The listener is tied to activity, so it is removed when that activity stops. pos is
        // captured, so the link is stored at that same list index when the request completes.
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(dynamicLinkUri).setDynamicLinkDomain("your-link-domain.app.goo.gl").buildShortDynamicLink()
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        try {
                            if (task.isSuccessful()) {
                                Uri shortLink = task.getResult().getShortLink();
                                articles.get(pos).setShareLink(shortLink + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Creates the shared engine; setup finishes later in onInit. The languageset preference, which
     * defaults to en, picks the voice: en uses the device locale, and any other code builds a
     * Locale from that code in lower case. If setLanguage throws, result stays 0, which equals
     * LANG_AVAILABLE, so the success message is logged. The outcome is only logged, and nothing
     * else depends on it.
     */
    public void initTts(){
        try {
            tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        int result = 0;
                        try {
                            if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("en"))
                                result = tts.setLanguage(Locale.getDefault());
                            else
                                result = tts.setLanguage(new Locale(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").toLowerCase()));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String message = (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) ?
                                "This Language is not supported" : "Initilization Success!";
                        try {
                            Log.e("TTS", message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Log.e("TTS", "Initilization Failed!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Full setup runs only while rootView is null. articles has to exist before the adapter is
     * attached, because setAdapter asks getCount, which reads articles.size(). The fetch starts
     * last, after the pager and its listener are in place, and only when AppHelper reports a
     * network.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.onboarding_viewpager, container, false);


            try {
                // Reuses the helper of getActivity() when that is a SecondMainActivity holding one. A failed
                // cast or a null helper both fall back to a new AppHelper.
                appHelper = ((SecondMainActivity) getActivity()).appHelper;

                if (appHelper == null) {
                    appHelper = new AppHelper(getActivity(), null, null);
                }
            } catch (Exception e) {
                appHelper = new AppHelper(getActivity(), null, null);
            }
            try {
                progressView = rootView.findViewById(R.id.progressView);
                progressView.setVisibility(View.VISIBLE);
                // The empty click listener makes the loading screen consume taps, so the pager
                // beneath it cannot be touched until the screen is hidden.
                progressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The engine exists before any page is built, so pages made later find tts non-null
            // and put their progress listener on the listen button.
            try {
                initTts();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                // Analytics event carrying the language preference, which defaults to en; the same
                // event shape is logged for swipes beyond page 1.
                Bundle bundle1 = new Bundle();
                bundle1.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(getActivity()).logEvent("articlePageLoaded", bundle1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A missing arguments bundle throws here and is caught, which leaves the empty
                // string. A bundle without id gives null. Both cases select the list request.
                articleId = getArguments().getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                articles = new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                pagerAdapter = new ArticlePagerAdapter(requireContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                AppHelper.logEvent("Articles page", "Loaded", AppHelper.DEFAULT_LABEL, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A failure here keeps the default false, which makes the post-load timer hide the
                // overlay rather than show the toast.
                scrolled = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getBoolean("scrolled", false);
            } catch (Exception e) {
                e.printStackTrace();
            }


            viewPager = rootView.findViewById(R.id.viewpager);
            try {
                tutorialOverlay = rootView.findViewById(R.id.tutorialOverlay);
                tutorialOverlay.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewPager.setAdapter(pagerAdapter);
            // Stops reading whenever a page moves, and keeps short links, the scrolled flag and
            // the overlay in step with the selected page.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    try {
                        // onPageScrolled is called repeatedly while a page moves, so even a
                        // partial drag that snaps back resets the sentence index and stops speech.
                        ttsSentenceIndex = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (tts != null && tts.isSpeaking()) {
                            tts.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Lets onDone follow the newly selected page when reading chains to the
                        // next sentence.
                        currentPosition = position;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        try {
                            // Links are requested for the selected page and the next one, so the
                            // next page usually has a link before it is shown. On the last page,
                            // articles.get(position + 1) throws and the inner catch swallows it;
                            // the current page's request has already been sent by then.
                            if (articles.get(position).getShareLink() == null || articles.get(position).getShareLink().isEmpty()) {
                                generateShortLink(position, getActivity());
                            }
                            if (articles.get(position + 1).getShareLink() == null || articles.get(position + 1).getShareLink().isEmpty()) {
                                generateShortLink(position + 1, getActivity());
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        // Reaching index 2 or beyond sets the flag and saves it in preferences, so
                        // later visits read it in onCreateView.
                        if (position > 1) {
                            scrolled = true;
                            getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("scrolled", true).apply();
                            try {
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                                FirebaseAnalytics.getInstance(getActivity()).logEvent("articlePageSwipedforNext", bundle1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Any page beyond the first hides the swipe overlay.
                        if (position > 0) {
                            try {
                                tutorialOverlay.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            // When the check fails, no task runs and the loading screen stays, because only
            // onPostExecute hides it.
            if (AppHelper.checkNetwork(requireContext(), true)) {
                new ArticleFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // As in onPause, speech is stopped first; the engine is then shut down, and failures
        // never block super.
        try {
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // Fetches the article list
    public class ArticleFetchTask extends AsyncTask<Void, Void, Void> {
        // Filled off the main thread; onPostExecute hands it to articles.
        private final ArrayList<ArticleItem> fetched = new ArrayList<>();

        /**
         * Builds the request URL from articleId, the app's package name and the languageset
         * preference, then hands it to the HTTP client from appHelper. The two listed packages add
         * an appname parameter naming this package. One other package adds a language-specific
         * appname for ar, ru, fr, es or pl, and another does so for ar, fr or th; any other
         * language adds nothing. A failure while choosing the package branch falls back to the URL
         * without appname.
         */
        @Override
        protected Void doInBackground(Void... params) {

            try {

                String urlArticles;
                if (articleId != null && !articleId.isEmpty()) {
                    try {
                        if (getActivity().getPackageName().equals("com.ixnonor.kidscrafts") || getActivity().getPackageName().equals("rstream.diy.papercrafts")) {
                            // articleId goes through the one-argument URLEncoder.encode, which
                            // uses the platform default charset; the text from getExtraParams
                            // follows the id.
                            urlArticles = "https://app-content.example/otherapps/videoFeeds/article_json.php?id=" + URLEncoder.encode(articleId) + appHelper.getExtraParams(getActivity()) + "&appname=com.ixnonor.crafts";
                        } else {
                            urlArticles = "https://app-content.example/otherapps/videoFeeds/article_json.php?id=" + URLEncoder.encode(articleId) + appHelper.getExtraParams(getActivity());
                        }
                    } catch (Exception e) {
                        urlArticles = "https://app-content.example/otherapps/videoFeeds/article_json.php?id=" + URLEncoder.encode(articleId) + appHelper.getExtraParams(getActivity());
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (getActivity().getPackageName().equals("com.ixnonor.kidscrafts") || getActivity().getPackageName().equals("rstream.diy.papercrafts")) {
                            // Without an id, getBaseQuery starts the query string, and the appname
                            // parameters here and below are appended after it with an ampersand.
                            urlArticles = "https://app-content.example/otherapps/videoFeeds/article_json.php" + appHelper.getBaseQuery(getActivity()) + "&appname=com.ixnonor.crafts";
                        } else {
                            urlArticles = "https://app-content.example/otherapps/videoFeeds/article_json.php" + appHelper.getBaseQuery(getActivity());
                        }
                    } catch (Exception e) {
                        urlArticles = "https://app-content.example/otherapps/videoFeeds/article_json.php" + appHelper.getBaseQuery(getActivity());
                        e.printStackTrace();
                    }
                }

                // The language suffix is chosen by an exact match on the stored code and is added
                // on top of the URL built above.
                if (getActivity().getPackageName().equals("com.ixnonor.ketorecipes")) {
                    if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ar")) {
                        urlArticles += "&appname=com.ixnonor.ketorecipes_ar";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ru")) {
                        urlArticles += "&appname=com.ixnonor.ketorecipes_ru";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("fr")) {
                        urlArticles += "&appname=com.ixnonor.ketorecipes_fr";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("es")) {
                        urlArticles += "&appname=com.ixnonor.ketorecipes_es";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("pl")) {
                        urlArticles += "&appname=com.ixnonor.ketorecipes_pl";
                    }
                } else {
                    if (requireContext().getPackageName().equals("learn.all.anime.drawing")) {
                        if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ar")) {
                            urlArticles += "&appname=learn.all.anime.drawing_ar";
                        } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("fr")) {
                            urlArticles += "&appname=learn.all.anime.drawing_fr";
                        } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("th")) {
                            urlArticles += "&appname=learn.all.anime.drawing_th";
                        }
                    }

                }

                // fetched is filled only in the success callback. The failure callback does
                // nothing, which leaves the list empty and the pager without pages.
                appHelper.getHttpClient().get(getActivity(), urlArticles, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                        try {
                            // The body is decoded with the platform default charset and must be a
                            // JSON array; anything else throws, and fetched stays empty.
                            String result = new String(response);
                            JSONArray jArray = new JSONArray(result);
                            // Title, Author, id, img and hastags are required in each object. A
                            // missing one throws, the outer catch ends the loop, and the articles
                            // parsed before it stay in fetched without the reverse step.
                            for (int i = 0; i < jArray.length(); i++) {
                                ArticleItem article = new ArticleItem();

                                article.setTitle(jArray.getJSONObject(i).getString("Title"));
                                article.setAuthor(jArray.getJSONObject(i).getString("Author"));
                                article.setId(jArray.getJSONObject(i).getString("id"));
                                // The first img entry is the page's header image; the image loop
                                // further down skips it.
                                article.setImageUrl(jArray.getJSONObject(i).getJSONArray("img").getString(0));
                                article.setHashtags(jArray.getJSONObject(i).getJSONArray("hastags").toString());
                                ArrayList<String> tempTexts = null;
                                try {
                                    // Paragraph texts come from decsription. If that key is
                                    // missing the list stays null, and the page later shows no
                                    // paragraphs and gets no scroll or share handlers, because the
                                    // size() call throws before they are set.
                                    JSONArray tempArray = jArray.getJSONObject(i).getJSONArray("decsription");
                                    tempTexts = new ArrayList<>();
                                    for (int j = 0; j < tempArray.length(); j++) {
                                        String temp = tempArray.getString(j);
                                        tempTexts.add(temp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                ArrayList<String> tempImages = null;
                                try {
                                    JSONArray tempArray = jArray.getJSONObject(i).getJSONArray("img");
                                    tempImages = new ArrayList<>();
                                    // Starts at 1, so paragraph images are shifted by one from
                                    // img. Example: img with three entries gives the header
                                    // img[0], paragraph 0 img[1], paragraph 1 img[2], and
                                    // paragraph 2 no image.
                                    for (int j = 1; j < tempArray.length(); j++) {
                                        String temp = tempArray.getString(j);
                                        tempImages.add(temp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                article.setDescriptions(tempTexts);
                                article.setImages(tempImages);

                                fetched.add(article);
                            }

                            // Pages appear in the reverse of the server's order: the array's last
                            // object becomes page 0.
                            Collections.reverse(fetched);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        /**
         * Runs on the main thread. It hides the loading screen, moves fetched into articles and
         * notifies the adapter, which rebuilds every page because getItemPosition returns
         * POSITION_NONE.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                progressView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                articles.addAll(fetched);
                pagerAdapter.notifyDataSetChanged();
                // onFinish fires once after 1.5 seconds, and the 1-second ticks do nothing. When
                // scrolled is false the overlay is hidden; otherwise the toast hint appears on
                // about one load in five, because nextInt(5) == 1 matches one of five values.
                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        try {
                            Random r = new Random();

                            if (!scrolled) {
                                tutorialOverlay.setVisibility(View.GONE);
                            } else if (r.nextInt(5) == 1) {
                                Toast.makeText(getActivity(), "Swipe to read more articles", Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                try {
                    // The page shown first gets its link requested here, and onPageSelected covers
                    // the pages reached after it. With an empty list, articles.get(0) throws and
                    // is caught.
                    generateShortLink(0, getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Adapter
    private class ArticlePagerAdapter extends PagerAdapter {

        /**
         * Used to inflate pages, load images and build the FileProvider authority; it comes from
         * requireContext in onCreateView.
         */
        private Context context;


        public ArticlePagerAdapter(Context context) {
            super();
            this.context = context;

        }


        /**
         * Builds one page: logs analytics, inflates and attaches the layout, wires the reading
         * controls, fills the header and paragraphs, then adds the scroll and share handlers. Each
         * step sits in its own try, so a failure drops only that part. A failure in the
         * header-image and skip block returns the page early, without play, listen or share
         * handlers. The attached view is returned as the key that isViewFromObject matches.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                AppHelper.logEvent("Article loaded", articles.get(position).getId(), AppHelper.DEFAULT_LABEL, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AppHelper.logEvent("Article loaded name", articles.get(position).getTitle(), AppHelper.DEFAULT_LABEL, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A position above 0 counts as a swipe. ViewPager also builds neighbouring pages ahead
            // of time, so this fires when a page is prepared, not only when it is viewed.
            if (position > 0)
                try {
                    AppHelper.logEvent("Article swiped", articles.get(position).getId(), AppHelper.DEFAULT_LABEL, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            ViewGroup itemView = null;
            try {
                itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.article_layout_new, container, false);
                // The page is attached right after inflation, so a later failure still leaves a
                // page in the pager.
                container.addView(itemView);

                TextView authorText = itemView.findViewById(R.id.authorText);
                TextView dateText = itemView.findViewById(R.id.dateText);
                TextView mainTitle = itemView.findViewById(R.id.main_title);
                ImageView mainImage = itemView.findViewById(R.id.main_image);

                LinearLayout listenButton = itemView.findViewById(R.id.listen_button);
                LinearLayout listenButtonOn = itemView.findViewById(R.id.listen_button_on);
                CardView ttsControlView = itemView.findViewById(R.id.ttsControlView);
                ImageView skipPrevious = itemView.findViewById(R.id.skipPrevious);
                ImageView playAndPause = itemView.findViewById(R.id.playAndPause);
                ImageView stopTtsBtn = itemView.findViewById(R.id.stopTtsBtn);
                ImageView skipNext = itemView.findViewById(R.id.skipNext);


                try {
                    // Each page keeps its listener on its listen button, which hands it to the one
                    // shared engine when reading starts there. The views captured below are
                    // therefore those of the page being read.
                    if (tts != null) {
                        listenButton.setTag(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {

                            }

                            @Override
                            public void onDone(String utteranceId) {
                                // The engine calls this on its own thread; views and the
                                // sentence index are only touched on the main thread.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    try {

                                        if (tts != null) {
                                            // Chains reading. This runs after each sentence and
                                            // speaks the next paragraph of the page at
                                            // currentPosition until the index reaches the
                                            // paragraph count. Example with three paragraphs:
                                            // completions at index 1 and 2 speak paragraphs 1 and
                                            // 2, and the completion at index 3 restores the listen
                                            // button, hides the control card and resets the index
                                            // to 0.
                                            if (ttsSentenceIndex < articles.get(currentPosition).getDescriptions().size()) {
                                                speak(articles.get(currentPosition).getDescriptions().get(ttsSentenceIndex++));
                                            } else {
                                                try {
                                                    if (tts != null && tts.isSpeaking()) {

                                                        tts.stop();
                                                    }
                                                    // Reading has finished: the listen button slides
                                                    // back in and the on-state button is hidden.
                                                    listenButton.setVisibility(View.VISIBLE);
                                                    listenButtonOn.setVisibility(View.INVISIBLE);
                                                    Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_left);
                                                    listenButton.startAnimation(animation);

                                                    Log.d("articleTtsPos", "1 bottom: " );
                                                } catch (Exception e) {
                                                    Log.d("articleTtsPos", "error one: " + e.getMessage());
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.push_down_out);
                                                    ttsControlView.startAnimation(animation);
                                                    ttsControlView.setVisibility(View.GONE);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                ttsSentenceIndex = 0;
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.d("articleTtsPos", "main error: " + e.getMessage());
                                        e.printStackTrace();
                                    }
                                    Log.d("articleTtsPos", "tts ended");
                                });
                            }

                            @Override
                            public void onError(String utteranceId) {

                            }
                        });
                    }
                } catch (Exception e1) {
                    try {
                        e1.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Header image from the first img entry, with a placeholder shown while it
                    // loads.
                    Glide.with(context)
                            .load(articles.get(position).getImageUrl())
                            .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.tile_default_diet, null)).into(mainImage);
                    skipPrevious.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The index points past the paragraph that is playing, so stepping
                                // back one paragraph subtracts 2. Example: index 3 (paragraph 2
                                // playing) becomes 1, paragraph 1 is spoken, and the index is 2
                                // again. At index 1, paragraph 0 restarts; at 0 nothing happens.
                                // The icon switches to pause because speech starts again.
                                if (ttsSentenceIndex > 1) {
                                    ttsSentenceIndex -= 2;
                                    if (tts != null && ttsSentenceIndex < articles.get(position).getDescriptions().size()) {
                                        speak(articles.get(position).getDescriptions().get(ttsSentenceIndex++));
                                        Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPause);
                                    }
                                } else if (ttsSentenceIndex == 1) {
                                    ttsSentenceIndex = 0;
                                    if (tts != null && articles.get(position).getDescriptions().size() > 0) {
                                        speak(articles.get(position).getDescriptions().get(ttsSentenceIndex++));
                                        Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPause);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Stops speech, restores the listen button and hides the card without an
                    // animation. ttsSentenceIndex is kept, so a later listen press on the same
                    // page continues with the next paragraph unless a page movement has reset it.
                    stopTtsBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (tts != null && tts.isSpeaking()) {

                                    tts.stop();
                                }
                                listenButton.setVisibility(View.VISIBLE);
                                listenButtonOn.setVisibility(View.INVISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_left);
                                listenButton.startAnimation(animation);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                ttsControlView.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Speaks the paragraph at the index, which is the one after the current
                    // paragraph, and replaces the current speech through QUEUE_FLUSH. After the
                    // last paragraph the index equals the count, and a press does nothing.
                    skipNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (tts != null && ttsSentenceIndex < articles.get(position).getDescriptions().size()) {
                                    speak(articles.get(position).getDescriptions().get(ttsSentenceIndex++));
                                    Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                            .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPause);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    return itemView;
                }
                try {
                    playAndPause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles playback. While speaking, it stops and shows the play icon;
                            // otherwise it shows pause and replays. Stopping leaves the index past
                            // the interrupted paragraph, so resuming steps back by 1 to restart
                            // that paragraph. Example: paragraph 1 stopped at index 2; resume sets
                            // 1, speaks paragraph 1, and the index is 2 again. At index 0,
                            // paragraph 0 starts.
                            try {
                                if (tts != null) {
                                    if (tts.isSpeaking()) {
                                        tts.stop();
                                        Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_play_arrow_black, null))
                                                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_play_arrow_black, null)).into(playAndPause);
                                    } else {
                                        Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPause);

                                        if (ttsSentenceIndex > 0) {
                                            ttsSentenceIndex -= 1;
                                            if (tts != null && ttsSentenceIndex < articles.get(position).getDescriptions().size()) {
                                                speak(articles.get(position).getDescriptions().get(ttsSentenceIndex++));
                                            }
                                        } else if (ttsSentenceIndex == 0) {
                                            if (tts != null && ttsSentenceIndex < articles.get(position).getDescriptions().size()) {
                                                speak(articles.get(position).getDescriptions().get(ttsSentenceIndex++));
                                            }

                                        }
                                    }


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    listenButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                // Starts only while paragraphs remain. It first installs this
                                // page's tagged listener on the shared engine, so that onDone
                                // updates this page's views, and then speaks. The button swap
                                // waits 470 ms so the slide-out animation can run.
                                if (tts != null && ttsSentenceIndex < articles.get(position).getDescriptions().size()) {
                                    tts.setOnUtteranceProgressListener((UtteranceProgressListener) listenButton.getTag());
                                    speak(articles.get(position).getDescriptions().get(ttsSentenceIndex++));
                                    final Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_right);
                                    listenButton.startAnimation(animation);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listenButton.setVisibility(View.INVISIBLE);
                                            listenButtonOn.setVisibility(View.VISIBLE);


                                        }
                                    }, 470);

                                }

                                try {
                                    // Set even when nothing was spoken, so onDone chains through
                                    // this page's paragraphs.
                                    currentPosition = position;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The control card appears on every press, including when no
                                // paragraph was left to speak.
                                ttsControlView.setVisibility(View.VISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.push_up_in);
                                ttsControlView.startAnimation(animation);
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                try {
                    // Same stop as stopTtsBtn, but the card is hidden only after 470 ms, so the
                    // push_down_out animation plays first.
                    listenButtonOn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                if (tts != null && tts.isSpeaking()) {
                                    tts.stop();
                                }
                                listenButton.setVisibility(View.VISIBLE);
                                listenButtonOn.setVisibility(View.INVISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_left);
                                listenButton.startAnimation(animation);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.push_down_out);
                                ttsControlView.startAnimation(animation);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ttsControlView.setVisibility(View.GONE);
                                    }
                                }, 470);
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    authorText.setText(articles.get(position).getAuthor());
                    mainTitle.setText(articles.get(position).getTitle());
                    // The first argument adds 0.1 px and the multiplier is 1, so the title's
                    // spacing barely changes.
                    mainTitle.setLineSpacing(0.1f, 1f);
                    authorText.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf"));
                    dateText.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
                    authorText.setVisibility(View.GONE);


                    LinearLayout layout = itemView.findViewById(R.id.recyclerView);
                    // Adds one paragraph view per description, in order. A failure in one
                    // paragraph's text or image still adds that paragraph's view.
                    for (int i = 0; i < articles.get(position).getDescriptions().size(); i++) {


                        View viewChild = View.inflate(requireContext(), R.layout.para_article_layout, null);
                        try {
                            TextView titleText = viewChild.findViewById(R.id.main_title1);
                            titleText.setTypeface(Typeface.createFromAsset(context.getAssets(), "reading-room.ttf"));
                            // Paragraph 0 gets a drop cap: its first character is upper-cased and
                            // drawn at 2.5 times size. Example: once upon becomes Once upon with a
                            // large O. An empty first paragraph throws on substring and is left
                            // without text.
                            if (!(i == 0))
                                titleText.setText(articles.get(position).getDescriptions().get(i));
                            else {
                                SpannableString spannableString = new SpannableString(
                                        new StringBuilder().append(articles.get(position).getDescriptions().get(i).substring(0, 1).toUpperCase())
                                                .append(articles.get(position).getDescriptions().get(i).substring(1)).toString());
                                spannableString.setSpan(new RelativeSizeSpan(2.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size

                                titleText.setText(spannableString, TextView.BufferType.SPANNABLE);
                            }

                            Log.d("articledata", articles.get(position).getDescriptions().get(i));
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                        try {
                            // Paragraph i shows images[i] only when that many images exist; see
                            // the shift of one in the parser.
                            if (articles.get(position).getImages().size() > i) {
                                Glide.with(context).load(articles.get(position).getImages().get(i))
                                        .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.tile_default_diet, null)).into((ImageView) viewChild.findViewById(R.id.main_image1));
                            }
                        } catch (Exception e1) {
                            try {
                                e1.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        layout.addView(viewChild);

                    }
                    final ScrollView scrollView = itemView.findViewById(R.id.mainscroll);
                    final BottomNavigation navigation = itemView.findViewById(R.id.BottomNavigation);
                    scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                        @Override
                        public void onScrollChanged() {

                            try {
                                if (scrollView != null) {
                                    // grab the last child placed in the ScrollView, we need it to determine
                                    // the bottom position.
                                    View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

                                    // calculate the scrollDiff
                                    int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                                            .getScrollY()));

                                    // if diff is zero or less, then the bottom has been reached
                                    if (diff <= 0) {

                                        // Example: last child bottom 3000, height 1200 and scrollY
                                        // 1800 give a diff of 0, so the hint is shown here.
                                        if (!snackbarShown) {

                                            Snackbar.make(navigation, "Swipe to read more articles", Snackbar.LENGTH_SHORT)
                                                    .show();
                                            snackbarShown = true;


                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Each share item builds the same payload. It captures the page at most 1650
                    // px tall, saves it to the shared file and exposes it through FileProvider.
                    // The text carries the short link, or a long fallback link when none has
                    // arrived, and the article footer. share11 opens the general chooser, the
                    // whatsapp and twitter ids limit the intent to one fixed app package, and any
                    // other id returns.
                    navigation.setOnMenuItemClickListener(new BottomNavigation.OnMenuItemSelectionListener() {
                        @Override
                        public void onMenuItemSelect(int itemId, int position1, boolean fromUser) {
                            try {
                                AppHelper.logEvent("Article share clicked", articles.get(position).getId(), AppHelper.DEFAULT_LABEL, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Example: content 4000 px tall is captured at a height of 1650
                                // px, while content 900 px tall keeps its 900 px.
                                int heightOfBitmap = scrollView.getChildAt(0).getHeight();
                                int maxHeight = 1650; // Limiting it to max 1650 pixel height
                                if (heightOfBitmap > maxHeight)
                                    heightOfBitmap = maxHeight;
                                Bitmap b = captureView(scrollView, heightOfBitmap,
                                        scrollView.getChildAt(0).getWidth());

                                File imagePath = saveBitmap(b);

                                // The authority must equal the one the FileProvider is registered
                                // under, or getUriForFile throws. A null file from saveBitmap also
                                // fails here and lands in the outer catch, so nothing is shared.
                                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".my.package.name.provider", imagePath);

                                String footer = null;
                                try {
                                    footer = articles.get(position).getFooter();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String shortLink = null;
                                try {
                                    shortLink = articles.get(position).getShareLink();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (shortLink == null || shortLink.isEmpty()) {
                                        // Built from the article id when no short link is stored,
                                        // so sharing never waits for generateShortLink.
                                        shortLink = "https://your-link-domain.app.goo.gl/?link=https://app-content.example/article/" + articles.get(position).getId() + "&apn=com.ixnonor.beautyvideos&amv=13";

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (itemId == R.id.share11) {

                                    try {
                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND);
                                        share.putExtra(Intent.EXTRA_STREAM, uri);
                                        share.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shortLink + " \n" + footer);
                                        share.setType("image/jpeg");

                                        startActivity(Intent.createChooser(share, "Share to"));


                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(context, "Sorry, failed to grab article", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }

                                        e.printStackTrace();
                                    }


                                } else if (itemId == R.id.whatsapp) {
                                    try {
                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND);
                                        // A failure to start this intent is reported to the user
                                        // as the app not being installed.
                                        share.setPackage("com.whatsapp");
                                        share.putExtra(Intent.EXTRA_STREAM, uri);
                                        share.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shortLink + " \n" + footer);
                                        share.setType("image/jpeg");

                                        startActivity(Intent.createChooser(share, "Share to"));

                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }

                                        e.printStackTrace();
                                    }
                                } else if (itemId == R.id.twitter) {
                                    try {
                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND);
                                        share.setPackage("com.twitter.android");
                                        share.putExtra(Intent.EXTRA_STREAM, uri);
                                        share.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shortLink + " \n" + footer);
                                        share.setType("image/jpeg");

                                        startActivity(Intent.createChooser(share, "Share to"));


                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }

                                        e.printStackTrace();
                                    }
                                } else {
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Repeats the select flow for a second tap on the same item. The only
                        // difference is that share11 also copies the share text to the clipboard
                        // under the label readmore and says so in a long toast.
                        @Override
                        public void onMenuItemReselect(int itemId, int position1, boolean fromUser) {
                            try {
                                AppHelper.logEvent("Article share clicked", articles.get(position).getId(), AppHelper.DEFAULT_LABEL, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                int heightOfBitmap = scrollView.getChildAt(0).getHeight();
                                int maxHeight = 1650; // Limiting it to max 1650 pixel height
                                if (heightOfBitmap > maxHeight)
                                    heightOfBitmap = maxHeight;
                                Bitmap b = captureView(scrollView, heightOfBitmap,
                                        scrollView.getChildAt(0).getWidth());

                                File imagePath = saveBitmap(b);

                                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".my.package.name.provider", imagePath);

                                String footer = null;
                                try {
                                    footer = articles.get(position).getFooter();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String shortLink = null;
                                try {
                                    shortLink = articles.get(position).getShareLink();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (shortLink == null || shortLink.isEmpty()) {
                                        shortLink = "https://your-link-domain.app.goo.gl/?link=https://app-content.example/article/" + articles.get(position).getId() + "&apn=com.ixnonor.beautyvideos&amv=13";

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (itemId == R.id.share11) {

                                    try {
                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND);
                                        share.putExtra(Intent.EXTRA_STREAM, uri);
                                        share.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shortLink + " \n" + footer);
                                        share.setType("image/jpeg");

                                        startActivity(Intent.createChooser(share, "Share to"));
                                        try {
                                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("readmore", "Read full article. Download app. \n" + shortLink + " \n" + footer);
                                            clipboard.setPrimaryClip(clip);
                                            Toast.makeText(getActivity(), "Paste anywhere to get Article link", Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(context, "Sorry, failed to grab article", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }

                                        e.printStackTrace();
                                    }


                                } else if (itemId == R.id.whatsapp) {
                                    try {
                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND);
                                        share.setPackage("com.whatsapp");
                                        share.putExtra(Intent.EXTRA_STREAM, uri);
                                        share.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shortLink + " \n" + footer);
                                        share.setType("image/jpeg");

                                        startActivity(Intent.createChooser(share, "Share to"));

                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }

                                        e.printStackTrace();
                                    }
                                } else if (itemId == R.id.twitter) {
                                    try {
                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND);
                                        share.setPackage("com.twitter.android");
                                        share.putExtra(Intent.EXTRA_STREAM, uri);
                                        share.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shortLink + " \n" + footer);
                                        share.setType("image/jpeg");

                                        startActivity(Intent.createChooser(share, "Share to"));


                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }

                                        e.printStackTrace();
                                    }
                                } else {
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return itemView;
        }

        /**
         * Removes the page view that instantiateItem returned as its key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Pages are keyed by their own root view, which is what instantiateItem returns.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Reads the live list, so the count stays 0 until onPostExecute hands it the fetched articles.
            return articles.size();
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged discard and rebuild every page, and that is how
         * the pages fill once the articles arrive.
         */
        @Override
        public int getItemPosition(Object object) {

            return POSITION_NONE;
        }
    }


}
