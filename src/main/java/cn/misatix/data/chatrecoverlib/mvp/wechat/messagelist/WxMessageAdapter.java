/*
 * Binds recovered chat messages to list rows, picking one of several row layouts from each
 * message's item type and filling that layout's views in convert. Most types have two mirrored
 * sets of views, the plain ids and the ones ending in 1, and isSend picks which set is shown.
 * Text, reply, transfer and system rows compare their timestamp with the previous item's to decide
 * whether a time header appears, using timeGap. Payload fields are read from the message content
 * through XmlParser, images load with Glide, and tapping an avatar opens that sender's contact
 * detail screen. The headUrl field is written while rows bind and read back through getExportInfo.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import helper.AppController;
import helper.CommonHelper;
import helper.XmlParser;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.WxFriendDetailActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;

/**
 * The layout for a row comes from WxMessageBean.getItemType, and the switch in convert reads the
 * same value. A new message type needs both an addItemType entry in the constructor and a case in
 * convert.
 */
public class WxMessageAdapter extends BaseMultiItemQuickAdapter<WxMessageBean, BaseViewHolder> {
    // messages further apart than this get their own time header
    public long timeGap = 12 * 3600 * 1000;
    /**
     * Starts empty. Only received text rows (type 1, isSend 0) overwrite it in convert, so it
     * holds the avatar URL of the last such row bound. Rows bind as they scroll into view, so
     * which row that is depends on scrolling.
     */
    public String headUrl = "";

    /**
     * Maps each item type to its row layout. Text (1), voice (34) and unknown (-1) share the text
     * layout and differ only in what convert writes into it.
     */
    public WxMessageAdapter() {
        addItemType(1, R.layout.item_wxmsg_text);
        addItemType(34, R.layout.item_wxmsg_text);
        addItemType(3, R.layout.item_wxmsg_pic);
        addItemType(822083633, R.layout.item_wxmsg_replymsg);
        addItemType(10000, R.layout.item_wxmsg_sys_msg);
        addItemType(419430449, R.layout.item_wxmsg_transfer);
        addItemType(-1, R.layout.item_wxmsg_text);
        addItemType(318767153, R.layout.item_wxmsg_pay_records);
    }


    /**
     * Called for each row as it binds. Everything runs inside one try block, so any exception
     * stops binding that row at that point and is only printed, and views set before it keep their
     * values. A short image name, a non-numeric pay subtype or a missing view can each cause this.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, WxMessageBean item) {
        try {
            // getViewOrNull is used because not every layout has an iv_header. Only this view gets
            // the profile click listener; iv_header1 does not.
            ImageView img = helper.getViewOrNull(R.id.iv_header);
            if (img != null) {
                // 设置点击事件来查看头像对应的用户详情
                img.setOnClickListener(v -> openSenderProfile(item, img, v));
            }
            // Each type registered in the constructor has a case here. In the cases that draw a
            // sender, isSend 0 fills the views without the 1 suffix and hides ll_sender1. Any
            // other isSend value fills the 1-suffixed set and hides ll_sender.
            switch (item.getItemType()) {
                case 3: // picture
                    String imgPath = item.getImgPath();
                    imgPath = imgPath.replace("THUMBNAIL_DIRPATH://", "");
                    // Builds the file path from the stored thumbnail name. The scheme prefix is
                    // stripped, then characters 3-4 and 5-6 name two nested folders under
                    // resourcePath/image2. For example, "th_abcd99" becomes
                    // resourcePath/image2/ab/cd/th_abcd99. A name shorter than seven characters
                    // throws here and ends the row's binding.
                    imgPath = item.getResourcePath() + "/image2/" + imgPath.substring(3, 5) + "/" + imgPath.substring(5, 7) + "/" + imgPath;
                    // The first full-size candidate is the whole path with every "th_" removed and
                    // ".jpg" appended. The second is the thumbnail path with "hd" appended.
                    File d = new File(imgPath.replace("th_", "") + ".jpg");
                    File hd = new File(imgPath + "hd");
                    // The checks run in this order, so the .jpg file wins when both candidates
                    // exist. If neither exists, Glide loads the thumbnail path itself.
                    if (hd.exists()) {
                        imgPath = hd.getAbsolutePath();
                    }
                    if(d.exists()){
                        imgPath = d.getAbsolutePath();
                    }
                    if (item.getIsSend() == 0) {
                        helper.setVisible(R.id.ll_sender, true);
                        helper.setVisible(R.id.ll_sender1, false);
                        helper.setText(R.id.tv_name, item.getSendername());
                        ImageView head = helper.getView(R.id.iv_header);
                        Glide.with(head).load(item.getHeadurl()).placeholder(R.mipmap.ic_wx_header).circleCrop().into(head);
                        ImageView iv_pic = helper.getView(R.id.iv_pic);
                        Glide.with(iv_pic).load(imgPath).placeholder(R.mipmap.ic_wx_def_pic).into(iv_pic);
                    } else {
                        helper.setVisible(R.id.ll_sender1, true);
                        helper.setVisible(R.id.ll_sender, false);
                        helper.setText(R.id.tv_name1, item.getSendername());
                        ImageView head = helper.getView(R.id.iv_header1);
                        Glide.with(head).load(item.getHeadurl()).placeholder(R.mipmap.ic_wx_header).circleCrop().into(head);
                        ImageView iv_pic = helper.getView(R.id.iv_pic1);
                        Glide.with(iv_pic).load(imgPath).placeholder(R.mipmap.ic_wx_def_pic).into(iv_pic);

                    }
                    break;
                case 34: // voice
                    if (item.getIsSend() == 0) {
                        helper.setVisible(R.id.ll_sender, true);
                        helper.setVisible(R.id.ll_sender1, false);
                        helper.setText(R.id.tv_name, item.getSendername());
                        helper.setText(R.id.tv_msg, "语音消息");
                        // Voice rows show a fixed label instead of the audio. The label turns red
                        // (#EE0B0B) instead of dark grey (#262626) when CommonHelper.isDeleted
                        // holds for the sender's type and id.
                        helper.setTextColor(R.id.tv_msg, Color.parseColor(CommonHelper.isDeleted(item.getSenderType(), item.getSenderid()) ? "#EE0B0B" : "#262626"));
                        ImageView head = helper.getView(R.id.iv_header);
                        Glide.with(head).load(item.getHeadurl()).placeholder(R.mipmap.ic_wx_header).circleCrop().into(head);

                    } else {
                        helper.setVisible(R.id.ll_sender1, true);
                        helper.setVisible(R.id.ll_sender, false);
                        helper.setText(R.id.tv_name1, item.getSendername());
                        helper.setText(R.id.tv_msg1, "语音消息");
                        helper.setTextColor(R.id.tv_msg1, Color.parseColor(CommonHelper.isDeleted(item.getSenderType(), item.getSenderid()) ? "#EE0B0B" : "#262626"));
                        ImageView head = helper.getView(R.id.iv_header1);
                        Glide.with(head).load(item.getHeadurl()).placeholder(R.mipmap.ic_wx_header).circleCrop().into(head);

                    }
                    break;

                case 419430449: { // transfer
                    // This time-header rule is repeated for transfer, system, text and reply rows.
                    // The first row always shows its time. A later row shows its time only when
                    // more than timeGap milliseconds have passed since the previous item's
                    // createTimel. With the 12 hour gap, a message at 23:00 after one at 10:00 (13
                    // h) gets a header, and one exactly 12 h later does not. If the previous item
                    // has a later timestamp, the gap is negative and no header shows.
                    if (helper.getAdapterPosition() == 0) {
                        helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                        ((TextView) helper.getView(R.id.tv_time)).setText(TimeUtils.millis2String(item.getCreateTimel()));
                    } else {
                        long current = item.getCreateTimel();
                        long top = getItem(helper.getAdapterPosition() - 1).getCreateTimel();
                        if ((current - top) > timeGap) {
                            helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.tv_time)).setText(TimeUtils.millis2String(item.getCreateTimel()));
                        } else {
                            helper.getView(R.id.tv_time).setVisibility(View.GONE);
                        }
                    }
                    // feedesc becomes the amount text and paysubtype sets the transfer state. If
                    // paysubtype is missing or not a number, Integer.valueOf throws, and the row
                    // stops binding before any sender view is set.
                    String content = XmlParser.getValue("feedesc", item.getContent());
                    int paystate = Integer.valueOf(XmlParser.getValue("paysubtype", item.getContent()));
                    if (item.getIsSend() == 0) {
                        helper.setVisible(R.id.ll_sender, true);
                        helper.setVisible(R.id.ll_sender1, false);
                        helper.setText(R.id.tv_name, item.getSendername());
                        helper.setText(R.id.tv_price, content);
                        // Only paystate 1 gets the deep background and the waiting wording. Every
                        // other value is drawn as completed, with the light background and the
                        // check-style icon resource.
                        if (paystate == 1) {
                            helper.setImageResource(R.id.iv_transfer, R.mipmap.ic_transfer_1);
                            helper.setText(R.id.tv_content, "轻触接收");
                            helper.setBackgroundResource(R.id.ll_transfer, R.drawable.shape_bg_transfer_deep);
                        } else {
                            helper.setImageResource(R.id.iv_transfer, R.mipmap.ic_transfer_3);
                            helper.setText(R.id.tv_content, "已收款");
                            helper.setBackgroundResource(R.id.ll_transfer, R.drawable.shape_bg_transfer_light);

                        }
                        ImageView head = helper.getView(R.id.iv_header);
                        Glide.with(head).load(item.getHeadurl()).placeholder(R.mipmap.ic_wx_header).circleCrop().into(head);
                    } else {
                        helper.setVisible(R.id.ll_sender1, true);
                        helper.setVisible(R.id.ll_sender, false);
                        helper.setText(R.id.tv_name1, item.getSendername());
                        helper.setText(R.id.tv_price1, content);
                        // Sent transfers use the same split on paystate, with wording written from
                        // the sender's side.
                        if (paystate == 1) {
                            helper.setImageResource(R.id.iv_transfer1, R.mipmap.ic_transfer_1);
                            helper.setText(R.id.tv_content1, "你发起了一笔转账");
                            helper.setBackgroundResource(R.id.ll_transfer1, R.drawable.shape_bg_transfer_deep);

                        } else {
                            helper.setImageResource(R.id.iv_transfer1, R.mipmap.ic_transfer_3);
                            helper.setText(R.id.tv_content1, "已被接收");
                            helper.setBackgroundResource(R.id.ll_transfer1, R.drawable.shape_bg_transfer_light);

                        }
                        ImageView head = helper.getView(R.id.iv_header1);
                        Glide.with(head).load(item.getHeadurl()).placeholder(R.mipmap.ic_wx_header).circleCrop().into(head);

                    }
                    break;
                }
                // System rows have no sender or avatar views. After the time header, the raw
                // content is shown unchanged.
                case 10000: // system message
                    if (helper.getAdapterPosition() == 0) {
                        helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                        ((TextView) helper.getView(R.id.tv_time)).setText(TimeUtils.millis2String(item.getCreateTimel()));
                    } else {
                        long current = item.getCreateTimel();
                        long top = getItem(helper.getAdapterPosition() - 1).getCreateTimel();
                        if ((current - top) > timeGap) {
                            helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.tv_time)).setText(TimeUtils.millis2String(item.getCreateTimel()));
                        } else {
                            helper.getView(R.id.tv_time).setVisibility(View.GONE);
                        }
                    }
                    helper.setText(R.id.tv_content, item.getContent());
                    break;
                // Unknown types show a fixed label in the text layout. No text colour is set here,
                // so the layout's own colour applies.
                case -1: // unknown
                    if (item.getIsSend() == 0) {
                        helper.setVisible(R.id.ll_sender, true);
                        helper.setVisible(R.id.ll_sender1, false);
                        helper.setText(R.id.tv_name, item.getSendername());
                        helper.setText(R.id.tv_msg, "未知消息");
                        ImageView head = helper.getView(R.id.iv_header);
                        Glide.with(head).load(item.getHeadurl()).placeholder(R.mipmap.ic_wx_header).circleCrop().into(head);

                    } else {
                        helper.setVisible(R.id.ll_sender1, true);
                        helper.setVisible(R.id.ll_sender, false);
                        helper.setText(R.id.tv_name1, item.getSendername());
                        helper.setText(R.id.tv_msg1, "未知消息");
                        ImageView head = helper.getView(R.id.iv_header1);
                        Glide.with(head).load(item.getHeadurl()).placeholder(R.mipmap.ic_wx_header).circleCrop().into(head);

                    }
                    break;
                case 1: // text
                    if (helper.getAdapterPosition() == 0) {
                        helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                        ((TextView) helper.getView(R.id.tv_time)).setText(TimeUtils.millis2String(item.getCreateTimel()));
                    } else {
                        long current = item.getCreateTimel();
                        long top = getItem(helper.getAdapterPosition() - 1).getCreateTimel();
                        if ((current - top) > timeGap) {
                            helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.tv_time)).setText(TimeUtils.millis2String(item.getCreateTimel()));
                        } else {
                            helper.getView(R.id.tv_time).setVisibility(View.GONE);
                        }
                    }
                    // Text rows pass sendermsg through AppController.formatText before display.
                    // The colour follows the same deleted-sender rule as voice rows.
                    if (item.getIsSend() == 0) {
                        helper.setVisible(R.id.ll_sender, true);
                        helper.setVisible(R.id.ll_sender1, false);
                        helper.setText(R.id.tv_name, item.getSendername());
                        helper.setText(R.id.tv_msg, AppController.formatText(item.getSendermsg()));
                        helper.setTextColor(R.id.tv_msg, Color.parseColor(CommonHelper.isDeleted(item.getSenderType(), item.getSenderid()) ? "#EE0B0B" : "#262626"));
                        ImageView head = helper.getView(R.id.iv_header);
                        Glide.with(head).load(item.getHeadurl()).placeholder(R.mipmap.ic_wx_header).circleCrop().into(head);
                        // This is the only place headUrl is written, and only for received text
                        // rows.
                        headUrl = item.getHeadurl();
                    } else {
                        helper.setVisible(R.id.ll_sender1, true);
                        helper.setVisible(R.id.ll_sender, false);
                        helper.setText(R.id.tv_name1, item.getSendername());
                        helper.setText(R.id.tv_msg1, AppController.formatText(item.getSendermsg()));
                        helper.setTextColor(R.id.tv_msg1, Color.parseColor(CommonHelper.isDeleted(item.getSenderType(), item.getSenderid()) ? "#EE0B0B" : "#262626"));
                        ImageView head = helper.getView(R.id.iv_header1);
                        Glide.with(head).load(item.getHeadurl()).placeholder(R.mipmap.ic_wx_header).circleCrop().into(head);

                    }
                    // Sender names show only when the talker contains "@chatroom". For any other
                    // talker, both name views are set gone, hiding the names written above.
                    if (!item.getTalker().contains("@chatroom")) {
                        helper.setGone(R.id.tv_name, true);
                        helper.setGone(R.id.tv_name1, true);
                    } else {
                        helper.setVisible(R.id.tv_name, true);
                        helper.setVisible(R.id.tv_name1, true);
                    }
                    break;
                case 318767153: // payment record
                    XmlParser.getValue("name", item.getContent());
                    ImageView iv_logo = helper.getView(R.id.iv_logo);
                    // The logo URL comes from icon_url inside the content and is loaded
                    // round-cropped. display_name then fills tv_name.
                    String iv = XmlParser.getValue("icon_url", item.getContent());
                    Glide.with(getContext()).load(iv).circleCrop().into(iv_logo);
                    String sub1 = XmlParser.getValue("display_name", item.getContent());
                    helper.setText(R.id.tv_name, sub1);
                    String des = item.getContent();
                    des = XmlParser.getValue("des", item.getContent());
                    // des is trimmed before splitting on newlines, so leading or trailing line
                    // breaks do not change how many parts are found.
                    des = des.trim();
                    String[] split = des.split("\n");
                    for (String s : split) {
                    }
                    try {
                        // Each line is cut at fixed offsets, with the first four characters as the
                        // label and the rest as the value. The first line skips the character at
                        // index 4, while the later lines keep it. For example, a first line
                        // "ABCD:9.90" gives "ABCD" and "9.90". Two lines hide the third
                        // label/value pair and three lines show it. Any other count sets none of
                        // these views. A line shorter than its cut throws into the catch below, so
                        // only this block stops.
                        if (split.length == 2) {
                            helper.setText(R.id.tv_des, split[0].substring(0, 4));
                            helper.setText(R.id.tv_price, split[0].substring(5));
                            helper.setText(R.id.tv_sub_name, split[1].substring(0, 4));
                            helper.setText(R.id.tv_pay_way, split[1].substring(4));
                            helper.setVisible(R.id.tv_sub_name1, false);
                            helper.setVisible(R.id.tv_company, false);
                        }
                        if (split.length == 3) {
                            helper.setText(R.id.tv_des, split[0].substring(0, 4));
                            helper.setText(R.id.tv_price, split[0].substring(5));
                            helper.setText(R.id.tv_sub_name, split[1].substring(0, 4));
                            helper.setText(R.id.tv_pay_way, split[1].substring(4));
                            helper.setVisible(R.id.tv_sub_name1, true);
                            helper.setVisible(R.id.tv_company, true);
                            helper.setText(R.id.tv_sub_name1, split[2].substring(0, 4));
                            helper.setText(R.id.tv_company, split[2].substring(4));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                case 822083633: // reply
                    if (helper.getAdapterPosition() == 0) {
                        helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                        ((TextView) helper.getView(R.id.tv_time)).setText(TimeUtils.millis2String(item.getCreateTimel()));
                    } else {
                        long current = item.getCreateTimel();
                        long top = getItem(helper.getAdapterPosition() - 1).getCreateTimel();
                        if ((current - top) > timeGap) {
                            helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.tv_time)).setText(TimeUtils.millis2String(item.getCreateTimel()));
                        } else {
                            helper.getView(R.id.tv_time).setVisibility(View.GONE);
                        }
                    }
                    // title is the new message text, while displayname and content describe the
                    // quoted message. The quote is shown as "@nickname text" under the message,
                    // with formatText applied to both texts.
                    String value = XmlParser.getValue("title", item.getContent());
                    String nickname = XmlParser.getValue("displayname", item.getContent());
                    String reply = XmlParser.getValue("content", item.getContent());
                    // The quoted content is matched in its entity-escaped form "&lt;img". A quoted
                    // image is therefore replaced by a text placeholder instead of showing markup.
                    if (reply.contains("&lt;img")) {
                        reply = "图片消息";
                    }
                    if (item.getIsSend() == 0) {
                        helper.setVisible(R.id.ll_sender, true);
                        helper.setVisible(R.id.ll_sender1, false);
                        helper.setText(R.id.tv_name, item.getSendername());
                        helper.setText(R.id.tv_msg, AppController.formatText(value));
                        helper.setTextColor(R.id.tv_msg, Color.parseColor(CommonHelper.isDeleted(item.getSenderType(), item.getSenderid()) ? "#EE0B0B" : "#262626"));
                        helper.setText(R.id.tv_reply, "@" + nickname + " " + AppController.formatText(reply));
                        ImageView head = helper.getView(R.id.iv_header);
                        Glide.with(head).load(item.getHeadurl()).placeholder(R.mipmap.ic_wx_header).circleCrop().into(head);
                    } else {
                        helper.setVisible(R.id.ll_sender1, true);
                        helper.setVisible(R.id.ll_sender, false);
                        helper.setText(R.id.tv_name1, item.getSendername());
                        helper.setText(R.id.tv_msg1, AppController.formatText(value));
                        helper.setTextColor(R.id.tv_msg1, Color.parseColor(CommonHelper.isDeleted(item.getSenderType(), item.getSenderid()) ? "#EE0B0B" : "#262626"));
                        helper.setText(R.id.tv_reply1, "@" + nickname + " " + AppController.formatText(reply));
                        ImageView head = helper.getView(R.id.iv_header1);
                        Glide.with(head).load(item.getHeadurl()).placeholder(R.mipmap.ic_wx_header).circleCrop().into(head);

                    }
                    // This uses the same name-visibility rule as text rows: names show only for
                    // "@chatroom" talkers.
                    if (!item.getTalker().contains("@chatroom")) {
                        helper.setGone(R.id.tv_name, true);
                        helper.setGone(R.id.tv_name1, true);
                    } else {
                        helper.setVisible(R.id.tv_name, true);
                        helper.setVisible(R.id.tv_name1, true);
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the contact by the message's sender id and opens WxFriendDetailActivity with the
     * arguments built from it. The ImageView's context must be a BaseActivity, or the cast throws
     * inside the click handler. This runs outside convert's try block, so that exception is not
     * caught there.
     */
    public static void openSenderProfile(WxMessageBean item, ImageView img, View v) {
        ContactBean building = CommonHelper.getContact(item.getSenderid());
        ((BaseActivity) img.getContext()).startActivity(WxFriendDetailActivity.class, WxFriendDetailActivity.buildArguments(building));
    }

    /**
     * Returns headUrl as convert last recorded it. It stays empty until a received text row has
     * been bound.
     */
    public String getExportInfo() {
        return headUrl;
    }
}
