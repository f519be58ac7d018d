/*
 * Runs a chapter practice session that shows one question per page, loads each page from the
 * server by page number, and lets the learner step back and forth, jump through an answer card
 * popup, and save answers. A page request goes through requestQuestions into questionCallback.
 * That callback parses the question, updates the done count and progress bar, swaps in the
 * fragment for the question type through showFragment, and then sets the navigation buttons. page
 * is changed before each request and rolled back to shownPage when the load fails. Before a
 * question is left, commitCurrent asks its fragment to submit, onResult stores the answer string,
 * and saveAnswer posts it; answerCallback can then raise the shown done count. Loading the answer
 * card is guarded by the static requesting flag, and the popup, its grid and its scroll thumb are
 * built once and reused.
 */
package sx.education.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.PracticeCardAdapter;
import sx.education.bean.LookQuestionBean;
import sx.education.bean.PracticeCardResultBean;
import sx.education.bean.RecordBean;
import sx.education.callback.StringCallback2;
import sx.education.fragment.FillFragment;
import sx.education.fragment.JudgeFragment;
import sx.education.fragment.MultiChoiceFragment;
import sx.education.fragment.ShortAnswerFragment;
import sx.education.fragment.SingleChoiceFragment;
import sx.education.utils.JsonUtils;
import sx.education.utils.LogUtils;
import sx.education.utils.NetworkUtils;
import sx.education.utils.PrefsUtils;
import sx.education.utils.ScreenUtils;
import sx.education.view.LineProgressView;
import sx.education.view.LoadDialog;
import sx.education.view.SimpleLoadDialog;
import sx.education.view.ToastUtil;

/**
 * 章节练习界面
 */
public class PracticeSectionActivity extends BaseActivity implements View.OnClickListener,
        PracticeCardAdapter.OnCardClickListener, StringCallback2 {

    /**
     * Bound by ButterKnife to the ids in the annotations; mBack, mLastTv, mNextTv, mShowCard and
     * mCorrect all send their clicks to onClick, which tells them apart by view id.
     */
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.practice_section_tv)
    TextView mSectionTv;            //章节名称
    @BindView(R.id.practice_section_last_tv)
    TextView mLastTv;               //上一题
    @BindView(R.id.practice_section_next_tv)
    TextView mNextTv;               //下一题
    @BindView(R.id.practice_section_title_tv)
    TextView mSectionTitle;         //章节名称
    @BindView(R.id.practice_section_finishinfo_tv)
    TextView mSectionFinishinfo;    //完成度信息
    @BindView(R.id.practice_section_progress)
    LineProgressView mSectionProgress;  //进度条
    @BindView(R.id.practice_show_card)
    ImageView mShowCard;    //显示答题卡的按钮
    @BindView(R.id.practice_section_correct)
    TextView mCorrect;  //纠错按钮

    /**
     * One map serves every question request; requestQuestions overwrites all six of its keys on
     * each call, so no value from an earlier page is left behind.
     */
    private HashMap<String, String> commonParams;  //请求参数
    /**
     * One map serves every answer save; saveAnswer overwrites all eight of its keys on each call.
     */
    private HashMap<String, String> answerParams; //保存答案的请求参数
    /**
     * One map serves every answer card request; requestCard overwrites all five of its keys on
     * each call.
     */
    private HashMap<String, String> cardParams; //用来请求答题卡的参数
    /**
     * Set from this screen's own intent, so each instance keeps the endpoint it was opened with.
     */
    private String mark;    //用来标记之前的页面是章节练习还是章节练习错题本
    private String sectionId;   //章节ID
    private String classId;     //班级ID
    private String majorId;     //专业ID
    private String sectionSubjectId;    //课程ID
    private String tbsId;   //标志
    /**
     * Kept as a decimal string because it is sent as the "p" parameter; onClick parses it with
     * Integer.parseInt to step it, so it must always hold an integer string.
     */
    private String page;    //题目的页号
    /**
     * Page of the question last drawn successfully. It is null until the first good load, is set
     * only after showFragment succeeds, and is what restoreShownPage puts back into page when a
     * later request fails.
     */
    private String shownPage;    //当前显示的题目的页号
    private LoadDialog loadingDialog;    //进度对话框
    private LookQuestionBean lookQuestion;  //题目的模板对象
    /**
     * Holds "1" to "5"; showFragment, commitCurrent and hideAnswerViews all switch on it, and any
     * other value matches none of their cases.
     */
    private String questionType;    //题目的类型
    /**
     * Type of the fragment currently on screen. It is null before the first question, which sends
     * showFragment into its plain add branch that first time.
     */
    private String lastType;    //上一题的类型
    private SingleChoiceFragment singleChoiceFragment;
    private MultiChoiceFragment multiChoiceFragment;
    private JudgeFragment judgeFragment;
    private FillFragment fillFragment;
    private ShortAnswerFragment shortAnswerFragment;

    private String questionId;  //题目ID
    /**
     * The tcount of the latest page data, kept as a string; both questionCallback and
     * answerCallback parse it, so it must stay an integer string.
     */
    private String answeredCount = "0"; //已做了的题的数量
    /**
     * Expected in the form "answer,number" and split on the comma before saving. It starts as ""
     * rather than null, so onResult stores the first result it receives.
     */
    private String answer = "";     //当前题目的作答结果
    private int pageIndex;  //题的页码
    private String questionCount;   //该科目下所有的题数
    /**
     * Done count returned by the last successful save, or "0" before any save; questionCallback
     * shows the larger of this and answeredCount.
     */
    private String answered = "0";    //保存答案后返回的已做题数
    private boolean visitor;    //是不是游客模式，游客不能访问答题卡
    /**
     * Static, so it is shared by every instance of this activity. It becomes true when a card
     * request starts and is flipped back in either card callback, which blocks a second card
     * request while one is in flight.
     */
    private static boolean requesting;  //是否正在请求数据
    /**
     * Created on the first question switch and reused after that; questionCallback dismisses it on
     * success, failure and error.
     */
    private SimpleLoadDialog waitDialog;
    private RecyclerView cardRecycler;
    private PopupWindow cardPopup;
    private PracticeCardAdapter cardAdapter;
    /**
     * The pcount from the card response; it reaches the adapter only when the adapter is first
     * built in initCardAdapter.
     */
    private String totalCount;  //所有的题目
    /**
     * Groups from the card response. In the grid each group takes one full-width header cell plus
     * one cell per item.
     */
    private List<PracticeCardResultBean.DatikaBean> cardGroups;

    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_section;
    }

    @Override
    public void initListeners() {
        // All five buttons share this activity as listener, so every click lands in the single
        // onClick switch.
        mLastTv.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mShowCard.setOnClickListener(this);
        mCorrect.setOnClickListener(this);
    }

    @Override
    public void prepare() {
        // getBundleExtra returns null when the "bundle" extra is absent, and the next line would
        // then throw, so the caller must always supply it.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        sectionId = (String) bundle.get("sectionid");
        sectionSubjectId = (String) bundle.get("sectionsubjectid");
        classId = (String) bundle.get("classid");
        majorId = (String) bundle.get("majorid");
        tbsId = (String) bundle.get("tbsid");
        String course_name = bundle.getString("course");
        mark = (String) bundle.get("mark");
        // Long course names are cut to 15 characters plus "...": a 20-character name shows its
        // first 15 characters followed by the dots.
        if (course_name != null) {
            if (course_name.length() > 15) {
                mSectionTv.setText(course_name.substring(0, 15) + "...");
            } else {
                mSectionTv.setText(course_name);
            }
        }
        // "p" must be an integer string or Integer.parseInt throws; values such as "0" or "-3"
        // become "1", so the first request never asks for a page below one.
        page = bundle.getString("p");
        if (Integer.parseInt(page) <= 1) {
            page = "1";
        }
        // The five fragments must exist before the first response reaches showFragment, so they
        // are created before the request is sent.
        initFragments();
        // The loading dialog stays up until questionCallback dismisses it on success, on a failed
        // code or on a network error.
        showLoadingDialog();
        // Both arrows stay unclickable until updateNavButtons runs after a successful load, so a
        // click cannot step page while no question is shown.
        mLastTv.setClickable(false);
        mNextTv.setClickable(false);
        // mark "fragment" selects the wrong-question endpoint and any other value, null included,
        // selects the normal one. This first request sends the intent's tbsId, while later
        // navigation sends "".
        if ("fragment".equals(mark)) {
            requestQuestions("https://api.edu-portal.example/index.php?s=/Lessontiku/qwrongmore_manage",
                    classId, sectionId, sectionSubjectId, majorId, tbsId, page);
        } else {
            requestQuestions("https://api.edu-portal.example/index.php?s=/Lessontiku/questionsmore_manage",
                    classId, sectionId, sectionSubjectId, majorId, tbsId, page);
        }
        //获取当前登陆的用户是不是游客模式
        visitor = (boolean) PrefsUtils.get(this, "visitor", false);
        // The response is handled only after prepare returns, so visitor is already read when
        // questionCallback decides whether to show mCorrect; visitors also lose the answer card
        // button here.
        mShowCard.setVisibility(visitor ? View.GONE : View.VISIBLE);
    }

    /**
     * 请求题目的数据
     *
     * @param url
     * @param classId
     * @param sectionId
     * @param subjectId
     * @param majorId
     * @param page
     */
    private void requestQuestions(String url, String classId, String sectionId, String subjectId, String majorId,
                                  String tbsId, String page) {
        // Created on first use and then reused for each later page.
        if (commonParams == null) {
            commonParams = new HashMap<>();
        }
        commonParams.put("classid_sx", classId);
        commonParams.put("sectionid", sectionId);
        commonParams.put("subjectid", subjectId);
        commonParams.put("majorid_sx", majorId);
        commonParams.put("tbsid", tbsId);
        commonParams.put("p", page);
        // Hands the parameters to postRequest, and the reply comes back through questionCallback.
        postRequest(url, commonParams, questionCallback);
    }

    /**
     * Handles every question page response: on success it draws the question and commits
     * shownPage, and on any failure it rolls page back through restoreShownPage.
     */
    private StringCallback questionCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Either dialog may be up: loadingDialog during the first load or waitDialog after a
            // navigation click. Both are dismissed so neither stays on screen after an error.
            LogUtils.logLongWithTag("错误", e.toString());
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ToastUtil.showToast(PracticeSectionActivity.this, "网络不可用");
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            // After a failed load, the buttons are set again for the question still shown, if any.
            mLastTv.setClickable(false);
            mNextTv.setClickable(false);
            // Before the first successful load shownPage is null, so nothing is restored and both
            // arrows stay unclickable.
            restoreShownPage();
        }

        @Override
        public void onResponse(Object response, int id) {
            // The payload is treated as a string; all parsing happens in handleResponse.
            handleResponse((String) response, id);
        }

        public void handleResponse(String response, int id) {
            // JsonUtils splits the reply into code, msg and data strings. Only code "200" counts
            // as success, and data is the JSON that Gson parses next.
            Map<String, String> resultMap = JsonUtils.parseResponseMap(PracticeSectionActivity.this, response);
            String code = resultMap.get("code");
            String data = resultMap.get("data");
            LogUtils.logLongWithTag("题目", response);
            if ("200".equals(code)) {
                try {
                    // A malformed data string makes Gson throw, which lands in the catch below and
                    // rolls page back.
                    lookQuestion = new Gson().fromJson(data, LookQuestionBean.class);
                    List<LookQuestionBean.TikuBean> tikuList = lookQuestion.get_tiku();
                    if (tikuList == null || tikuList.size() == 0 || tikuList.get(0) == null || "".equals(tikuList.get(0))) {
                    } else {
                        // Only the first tiku entry is used, since each page holds one question;
                        // its type drives the fragment choice below.
                        questionType = tikuList.get(0).get_questiontype();
                        answeredCount = lookQuestion.get_tcount();
                        questionCount = lookQuestion.get_pcount();
                        String section = lookQuestion.get_section();
                        if (section != null) {
                            // Section titles are cut at 18 characters plus "...": a 25-character
                            // title shows its first 18 characters followed by the dots.
                            if (section.length() > 18) {
                                mSectionTitle.setText(section.substring(0, 18) + "...");
                            } else {
                                mSectionTitle.setText(section);
                            }
                        }
                        // The done count shown is the larger of the count returned by the last
                        // answer save and the count in this page's data. So "answered" 5 and
                        // tcount 3 display 5. Both strings must parse as integers, or the catch
                        // below keeps the question already shown.
                        int questionDone1 = Integer.parseInt(answered);
                        int questionDone2 = Integer.parseInt(answeredCount);
                        int questionDone = Math.max(questionDone1, questionDone2);
                        mSectionFinishinfo.setText(questionDone + "/" + questionCount);
                        // With nothing done, the bar is drawn grey at a fixed 1 of 20 instead of a
                        // zero ratio. In the other branch questionCount must parse, or the catch
                        // fires after the text above was already set.
                        if (questionDone == 0) {
                            int[] colors = new int[]{Color.rgb(230, 230, 230), Color.rgb(230, 230, 230),
                                    Color.rgb(230, 230, 230)};
                            mSectionProgress.setColors(colors);
                            mSectionProgress.setProgress(1, 20);
                        } else {
                            mSectionProgress.setProgress(questionDone, Integer.parseInt(questionCount));
                            int[] colors = new int[]{Color.rgb(47, 156, 212), Color.rgb(65, 172, 228), Color.rgb(70, 129, 189)};
                            mSectionProgress.setColors(colors);
                        }
                        // Kept for saveAnswer when the learner leaves this question, and for the
                        // correction screen.
                        questionId = tikuList.get(0).get_questionid();
                        // The correction button is only ever made visible here, and only for
                        // non-visitors.
                        if (mCorrect != null) {
                            if (!visitor) {
                                mCorrect.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // showFragment must run before updateNavButtons, which reads the page count of
                    // the new lookQuestion. shownPage is committed last, so it only ever names a
                    // page that reached the screen.
                    if (questionType != null && !"".equals(questionType)) {
                        showFragment(questionType);  //显示题目的请求成功后，显示题目
                        updateNavButtons();
                        shownPage = page;
                    }
                } catch (Exception e) {
                    LogUtils.logLongWithTag("内省", e.toString());
                    restoreShownPage();
                }

            } else {
                // The server's msg is shown as the toast text, and page goes back to the last
                // shown question.
                String msg = resultMap.get("msg");
                ToastUtil.showToast(PracticeSectionActivity.this, msg);
                restoreShownPage();
            }
            // Reached after success and failure alike, so the dialog raised for this request is
            // always taken down.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * 题目加载的动画
     */
    private void showLoadingDialog() {
        // A fresh LoadDialog each call; prepare is the only caller, so it covers just the first
        // load.
        loadingDialog = new LoadDialog(this);
        loadingDialog.show();
    }

    /**
     * 根据不同的题型创建不同的Fragment
     */
    private void initFragments() {
        // Each fragment is created once and reused for every question of its type; showFragment
        // hides and shows them instead of replacing them.
        singleChoiceFragment = new SingleChoiceFragment();    //单选题
        multiChoiceFragment = new MultiChoiceFragment();    //多选题
        judgeFragment = new JudgeFragment();    //判断题
        fillFragment = new FillFragment();    //填空题
        shortAnswerFragment = new ShortAnswerFragment();    //简答题
    }

    /**
     * 根据题目的类型显示题目类型对应的Fragment
     *
     * @param questionType
     */
    private void showFragment(String questionType) {
        // Swaps the question container to the fragment for questionType. If lastType matches, the
        // fragment already on screen is just rebound and the begun transaction is never committed.
        // Otherwise the previous fragment is hidden and the new one is either added, getting the
        // question through its arguments, or shown again and rebound through its setter. For
        // example, going from a judgement question ("3") to single choice ("1") for the first time
        // hides judgeFragment and adds singleChoiceFragment; returning to "3" later shows the
        // already added judgeFragment and calls bindQuestion.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Used only when a fragment is added for the first time, carrying the question under
        // "mlookQuestionBean"; fragments already added get each new question through a setter.
        Bundle bundle = new Bundle();
        switch (questionType) {
            // Single choice. The page label is set before any branch, so the number is updated
            // whichever path runs.
            case "1":
                singleChoiceFragment.setTypeLabel(page);
                if ("1".equals(lastType)) {
                    singleChoiceFragment.setQuestion(lookQuestion);
                    lastType = questionType;
                } else if ("2".equals(lastType)) {
                    if (!singleChoiceFragment.isAdded()) {
                        // commitAllowingStateLoss only schedules the transaction, so setArguments
                        // below still runs before the fragment is attached and can read the
                        // question.
                        transaction.hide(multiChoiceFragment).add(R.id.practice_container, singleChoiceFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        singleChoiceFragment.setArguments(bundle);
                    } else {
                        transaction.hide(multiChoiceFragment).show(singleChoiceFragment).commitAllowingStateLoss();
                        singleChoiceFragment.setQuestion(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("3".equals(lastType)) {
                    if (!singleChoiceFragment.isAdded()) {
                        transaction.hide(judgeFragment).add(R.id.practice_container, singleChoiceFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        singleChoiceFragment.setArguments(bundle);
                    } else {
                        transaction.hide(judgeFragment).show(singleChoiceFragment).commitAllowingStateLoss();
                        singleChoiceFragment.setQuestion(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("4".equals(lastType)) {
                    if (!singleChoiceFragment.isAdded()) {
                        transaction.hide(fillFragment).add(R.id.practice_container, singleChoiceFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        singleChoiceFragment.setArguments(bundle);
                    } else {
                        transaction.hide(fillFragment).show(singleChoiceFragment).commitAllowingStateLoss();
                        singleChoiceFragment.setQuestion(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("5".equals(lastType)) {
                    if (!singleChoiceFragment.isAdded()) {
                        transaction.hide(shortAnswerFragment).add(R.id.practice_container, singleChoiceFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        singleChoiceFragment.setArguments(bundle);
                    } else {
                        transaction.hide(shortAnswerFragment).show(singleChoiceFragment).commitAllowingStateLoss();
                        singleChoiceFragment.setQuestion(lookQuestion);
                    }
                    lastType = questionType;
                } else {
                    transaction.add(R.id.practice_container, singleChoiceFragment).commitAllowingStateLoss();
                    bundle.putSerializable("mlookQuestionBean", lookQuestion);
                    singleChoiceFragment.setArguments(bundle);
                    lastType = questionType;
                }
                break;
            // Multiple choice, the same pattern as above; a fragment already on screen is rebound
            // through setLookQuestionBean.
            case "2":
                multiChoiceFragment.setQuestionNumber(page);
                if ("1".equals(lastType)) {
                    if (!multiChoiceFragment.isAdded()) {
                        transaction.hide(singleChoiceFragment).add(R.id.practice_container, multiChoiceFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        multiChoiceFragment.setArguments(bundle);
                    } else {
                        transaction.hide(singleChoiceFragment).show(multiChoiceFragment).commitAllowingStateLoss();
                        multiChoiceFragment.setLookQuestionBean(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("2".equals(lastType)) {
                    multiChoiceFragment.setLookQuestionBean(lookQuestion);
                    lastType = questionType;
                } else if ("3".equals(lastType)) {
                    if (!multiChoiceFragment.isAdded()) {
                        transaction.hide(judgeFragment).add(R.id.practice_container, multiChoiceFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        multiChoiceFragment.setArguments(bundle);
                    } else {
                        transaction.hide(judgeFragment).show(multiChoiceFragment).commitAllowingStateLoss();
                        multiChoiceFragment.setLookQuestionBean(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("4".equals(lastType)) {
                    if (!multiChoiceFragment.isAdded()) {
                        transaction.hide(fillFragment).add(R.id.practice_container, multiChoiceFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        multiChoiceFragment.setArguments(bundle);
                    } else {
                        transaction.hide(fillFragment).show(multiChoiceFragment).commitAllowingStateLoss();
                        multiChoiceFragment.setLookQuestionBean(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("5".equals(lastType)) {
                    if (!multiChoiceFragment.isAdded()) {
                        transaction.hide(shortAnswerFragment).add(R.id.practice_container, multiChoiceFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        multiChoiceFragment.setArguments(bundle);
                    } else {
                        transaction.hide(shortAnswerFragment).show(multiChoiceFragment).commitAllowingStateLoss();
                        multiChoiceFragment.setLookQuestionBean(lookQuestion);
                    }
                    lastType = questionType;
                } else {
                    // First question, or an unknown previous type: the multiple choice fragment is
                    // added without hiding anything.
                    transaction.add(R.id.practice_container, multiChoiceFragment).commitAllowingStateLoss();
                    lastType = questionType;
                    bundle.putSerializable("mlookQuestionBean", lookQuestion);
                    multiChoiceFragment.setArguments(bundle);
                }
                break;
            // Judgement question, the same pattern; a fragment already on screen is rebound
            // through bindQuestion.
            case "3":
                judgeFragment.setQuestionNumber(page);
                if ("1".equals(lastType)) {
                    if (!judgeFragment.isAdded()) {
                        transaction.hide(singleChoiceFragment).add(R.id.practice_container, judgeFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        judgeFragment.setArguments(bundle);
                    } else {
                        transaction.hide(singleChoiceFragment).show(judgeFragment).commitAllowingStateLoss();
                        judgeFragment.bindQuestion(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("2".equals(lastType)) {
                    if (!judgeFragment.isAdded()) {
                        transaction.hide(multiChoiceFragment).add(R.id.practice_container, judgeFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        judgeFragment.setArguments(bundle);
                    } else {
                        transaction.hide(multiChoiceFragment).show(judgeFragment).commitAllowingStateLoss();
                        judgeFragment.bindQuestion(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("3".equals(lastType)) {
                    judgeFragment.bindQuestion(lookQuestion);
                    lastType = questionType;
                } else if ("4".equals(lastType)) {
                    if (!judgeFragment.isAdded()) {
                        transaction.hide(fillFragment).add(R.id.practice_container, judgeFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        judgeFragment.setArguments(bundle);
                    } else {
                        transaction.hide(fillFragment).show(judgeFragment).commitAllowingStateLoss();
                        judgeFragment.bindQuestion(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("5".equals(lastType)) {
                    if (!judgeFragment.isAdded()) {
                        transaction.hide(shortAnswerFragment).add(R.id.practice_container, judgeFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        judgeFragment.setArguments(bundle);
                    } else {
                        transaction.hide(shortAnswerFragment).show(judgeFragment).commitAllowingStateLoss();
                        judgeFragment.bindQuestion(lookQuestion);
                    }
                    lastType = questionType;
                } else {
                    // First question, or an unknown previous type: the judgement fragment is added
                    // without hiding anything.
                    transaction.add(R.id.practice_container, judgeFragment).commitAllowingStateLoss();
                    lastType = questionType;
                    bundle.putSerializable("mlookQuestionBean", lookQuestion);
                    judgeFragment.setArguments(bundle);
                }
                break;
            // Fill-in question, the same pattern; a fragment already on screen is rebound through
            // setQuestionBean.
            case "4":
                fillFragment.setQuestionNumber(page);
                if ("1".equals(lastType)) {
                    if (!fillFragment.isAdded()) {
                        transaction.hide(singleChoiceFragment).add(R.id.practice_container, fillFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        fillFragment.setArguments(bundle);
                    } else {
                        transaction.hide(singleChoiceFragment).show(fillFragment).commitAllowingStateLoss();
                        fillFragment.setQuestionBean(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("2".equals(lastType)) {
                    if (!fillFragment.isAdded()) {
                        transaction.hide(multiChoiceFragment).add(R.id.practice_container, fillFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        fillFragment.setArguments(bundle);
                    } else {
                        transaction.hide(multiChoiceFragment).show(fillFragment).commitAllowingStateLoss();
                        fillFragment.setQuestionBean(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("3".equals(lastType)) {
                    if (!fillFragment.isAdded()) {
                        transaction.hide(judgeFragment).add(R.id.practice_container, fillFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        fillFragment.setArguments(bundle);
                    } else {
                        transaction.hide(judgeFragment).show(fillFragment).commitAllowingStateLoss();
                        fillFragment.setQuestionBean(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("4".equals(lastType)) {
                    fillFragment.setQuestionBean(lookQuestion);
                    lastType = questionType;
                } else if ("5".equals(lastType)) {
                    if (!fillFragment.isAdded()) {
                        transaction.hide(shortAnswerFragment).add(R.id.practice_container, fillFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        fillFragment.setArguments(bundle);
                    } else {
                        transaction.hide(shortAnswerFragment).show(fillFragment).commitAllowingStateLoss();
                        fillFragment.setQuestionBean(lookQuestion);
                    }
                    lastType = questionType;
                } else {
                    // First question, or an unknown previous type: the fill-in fragment is added
                    // without hiding anything.
                    transaction.add(R.id.practice_container, fillFragment).commitAllowingStateLoss();
                    lastType = questionType;
                    bundle.putSerializable("mlookQuestionBean", lookQuestion);
                    fillFragment.setArguments(bundle);
                }
                break;
            // Short answer question, the same pattern; a fragment already on screen is rebound
            // through setQuestion.
            case "5":
                shortAnswerFragment.setQuestionNumber(page);
                if ("1".equals(lastType)) {
                    if (!shortAnswerFragment.isAdded()) {
                        transaction.hide(singleChoiceFragment).add(R.id.practice_container, shortAnswerFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        shortAnswerFragment.setArguments(bundle);
                    } else {
                        transaction.hide(singleChoiceFragment).show(shortAnswerFragment).commitAllowingStateLoss();
                        shortAnswerFragment.setQuestion(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("2".equals(lastType)) {
                    if (!shortAnswerFragment.isAdded()) {
                        transaction.hide(multiChoiceFragment).add(R.id.practice_container, shortAnswerFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        shortAnswerFragment.setArguments(bundle);
                    } else {
                        transaction.hide(multiChoiceFragment).show(shortAnswerFragment).commitAllowingStateLoss();
                        shortAnswerFragment.setQuestion(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("3".equals(lastType)) {
                    if (!shortAnswerFragment.isAdded()) {
                        transaction.hide(judgeFragment).add(R.id.practice_container, shortAnswerFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        shortAnswerFragment.setArguments(bundle);
                    } else {
                        transaction.hide(judgeFragment).show(shortAnswerFragment).commitAllowingStateLoss();
                        shortAnswerFragment.setQuestion(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("4".equals(lastType)) {
                    if (!shortAnswerFragment.isAdded()) {
                        transaction.hide(fillFragment).add(R.id.practice_container, shortAnswerFragment).commitAllowingStateLoss();
                        bundle.putSerializable("mlookQuestionBean", lookQuestion);
                        shortAnswerFragment.setArguments(bundle);
                    } else {
                        transaction.hide(fillFragment).show(shortAnswerFragment).commitAllowingStateLoss();
                        shortAnswerFragment.setQuestion(lookQuestion);
                    }
                    lastType = questionType;
                } else if ("5".equals(lastType)) {
                    shortAnswerFragment.setQuestion(lookQuestion);
                    lastType = questionType;
                } else {
                    // First question, or an unknown previous type: the short answer fragment is
                    // added without hiding anything.
                    transaction.add(R.id.practice_container, shortAnswerFragment).commitAllowingStateLoss();
                    lastType = questionType;
                    bundle.putSerializable("mlookQuestionBean", lookQuestion);
                    shortAnswerFragment.setArguments(bundle);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click listener set in this screen, including the buttons inside the card popup,
        // ends up in this switch on the view id.
        switch (v.getId()) {
            // Previous question. The order matters: the shown answer is submitted and saved with
            // the current page and questionId before page is decremented and the new page is
            // requested.
            case R.id.practice_section_last_tv:   //上一题
                if (questionType != null && !"".equals(questionType)) {
                    // The wait dialog stays up until questionCallback handles the new page.
                    showWaitDialog();
                    commitCurrent(questionType);
                    // An answer is saved only by non-visitors and only when it is at least three
                    // characters long, the shortest form that holds a value, a comma and a number;
                    // "B,2" saves answer "B" with number "2".
                    if (answer != null && !"".equals(answer) && answer.length() >= 3 && !visitor) {
                        if (!"".equals(answer)) {
                            String[] answerAlready = answer.split(",");
                            if ("fragment".equals(mark)) {
                                // Mode "2" when the screen was opened from the wrong-question
                                // list, otherwise "1".
                                saveAnswer(questionId, answerAlready[0], page, answerAlready[1], questionType, "2",
                                        classId, majorId);
                            } else {
                                saveAnswer(questionId, answerAlready[0], page, answerAlready[1], questionType, "1",
                                        classId, majorId);
                            }
                        }
                    }
                    // Page "5" becomes "4". updateNavButtons leaves this button unclickable on
                    // page "1", so this path does not go below one.
                    pageIndex = Integer.parseInt(page);
                    pageIndex--;
                    page = pageIndex + "";
                    if ("fragment".equals(mark)) {
                        // Navigation requests send "" as tbsid, unlike the first request in
                        // prepare.
                        requestQuestions("https://api.edu-portal.example/index.php?s=/Lessontiku/qwrongmore_manage",
                                classId, sectionId, sectionSubjectId, majorId, "", page);
                        // The answer and comparison views of the fragment being left are hidden
                        // before the next question arrives.
                        hideAnswerViews(questionType);
                    } else {
                        requestQuestions("https://api.edu-portal.example/index.php?s=/Lessontiku/questionsmore_manage",
                                classId, sectionId, sectionSubjectId, majorId, "", page);
                        hideAnswerViews(questionType);
                    }
                }
                break;
            // Next question: the same submit-and-save order as the previous button, then page goes
            // up by one.
            case R.id.practice_section_next_tv: //下一题
                if (questionType != null && !"".equals(questionType)) {
                    showWaitDialog();
                    commitCurrent(questionType);
                    if (answer != null && !"".equals(answer) && answer.length() >= 3 && !visitor) {
                        if (!"".equals(answer)) {
                            String[] answerAlready = answer.split(",");
                            if ("fragment".equals(mark)) {
                                saveAnswer(questionId, answerAlready[0], page, answerAlready[1], questionType, "2",
                                        classId, majorId);
                            } else {
                                saveAnswer(questionId, answerAlready[0], page, answerAlready[1], questionType, "1",
                                        classId, majorId);
                            }
                        }
                    }
                    // Page "5" becomes "6"; updateNavButtons makes this button unclickable once
                    // page equals the page count.
                    pageIndex = Integer.parseInt(page);
                    pageIndex++;
                    page = pageIndex + "";
                    if ("fragment".equals(mark)) {
                        requestQuestions("https://api.edu-portal.example/index.php?s=/Lessontiku/qwrongmore_manage",
                                classId, sectionId, sectionSubjectId, majorId, "", page);
                        hideAnswerViews(questionType);
                    } else {
                        requestQuestions("https://api.edu-portal.example/index.php?s=/Lessontiku/questionsmore_manage",
                                classId, sectionId, sectionSubjectId, majorId, "", page);
                        hideAnswerViews(questionType);
                    }
                }
                break;
            // Leaving the screen: with a network connection the shown answer is submitted and
            // saved first; with getNetworkType reporting -1 it finishes without saving.
            case R.id.back: //退出答题界面
                if (-1 != NetworkUtils.getNetworkType(this)) {
                    if (questionType != null && !"".equals(questionType)) {
                        commitCurrent(questionType);
                        if (answer != null && !"".equals(answer) && answer.length() >= 3 && !visitor) {
                            if (!"".equals(answer)) {
                                String[] answerAlready = answer.split(",");
                                if ("fragment".equals(mark)) {
                                    saveAnswer(questionId, answerAlready[0], page, answerAlready[1], questionType, "2",
                                            classId, majorId);
                                } else {
                                    saveAnswer(questionId, answerAlready[0], page, answerAlready[1], questionType, "1",
                                            classId, majorId);
                                }
                            }
                        }
                    }
                    finish();
                } else {
                    finish();
                }
                break;
            // Answer card: while a card request is in flight a toast asks the learner to wait.
            // Otherwise the flag is set and the card is requested with "1" for the wrong-question
            // list or "0" for normal practice.
            case R.id.practice_show_card:   //显示答题卡
                if (requesting) {
                    ToastUtil.showToast(this, "亲，网络有点不好，等等再点吧");
                    break;
                }
                // The branch above leaves when requesting is true, so the flip always sets it to
                // true here.
                requesting = !requesting;
                if ("fragment".equals(mark)) {
                    requestCard("1");
                } else {
                    requestCard("0");
                }
                break;
            // The hide button lives inside the card popup, so this case only fires while the popup
            // exists.
            case R.id.practice_hide_card:   //隐藏答题卡
                if (cardPopup != null) {
                    cardPopup.dismiss();
                }
                break;
            case R.id.practice_section_correct: //纠错
                // Passes the id of the question on screen; it is null if no question has loaded
                // yet.
                Intent intent = new Intent(this, CorrectActivity.class);
                intent.putExtra("question_id", questionId);
                startActivity(intent);
                break;
            // Restart from the card popup: page goes back to "1" with tbsid "1". This view exists
            // only inside the popup, so cardPopup is already built when this runs.
            case R.id.practice_section_again_tv:
                page = "1";
                if (questionType != null) {
                    if ("fragment".equals(mark)) {
                        requestQuestions("https://api.edu-portal.example/index.php?s=/Lessontiku/qwrongmore_manage",
                                classId, sectionId, sectionSubjectId, majorId, "1", page);
                        hideAnswerViews(questionType);
                    } else {
                        requestQuestions("https://api.edu-portal.example/index.php?s=/Lessontiku/questionsmore_manage",
                                classId, sectionId, sectionSubjectId, majorId, "1", page);
                        hideAnswerViews(questionType);
                    }
                    cardPopup.dismiss();
                }
                break;
            // End button in the popup: closes the popup and leaves the screen.
            case R.id.practice_section_end_tv:
                if (cardPopup != null) {
                    cardPopup.dismiss();
                    finish();
                }
                break;
        }
    }

    /**
     * 请求答题卡的数据
     *
     * @param tbsid
     */
    private void requestCard(String tbsid) {
        // Created on first use and then reused for each card request.
        if (cardParams == null) {
            cardParams = new HashMap<>();
        }
        cardParams.put("tbsid", tbsid);
        cardParams.put("subjectid", sectionSubjectId);
        cardParams.put("sectionid", sectionId);
        cardParams.put("classid_sx", classId);
        cardParams.put("majorid_sx", majorId);
        // The reply comes back through cardCallback, which clears the requesting flag.
        postRequest("https://api.edu-portal.example/index.php?s=/Lessontiku/app_datika", cardParams, cardCallback);
    }

    /**
     * Handles the answer card reply; both paths flip requesting back so the card button works
     * again.
     */
    private StringCallback cardCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showToast(PracticeSectionActivity.this, "网络连接错误");
            // A failed request clears the flag, so the learner can try again.
            requesting = !requesting;
        }

        @Override
        public void onResponse(Object response, int id) {
            handleResponse((String) response, id);
        }

        public void handleResponse(String response, int id) {
            Map<String, String> resultMap = JsonUtils.parseResponseMap(PracticeSectionActivity.this, response);
            String code = resultMap.get("code");
            String msg = resultMap.get("msg");
            String data = resultMap.get("data");
            if ("200".equals(code)) {
                // The card data must be in place before showCardPopup, which hands cardGroups to
                // the adapter. rotateArrow runs after it because hideCardButton is null until the
                // popup is first inflated.
                PracticeCardResultBean result = new Gson().fromJson(data, PracticeCardResultBean.class);
                totalCount = result.get_pcount();
                cardGroups = result.get_datika();
                showCardPopup(mLastTv);
                rotateArrow(hideCardButton);
            } else {
                ToastUtil.showToast(PracticeSectionActivity.this, msg);
            }
            // Cleared after success or a failed code, so a second tap on the card button is
            // allowed again.
            requesting = !requesting;
        }
    };

    private void rotateArrow(View view) {
        // Built once: a 180-degree turn about the view's centre over 500 ms. fillAfter keeps the
        // arrow turned after it ends, and each showing of the card replays it from 0.
        if (arrowAnimation == null) {
            arrowAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        arrowAnimation.setDuration(500);
        arrowAnimation.setFillAfter(true);
        view.startAnimation(arrowAnimation);
    }

    private RotateAnimation arrowAnimation;
    private ImageView hideCardButton;
    private GridLayoutManager gridLayoutManager;
    private ImageView scrollBar;
    private ImageView scrollBarBg;

    /**
     * Builds the popup on first use and reuses it afterwards. Each time it points the adapter at
     * the current page and data, dims the window, shows the popup at the bottom, and attaches the
     * scroll listener that dismissListener later removes.
     */
    private void showCardPopup(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // On the first call the popup view, grid and adapter are built; on later calls the adapter
        // is refreshed and the grid scrolls back to the top.
        if (cardPopup == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.practice_card_pop_view, null);
            cardRecycler = (RecyclerView) popView.findViewById(R.id.practice_card_recycle);
            TextView tvAgain = (TextView) popView.findViewById(R.id.practice_section_again_tv);
            TextView tvEnd = (TextView) popView.findViewById(R.id.practice_section_end_tv);
            hideCardButton = (ImageView) popView.findViewById(R.id.practice_hide_card);
            scrollBar = (ImageView) popView.findViewById(R.id.practice_card_scroll_bar);
            scrollBarBg = (ImageView) popView.findViewById(R.id.practice_card_scroll_bar_bg);
            tvAgain.setOnClickListener(this);
            tvEnd.setOnClickListener(this);
            hideCardButton.setOnClickListener(this);
            // Must run after scrollBar and scrollBarBg are found, because the adapter receives
            // both views when it is built.
            initCardAdapter();
            // Six columns per row; spanSizeLookup gives each group header all six and each
            // question one.
            gridLayoutManager = new GridLayoutManager(this, 6);
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
            cardRecycler.setLayoutManager(gridLayoutManager);
            cardRecycler.setAdapter(cardAdapter);
            // The popup height is the display height minus the pixel value ScreenUtils gives for
            // 98 dp: if that value is 294 on a 1920-pixel-high display, the popup is 1626 pixels
            // high.
            int height = getWindowManager().getDefaultDisplay().getHeight() -
                    ScreenUtils.dp2px(PracticeSectionActivity.this, 98.0F);
            cardPopup = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, height, true);
        } else if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
            cardRecycler.scrollToPosition(0);
        }
        // Hands the page string of the question on screen to the adapter's currentPosition.
        cardAdapter.currentPosition = page;
        // The adapter's list is replaced only when the response had groups, so an empty card reply
        // leaves the previous groups in the adapter.
        if (cardGroups != null && cardGroups.size() != 0) {
            cardAdapter.datikaList = cardGroups;
        }

        cardPopup.setOutsideTouchable(true);
        cardPopup.setFocusable(true);
        // Dims the activity to half opacity behind the popup; dismissListener sets it back to 1.0.
        setWindowAlpha(0.5f);
        // A PopupWindow needs a background drawable for outside touches to dismiss it, so an empty
        // one is set.
        cardPopup.setBackgroundDrawable(new BitmapDrawable());
        cardPopup.setAnimationStyle(R.style.pop_avator_animation);
        // Shown at the bottom-left corner with no offset; with full width it spans the bottom of
        // the screen.
        cardPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        cardPopup.setOnDismissListener(dismissListener);
        cardAdapter.setListener(PracticeSectionActivity.this);
        // A listener is added on every showing and removed on every dismissal, so only one is
        // attached while the popup is up.
        cardRecycler.addOnScrollListener(scrollListener);
    }

    /**
     * Undoes what showCardPopup sets up: window opacity goes back to full, and the scroll listener
     * is detached so the next showing does not add a second one.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        // popWindow消失监听方法
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
            cardRecycler.removeOnScrollListener(scrollListener);
        }
    };

    /**
     * Maps grid positions over a flat list where each group is one header followed by its items.
     * With groups of 2 and 3 items, position 0 is a header (6), positions 1 and 2 are items (1), 3
     * is a header (6), 4 to 6 are items (1), and 7 lies past the end and gets 0.
     */
    GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // With no card data every position gets a span of 0.
            if (cardGroups == null || cardGroups.size() == 0) {
                return 0;
            } else {
                int number = 0;
                for (int i = 0; i < cardGroups.size(); i++) {
                    if (position == number) {
                        return 6;
                    }
                    number++;
                    List<PracticeCardResultBean.DatikaBean.TikaBean> items = cardGroups.get(i).getTika();
                    for (int k = 0; k < items.size(); k++) {
                        if (position == number) {
                            return 1;
                        }
                        number++;
                    }
                }
            }
            return 0;

        }
    };

    /**
     * Moves the custom thumb in step with the grid. The distance is scaled from content to track,
     * and the thumb is snapped to the track's end once the grid can scroll no further that way.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The thumb moves only when the adapter's contentHeight is at least its thumbHeight.
            if (cardAdapter.contentHeight >= cardAdapter.thumbHeight) {
                //灰色部分的总高度
                int totalGrey = cardAdapter.contentHeight - scrollBarBg.getMeasuredHeight();
                //计算实际滑动条能滑动的高度
                double actualThumb = scrollBarBg.getMeasuredHeight() - cardAdapter.thumbHeight;
                // With contentHeight 2000, a track 500 high and thumbHeight 100: totalGrey is 1500
                // and actualThumb 400, so dy 30 gives 8, minus 0.3 is 7.7, rounded to 8.
                // scrollBy(0, -8) then moves the thumb down 8 pixels. When totalGrey is 0,
                // Math.round(-0.3) gives 0 and the thumb stays put.
                int scrollY = (int) Math.round((totalGrey != 0 ? (actualThumb * dy) / totalGrey : 0) - 0.3);
                ((View) scrollBar.getParent()).scrollBy(0, -scrollY);
                boolean canScrollDown = cardRecycler.canScrollVertically(1);
                boolean canScrollUp = cardRecycler.canScrollVertically(-1);
                //已经滑到底部，把滑块放在最下面
                if (!canScrollDown && scrollBarBg != null) {
                    int[] encircleLocation = new int[2];
                    int[] greyLocation = new int[2];
                    scrollBar.getLocationOnScreen(encircleLocation);
                    scrollBarBg.getLocationOnScreen(greyLocation);
                    int greyHeight = scrollBarBg.getMeasuredHeight();
                    int encircleLocationY = encircleLocation[1];
                    int delta = greyLocation[1] + greyHeight - encircleLocationY
                            - cardAdapter.thumbHeight;
                    ((View) scrollBar.getParent()).scrollBy(0, -delta);
                } else {
                    //已经滑到顶部，把滑块放在最上面
                    if (!canScrollUp) {
                        ((View) scrollBar.getParent()).scrollTo(0, 0);
                    }
                }

            }
        }
    };

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5 while the card popup is up, 1.0 once
        // it is dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 初始化recycler view 的adapter
     */
    private void initCardAdapter() {
        // totalCount is read only here, so the adapter keeps the count from the card response that
        // first built the popup.
        cardAdapter = new PracticeCardAdapter(this, totalCount, scrollBar, scrollBarBg);
    }

    @Override
    public void onBackPressed() {
        // The same save-then-finish path as the back arrow: with a connection the shown answer is
        // submitted and saved before finish, and without one the screen just finishes.
        super.onBackPressed();
        if (-1 != NetworkUtils.getNetworkType(this)) {
            if (questionType != null && !"".equals(questionType)) {
                commitCurrent(questionType);
                if (answer != null && !"".equals(answer) && answer.length() >= 3 && !visitor) {
                    if (!"".equals(answer)) {
                        String[] answerAlready = answer.split(",");
                        if ("fragment".equals(mark)) {
                            saveAnswer(questionId, answerAlready[0], page, answerAlready[1], questionType, "2",
                                    classId, majorId);
                        } else {
                            saveAnswer(questionId, answerAlready[0], page, answerAlready[1], questionType, "1",
                                    classId, majorId);
                        }
                    }
                }
            }
            finish();
        } else {
            finish();
        }
    }

    /**
     * 显示等待对话框，用于切换题目的时候
     */
    private void showWaitDialog() {
        // Built once and reused for every later question switch.
        if (waitDialog == null) {
            waitDialog = new SimpleLoadDialog(this);
        }
        waitDialog.show();
    }

    /**
     * 更新下一题和上一题按钮的状态
     */
    private void updateNavButtons() {
        // Page "1" disables the previous arrow and page equal to the page count disables next.
        // With a page count of "20", page "20" greys out next, while page "7" leaves both arrows
        // active.
        if ("1".equals(page)) {
            mLastTv.setClickable(false);
            mLastTv.setTextColor(getResources().getColor(R.color.time));
        } else {
            mLastTv.setClickable(true);
            mLastTv.setTextColor(getResources().getColorStateList(R.color.question_click_selector));
        }
        // A plain string compare against lookQuestion's page count, so lookQuestion must already
        // be loaded before this runs.
        if (page.equals(lookQuestion.get_pagecount())) {
            mNextTv.setClickable(false);
            mNextTv.setTextColor(getResources().getColor(R.color.time));
        } else {
            mNextTv.setClickable(true);
            mNextTv.setTextColor(getResources().getColorStateList(R.color.question_click_selector));
        }
    }

    /**
     * Undoes a page change whose load failed. If a question was shown on page "4" and next set
     * page to "5" but the request failed, page goes back to "4", questionType to the type on
     * screen, and the arrows are set as for page 4. Nothing happens before the first successful
     * load.
     */
    private void restoreShownPage() {
        if (shownPage != null && lookQuestion != null) {
            page = shownPage;
            questionType = lastType;
            updateNavButtons();
        }
    }

    /**
     * Stores the answer string the on-screen fragment reports; the navigation and back handlers
     * read this field right after commitCurrent.
     */
    @Override
    public void onResult(String answer) {
        if (this.answer != null) {
            this.answer = answer;
        }
    }

    /**
     * 提交目前界面上的题目答案
     *
     * @param questionType
     */
    private void commitCurrent(String questionType) {
        // Asks the fragment for the given type to submit its answer; the fill-in fragment uses
        // submitAnswers, and a type outside "1" to "5" does nothing.
        switch (questionType) {
            case "1":
                singleChoiceFragment.submitAnswer();
                break;
            case "2":
                multiChoiceFragment.submitAnswer();
                break;
            case "3":
                judgeFragment.submitAnswer();
                break;
            case "4":
                fillFragment.submitAnswers();
                break;
            case "5":
                shortAnswerFragment.submitAnswer();
                break;
        }
    }

    /**
     * 隐藏正确答案和解析的View
     *
     * @param questionType
     */
    private void hideAnswerViews(String questionType) {
        // Hides the answer and comparison views of the given type's fragment. The null checks skip
        // a fragment whose views are not built yet, and INVISIBLE keeps the space they take up.
        switch (questionType) {
            case "1":
                if (singleChoiceFragment.mShowAnswerRel != null && singleChoiceFragment.mCompareResult != null) {
                    singleChoiceFragment.mShowAnswerRel.setVisibility(View.INVISIBLE);
                    singleChoiceFragment.mCompareResult.setVisibility(View.INVISIBLE);
                }
                break;
            case "2":
                if (multiChoiceFragment.mShowAnswerRel != null && multiChoiceFragment.mCompareResult != null) {
                    multiChoiceFragment.mShowAnswerRel.setVisibility(View.INVISIBLE);
                    multiChoiceFragment.mCompareResult.setVisibility(View.INVISIBLE);
                }
                break;
            case "3":
                if (judgeFragment.mShowAnswerRel != null && judgeFragment.mCompareResult != null) {
                    judgeFragment.mShowAnswerRel.setVisibility(View.INVISIBLE);
                    judgeFragment.mCompareResult.setVisibility(View.INVISIBLE);
                }
                break;
            case "4":
                if (fillFragment.mShowAnswerRel != null && fillFragment.mCompareResult != null) {
                    fillFragment.mShowAnswerRel.setVisibility(View.INVISIBLE);
                    fillFragment.mCompareResult.setVisibility(View.INVISIBLE);
                }
                break;
            case "5":
                if (shortAnswerFragment.mShowAnswerRel != null && shortAnswerFragment.mCompareResult != null) {
                    shortAnswerFragment.mShowAnswerRel.setVisibility(View.INVISIBLE);
                    shortAnswerFragment.mCompareResult.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * 发送请求保存答案
     *
     * @param id     问题id
     * @param answer 答案
     * @param page   页码
     * @param num    选择项编号
     * @param type   题目类型
     * @param status 模式
     */
    private void saveAnswer(String id, String answer, String page, String num,
                            String type, String status, String classId, String majorId) {
        // Created on first use and then reused for every save.
        if (answerParams == null) {
            answerParams = new HashMap<>();
        }
        LogUtils.logLongWithTag("答案", answer);
        // One save carries the question id, the answer, the page, the option number, the type, the
        // mode and the class and major ids.
        answerParams.put("questionsid", id);
        answerParams.put("qranswer", answer);
        answerParams.put("qrpage", page);
        answerParams.put("qrnum", num);
        answerParams.put("qtype", type);
        //status 为1代表是章节练习
        answerParams.put("qstatus", status);
        answerParams.put("classid_sx", classId);
        answerParams.put("majorid_sx", majorId);
        // The reply comes back through answerCallback, which may raise the shown done count.
        postRequest("https://api.edu-portal.example/index.php?s=/Lessontiku/questions_save",
                answerParams, answerCallback);
    }

    private StringCallback answerCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(Object response, int id) {
            handleResponse((String) response, id);
        }

        public void handleResponse(String response, int id) {
            Map<String, String> resultMap = JsonUtils.parseResponseMap(PracticeSectionActivity.this, response);
            String code = resultMap.get("code");
            String data = resultMap.get("data");
            // The new done count is stored in answered on any successful save, but the bar and
            // text change only when it is larger than answeredCount. With answeredCount "3" and a
            // returned tcount "4", the text becomes "4/" plus questionCount.
            if ("200".equals(code)) {
                RecordBean record = new Gson().fromJson(data, RecordBean.class);
                List<RecordBean.TikuBean> tikuList = record.get_tiku();
                if (tikuList == null || tikuList.size() == 0) {
                } else {
                    String questionCount1 = tikuList.get(0).get_tcount();
                    answered = questionCount1;
                    if (Integer.parseInt(answeredCount) < Integer.parseInt(answered)) {
                        mSectionFinishinfo.setText(answered + "/" + questionCount);
                        mSectionProgress.setProgress(Integer.parseInt(answered),
                                Integer.parseInt(questionCount));
                        int[] colors = new int[]{Color.rgb(47, 156, 212), Color.rgb(65, 172, 228),
                                Color.rgb(70, 129, 189)};
                        mSectionProgress.setColors(colors);
                    }
                }
            }
        }
    };

    /**
     * 释放对象
     */
    @Override
    protected void onDestroy() {
        // Dismisses both dialogs before the activity goes away, so no dialog window outlives it.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onCardClick(PracticeCardAdapter.CardViewHolder holder, String position) {
        // The tapped cell is highlighted at once, and notifyItemChanged has the adapter bind that
        // position again.
        holder.numberView.setTextColor(getResources().getColor(R.color.white));
        holder.numberView.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.corner_tv_practice_now));
        //as long as call notifyItemChanged(), the current item will be layout again
        cardAdapter.notifyItemChanged(holder.getLayoutPosition());
        // page takes the card's page string; a question is requested only if one has already been
        // shown.
        page = position;
        if (questionType != null && !"".equals(questionType)) {
            if ("fragment".equals(mark)) {
                requestQuestions("https://api.edu-portal.example/index.php?s=/Lessontiku/qwrongmore_manage",
                        classId, sectionId, sectionSubjectId, majorId, "", page);
                hideAnswerViews(questionType);
            } else {
                requestQuestions("https://api.edu-portal.example/index.php?s=/Lessontiku/questionsmore_manage",
                        classId, sectionId, sectionSubjectId, majorId, "", page);
                hideAnswerViews(questionType);
            }
            // The popup stays up for 300 ms after the tap before it closes.
            if (cardPopup.isShowing()) {
                mLastTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cardPopup.dismiss();
                    }
                }, 300);
            }
        }
    }
}
