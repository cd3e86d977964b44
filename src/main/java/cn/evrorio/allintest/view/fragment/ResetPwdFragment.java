/*
 * Shows the reset-password screen and relays between its layout and a ResetPwdPresenter bound in
 * InitView. A reset click asks the presenter to reset the password and shows a progress dialog.
 * The presenter reports back through success, which dismisses the dialog and leaves the screen via
 * back handling, or through failure, which toasts and dismisses it. onShowErrToast lets the
 * presenter show its own error text.
 */
package cn.evrorio.allintest.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.ResetPwdPresenter;
import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.databinding.FragmentResetpwdBinding;
import cn.evrorio.allintest.util.RetrofitClients;
import cn.evrorio.allintest.view.view.CustomProgressDialog;
import cn.evrorio.allintest.view.view.ToastUtils;

public class ResetPwdFragment extends BaseFragment implements ResetPwdPresenter.ResetPwdView {
    private static final String TAG = ResetPwdFragment.class.getSimpleName();
    /**
     * Kept as a field because onResetClicked must call into the same presenter that the layout
     * binding uses.
     */
    private ResetPwdPresenter presenter;
    private ApiService.ApiLogin mApiLogin;

    @Override
    protected void InitData() {
        mApiLogin = RetrofitClients.getZcRetrofit().create(ApiService.ApiLogin.class);

        mActivity.toolbar.setTitle(R.string.reset_pwd);

    }

    @Override
    protected View InitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_resetpwd, container, false);

        presenter = new ResetPwdPresenter(this);
        FragmentResetpwdBinding resetPwdBinding = FragmentResetpwdBinding.bind(rootView);
        resetPwdBinding.setPresenter(presenter);

        progressDialog = new CustomProgressDialog(mActivity, "请求中,请稍候...");

        return rootView;
    }

    @Override
    public void onResetClicked() {
        presenter.resetPassword();
        progressDialog.show();
    }

    @Override
    public void onShowErrToast(String errInfo) {
        ToastUtils.makeText(mActivity, errInfo);
    }

    @Override
    public void success() {
        dismissProgressDialog();
        // Success leaves the screen through the host activity's back handling, not by starting a
        // new activity.
        mActivity.onBackPressed();
    }

    @Override
    public void failure() {
        ToastUtils.makeText(mActivity,"重置失败，请稍后再试");
        dismissProgressDialog();
    }

}
