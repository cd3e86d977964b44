/*
 * Runs the daily sign-in screen, backed by a SignHelper that is also the layout's data-binding
 * model. On creation the sign info is requested and a wait dialog is shown, and each SignHelper
 * callback dismisses it. Tapping the sign button shows the dialog again and calls sign(). Success
 * plays a floating points animation over the button, and failures show a toast. Back first hides
 * the sign row if it is visible.
 */
package cn.evrorio.allintest.view.activity;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.SignHelper;
import cn.evrorio.allintest.databinding.SignBinding;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.view.view.CustomProgressDialog;
import cn.evrorio.allintest.view.view.ToastUtils;
import cn.evrorio.allintest.view.view.goodview.GoodView;

public class SignActivity extends BaseActivity implements SignHelper.SignCallback {
    // 签到界面 view model
    private SignHelper viewModel;

    private SignBinding binding;

    private CustomProgressDialog progressDialog;
    private GoodView goodView;

    @Override
    public void onBackPressed() {
        // Back closes the visible sign row first, and only a back with the row hidden leaves the
        // activity.
        if (binding.signRow.getVisibility() == View.VISIBLE) {
            binding.signRow.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClickCloseBtn(View view) {
        binding.signRow.setVisibility(View.GONE);
    }

    @Override
    public void onClickSignBtn(View view) {
        // The dialog stays up until onSignSuccess or onSignFailure dismisses it.
        progressDialog.show();
        viewModel.sign();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(SignActivity.this, R.layout.activity_sign);

        toolbar.setTitle(R.string.sign_title);

        viewModel = new SignHelper(this, AppConfig.getToken(this));
        // The helper is bound as the layout model, so the layout reads its state directly.
        binding.setModel(viewModel);

        viewModel.loadSignInfo();

        // 显示自定义等待提示框
        progressDialog = new CustomProgressDialog(SignActivity.this, getString(R.string.progress_wiat));
        // Shown right after the info request starts, and dismissed by onGetSignInfoSuccess or
        // onGetSignInfoFailure.
        progressDialog.show();
        goodView = new GoodView(this);
    }

    private void dismissDialog() {
        // The dialog is created only after loadSignInfo is called in onCreate, so a callback could
        // arrive while the field is still null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onGetSignInfoSuccess() {
        dismissDialog();
    }

    @Override
    public void onGetSignInfoFailure() {
        ToastUtils.makeText(this, getString(R.string.load_faild));
        dismissDialog();
    }

    @Override
    public void onSignSuccess() {
        dismissDialog();
        // Text size 30, shown for 1500 ms above signButton.
        goodView.setTextInfo(getString(R.string.integral_add), Color.parseColor("#FFEB7137"), 30);
        goodView.setDuration(1500);
        goodView.show(binding.signButton);
    }

    @Override
    public void onSignFailure() {
        ToastUtils.makeText(this, getString(R.string.sign_faild));
        dismissDialog();
    }
}
