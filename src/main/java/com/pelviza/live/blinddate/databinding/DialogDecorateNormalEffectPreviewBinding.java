/*
 * Holds typed references to the views of the dialog_decorate_normal_effect_preview layout so
 * callers can reach them without doing their own lookups. Either inflate overload builds the view
 * tree from that layout and hands it to bind. bind finds each required child by ID in a fixed
 * order, casts it to its expected widget class and passes them all to the constructor. If any
 * child is absent, bind stops and throws a NullPointerException naming the missing ID, so an
 * instance returned by bind has every field set. The root is not looked up by ID: it is the view
 * passed to bind, cast to FrameLayout and exposed through getRoot.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelviza.live.blinddate.widget.UnspecifiedWidthLineLayout;
import com.pelviza.live.blinddate.widget.view.AnimView;
import com.pelviza.live.blinddate.widget.view.GoodUserIdView;
import com.pelviza.live.blinddate.widget.view.HeadView;
import com.njtonggong.ruhuo.live.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every field is final
 * and set once in the constructor, so an instance never changes which views it points to, though
 * the views themselves stay mutable.
 */
public final class DialogDecorateNormalEffectPreviewBinding implements ViewBinding {

    /**
     * The top view of the layout. bind fills it with the very view it was given, cast to
     * FrameLayout, rather than with a child found by ID.
     */
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Looked up first in bind, so it is the ID reported when the bound tree has none of the
     * expected children at all.
     */
    @NonNull
    public final AnimView animView;

    @NonNull
    public final FrameLayout centerContent;

    /**
     * Despite the container prefix, this is a TextView, and it takes the first TextView slot in
     * the constructor.
     */
    @NonNull
    public final TextView containerEmpty;

    @NonNull
    public final ConstraintLayout containerExpireDesc;

    @NonNull
    public final ConstraintLayout containerResult;

    @NonNull
    public final ConstraintLayout containerRootPreview;

    @NonNull
    public final LinearLayout containerRootSearch;

    /**
     * Typed as the app's UnspecifiedWidthLineLayout, so the view under R.id.containerTime must be
     * that class or a subclass. A plain layout there would make the cast in bind fail with
     * ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final UnspecifiedWidthLineLayout containerTime;

    @NonNull
    public final ConstraintLayout containerToUser;

    @NonNull
    public final LinearLayout containerTopNo;

    @NonNull
    public final FrameLayout containerUid;

    @NonNull
    public final FrameLayout effectContainer;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final GoodUserIdView goodUserView;

    /**
     * Bound from R.id.headview, which is all lower case, so searching the layout for this field's
     * exact spelling will not find it.
     */
    @NonNull
    public final HeadView headView;

    @NonNull
    public final ImageView imageOwnRose;

    @NonNull
    public final ImageView imageViewRose;

    @NonNull
    public final ImageView ivBubbleIcon;

    @NonNull
    public final ImageView ivCornerMark;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final LinearLayout llBuyOption;

    @NonNull
    public final FrameLayout pagContainer;

    /**
     * Same HeadView class as headView but a separate view found under R.id.toHeadView. Because the
     * two share a parameter type, swapping their constructor positions would still compile.
     */
    @NonNull
    public final HeadView toHeadView;

    @NonNull
    public final TextView tvBuy;

    @NonNull
    public final TextView tvDonate;

    @NonNull
    public final TextView tvExpireTime;

    @NonNull
    public final TextView tvItemPrice;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNameTitle;

    @NonNull
    public final TextView tvNickName;

    @NonNull
    public final TextView tvOriginPrice;

    @NonNull
    public final TextView tvOwnPrice;

    @NonNull
    public final TextView tvSearch;

    /**
     * Despite its tv prefix, this holds an ImageView, so TextView calls are not available on it.
     * It is the sixth ImageView argument, placed between tvSearch and tvSetDefault in the
     * constructor.
     */
    @NonNull
    public final ImageView tvSendFriend;

    @NonNull
    public final TextView tvSetDefault;

    @NonNull
    public final TextView tvSrc;

    @NonNull
    public final TextView tvToNickname;

    /**
     * Bound from R.id.tvTopNO, whose last two letters are upper case, unlike this field name.
     */
    @NonNull
    public final TextView tvTopNo;

    /**
     * Looked up last in bind. The binding is built only after this lookup also succeeds.
     */
    @NonNull
    public final TextView tvUid;

    public DialogDecorateNormalEffectPreviewBinding(@NonNull FrameLayout frameLayout, @NonNull AnimView animView, @NonNull FrameLayout frameLayout2, @NonNull TextView textView, @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout3, @NonNull LinearLayout linearLayout, @NonNull UnspecifiedWidthLineLayout unspecifiedWidthLineLayout, @NonNull ConstraintLayout constraintLayout4, @NonNull LinearLayout linearLayout2, @NonNull FrameLayout frameLayout3, @NonNull FrameLayout frameLayout4, @NonNull EditText editText, @NonNull GoodUserIdView goodUserIdView, @NonNull HeadView headView, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull LinearLayout linearLayout3, @NonNull FrameLayout frameLayout5, @NonNull HeadView headView2, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView textView10, @NonNull TextView textView11, @NonNull ImageView imageView6, @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView16) {
        // The first parameter becomes the root, matching the (FrameLayout) view argument that bind
        // passes first.
        this.rootLayout = frameLayout;
        this.animView = animView;
        this.centerContent = frameLayout2;
        this.containerEmpty = textView;
        this.containerExpireDesc = constraintLayout;
        this.containerResult = constraintLayout2;
        this.containerRootPreview = constraintLayout3;
        this.containerRootSearch = linearLayout;
        this.containerTime = unspecifiedWidthLineLayout;
        this.containerToUser = constraintLayout4;
        this.containerTopNo = linearLayout2;
        this.containerUid = frameLayout3;
        this.effectContainer = frameLayout4;
        this.etSearch = editText;
        this.goodUserView = goodUserIdView;
        this.headView = headView;
        this.imageOwnRose = imageView;
        this.imageViewRose = imageView2;
        this.ivBubbleIcon = imageView3;
        this.ivCornerMark = imageView4;
        this.ivIcon = imageView5;
        this.llBuyOption = linearLayout3;
        this.pagContainer = frameLayout5;
        this.toHeadView = headView2;
        this.tvBuy = textView2;
        this.tvDonate = textView3;
        this.tvExpireTime = textView4;
        this.tvItemPrice = textView5;
        this.tvName = textView6;
        this.tvNameTitle = textView7;
        this.tvNickName = textView8;
        this.tvOriginPrice = textView9;
        this.tvOwnPrice = textView10;
        this.tvSearch = textView11;
        this.tvSendFriend = imageView6;
        this.tvSetDefault = textView12;
        this.tvSrc = textView13;
        this.tvToNickname = textView14;
        this.tvTopNo = textView15;
        this.tvUid = textView16;
    }

    /**
     * Returns the same FrameLayout that bind received. For a binding made by inflate, that is the
     * freshly inflated tree, already added to the parent when the attach flag was true.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Works on a tree that is already inflated, whoever built it. Each lookup calls findViewById
     * on the given view, which searches that view and its descendants. The checks are nested, so
     * the first null skips every later lookup and falls straight to the throw at the end. Lookups
     * run in the constructor's parameter order, after the root.
     */
    @NonNull
    public static DialogDecorateNormalEffectPreviewBinding bind(@NonNull View view) {
        // i always holds the ID of the lookup in progress. It is reassigned just before each
        // findViewById, so when a check fails it still names the view that was missing.
        int i = R.id.animView;
        // The cast runs before the null check. A null result casts without error, but a view of
        // another class under this ID throws ClassCastException here instead of the
        // NullPointerException below.
        AnimView animView = (AnimView) view.findViewById(R.id.animView);
        if (animView != null) {
            i = R.id.centerContent;
            // This local frameLayout is centerContent, not the root. Locals are numbered by type
            // in lookup order, so frameLayout2 is containerUid and frameLayout3 is
            // effectContainer. That is one behind the constructor's parameter names, which count
            // the root as frameLayout.
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.centerContent);
            if (frameLayout != null) {
                i = R.id.containerEmpty;
                TextView textView = (TextView) view.findViewById(R.id.containerEmpty);
                if (textView != null) {
                    i = R.id.containerExpireDesc;
                    ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.containerExpireDesc);
                    if (constraintLayout != null) {
                        i = R.id.containerResult;
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) view.findViewById(R.id.containerResult);
                        if (constraintLayout2 != null) {
                            i = R.id.containerRootPreview;
                            ConstraintLayout constraintLayout3 = (ConstraintLayout) view.findViewById(R.id.containerRootPreview);
                            if (constraintLayout3 != null) {
                                i = R.id.containerRootSearch;
                                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.containerRootSearch);
                                if (linearLayout != null) {
                                    i = R.id.containerTime;
                                    UnspecifiedWidthLineLayout unspecifiedWidthLineLayout = (UnspecifiedWidthLineLayout) view.findViewById(R.id.containerTime);
                                    if (unspecifiedWidthLineLayout != null) {
                                        i = R.id.containerToUser;
                                        ConstraintLayout constraintLayout4 = (ConstraintLayout) view.findViewById(R.id.containerToUser);
                                        if (constraintLayout4 != null) {
                                            i = R.id.containerTopNo;
                                            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.containerTopNo);
                                            if (linearLayout2 != null) {
                                                i = R.id.containerUid;
                                                FrameLayout frameLayout2 = (FrameLayout) view.findViewById(R.id.containerUid);
                                                if (frameLayout2 != null) {
                                                    i = R.id.effectContainer;
                                                    FrameLayout frameLayout3 = (FrameLayout) view.findViewById(R.id.effectContainer);
                                                    if (frameLayout3 != null) {
                                                        i = R.id.etSearch;
                                                        EditText editText = (EditText) view.findViewById(R.id.etSearch);
                                                        if (editText != null) {
                                                            i = R.id.goodUserView;
                                                            GoodUserIdView goodUserIdView = (GoodUserIdView) view.findViewById(R.id.goodUserView);
                                                            if (goodUserIdView != null) {
                                                                // The layout ID is headview in lower case, while the
                                                                // field is headView; this lookup is the only place
                                                                // the two are tied together.
                                                                i = R.id.headview;
                                                                HeadView headView = (HeadView) view.findViewById(R.id.headview);
                                                                if (headView != null) {
                                                                    i = R.id.imageOwnRose;
                                                                    ImageView imageView = (ImageView) view.findViewById(R.id.imageOwnRose);
                                                                    if (imageView != null) {
                                                                        i = R.id.imageViewRose;
                                                                        ImageView imageView2 = (ImageView) view.findViewById(R.id.imageViewRose);
                                                                        if (imageView2 != null) {
                                                                            i = R.id.ivBubbleIcon;
                                                                            ImageView imageView3 = (ImageView) view.findViewById(R.id.ivBubbleIcon);
                                                                            if (imageView3 != null) {
                                                                                i = R.id.ivCornerMark;
                                                                                ImageView imageView4 = (ImageView) view.findViewById(R.id.ivCornerMark);
                                                                                if (imageView4 != null) {
                                                                                    i = R.id.ivIcon;
                                                                                    ImageView imageView5 = (ImageView) view.findViewById(R.id.ivIcon);
                                                                                    if (imageView5 != null) {
                                                                                        i = R.id.llBuyOption;
                                                                                        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.llBuyOption);
                                                                                        if (linearLayout3 != null) {
                                                                                            i = R.id.pagContainer;
                                                                                            FrameLayout frameLayout4 = (FrameLayout) view.findViewById(R.id.pagContainer);
                                                                                            if (frameLayout4 != null) {
                                                                                                i = R.id.toHeadView;
                                                                                                HeadView headView2 = (HeadView) view.findViewById(R.id.toHeadView);
                                                                                                // Nesting carries on unchanged from here. The
                                                                                                // flatter indentation of the remaining checks does
                                                                                                // not change which block each one belongs to, and
                                                                                                // each is still inside every earlier check.
                                                                                                if (headView2 != null) {
                                                                                                i = R.id.tvBuy;
                                                                                                TextView textView2 = (TextView) view.findViewById(R.id.tvBuy);
                                                                                                if (textView2 != null) {
                                                                                                i = R.id.tvDonate;
                                                                                                TextView textView3 = (TextView) view.findViewById(R.id.tvDonate);
                                                                                                if (textView3 != null) {
                                                                                                i = R.id.tvExpireTime;
                                                                                                TextView textView4 = (TextView) view.findViewById(R.id.tvExpireTime);
                                                                                                if (textView4 != null) {
                                                                                                i = R.id.tvItemPrice;
                                                                                                TextView textView5 = (TextView) view.findViewById(R.id.tvItemPrice);
                                                                                                if (textView5 != null) {
                                                                                                i = R.id.tvName;
                                                                                                TextView textView6 = (TextView) view.findViewById(R.id.tvName);
                                                                                                if (textView6 != null) {
                                                                                                i = R.id.tvNameTitle;
                                                                                                TextView textView7 = (TextView) view.findViewById(R.id.tvNameTitle);
                                                                                                if (textView7 != null) {
                                                                                                i = R.id.tvNickName;
                                                                                                TextView textView8 = (TextView) view.findViewById(R.id.tvNickName);
                                                                                                if (textView8 != null) {
                                                                                                i = R.id.tvOriginPrice;
                                                                                                TextView textView9 = (TextView) view.findViewById(R.id.tvOriginPrice);
                                                                                                if (textView9 != null) {
                                                                                                i = R.id.tvOwnPrice;
                                                                                                TextView textView10 = (TextView) view.findViewById(R.id.tvOwnPrice);
                                                                                                if (textView10 != null) {
                                                                                                i = R.id.tvSearch;
                                                                                                TextView textView11 = (TextView) view.findViewById(R.id.tvSearch);
                                                                                                if (textView11 != null) {
                                                                                                i = R.id.tvSendFriend;
                                                                                                // tvSendFriend is cast to ImageView, so the view
                                                                                                // under that ID in the layout must be an ImageView
                                                                                                // or a subclass.
                                                                                                ImageView imageView6 = (ImageView) view.findViewById(R.id.tvSendFriend);
                                                                                                if (imageView6 != null) {
                                                                                                i = R.id.tvSetDefault;
                                                                                                TextView textView12 = (TextView) view.findViewById(R.id.tvSetDefault);
                                                                                                if (textView12 != null) {
                                                                                                i = R.id.tvSrc;
                                                                                                TextView textView13 = (TextView) view.findViewById(R.id.tvSrc);
                                                                                                if (textView13 != null) {
                                                                                                i = R.id.tvToNickname;
                                                                                                TextView textView14 = (TextView) view.findViewById(R.id.tvToNickname);
                                                                                                if (textView14 != null) {
                                                                                                // The resource ID ends in upper-case NO, while the
                                                                                                // field it fills is tvTopNo.
                                                                                                i = R.id.tvTopNO;
                                                                                                TextView textView15 = (TextView) view.findViewById(R.id.tvTopNO);
                                                                                                if (textView15 != null) {
                                                                                                i = R.id.tvUid;
                                                                                                TextView textView16 = (TextView) view.findViewById(R.id.tvUid);
                                                                                                if (textView16 != null) {
                                                                                                // Reached only after all thirty-nine child lookups
                                                                                                // returned non-null. The root is cast to FrameLayout
                                                                                                // here, so passing a view of another class fails
                                                                                                // with ClassCastException even though every child
                                                                                                // was found.
                                                                                                return new DialogDecorateNormalEffectPreviewBinding((FrameLayout) view, animView, frameLayout, textView, constraintLayout, constraintLayout2, constraintLayout3, linearLayout, unspecifiedWidthLineLayout, constraintLayout4, linearLayout2, frameLayout2, frameLayout3, editText, goodUserIdView, headView, imageView, imageView2, imageView3, imageView4, imageView5, linearLayout3, frameLayout4, headView2, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, imageView6, textView12, textView13, textView14, textView15, textView16);
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any check fails. getResourceName turns the integer ID in i into its full
        // resource name; for example, a tree lacking containerTime gives a message ending in
        // id/containerTime. If the view's resources do not know that ID, getResourceName throws
        // Resources.NotFoundException instead of this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent and without attaching. With no parent, the inflater has nothing to
     * build layout parameters from, so the root's layout attributes have no effect until the
     * caller adds the view to a container with its own parameters.
     */
    @NonNull
    public static DialogDecorateNormalEffectPreviewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup may be null only when z is false. With z true and a null viewGroup, the addView
     * call below throws NullPointerException.
     */
    @NonNull
    public static DialogDecorateNormalEffectPreviewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is fixed at false even when z is true. The parent, if given, only supplies
        // layout parameters here, and attaching is done by the explicit addView below. This keeps
        // the result equal to the layout root; with attachToRoot true, the inflater would return
        // the parent instead, and bind would then cast the parent to FrameLayout.
        View inflate = layoutInflater.inflate(R.layout.dialog_decorate_normal_effect_preview, viewGroup, false);
        if (z) {
            // Adds the child after the parent's existing children, keeping the layout parameters
            // the inflater built from that parent.
            viewGroup.addView(inflate);
        }
        // Binding runs after attaching, so a missing ID still throws after the view has already
        // been added to viewGroup.
        return bind(inflate);
    }
}
