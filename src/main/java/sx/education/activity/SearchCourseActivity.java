/*
 * Searches courses as the user types, switching one container between a history fragment and a
 * results fragment. prepare adds the history fragment, and each text change that leaves a
 * non-blank keyword posts a search. searchCallback then shows the results fragment, passing the
 * first result as an argument and later ones through updateCourses. Clearing the field hides the
 * results and shows and refreshes the history. The keyboard search key instead opens
 * SearchCourseListActivity with the keyword, and the cancel text closes the screen.
 */
package sx.education.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.bean.SearchCourseBean;
import sx.education.fragment.SearchCourseFragment;
import sx.education.fragment.SearchCourseHistoryFragment;
import sx.education.utils.JsonUtils;
import sx.education.utils.PrefsUtils;

public class SearchCourseActivity extends BaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    @BindView(R.id.search_course_et)
    EditText searchCourseEt;
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    @BindView(R.id.search_container)
    FrameLayout mContainer;

    private FragmentManager fragmentManager;
    private SearchCourseFragment courseFragment;
    private SearchCourseHistoryFragment historyFragment;


    /**
     * Filled with the first search result just before courseFragment is added; after that,
     * courseFragment is fed through updateCourses.
     */
    private Bundle fragmentArgs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_course;
    }

    @Override
    public void initListeners() {
        searchCancel.setOnClickListener(this);
        searchCourseEt.addTextChangedListener(this);
        searchCourseEt.setOnEditorActionListener(this);
    }

    @Override
    public void prepare() {
        // Both fragments are created once here and reused for the life of the screen; only
        // historyFragment is added at first.
        courseFragment = new SearchCourseFragment();
        fragmentArgs = new Bundle();
        historyFragment = new SearchCourseHistoryFragment();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.search_container, historyFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        if (keyword.length() > 0) {
            // A request is sent after every edit that leaves a non-blank keyword, so typing abc
            // sends three searches, for a, ab and abc.
            searchCourses(keyword);
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Adds historyFragment if it is not in the container and otherwise just shows it;
            // courseFragment is hidden either way.
            if (!historyFragment.isAdded()) {
                transaction.hide(courseFragment).add(R.id.search_container, historyFragment).commitAllowingStateLoss();
            } else {
                transaction.hide(courseFragment).show(historyFragment).commitAllowingStateLoss();
            }
            historyFragment.refreshHistory();
        }
    }

    private void searchCourses(String s) {
        // The stored user id defaults to an empty string when none is saved.
        String userid = (String) PrefsUtils.get(this, "userid", "");
        // Sends uid, the keyword, and fixed ver_num and type values as form parameters;
        // searchCallback handles the answer.
        OkHttpUtils.post()
                .url("https://api.learn.example/index.php?s=search")
                .addParams("uid", userid)
                .addParams("ver_num", "124")
                .addParams("keyword", s)
                .addParams("type", "0")
                .build()
                .execute(searchCallback);
    }

    StringCallback searchCallback = new StringCallback() {
        @Override
        public void onResponse(Object response, int id) {
            handleResponse((String) response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only shows a toast, and the fragments on screen stay as they were.
            showToast("网络连接有误~");
        }

        public void handleResponse(String s, int id) {
            Map<String, String> map = JsonUtils.parseResponseMap(SearchCourseActivity.this, s);
            if ("200".equals(map.get("code"))) {
                String data = map.get("data");
                Gson gson = new Gson();
                // The data field is parsed again with Gson into the bean that is handed to
                // courseFragment.
                SearchCourseBean courseBean = gson.fromJson(data, SearchCourseBean.class);


                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The first result reaches courseFragment through its arguments under
                // "searchCourse". Later results go through updateCourses. The add runs at once, so
                // an answer handled right after it already finds courseFragment added.
                if (!courseFragment.isAdded() && fragmentArgs != null) {
                    fragmentArgs.putSerializable("searchCourse", courseBean);
                    courseFragment.setArguments(fragmentArgs);
                    transaction.hide(historyFragment).add(R.id.search_container, courseFragment).show(courseFragment).commitNowAllowingStateLoss();
                } else {
                    // Later results reuse the added fragment: history is hidden, results are
                    // shown, and the new bean is handed over.
                    transaction.hide(historyFragment).show(courseFragment).commitAllowingStateLoss();
                    courseFragment.updateCourses(courseBean);
                }

            } else {
                String msg = map.get("msg");
                showToast(msg);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the cancel text is registered with this listener, so any click closes the screen.
        finish();
    }

    /**
     * The keyboard's search key opens the calendar of the lessons that match the typed keyword.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String keyword = v.getText().toString().trim();
        // Returning false for other actions or a blank keyword leaves the key to its default
        // handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH || keyword.length() == 0) {
            return false;
        }
        startActivity(new Intent(this, SearchCourseListActivity.class).putExtra("course", keyword));
        return true;
    }

}
