/*
 * Gives fragments a shared lifecycle. The layout from getLayoutId is inflated once and kept in
 * rootView, ButterKnife bindings are made on every onCreateView and released in onDestroyView, and
 * prepare then initListeners run only on the first inflation. Toasts and POST requests go through
 * ToastUtil and HttpHelper using the host activity. The runtime-permission flow ends in
 * onPermissionGranted, called either at once or after the user grants. Page start and end are
 * reported to MobclickAgent under the simple class name in onResume and onPause.
 */
package sx.education.fragment;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import sx.education.callback.PlayerStateProvider;
import sx.education.utils.HttpHelper;
import sx.education.view.ToastUtil;

public abstract class BaseFragment extends Fragment implements PlayerStateProvider{
    protected View rootView;
    private Unbinder butterKnifeUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are inflated only once per instance and bound on every call. Later calls return the
        // cached rootView without calling prepare() or initListeners() again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            butterKnifeUnbinder = ButterKnife.bind(this, rootView);
            // prepare() runs after binding so subclasses can use the bound views. initListeners()
            // follows it.
            prepare();
            initListeners();
        } else {
            butterKnifeUnbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here clears the bound view fields, so a later onCreateView that reuses the
        // cached rootView must bind again, which the else branch does.
        if (butterKnifeUnbinder != null) butterKnifeUnbinder.unbind();
    }

    //toast提示
    public void showToast(String msg){
        ToastUtil.showToast(getActivity(), msg);
    }

    //请求网络
    public void requestNet(String url, Map<String, String> params, Callback callback){
        HttpHelper.postWithCommonParams(getActivity(), url, params, callback);
    }

    /**
     * 是否有权限
     * @return true 有,否则false
     */
    public boolean hasPermissions(String... perms){
        // Returns false at the first permission not granted and true only if every one is granted.
        // An empty perms array skips the loop and returns true.
        boolean flag=false;
        for (String p:perms){
            flag=(ContextCompat.checkSelfPermission(getActivity(),p)== PackageManager.PERMISSION_GRANTED);
            if (!flag){
                return flag;
            }
        }
        return true;
    }

    /**
     * 检测权限状态,如果权限已经授予,就继续加载资源
     */
    protected void requestPermissionsIfNeeded(int requestCode, String... perms){
        // Below API 23 (M) there is no runtime prompt, so the granted hook runs straight away.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (hasPermissions(perms)) {
                onPermissionGranted(requestCode);
            }else {
                requestPermissions(perms,requestCode);
            }
        }else {
            onPermissionGranted(requestCode);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request codes 1 to 4 are handled, and other codes are ignored. Only the first entry
        // of grantResults decides the outcome, and an empty result array, as after a cancelled
        // dialog, does nothing.
        switch (requestCode){
            case 1:
            case 2:
            case 3:
            case 4:
                if (grantResults.length > 0) handlePermissionResult(grantResults[0],requestCode);
                break;
        }
    }

    /**
     * 权限授权回调异常处理
     */
    private void handlePermissionResult(int result,int requestCode) {
        if (result == PackageManager.PERMISSION_GRANTED){
            onPermissionGranted(requestCode);
        }else {
            // A denial only shows the toast, and onPermissionGranted is not called for that
            // request code.
            showToast("您拒绝授权,会导致应用无法正常使用，可以在系统设置中重新开启权限");
        }
    }

    /**
     * 授权完毕回调，需要继承之后使用回调
     */
    protected void onPermissionGranted(int requestCode){ }

    @Override
    public void onResume() {
        super.onResume();
        // Using the simple class name makes each subclass report as its own page, and this
        // onPageStart is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
