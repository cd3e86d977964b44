/*
 * Inflates the report_edittext layout through its generated binding class and binds a
 * FillReportData marked wrong. It then checks the title's text and color before and after the
 * answer changes.
 */
package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evrorio.allintest.databinding.ReportEditTextBinding;
import cn.evrorio.allintest.model.FillReportData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data binding layer driven by a real binding class and layout: a report row marked wrong shows its
 * title in red until its answer changes, then in black.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRowBindingTest {

    @Test
    public void wrongRowTitleTurnsBlackOnceItsAnswerChanges() {
        Context context = RuntimeEnvironment.getApplication();
        ReportEditTextBinding binding = ReportEditTextBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.report_edittext, null, false));
        FillReportData report = new FillReportData(-1, "");
        report.setTitle("你的游戏昵称");
        report.setWrong(1);
        binding.setData(report);
        // Applying the bindings at once lets the first asserts see the bound title without running
        // the looper.
        binding.executePendingBindings();
        TextView title = (TextView) ((ViewGroup) binding.getRoot()).getChildAt(0);

        // The wrong mark makes the title carry the appended marker and take the red color.
        assertEquals("你的游戏昵称（不符合要求）", title.getText().toString());
        assertEquals(context.getColor(R.color.text_red), title.getCurrentTextColor());

        report.setAnswer("星际旅人");
        report.setChanged(true);
        // Changes made to the data after binding are applied on the main looper, so the looper is
        // idled before the color is read again.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getColor(R.color.text_black), title.getCurrentTextColor());
        assertEquals("星际旅人", binding.editText.getText().toString());
    }
}
