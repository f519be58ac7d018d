/*
 * Shows whether each of the five document URLs (idJustUrl, idBackUrl, headUrl, degreesUrl,
 * proveUrl) has been supplied, and opens SendPictureActivity for any of them. Every onResume shows
 * a loading dialog and posts a status query. loadCallback copies the reply into the five URL
 * fields, and refreshStates turns each field into a done or not-done label. Because the query runs
 * again on each resume, returning from an upload screen re-reads all statuses. The request, both
 * callback outcomes and onDestroy all use the one dialog instance.
 */
package sx.education.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.bean.SendSourceBean;
import sx.education.utils.JsonUtils;
import sx.education.view.SimpleLoadDialog;
import sx.education.view.ToastUtil;

public class SendSourceActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.send_state_identity_tv)
    TextView mStateIdentityTv;
    @BindView(R.id.send_source_identity_zheng)
    LinearLayout sendSourceIdentityZheng;
    @BindView(R.id.send_state_identity_reverse_tv)
    TextView mStateIdentityReverseTv;
    @BindView(R.id.send_source_identity_reverse)
    LinearLayout sendSourceIdentityReverse;
    @BindView(R.id.send_state_photo_tv)
    TextView mStatePhotoTv;
    @BindView(R.id.send_source_photo)
    LinearLayout sendSourcePhoto;
    @BindView(R.id.send_state_grad_tv)
    TextView mStateGradTv;
    @BindView(R.id.send_source_grad)
    LinearLayout sendSourceGrad;
    @BindView(R.id.send_state_prove_tv)
    TextView mStateProveTv;
    @BindView(R.id.send_source_prove)
    LinearLayout sendSourceProve;

    /**
     * Request body for the status query. It is created on the first request and reused after that,
     * and this class never puts an entry in it.
     */
    private HashMap<String, String> params;
    /**
     * Created lazily by showProgressDialog and reused across resumes. Each dismiss site
     * null-checks it because it does not exist until the first resume.
     */
    private SimpleLoadDialog progressDialog;
    /**
     * The five URL fields are written only from a successful status reply and read by
     * refreshStates. Before the first reply they hold null.
     */
    private String degreesUrl;// 证书
    private String headUrl;// 头像
    private String idBackUrl;// 反面
    private String idJustUrl;// 身份证
    private String proveUrl;// 证明

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_source;
    }

    @Override
    public void initListeners() {

    }


    @Override
    public void prepare() {

    }

    /**
     * Keeping one instance means repeated resumes show the same dialog again instead of stacking
     * new ones.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new SimpleLoadDialog(this);
        }
        progressDialog.show();
    }

    private void requestSourceStates() {
        if (params == null) {
            params = new HashMap<>();
        }
        // The answer arrives in loadCallback, which must dismiss the dialog that onResume showed
        // just before this call.
        postRequest("https://api.host.example/index.php?s=member/ziliao", params, loadCallback);
    }

    // 资料查询回调
    StringCallback loadCallback = new StringCallback() {
        // A failed request only hides the dialog and shows a network toast. The URL fields and
        // labels keep whatever the last successful reply set.
        @Override
        public void onError(Call call, Exception e, int id) {
            if (progressDialog != null)
                progressDialog.dismiss();
            ToastUtil.showToast(SendSourceActivity.this,"网络不可用");
        }

        @Override
        public void onResponse(String response, int id) {
            parseResponse(response, id);
        }
        public void parseResponse(String response, int id) {
            // JsonUtils turns the reply into a map of string fields, and only code, data and msg
            // are read from it.
            Map<String, String> stringStringMap = JsonUtils.parseResponseMap(SendSourceActivity.this, response);
            String code = stringStringMap.get("code");
            // The code is compared with the string "200". Any other code, or a missing one, takes
            // the else branch and toasts the server's msg.
            if ("200".equals(code)) {
                String data = stringStringMap.get("data");
                Gson gson = new Gson();
                // data is a JSON string in its own right, which Gson maps onto SendSourceBean. If
                // Gson returns null, for example for a null or empty data string, the fields and
                // labels stay unchanged.
                SendSourceBean sendSourceBean = gson.fromJson(data, SendSourceBean.class);
                if (sendSourceBean!=null){
                    degreesUrl = sendSourceBean.getDegrees_url();
                    headUrl = sendSourceBean.getHead_url();
                    idBackUrl = sendSourceBean.getId_back_url();
                    idJustUrl = sendSourceBean.getId_just_url();
                    proveUrl = sendSourceBean.getProve_url();
                    // All five fields are assigned before the refresh, so the labels reflect one
                    // reply as a whole.
                    refreshStates();
                }
            } else {
                String msg = stringStringMap.get("msg");
                ToastUtil.showToast(SendSourceActivity.this,msg);
            }
            // This runs after both branches, so the dialog closes whether or not the code was 200.
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    };

    /**
     * Each of the five blocks compares one URL field with the empty string. An empty string sets
     * 未完成 in the unfinished color, and any other value sets 完成 in the tabSelect color. Example:
     * idJustUrl "" and degreesUrl "a.jpg" give an identity label of 未完成 and a grad label of 完成.
     */
    private void refreshStates() {
        //身份证正面
        if (!"".equals(idJustUrl)) {
            mStateIdentityTv.setText("完成");
            mStateIdentityTv.setTextColor(getResources().getColor(R.color.tabSelect));
        } else {
            mStateIdentityTv.setText("未完成");
            mStateIdentityTv.setTextColor(getResources().getColor(R.color.unfinished));
        }
        //证书
        if (!"".equals(degreesUrl)) {
            mStateGradTv.setText("完成");
            mStateGradTv.setTextColor(getResources().getColor(R.color.tabSelect));
        } else {
            mStateGradTv.setText("未完成");
            mStateGradTv.setTextColor(getResources().getColor(R.color.unfinished));
        }
        //身份证反面
        if (!"".equals(idBackUrl)) {
            mStateIdentityReverseTv.setText("完成");
            mStateIdentityReverseTv.setTextColor(getResources().getColor(R.color.tabSelect));
        } else {
            mStateIdentityReverseTv.setText("未完成");
            mStateIdentityReverseTv.setTextColor(getResources().getColor(R.color.unfinished));
        }
        //头像
        if (!"".equals(headUrl)) {
            mStatePhotoTv.setText("完成");
            mStatePhotoTv.setTextColor(getResources().getColor(R.color.tabSelect));
        } else {
            mStatePhotoTv.setText("未完成");
            mStatePhotoTv.setTextColor(getResources().getColor(R.color.unfinished));
        }
        //证明
        if (!"".equals(proveUrl)) {
            mStateProveTv.setText("完成");
            mStateProveTv.setTextColor(getResources().getColor(R.color.tabSelect));
        } else {
            mStateProveTv.setText("未完成");
            mStateProveTv.setTextColor(getResources().getColor(R.color.unfinished));
        }
    }

    /**
     * The rows, plus the photo, grad and prove status TextViews, are routed here. Each upload case
     * starts SendPictureActivity with a "type" extra naming the item: identity, identityReverse,
     * photo, prove or grad. The two identity status TextViews are not in the id list, so for those
     * items only the rows respond.
     */
    @OnClick({R.id.back, R.id.send_source_identity_zheng, R.id.send_source_identity_reverse, R.id.send_state_photo_tv, R.id.send_source_photo, R.id.send_state_grad_tv, R.id.send_source_grad, R.id.send_state_prove_tv, R.id.send_source_prove})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_source_identity_zheng: {
                Intent intent = new Intent(this, SendPictureActivity.class);
                intent.putExtra("type","identity");
                startActivity(intent);
            }
            break;
            case R.id.send_source_identity_reverse: {
                Intent intent = new Intent(this, SendPictureActivity.class);
                intent.putExtra("type","identityReverse");
                startActivity(intent);
            }
            break;
            case R.id.send_state_photo_tv:
            case R.id.send_source_photo: {
                Intent intent = new Intent(this, SendPictureActivity.class);
                intent.putExtra("type","photo");
                startActivity(intent);
            }
            break;
            case R.id.send_state_prove_tv:
            case R.id.send_source_prove: {
                Intent intent = new Intent(this, SendPictureActivity.class);
                intent.putExtra("type","prove");
                startActivity(intent);
            }
            break;
            case R.id.send_state_grad_tv:
            case R.id.send_source_grad: {
                Intent intent = new Intent(this, SendPictureActivity.class);
                intent.putExtra("type","grad");
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Fetching here rather than in prepare makes the labels update when the user comes back from
     * SendPictureActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showProgressDialog();
        requestSourceStates();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so a dialog that is still showing is not
        // left attached to a destroyed activity.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }
}
