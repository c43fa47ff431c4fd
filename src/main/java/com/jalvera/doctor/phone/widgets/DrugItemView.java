/*
 * A form row for one prescribed drug, with name, specification, usage, frequency, single dose and
 * unit, and total amount and unit. Typing a name sends a search request, and the results appear in
 * a DrugListPopup whose choice fills the name and specification. Tapping the usage, frequency or
 * unit fields opens a SuggestionPopup of fixed resource strings. mSelectedEditText records which
 * field opened it, so the shared callback knows where to write. Rows share one list and one
 * container with their siblings, so deleting a row renumbers the rest and updates the add button.
 * A validated row is read back with collectDrug.
 */
package com.jalvera.doctor.phone.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.bean.Drug;
import com.jalvera.doctor.phone.bean.DrugsBean;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.RequestBuilder;
import com.jalvera.doctor.phone.http.ResponseCallback;
import com.jalvera.doctor.phone.utils.KeyboardUtils;
import com.jalvera.doctor.phone.utils.ScreenUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DrugItemView extends LinearLayout implements View.OnClickListener,
        SuggestionPopup.OnSuggestionSelectedListener, DrugListPopup.OnDrugSelectedListener {

    private ImageView iv_item_add_drug_delete;
    private TextView tv_drugs_index;
    private EditText et_drugs_name;
    private TextView et_specifications;
    private EditText et_usage;
    private EditText et_medication_frequency;
    private EditText et_single_medicament_num;
    private EditText et_single_medicament_unit;
    private EditText et_dosage_num;
    private EditText et_dosage_unit;
    private Context context;
    private LinearLayout ll_drug_root;

    /**
     * Sent with every drug-name search alongside the typed name.
     */
    private String mOrderNo;
    private DrugsBean mDrugsBean;
    private DrugListPopup mDrugListPopup;
    /**
     * The drug last picked from the search popup or built by fillFromDrug; collectDrug reuses it
     * only while the name and specification still match it.
     */
    private DrugsBean.DrugListBean mSelectedDrug;
    private SuggestionPopup mSuggestionPopup;
    /**
     * 0 usage, 1 frequency, 2 single-dose unit, 3 total-amount unit; set in onClick before the
     * popup opens and read in onSelected(String).
     */
    private int mSelectedEditText;
    private String mDrugsName;
    /**
     * Cleared by pauseAutoSearch so that text set by code does not start a search; the text
     * watcher checks it before searching.
     */
    private boolean mAutoSearchEnabled = true;
    private ViewGroup container;
    /**
     * The list of all rows is shared with the sibling rows and is kept in step with container, so
     * deleting a row removes it from both.
     */
    private List<DrugItemView> itemViews;
    private TextView btn_add_drug;

    /**
     * mScrollView must be set here, before any focus change, because autoScroll reads it when the
     * name field gains focus.
     */
    public DrugItemView(Context context, List<DrugItemView> itemViews,
                        ViewGroup container, TextView btn_add_drug,
                        String orderNo, ScrollView scrollView) {
        super(context);
        this.context = context;
        this.container = container;
        this.btn_add_drug = btn_add_drug;
        this.itemViews = itemViews;
        this.mOrderNo = orderNo;
        this.mScrollView = scrollView;
        initViews();
    }

    private void bindViews(View layout) {
        tv_drugs_index = layout.findViewById(R.id.tv_drugs_index);
        iv_item_add_drug_delete = layout.findViewById(R.id.iv_item_add_drug_delete);
        et_drugs_name = layout.findViewById(R.id.et_drugs_name);
        et_specifications = layout.findViewById(R.id.et_specifications);
        et_usage = layout.findViewById(R.id.et_usage);
        et_medication_frequency = layout.findViewById(R.id.et_medication_frequency);
        et_single_medicament_num = layout.findViewById(R.id.et_single_medicament_num);
        et_single_medicament_unit = layout.findViewById(R.id.et_single_medicament_unit);
        et_dosage_num = layout.findViewById(R.id.et_dosage_num);
        et_dosage_unit = layout.findViewById(R.id.et_dosage_unit);
        ll_drug_root = layout.findViewById(R.id.ll_drug_root);
    }


    /**
     * A fresh popup is built for each tap, after any earlier one is dismissed, so at most one
     * suggestion list from this row is open at a time.
     */
    private void showSuggestions(View view, String[] list) {
        if (mSuggestionPopup != null) {
            mSuggestionPopup.dismiss();
            mSuggestionPopup = null;
        }
        mSuggestionPopup = new SuggestionPopup(context, list);
        mSuggestionPopup.setOnSuggestionSelectedListener(this);
        if (!mSuggestionPopup.isShowing()) {
            mSuggestionPopup.showAsDropDown(view, 0, 0);
        } else {
            mSuggestionPopup.dismiss();
        }
    }

    /**
     * Replaces any open result list with a new one anchored under the name field, so only the
     * newest search's results stay on screen.
     */
    private void showDrugSuggestions(List<DrugsBean.DrugListBean> list) {
        if (mDrugListPopup != null) {
            mDrugListPopup.dismiss();
            mDrugListPopup = null;
        }
        mDrugListPopup = new DrugListPopup(context, list);
        mDrugListPopup.setOnDrugSelectedListener(this);
        if (!mDrugListPopup.isShowing()) {
            mDrugListPopup.showAsDropDown(et_drugs_name, 0, 0);
        } else {
            mDrugListPopup.dismiss();
        }
    }


    private void initViews() {
        // With attachToRoot set to true, inflate returns this view itself, so bindViews finds the
        // children inside this row.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_add_drugs, this, true);
        bindViews(layout);

        et_drugs_name.addTextChangedListener(new TextWatcher() {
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
                    // Example: for text "ab" followed by one matching char, end stops at 3 and the
                    // range [2,3) is deleted. If the match is a surrogate pair, end stops at 4 and
                    // charCount is 2, so [2,4) is deleted. Each delete fires the watcher again, so
                    // further symbols are removed one per pass.
                    s.delete(end - Character.charCount(Character.codePointBefore(s, end)), end);
                    ToastUtil.show("暂不支持输入表情符号");
                } else {
                    // Every change of the text starts a new search, unless searching is paused
                    // because code has just set the text.
                    if (mAutoSearchEnabled) {
                        mDrugsName = s.toString();
                        searchDrugs();
                    }
                }
            }
        });
        // Only the name field scrolls into view on focus; the other fields have no focus listener.
        et_drugs_name.setOnFocusChangeListener(focusChangeListener);
        iv_item_add_drug_delete.setOnClickListener(this);
        et_usage.setOnClickListener(this);
        et_medication_frequency.setOnClickListener(this);
        et_single_medicament_unit.setOnClickListener(this);
        et_dosage_unit.setOnClickListener(this);
    }

    private ScrollView mScrollView;

    /**
     * Waits 500 ms before measuring, then scrolls so that the view's top edge sits 10 px below the
     * status bar plus the toolbar height.
     */
    private void autoScroll(final View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] point = new int[2];
                v.getLocationOnScreen(point);
                // point[1] is the view's top edge on screen.
                int top = point[1];
                // 获取状态栏高度
                int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
                // 获取头部标题栏高度
                int toolbarHeight = (int) context.getResources().getDimension(R.dimen.title_toolbar_height);
                // Example: top 900, status bar 60, toolbar 150 gives a scroll of 680, which brings
                // the top to 220 = 60 + 150 + 10. A negative result scrolls up.
                mScrollView.smoothScrollBy(0, top - statusBarHeight - toolbarHeight - 10);
            }
        }, 500);
    }

    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                autoScroll(v);
            }
        }
    };


    /**
     * find() reports a match anywhere in the string, not only a match of the whole string. The
     * pattern is compiled again on each call.
     */
    private boolean containsEmoji(String source) {
        String unicodeRegex = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
        Pattern pattern = Pattern.compile(unicodeRegex);
        Matcher matcher = pattern.matcher(source);
        return matcher.find();
    }


    private void searchDrugs() {
        // Requests are tagged with this row, so cancelling here drops the previous search. A slow
        // old reply then cannot replace the newest results.
        HttpRequest.cancelRequests(this);
        RequestBuilder builder = HttpRequest.post("https://api.example:8081/app/inner/v2/inquiry/drugList");
        builder.addParam("drugName", mDrugsName);
        builder.addParam("orderNo", mOrderNo);
        builder.tag(this);
        builder.execute(new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                try {
                    // A reply that cannot be parsed is logged and ignored, and any popup already
                    // open stays as it was.
                    mDrugsBean = jsonParser.fromJson(response, DrugsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (mDrugsBean != null) {
                    DrugsBean.DataBean data = mDrugsBean.getData();
                    if (data != null) {
                        List<DrugsBean.DrugListBean> list = data.getDrugList();
                        // An empty or missing list shows nothing, and the previous result popup is
                        // left open.
                        if (list != null && list.size() > 0) {
                            showDrugSuggestions(list);
                        }
                    }
                }
            }
        });
    }


    /**
     * Each call posts its own re-enable after 2000 ms, so further calls do not extend the pause
     * started by an earlier call.
     */
    private void pauseAutoSearch() {
        mAutoSearchEnabled = false;
        et_drugs_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAutoSearchEnabled = true;
            }
        }, 2000);
    }


    /**
     * Pausing before setText stops the name change from starting a search. mSelectedDrug is
     * rebuilt so that collectDrug treats the restored row as the chosen drug until the user edits
     * the name or specification.
     */
    public void fillFromDrug(Drug drug) {
        pauseAutoSearch();
        et_drugs_name.setText(drug.getDrugName());
        et_specifications.setText(drug.getSpecifications());
        et_usage.setText(drug.getUsage());
        et_medication_frequency.setText(drug.getFrequency());
        et_single_medicament_num.setText(drug.getUnitDose());
        et_single_medicament_unit.setText(drug.getUnitDoseUnits());
        et_dosage_num.setText(drug.getNumber());
        et_dosage_unit.setText(drug.getNumberUnits());
        mSelectedDrug = new DrugsBean.DrugListBean();
        mSelectedDrug.setDrugId(drug.getDrugId());
        mSelectedDrug.setGenericName(drug.getDrugName());
        mSelectedDrug.setSpecifications(drug.getSpecifications());
    }


    @Override
    public void onSelected(DrugsBean.DrugListBean result) {
        // The chosen bean is kept and later filled in and returned by collectDrug. Searching is
        // paused before the name is written, so the change does not reopen the list.
        mSelectedDrug = result;
        if (mDrugListPopup != null) {
            mDrugListPopup.dismiss();
        }
        pauseAutoSearch();
        et_drugs_name.setText(result.getGenericName());
        et_specifications.setText(result.getSpecifications());
        KeyboardUtils.hideKeyboard(et_usage);
    }


    @Override
    public void onSelected(String suggestion) {
        if (mSuggestionPopup != null) {
            mSuggestionPopup.dismiss();
        }
        // Any other value of mSelectedEditText writes nothing; only the usage choice also hides
        // the keyboard.
        switch (mSelectedEditText) {
            case 0:
                et_usage.setText(suggestion);
                KeyboardUtils.hideKeyboard(et_usage);
                break;
            case 1:
                et_medication_frequency.setText(suggestion);
                break;
            case 2:
                et_single_medicament_unit.setText(suggestion);
                break;
            case 3:
                et_dosage_unit.setText(suggestion);
                break;
        }
    }


    /**
     * 判断全是为空
     */
    public boolean isAllEmpty() {
        return TextUtils.isEmpty(et_drugs_name.getText().toString()) &&
                TextUtils.isEmpty(et_specifications.getText().toString()) &&
                TextUtils.isEmpty(et_usage.getText().toString()) &&
                TextUtils.isEmpty(et_medication_frequency.getText().toString()) &&
                TextUtils.isEmpty(et_single_medicament_num.getText().toString()) &&
                TextUtils.isEmpty(et_single_medicament_unit.getText().toString()) &&
                TextUtils.isEmpty(et_dosage_num.getText().toString()) &&
                TextUtils.isEmpty(et_dosage_unit.getText().toString());
    }

    /**
     * 校验药品的所有输入项
     */
    public boolean validate(boolean showToast) {
        // Checks run in screen order and stop at the first failure. With showToast set, only that
        // failure is reported, and the row's label from tv_drugs_index replaces the "a" in the
        // message. Usage must be 2 to 8 characters long, so a 9-character usage fails while one of
        // length 2 passes.
        boolean isPass = false;
        String name = tv_drugs_index.getText().toString();
        if (TextUtils.isEmpty(et_drugs_name.getText().toString())) {
            if (showToast) ToastUtil.show("请输入a名称".replace("a", name));
        } else if (TextUtils.isEmpty(et_specifications.getText().toString())) {
            if (showToast) ToastUtil.show("请输入a规格".replace("a", name));
        } else if (TextUtils.isEmpty(et_usage.getText().toString()) || et_usage.getText().toString().length() < 2) {
            if (showToast) ToastUtil.show("a的用法不能少于2个字".replace("a", name));
        } else {
            String usage = et_usage.getText().toString();
            if (usage.length() < 2) {
                if (showToast) ToastUtil.show(name + "的用法不能少于2个字");
            } else if (usage.length() > 8) {
                if (showToast) ToastUtil.show(name + "的用法不能多余8个字");
            } else if (TextUtils.isEmpty(et_medication_frequency.getText().toString())) {
                if (showToast) ToastUtil.show("请输入a用药频次".replace("a", name));
            } else if (TextUtils.isEmpty(et_single_medicament_num.getText().toString())) {
                if (showToast) ToastUtil.show("请输入a单次剂量".replace("a", name));
            } else if (TextUtils.isEmpty(et_single_medicament_unit.getText().toString())) {
                if (showToast) ToastUtil.show("请输入a单次剂量单位".replace("a", name));
            } else if (TextUtils.isEmpty(et_dosage_num.getText().toString())) {
                if (showToast) ToastUtil.show("请输入a开药量".replace("a", name));
            } else if (TextUtils.isEmpty(et_dosage_unit.getText().toString())) {
                if (showToast) ToastUtil.show("请输入a开药量单位".replace("a", name));
            } else {
                isPass = true;
            }
        }

        return isPass;
    }

    /**
     * Returns null when validation fails. When the row still shows the selected drug, it returns
     * that same bean with the typed dose fields copied into it. Otherwise it returns a new, empty
     * bean.
     */
    public DrugsBean.DrugListBean collectDrug(boolean showToast) {
        DrugsBean.DrugListBean item = null;
        String name = et_drugs_name.getText().toString();
        String specifications = et_specifications.getText().toString();
        // 校验
        if (validate(showToast)) {
            // The name is trimmed before the comparison but the specification is not. So "X "
            // still matches a drug named "X", while a specification with a trailing space does
            // not.
            if (mSelectedDrug != null &&
                    name.trim().equals(mSelectedDrug.getGenericName()) &&
                    specifications.equals(mSelectedDrug.getSpecifications())) {
                mSelectedDrug.setUsage(et_usage.getText().toString());
                mSelectedDrug.setMedicaFrequency(et_medication_frequency.getText().toString());
                mSelectedDrug.setSingleDose(et_single_medicament_num.getText().toString());
                mSelectedDrug.setSingleDoseUnit(et_single_medicament_unit.getText().toString());
                mSelectedDrug.setTotallAmount(et_dosage_num.getText().toString());
                mSelectedDrug.setTotallUnit(et_dosage_unit.getText().toString());
                item = mSelectedDrug;
            } else {
                item = new DrugsBean.DrugListBean();
            }
        }
        return item;
    }


    @Override
    public void onClick(View v) {
        String[] list;
        // The four field taps each record a field code and open the matching string-array
        // resource. The delete icon removes this row.
        switch (v.getId()) {
            case R.id.et_single_medicament_unit:
                mSelectedEditText = 2;
                list = context.getResources().getStringArray(R.array.medicine_unit);
                showSuggestions(et_single_medicament_unit, list);
                break;
            case R.id.et_dosage_unit:
                mSelectedEditText = 3;
                list = context.getResources().getStringArray(R.array.medicine_totall_unit);
                showSuggestions(et_dosage_unit, list);
                break;
            case R.id.et_medication_frequency:
                mSelectedEditText = 1;
                list = context.getResources().getStringArray(R.array.usage_frequent);
                showSuggestions(et_medication_frequency, list);
                break;
            case R.id.et_usage:
                mSelectedEditText = 0;
                list = context.getResources().getStringArray(R.array.usage);
                showSuggestions(et_usage, list);
                break;
            case R.id.iv_item_add_drug_delete:
                // The last remaining row cannot be deleted; the add-button and renumbering steps
                // below still run.
                if ((itemViews != null && itemViews.size() <= 1)) { // 不可删除了
                    ToastUtil.show("药品数量不能小于1");
                } else { // 可以删除
                    itemViews.remove(DrugItemView.this);
                    container.removeView(DrugItemView.this);
                    // When one row is left, its delete icon is hidden so that it cannot be tapped.
                    if (container.getChildCount() <= 1) {
                        for (int i = 0; i < itemViews.size(); i++) {
                            itemViews.get(i).setDeleteBtnVisibility(View.GONE);
                        }
                    }
                }
                // 可以添加了
                if (container.getChildCount() < 5 && container.getChildCount() >= 0) {
                    // The add button is shown while there are fewer than 5 rows and hidden once 5
                    // are present.
                    btn_add_drug.setVisibility(VISIBLE);
                } else {
                    btn_add_drug.setVisibility(GONE);
                }
                // 重新排序
                for (int i = 0; i < itemViews.size(); i++) {
                    // Example: deleting the second of three rows relabels the former third row
                    // with the number 2.
                    itemViews.get(i).setDrugIndex("药品" + (i + 1));
                }
                break;
        }
    }

    public void setDeleteBtnVisibility(int visible) {
        iv_item_add_drug_delete.setVisibility(visible);
    }

    public void setDrugIndex(String drugIndex) {
        tv_drugs_index.setText(drugIndex);
    }

}
