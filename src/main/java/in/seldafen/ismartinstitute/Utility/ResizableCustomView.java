package in.seldafen.ismartinstitute.Utility;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/** Cuts a long TextView to a few lines with a tappable "View More" that toggles to the whole text. */
public class ResizableCustomView {

    /**
     * Once tv is laid out: with viewMore, text longer than maxLines is cut to end within maxLines and
     * followed by the tappable expandText; without it, the whole text is followed by expandText,
     * whose tap cuts it again.
     */
    public static void doResizeTextView(final TextView tv, final int maxLines, final String expandText, final boolean viewMore) {
        final CharSequence fullText = tv.getText();
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (viewMore) {
                    if (tv.getLineCount() <= maxLines) {
                        return;
                    }
                    int lineEnd = tv.getLayout().getLineEnd(maxLines - 1);
                    CharSequence cut = fullText.subSequence(0, Math.max(0, lineEnd - expandText.length() - 1));
                    setTextWithLink(tv, cut, expandText, new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            tv.setText(fullText);
                            doResizeTextView(tv, maxLines, "View Less", false);
                        }
                    });
                } else {
                    setTextWithLink(tv, fullText, expandText, new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            tv.setText(fullText);
                            doResizeTextView(tv, maxLines, "View More", true);
                        }
                    });
                }
            }
        });
        // setText alone lays out again only when the height changes, and the listener needs a layout
        tv.requestLayout();
    }

    private static void setTextWithLink(TextView tv, CharSequence text, String link, ClickableSpan span) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append(" ").append(link);
        builder.setSpan(span, builder.length() - link.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder, TextView.BufferType.SPANNABLE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
