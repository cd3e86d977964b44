/*
 * A two-button confirmation dialog built from a title, message and button labels given at
 * construction. onCreate calls init, which inflates and binds the layout, fills in the texts,
 * hides any button whose label is empty and sizes the window to 80 percent of the screen width.
 * Confirm calls the listener's doConfirm and then dismisses unless setClickListener was given
 * false; cancel only dismisses.
 */
package cn.evrorio.allintest.view.view;

import android.databinding.DataBindingUtil;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.databinding.DialogBinding;

public class ConfirmDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;

    private String title;
    private String content;
    private String confirmButtonText;
    private String cancelButtonText;
    private Context context;
    private DialogBinding binding;
    /**
     * When false, confirm leaves the dialog open so the listener decides when to close it.
     */
    private boolean isDismiss = true;

    public ConfirmDialog(Context context, String title, String content, String confirmButtonText, String cancelButtonText) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmButtonText = confirmButtonText;
        this.cancelButtonText = cancelButtonText;
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // One listener class serves both buttons and tells them apart by comparing the clicked
            // view with the bound ones.
            if (v == binding.tvConfirm) {
                // A listener must have been set before confirm is clicked, as it is called here
                // without a null check.
                clickListenerInterface.doConfirm();
                if (isDismiss)
                    dismiss();
            } else if (v == binding.tvCancel) {
                dismiss();
            }
        }
    }

    public void init() {
        View view = View.inflate(context, R.layout.dialog, null);
        binding = DataBindingUtil.bind(view);
        setContentView(view);

        // An empty title or content leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            binding.tvContent.setText(content);
        }

        if (TextUtils.isEmpty(confirmButtonText)) {
            binding.tvConfirm.setVisibility(View.GONE);
        } else {
            binding.tvConfirm.setText(confirmButtonText);
        }
        if (TextUtils.isEmpty(cancelButtonText)) {
            binding.tvCancel.setVisibility(View.GONE);
        } else {
            binding.tvCancel.setText(cancelButtonText);
        }


        binding.tvConfirm.setOnClickListener(new ButtonClickListener());
        binding.tvCancel.setOnClickListener(new ButtonClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕解析度
        // On a screen 1080 pixels wide the dialog is 864 pixels wide.
        params.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(params);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface, boolean isDismiss) {
        this.clickListenerInterface = clickListenerInterface;
        this.isDismiss = isDismiss;
    }

    public interface ClickListenerInterface {

        void doConfirm();
    }

}
