/*
 * Adds a device to the signed-in account. The device id is typed into a grid input or filled in by
 * a QR scan started from the bind button. When the right-hand "确定" action is pressed with a device
 * name entered, "MyDevice_add" is posted with the saved token, the id and the name. The reply's
 * needCheckFlag selects between a pending-review toast and a success toast, and the screen closes
 * either way.
 */
package com.sy.smartsimfov.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jungly.gridpasswordview.GridPasswordView;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.util.PreferenceUtils;
import com.sy.smartsimfov.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InputDeviceIdAddActivity extends BaseActivity {

	private GridPasswordView pswView;
	private EditText etDeviceName;
	
	@Override
	public void bindView() {
		pswView = findViewById(R.id.pswView);
		etDeviceName=findViewById(R.id.et_device_name);
		
		// Makes the entered id visible instead of masked, since the grid widget is being used for
		// a device id rather than a secret.
		pswView.togglePasswordVisibility();
		
		findViewById(R.id.tv_bind).setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setLayout runs before bindView because bindView looks up views that exist only once the
		// layout is set.
		setLayout(R.layout.activity_inputdevice);
		setTitle("输入ID绑定");
		setRightText("确定");
		bindView();
	}

	@Override
	public void onRightLisenter() {
		super.onRightLisenter();
		String token = PreferenceUtils.getString("token");
		// Only the name is checked; the id is sent as the grid holds it, even when it is empty or
		// only partly filled.
		String sn=pswView.getPassWord();

		if(TextUtils.isEmpty(etDeviceName.getText().toString())){
			ToastUtil.showMessage("设备名称不能为空");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("token", token);
			jsonObject.put("sn", sn);
			jsonObject.put("name", etDeviceName.getText().toString().trim());
			// "sex" is always sent as "1" here; no field on this screen changes it.
			jsonObject.put("sex", "1");
			postServer("MyDevice_add", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onJsonString(String trxcode, String jsoStrng) {
		super.onJsonString(trxcode,jsoStrng);
	}
	
	@Override
	public void onResponseJsonObject(String trxcode, JSONObject jsonObject) {
		super.onResponseJsonObject(trxcode, jsonObject);
		try {
			// getBoolean throws when the key is absent or not a boolean, and then the screen stays
			// open with no toast.
			boolean needCheckFlag = jsonObject.getBoolean("needCheckFlag");//是否需要审核
			if(needCheckFlag){
				ToastUtil.showMessage("管理员正在审核");
			}else{
				ToastUtil.showMessage("新增成功");
			}

			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if(view.getId()==R.id.tv_bind){
			//扫描二维码
			IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setBeepEnabled(true);//提示声音
			integrator.setCaptureActivity(ScanActivity.class);
			// The result comes back through onActivityResult, where IntentIntegrator tells scan
			// results apart from other requests.
			integrator.initiateScan();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// parseActivityResult returns null for request codes that do not belong to the scanner,
		// and those are handed to super below.
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (result != null) {
			// Null contents means the scan was cancelled; the grid keeps whatever id it held
			// before.
			if(result.getContents() == null) {
				Toast.makeText(this, "已取消", Toast.LENGTH_LONG).show();
			} else {
				// 扫描结果为获取到的字符串
				pswView.setPassword(result.getContents());
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
