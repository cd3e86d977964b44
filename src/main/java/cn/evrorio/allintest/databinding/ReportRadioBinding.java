/*
 * Keeps one report_radio layout, a title over a RadioGroup of four RadioButtons, in step with a
 * SingleChoiceReportData, its list position and a ReportPresenter. Setters and data notifications
 * set dirty bits and request a rebind. executeBindings() recomputes from the data which buttons
 * are shown, enabled and checked and how the title reads. It also tags each button with the
 * position and attaches one cached RadioCheckListener to all four. A checked-state change thus
 * reaches onSingleChoiceChanged with the button, whose tag holds the position.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.ReportPresenter;
import cn.evrorio.allintest.model.SingleChoiceReportData;

/**
 * Binds one report_radio layout: a title plus four RadioButtons for a SingleChoiceReportData. Flag
 * groups are as in the other report bindings: 0x9 data, 0xa position, 0xc listener. Bits above 0xf
 * are set only in executeBindings()'s local copy.
 */
public class ReportRadioBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    private final TextView titleText;
    private final RadioGroup radioGroup;
    private final RadioButton option1Button;
    private final RadioButton option2Button;
    private final RadioButton option3Button;
    private final RadioButton option4Button;
    /**
     * Observed in slot 0. When null, every option id and the selected id read as 0 and all texts
     * stay null.
     */
    private SingleChoiceReportData data;
    /**
     * When null, the four buttons have their checked-change listener removed on the next listener
     * pass.
     */
    private ReportPresenter listener;
    /**
     * Copied onto all four buttons' tags.
     */
    private int position;
    // 0x1: data, 0x2: position, 0x4: listener, 0x8: invalidate all
    private long dirtyFlags = -1;

    /**
     * mapBindings finds seven tagged views, indexed as assigned below from the container (0) to
     * the fourth option (6). After the tags are cleared, invalidateAll() sets 0x8, so the first
     * pass also attaches the listener and the tags.
     */
    public ReportRadioBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.radioGroup = (RadioGroup) bindings[2];
        this.radioGroup.setTag(null);
        this.option1Button = (RadioButton) bindings[3];
        this.option1Button.setTag(null);
        this.option2Button = (RadioButton) bindings[4];
        this.option2Button.setTag(null);
        this.option3Button = (RadioButton) bindings[5];
        this.option3Button.setTag(null);
        this.option4Button = (RadioButton) bindings[6];
        this.option4Button.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Rejects any root without this layout's marker tag, null included, with a RuntimeException.
     */
    public static ReportRadioBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/report_radio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReportRadioBinding(bindingComponent, view);
    }
    /**
     * Only field id 0 sets the data bit. The listener and tag blocks stay untouched, since they
     * test 0xc and 0xa.
     */
    private boolean onDataChanged(SingleChoiceReportData data, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same tag check as the two-argument form, using the library's default component.
     */
    public static ReportRadioBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marks only 0x4, so the next pass reattaches the listener to the four buttons without
     * rewriting texts or checked states.
     */
    public void setListener(ReportPresenter listener) {
        this.listener = listener;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Observation switches to the new object before it is stored, so later notifications from the
     * old object no longer reach onFieldChange.
     */
    public void setData(SingleChoiceReportData data) {
        updateRegistration(0, data);
        this.data = data;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only registered observable; any other slot id returns false and asks for no
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onDataChanged((SingleChoiceReportData) object, fieldId);
        }
        return false;
    }

    /**
     * One instance serves all four buttons, and the presenter tells them apart by the
     * CompoundButton argument. A null presenter makes setListener return null, so the buttons get
     * no listener.
     */
    public static class RadioCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener{
        private ReportPresenter listener;
        public RadioCheckListener setListener(ReportPresenter value) {
            this.listener = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {

            // Called for every checked-state change of any of the four buttons, including a button
            // being unchecked, which arrives with arg1 false.
            this.listener .onSingleChoiceChanged(arg0, arg1);
        }
    }

    /**
     * Created lazily and kept across passes; only its presenter is swapped.
     */
    private RadioCheckListener radioListener;

    @Override
    protected void executeBindings() {
        // The field is read and zeroed under the lock. Every decision below uses this local copy,
        // which also collects branch bits the field never holds.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        java.lang.String dataMOption1 = null;
        java.lang.String dataMOption2 = null;
        int option4ButtonVisibility = 0;
        int option2ButtonVisibility = 0;
        boolean option2ButtonChecked = false;
        boolean option4ButtonChecked = false;
        boolean optionsEnabled = false;
        int dataWrongEqualsOne = 0;
        // The data, presenter and position are read once into locals, so the whole pass works from
        // one consistent set.
        cn.evrorio.allintest.model.SingleChoiceReportData data = this.data;
        int titleTextRed = 0;
        boolean option3ButtonChecked = false;
        int data_position = position;
        java.lang.String dataMOption4 = null;
        cn.evrorio.allintest.account.ReportPresenter listener = this.listener;
        int option3ButtonVisibility = 0;
        java.lang.String dataTitleWithWarning = null;
        int option1ButtonVisibility = 0;
        java.lang.String dataMOption3 = null;
        java.lang.String dataMTitle = null;
        boolean option1ButtonChecked = false;
        int titleTextVisibility = 0;

        // Data group: makes one read of every option text, option id, the selected id, the title
        // and wrong.
        if ((dirtyFlags & 0x9L) != 0) {
            int dataMSelOptionId;
            int dataMOption2Id;
            int dataMOption3Id;
            int dataMOption1Id;
            int dataMOption4Id;
            int dataWrong;

                if (data != null) {
                    // read data.mOption1
                    dataMOption1 = data.mOption1;
                    // read data.mOption2
                    dataMOption2 = data.mOption2;
                    // read data.mOption3Id
                    dataMOption3Id = data.mOption3Id;
                    // read data.mOption2Id
                    dataMOption2Id = data.mOption2Id;
                    // read data.mOption1Id
                    dataMOption1Id = data.mOption1Id;
                    // read data.mOption4
                    dataMOption4 = data.mOption4;
                    // read data.mOption4Id
                    dataMOption4Id = data.mOption4Id;
                    // read data.mSelOptionId
                    dataMSelOptionId = data.mSelOptionId;
                    // read data.mOption3
                    dataMOption3 = data.mOption3;
                    // read data.mTitle
                    dataMTitle = data.mTitle;
                    // read data.getWrong()
                    dataWrong = data.getWrong();
                }
                else {
                    // With null data, all ids and the selected id are 0. The four comparisons
                    // below are then all true, and each button is passed checked=true.
                    dataWrong = 0;
                    dataMSelOptionId = 0;
                    dataMOption4Id = 0;
                    dataMOption1Id = 0;
                    dataMOption2Id = 0;
                    dataMOption3Id = 0;
                }

                // read data.mOption1.Empty
                boolean dataMOption1_Empty = dataMOption1 != null ? dataMOption1.isEmpty() : false;
            // A null text counts as not empty here, unlike TextUtils.isEmpty in the other report
            // bindings, so a null option leaves its button visible with no text.
            if((dirtyFlags & 0x9L) != 0) {
                if(dataMOption1_Empty) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

                // read data.mOption2.Empty
                boolean dataMOption2_Empty = dataMOption2 != null ? dataMOption2.isEmpty() : false;
            if((dirtyFlags & 0x9L) != 0) {
                if(dataMOption2_Empty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read data.mOption4.Empty
                boolean dataMOption4_Empty = dataMOption4 != null ? dataMOption4.isEmpty() : false;
            if((dirtyFlags & 0x9L) != 0) {
                if(dataMOption4_Empty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read data.mOption2Id == data.mSelOptionId
                option2ButtonChecked = (dataMOption2Id) == (dataMSelOptionId);
                // read data.mOption4Id == data.mSelOptionId
                option4ButtonChecked = (dataMOption4Id) == (dataMSelOptionId);
                // read data.mOption3Id == data.mSelOptionId
                option3ButtonChecked = (dataMOption3Id) == (dataMSelOptionId);
                // read data.mOption1Id == data.mSelOptionId
                option1ButtonChecked = (dataMOption1Id) == (dataMSelOptionId);
            // Any non-zero wrong enables all four buttons; 0 disables them, so touches do not
            // change the choice.
            optionsEnabled = dataWrong != 0;
            // read data.getWrong() == 1
            if (dataWrong == 1) {
                // Only exactly 1 selects the warning title; e.g. wrong=2 enables the buttons but
                // keeps the plain title in black.
                dataWrongEqualsOne = 1;
            }
            else {
                dataWrongEqualsOne = 0;
            }
            // 0x200 selects the title with the suffix, and 0x20000 lets isChanged() decide red. Of
            // all branch bits set in this pass, only these two are read again.
            if((dirtyFlags & 0x9L) != 0) {
                if(dataWrongEqualsOne != 0) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x10000L;
                }
            }

                // read data.mOption3.Empty
                boolean dataMOption3_Empty = dataMOption3 != null ? dataMOption3.isEmpty() : false;
            if((dirtyFlags & 0x9L) != 0) {
                if(dataMOption3_Empty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

                // read data.mTitle.Empty
                boolean dataMTitle_Empty = dataMTitle != null ? dataMTitle.isEmpty() : false;
            // As with the options, a null title counts as not empty, so the title and the
            // RadioGroup stay visible with empty title text.
            if((dirtyFlags & 0x9L) != 0) {
                if(dataMTitle_Empty) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
                // Each button's visibility depends only on its own option text.
                option1ButtonVisibility = dataMOption1_Empty ? View.GONE : View.VISIBLE;
                option2ButtonVisibility = dataMOption2_Empty ? View.GONE : View.VISIBLE;
                option4ButtonVisibility = dataMOption4_Empty ? View.GONE : View.VISIBLE;
                option3ButtonVisibility = dataMOption3_Empty ? View.GONE : View.VISIBLE;
                if (dataMTitle_Empty) {
                    titleTextVisibility = View.GONE;
                }
                else {
                    titleTextVisibility = View.VISIBLE;
                }
        }
        // Stays null unless this pass has the listener or invalidate bit and a presenter is set.
        RadioCheckListener listenerOnCheckedChange = null;
            if ((dirtyFlags & 0xcL) != 0) {
                if (listener != null) {
                    RadioCheckListener cachedListener;
                    if (radioListener == null) {
                        cachedListener = new RadioCheckListener();
                        radioListener = cachedListener;
                    }
                    else {
                        cachedListener = radioListener;
                    }
                    listenerOnCheckedChange = cachedListener.setListener(listener);
                }
            }
        // Built only when wrong == 1; e.g. a title "Q1" becomes "Q1" followed by the warning
        // suffix.
        if ((dirtyFlags & 0x200L) != 0) {
            // read data.mTitle + "（不符合要求）"
            dataTitleWithWarning = dataMTitle + "（不符合要求）";
        }
        // Red needs wrong == 1 and the data null or isChanged() false; otherwise titleTextRed
        // keeps its initial 0.
        if ((dirtyFlags & 0x20000L) != 0) {
            titleTextRed = (data == null || !data.isChanged()) ? 1 : 0;
        }
        int titleTextColor;
        java.lang.String titleTextStr;
        if ((dirtyFlags & 0x9L) != 0) {
            // wrong != 1 falls back to the plain title and forces black, even if red was computed
            // above.
            titleTextStr = dataWrongEqualsOne != 0 ? dataTitleWithWarning : dataMTitle;
            if (dataWrongEqualsOne == 0) {
                titleTextRed = 0;
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(titleTextRed != 0) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if (titleTextRed != 0) {
                titleTextColor = DynamicUtil.getColorFromResource(titleText, R.color.text_red);
            } else {
                titleTextColor = DynamicUtil.getColorFromResource(titleText, R.color.text_black);
            }
        }
        else {
            titleTextColor = 0;
            titleTextStr = null;
        }
        // setChecked runs here before the listener block below. On the very first pass no listener
        // is attached yet, while on later data passes an attached listener sees any state change
        // made here.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleTextStr);
            this.titleText.setTextColor(titleTextColor);
            this.titleText.setVisibility(titleTextVisibility);
            // The group hides with the title, so an empty title also hides all four options
            // whatever their own visibility.
            this.radioGroup.setVisibility(titleTextVisibility);
            TextViewBindingAdapter.setText(this.option1Button, dataMOption1);
            this.option1Button.setEnabled(optionsEnabled);
            this.option1Button.setVisibility(option1ButtonVisibility);
            CompoundButtonBindingAdapter.setChecked(this.option1Button, option1ButtonChecked);
            TextViewBindingAdapter.setText(this.option2Button, dataMOption2);
            this.option2Button.setEnabled(optionsEnabled);
            this.option2Button.setVisibility(option2ButtonVisibility);
            CompoundButtonBindingAdapter.setChecked(this.option2Button, option2ButtonChecked);
            TextViewBindingAdapter.setText(this.option3Button, dataMOption3);
            this.option3Button.setEnabled(optionsEnabled);
            this.option3Button.setVisibility(option3ButtonVisibility);
            CompoundButtonBindingAdapter.setChecked(this.option3Button, option3ButtonChecked);
            this.option4Button.setEnabled(optionsEnabled);
            TextViewBindingAdapter.setText(this.option4Button, dataMOption4);
            this.option4Button.setVisibility(option4ButtonVisibility);
            CompoundButtonBindingAdapter.setChecked(this.option4Button, option4ButtonChecked);
        }
        // Tags every button with the boxed position, so the CompoundButton handed to
        // onSingleChoiceChanged carries its item's position.
        if ((dirtyFlags & 0xaL) != 0) {
            this.option1Button.setTag(data_position);
            this.option2Button.setTag(data_position);
            this.option3Button.setTag(data_position);
            this.option4Button.setTag(data_position);
        }
        // The null argument means no InverseBindingListener, so only the checked-change listener
        // is set. A null listenerOnCheckedChange removes the previous one.
        if ((dirtyFlags & 0xcL) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.option1Button, listenerOnCheckedChange, null);
            CompoundButtonBindingAdapter.setListeners(this.option2Button, listenerOnCheckedChange, null);
            CompoundButtonBindingAdapter.setListeners(this.option3Button, listenerOnCheckedChange, null);
            CompoundButtonBindingAdapter.setListeners(this.option4Button, listenerOnCheckedChange, null);
        }
    }

    /**
     * Marks 0x2 only, which just retags the four buttons on the next pass.
     */
    public void setPosition(int position) {
        this.position = position;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Reports whether any bit is still set in the field, including bits added after the last pass
     * began.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * 0x8 alone satisfies the data, position and listener masks, so the next pass rewrites every
     * view property.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
