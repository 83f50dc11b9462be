/*
 * Binds push message records: the message text, a formatted time and a type label chosen from a
 * short table of string codes. Codes 1, 3, 4 and 9 have labels; any other code shows an empty
 * label.
 */
package com.sy.smartsimfov.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.bean.MessageBean;
import com.sy.smartsimfov.util.HebUtil;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public MessageAdapter(int layoutResId, @Nullable List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_text,item.getMessage());
        // The date and time strings are joined with no separator, so HebUtil.formatData1 receives
        // one combined string to format.
        helper.setText(R.id.tv_time, HebUtil.formatData1(item.getWorkdate()+item.getWorktime()));
        // Codes without a case clear the label a reused row showed before.
        switch (item.getType()){
            // The codes are compared as strings, so a value such as "01" would not match "1" and
            // would fall to the empty label.
            case "1":
                helper.setText(R.id.tv_meaasge_type,"电子围栏");
                break;
            case "3":
                helper.setText(R.id.tv_meaasge_type,"电量提醒");
                break;
            case "4":
                helper.setText(R.id.tv_meaasge_type,"体温异常");
                break;
            case "9":
                helper.setText(R.id.tv_meaasge_type,"其它");
                break;
            default:
                helper.setText(R.id.tv_meaasge_type,"");
                break;
        }
    }
}
