/*
 * Pager adapter over room-card items that inflates one page per position and shows a description
 * image chosen by the public roomType field. HALL and EXCLUSIVE share one image, SEVENANGEL gets
 * another, and any other value, including null, hides the image. roomType is read while each page
 * is built, so it must be set before pages are created.
 */
package com.pelviza.live.blinddate.page.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.pelviza.live.blinddate.entity.live.CheckPreCreateRoom;
import com.pelviza.live.lib.common.widget.adapter.BasePagerAdapter;
import com.njtonggong.ruhuo.live.R;

public class LiveTimeConfigAdapter extends BasePagerAdapter<CheckPreCreateRoom.RoomCard> {

    //房间卡类型：HALL-大厅，EXCLUSIVE-独立，SEVENANGEL-天使
    public String roomType;
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CheckPreCreateRoom.RoomCard item = getItem(position);
        // The page is added to the container below, and the view itself is returned as the page's
        // key object.
        View view = inflate(R.layout.item_live_time_config, container);
        ImageView ivDesc = view.findViewById(R.id.ivDesc);

        final LinearLayout container2 = view.findViewById(R.id.containerOption);
        View configView = inflate(R.layout.item_room_price_options, null);
        if ("HALL".equals(roomType) || "EXCLUSIVE".equals(roomType)) {
            ivDesc.setVisibility(View.VISIBLE);
            ivDesc.setImageResource(R.drawable.ic_hall_desc);
        } else if ("SEVENANGEL".equals(roomType)) {
            ivDesc.setVisibility(View.VISIBLE);
            ivDesc.setImageResource(R.drawable.ic_angel_friend_desc);
        } else {
            ivDesc.setVisibility(View.GONE);
            ivDesc.setImageResource(0);
        }
        container.addView(view);
        return view;
    }

    /**
     * The constructor is protected, so instances are created only from the same package or a
     * subclass.
     */
    protected LiveTimeConfigAdapter() {
        super(null);
    }
}
