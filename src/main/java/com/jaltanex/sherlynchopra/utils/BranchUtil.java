/*
 * Creates shareable deep links through the Branch SDK, sends them out through share channels,
 * reads incoming deep links and logs analytics events. Each share method builds link properties
 * and a content object, asks Branch for a short URL in the background, then in that callback sends
 * the URL to the channel named by a string key: an app-specific intent, a generic share, SMS,
 * email or the clipboard. initSession reads a clicked link's data and stores it in shared
 * preferences or static Appconstants fields. Other screens read those fields later. Branch must be
 * set up through init before any method that calls Branch.getInstance().
 */
package com.jaltanex.sherlynchopra.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import org.json.JSONObject;

/**
 * Holds no state of its own; every method works on the Branch SDK's own instance, plus
 * Appconstants and shared preferences for incoming links.
 */
public class BranchUtil {

    private static final String TAG = "BranchUtil";

    // Singleton
    private static final BranchUtil ourInstance = new BranchUtil();
    /**
     * The single instance is created eagerly when the class loads, so this never returns null and
     * needs no locking.
     */
    public static BranchUtil getInstance() {
        return ourInstance;
    }
    private BranchUtil() {
    }

    // Share options
    public static final String SHARE_WITH_FACEBOOK = "facebook";
    /**
     * Keys passed as shareChannelName to the share methods and matched by their switch statements.
     * A key that matches no case still creates the link, but nothing is shared. A null key throws
     * NullPointerException inside the callback, because Java cannot switch on a null String.
     */
    public static final String SHARE_WITH_TWITTER = "twitter";
    public static final String SHARE_WITH_INSTAGRAM = "instagram";
    public static final String SHARE_WITH_WHATSAPP = "whatsapp";
    public static final String COPY_REFERRAL_LINK = "copy_link";
    public static final String SYSTEM_SHARE = "system_share";
    public static final String SHARE_WITH_SMS = "sms";
    public static final String SHARE_WITH_EMAIL = "email";

    /**
     * Only the eight-argument shareBranchLink uses this. It reports true once the short URL
     * exists, before the chosen channel is launched, and false when creating the link fails.
     */
    public interface OnDeepLinkedGenerated {
        void onDeepLinkedGenerated(Boolean isSuccess);
    }

    /**
     *
     * @param context : pass your application context
     */
    public void init(Context context) {
        // getAutoInstance sets up the Branch singleton for the application. Run this before
        // initSession, login, logout or any event logging, since they all call
        // Branch.getInstance().
        Branch.getAutoInstance(context);
    }

    /**
     * Passes the URI from the activity's launch intent to Branch, so call this with the activity
     * that received the link. The result arrives later in the callback, and it only records values
     * for the app to act on; it does not navigate anywhere.
     */
    public void initSession(final Activity activity) {

        // The listener gets the link's data as a JSON object. For links made by the share methods
        // here, that data carries the same control keys they set: "deeplink", "content_id", and
        // for greetings the video keys.
        Branch.getInstance().initSession((referringParams, error) -> {
            // On failure only the error message is logged. No stored deep-link value is changed,
            // so values from an earlier link stay in place.
            if (error == null) {
                // Logs
                Log.d("BranchUtil", referringParams.toString());
                // Opening the app without a link still calls the listener with no error. The
                // "+clicked_branch_link" check stops such opens from overwriting the stored
                // values.
                try {

                    // Check for clicked link or not
                    if ( referringParams.has("+clicked_branch_link")
                            && referringParams.getBoolean("+clicked_branch_link") == true  ) {

                        Log.d("BranchUtil", "Branch link clicked!");

                        // Take out values from JSON Object
                        String screeName = getValue(referringParams, "deeplink");
                        // getValue returns "" for a missing key, so screeName is never null and
                        // the equals checks below cannot throw. A link without "deeplink" falls
                        // into the final else, with DeepLink set to "".
                        String contentId = getValue(referringParams, "content_id");

                        // Store values to handle the deep link later
                        if (screeName.equals("referral")) {
                            // A referral link stores its content id in shared preferences, not in
                            // Appconstants. For example, a link made with deeplink "referral" and
                            // content_id "42" saves referrer_id "42". apply writes to disk in the
                            // background.
                            SharedPreferences.Editor editor = PPSharedPreference.getInstance().getSharedPreferences().edit();
                            editor.putString("referrer_id", contentId);
                            editor.apply();
                        } else if (screeName.equals("greetings")) {
                            // Greeting links carry no content id. They fill the three shoutout
                            // fields from the keys shareShoutoutVideo put on the link, and any
                            // missing one becomes "".
                            Appconstants.DeepLink = screeName;
                            Appconstants.ShoutoutVideoName = getValue(referringParams, "video_name");
                            Appconstants.ShoutoutVideoUrl = getValue(referringParams, "video_url");
                            Appconstants.ShoutoutThumbnailUrl = getValue(referringParams, "thumbnail_url");
                        } else {
                            // Any other screen name is stored with its content id in static
                            // fields. These live only in memory, so they are lost if the process
                            // is killed before they are read.
                            Appconstants.DeepLink = screeName;
                            Appconstants.Field_Id = contentId;
                        }
                    }
                } catch (Exception e) {
                    // A JSON error, for example a non-boolean "+clicked_branch_link", is only
                    // printed, so some fields may already be set while others are not.
                    e.printStackTrace();
                }
            } else {
                Log.d("BranchUtil", error.getMessage());
            }

        }, activity.getIntent().getData(), activity);
    }

    /**
     * Reads a key as a string. It returns "" instead of throwing when the key is absent or cannot
     * be read, so callers can compare the result without null checks.
     */
    private String getValue(JSONObject jsonObject, String key) {
        String result = "";
        try {
            result = jsonObject.getString(key);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Six-argument share. The link carries screenToRedirect as "deeplink" and id as "content_id",
     * the keys initSession reads back. The title argument becomes the description, while the link
     * title is a fixed app string.
     */
    public void shareBranchLink(final Context context, String screenToRedirect, String id,
                                String title, String imageUrl, String shareChannelName) {

        // Needs an Activity because the later startActivity calls go through this context.
        // Starting an activity from a non-Activity context needs the new-task flag, which these
        // intents do not set. On failure it shows a toast and returns before any link is made.
        if (!(context instanceof Activity)) {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            Log.d(TAG, "shareBranchLink: context passed is not an instance of Activity");
            return;
        }

        // These control parameters become the link data that initSession later reads when someone
        // opens the link.
        LinkProperties linkProperties = new LinkProperties()
                .addControlParameter("deeplink", screenToRedirect)
                .addControlParameter("content_id", id);

        // Sets the title, description and image attached to the link, which may be used when the
        // link is previewed.
        BranchUniversalObject buo = new BranchUniversalObject();
        buo.setTitle("The Mira Vale Official App.");
        buo.setContentDescription(title);
        buo.setContentImageUrl(imageUrl);

        // Link creation is asynchronous, and everything below runs in the callback. The
        // application context is used for the request, while the original context is still
        // captured to launch activities and show toasts.
        buo.generateShortUrl(context.getApplicationContext(), linkProperties, (url, error) -> {
            if (error == null) {
                // Most channels get the fixed app line, a newline and the short URL. The generic
                // share and clipboard cases use the bare URL instead.
                String message = "The Mira Vale Official App."+"\n"+url;

                // There is no default case, so an unknown channel name does nothing after the link
                // is made.
                switch (shareChannelName) {
                    /*
                     *   Task: Share on Whatsapp
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_WHATSAPP:
                        // setPackage sends ACTION_SEND straight to that one app with no chooser.
                        // If the app is missing, startActivity throws ActivityNotFoundException,
                        // which becomes the install toast. The second catch shows the same toast
                        // for any other failure.
                        Intent whatsappIntent = new Intent();
                        whatsappIntent.setAction(Intent.ACTION_SEND);
                        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "The Mira Vale Official App.");
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setPackage("com.whatsapp");
                        try {
                            context.startActivity(whatsappIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "Please install WhatsApp", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        } catch (Exception e) {
                            Toast.makeText(context, "Please install WhatsApp", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                    /*
                     *   Task:Share on System Share option
                     *   Libraries Used: None(Share Intent)
                     */
                    case SYSTEM_SHARE:
                        try {
                            // The text here is only the URL, with no app line in front. The
                            // subject is still set for apps that read it.
                            Intent systemShareIntent = new Intent();
                            systemShareIntent.setAction(Intent.ACTION_SEND);
                            systemShareIntent.putExtra(Intent.EXTRA_SUBJECT, "The Mira Vale Official App.");
                            systemShareIntent.putExtra(Intent.EXTRA_TEXT, url);
                            systemShareIntent.setType("text/plain");
                            context.startActivity(systemShareIntent);
                        } catch (Exception e) {
                            Toast.makeText(context, context.getResources().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                    /*
                     *   Task:Share on facebook
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_FACEBOOK:
                        // Utils.getShareIntent builds an intent for the given package. When it
                        // returns null, this overload shows nothing and the share ends silently.
                        Intent intent = Utils.getShareIntent(context.getApplicationContext(), "com.facebook.katana", "The Mira Vale Official App.", message);
                        if (intent != null) {
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                Log.d(TAG, "shareBranchLink: " + e.getLocalizedMessage());
                                Toast.makeText(context.getApplicationContext(), "Please install facebook app", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    /*
                     *   Task:Share on instagram
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_INSTAGRAM:
                        // Only this overload has an Instagram case; the other two share methods
                        // ignore the "instagram" key.
                        Intent instagramIntent = Utils.getShareIntent(context.getApplicationContext(), "com.instagram.android", "The Mira Vale Official App.", message);
                        if (instagramIntent != null) {
                            try {
                                context.startActivity(instagramIntent);
                            } catch (Exception e) {
                                Log.d(TAG, "shareBranchLink: " + e.getLocalizedMessage());
                                Toast.makeText(context.getApplicationContext(), "Please install Instagram app", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    /*
                     *   Task:Share on twitter
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_TWITTER:
                        Intent twitterIntent = Utils.getShareIntent(context.getApplicationContext(), "com.twitter.android", "The Mira Vale Official App.", message);
                        if (twitterIntent != null) {
                            try {
                                context.startActivity(twitterIntent);
                            } catch (Exception e) {
                                Log.d(TAG, "shareBranchLink: " + e.getLocalizedMessage());
                                Toast.makeText(context.getApplicationContext(), "Please install Twitter app", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    /*
                     *   Task:Share on sms option
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_SMS:
                        // Despite the key name, this is a plain-text ACTION_SEND with no package,
                        // so the system lets the user pick any app that takes text.
                        try {
                            Intent smsShareIntent = new Intent();
                            smsShareIntent.setAction(Intent.ACTION_SEND);
                            smsShareIntent.putExtra(Intent.EXTRA_SUBJECT, "The Mira Vale Official App.");
                            smsShareIntent.putExtra(Intent.EXTRA_TEXT, message);
                            smsShareIntent.setType("text/plain");
                            context.startActivity(smsShareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, context.getResources().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    /*
                     *   Task:Share on email option
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_EMAIL:
                        // ACTION_SENDTO with a bare "mailto:" URI limits matches to apps that
                        // handle mail. The chooser lets the user pick one, and the catch covers
                        // the case where no app can take it.
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:"));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "The Mira Vale Official App.");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                        try {
                            context.startActivity(Intent.createChooser(emailIntent, "Choose Email app"));
                        } catch (Exception e) {
                            Log.d(TAG, "shareBranchLink: " + e.getLocalizedMessage());
                            Toast.makeText(context.getApplicationContext(), "No Email apps found", Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Copies only the URL, not the message. When the clipboard service is
                    // unavailable, the break leaves the switch early with an error toast.
                    case COPY_REFERRAL_LINK:
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", url);

                        if (clipboard == null) {
                            Toast.makeText(context, context.getResources().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                            break;
                        }

                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, context.getString(R.string.str_copied_to_clipboard), Toast.LENGTH_SHORT).show();
                        break;
                }
            } else {
                // Link creation failed, so nothing is shared and no channel is tried.
                Toast.makeText(context, context.getResources().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Eight-argument share for callers that need to know whether the link was made. Unlike the
     * six-argument form, it uses the caller's title and description for the link and does not
     * check the context type, since it requires an Activity.
     */
    public void shareBranchLink(final Activity activity, final String screenToRedirect,
                                final String id, final String title, final String contentDescription,
                                final String imageUrl, final OnDeepLinkedGenerated onDeepLinkedGenerated,
                                final String shareChannelName) {

        LinkProperties linkProperties = new LinkProperties()
                .addControlParameter("deeplink", screenToRedirect)
                .addControlParameter("content_id", id);

        BranchUniversalObject buo = new BranchUniversalObject();
        buo.setTitle(title);
        buo.setContentDescription(contentDescription);
        buo.setContentImageUrl(imageUrl);

        // The callback starts activities on the captured activity. It should still be valid when
        // the asynchronous link request returns.
        buo.generateShortUrl(activity.getApplicationContext(), linkProperties, (url, error) -> {
            if (error == null) {
                // Success is reported before the channel is tried, so true means the link exists,
                // not that sharing worked.
                onDeepLinkedGenerated.onDeepLinkedGenerated(true);
                String message = "";

                String shareTitle = title;
                // Only referral shares keep the subject and put the description before the URL.
                // For example, title "Invite", description "Join me" and URL u give subject
                // "Invite" and text "Join me\nu". For any other screen the same inputs give
                // subject "" and text u. This requires screenToRedirect to be non-null.
                if (screenToRedirect.equals("referral")) {
                    message = contentDescription + "\n" + url;
                } else {
                    // For other screens the subject is cleared, and message is the bare link.
                    shareTitle = "";
                    message = url;
                }

                // There is no default case here either, and no Instagram case. Those keys get the
                // success callback but no share.
                switch (shareChannelName) {
                    /*
                     *   Task: Share on Whatsapp
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_WHATSAPP:
                        // Targets the messaging app's package directly with ACTION_SEND. Both
                        // catches show the same install toast.
                        Intent emailIntent = new Intent();
                        emailIntent.setAction(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                        emailIntent.setType("text/plain");
                        emailIntent.setPackage("com.whatsapp");
                        try {
                            activity.startActivity(emailIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "Please install WhatsApp", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        } catch (Exception e) {
                            Toast.makeText(activity, "Please install WhatsApp", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;

                    /*
                     *   Task:Share on System Share option
                     *   Libraries Used: None(Share Intent)
                     */
                    case SYSTEM_SHARE:
                        try {
                            Intent systemShareIntent = new Intent();
                            systemShareIntent.setAction(Intent.ACTION_SEND);
                            systemShareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                            systemShareIntent.putExtra(Intent.EXTRA_TEXT, message);
                            systemShareIntent.setType("text/plain");
                            activity.startActivity(systemShareIntent);
                        } catch (Exception e) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;

                    /*
                     *   Task:Share on facebook
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_FACEBOOK:
                        // Unlike the six-argument form, a null intent from Utils.getShareIntent
                        // also shows the install toast, so the user always gets feedback.
                        Intent intent = Utils.getShareIntent(activity.getApplicationContext(), "com.facebook.katana", shareTitle, message);
                        if (intent != null) {
                            try {
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                Log.d(TAG, "shareBranchLink: " + e.getLocalizedMessage());
                                Toast.makeText(activity.getApplicationContext(), "Please install facebook app", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "Please install facebook app", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    /*
                     *   Task:Share on twitter
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_TWITTER:
                        Intent twitterIntent = Utils.getShareIntent(activity.getApplicationContext(), "com.twitter.android", shareTitle, message);
                        if (twitterIntent != null) {
                            try {
                                activity.startActivity(twitterIntent);
                            } catch (Exception e) {
                                Log.d(TAG, "shareBranchLink: " + e.getLocalizedMessage());
                                Toast.makeText(activity.getApplicationContext(), "Please install Twitter application", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "Please install Twitter application", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    /*
                     *   Task:Share on sms option
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_SMS:
                        try {
                            // This overload opens an SMS app with ACTION_VIEW on "sms:" and puts
                            // the text in the "sms_body" extra. It does not offer a generic text
                            // share, and shareTitle is not used.
                            Intent smsShareIntent = new Intent(Intent.ACTION_VIEW);
                            smsShareIntent.setData(Uri.parse("sms:"));
                            smsShareIntent.putExtra("sms_body", message);
                            activity.startActivity(smsShareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, activity.getResources().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    /*
                     *   Task:Share on email option
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_EMAIL:
                        // As in the other email cases, the subject is shareTitle, which is "" for
                        // non-referral screens.
                        Intent emailShareIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                        emailShareIntent.setData(Uri.parse("mailto:"));
                        emailShareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                        emailShareIntent.putExtra(Intent.EXTRA_TEXT, message);
                        try {
                            activity.startActivity(Intent.createChooser(emailShareIntent, "Choose Email app"));
                        } catch (Exception e) {
                            Log.d(TAG, "shareBranchLink: " + e.getLocalizedMessage());
                            Toast.makeText(activity.getApplicationContext(), "No Email apps found", Toast.LENGTH_LONG).show();
                        }
                        break;

                    /*
                     *   Task:Copy Link
                     *   Libraries Used: ClipBoardManager API
                     */
                    case COPY_REFERRAL_LINK:
                        // Copies the bare URL, even for referrals where the message also holds the
                        // description.
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", url);

                        if (clipboard == null) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                            break;
                        }

                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(activity, activity.getString(R.string.str_copied_to_clipboard), Toast.LENGTH_SHORT).show();
                        break;
                }
            } else {
                // Reports failure before the toast, so the caller can reset any loading state it
                // set when sharing started.
                onDeepLinkedGenerated.onDeepLinkedGenerated(false);
                Toast.makeText(activity, activity.getResources().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shares a greeting video. The link carries the video URL, thumbnail and name instead of a
     * content id, and initSession copies these into the shoutout fields when the screen name is
     * "greetings". The message always uses a fixed title line.
     */
    public void shareShoutoutVideo(final Context context, String screenToRedirect,
                                   final String videoUrl, final String thumbnailUrl,
                                   String videoName, final String shareChannelName) {
        // Applies the same Activity requirement as the six-argument shareBranchLink, and returns
        // before creating any link.
        if (!(context instanceof Activity)) {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            Log.d(TAG, "shareBranchLink: context passed is not an instance of Activity");
            return;
        }

        // A null videoName, videoUrl or thumbnailUrl is passed straight into the link data. Any
        // key that initSession then cannot read as a string is stored as "".
        LinkProperties linkProperties = new LinkProperties()
                .addControlParameter("deeplink", screenToRedirect)
                .addControlParameter("video_url", videoUrl)
                .addControlParameter("thumbnail_url", thumbnailUrl)
                .addControlParameter("video_name", videoName);
        BranchUniversalObject buo = new BranchUniversalObject();
        buo.setTitle("Mira Vale App.");
        buo.setContentDescription("Hi! I received a greeting from Mira Vale! Check it out!");
        // A null or empty thumbnail is replaced by a fixed image address, so the link always has
        // an image. The link data still holds the original thumbnail value.
        buo.setContentImageUrl((thumbnailUrl==null || thumbnailUrl.isEmpty())?"https://media.example/artistprofile/small-1575712476.jpg":thumbnailUrl);

        // Handles the result in the same way as the six-argument shareBranchLink, but with a
        // shorter fixed title in the subject and message.
        buo.generateShortUrl(context.getApplicationContext(), linkProperties, (url, error) -> {
            if (error == null) {
                String message = "Mira Vale App."+"\n"+url;

                switch (shareChannelName) {
                    /*
                     *   Task: Share on Whatsapp
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_WHATSAPP:
                        Intent whatsappIntent = new Intent();
                        whatsappIntent.setAction(Intent.ACTION_SEND);
                        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Mira Vale App.");
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setPackage("com.whatsapp");
                        try {
                            context.startActivity(whatsappIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "Please install WhatsApp", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        } catch (Exception e) {
                            Toast.makeText(context, "Please install WhatsApp", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                    /*
                     *   Task:Share on System Share option
                     *   Libraries Used: None(Share Intent)
                     */
                    case SYSTEM_SHARE:
                        try {
                            Intent systemShareIntent = new Intent();
                            systemShareIntent.setAction(Intent.ACTION_SEND);
                            systemShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Mira Vale App.");
                            // Like the other generic share cases, this sends only the URL.
                            systemShareIntent.putExtra(Intent.EXTRA_TEXT, url);
                            systemShareIntent.setType("text/plain");
                            context.startActivity(systemShareIntent);
                        } catch (Exception e) {
                            Toast.makeText(context, context.getResources().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                    /*
                     *   Task:Share on facebook
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_FACEBOOK:
                        // A null intent from Utils.getShareIntent ends this case silently, as in
                        // the six-argument form.
                        Intent intent = Utils.getShareIntent(context.getApplicationContext(), "com.facebook.katana", "Mira Vale App.", message);
                        if (intent != null) {
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                Log.d(TAG, "shareBranchLink: " + e.getLocalizedMessage());
                                Toast.makeText(context.getApplicationContext(), "Please install facebook app", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    /*
                     *   Task:Share on twitter
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_TWITTER:
                        Intent twitterIntent = Utils.getShareIntent(context.getApplicationContext(), "com.twitter.android", "Mira Vale App.", message);
                        if (twitterIntent != null) {
                            try {
                                context.startActivity(twitterIntent);
                            } catch (Exception e) {
                                Log.d(TAG, "shareBranchLink: " + e.getLocalizedMessage());
                                Toast.makeText(context.getApplicationContext(), "Please install Twitter app", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    /*
                     *   Task:Share on sms option
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_SMS:
                        // Sends plain text through the system picker, the same as the six-argument
                        // form, not the "sms:" view used by the eight-argument form.
                        try {
                            Intent smsShareIntent = new Intent();
                            smsShareIntent.setAction(Intent.ACTION_SEND);
                            smsShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Mira Vale App.");
                            smsShareIntent.putExtra(Intent.EXTRA_TEXT, message);
                            smsShareIntent.setType("text/plain");
                            context.startActivity(smsShareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, context.getResources().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    /*
                     *   Task:Share on email option
                     *   Libraries Used: None(Share Intent)
                     */
                    case SHARE_WITH_EMAIL:
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:"));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mira Vale App.");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                        try {
                            context.startActivity(Intent.createChooser(emailIntent, "Choose Email app"));
                        } catch (Exception e) {
                            Log.d(TAG, "shareBranchLink: " + e.getLocalizedMessage());
                            Toast.makeText(context.getApplicationContext(), "No Email apps found", Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Copies the bare short URL. A missing clipboard service shows the error toast
                    // and leaves the switch.
                    case COPY_REFERRAL_LINK:
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", url);

                        if (clipboard == null) {
                            Toast.makeText(context, context.getResources().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                            break;
                        }

                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, context.getString(R.string.str_copied_to_clipboard), Toast.LENGTH_SHORT).show();
                        break;
                }
            } else {
                // No link was made, so only the error toast is shown; there is no callback here.
                Toast.makeText(context, context.getResources().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the Branch identity of the current user.
     * @param userId : id of the current user
     */
    public void login(String userId) {
        Branch.getInstance().setIdentity(userId);
    }

    /**
     * Logs the current user out of Branch.
     */
    public void logout() {
        Branch.getInstance().logout();
    }

    /**
     * Logs a Branch purchase event with one content item. All values, including the price, are
     * sent as custom metadata strings, so Branch does not get them as typed revenue fields.
     */
    public void logContentPurchaseEvent(final Context context, String title, String contentId,
                                        String contentName, String contentType,
                                        String bucketCode, String bucketName,
                                        String armsPrice) {
        BranchUniversalObject buo = new BranchUniversalObject()
                .setTitle(title)
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("content_id", contentId)
                        .addCustomMetadata("content_name", contentName)
                        .addCustomMetadata("content_type", contentType)
                        .addCustomMetadata("bucket_code", bucketCode)
                        .addCustomMetadata("bucket_name", bucketName)
                        .addCustomMetadata("arms_price", armsPrice));
        // logEvent is given the caller's context and sends the event through the Branch SDK, which
        // init must already have set up.
        new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
                .setDescription("Content purchased")
                .addContentItems(buo)
                .logEvent(context);
    }

    /**
     * A fixed title tells coin purchases apart from content purchases, while both use the same
     * purchase event type. Only the product id and price are attached.
     */
    public void logCoinsPurchaseEvent(final Context context, String packageProductId, String armsPrice) {
        BranchUniversalObject buo = new BranchUniversalObject()
                .setTitle("Coins Purchase")
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("package_product_id", packageProductId)
                        .addCustomMetadata("arms_price", (armsPrice)));
        new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
                .setDescription("Coins purchased")
                .addContentItems(buo)
                .logEvent(context);
    }

    /**
     * Records which sign-up method was used as metadata on a single item under the standard
     * registration event.
     */
    public void logRegistrationEvent(final Context context, String title, String registeredUsing) {
        BranchUniversalObject buo = new BranchUniversalObject()
                .setTitle(title)
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("registered_using", registeredUsing));
        new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
                .setDescription("Registration completed")
                .addContentItems(buo)
                .logEvent(context);
    }

    /**
     * Uses the same pattern as registration, but the standard login event type only records the
     * event. Linking later events to a user is done by login, which sets the Branch identity.
     */
    public void logLoginEvent(final Context context, String title, String loggedInUsing) {
        BranchUniversalObject buo = new BranchUniversalObject()
                .setTitle(title)
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("logged_in_using", loggedInUsing));
        new BranchEvent(BRANCH_STANDARD_EVENT.LOGIN)
                .setDescription("Logging in")
                .addContentItems(buo)
                .logEvent(context);
    }
}
