/*
 * Binds live-room chat messages into a RecyclerView. The constructor's MultiTypeSupport picks a
 * row layout from each item's message type code, and convert fills that layout with a branch keyed
 * on the same codes. Rows for codes -3, -4, -5, -6 and -9 share bindMessageBody, which sets the
 * avatar, level, badges, lover or guard tag and label, and builds the spanned message text; gift
 * rows (-5) first load the gift picture with Glide, then pass it to createGiftText. Chat bubble
 * backgrounds are fetched by loadBubbleBackground and stored in bitmapCache by URL, so later binds
 * of the same bubble build their nine-patch at once. Every asynchronous callback compares the
 * TextView's tag with the item it was started for and drops its result when the recycled view now
 * shows another message.
 */
package com.pelviza.live.blinddate.page.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelviza.live.blinddate.page.live.bean.LiveChatBean;
import com.pelviza.live.blinddate.widget.ColorfulText;
import com.pelviza.live.blinddate.widget.view.GoodUserIdView;
import com.pelviza.live.blinddate.widget.view.HeadView;
import com.pelviza.live.blinddate.widget.view.HeadViewLayer;
import com.pelviza.live.blinddate.widget.view.LevelView;
import com.pelviza.live.blinddate.widget.view.SexAgeView;
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import unnamed.AlignedImageSpan;
import unnamed.DrawableTarget;
import unnamed.DensityUtils;
import unnamed.FormatUtils;
import unnamed.ImageLoader;
import unnamed.MultiTypeSupport;
import unnamed.NinePatchBuilder;
import unnamed.TextSpanHelper;

public class LiveChatAdapter extends RecyclerViewCommonAdapter<LiveChatBean> {

    /**
     * Padding set on the message TextView on every bind in bindMessageBody. DensityUtils.dp2px is
     * called for 10 and 12 once, when the adapter is built, and the results are reused for all
     * rows.
     */
    public final int paddingHorizontal = (int) DensityUtils.dp2px(10);
    public final int paddingVertical = (int) DensityUtils.dp2px(12);
    //加载过的图片都会缓存到Map中
    public Map<String, Bitmap> bitmapCache = new HashMap<>();

    public LiveChatAdapter(@NonNull Context context, @NonNull List<LiveChatBean> dataList) {
        // Any type code not listed below, for example 0 or -13, gets the unknown layout. convert
        // has no branch for such codes, so that row is inflated but nothing is bound to it.
        super(context, dataList, new MultiTypeSupport<LiveChatBean>() {
            @Override
            public int getLayoutId(LiveChatBean item) {
                if (item.getMessageType() == -1) {//平台公告
                    return com.njtonggong.ruhuo.live.R.layout.item_chatroom_type_platform_announcement;
                } else if (item.getMessageType() == -7) {//加入群组IM消息提示
                    return com.njtonggong.ruhuo.live.R.layout.item_chatroom_type_join_group;
                } else if (item.getMessageType() == -2) {//系统消息
                    return com.njtonggong.ruhuo.live.R.layout.item_chatroom_type_system;
                } else if (item.getMessageType() == -3 || item.getMessageType() == -4) {//普通&密语
                    return com.njtonggong.ruhuo.live.R.layout.item_chatroom_type_normal;
                } else if (item.getMessageType() == -6) {//@密语
                    return com.njtonggong.ruhuo.live.R.layout.item_chatroom_type_eit_u;
                } else if (item.getMessageType() == -5) {//礼物
                    return com.njtonggong.ruhuo.live.R.layout.item_chatroom_type_gift;
                } else if (item.getMessageType() == -8) {//红包
                    return com.njtonggong.ruhuo.live.R.layout.item_chatroom_type_red_package;
                } else if (item.getMessageType() == -9) {//分享直播
                    return com.njtonggong.ruhuo.live.R.layout.item_chatroom_type_share_living;
                } else if (item.getMessageType() == -10) {//系统文字消息
                    return com.njtonggong.ruhuo.live.R.layout.item_chatroom_type_sys_text_msg;
                } else if (item.getMessageType() == -11) {//引导用户分享单身群
                    return com.njtonggong.ruhuo.live.R.layout.item_chatroom_type_guide_share_living;
                } else if (item.getMessageType() == -12) {
                    return com.njtonggong.ruhuo.live.R.layout.item_chatroom_type_guide_join_group;
                } else {
                    return com.njtonggong.ruhuo.live.R.layout.item_chatroom_type_unknown;//未知类型
                }
            }
        });
    }

    @Override
    public void convert(@NonNull RecyclerViewCommonViewHolder holder, @NonNull LiveChatBean item, @NonNull int position) {
        if (item.getMessageType() == -1) {//平台公告
            holder.setText(com.njtonggong.ruhuo.live.R.id.tvContent, item.getText());
        } else if (item.getMessageType() == -8) {//红包

        } else if (item.getMessageType() == -7) {//加入群组IM消息提示
            TextView tvItemContent = (TextView) holder.getView(com.njtonggong.ruhuo.live.R.id.tvItemContent);
            tvItemContent.setText(buildJoinGroupText(item));
        } else if (item.getMessageType() == -10) {//系统文字消息
            TextView tvItemContent = (TextView) holder.getView(com.njtonggong.ruhuo.live.R.id.tvItemContent);
            tvItemContent.setText(buildSystemText(item));
        } else if (item.getMessageType() == -11) {//引导用户分享单身群
            // Code -11 reads the tvContent id from its own layout. It still reuses
            // buildSystemText, which switches its prefix and body color on the -11 code.
            TextView tvItemContent = (TextView) holder.getView(com.njtonggong.ruhuo.live.R.id.tvContent);
            tvItemContent.setText(buildSystemText(item));
        } else if (item.getMessageType() == -12) {//引导用户加入群组
            HeadView headView = (HeadView) holder.getView(com.njtonggong.ruhuo.live.R.id.headView);
            headView.setHeadUrl(item.getGroupOwnerAvatar());
        } else if (item.getMessageType() == -2) {//系统消息
            final ColorfulText tvSystem = (ColorfulText) holder.getView(com.njtonggong.ruhuo.live.R.id.tvSystem);
            // The view is cleared first so that the appends below start from empty text when this
            // holder is recycled from another system message.
            tvSystem.setText("");
            // getSystemTitle, getSystemContent and getSystemUrl must not be null, since isEmpty is
            // called on them. A title ends with a full-width colon and is followed by a line break
            // before the content.
            if (!item.getSystemTitle().isEmpty()) {
                tvSystem.appendText(item.getSystemTitle()+"：", getColor(com.njtonggong.ruhuo.live.R.color.color_F89889), 12, true).newLine();
            }
            tvSystem.appendText(item.getSystemContent(), getColor(com.njtonggong.ruhuo.live.R.color.color_F89889), 12, true);
            // The link line is added only when a URL is present. A click reports the view and the
            // adapter position captured at bind time, not the URL; the listener field is read at
            // click time, so a listener set after binding still receives the click.
            if (!item.getSystemUrl().isEmpty()) {
                tvSystem.newLine();
                tvSystem.appendClickableText(" 立即查看 >", getColor(com.njtonggong.ruhuo.live.R.color.color_4591FF), 12, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (richTextClickListener != null) {
                            richTextClickListener.onRichTextClick(v, position);
                        }
                    }
                });
            }
        } else if (item.getMessageType() == -3 || item.getMessageType() == -4) {//普通&密语
            bindMessageBody(holder, item);
        } else if (item.getMessageType() == -6) {//@密语
            bindMessageBody(holder, item);
        } else if (item.getMessageType() == -9) {//分享直播
            bindMessageBody(holder, item);
        } else if (item.getMessageType() == -5) {//礼物
            bindMessageBody(holder, item);
        }
    }

    /**
     * Builds the gift line in this order: the fixed "送给" label, the recipient nickname, the gift
     * name, the gift picture, then "x" with the count. Blind gifts also get the total price and a
     * blind icon. Example: recipient "Amy", gift "Rose", count 3, not blind, gives
     * "送给AmyRose[pic]x3". toNickName and giftName must not be null, because length() is called on
     * them. A null drawable is replaced by the holder_gift_pic placeholder at the same size.
     */
    public final SpannableStringBuilder createGiftText(Drawable drawable, String toNickName, String giftName, String blindGift, int finalGiftNum, String price) {
        String countStr = String.format("x%s", finalGiftNum);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The three characters "img" only carry the picture. The image span covers indices 0 to 3,
        // so all of them are drawn as the image instead of as text.
        SpannableString giftPicImg = new SpannableString("img");
        //--1.礼物图片
        if (drawable != null) {
            // 15dp converted to pixels, with 0.5 added so the int cast rounds instead of
            // truncating. For example, at density 1.5: 22.5 + 0.5 = 23 px rather than 22.
            int size = (int) (DensityUtils.dp2px(15) + 0.5);
            // An ImageSpan draws its drawable within the drawable's bounds. Without setBounds the
            // picture would have zero size and would not show.
            drawable.setBounds(0, 0, size, size);
            AlignedImageSpan imageSpan = new AlignedImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            giftPicImg.setSpan(imageSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        //--2."送给"
        SpannableString sp1 = new SpannableString("送给");
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getColor(com.njtonggong.ruhuo.live.R.color.color_FDE998));
        sp1.setSpan(foregroundColorSpan1, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //--3.toNickName
        SpannableString sp2 = new SpannableString(toNickName);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getColor(com.njtonggong.ruhuo.live.R.color.color_F89889));
        sp2.setSpan(foregroundColorSpan2, 0, toNickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //--4.giftName
        SpannableString sp3 = new SpannableString(giftName);
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(getColor(com.njtonggong.ruhuo.live.R.color.color_FDE998));
        sp3.setSpan(foregroundColorSpan3, 0, giftName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //--5.*n
        SpannableString sp5 = new SpannableString(countStr);
        ForegroundColorSpan foregroundColorSpan5 = new ForegroundColorSpan(getColor(com.njtonggong.ruhuo.live.R.color.color_FDE998));
        sp5.setSpan(foregroundColorSpan5, 0, countStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        // Appending one piece after another keeps each color span on its own characters. The
        // picture goes after the gift name and before the count.
        spannableStringBuilder.append(sp1).append(sp2).append(sp3);
        if (drawable != null) {
            spannableStringBuilder.append(giftPicImg);
        } else {
            // When no picture was given, the placeholder is drawn at the same 15dp size, so the
            // line keeps the same layout.
            Drawable err_drawable = ContextCompat.getDrawable(getContext(), com.njtonggong.ruhuo.live.R.drawable.holder_gift_pic);
            int err_size = (int) (DensityUtils.dp2px(15) + 0.5);
            err_drawable.setBounds(0, 0, err_size, err_size);
            AlignedImageSpan err_imageSpan = new AlignedImageSpan(err_drawable, ImageSpan.ALIGN_BASELINE);
            giftPicImg.setSpan(err_imageSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(giftPicImg);
        }
        spannableStringBuilder.append(sp5);
        // Only the exact string "1" marks a blind gift. A null or any other value skips both the
        // price and the icon.
        if ("1".equals(blindGift)) {//密语礼物
            //--6.价格
            try {
                if (!TextUtils.isEmpty(price)) {
                    // Total = unit price × count. For example, price "20" and count 3 give 60,
                    // which is formatted into "(60玫瑰)". A price that is not a number throws
                    // NumberFormatException; the catch below skips only the price, and the icon is
                    // still appended. A product beyond int range wraps without an error.
                    int totalPrice = Integer.parseInt(price) * finalGiftNum;
                    String priceStr = FormatUtils.format("(%s玫瑰)", totalPrice);
                    SpannableString sp6 = new SpannableString(priceStr);
                    ForegroundColorSpan foregroundColorSpan6 = new ForegroundColorSpan(getColor(com.njtonggong.ruhuo.live.R.color.color_FDE998));
                    sp6.setSpan(foregroundColorSpan6, 0, priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(sp6);
                }

            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }


            // The leading space keeps the icon apart from the text before it. The span covers
            // indices 1 to 4, so the space stays visible. This icon uses its intrinsic size, not
            // the fixed 15dp used for the gift picture.
            SpannableString spIcon = new SpannableString(" " + "img");
            Drawable drawable7 = getContext().getDrawable(com.njtonggong.ruhuo.live.R.drawable.icon_from_blind);
            drawable7.setBounds(0, 0, drawable7.getIntrinsicWidth(), drawable7.getIntrinsicHeight());
            AlignedImageSpan imageSpan7 = new AlignedImageSpan(drawable7, ImageSpan.ALIGN_BASELINE);
            spIcon.setSpan(imageSpan7, 1, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spIcon);
        }
        return spannableStringBuilder;
    }

    @NonNull
    public final SpannableStringBuilder buildJoinGroupText(@NonNull LiveChatBean item) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString sp = new SpannableString("欢迎");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getColor(com.njtonggong.ruhuo.live.R.color.white));
        sp.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(sp);
        String fromNickName = item.getFromNickName();
        String toNickName = item.getToNickName();
        if (!fromNickName.isEmpty()) {
            //--1.@user
            SpannableString sp2 = new SpannableString("@" + fromNickName);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getColor(com.njtonggong.ruhuo.live.R.color.color_FEEA93));
            // The end index is the name length plus 1, so the color also covers the "@" added in
            // front.
            sp2.setSpan(foregroundColorSpan2, 0, fromNickName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(sp2);
        }
        //--2.加入
        SpannableString sp3 = new SpannableString("加入");
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(getColor(com.njtonggong.ruhuo.live.R.color.white));
        sp3.setSpan(foregroundColorSpan3, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(sp3);
        if (!toNickName.isEmpty()) {
            //--3.user
            SpannableString sp4 = new SpannableString(toNickName);
            ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(getColor(com.njtonggong.ruhuo.live.R.color.color_FF6048));
            sp4.setSpan(foregroundColorSpan4, 0, toNickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(sp4);
        }
        //--4.的单身群
        SpannableString sp5 = new SpannableString("的单身群");
        ForegroundColorSpan foregroundColorSpan5 = new ForegroundColorSpan(getColor(com.njtonggong.ruhuo.live.R.color.white));
        sp5.setSpan(foregroundColorSpan5, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(sp5);

        return spannableStringBuilder;
    }

    @NonNull
    public final SpannableStringBuilder buildSystemText(@NonNull LiveChatBean item) {
        String hintText = "系统消息：";
        int textColor = com.njtonggong.ruhuo.live.R.color.color_FEEA4B;
        if (item.getMessageType() == -10) {
            hintText = "系统消息：";
            textColor = com.njtonggong.ruhuo.live.R.color.color_FEEA4B;
        } else if (item.getMessageType() == -11) {
            hintText = "如火助手：";
            textColor = com.njtonggong.ruhuo.live.R.color.color_FEF19F;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString sp0 = new SpannableString(hintText);
        ForegroundColorSpan foregroundColorSpan0 = new ForegroundColorSpan(getColor(com.njtonggong.ruhuo.live.R.color.white));
        sp0.setSpan(foregroundColorSpan0, 0, hintText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(sp0);
        String text = item.getText();
        if (!text.isEmpty()) {
            //--1.text
            SpannableString sp = new SpannableString(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getColor(textColor));
            sp.setSpan(foregroundColorSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(sp);
        }

        return spannableStringBuilder;
    }

    /**
     * Each view is set on both branches of every condition: shown or hidden, text filled or
     * cleared, background replaced. Holders are recycled, so a branch that set a value without its
     * opposite clearing it would carry one message's state into another row. The order also
     * matters: the tag must be set on tv before any asynchronous load is started.
     */
    public final void bindMessageBody(@NonNull RecyclerViewCommonViewHolder holder, @NonNull LiveChatBean item) {
        SexAgeView sexAgeView = (SexAgeView) holder.getView(com.njtonggong.ruhuo.live.R.id.sexAgeView);
        TextView tv = (TextView) holder.getView(com.njtonggong.ruhuo.live.R.id.tvTextContent);
        View vGuardContainer = holder.getView(com.njtonggong.ruhuo.live.R.id.llGuardContainer);
        TextView tvToGuardName = (TextView) holder.getView(com.njtonggong.ruhuo.live.R.id.tvToGuardName);
        ImageView ivGuardIcon = (ImageView) holder.getView(com.njtonggong.ruhuo.live.R.id.ivGuardIcon);

        HeadViewLayer headViewLayer = (HeadViewLayer) holder.getView(com.njtonggong.ruhuo.live.R.id.headViewLayer);
        LevelView levelView = (LevelView) holder.getView(com.njtonggong.ruhuo.live.R.id.levelView);
        holder.addOnClickListener(com.njtonggong.ruhuo.live.R.id.headViewLayer);
        GoodUserIdView goodUserIdView = (GoodUserIdView) holder.getView(com.njtonggong.ruhuo.live.R.id.goodUserView);

        final String beGuardedNickName = item.getBeGuardedNickName();
        final String loverNickName = item.getLoverNickName();
        final String pendantUrl = item.getAvatarStrokeIconUrl();
        final String goodUserId = item.getGoodUserId();
        // No special id hides the badge and also clears its content, so a recycled badge keeps
        // nothing from the previous row.
        if (TextUtils.isEmpty(goodUserId)) {
            goodUserIdView.setVisibility(View.GONE);
            goodUserIdView.setupDataSmallSize("");
        } else {
            goodUserIdView.setVisibility(View.VISIBLE);
            goodUserIdView.setupDataSmallSize(goodUserId);
        }

        //用户身份等级
        levelView.setUserLevel(item.getLevelUrl());

        //消息内容容器
        View itemContainer = holder.getView(com.njtonggong.ruhuo.live.R.id.itemContainer);
        //用户昵称
        TextView tvNickName = (TextView) holder.getView(com.njtonggong.ruhuo.live.R.id.tvNickName);


        //增加内容及文字距离
        tv.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // Stores the bound item under the tvTextContent key. The gift Glide callbacks and
        // loadBubbleBackground compare the tag with the item by reference and drop results that
        // arrive after the view has been bound to another message.
        tv.setTag(com.njtonggong.ruhuo.live.R.id.tvTextContent, item);
        String chatBubbleUrl = item.getChatBubbleUrl();
        if (!TextUtils.isEmpty(chatBubbleUrl)) {
            // A cached bitmap lets the nine-patch be built and applied right away. A cache miss,
            // or a build that returns null, falls back to loading the bubble asynchronously.
            Bitmap bitmap = bitmapCache.get(chatBubbleUrl);
            if (bitmap != null) {
                NinePatchBuilder bubbleBuilder = new NinePatchBuilder(getContext().getResources(), bitmap);
                bubbleBuilder.setStretchX(2);
                bubbleBuilder.setStretchY(2);
                NinePatchDrawable ninePatchDrawable = bubbleBuilder.build();
                if (ninePatchDrawable != null) {
                    tv.setBackground(ninePatchDrawable);
                } else {
                    loadBubbleBackground(chatBubbleUrl, tv);
                }
            } else {
                loadBubbleBackground(chatBubbleUrl, tv);
            }
        } else {
            // Without a bubble URL, the container background is removed and the text gets the
            // common rounded shape. This replaces any bubble left over from a recycled row.
            itemContainer.setBackgroundResource(0);
            tv.setBackgroundResource(com.njtonggong.ruhuo.live.R.drawable.shape_chatroom_item_common_bg);
        }
        //==========恋人/守护
        if (TextUtils.isEmpty(loverNickName) && TextUtils.isEmpty(beGuardedNickName)) {
            vGuardContainer.setVisibility(View.GONE);
            tvToGuardName.setText("");
            ivGuardIcon.setImageResource(0);
        } else {
            vGuardContainer.setVisibility(View.VISIBLE);
            //显示用户名
            //判断恋人是否存在,不存在，则判断是否存在守护
            if (!TextUtils.isEmpty(loverNickName)) {
                tvToGuardName.setText(FormatUtils.format("%s的情侣", loverNickName));
                ivGuardIcon.setImageResource(com.njtonggong.ruhuo.live.R.drawable.icon_lover_chat);
                tvToGuardName.setBackground(getContext().getDrawable(com.njtonggong.ruhuo.live.R.drawable.shape_gradient_f54676_ff72bb_stroke_fbd2e6_round_9));
            } else {
                tvToGuardName.setText(FormatUtils.format("%s的守护", beGuardedNickName));
                ivGuardIcon.setImageResource(com.njtonggong.ruhuo.live.R.drawable.icon_guard_chat);
                tvToGuardName.setBackground(getContext().getDrawable(com.njtonggong.ruhuo.live.R.drawable.shape_gradient_e45b1c_ffa645_stroke_ffd65a_round_23));
            }
        }
        if (TextUtils.isEmpty(item.getAvatarUrl())) {
            // Sex "2" picks the female default avatar, and any other value picks the male one.
            // getSex must not be null. The pendant URL is passed on either path.
            headViewLayer.setDefaultHead(item.getSex().equals("2") ? com.njtonggong.ruhuo.live.R.drawable.avatar_female : com.njtonggong.ruhuo.live.R.drawable.avatar_male, pendantUrl);
        } else {
            headViewLayer.setHeadUrl(item.getAvatarUrl(), pendantUrl);
        }

        // Cleared before the gift picture loads, so a recycled row does not show the previous
        // message's text while the image is pending.
        tv.setText("");
        String nickNameStr = item.getNickName();
        // Nicknames longer than 6 characters are cut to the first 5 plus "...". For example,
        // "abcdefg" (7 characters) becomes "abcde...", while a 6-character name stays whole.
        if (item.getNickName().length() > 6) {
            nickNameStr = item.getNickName().substring(0, 5) + "...";
        }
        tvNickName.setText(nickNameStr);
        sexAgeView.bindChatSexAge(item.getSex(), item.getAge());
        if (item.getMessageType() == -5) {
            final String toNickName = item.getToNickName();
            final String giftName = item.getGiftName();
            final String blindGift = item.getBlindGift();
            final int finalGiftNum = item.getGiftNum();
            final String price = item.getGiftPrice();
            if (!TextUtils.isEmpty(item.getGiftPic())) {
                // The callback keeps the item, the gift fields and tv, so it can rebuild the text
                // once the picture arrives, possibly after this bind has returned.
                Glide.with(getContext()).asDrawable().load(item.getGiftPic()).into(new DrawableTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        // A reference comparison. If the holder was rebound to a different item
                        // while the picture was loading, this result is dropped so it cannot
                        // overwrite the newer row.
                        if (tv.getTag(com.njtonggong.ruhuo.live.R.id.tvTextContent) != item) {
                            return;
                        }
                        SpannableStringBuilder spans = createGiftText(drawable, toNickName, giftName, blindGift, finalGiftNum, price);
                        tv.setText(spans);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (tv.getTag(com.njtonggong.ruhuo.live.R.id.tvTextContent) != item) {
                            return;
                        }
                        // A failed load shows the same placeholder picture as a missing URL, but
                        // here createGiftText receives it as a non-null drawable.
                        Drawable err_drawable = ContextCompat.getDrawable(getContext(), com.njtonggong.ruhuo.live.R.drawable.holder_gift_pic);
                        SpannableStringBuilder spans = createGiftText(err_drawable, toNickName, giftName, blindGift, finalGiftNum, price);
                        tv.setText(spans);
                    }
                });
            } else {
                // No picture URL: createGiftText is passed null and puts in the placeholder
                // itself, synchronously during the bind.
                SpannableStringBuilder spans = createGiftText(null, toNickName, giftName, blindGift, finalGiftNum, price);
                tv.setText(spans);
            }
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (item.getMessageType() == -3 || item.getMessageType() == -4) {
                String textStr = item.getText();
                if (!TextUtils.isEmpty(textStr)) {
                    SpannableString sp = TextSpanHelper.getInstance().buildColoredText(textStr, 0, textStr.length() - 1, getColor(com.njtonggong.ruhuo.live.R.color.white));
                    spannableStringBuilder.append(sp);
                }
            } else if (item.getMessageType() == -9) {//分享直播间
                String textStr = item.getText();
                SpannableString sp = TextSpanHelper.getInstance().buildColoredText(textStr, 0, textStr.length() - 1, getColor(com.njtonggong.ruhuo.live.R.color.white));
                spannableStringBuilder.append(sp);
            } else if (item.getMessageType() == -6) {
                // Code -6 starts with the @ target plus a trailing space in a highlight color,
                // followed by the message text in white when it is not empty.
                String fromNickName = item.getEit() + " ";
                SpannableString sp1 = TextSpanHelper.getInstance().buildColoredText(fromNickName, 0, fromNickName.length() - 1, getColor(com.njtonggong.ruhuo.live.R.color.color_FEEA93));
                spannableStringBuilder.append(sp1);
                String textStr = item.getText();
                if (textStr.length() > 0) {
                    SpannableString sp2 = TextSpanHelper.getInstance().buildColoredText(textStr, 0, textStr.length() - 1, getColor(com.njtonggong.ruhuo.live.R.color.white));
                    spannableStringBuilder.append(sp2);
                }
            }
            tv.setText(spannableStringBuilder);
        }
        //标签
        TextView tvLabel = (TextView) holder.getView(com.njtonggong.ruhuo.live.R.id.tvLabel);
        // getUserLabel must not be null. An empty label hides the view and clears its text.
        if (item.getUserLabel().isEmpty()) {
            tvLabel.setText("");
            tvLabel.setVisibility(View.GONE);
        } else {
            tvLabel.setText(item.getUserLabel());
            tvLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the single listener. onClick reads the field at click time, so rows that are
     * already bound use the new listener.
     */
    public void setOnRichTextClickListener(RichTextClickListener richTextClickListener) {
        this.richTextClickListener = richTextClickListener;
    }

    public interface RichTextClickListener {
        void onRichTextClick(View view, int position);
    }

    /**
     * Stays null until it is set. Until then, clicks on the system-message link do nothing.
     */
    public RichTextClickListener richTextClickListener;

    public final void loadBubbleBackground(String url, View target) {
        // Captures the tag that bindMessageBody set just before this call. The callback applies
        // the bubble only if the view still carries that same tag.
        final Object boundTag = target.getTag(com.njtonggong.ruhuo.live.R.id.tvTextContent);
        ImageLoader.with(getContext()).asBitmap().load(url)
                .dontTransform().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap is cached before the tag check. Even when this view has moved
                        // on, later binds with the same URL take the synchronous path in
                        // bindMessageBody.
                        bitmapCache.put(url, resource);
                        if (target.getTag(com.njtonggong.ruhuo.live.R.id.tvTextContent) != boundTag) {
                            return;
                        }
                        NinePatchBuilder bubbleBuilder = new NinePatchBuilder(getContext().getResources(), resource);
                        bubbleBuilder.setStretchX(2);
                        bubbleBuilder.setStretchY(2);
                        // If the bitmap cannot be made into a nine-patch, it is used as a plain
                        // BitmapDrawable and scaled to the view's size.
                        NinePatchDrawable ninePatchDrawable = bubbleBuilder.build();
                        if (ninePatchDrawable != null) {
                            target.setBackground(ninePatchDrawable);
                        } else {
                            Drawable normal = new BitmapDrawable(resource);
                            target.setBackground(normal);
                        }
                    }

                    // Nothing is done when the load is cleared, so the view keeps whatever
                    // background it already has.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }
}
