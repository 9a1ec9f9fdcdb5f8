/*
 * Binds contact rows for a RecyclerView: name, optional remark, round avatar, an alphabetical
 * letter header and, in select mode, a checkbox. Rows whose type and username
 * CommonHelper.isDeleted flags get a red name and no letter header. Checkbox changes write
 * straight into each ContactBean and notify an optional SelectionListener. getSelectedContacts
 * later collects the flagged beans.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import helper.CommonHelper;
import helper.LetterIndexUtil;
import helper.SelectionListener;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {

    /**
     * Changed through setSelectMode so the visible rows rebind and show or hide their checkboxes.
     */
    public boolean selectMode = false;
    public SelectionListener selectionListener;

    public ContactAdapter() {
        super(R.layout.item_contact);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, ContactBean item) {

        helper.setText(R.id.tv_name, item.getShowname());
        // Flagged rows are drawn red ("#EE0B0B"), all others dark gray ("#262626").
        helper.setTextColor(R.id.tv_name, Color.parseColor(CommonHelper.isDeleted(item.getType(), item.getUsername()) ?
                "#EE0B0B" : "#262626"));

        // The remark line is hidden when the remark is empty, so the "备注：" prefix appears only
        // with a value.
        helper.setGone(R.id.tv_name1,TextUtils.isEmpty(item.getConRemark()));
        helper.setText(R.id.tv_name1, "备注：" + (TextUtils.isEmpty(item.getConRemark()) ? "" : item.getConRemark()));

        ImageView icon = helper.getView(R.id.iv_header);
        Glide.with(icon)
                .load(item.getHeadurl())
                .placeholder(R.mipmap.ic_wx_header)
                .circleCrop()
                .into(icon);
        TextView tvFirstLetter = helper.getView(R.id.tv_first_letter);
        // With a header view, the first data row sits at adapter position 1, otherwise 0.
        // Subtracting startIndex + 1 from a layout position gives the previous item's data index:
        // with a header, position 5 compares against data index 3, which sits just above data
        // index 4.
        int startIndex = getHeaderLayoutCount() > 0 ? 1 : 0;
        // The first row always shows its letter; later rows show it only when it differs from the
        // row above. Any failure, such as an out-of-range lookup, just hides the header.
        try {
            if (helper.getAdapterPosition() == startIndex) {
                tvFirstLetter.setVisibility(View.VISIBLE);
                tvFirstLetter.setText(LetterIndexUtil.getFirstLetter(item.getShowname()));
            } else if (!TextUtils.equals(LetterIndexUtil.getFirstLetter(item.getShowname()), LetterIndexUtil.getFirstLetter(getItem(helper.getLayoutPosition() - (startIndex + 1)).getShowname()))) {
                tvFirstLetter.setVisibility(View.VISIBLE);
                tvFirstLetter.setText(LetterIndexUtil.getFirstLetter(item.getShowname()));
            } else {
                tvFirstLetter.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tvFirstLetter.setVisibility(View.GONE);
        }

        if (CommonHelper.isDeleted(item.getType(), item.getUsername())) {
            tvFirstLetter.setVisibility(View.GONE);
        }

        CheckBox checkBox = helper.getView(R.id.ck_select);
        checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The old listener is cleared before setChecked because recycled views still carry the
        // previous row's listener. Without this, binding would write the checked state into a
        // different bean.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onItemChecked(item, helper, checkBox, buttonView, isChecked);

        });

    }

    private void onItemChecked(ContactBean item, BaseViewHolder helper, CheckBox checkBox,
                               CompoundButton buttonView, boolean isChecked) {
        // Writes the state into the bean so it survives recycling and is seen by
        // getSelectedContacts. The cast requires the row's context to be a BaseActivity.
        item.setSelected(isChecked);
        ((BaseActivity) helper.itemView.getContext()).hideSoftInput(checkBox);

        if (selectionListener != null) {
            selectionListener.onSelectionChanged(helper.getAdapterPosition());
        }
    }

    public List<ContactBean> getSelectedContacts() {
        List<ContactBean> selectedContacts = new ArrayList<>();
        for (ContactBean data : getData()) {
            // Null entries are skipped, and the result is a new list in display order.
            if (data != null && data.isSelected()) {
                selectedContacts.add(data);
            }
        }

        return selectedContacts;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

}
