/*
 * Base for fragments: onCreateView records the host as a BaseActivity and builds the layout
 * through InitView, then onActivityCreated calls InitData, so InitData always runs after the views
 * exist. Subclasses may set progressDialog; onDestroy dismisses it and drops both references.
 */
package cn.evrorio.allintest.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evrorio.allintest.view.activity.BaseActivity;
import cn.evrorio.allintest.view.view.CustomProgressDialog;

public abstract class BaseFragment extends Fragment {

    private View view;
    protected BaseActivity mActivity;
    protected CustomProgressDialog progressDialog;

    /**
     * Must return the fragment's root view; it is called with mActivity already set.
     */
    protected abstract View InitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Runs once the host activity's creation is done, after InitView has built the views.
     */
    protected abstract void InitData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) getActivity();

        view = InitView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InitData();
    }

    /**
     * Safe to call when no dialog was ever created, because the null check skips it.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing is closed first, then references are dropped so this fragment no
        // longer points to the activity or the dialog.
        dismissProgressDialog();
        progressDialog = null;
        mActivity = null;
    }
}
