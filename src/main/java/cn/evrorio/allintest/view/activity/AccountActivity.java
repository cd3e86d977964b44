/*
 * Account screen that shows and edits the user's profile through an AccountPresenter, which
 * reports back through the AccountView callbacks. A progress dialog is shown on create and on
 * save, and dismissed by onInfoLoad or onModifySaved. The presenter's load and editing flags
 * decide which menu items onPrepareOptionsMenu shows, and invalidateOptionsMenu is called whenever
 * they change. A portrait picked from the album is held in mPortraitUri and saved to AppConfig
 * only after a successful save. Single fields are edited in AccountModifyActivity, and its result
 * is passed back to the presenter.
 */
package cn.evrorio.allintest.view.activity;

import android.databinding.DataBindingUtil;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.AccountPresenter;
import cn.evrorio.allintest.databinding.AccountBinding;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.BitmapLoader;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.util.PrefsUtil;
import cn.evrorio.allintest.view.view.ConfirmDialog;
import cn.evrorio.allintest.view.view.CustomProgressDialog;
import cn.evrorio.allintest.view.view.ToastUtils;

import java.util.ArrayList;

public class AccountActivity extends BaseActivity implements AccountPresenter.AccountView {

    public final static String ACTION_BAR_TITLE = "账户信息";
    public final static String SAVE_SUCCESS = "信息已保存";
    public final static String SAVE_FAILED = "信息保存失败";
    /**
     * The request codes tell onActivityResult whether a result came from the image picker or from
     * the field editor.
     */
    private final static int PHOTO_ALBUM = 0;
    private final static int MODIFY_INFO = 1;
    private CustomProgressDialog progressDialog;
    private AccountPresenter mViewModel;
    private AccountBinding mBinding;
    /**
     * Local path of the chosen portrait; it is saved to AppConfig only after the account saves
     * successfully.
     */
    private String mPortraitUri;

    private void dismissDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void initHeaderPortrait() {
        mPortraitUri = AppConfig.getPortrait(this);
        if (!mPortraitUri.isEmpty()) {
            try {
                // Decoded with sampling toward 100x100; a NullPointerException is caught and
                // leaves the image as it was.
                Bitmap bitmap = BitmapLoader.decodeSampledBitmap(mPortraitUri, 100, 100);
                mBinding.portraitImage.setImageBitmap(bitmap);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_ALBUM && data != null) {
                try {
                    // Turns the picker's content URI into a file path so BitmapLoader can decode
                    // it.
                    mPortraitUri = DeviceUtil.getRealPathFromUri(this, data.getData());
                    Bitmap bitmap = BitmapLoader.decodeSampledBitmap(mPortraitUri, 100, 100);
                    mBinding.portraitImage.setImageBitmap(bitmap);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == MODIFY_INFO) {
                mViewModel.onGenderChosen(data.getStringExtra("text"), data.getStringExtra("img"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While editing, back asks before discarding changes.
        if (mViewModel.userAccount.isEditing()) {
            ConfirmDialog dialog = new ConfirmDialog(this, "提示", "确定放弃编辑?", "确定", "继续修改");
            dialog.setClickListener(new ConfirmDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    // Calls the superclass directly, since calling this override again would only
                    // show the dialog again.
                    AccountActivity.super.onBackPressed();
                }
            });
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClickLogout() {
        ConfirmDialog dialog = new ConfirmDialog(this, "提示", "您确定退出登录吗？", "确定", "取消");
        dialog.setClickListener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The local session is cleared right after logout is requested.
                mViewModel.logout();
                onLogoutSuccess();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_account);
        mViewModel = new AccountPresenter(AppConfig.getToken(this), this);
        mBinding.setAccount(mViewModel);
        mBinding.setDrawables(new ArrayList<Drawable>() {{
            add(getResources().getDrawable(R.mipmap.uncertification));
            add(getResources().getDrawable(R.mipmap.certification));
            add(getResources().getDrawable(R.mipmap.certified));
        }});

        initHeaderPortrait();
        toolbar.setTitle(ACTION_BAR_TITLE);
        progressDialog = new CustomProgressDialog(this, "请求中,请稍候...");
        // Stays up until onInfoLoad dismisses it.
        progressDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account, menu);
        return true;
    }

    @Override
    public void onHeaderClicked() {
        Intent intent = new Intent();
        intent.setType("image/*");//选择图片
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PHOTO_ALBUM);
    }

    @Override
    public void onInfoLoad(boolean success) {
        if (!success) {
            ToastUtils.makeText(this, "个人信息加载失败");
        } else {
            // Redraws the menu so onPrepareOptionsMenu can show the edit item now that the load
            // has succeeded.
            invalidateOptionsMenu();
        }
        dismissDialog();
    }

    public void onLogoutFailed() {
        ToastUtils.makeText(this, "退出登录失败");
    }

    public void onLogoutSuccess() {
        // Clears the token and the stored Uid and report_tag before going to the login screen.
        AppConfig.setToken(this, "");
        PrefsUtil.putString(this, "Uid", "");
        PrefsUtil.putString(this, "report_tag", "");
        switchActivity(LoginActivity.class, true);
    }

    @Override
    public void onModifyClicked() {
        Intent intent = new Intent(this, AccountModifyActivity.class);
        // Passes the field to edit and the current account to the editor; its reply comes back
        // under MODIFY_INFO.
        intent.putExtra("type", mViewModel.modifyField);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        intent.putExtra("Model", mViewModel.userAccount);
        startActivityForResult(intent, MODIFY_INFO);
    }

    @Override
    public void onModifySaved(boolean success) {
        if (success) {
            // The portrait path is saved only here, so a picked image is dropped if the save
            // fails.
            AppConfig.setPortrait(this, mPortraitUri);
            // Moves focus to the label so the nickname field loses focus.
            mBinding.nickNameLabel.requestFocus();//让EditText失去焦点
            mViewModel.userAccount.setEditing(false);
            invalidateOptionsMenu();
        }
        dismissDialog();
        ToastUtils.makeText(this, success ? SAVE_SUCCESS : SAVE_FAILED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            // Shown again for the save; onModifySaved dismisses it.
            progressDialog.show();
            mViewModel.saveAccount();
        } else if (item.getItemId() == R.id.menu_edit) {
            // Sets the editing flag and redraws the menu, which swaps edit for save, then focuses
            // the nickname with the keyboard open and the cursor at the end.
            mViewModel.userAccount.setEditing(true);
            invalidateOptionsMenu();
            mBinding.nickNameEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mBinding.nickNameEdit, 0);
            mBinding.nickNameEdit.setSelection(mBinding.nickNameEdit.getText().toString().length());
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Neither item is visible until the account has loaded.
        if (mViewModel.userAccount.isLoadSuccess()) {
            if (mViewModel.userAccount.isEditing()) {
                menu.findItem(R.id.menu_save).setVisible(true);
                menu.findItem(R.id.menu_edit).setVisible(false);
            } else {
                menu.findItem(R.id.menu_save).setVisible(false);
                menu.findItem(R.id.menu_edit).setVisible(true);
            }
        } else {
            menu.findItem(R.id.menu_save).setVisible(false);
            menu.findItem(R.id.menu_edit).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
