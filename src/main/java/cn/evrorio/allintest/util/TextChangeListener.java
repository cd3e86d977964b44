/*
 * Base TextWatcher whose before and on hooks do nothing, leaving afterTextChanged abstract for
 * subclasses to supply.
 */
package cn.evrorio.allintest.util;

import android.text.TextWatcher;

/**
 * 只需重写afterTextChanged的TextWatcher
 */
public abstract class TextChangeListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
