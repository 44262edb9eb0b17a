package com.razrcorp.customui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Stand-in for com.razrcorp.customui.ReadMoreOption, from the app maker's own UI library (not
 * published): shows a long text cut to its first TEXT_LENGTH characters followed by a "more" link
 * that, when tapped, shows the whole text.
 */
public class ReadMoreOption {

    /** Texts longer than this many characters are shortened. */
    public static final int TEXT_LENGTH = 100;

    static final String MORE_LABEL = "more";

    private final Context context;

    private ReadMoreOption(Builder builder) {
        this.context = builder.context;
    }

    public void addReadMoreTo(final TextView textView, final String text) {
        final String fullText = text != null ? text : "";
        if (fullText.length() <= TEXT_LENGTH) {
            textView.setText(fullText);
            return;
        }
        SpannableStringBuilder shortened = new SpannableStringBuilder(fullText.substring(0, TEXT_LENGTH).trim())
                .append("... ");
        int start = shortened.length();
        shortened.append(MORE_LABEL);
        shortened.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                textView.setText(fullText);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(textView.getCurrentTextColor());
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        }, start, shortened.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(shortened, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ReadMoreOption build() {
            return new ReadMoreOption(this);
        }
    }
}
