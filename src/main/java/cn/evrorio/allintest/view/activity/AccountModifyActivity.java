/*
 * Edits one profile field, chosen by the "type" extra, on a copy of the account passed as "Model",
 * or on a blank, uncertified account if none is passed. Every exit, by back or by choosing a
 * gender, returns RESULT_OK with the typed text under "text" and finishes.
 */
package cn.evrorio.allintest.view.activity;

import android.databinding.DataBindingUtil;
import android.content.Intent;
import android.os.Bundle;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.ProfileEditor;
import cn.evrorio.allintest.databinding.AccountModifyBinding;
import cn.evrorio.allintest.model.UserAccount;
import cn.evrorio.allintest.util.AppConfig;

public class AccountModifyActivity extends BaseActivity implements ProfileEditor.GenderClickListener{

    private ProfileEditor mViewModel;
    private AccountModifyBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.ProfileField modifyField = (AppConfig.ProfileField)getIntent().getSerializableExtra("type");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_modify);
        mViewModel = new ProfileEditor(this, modifyField);
        if(getIntent().hasExtra("Model")){
            mViewModel.userAccount = (UserAccount) getIntent().getExtras().getSerializable("Model");
        }else{
            // Used when no account was passed: empty strings and the UNCERTIFICATION status
            // ordinal.
            mViewModel.userAccount = new UserAccount("", "", "", "", AppConfig.CertificationStatus.UNCERTIFICATION.ordinal());
        }

        binding.setAccount(mViewModel);
    }

    private void setResultIntent(){
        Intent intent = new Intent();
        intent.putExtra("text", mViewModel.accountModify.getInputText());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed(){
        // Back never calls the superclass; setResultIntent sets the result and finishes instead.
        setResultIntent();
    }

    @Override
    public void onGenderClicked() {
        onBackPressed();
    }
}
