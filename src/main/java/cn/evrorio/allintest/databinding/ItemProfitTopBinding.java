/*
 * Binds one income ranking row: a rank number, a user name and an income amount. The item and the
 * rank are separate variables with their own bits, 0x1 and 0x2. Setting only the rank updates only
 * the rank text, and setting only the item updates only the user and income texts. invalidateAll's
 * 0x4 falls in both masks and refreshes all three. Changes inside the item are not observed,
 * because onFieldChange always returns false.
 */
package cn.evrorio.allintest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evrorio.allintest.model.ProfitTopItem;

public class ItemProfitTopBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = null;
    }

    // views
    public final TextView incomeText;
    public final TextView rankText;
    public final TextView userText;
    private final LinearLayout rootLayout;

    public ItemProfitTopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four tagged slots: 0 the root layout, 1 the rank, 2 the user and 3 the income.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.incomeText = (TextView) bindings[3];
        this.incomeText.setTag(null);
        this.rankText = (TextView) bindings[1];
        this.rankText.setTag(null);
        this.userText = (TextView) bindings[2];
        this.userText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The constructor's invalidateAll replaces this all-ones value with 0x4 before any pass.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
    private ProfitTopItem item;
    private int rank;

    public static ItemProfitTopBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_profittop_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProfitTopBinding(bindingComponent, view);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setItem(ProfitTopItem Item) {
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setRank(int Rank) {
        this.rank = Rank;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String dataUser = null;
        java.lang.String stringRankRank = null;
        double dataIncome = 0;
        java.lang.String stringdataIncomegetDataIncome = null;

        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProfitTopItem dataItem = this.item;
        int dataRank = this.rank;
        if ((dirtyFlags & 0x6L) != 0) {


            // The rank is shown as a plain integer string, so 3 becomes "3"; a rank never set
            // shows "0".
            stringRankRank = "" + dataRank;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null item the user text becomes null and the income stays 0.0, still shown
            // with the fixed suffix.
            if (dataItem != null) {
                // read Item::Income
                dataIncome = dataItem.getIncome();
                // read Item::User
                dataUser = dataItem.getUser();
            }


            // Income is a double, so 1200 shows as "1200.0" followed by the suffix.
            stringdataIncomegetDataIncome = dataIncome + "元";
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.incomeText, stringdataIncomegetDataIncome);
            TextViewBindingAdapter.setText(this.userText, dataUser);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.rankText, stringRankRank);
        }
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

}
