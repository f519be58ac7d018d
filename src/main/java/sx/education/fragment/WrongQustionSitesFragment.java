/*
 * Shows a paged list of wrong-question groups and deletes groups on request. onResume resets to
 * page 1 and posts the list request, and listCallback parses the code and data, fills dataList
 * (shared with the adapter) and sets the adapter's footer state. Scrolling to the bottom while
 * idle asks for the next page if more pages remain and loadingFlag is open. A delete starts in
 * onItemDelete, which remembers the item, shows a loading dialog and posts the request.
 * deleteCallback removes the item only when the server answers code "200".
 */
package sx.education.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.WrongQuestionAdapter;
import sx.education.bean.WrongQuestionSitesBean;
import sx.education.utils.JsonUtils;
import sx.education.utils.LogUtils;
import sx.education.view.SimpleLoadDialog;
import sx.education.view.ToastUtil;

/**
 * 错题本地点管理界面
 */

public class WrongQustionSitesFragment extends BaseFragment implements WrongQuestionAdapter.OnItemDeleteListener {
    /**
     * Holds only the page most recently returned by the server, while dataList accumulates across
     * pages.
     */
    private List<WrongQuestionSitesBean.TikuBean> tikuList=new ArrayList<>();
    private WrongQuestionAdapter adapter;
    @BindView(R.id.rec_myquestion) RecyclerView mRcvWrongQuestion;
    @BindView(R.id.empty_data_ll) LinearLayout mEmptyView;
    private int pageIndex=1; //默认分页
    /**
     * The same instance is handed to the adapter in setupRecycler, so it is changed in place with
     * clear and addAll so the adapter sees the updates.
     */
    private List<WrongQuestionSitesBean.TikuBean> dataList =new ArrayList<>();;
    /**
     * Starts at 0, so scroll paging cannot fire (pageIndex 1 < 0 is false) until a first response
     * has set it.
     */
    private int pageCount;
    /**
     * Gate for scroll-triggered paging. A load starts only while this is true. It is cleared
     * before the request and reopened when the request ends, whether it succeeds or fails.
     */
    private boolean loadingFlag;
    /**
     * Reused for every list request, and only the "p" entry is overwritten each time.
     */
    private HashMap<String, String> requestParams;
    private StringCallback listCallback=new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parseListResponse(response,id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showToast(getActivity(),"网络不可用");
            restorePageAfterFailure();
            // After a network error the footer shows the end state, so no load-more is offered.
            adapter.setState(adapter.REACHEND);
        }
        public void parseListResponse(String response, int id) {
            Map<String,String> listMap= JsonUtils.parseResponseMap(getActivity(),response);
            String code=listMap.get("code");
            String data=listMap.get("data");
            // Any code other than "200" shows the server's msg and restores the page gate.
            if ("200".equals(code)){
                WrongQuestionSitesBean bean=new Gson().fromJson(data,WrongQuestionSitesBean.class);
                tikuList=bean.get_tiku();
                String pageCountStr=bean.get_pagecount();
                // A missing or non-numeric pagecount makes parseInt throw NumberFormatException.
                pageCount=Integer.parseInt(pageCountStr);
                // A non-empty first page replaces the list contents, later pages are appended. The
                // load-more footer is offered only while pageIndex is below pageCount, e.g. on
                // page 2 of 3 but not on page 3 of 3.
                if (tikuList!=null && !tikuList.isEmpty()){
                    if (pageIndex==1){
                        dataList.clear();
                    }
                    if (pageIndex< pageCount){
                        adapter.setState(adapter.PULL_LOAD_MORE);
                    }
                    if (mEmptyView !=null){
                        mEmptyView.setVisibility(View.GONE);
                    }
                    dataList.addAll(tikuList);
                }else if (pageIndex==1){
                    if (mEmptyView !=null){
                        mEmptyView.setVisibility(View.VISIBLE);
                        ImageView emptyImg= (ImageView) mEmptyView.findViewById(R.id.empty_img);
                        TextView emptyDes= (TextView) mEmptyView.findViewById(R.id.empty_des);
                        emptyImg.setImageResource(R.mipmap.wrong_question_empty_data);
                        emptyDes.setText("亲，您还没有错题记录哦~");
                    }
                    adapter.setState(adapter.REACHEND);
                }else {
                    adapter.setState(adapter.PULL_LOAD_MORE);
                }
                // Every successful response reopens the paging gate and refreshes the adapter,
                // whichever branch ran.
                loadingFlag=true;
                adapter.notifyDataSetChanged();
            }else {
                String msg=listMap.get("msg");
                restorePageAfterFailure();
                ToastUtil.showToast(getActivity(),msg);
            }
        }
    };

    /**
     * A failed load-more steps back to the page it came from, and the gate is reopened.
     */
    private void restorePageAfterFailure() {
        // Example: a scroll moved pageIndex from 2 to 3 and closed the gate, then the request
        // failed, so pageIndex goes back to 2 and the next bottom scroll retries page 3. Page 1,
        // or an open gate, is left as it is.
        if (!loadingFlag && pageIndex>1){
            pageIndex--;
        }
        loadingFlag=true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wrong_question_sites;
    }

    @Override
    public void initListeners() {

    }


    @Override
    public void prepare() {
    //设置mrcv的布局管理器
        setupRecycler();
    }


    @Override
    public void onResume() {
        super.onResume();
        //p page 分页搜索数据
        pageIndex=1;
        requestList();
        // requestList has just set DEF. The response arrives later through listCallback, which
        // sets the final footer state.
        adapter.setState(adapter.REACHEND);
    }
    private void requestList() {
        // The footer is reset to DEF at the start of every list request, including load-more
        // pages.
        adapter.setState(adapter.DEF);
        if (requestParams==null) {
            requestParams=new HashMap<String, String>();
        }
        // The page number is sent as the string value of the "p" parameter.
        String iParam=pageIndex+"";
        requestParams.put("p",iParam);
        String listUrl="https://api.learning.example/index.php?s=/Lessontiku/tikuwrong_manage";
        requestNet(listUrl,requestParams,listCallback);
    }

    private void setupRecycler() {
        mRcvWrongQuestion.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new WrongQuestionAdapter(getActivity(), this,dataList);
        mRcvWrongQuestion.setAdapter(adapter);
        mRcvWrongQuestion.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition=layoutManager.findLastVisibleItemPosition();
                int count = layoutManager.getItemCount();
                int lastChildIndex = layoutManager.getChildCount();
                scrollState=newState;
                // A next page is considered only when scrolling has stopped, at least one child is
                // laid out, and the last visible position is at or past the last item. Example:
                // with 10 items, last visible position 9 meets 9 >= 9.
                if (scrollState==RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition>=count-1 &&lastChildIndex>0) { //滚动到最底部之后
                    if (pageIndex<pageCount){
                        if (loadingFlag){
                            pageIndex++;
                            // Inside the loadingFlag check this always sets it to false. This
                            // closes the gate so repeated idle events do not request the same page
                            // again before the response arrives.
                            loadingFlag=!loadingFlag;
                            requestList();
                        }
                    }

                }
            }
        });

    }

    private StringCallback deleteCallback=new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parseDeleteResponse(response,id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // The dialog opened in onItemDelete is dismissed on failure too, and the item stays in
            // the list.
            loadingDialog.dismiss();
            ToastUtil.showToast(getActivity(),"网络不可用");
        }

        public void parseDeleteResponse(String response, int id) {
            Map<String,String> deleteMap= JsonUtils.parseResponseMap(getActivity(),response);
            String code=deleteMap.get("code");
            if ("200".equals(code)){
                // Removal waits for server confirmation and uses the position, list and mode
                // captured in onItemDelete.
                adapter.removeItem(selectedPosition,selectedList,pendingMode);
                ToastUtil.showToast(getActivity(),"删除成功");
            }else {
                String msg=deleteMap.get("msg");
                ToastUtil.showToast(getActivity(),msg);
            }
            // Runs after both the success and the error-code branch, so the dialog always closes
            // once a response is parsed.
            loadingDialog.dismiss();
        }
    };
    /**
     * A new dialog is created on every showLoading call, and only the latest one is kept here for
     * dismissal.
     */
    private SimpleLoadDialog loadingDialog;
    private List<WrongQuestionSitesBean.TikuBean.QgroupBean> selectedList;
    private int pendingMode;
    private int selectedPosition;
    private HashMap<String, String> deleteParams;
    /**
     * Written only by the scroll listener and compared with SCROLL_STATE_IDLE there.
     */
    private int scrollState=RecyclerView.SCROLL_STATE_IDLE;
    private int lastVisiblePosition;

    private void showLoading() {
        loadingDialog=new SimpleLoadDialog(getActivity());
        loadingDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemDelete(View view, int location, List<WrongQuestionSitesBean.TikuBean.QgroupBean> data, int mode) {
        // The four ids come from the item at location, which must be a valid index into data.
        String subjectid=data.get(location).get_subjectid(); //科目
        String classid=data.get(location).get_classid(); //几年级
        String sectionid=data.get(location).get_sectionid(); //范围id
        String majorid=data.get(location).get_majorid(); //所属学科id
        selectedPosition = location;
        selectedList = data;
        pendingMode = mode;
        // The dialog is shown before the request is posted and is dismissed by deleteCallback on
        // response or error.
        showLoading();
        requestDelete(subjectid,sectionid,classid,majorid);
        // Mode 0 switches the footer to its end state when the delete starts, before the server
        // answers.
        if (pendingMode ==0){
            adapter.setState(adapter.REACHEND);
        }

    }

    private void requestDelete(String subjectid, String sectionid, String classid, String majorid) {
        if (deleteParams==null) {
            deleteParams=new HashMap<String, String>();
        }
        LogUtils.logLongWithTag("题库模块",sectionid);
        // deleteParams is reused, and each call overwrites all four keys, two of them sent under
        // the names classid_sx and majorid_sx.
        deleteParams.put("subjectid",subjectid);
        deleteParams.put("sectionid",sectionid);
        deleteParams.put("classid_sx",classid);
        deleteParams.put("majorid_sx",majorid);
        String deleteUrl="https://api.learning.example/index.php?s=/Lessontiku/qwrongmore_delete";
        requestNet(deleteUrl,deleteParams,deleteCallback);
    }
}
