package com.sy.smartsimfov.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sy.smartsimfov.R;

/**
 * ButterKnife binding for ModeActivity. Each lookup throws right away if the view is missing or is
 * not of the expected type, so every id here must exist in the activity's layout.
 */
public class ModeActivity_ViewBinding implements Unbinder {
  private ModeActivity target;

  @UiThread
  public ModeActivity_ViewBinding(ModeActivity target) {
    // With no root view given, the binding searches the window's decor view, so the content layout
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModeActivity_ViewBinding(ModeActivity target, View source) {
    this.target = target;

    target.seekbarJilu = Utils.findRequiredViewAsType(source, R.id.seekbar_jilu, "field 'seekbarJilu'", SeekBar.class);
    target.seekbarYiji = Utils.findRequiredViewAsType(source, R.id.seekbar_yiji, "field 'seekbarYiji'", SeekBar.class);
    target.tvYijiMin = Utils.findRequiredViewAsType(source, R.id.tv_yiji_min, "field 'tvYijiMin'", TextView.class);
    target.tvYijiMax = Utils.findRequiredViewAsType(source, R.id.tv_yiji_max, "field 'tvYijiMax'", TextView.class);
    target.seekbarErji = Utils.findRequiredViewAsType(source, R.id.seekbar_erji, "field 'seekbarErji'", SeekBar.class);
    target.tvErjiMin = Utils.findRequiredViewAsType(source, R.id.tv_erji_min, "field 'tvErjiMin'", TextView.class);
    target.tvErjiMax = Utils.findRequiredViewAsType(source, R.id.tv_erji_max, "field 'tvErjiMax'", TextView.class);
    target.seekbarSanji = Utils.findRequiredViewAsType(source, R.id.seekbar_sanji, "field 'seekbarSanji'", SeekBar.class);
    target.tvSanjiMin = Utils.findRequiredViewAsType(source, R.id.tv_sanji_min, "field 'tvSanjiMin'", TextView.class);
    target.tvSanjiMax = Utils.findRequiredViewAsType(source, R.id.tv_sanji_max, "field 'tvSanjiMax'", TextView.class);
    target.tvJuli = Utils.findRequiredViewAsType(source, R.id.tv_juli, "field 'tvJuli'", TextView.class);
    target.tvYijiJuli = Utils.findRequiredViewAsType(source, R.id.tv_yiji_juli, "field 'tvYijiJuli'", TextView.class);
    target.tvEijiJuli = Utils.findRequiredViewAsType(source, R.id.tv_eiji_juli, "field 'tvEijiJuli'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModeActivity target = this.target;
    // Unbinding is allowed once only; a second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind call hits the check above.
    this.target = null;

    target.seekbarJilu = null;
    target.seekbarYiji = null;
    target.tvYijiMin = null;
    target.tvYijiMax = null;
    target.seekbarErji = null;
    target.tvErjiMin = null;
    target.tvErjiMax = null;
    target.seekbarSanji = null;
    target.tvSanjiMin = null;
    target.tvSanjiMax = null;
    target.tvJuli = null;
    target.tvYijiJuli = null;
    target.tvEijiJuli = null;
  }
}
