/*
 * Draws one answer option as a checkbox icon followed by the answer text.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class CheckAnswerAdapter extends BaseQuickAdapter<RecoverPageCheckConfigBean.FormBean.AnswerListBean, BaseViewHolder> {
    public CheckAnswerAdapter() {
        super(R.layout.item_answer);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RecoverPageCheckConfigBean.FormBean.AnswerListBean item) {
        // The icon is read from the bean's select flag on each bind, so a change to that flag
        // appears only after the owning adapter is notified, as the question adapters do with
        // notifyDataSetChanged.
        helper.setImageResource(R.id.iv_check, item.isSelect() ? R.mipmap.ic_audio_list_check : R.mipmap.ic_audio_list_uncheck);
        helper.setText(R.id.tv_answer, item.getAnswer());
    }
}
