/*
 * Keeps one report_img layout in step with an ImgReportData, the item's list position and a
 * ReportPresenter. Each setter records a dirty bit and requests a rebind. executeBindings() then
 * handles three independent groups. Data (0x9) drives the title text, colour and visibility, the
 * hint, the enabled state and the image. Listener (0xc) installs a cached ImgClickListener on the
 * image container, and position (0xa) stores the position as that container's tag. A click
 * therefore reaches onImgReportClick with the container, whose tag holds the position.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.account.ReportPresenter;
import cn.evrorio.allintest.model.ImgReportData;
import cn.evrorio.allintest.util.DeviceUtil;

public class ReportImgBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    private final TextView titleText;
    private final RelativeLayout imageContainer;
    private final TextView hintText;
    private final ImageView imageView;
    /**
     * Observed through slot 0. When null, the title and url stay null and wrong is 0.
     */
    private ImgReportData data;
    /**
     * May be null; then the image container's click listener is cleared on the next listener pass.
     */
    private ReportPresenter listener;
    /**
     * Only ever written, boxed as an Integer, to the image container's tag.
     */
    private int position;
    // 0x1: data, 0x2: position, 0x4: listener, 0x8: invalidate all
    private long dirtyFlags = -1;

    /**
     * mapBindings locates five tagged views, 0 to 4 in the order assigned here, and their tags are
     * cleared after lookup. invalidateAll() replaces the initial -1 with 0x8, so the first pass
     * binds data, listener and position alike.
     */
    public ReportImgBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.imageContainer = (RelativeLayout) bindings[2];
        this.imageContainer.setTag(null);
        this.hintText = (TextView) bindings[3];
        this.hintText.setTag(null);
        this.imageView = (ImageView) bindings[4];
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Throws unless the root carries this layout's marker tag; a null tag throws too.
     */
    public static ReportImgBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/report_img_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReportImgBinding(bindingComponent, view);
    }
    /**
     * Only field id 0 sets the data bit. A data change therefore rewrites text, colours and the
     * image, but not the click listener or the tag.
     */
    private boolean onDataChanged(ImgReportData data, int fieldId) {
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

    public static ReportImgBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Bit 0x4 is tested only through mask 0xc, so a new presenter rebinds the click handler alone.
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
     * Registration moves first, so the new object's notifications reach onFieldChange as slot 0.
     */
    public void setData(ImgReportData data) {
        updateRegistration(0, data);
        this.data = data;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Bit 0x2 affects only the 0xa block that sets the container's tag.
     */
    public void setPosition(int position) {
        this.position = position;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onDataChanged((ImgReportData) object, fieldId);
        }
        return false;
    }

    /**
     * Forwards clicks to the presenter. setListener returns null for a null presenter, so the
     * caller installs no listener at all rather than one with nothing to call.
     */
    public static class ImgClickListener implements View.OnClickListener{
        private ReportPresenter listener;
        public ImgClickListener setListener(ReportPresenter value) {
            this.listener = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {

            // The view passed on is the image container, the only view this listener is set on.
            this.listener .onImgReportClick(arg0);
        }
    }

    /**
     * Created on the first pass that has a presenter and reused afterwards; only its presenter
     * reference changes.
     */
    private ImgClickListener clickListener;

    @Override
    protected void executeBindings() {
        // Bits are taken and cleared atomically, so flags a setter adds on another thread survive
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        ImgClickListener listenerOnClick = null;
        cn.evrorio.allintest.model.ImgReportData data = this.data;
        int data_position = position;
        cn.evrorio.allintest.account.ReportPresenter listener = this.listener;
        java.lang.String dataTitleWithWarning = null;
        java.lang.String dataMUrl = null;
        java.lang.String dataMTitle = null;
        int dataWrong = 0;
        boolean dataWrongNotZero;
        int dataWrongEqualsOne;
        int hintTextVisibility;
        int titleTextVisibility;

        // Reads url, title and wrong once for the whole pass.
        if ((dirtyFlags & 0x9L) != 0) {
                if (data != null) {
                    // read data.mUrl
                    dataMUrl = data.mUrl;
                    // read data.mTitle
                    dataMTitle = data.mTitle;
                    // read data.getWrong()
                    dataWrong = data.getWrong();
                }

                boolean dataMUrl_Empty = TextUtils.isEmpty(dataMUrl);
                boolean dataMTitle_Empty = TextUtils.isEmpty(dataMTitle);
            dataWrongNotZero = dataWrong != 0;
            // Only wrong == 1 selects the warning text and a possible red colour; any non-zero
            // value enables the container. E.g. wrong=0 gives a plain title in black and a
            // disabled container.
            if (dataWrong == 1) {
                dataWrongEqualsOne = 1;
            }
            else {
                dataWrongEqualsOne = 0;
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(dataMTitle_Empty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(dataWrongEqualsOne != 0) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x1000L;
                }
            }
            int dataMUrlNotEmpty;
            if (!dataMUrl_Empty) {
                dataMUrlNotEmpty = 1;
            }
            else {
                dataMUrlNotEmpty = 0;
            }
            // The image container shares this visibility, so an empty or null title hides the
            // picture area too.
            titleTextVisibility = dataMTitle_Empty ? View.GONE : View.VISIBLE;
            if((dirtyFlags & 0x9L) != 0) {
                if(dataMUrlNotEmpty != 0) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // the hint is hidden once an image url is set
            hintTextVisibility = dataMUrlNotEmpty != 0 ? View.GONE : View.VISIBLE;
        }
        else {
            titleTextVisibility = 0;
            hintTextVisibility = 0;
            dataWrongEqualsOne = 0;
            dataWrongNotZero = false;
        }
            // With a null presenter, listenerOnClick stays null and the write near the end clears
            // the container's click listener.
            if ((dirtyFlags & 0xcL) != 0) {
                if (listener != null) {
                    ImgClickListener cachedListener;
                    if (clickListener == null) {
                        cachedListener = new ImgClickListener();
                        clickListener = cachedListener;
                    }
                    else {
                        cachedListener = clickListener;
                    }
                    listenerOnClick = cachedListener.setListener(listener);
                }
            }
        if ((dirtyFlags & 0x20L) != 0) {
            // read data.mTitle + "（不符合要求）"
            dataTitleWithWarning = dataMTitle + "（不符合要求）";
        }
        int titleTextRed;
        // Red requires wrong == 1 and the data null or not yet changed. E.g. wrong=1 with
        // isChanged() true gives the warning text in black.
        if ((dirtyFlags & 0x2000L) != 0) {
            titleTextRed = (data == null || !data.isChanged()) ? 1 : 0;
        }
        else {
            titleTextRed = 0;
        }
        int titleTextColor;
        java.lang.String titleTextStr;
        if ((dirtyFlags & 0x9L) != 0) {
            // For wrong != 1, the warning string and the red value computed above are discarded.
            titleTextStr = dataWrongEqualsOne != 0 ? dataTitleWithWarning : dataMTitle;
            if (dataWrongEqualsOne == 0) {
                titleTextRed = 0;
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(titleTextRed != 0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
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
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleTextStr);
            this.titleText.setTextColor(titleTextColor);
            this.titleText.setVisibility(titleTextVisibility);
            this.imageContainer.setEnabled(dataWrongNotZero);
            this.imageContainer.setVisibility(titleTextVisibility);
            this.hintText.setVisibility(hintTextVisibility);
            // Runs on every data pass with the url as read, even when it is null or empty; in that
            // case the hint above is visible.
            DeviceUtil.displayImage(this.imageView, dataMUrl);
        }
        // The listener and tag writes are independent of the data group, so either can run in a
        // pass that skips the view writes above.
        if ((dirtyFlags & 0xcL) != 0) {
            this.imageContainer.setOnClickListener(listenerOnClick);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The same view receives the clicks, so the View handed to onImgReportClick carries
            // this position.
            this.imageContainer.setTag(data_position);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * 0x8 falls inside all three masks (0x9, 0xa, 0xc), so every view write runs on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
