/*
 * An EditText that looks up disease names as the user types and shows the results in a
 * SuggestionPopup below the field. Picking one writes it back through setText(String), which
 * pauses searching so that the written text does not start a new lookup. Matching symbols are
 * stripped with the same one-per-pass method as EmojiFilterEditText. The inputEnabled flag
 * controls whether a text change searches, and pauseAutoSearch clears it for 2000 ms.
 */
package com.jalvera.doctor.phone.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.jalvera.doctor.phone.bean.DiseaseModel;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.ResponseCallback;
import com.jalvera.doctor.phone.http.json.ResponseParser;
import com.jalvera.doctor.phone.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelevanceEditText extends AppCompatEditText {

    private Context context;
    private SuggestionPopup suggestionPopup;
    /**
     * Cleared during each pause; while it is false, text changes are filtered for symbols but are
     * not searched.
     */
    private boolean inputEnabled = true;

    public RelevanceEditText(Context context) {
        super(context);
        init(context);
    }

    public RelevanceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RelevanceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Searching starts paused, so any text set while the view is being built does not send a
     * request at once.
     */
    private void init(Context context) {
        this.context = context;
        pauseAutoSearch();
        initTextWatcher();
    }

    /**
     * Empty text sends nothing. Requests are tagged with the context, so a new search cancels
     * every request under that tag, including other fields' requests in the same context. Only
     * page "1" is requested here.
     */
    private void searchDiseases(Context context, String value, String pageNum) {
        if (!TextUtils.isEmpty(value)) {
            HttpRequest.cancelRequests(context);
            HttpRequest.get("https://api.example:8081/app/inner/v1/diseaseLib/getDiseaseInfo")
                    .tag(context)
                    .addParam("diseaseName", value)
                    .addParam("pageNum", pageNum)
                    .execute(new ResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject root = ResponseParser.parse(response);
                            // A reply without "data" or with an empty disease list leaves the
                            // previous popup as it is.
                            if (root != null && !root.isNull("data")) {
                                JSONObject data = root.optJSONObject("data");
                                JSONArray array = data.optJSONArray("diseaseList");
                                if (array != null && array.length() > 0) {
                                    List<DiseaseModel> list = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        list.add(new DiseaseModel(array.optJSONObject(i)));
                                    }

                                    // The list is non-empty here, so toNameArray returns an array
                                    // rather than null.
                                    showSuggestions(RelevanceEditText.this, toNameArray(list));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Any earlier popup is dismissed and replaced, so each reply shows only its own names.
     */
    private void showSuggestions(View view, String[] list) {
        if (suggestionPopup != null) {
            suggestionPopup.dismiss();
            suggestionPopup = null;
        }
        suggestionPopup = new SuggestionPopup(context, list);
        // The item is a String, so setText reaches the overload below, and searching pauses before
        // the name is written.
        suggestionPopup.setOnSuggestionSelectedListener(new SuggestionPopup.OnSuggestionSelectedListener() {
            @Override
            public void onSelected(String item) {
                suggestionPopup.dismiss();
                suggestionPopup = null;
                setText(item);
                KeyboardUtils.hideKeyboard(RelevanceEditText.this);
            }
        });

        if (!suggestionPopup.isShowing()) {
            suggestionPopup.showAsDropDown(view, 0, 0);
        } else {
            suggestionPopup.dismiss();
        }
    }

    private boolean containsEmoji(String source) {
        String unicodeRegex = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
        Pattern pattern = Pattern.compile(unicodeRegex);
        Matcher matcher = pattern.matcher(source);
        return matcher.find();
    }

    /**
     * Returns null for a null or empty list; otherwise one name per model, in the same order.
     */
    private String[] toNameArray(List<DiseaseModel> list) {
        String[] result = null;
        if (list != null && list.size() > 0) {
            result = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                result[i] = list.get(i).getIcd10Name();
            }
        }
        return result;
    }

    private void initTextWatcher() {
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
                    pauseAutoSearch();
                    // Searching is paused first, because this delete fires afterTextChanged again.
                    // Only the symbol found is removed, one char or a surrogate pair.
                    // The shortest start of the text that holds the symbol ends with it.
                    int end = 1;
                    while (!containsEmoji(s.subSequence(0, end).toString())) end++;
                    // Example: in text "ab" followed by one matching char, [2,3) is deleted; for a
                    // surrogate pair, [2,4) is deleted. Searching is off for the next 2000 ms
                    // after each such removal.
                    s.delete(end - Character.charCount(Character.codePointBefore(s, end)), end);
                    ToastUtil.show("暂不支持输入表情符号");
                } else {
                    if (inputEnabled) {
                        String value = s.toString();
                        searchDiseases(context, value, "1");
                    }
                }
            }
        });
    }

    /**
     * Only calls with a String argument reach this overload; a CharSequence argument goes to the
     * inherited setText and does not pause searching.
     */
    public void setText(String text) {
        pauseAutoSearch();
        super.setText(text);
    }

    /**
     * Each call posts its own re-enable, so the earliest pending call ends the pause. Repeated
     * calls do not extend it.
     */
    public void pauseAutoSearch() {
        inputEnabled = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEnabled = true;
            }
        }, 2000);
    }
}
