/*
 * A small loading dialog with a message, placed near the top centre of the screen and sized from
 * the display. The context passed in must be an Activity, since its window manager supplies the
 * display size.
 */
package cn.evrorio.allintest.view.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.evrorio.allintest.R;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        this(context, R.style.loading_dialog, "");
    }

    public CustomProgressDialog(Context context, String msg) {
        this(context, R.style.loading_dialog, msg);
    }

    TextView tvMsg;

    public CustomProgressDialog(Context context, int theme, String msg) {
        super(context, theme);
        this.setContentView(R.layout.progress_dialog);
        tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        // The message is set only if the layout has the text view; setText later assumes that it
        // does.
        if (tvMsg != null)
            tvMsg.setText(msg);

        Window dialogWindow = getWindow();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.15);   //高度设置为屏幕的0.15
        p.width = (int) (d.getWidth() * 0.32);    //宽度设置为屏幕的0.32
        // Offset from the top by 30 percent of the height; on a 1080 by 1920 display the dialog is
        // 345 by 288 pixels at y 576.
        p.y = (int) (d.getHeight() * 0.3);

        dialogWindow.setAttributes(p);

    }


    public void setText(String msg) {
        tvMsg.setText(msg);
    }
}
