/*
 * Picks one account screen by the integer type_tag extra and makes it the whole content of this
 * activity. It passes itself as both context and host, so the screen can finish it. A missing
 * extra (0) shows an error toast and finishes. Any other unknown number finishes without a toast.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.panel.ServiceCenterPanel;
import com.veldezo.shoumeng.sdk.game.title.NoticeBar;

public class UserActivity extends Activity{
    public static final String TYPE_TAG_KEY = "type_tag";
    public static final int TYPE_BIND_EMAIL = 1;//绑定邮箱
    public static final int TYPE_BIND_PHONE = 2;
    public static final int TYPE_CHANGE_PASSWORD = 3;
    public static final int TYPE_UNBIND_PHONE = 4;
    public static final int TYPE_UNBIND_EMAIL = 5;
    public static final int TYPE_FEEDBACK = 6;
    /**
     * Defaults to 0 when the extra is missing, which the switch treats as a parameter error.
     */
    private int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoticeBar view = null;
        Intent intent = getIntent();
        type  = intent.getIntExtra(TYPE_TAG_KEY,0);
        switch (type){
            case 0:
                showToast("参数错误");
                // Execution continues after finish(), and view stays null, so the check below
                // calls finish() once more.
                finish();
                break;
            case TYPE_BIND_EMAIL:
                view = new BindEmailView(this, this);
                break;
            case TYPE_BIND_PHONE:
                view = new BindPhoneView(this, this);
                break;
            case TYPE_CHANGE_PASSWORD:
                view = new ChangePasswordView(this,this);
                break;
            case TYPE_UNBIND_PHONE:
                view = new UnbindPhoneView(this,this);
                break;
            case TYPE_UNBIND_EMAIL:
                view = new UnbindEmailView(this,this);
                break;
            case TYPE_FEEDBACK:
                // Feedback reuses the service center panel with a feedback title instead of a
                // dedicated view.
                view = new ServiceCenterPanel(this, "意见反馈");
                break;
            default:break;
        }

        // Any case that built no view ends the activity rather than leaving an empty window.
        if(view != null){
            setContentView(view);
        }else {
            finish();
        }

    }
    private void showToast(String text){
        Toast.makeText(this,text, Toast.LENGTH_SHORT).show();
    }
}
