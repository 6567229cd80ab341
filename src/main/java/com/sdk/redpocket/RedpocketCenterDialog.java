/*
 * Shows the redpocket center as a side panel with the player's balance, server and role, join
 * state, and a list of level or recharge rewards that can be picked up. onCreate sizes the window,
 * binds the views, draws the cached level list and asks RedpocketSdk for fresh user info. Each
 * request callback stores its results in XoSdk's shared fields and then posts a code to handler,
 * which redraws from those fields. Both reward lists share one ListView, and levelorpay switches
 * between them by the parity of count. The join, withdraw and pickup buttons send further
 * requests, and withdraw hands over to UserCashDialog.
 */
package com.sdk.redpocket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XoSdk;
import com.sdk.utils.YPubUtils;

import java.util.List;

public class RedpocketCenterDialog extends Dialog {

    Context aContext;
    Activity mActivity;
    ImageButton close;
    TextView intro;
    Button withdraw;
    TextView user_cash;
    Button join;
    TextView days;
    TextView server_name;
    TextView role_name;
    TextView level_no;
    TextView cumulative;
    TextView activity_money;
    /**
     * Only used in onCreate to turn off focus; the show methods look the same list up again by its
     * id.
     */
    private ImbeddedListView comm_cash_list_view;

    ImageButton levelorpay;

    /**
     * Click counter for levelorpay; an even value means the next click shows the recharge list, an
     * odd value the level list. It is never reset, so the parity carries across refreshes that
     * re-register the listener.
     */
    int count = 0;

    /**
     * 构造函数
     *
     * @param c
     */
    public RedpocketCenterDialog(Context c) {
        // The style and every later layout, id and drawable are resolved by name through
        // PubUtils.getIdentifier, so they must exist under exactly these names.
        super(c, PubUtils.getIdentifier(c, "dialog", "style"));
        aContext = c;
        // The cast throws ClassCastException unless c is an Activity; the activity supplies the
        // display size, the orientation and the host for messages.
        mActivity = (Activity) c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PubUtils.getIdentifier(aContext, "redpocketcenter_dialog", "layout"));
        Window w = getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Consuming the system window insets stops the decor view from padding its content for
            // the status and navigation bars, which onStart hides.
            ViewCompat.setOnApplyWindowInsetsListener(w.getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        //设置宽高
        Log.v("mj", "d.getHeight()==" + d.getHeight());
        Log.v("mj", "d.getWidth()==" + d.getWidth());


        // Landscape takes half the display width at full height, portrait 80% of the width at full
        // height; for example a 1920x1080 landscape display gives 960x1080. Any other orientation
        // value leaves the attributes as they were.
        int ori = mActivity.getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            p.height = (int) (d.getHeight() * 1.0);
            p.width = (int) (d.getWidth() * 0.5);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            p.width = (int) (d.getWidth() * 0.8);
            p.height = (int) (d.getHeight() * 1.0);
        }
        w.setAttributes(p);//设置生效
        Log.v("mj", "p.height==" + p.height);
        Log.v("mj", "p.width==" + p.width);

        // Pins the panel to the left edge of the screen instead of centering it.
        w.setGravity(Gravity.LEFT);

        // Cleared on every creation; the withdraw button sets it to true just before this dialog
        // closes.
        RedpocketSdk.isNext = false;

        user_cash = findViewById(PubUtils.getIdentifier(aContext, "user_cash", "id"));


        /**参与活动*/
        join = findViewById(PubUtils.getIdentifier(aContext, "join", "id"));

        /**红包等级信息*/
        days = findViewById(PubUtils.getIdentifier(aContext, "days", "id"));
        server_name = findViewById(PubUtils.getIdentifier(aContext, "server_name", "id"));
        role_name = findViewById(PubUtils.getIdentifier(aContext, "role_name", "id"));
        level_no = findViewById(PubUtils.getIdentifier(aContext, "level_no", "id"));
        cumulative = findViewById(PubUtils.getIdentifier(aContext, "cumulative", "id"));
        comm_cash_list_view = findViewById(PubUtils.getIdentifier(aContext, "comm_cash_list_view", "id"));
        levelorpay = findViewById(PubUtils.getIdentifier(aContext, "levelorpay", "id"));
        activity_money = findViewById(PubUtils.getIdentifier(aContext, "activity_money", "id"));

        // Must come after the findViewById calls above, because initView sets a click listener on
        // join, which is bound earlier in this method.
        initView();

        // Sends the cached role info. Success replaces the role and both reward lists in XoSdk.
        // Both outcomes post message 0, so the screen is redrawn from XoSdk's cached data even
        // when the request fails.
        RedpocketSdk.getUserInfo(getContext(), XoSdk.getRedpocketreleInfo(), new RedpocketSdkRoleCallback() {
            @Override
            public void success(RedpocketRoleInfo roleInfo, List<CommCashInfo> levelConfigs, List<CommCashInfo> cumConfigs, String desc) {
                XoSdk.setRedpocketreleInfo(roleInfo);
                Log.v("mj", "refreshrefresh====" + XoSdk.getRedpocketreleInfo());
                XoSdk.setLevelcashinfoConfigs(levelConfigs);
                XoSdk.setCumcashinfoConfigs(cumConfigs);
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
                Log.v("mj", "desc==" + desc);
            }

            @Override
            public void failed(String desc) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
                Log.v("mj", "failed=desc==" + desc);
            }
        });

        // Shows the cached level list at once without waiting for the request; message 0 redraws it
        // when the request answers.
        showLevelCashInfo(getDataListForLevel());

        comm_cash_list_view.setFocusable(false);

    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * dialog. Request callbacks route UI updates through it: 0 is a full refresh with the level
     * list, 1 redraws the level list and balance, 2 redraws the recharge list and balance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                refresh();
                showLevelCashInfo(getDataListForLevel());

            } else if (msg.what == 1) {
                showLevelCashInfo(getDataListForLevel());
                user_cash.setText(YPubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getCash()) + "元");
            } else if (msg.what == 2) {
                showPayRewardInfo(getDataListForPay());
                user_cash.setText(YPubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getCash()) + "元");
            }
        }

    };

    /**
     * Redraws the header from XoSdk's cached role info. State 1 also fills days, level and total
     * and wires the tab toggle. Any other state hides those three views and leaves levelorpay
     * without a listener, so the tab never switches.
     */
    private void refresh() {
        Log.v("mj", "refreshrefresh");
        user_cash.setText(YPubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getCash()) + "元");
        server_name.setText(XoSdk.getServerName());
        role_name.setText(XoSdk.getRoleName());
        //发放红包总金额
        activity_money.setText("+" + YPubUtils.changeFen2Yuan(getAllRewardCash()) + "元");
        Log.i("qx", "红包金额" + YPubUtils.changeFen2Yuan(getAllRewardCash()));
        Log.i("qx", "外参与活动" + XoSdk.getRedpocketreleInfo().getState());
        //已参与活动
        if (XoSdk.getRedpocketreleInfo().getState() == 1) {
            Log.i("qx", "参与活动" + XoSdk.getRedpocketreleInfo().getState());
            join.setEnabled(false);
            join.setText("已参与");

            Log.i("qx", "外剩余时间" + XoSdk.getRedpocketreleInfo().getDays());
            //活动剩余时间
            if (XoSdk.getRedpocketreleInfo().getDays() > -1) {
                Log.i("qx", "剩余时间" + XoSdk.getRedpocketreleInfo().getDays());
                days.setText("活动时间剩余：" + XoSdk.getRedpocketreleInfo().getDays() + "天");
            }

            Log.i("qx", "外等级" + XoSdk.getRedpocketreleInfo().getLevelno());

            //等级
            if (XoSdk.getRedpocketreleInfo().getLevelno() > -1) {
                Log.i("qx", "等级" + XoSdk.getRedpocketreleInfo().getLevelno());
                // The guard reads getLevelno, but the text shown comes from XoSdk.getLevels().
                level_no.setText("" + XoSdk.getLevels());
            }

            Log.i("qx", "外累充" + XoSdk.getRedpocketreleInfo().getCumulative());
            //累充
            if (XoSdk.getRedpocketreleInfo().getCumulative() > 0) {
                Log.i("qx", "累充" + XoSdk.getRedpocketreleInfo().getCumulative());
                cumulative.setText(YPubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getTotalrecharge()) + "元");
            } else {
                cumulative.setText(YPubUtils.changeFen2Yuan(0) + "元");
            }


            // Each refresh replaces this listener, but count is a field, so the order carries
            // over. Starting from 0, the first click shows tab_2 with the recharge list and the
            // second shows tab_1 with the level list.
            levelorpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (count % 2 == 1) {
                        levelorpay.setBackgroundResource(PubUtils.getIdentifier(aContext, "tab_1", "drawable"));
                        showLevelCashInfo(getDataListForLevel());
                    } else {
                        levelorpay.setBackgroundResource(PubUtils.getIdentifier(aContext, "tab_2", "drawable"));
                        showPayRewardInfo(getDataListForPay());
                    }
                    count++;
                }
            });
        } else {
            days.setVisibility(View.INVISIBLE);
            level_no.setVisibility(View.INVISIBLE);
            cumulative.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds getCashs over both reward lists; for example level rows of 100 and 200 plus one
     * recharge row of 300 give 600. Returns 0 if either list is null, even when the other one has
     * rows. An int total past Integer.MAX_VALUE wraps.
     */
    private int getAllRewardCash() {
        int cash = 0;
        if (XoSdk.getLevelcashinfoConfigs() == null || XoSdk.getCumcashinfoConfigs() == null) {
            return cash;
        } else {
            for (int i = 0; i < XoSdk.getLevelcashinfoConfigs().size(); i++) {
                cash = cash + XoSdk.getLevelcashinfoConfigs().get(i).getCashs();
            }
            for (int i = 0; i < XoSdk.getCumcashinfoConfigs().size(); i++) {
                cash = cash + XoSdk.getCumcashinfoConfigs().get(i).getCashs();
            }
        }
        return cash;
    }

    private void initView() {

        /**关闭*/
        close = findViewById(PubUtils.getIdentifier(aContext, "close", "id"));
        close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        /**活动介绍*/
        intro = findViewById(PubUtils.getIdentifier(aContext, "intro", "id"));
        intro.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                new IntroDialog(aContext).show();
            }
        });

        /**提现*/
        withdraw = findViewById(PubUtils.getIdentifier(aContext, "withdraw", "id"));
        // Opens UserCashDialog first, then raises RedpocketSdk.isNext and dismisses, so the
        // withdrawal screen takes this one's place.
        withdraw.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                new UserCashDialog(aContext).show();
                RedpocketSdk.isNext = true;
                dismiss();
            }
        });



        join.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Success stores the returned role, shows the message and closes the dialog
                // without redrawing. Failure shows the message and leaves the dialog open.
                RedpocketSdk.joinin(mActivity, XoSdk.getRedpocketreleInfo(), new RedpocketSdkRoleCallback() {
                    @Override
                    public void success(RedpocketRoleInfo roleInfo, List<CommCashInfo> levelConfigs, List<CommCashInfo> cumConfigs, String desc) {
                        Log.v("mj", "XoSdk.redpocketreleInfoXoSdk.redpocketreleInfo----" + XoSdk.getRedpocketreleInfo().toString());
                        XoSdk.setRedpocketreleInfo(roleInfo);
                        Log.v("mj", "XoSdk.redpocketreleInfoXoSdk.redpocketreleInfo====" + XoSdk.getRedpocketreleInfo().toString());
                        YPubUtils.show(mActivity, desc);
                        dismiss();
                    }

                    @Override
                    public void failed(String desc) {
                        YPubUtils.show(mActivity, desc);
                    }
                });
            }
        });
    }

    /**
     * Installs a new LevelCashAdapter over list on the shared ListView. A null or empty list
     * returns early and keeps whatever adapter was already there. Row clicks index straight into
     * list, so the adapter must keep its order.
     */
    private void showLevelCashInfo(List<CommCashInfo> list) {

        Log.i("qx", "LevelCashAdapter" + "null");

        if (list == null || list.size() == 0) {
            return;
        }

        Log.i("qx", "LevelCashAdapter");

        LevelCashAdapter adapter = new LevelCashAdapter(aContext, PubUtils.getIdentifier(aContext, "com_cash_single_view", "layout"), list);

        ListView list_view = findViewById(PubUtils.getIdentifier(aContext, "comm_cash_list_view", "id"));
        list_view.setAdapter(adapter);
        // The anonymous listener captures list, so its clicks resolve against the list this
        // adapter was built from, not against later XoSdk data.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                CommCashInfo item = list.get(position);
                int comm_type = item.getType();
                int comm_level = item.getLevel();
                int cash = item.getCashs();
                // The pickup request is sent for every clicked row, whatever its state. The amount
                // is shown only for state 3, once the server has paid it.
                Log.i("qx", "LevelCashAdapter2");

                // Success replaces the role and only the level list in XoSdk, then message 1
                // redraws that list and the balance; the cached recharge list is left unchanged.
                RedpocketSdk.ManualPickUp(aContext, XoSdk.getRedpocketreleInfo(), comm_type, comm_level, new RedpocketSdkRoleCallback() {
                    @Override
                    public void success(RedpocketRoleInfo roleInfo, List<CommCashInfo> levelConfigs, List<CommCashInfo> cumConfigs, String desc) {
                        XoSdk.setRedpocketreleInfo(roleInfo);
                        XoSdk.setLevelcashinfoConfigs(levelConfigs);
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        if(item.getState() == 3){
                            // item is the row object captured at click time, so the check reads
                            // the state held in that object. The toast is posted through handler
                            // so that it runs on the handler's thread.
                            handler.post(() -> Toast.makeText(getContext(), "+" + YPubUtils.changeFen2Yuan(cash), Toast.LENGTH_LONG).show());
                        }
                        Log.i("qx","已领取成功" + desc);
                    }

                    @Override
                    public void failed(String desc) {
                        YPubUtils.show(mActivity, desc);
                        Log.i("qx","已领取失败" + desc);
                    }
                });
            }

        });

    }

    /**
     * Same flow as showLevelCashInfo, but with a PayRewardAdapter over the recharge list in the
     * same row layout and the same ListView.
     */
    private void showPayRewardInfo(List<CommCashInfo> list) {

        if (list == null || list.size() == 0) {
            return;
        }

        PayRewardAdapter adapter = new PayRewardAdapter(aContext, PubUtils.getIdentifier(aContext, "com_cash_single_view", "layout"), list);

        ListView list_view = findViewById(PubUtils.getIdentifier(aContext, "comm_cash_list_view", "id"));
        list_view.setAdapter(adapter);

        list_view.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommCashInfo item = list.get(position);
                int comm_type = item.getType();
                int comm_level = item.getLevel();
                int cash = item.getCashs();
                RedpocketSdk.ManualPickUp(aContext, XoSdk.getRedpocketreleInfo(), comm_type, comm_level, new RedpocketSdkRoleCallback() {
                    @Override
                    public void success(RedpocketRoleInfo roleInfo, List<CommCashInfo> levelConfigs, List<CommCashInfo> cumConfigs, String desc) {
                        XoSdk.setRedpocketreleInfo(roleInfo);
                        // Only the recharge list is replaced here, and message 2 redraws it along
                        // with the balance, keeping the cached level list.
                        XoSdk.setCumcashinfoConfigs(cumConfigs);
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                        if (item.getState() == 3) {
                            handler.post(() -> Toast.makeText(getContext(), "+" + YPubUtils.changeFen2Yuan(cash), Toast.LENGTH_LONG).show());
                        }
                        Log.i("qx","已领取成功" + desc);
                    }

                    @Override
                    public void failed(String desc) {
                        // The row and the balance stay unchanged; the server's reason is shown.
                        YPubUtils.show(mActivity, desc);
                        Log.i("qx","已领取失败" + desc);
                    }
                });
            }
        });

    }

    /**
     * Returns XoSdk's shared list itself, which may be null before any request succeeds; both show
     * methods treat null as nothing to draw.
     */
    private List<CommCashInfo> getDataListForLevel() { //等级红包数据
        return XoSdk.getLevelcashinfoConfigs();
    }

    private List<CommCashInfo> getDataListForPay() { //充值红包数据
        return XoSdk.getCumcashinfoConfigs();
    }

    /**
     * Re-applies the immersive full-screen flags on every start, so the status and navigation bars
     * stay hidden while the dialog is shown.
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
