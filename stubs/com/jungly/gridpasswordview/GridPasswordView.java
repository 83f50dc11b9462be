// Stand-in for GridPasswordView (com.jungly.gridpasswordview): a plain single-line EditText
// instead of a grid of boxes. The text starts hidden and togglePasswordVisibility() switches
// between hidden and shown.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

public class GridPasswordView extends EditText {

    private boolean passwordVisible;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public String getPassWord() {
        return getText().toString();
    }

    public void setPassword(String password) {
        setText(password);
        setSelection(getText().length());
    }

    /** 明文/密文切换 */
    public void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        setTransformationMethod(passwordVisible ? null : PasswordTransformationMethod.getInstance());
        setSelection(getText().length());
    }
}
