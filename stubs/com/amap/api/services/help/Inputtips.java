// Stand-in for AMap services' Inputtips (no AMap servers here). Answers asynchronously on the main
// thread with code 1000: a keyword written as "latitude,longitude" gives one tip at that point,
// named and addressed by the keyword; any other keyword gives no tips.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(findTips(query.getKeyword()), 1000);
                }
            }
        });
    }

    private static List<Tip> findTips(String keyword) {
        List<Tip> tips = new ArrayList<>();
        LatLonPoint point = LatLonPoint.parse(keyword);
        if (point != null) {
            tips.add(new Tip(keyword, point, keyword));
        }
        return tips;
    }
}
