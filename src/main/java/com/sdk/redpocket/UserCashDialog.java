/*
 * Shows the withdrawal panel with the cached balance, a choice of four amounts and a button that
 * sends RedpocketSdk.withdraw with the chosen amount. onCreate sizes and pins the window the same
 * way as the center dialog, then calls initView, which binds every view and listener. The chosen
 * amount lives in mCash and is set by the radio group. A successful withdrawal stores the returned
 * role in XoSdk and closes the dialog.
 */
package com.sdk.redpocket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XoSdk;
import com.sdk.utils.YPubUtils;

import java.util.List;

public class UserCashDialog extends Dialog{


    Context aContext;
    Activity mActivity;
    ImageButton back_btn;
    Button withdraw_now;
    TextView withdraw_record;
    TextView user_cash;

    /**
     * This is the amount sent if the radio group has not changed since creation; the listener
     * overwrites it with 500, 1000, 5000 or 10000.
     */
    private int mCash = 200;

    MultiLineRadioGroup radioGroup_cash;
    RadioButton radiobuttonCash2;
    RadioButton radiobuttonCash3;
    RadioButton radiobuttonCash4;
    RadioButton radiobuttonCash5;
    /**
     * 构造函数
     *
     * @param c
     */
    public UserCashDialog(Context c) {
        super(c, PubUtils.getIdentifier(c, "dialog", "style"));
        aContext = c;
        // c must be an Activity, because the cast throws otherwise; the activity supplies the
        // display size, the orientation and the host for messages.
        mActivity = (Activity) c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PubUtils.getIdentifier(aContext, "usercash_dialog", "layout"));

        Window w = getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setOnApplyWindowInsetsListener(w.getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        Display d = mActivity.getWindowManager().getDefaultDisplay();  // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值

        //设置宽高

        int ori = mActivity.getResources().getConfiguration().orientation;
        // Landscape takes half the display width, portrait 80%, both at full height; for example a
        // 1080x1920 portrait display gives 864x1920.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            p.height = (int) (d.getHeight() * 1.0);
            p.width = (int) (d.getWidth() * 0.5);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            p.width = (int) (d.getWidth() * 0.8);
            p.height = (int) (d.getHeight() * 1.0);
        }
        w.setAttributes(p);     //设置生效
        w.setGravity(Gravity.LEFT);

        // Cleared again here, so the true value set by the center dialog's withdraw button lasts
        // only until this dialog is created.
        RedpocketSdk.isNext = false;

        initView();
    }

    private void initView(){

        user_cash = findViewById(PubUtils.getIdentifier(aContext, "user_cash", "id"));
        // Set once from the cached role info and not redrawn while open, since a successful
        // withdrawal closes the dialog.
        user_cash.setText(YPubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getCash())+"元");

        /**返回*/
        back_btn = findViewById(PubUtils.getIdentifier(aContext, "back_btn", "id"));
        back_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        /**提现记录*/
        withdraw_record = findViewById(PubUtils.getIdentifier(aContext, "withdraw_record", "id"));
        withdraw_record.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                new RecordDialog(aContext).show();
            }
        });


        radioGroup_cash = findViewById(PubUtils.getIdentifier(aContext, "radioGroup_cash", "id"));

        radiobuttonCash2 = findViewById(PubUtils.getIdentifier(aContext, "radiobuttonCash2", "id"));
        radiobuttonCash3 = findViewById(PubUtils.getIdentifier(aContext, "radiobuttonCash3", "id"));
        radiobuttonCash4 = findViewById(PubUtils.getIdentifier(aContext, "radiobuttonCash4", "id"));
        radiobuttonCash5 = findViewById(PubUtils.getIdentifier(aContext, "radiobuttonCash5", "id"));

        radioGroup_cash.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkId) {
                // Each id is resolved by name again on every change. An id matching none of the
                // four leaves mCash at its previous value. The RadioButton fields themselves are
                // not read here.
                if(checkId == PubUtils.getIdentifier(aContext, "radiobuttonCash2", "id")){
                    mCash = 500;
                } else if(checkId == PubUtils.getIdentifier(aContext, "radiobuttonCash3", "id")){
                    mCash = 1000;
                } else if(checkId == PubUtils.getIdentifier(aContext, "radiobuttonCash4", "id")){
                    mCash = 5000;
                } else if(checkId == PubUtils.getIdentifier(aContext, "radiobuttonCash5", "id")){
                    mCash = 10000;
                }
            }
        });


        /**立即提现*/
        withdraw_now = findViewById(PubUtils.getIdentifier(aContext, "withdraw_now", "id"));
        withdraw_now.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // mCash is read at click time, so the latest selection is the one sent.
                RedpocketSdk.withdraw(aContext, XoSdk.getRedpocketreleInfo(), mCash, new RedpocketSdkRoleCallback() {
                    @Override
                    public void success(RedpocketRoleInfo roleInfo, List<CommCashInfo> levelcashinfoConfig, List<CommCashInfo> cumcashinfoConfig, String desc) {
                        XoSdk.setRedpocketreleInfo(roleInfo);
                        YPubUtils.show(mActivity, desc);
                        // Posting to the main looper makes dismiss run on the UI thread, whatever
                        // thread the callback runs on.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }

                    @Override
                    public void failed(String desc) {
                        // On failure the dialog and the chosen amount stay, so the same withdrawal
                        // can be sent again.
                        YPubUtils.show(mActivity, desc);
                    }
                });
            }
        });

    }

    /**
     * Re-applies the immersive flags on each start, so the bars stay hidden over this dialog as
     * well.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //隐藏底部虚拟按键和状态栏
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);

    }
}
