/*
 * Lets the user pick a guardian role before registering. Each role row opens a RoleDialog set to
 * role 1 or 2, with this activity as its callback. The dialog's okLisenger answer opens
 * RegistActivity with the matching type. A result code of 200 from there closes this screen as
 * well.
 */
package com.sy.smartsimfov.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sy.smartsimfov.R;
import com.sy.smartsimfov.view.dialog.DialogLisenterBack;
import com.sy.smartsimfov.view.dialog.RoleDialog;

public class SelectGuardianActivity extends BaseActivity implements DialogLisenterBack {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_select_guardian);
        bindView();
    }

    @Override
    public void bindView() {
        setTitle("请选择监护人角色");
        // The activity itself handles these clicks, and onClick passes each click to BaseActivity
        // first.
        findViewById(R.id.ll_jiazhang).setOnClickListener(this);
        findViewById(R.id.ll_laoshi).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_jiazhang:
                RoleDialog roleDialog = new RoleDialog(this, this, "家长");
                roleDialog.Rold(1);
                roleDialog.setCanceledOnTouchOutside(true);
                roleDialog.show();
                break;
            case R.id.ll_laoshi:
                RoleDialog roleDialog1 = new RoleDialog(this, this, "老师");
                roleDialog1.Rold(2);
                roleDialog1.setCanceledOnTouchOutside(true);
                roleDialog1.show();
                break;
        }
    }

    @Override
    public void okLisenger(String type, String value) {
        // Only "1" and "2" open registration, and any other type string does nothing. The two
        // request codes differ, but onActivityResult checks only the result code.
        switch (type){
            case "1":
                startActivityForResult(new Intent(this, RegistActivity.class).putExtra("type",1),0);
                break;
            case "2":
                startActivityForResult(new Intent(this, RegistActivity.class).putExtra("type",2),1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200){
            finish();
        }
    }
}
