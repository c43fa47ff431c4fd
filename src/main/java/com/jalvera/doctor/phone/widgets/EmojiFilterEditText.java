/*
 * An EditText that removes matching symbols as soon as they are typed or pasted, and shows a toast
 * each time. One symbol is deleted per pass of the watcher. Because the delete fires the watcher
 * again, all symbols are gone before the next edit.
 */
package com.jalvera.doctor.phone.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiFilterEditText extends AppCompatEditText {

    public EmojiFilterEditText(Context context) {
        super(context);
        initEmojiFilter(context);
    }

    public EmojiFilterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEmojiFilter(context);

    }

    public EmojiFilterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEmojiFilter(context);
    }

    /**
     * All three constructors install the same watcher, so the filter is active whether the view is
     * built in code or from XML.
     */
    private void initEmojiFilter(Context context) {

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (containsEmoji(s.toString())) {
                    // Removes the first symbol found, one char or a surrogate pair, and no other text.
                    // The shortest start of the text that holds the symbol ends with it.
                    int end = 1;
                    while (!containsEmoji(s.subSequence(0, end).toString())) end++;
                    // Example: for text "ab" followed by one matching char, end stops at 3 and
                    // [2,3) is deleted. If the match is a surrogate pair, end stops at 4 and [2,4)
                    // is deleted. Each deleted symbol shows one toast.
                    s.delete(end - Character.charCount(Character.codePointBefore(s, end)), end);
                    ToastUtil.show("暂不支持输入表情符号");
                }
            }
        });
    }

    /**
     * The same pattern as the drug form's check. Any match anywhere in the text counts.
     */
    private boolean containsEmoji(String source) {
        String unicodeRegex = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
        Pattern pattern = Pattern.compile(unicodeRegex);
        Matcher matcher = pattern.matcher(source);
        return matcher.find();
    }
}
