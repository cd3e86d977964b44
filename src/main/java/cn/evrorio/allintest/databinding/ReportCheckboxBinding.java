/*
 * Binds one multiple-choice report row, a title and up to four checkboxes, to a
 * MultiChoiceReportData, a row position and a ReportPresenter. Each setter sets its own dirty bit
 * (report 1, position 2, presenter 4, invalidateAll 8) and requests a rebind. executeBindings then
 * copies and clears the bits and refreshes only what they affect. Text, visibility, enabled state
 * and title colour follow the report, tags follow the position, and the change listener follows
 * the presenter; checked states are re-read from the presenter on any change. The report is also
 * observed, so a whole-object change notification marks it dirty again.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.ReportPresenter;
import cn.evrorio.allintest.model.MultiChoiceReportData;

public class ReportCheckboxBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because every view is found by its tag rather than by id.
     */
    private static final SparseIntArray viewIds = null;
    private final LinearLayout container;
    private final TextView titleText;
    private final LinearLayout optionsLayout;
    private final CheckBox option1;
    private final CheckBox option2;
    private final CheckBox option3;
    private final CheckBox option4;
    private MultiChoiceReportData report;
    private int position;
    private ReportPresenter viewModel;
    /**
     * -1 sets every bit, so the first executeBindings refreshes everything.
     */
    private long dirtyFlags = -1L;
    private OptionCheckListener listener;

    public ReportCheckboxBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class there is one observed field: the report, registered at slot 0
        // in setReport.
        super(bindingComponent, root, 1);
        // 7 slots: the root, the title, the options layout and the four checkboxes, in the order
        // the casts below expect.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.optionsLayout = (LinearLayout) bindings[2];
        this.optionsLayout.setTag(null);
        this.option1 = (CheckBox) bindings[3];
        this.option1.setTag(null);
        this.option2 = (CheckBox) bindings[4];
        this.option2.setTag(null);
        this.option3 = (CheckBox) bindings[5];
        this.option3.setTag(null);
        this.option4 = (CheckBox) bindings[6];
        this.option4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        boolean isOption1Empty;
        boolean isOption2Empty;
        boolean isOption3Empty;
        boolean isOption4Empty;
        boolean isTitleEmpty;
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            // The bits are copied and cleared under the lock, so a setter that runs during the
            // rest of this method marks a new pass instead of being lost.
            this.dirtyFlags = 0;
        }
        MultiChoiceReportData reportData = this.report;
        int reportPosition = this.position;
        ReportPresenter presenter = this.viewModel;
        int wrongCount;
        int multiChoiceTitleVisibilityValue = 0;
        int multiChoiceOption1Visibility = 0;
        int multiChoiceOption2Visibility = 0;
        int multiChoiceOption3Visibility = 0;
        int multiChoiceOption4Visibility = 0;
        boolean multiChoiceTitleEnabled = false;
        boolean markedWrong = false;
        boolean option1Checked = false;
        boolean option2Checked = false;
        boolean option3Checked = false;
        boolean option4Checked = false;
        int option1Id = 0;
        int option2Id = 0;
        int option3Id = 0;
        int option4Id = 0;
        String multiChoiceOption1Final = null;
        String multiChoiceOption2Final = null;
        String multiChoiceOption3Final = null;
        String multiChoiceOption4Final = null;
        String multiChoiceTitleFinal = null;
        boolean reportUnchanged = false;
        String multiChoiceTitleWithWarning = null;
        OptionCheckListener optionListener = null;

        // Mask 0xf matches any of the four input bits. Inside it, mask 9 (report change or full
        // invalidation) recomputes texts, visibilities and the wrong state.
        if ((0xfL & flags) != 0) {
            if ((9L & flags) != 0) {
                if (reportData != null) {
                    multiChoiceOption1Final = reportData.mOption1;
                    multiChoiceOption2Final = reportData.mOption2;
                    multiChoiceOption4Final = reportData.mOption4;
                    multiChoiceOption3Final = reportData.mOption3;
                    multiChoiceTitleFinal = reportData.mTitle;
                    wrongCount = reportData.getWrong();
                } else {
                    wrongCount = 0;
                }
                // Only an empty string hides an option. A null text counts as not empty, so that
                // box stays visible with no text; for example, an mOption4 of "" gives GONE, while
                // null gives VISIBLE.
                isOption1Empty = multiChoiceOption1Final != null ? multiChoiceOption1Final.isEmpty() : false;
                if ((9L & flags) != 0) {
                    if (isOption1Empty) {
                        flags |= 0x8000L;
                    } else {
                        flags |= 0x4000L;
                    }
                }
                isOption2Empty = multiChoiceOption2Final != null ? multiChoiceOption2Final.isEmpty() : false;
                if ((9L & flags) != 0) {
                    if (isOption2Empty) {
                        flags |= 0x80L;
                    } else {
                        flags |= 0x40L;
                    }
                }
                isOption4Empty = multiChoiceOption4Final != null ? multiChoiceOption4Final.isEmpty() : false;
                if ((9L & flags) != 0) {
                    if (isOption4Empty) {
                        flags |= 0x20L;
                    } else {
                        flags |= 0x10L;
                    }
                }
                isOption3Empty = multiChoiceOption3Final != null ? multiChoiceOption3Final.isEmpty() : false;
                if ((9L & flags) != 0) {
                    if (isOption3Empty) {
                        flags |= 0x2000L;
                    } else {
                        flags |= 0x1000L;
                    }
                }
                isTitleEmpty = multiChoiceTitleFinal != null ? multiChoiceTitleFinal.isEmpty() : false;
                if ((9L & flags) != 0) {
                    if (isTitleEmpty) {
                        flags |= 0x80000L;
                    } else {
                        flags |= 0x40000L;
                    }
                }
                // Any nonzero wrong count enables the checkboxes. A count of exactly 1 marks the
                // answer wrong and sets bit 0x200, which builds the warning title, and bit
                // 0x20000, which checks isChanged below; for example, a wrong count of 2 enables
                // the boxes with a plain title.
                multiChoiceTitleEnabled = wrongCount != 0;
                markedWrong = wrongCount == 1;
                if ((9L & flags) != 0) {
                    if (markedWrong) {
                        flags |= 0x200L | 0x20000L;
                    } else {
                        flags |= 0x100L | 0x10000L;
                    }
                }
                multiChoiceOption1Visibility = isOption1Empty ? View.GONE : View.VISIBLE;
                multiChoiceOption2Visibility = isOption2Empty ? View.GONE : View.VISIBLE;
                multiChoiceOption4Visibility = isOption4Empty ? View.GONE : View.VISIBLE;
                multiChoiceOption3Visibility = isOption3Empty ? View.GONE : View.VISIBLE;
                multiChoiceTitleVisibilityValue = isTitleEmpty ? View.GONE : View.VISIBLE;
            }

            // The option ids feed the presenter's checked lookup below; with no report they stay
            // 0.
            if (reportData != null) {
                option3Id = reportData.mOption3Id;
                option2Id = reportData.mOption2Id;
                option1Id = reportData.mOption1Id;
                option4Id = reportData.mOption4Id;
            }

            // Checked states come from the presenter by row position and option id, so they are
            // refreshed on any dirty bit, not only on a presenter change.
            if (presenter != null) {
                option3Checked = presenter.isMultiChoiceChecked(reportPosition, option3Id);
                option2Checked = presenter.isMultiChoiceChecked(reportPosition, option2Id);
                option1Checked = presenter.isMultiChoiceChecked(reportPosition, option1Id);
                option4Checked = presenter.isMultiChoiceChecked(reportPosition, option4Id);
            }

            // Mask 0xc means a presenter change or full invalidation. One listener object is
            // created lazily, reused, and given the current presenter. With no presenter, the
            // listener is null and the boxes get no checked-change listener.
            if ((0xcL & flags) != 0 && presenter != null) {
                optionListener = this.listener;
                if (optionListener == null) {
                    optionListener = new OptionCheckListener();
                    this.listener = optionListener;
                }
                optionListener = optionListener.setViewModel(presenter);
            } else {
                optionListener = null;
            }
        }
        if ((0x200L & flags) != 0) {
            // The warning suffix is appended to the raw title only when the answer is marked
            // wrong.
            multiChoiceTitleWithWarning = multiChoiceTitleFinal + "（不符合要求）";
        }
        if ((0x20000L & flags) != 0) {
            // A null report also counts as unchanged.
            if (reportData != null && reportData.isChanged()) {
                reportUnchanged = false;
            } else {
                reportUnchanged = true;
            }
        }
        int multiChoiceTitleColorValue = 0;
        String multiChoiceTitleFinalValue = null;
        if ((9L & flags) != 0) {
            // For example, a wrong count of 1 with isChanged false gives the suffixed title in
            // red. Once isChanged is true, the suffixed title turns black, and a wrong count of 0
            // or 2 gives the plain title in black.
            multiChoiceTitleFinalValue = markedWrong ? multiChoiceTitleWithWarning : multiChoiceTitleFinal;
            // a wrong answer that has not been changed yet is shown in red
            boolean highlightTitle = markedWrong && reportUnchanged;
            if ((9L & flags) != 0) {
                if (highlightTitle) {
                    flags |= 0x800L;
                } else {
                    flags |= 0x400L;
                }
            }
            if (highlightTitle) {
                multiChoiceTitleColorValue = DynamicUtil.getColorFromResource(this.titleText, R.color.text_red);
            } else {
                multiChoiceTitleColorValue = DynamicUtil.getColorFromResource(this.titleText, R.color.text_black);
            }
        }
        if ((9L & flags) != 0) {
            TextViewBindingAdapter.setText(this.titleText, multiChoiceTitleFinalValue);
            this.titleText.setTextColor(multiChoiceTitleColorValue);
            this.titleText.setVisibility(multiChoiceTitleVisibilityValue);
            // The options container shares the title's visibility, so an empty title hides all
            // four boxes too.
            this.optionsLayout.setVisibility(multiChoiceTitleVisibilityValue);
            TextViewBindingAdapter.setText(this.option1, multiChoiceOption1Final);
            this.option1.setEnabled(multiChoiceTitleEnabled);
            this.option1.setVisibility(multiChoiceOption1Visibility);
            TextViewBindingAdapter.setText(this.option2, multiChoiceOption2Final);
            this.option2.setEnabled(multiChoiceTitleEnabled);
            this.option2.setVisibility(multiChoiceOption2Visibility);
            TextViewBindingAdapter.setText(this.option3, multiChoiceOption3Final);
            this.option3.setEnabled(multiChoiceTitleEnabled);
            this.option3.setVisibility(multiChoiceOption3Visibility);
            TextViewBindingAdapter.setText(this.option4, multiChoiceOption4Final);
            this.option4.setEnabled(multiChoiceTitleEnabled);
            this.option4.setVisibility(multiChoiceOption4Visibility);
        }
        // Mask 0xa means a position change or full invalidation. Each box carries its row position
        // as an Integer tag, so the view passed to the listener identifies its row.
        if ((0xaL & flags) != 0) {
            this.option1.setTag(Integer.valueOf(reportPosition));
            this.option2.setTag(Integer.valueOf(reportPosition));
            this.option3.setTag(Integer.valueOf(reportPosition));
            this.option4.setTag(Integer.valueOf(reportPosition));
        }
        // Checked states are set before listeners are attached. On the first pass, when every bit
        // is set, the initial states are applied before the listener is installed.
        if ((0xfL & flags) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.option1, option1Checked);
            CompoundButtonBindingAdapter.setChecked(this.option2, option2Checked);
            CompoundButtonBindingAdapter.setChecked(this.option3, option3Checked);
            CompoundButtonBindingAdapter.setChecked(this.option4, option4Checked);
        }
        if ((0xcL & flags) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.option1, optionListener, null);
            CompoundButtonBindingAdapter.setListeners(this.option2, optionListener, null);
            CompoundButtonBindingAdapter.setListeners(this.option3, optionListener, null);
            CompoundButtonBindingAdapter.setListeners(this.option4, optionListener, null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object data, int fieldId) {
        // Slot 0 is the report registered in setReport; no other slot is observed.
        if (localFieldId == 0) {
            return onChangeReport((MultiChoiceReportData) data, fieldId);
        }
        return false;
    }

    public void setPosition(int position) {
        this.position = position;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setViewModel(ReportPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8;
        }
        requestRebind();
    }

    public static ReportCheckboxBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/report_checkbox_0".equals(view.getTag())) {
            return new ReportCheckboxBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Field id 0 is the notification for the whole object. It marks the report dirty and returns
     * true so the base class rebinds; other field ids are ignored.
     */
    private boolean onChangeReport(MultiChoiceReportData data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public static ReportCheckboxBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public void setReport(MultiChoiceReportData data) {
        // Registers the report for change notifications at slot 0, replacing any earlier report
        // there, before storing it.
        updateRegistration(0, data);
        this.report = data;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Forwards each checkbox toggle, with the toggled view, to the presenter's
     * onMultiChoiceChanged.
     */
    public static class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
        private ReportPresenter viewModel;

        public OptionCheckListener setViewModel(ReportPresenter value) {
            viewModel = value;
            // Returns null for a null presenter, so callers can use the result directly as the
            // listener to install.
            return (value == null) ? null : this;
        }

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            viewModel.onMultiChoiceChanged(view, isChecked);
        }
    }
}
