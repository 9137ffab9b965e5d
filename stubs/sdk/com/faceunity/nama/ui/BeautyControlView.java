// Stand-in for the FaceUnity beauty control panel: one row per beauty parameter of the BeautyManager
// stand-in, a SeekBar (0..100) that sets it.
package com.faceunity.nama.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Map;

import unnamed.BeautyManager;

public class BeautyControlView extends LinearLayout {

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Rebuilds the rows from the manager's current parameters. */
    public void refresh() {
        removeAllViews();
        for (Map.Entry<String, Float> param : BeautyManager.getInstance().getParams().entrySet()) {
            TextView name = new TextView(getContext());
            name.setText(param.getKey());
            name.setTextColor(Color.WHITE);
            addView(name);
            SeekBar bar = new SeekBar(getContext());
            bar.setMax(100);
            bar.setProgress(Math.round(param.getValue() * 100));
            final String key = param.getKey();
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) BeautyManager.getInstance().setParam(key, progress / 100f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            addView(bar);
        }
    }
}
