/*
 * Builds and shows pop-up dialogs from inflated layouts: an OK/Cancel confirm, a share prompt, an
 * info/rate prompt, an exit prompt with a cross-promotion offer, and a plain exit prompt. Each
 * method makes a fresh title-less Dialog, wires click handlers that first dismiss it and then pass
 * a result to the optional listener, and shows it before returning. The user's choice therefore
 * arrives later, through the callback, and never as a return value. Most of the methods also send
 * an Answers custom event when the dialog opens and another per tap, with an attribute naming the
 * choice. No state is kept between calls.
 */
package com.slidingmenu.template.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.welvavan.chotoderBanglaChoraVideo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Every method is static and builds its own Dialog. The Context passed in must be able to host a
 * window, such as an Activity, because each method ends by calling show() on it.
 */
public class DialogHelper {

    /**
     * Passes true to the listener for OK and false for Cancel. Because the dialog is cancelable,
     * closing it with the back key dismisses it without calling the listener, so a caller must not
     * rely on getting a result. A null listener is allowed; the taps then only close the dialog.
     */
    public static void showOkCancelDialog(final Context mContext, String txt, final RequestCompletionListener<Boolean> mActionCompletionListener) {
        final Dialog dialog = new Dialog(mContext);
        // This must come before the setContentView at the end of the method, because requesting a
        // window feature after content has been added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // With a null root, the layout params declared on the layout's top element have no parent
        // to apply to. The dialog window sizes the view when setContentView attaches it.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).
                inflate(R.layout.okcancel_dialog, null);

        TextView title_text = (TextView) linearLayout.findViewById(R.id.title_text);
        title_text.setText(txt);

        TextView btn_ok = (TextView) linearLayout.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The dialog is dismissed before the callback runs, so it is already gone when the
                // callback opens another dialog or finishes the screen.
                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete(true);
                }
            }
        });

        TextView btn_cancel = (TextView) linearLayout.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete(false);
                }
            }
        });

        dialog.setContentView(linearLayout);
        dialog.show();
    }

    /**
     * Reports "fb", "twt" or "google" for the three share icons and "no" for the no button. This
     * layout is also used by showInfoDialog. Closing the dialog with the back key sends no result.
     */
    public static void showRateShareDialog(final Context mContext, String pushtext, final ActionCompletionListener<String> mActionCompletionListener) {

        // This logs one event per time the dialog opens, without attributes. The button handlers
        // log the same event name with a Share or NO attribute, so opens and taps can be counted
        // apart.
        Answers.getInstance().logCustom(new CustomEvent("RateShareDialog"));

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).
                inflate(R.layout.inapppush_dialog, null);
        TextView title_text = (TextView) linearLayout.findViewById(R.id.title_text);
        title_text.setText(pushtext);

        ImageView imgFacebook = (ImageView) linearLayout.findViewById(R.id.imgFacebook);
        imgFacebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Answers.getInstance().logCustom(new CustomEvent("RateShareDialog")
                        .putCustomAttribute("Share", "FACEBOOK"));

                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete("fb");
                }
            }
        });

        ImageView imgTwitter = (ImageView) linearLayout.findViewById(R.id.imgTwitter);
        imgTwitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Answers.getInstance().logCustom(new CustomEvent("RateShareDialog")
                        .putCustomAttribute("Share", "TWITTER"));

                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete("twt");
                }
            }
        });

        ImageView imgGoogle = (ImageView) linearLayout.findViewById(R.id.imgGoogle);
        imgGoogle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Answers.getInstance().logCustom(new CustomEvent("RateShareDialog")
                        .putCustomAttribute("Share", "GOOGLE"));

                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete("google");
                }
            }
        });

        Button nobtn = (Button) linearLayout.findViewById(R.id.nobtn);
        nobtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Unlike the share buttons, which log a string value, this logs the number 1 under
                // the NO attribute.
                Answers.getInstance().logCustom(new CustomEvent("RateShareDialog")
                        .putCustomAttribute("NO", 1));

                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete("no");
                }
            }
        });

        dialog.setContentView(linearLayout);
        dialog.show();
    }

    /**
     * Uses the same layout as showRateShareDialog but adds the rate button and is not cancelable,
     * so the back key does not close it and only a button tap does. The listener then gets exactly
     * one of "fb", "twt", "google", "rate" or "no". Taps are logged with a Share attribute for the
     * icons and an Action attribute for rate and no.
     */
    public static void showInfoDialog(final Context mContext, String pushtext, final ActionCompletionListener<String> mActionCompletionListener) {

        Answers.getInstance().logCustom(new CustomEvent("InfoDialog"));

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).
                inflate(R.layout.inapppush_dialog, null);
        TextView title_text = (TextView) linearLayout.findViewById(R.id.title_text);
        title_text.setText(pushtext);

        ImageView imgFacebook = (ImageView) linearLayout.findViewById(R.id.imgFacebook);
        imgFacebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Answers.getInstance().logCustom(new CustomEvent("InfoDialog")
                        .putCustomAttribute("Share", "FACEBOOK"));

                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete("fb");
                }
            }
        });

        ImageView imgTwitter = (ImageView) linearLayout.findViewById(R.id.imgTwitter);
        imgTwitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Answers.getInstance().logCustom(new CustomEvent("InfoDialog")
                        .putCustomAttribute("Share", "TWITTER"));

                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete("twt");
                }
            }
        });

        ImageView imgGoogle = (ImageView) linearLayout.findViewById(R.id.imgGoogle);
        imgGoogle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Answers.getInstance().logCustom(new CustomEvent("InfoDialog")
                        .putCustomAttribute("Share", "GOOGLE"));

                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete("google");
                }
            }
        });

        Button ratebtn = (Button) linearLayout.findViewById(R.id.ratebtn);
        ratebtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Answers.getInstance().logCustom(new CustomEvent("InfoDialog")
                        .putCustomAttribute("Action", "Rate"));

                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete("rate");
                }
            }
        });

        Button nobtn = (Button) linearLayout.findViewById(R.id.nobtn);
        nobtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Answers.getInstance().logCustom(new CustomEvent("InfoDialog")
                        .putCustomAttribute("Action", "No"));

                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete("no");
                }
            }
        });

        // When either the SHOW_TIME or the CROSS_TIME setting is true, all three share icons and
        // their labels are hidden, leaving only the rate and no buttons. The rate button's text
        // then comes from the ACTION_TEXT setting, with the rate_us_5_star string passed as the
        // second argument. When both settings are false, the layout shows unchanged.
        if (SLMSettings.getInstance(mContext).getBoolValue("SHOW_TIME") || SLMSettings.getInstance(mContext).getBoolValue("CROSS_TIME")) {
            imgFacebook.setVisibility(View.GONE);
            imgTwitter.setVisibility(View.GONE);
            imgGoogle.setVisibility(View.GONE);
            linearLayout.findViewById(R.id.txtFacebook).setVisibility(View.GONE);
            linearLayout.findViewById(R.id.txtTwitter).setVisibility(View.GONE);
            linearLayout.findViewById(R.id.txtGoogle).setVisibility(View.GONE);
            ratebtn.setText(SLMSettings.getInstance(mContext).getStringValue("ACTION_TEXT", mContext.getResources().getString(R.string.rate_us_5_star)));
        }

        dialog.setContentView(linearLayout);
        dialog.show();
    }

    /**
     * Fills the exit layout from the PromoItem and shows it. A tap on any promo view reports ""
     * and opens the item's itemvalue; the cancel button reports "no" and the exit button "yes".
     * Closing the dialog with the back key sends nothing.
     */
    public static void showExitCrossPromoDialog(final Context mContext, final PromoItem mPromoItem, final ActionCompletionListener<String> mActionCompletionListener) {

        Answers.getInstance().logCustom(new CustomEvent("CrossPromoDialog"));

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).
                inflate(R.layout.exit_white, null);

        ImageView app_icon = (ImageView) linearLayout.findViewById(R.id.app_icon);
        TextView app_name = (TextView) linearLayout.findViewById(R.id.app_name);
        TextView download = (TextView) linearLayout.findViewById(R.id.download);
        TextView description = (TextView) linearLayout.findViewById(R.id.description);
        final ProgressBar progressBar = (ProgressBar) linearLayout.findViewById(R.id.progress_bar);
        TextView btnExit = (TextView) linearLayout.findViewById(R.id.btn_exit);
        TextView btn_cancel = (TextView) linearLayout.findViewById(R.id.btn_cancel);
        LinearLayout promote_layout = (LinearLayout) linearLayout.findViewById(R.id.promote_layout);
        TextView btn_promote = (TextView) linearLayout.findViewById(R.id.btn_promote);

        // Everything that reads the PromoItem sits inside this try. If mPromoItem or one of its
        // strings is null, the first call on it throws and the rest of the block is skipped. The
        // promo views and the cancel button then get no click listener, while the exit button
        // below is still wired.
        try {
            // Each text field is only overwritten when its string is non-empty. For example, a
            // desc_text of "" has length 0, so the description keeps the text set in the layout.
            if (mPromoItem.getTitledialog().length() > 0) {
                app_name.setText(mPromoItem.getTitledialog());
            }

            if (mPromoItem.getDesc_text().length() > 0) {
                description.setText(mPromoItem.getDesc_text());
            }

            if (mPromoItem.getDownload_text().length() > 0) {
                download.setText(mPromoItem.getDownload_text());
            }

            // The progress bar is shown before loading starts and hidden on failure, completion or
            // cancellation, so it never stays visible after a load ends. The icon is cached in
            // memory and on disk, decoded as RGB_565 (2 bytes per pixel instead of 4 for
            // ARGB_8888) and drawn with its corners rounded by 20 px.
            if (mPromoItem.getImglink().length() > 0) {
                progressBar.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mPromoItem.getImglink(), app_icon, new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new RoundedBitmapDisplayer(20))
                        .build(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }

            if (mPromoItem.getItemvalue().contains("http")) {
                btn_promote.setText("BUY NOW!!!");
            }

            // One listener object is shared by five views, so tapping the icon, name, download
            // text, description or promote area all log the same event and open the same target.
            View.OnClickListener mClickListener = new View.OnClickListener() {
                public void onClick(View v) {

                    Answers.getInstance().logCustom(new CustomEvent("CrossPromoDialog")
                            .putCustomAttribute("package_name", mPromoItem.getItemvalue()));

                    // The dialog is dismissed and the listener told "" before the launch; a link
                    // that no app handles opens nothing.
                    dialog.dismiss();
                    if (mActionCompletionListener != null) {
                        mActionCompletionListener.requestComplete("");
                    }

                    // Uri.parse does no validation; ACTION_VIEW lets the system pick an app by the
                    // URI's scheme, such as a browser for http links.
                    Uri uri = Uri.parse(mPromoItem.getItemvalue());
                    Intent resultIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Context that
                    // is not an Activity. FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                    // it and clears the existing activities in the target task before it starts.
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    try {
                        mContext.startActivity(resultIntent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            };

            // The cancel button logs EXIT=no and reports "no". It is wired inside the try, so it
            // stays inert if the promo setup threw before this point.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Answers.getInstance().logCustom(new CustomEvent("CrossPromoDialog")
                            .putCustomAttribute("EXIT", "no"));

                    dialog.dismiss();
                    if (mActionCompletionListener != null) {
                        mActionCompletionListener.requestComplete("no");
                    }
                }
            });

            app_icon.setOnClickListener(mClickListener);
            app_name.setOnClickListener(mClickListener);
            download.setOnClickListener(mClickListener);
            description.setOnClickListener(mClickListener);
            promote_layout.setOnClickListener(mClickListener);

        } catch (Exception ex) {

        }

        // This is wired after the try block, so the exit button reports "yes" even when filling in
        // the promo views threw.
        btnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Answers.getInstance().logCustom(new CustomEvent("CrossPromoDialog")
                        .putCustomAttribute("EXIT", "yes"));

                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete("yes");
                }
            }
        });

        dialog.setContentView(linearLayout);
        dialog.show();
    }

    /**
     * The rate row is shown only when Utils.isNetworkPresent returns true at the moment the dialog
     * is built; the check is not repeated while the dialog is open. Results are "rate", "no" or
     * "yes". Only the rate tap is logged.
     */
    public static void showExitDialog(final Context mContext, final ActionCompletionListener<String> mActionCompletionListener) {

        Answers.getInstance().logCustom(new CustomEvent("ExitDialog"));

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).
                inflate(R.layout.appcustom_dialog, null);

        LinearLayout rate_layout = (LinearLayout) linearLayout.findViewById(R.id.rate_layout);
        if (Utils.isNetworkPresent(mContext)) {
            rate_layout.setVisibility(View.VISIBLE);
        } else {
            rate_layout.setVisibility(View.GONE);
        }

        rate_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Answers.getInstance().logCustom(new CustomEvent("ExitDialog")
                        .putCustomAttribute("Event", "rate"));

                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete("rate");
                }
            }
        });

        // The cancel and exit views report "no" and "yes". Unlike the rate row, they send no
        // analytics event.
        TextView nobtn = (TextView) linearLayout.findViewById(R.id.btn_cancel);
        nobtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete("no");
                }
            }
        });

        TextView yesbtn = (TextView) linearLayout.findViewById(R.id.btn_exit);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (mActionCompletionListener != null) {
                    mActionCompletionListener.requestComplete("yes");
                }
            }
        });

        dialog.setContentView(linearLayout);
        dialog.show();
    }
}
