/*
 * Builds an IPv4 address input from four numeric EditText segments separated by dot labels in a
 * horizontal LinearLayout. Each segment's filters move focus on a typed space or dot, limit input
 * to three characters, and keep the value within 0 to 255. A text watcher moves focus forward
 * after a valid third digit and reports whether any segment is empty. A key listener steps back on
 * delete in an empty segment and forward on the dot key. moveFocusFrom and focusAndSelectEnd form
 * the shared focus path, which reaches nextEditText after segment4 when one is set.
 */
package net.jalrotro.kommander_lite.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.jalrotro.kommander_lite.R;

public class IpInputEditText extends LinearLayout {

    /**
     * Called after every segment edit; when null, nothing is reported.
     */
    public IpChangeListener ipChangedListener;
    /**
     * Focus target after segment4. When null, moveFocusFrom stops at segment4 and setIp focuses
     * segment4 itself.
     */
    public EditText nextEditText;

    /**
     * Rejects an edit unless the whole resulting text parses as an int within the bounds. The
     * bounds may be given in either order.
     */
    public static class IntRangeFilter implements InputFilter {
        public int min, max;

        public IntRangeFilter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Builds the text as it would be after the edit. Inserting "6" at the end of "25"
                // gives "256", which fails against 255 and is dropped.
                StringBuffer buffer = new StringBuffer(dest);
                buffer.replace(dstart, dend, source.toString());
                String temp = buffer.toString();
                // If the edit empties the field, parseInt throws and "" is returned. A deletion
                // still happens, because the removed range is replaced by nothing either way.
                int num = Integer.parseInt(temp);
                // The ternary accepts the bounds in either order. With equal bounds, only that one
                // value passes.
                if ((max > min) ? num >= min && num <= max : num >= max && num <= min) {
                    // accept the input
                    return null;
                }
            } catch (Exception ignored) {
            }

            // prevent the original from occurring
            return "";
        }
    }

    /**
     * Not static, so it can read the four segments and the listener of the enclosing view.
     */
    public class SegmentTextWatcher implements TextWatcher {

        public EditText owner;

        public SegmentTextWatcher(EditText owner) {
            this.owner = owner;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //输入中回调
        }

        @Override
        public void afterTextChanged(Editable s) {
            //输入后回调
            if (s.length() == 3) {
                // Three digits up to 255 fill the segment, so focus moves on. Typing "192" in
                // segment1 focuses segment2.
                int value = Integer.parseInt(s.toString());
                if (value <= 255) {
                    moveFocusFrom(IpInputEditText.this, owner);
                }
            } else if (s.length() > 0) {
            }

            if (ipChangedListener != null) {
                // Reports true while any segment is empty. Segments "192", "168", "" and "1"
                // report true.
                ipChangedListener.onIncompleteChanged(segment1.getText().length() == 0 || segment2.getText().length() == 0
                        || segment3.getText().length() == 0 || segment4.getText().length() == 0);
            }
        }
    }

    public EditText segment1;
    public EditText segment2;
    public EditText segment3;
    public EditText segment4;

    /**
     * Moves focus to the segment after et, or to nextEditText after segment4. Does nothing when et
     * is segment4 with no nextEditText, or when et is not one of the segments.
     */
    public static void moveFocusFrom(IpInputEditText ip, View et) {
        EditText focusView;
        if (et == ip.segment1) {
            focusView = ip.segment2;
        } else if (et == ip.segment2) {
            focusView = ip.segment3;
        } else if (et == ip.segment3) {
            focusView = ip.segment4;
        } else if (et == ip.segment4) {
            if (ip.nextEditText != null) {
                focusView = ip.nextEditText;
            } else {
                return;
            }
        } else {
            return;
        }
        ip.focusAndSelectEnd(focusView);
    }

    public IpInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setGravity(Gravity.BOTTOM);
        // Segments get width 0 and weight 1, so the four share the width left after the dots take
        // their natural width.
        LinearLayout.LayoutParams segmentParams =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        LinearLayout.LayoutParams dotParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        segment1 = createSegmentEditText(context);
        addView(segment1, segmentParams);
        addView(createDotView(context), dotParams);

        segment2 = createSegmentEditText(context);
        addView(segment2, segmentParams);
        addView(createDotView(context), dotParams);

        segment3 = createSegmentEditText(context);
        addView(segment3, segmentParams);
        addView(createDotView(context), dotParams);

        segment4 = createSegmentEditText(context);
        addView(segment4, segmentParams);
    }

    public final EditText createSegmentEditText(final Context context) {
        final EditText editText = new EditText(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.input_padding);
        editText.setPadding(0, padding, 0, padding);
        editText.setTextSize(18);
        editText.setGravity(Gravity.CENTER);
        // The decimal flag lets the keyboard offer a dot key. The first filter turns that dot into
        // a focus move instead of text.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Filters apply in array order, each on the previous output: first the separator check,
        // then the 3-character limit, then the 0 to 255 check.
        editText.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A single typed space or dot is replaced by "" and focus jumps to the next
                // segment. So "192." moves on without storing the dot.
                if (source.length() == 1 && (source.charAt(0) == ' ' || source.charAt(0) == '.')) {
                    moveFocusFrom(IpInputEditText.this, editText);
                    return "";
                } else {
                    return null;
                }
            }
        }, new InputFilter.LengthFilter(3), new IntRangeFilter(0, 255)});
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setBackground(null);
        editText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //只监听按下key:DEL键和FORWARD_DEL键回退,点号键前进
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Delete in a non-empty segment is left to the editor. Only in an empty
                    // segment does it step back: delete in empty segment3 focuses segment2 with
                    // the cursor at its end.
                    if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                        TextView textView = (TextView) v;
                        if (textView.getText().length() != 0) {
                            return false;
                        }
                        if (v == segment1) {
                            return false;
                        } else if (v == segment2) {
                            focusAndSelectEnd(segment1);
                        } else if (v == segment3) {
                            focusAndSelectEnd(segment2);
                        } else if (v == segment4) {
                            focusAndSelectEnd(segment3);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_PERIOD || keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
                        TextView textView = (TextView) v;
                        // The hardware dot key advances only from a segment that holds text.
                        if (textView.getText().length() == 0) {
                            return false;
                        }
                        moveFocusFrom(IpInputEditText.this, v);
                    }
                }
                // Every path returns false, so the key event still reaches the EditText after any
                // focus move.
                return false;
            }
        });
        editText.addTextChangedListener(new SegmentTextWatcher(editText));
        return editText;
    }

    public final TextView createDotView(Context context) {
        TextView textView = new TextView(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.input_padding);
        textView.setPadding(0, 0, 0, padding);
        textView.setTextSize(18);
        textView.setGravity(Gravity.BOTTOM);
        textView.setTextColor(context.getResources().getColor(R.color.font_primary));
        textView.setText(".");
        return textView;
    }

    public final void focusAndSelectEnd(final EditText editText) {
        editText.requestFocus();
        // Placing the cursor at the end makes further typing append and delete remove the last
        // digit.
        editText.setSelection(editText.getText().length());
    }

    @Nullable
    public String getIp() {
        if (!TextUtils.isEmpty(segment1.getText()) && !TextUtils.isEmpty(segment2.getText())
                && !TextUtils.isEmpty(segment3.getText()) && !TextUtils.isEmpty(segment4.getText())) {
            return segment1.getText() + "." + segment2.getText() + "." + segment3.getText() + "." + segment4.getText();
        } else {
            return null;
        }
    }

    /**
     * 设置IP地址
     *
     * @param ip "192.168.0.202"
     */
    public void setIp(@Nullable String ip) {
        if (ip == null) {
            return;
        }
        // split takes a regex, hence the escaped dot. A string that doesn't split into exactly
        // four parts leaves the segments unchanged but still moves focus.
        String[] ipSegments = ip.split("\\.");
        if (ipSegments.length == 4) {
            segment1.setText(ipSegments[0]);
            segment2.setText(ipSegments[1]);
            segment3.setText(ipSegments[2]);
            segment4.setText(ipSegments[3]);
        }
        // post runs the focus change later on the UI thread, after the setText calls and their
        // watchers have run.
        segment4.post(new Runnable() {
            @Override
            public void run() {
                focusAndSelectEnd(nextEditText == null ? segment4 : nextEditText);
            }
        });
    }

    public void setIpChanged(IpChangeListener ipChanged) {
        ipChangedListener = ipChanged;
    }

    public void setNextEditText(EditText nextEditText) {
        this.nextEditText = nextEditText;
    }

    /**
     * Receives true while any segment is empty, and false once all four hold text.
     */
    public interface IpChangeListener {
        void onIncompleteChanged(boolean incomplete);
    }
}
