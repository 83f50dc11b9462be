/*
 * Screen for choosing three distance tiers with seek bars, each step worth 10 from a base of 10,
 * shown with the 米 unit. The total bar must be set first: it fixes the total and enables tier one,
 * whose range is capped at that total. Tier one's value then enables tier two over the remaining
 * span, and tier two's value fills tier three with whatever is left. All logic runs when a drag
 * ends, and the confirm button returns the chosen values as the activity result.
 */
package com.sy.smartsimfov.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.sy.smartsimfov.R;
import com.sy.smartsimfov.util.LogUtil;

public class ModeActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.seekbar_yiji)
    SeekBar seekbarYiji;
    @BindView(R.id.tv_yiji_max)
    TextView tvYijiMax;
    @BindView(R.id.tv_yiji_min)
    TextView tvYijiMin;
    @BindView(R.id.tv_yiji_juli)
    TextView tvYijiJuli;
    @BindView(R.id.tv_erji_max)
    TextView tvErjiMax;
    @BindView(R.id.tv_erji_min)
    TextView tvErjiMin;
    @BindView(R.id.tv_eiji_juli)
    TextView tvEijiJuli;
    @BindView(R.id.tv_sanji_max)
    TextView tvSanjiMax;
    @BindView(R.id.tv_sanji_min)
    TextView tvSanjiMin;
    @BindView(R.id.seekbar_erji)
    SeekBar seekbarErji;
    @BindView(R.id.tv_juli)
    TextView tvJuli;
    @BindView(R.id.seekbar_jilu)
    SeekBar seekbarJilu;
    @BindView(R.id.seekbar_sanji)
    SeekBar seekbarSanji;

    /**
     * yijiJilu is the total distance and the upper bound for the later tiers. erjiJilu is tier
     * two's lower bound, which equals tier one's value.
     */
    private int yijiJilu;
    private int erjiJilu;
    private int sanjiJilu;
    /**
     * zongProgress, yijiProgress and erjiProgress hold the values returned in onRightLisenter.
     */
    private int zongProgress;
    private int yijiProgress;
    private int erjiProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_mode);
        bindView();
    }

    @Override
    public void bindView() {
        setTitle("自定义设置");
        setRightText("确定");
        // The tier bars start disabled, so only the total bar is usable until its first drag ends.
        seekbarYiji.setEnabled(false);
        seekbarErji.setEnabled(false);
        seekbarSanji.setEnabled(false);
        seekbarJilu.setOnSeekBarChangeListener(this);
        seekbarYiji.setOnSeekBarChangeListener(this);
        // Tier three gets no listener; it is only set from tier two's handler.
        seekbarErji.setOnSeekBarChangeListener(this);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.e("Progress:" + seekBar.getProgress());
        switch (seekBar.getId()) {
            case R.id.seekbar_yiji:
                // Tier two is enabled only if tier one leaves room below the total. Example: total
                // 100 and tier-one progress 3 give 40, so tier two's max becomes (100-40)/10 = 6
                // and its range shows 40 to 100.
                if (seekBar.getProgress() * 10 + 10 < yijiJilu) {
                    seekbarErji.setEnabled(true);
                    seekbarErji.setMax((yijiJilu - (seekBar.getProgress() * 10 + 10)) / 10);
                    tvErjiMin.setText(seekBar.getProgress() * 10 + 10 + "米");
                    tvErjiMax.setText(yijiJilu + "米");
                    erjiJilu = seekBar.getProgress() * 10 + 10;
                } else {
                    seekbarErji.setEnabled(false);
                    seekbarErji.setProgress(0);
                    tvErjiMin.setText("");
                    tvErjiMax.setText("");
                }
                tvSanjiMin.setText("");
                tvSanjiMax.setText("");
                seekbarSanji.setProgress(0);
                // Any change to tier one resets tiers two and three, since both ranges depend on
                // it.
                seekbarErji.setProgress(0);
                tvEijiJuli.setText("");
                tvYijiJuli.setText(seekBar.getProgress() * 10 + 10 + "米");
                yijiProgress = seekBar.getProgress() * 10 + 10;
                break;
            case R.id.seekbar_erji:
                // Tier two's value is its minimum plus 10 per step. With a minimum of 40 and
                // progress 2, it is 60.
                if (erjiJilu + seekBar.getProgress() * 10 < yijiJilu) {
                    tvSanjiMin.setText(erjiJilu + seekBar.getProgress() * 10 + "米");
                    tvSanjiMax.setText(yijiJilu + "米");
                    // Tier 3 covers the rest of the total: with total 100, min 40 and progress 2
                    // this gives (100-60)/10 = 4.
                    sanjiJilu = (yijiJilu - (erjiJilu + seekBar.getProgress() * 10)) / 10;
                    seekbarSanji.setMax(sanjiJilu);
                    seekbarSanji.setProgress(sanjiJilu);
                } else {
                    tvSanjiMax.setText("");
                    tvSanjiMin.setText("");
                    seekbarSanji.setProgress(0);
                }
                tvEijiJuli.setText(erjiJilu + seekBar.getProgress() * 10 + "米");
                // Stored even when it reaches the total; in that case tier three has just been
                // cleared.
                erjiProgress = erjiJilu + seekBar.getProgress() * 10;

                break;
            case R.id.seekbar_jilu:
                // Progress p maps to p*10+10, so progress 9 gives 100. The total and the tier-one
                // ceiling are set to the same value.
                zongProgress = seekBar.getProgress() * 10 + 10;
                yijiJilu = seekBar.getProgress() * 10 + 10;
                seekbarYiji.setEnabled(true);
                tvYijiMax.setText((seekBar.getProgress() * 10 + 10) + "米");
                // Tier one's max equals the total bar's progress, so tier one's largest value,
                // p*10+10, equals the total.
                seekbarYiji.setMax(seekBar.getProgress());
                tvYijiMin.setText(10 + "米");
                tvJuli.setText((seekBar.getProgress() * 10 + 10) + "米");
                tvSanjiMin.setText("");
                tvSanjiMax.setText("");
                seekbarSanji.setProgress(0);
                // A new total resets every tier below it.
                seekbarYiji.setProgress(0);
                tvErjiMax.setText("");
                tvErjiMin.setText("");
                tvEijiJuli.setText("");
                tvYijiJuli.setText("");
                seekbarErji.setProgress(0);
                break;
        }
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        Intent intent = new Intent();
        intent.putExtra("yiji", yijiProgress);
        intent.putExtra("eiji", erjiProgress);
        // The "sanji" extra carries the total chosen on the first bar. The caller receives all
        // three extras with result code 200.
        intent.putExtra("sanji", zongProgress);
        setResult(200, intent);
        finish();
    }
}
