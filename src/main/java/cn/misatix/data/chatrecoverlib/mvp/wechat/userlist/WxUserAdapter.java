/*
 * Binds each WxUserBean to an item_wx_user row: the nickname, phone number and WeChat id appear
 * after fixed labels, and the avatar from head_url is loaded with Glide and cropped to a circle.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.userlist;

import android.widget.ImageView;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import util.KeyUtil;

public class WxUserAdapter extends BaseQuickAdapter<WxUserBean, BaseViewHolder> {
    public WxUserAdapter() {
        super(R.layout.item_wx_user);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, WxUserBean wxUserBean) {

        // A value that KeyUtil.isEmpty rejects is replaced by an empty string, so the row shows
        // only its label.
        baseViewHolder.setText(R.id.tv_name, "昵称：" + (KeyUtil.isEmpty(wxUserBean.getName()) ? "" : wxUserBean.getName()));
        baseViewHolder.setText(R.id.tv_phone, "手机号：" + (KeyUtil.isEmpty(wxUserBean.getPhone()) ? "" : wxUserBean.getPhone()));
        baseViewHolder.setText(R.id.tv_id, "微信号：" + (KeyUtil.isEmpty(wxUserBean.getWxid()) ? "" : wxUserBean.getWxid()));
        ImageView imageView = baseViewHolder.getView(R.id.iv_header);
        // Glide.with(imageView) ties the request to that view, and loading into it again on a
        // recycled row replaces the earlier request.
        Glide.with(imageView)
                .load(wxUserBean.head_url)
                .circleCrop().into(imageView);
    }

}
