/*
 * Shows a star rating and, depending on the Builder's threshold, either opens the store link or
 * swaps in a feedback form within the same dialog. The constructor only keeps context and builder.
 * onCreate inflates the layout, applies the builder's colours and texts and wires the listeners,
 * so ratingListener, playStoreUrl and the colour resource ids must be set before the dialog is
 * shown. The rating listener stores the chosen value in rating, which submit later passes to
 * RatingListener with the trimmed text.
 */
package feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorratec.app.space.blackwalls.R;

/**
 * Rate-us dialog: a rating at or above the threshold opens the Play Store page; a lower one
 * swaps the stars for a feedback form.
 */
public class FeedbackDialog extends Dialog {
    public final Context context;
    public final Builder builder;
    /**
     * Last value from the rating bar, and the rating reported with submitted feedback; it stays 0
     * until the bar changes.
     */
    public float rating;

    public FeedbackDialog(Context context, Builder builder) {
        super(context);
        this.context = context;
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback);

        final View ratingLayout = findViewById(R.id.feedback_rating_layout);
        final View formLayout = findViewById(R.id.feedback_form_layout);
        TextView title = findViewById(R.id.feedback_title);
        RatingBar ratingBar = findViewById(R.id.feedback_rating_bar);
        TextView negative = findViewById(R.id.feedback_negative);
        TextView formTitle = findViewById(R.id.feedback_form_title);
        final EditText formText = findViewById(R.id.feedback_form_text);
        TextView submit = findViewById(R.id.feedback_form_submit);
        TextView cancel = findViewById(R.id.feedback_form_cancel);

        // The builder colour fields hold colour resource ids, resolved here into colour values.
        title.setTextColor(ContextCompat.getColor(context, builder.primaryTextColor));
        formTitle.setTextColor(ContextCompat.getColor(context, builder.primaryTextColor));
        negative.setTextColor(ContextCompat.getColor(context, builder.secondaryTextColor));
        cancel.setTextColor(ContextCompat.getColor(context, builder.secondaryTextColor));
        // Tints the filled stars with the builder's colour.
        ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, builder.ratingBarColor)));
        negative.setText(builder.negativeText);
        formTitle.setText(builder.formTitle);
        formText.setHint(builder.feedbackFormHint);
        submit.setText(builder.submitText);
        cancel.setText(builder.cancelText);

        // fromUser is not checked, so a rating set from code runs the same branch as a touch.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float value, boolean fromUser) {
                rating = value;
                // The listener hears every change before the branch, and its flag matches the
                // branch taken; with threshold 4, a rating of 4.0 opens the store and 3.5 shows
                // the form.
                builder.ratingListener.onRatingSelected(value, value >= builder.threshold);
                if (value >= builder.threshold) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playStoreUrl)));
                    dismiss();
                } else {
                    // The stars are hidden at this point, so the cancel and submit buttons are
                    // reachable only after a rating below the threshold.
                    ratingLayout.setVisibility(View.GONE);
                    formLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text made only of whitespace counts as empty.
                String feedback = formText.getText().toString().trim();
                // An empty form stays open until something is written or it is cancelled.
                if (feedback.isEmpty()) {
                    // The hint text doubles as the error shown on the field.
                    formText.setError(builder.feedbackFormHint);
                    return;
                }
                // rating here is the below-threshold value that opened the form.
                builder.ratingListener.onFeedbackSubmitted(rating, feedback);
                dismiss();
            }
        });
    }

    /**
     * Settings of the dialog; the caller sets the fields directly.
     */
    public static class Builder {
        public final Context context;
        public int session;
        /**
         * Compared with >= against the bar value, so a rating equal to it clears the threshold.
         */
        public float threshold;
        public int ratingBarColor;
        public String negativeText;
        public int primaryTextColor;
        public int secondaryTextColor;
        public String formTitle;
        public String feedbackFormHint;
        public String submitText;
        public String cancelText;
        /**
         * Parsed with Uri.parse and opened with ACTION_VIEW.
         */
        public String playStoreUrl;
        public RatingListener ratingListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Told of the chosen rating and of a submitted form; both are optional.
         */
        public interface RatingListener {
            default void onRatingSelected(float rating, boolean thresholdCleared) {
            }

            default void onFeedbackSubmitted(float rating, String feedback) {
            }
        }
    }
}
