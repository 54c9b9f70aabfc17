/*
 * Lets the signed-in user turn points into cash through the payout method passed in the
 * "strCASH_WAY" extra. On creation it reads the first stored UserInfo and starts asynchronous
 * WebCommonTask requests for the exchange ratio and for the order state. Every reply comes back
 * through the shared Handler field, where arg1 names the request that answered. The ratio, the
 * detail flag and isToCheckFlag are shared state: the text watcher previews the points needed,
 * onClick checks input against that state, and the handler stores results, submits payouts and
 * reacts to their outcome. For 翼支付 the click first requests a channel switch, and the payout is
 * sent from inside the handler.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.garvovel.dalian.taskclientforandroid.util.JsonParse;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Both buttons register this activity as their listener, so every click is routed through onClick
 * by view id.
 */
public class IntegrationActivity extends Activity implements View.OnClickListener {

    /**
     * -1 means no ratio reply has arrived yet, and onClick refuses to submit while it stays -1. A
     * reply overwrites it with points per ￥1.00, and points needed are computed as amount × ratio.
     */
    private float ratio = -1; //兑换比例
    private Button btBack, Exchange;
    private EditText etNumber, etAccount, etAccountOK;
    private TextView tvExchange, integral, tvMoney, tvTopLabel, tvInnerLabel;
    private UserInfoManager userInfoMan;
    private UserInfo userInfo;
    /**
     * Compared only as "翼支付".equals(...) or "支付宝".equals(...), so any other value, null included,
     * takes the generic branch.
     */
    private String strCASH_WAY, intentInnerLabel;
    private LinearLayout ryExchangeHolder, lyExchangerHolder;
    /**
     * Starts false and becomes true only when the order-state reply parses as true. A failed reply
     * leaves it false, and onClick then blocks the exchange.
     */
    private boolean detail = false; // 单据是否正常
    /**
     * Once onClick sets it, every later GetPublicInfo reply is read as the channel switch value
     * instead of as an exchange ratio. Nothing resets it.
     */
    private boolean isToCheckFlag;// 判断是否是点击兑换按钮 初始化：false 兑换点击：true


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integration);
        isToCheckFlag = false;
        // The user record must be loaded before initview runs, because initview sends
        // getAPCLIENT_ID() at once and the watcher and handler read its balance.
        userInfoMan = new UserInfoManager(this);
        userInfo = userInfoMan.readFirst(userInfoMan.select());
        strCASH_WAY = getIntent().getStringExtra("strCASH_WAY");
        // This text is placed inside the sentence that tvInnerLabel shows at the end of initview.
        intentInnerLabel = getIntent().getStringExtra("innerLabel");
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics session follows the
        // activity's foreground time.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * 控制键盘布局
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // The listener runs after every layout pass and is never removed, so the holder's
        // visibility keeps tracking the keyboard for the activity's whole life.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 判断window中可见部分的区域
                        root.getWindowVisibleDisplayFrame(rect);
                        //获取键盘高度
                        int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                        // Anything over 100 px is taken as an open soft keyboard, so the exchange
                        // button holder is hidden. Smaller gaps show it again.
                        if (rootInvisibleHeight > 100) {
                            ryExchangeHolder.setVisibility(View.GONE);
                        } else {
                            ryExchangeHolder.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    /**
     * Sends the network requests first and then binds views and listeners. The replies arrive
     * later through Handler, after the views used in handleMessage have been assigned.
     */
    private void initview() {
        etNumber = (EditText) findViewById(R.id.et_number);

        // 翼支付 uses its own ratio request and reply case. Its hint gives a 1 yuan minimum, while
        // the other payout methods are held to 5 yuan in onClick.
        if ("翼支付".equals(strCASH_WAY)) {
            // Handler here is the field declared below, not the class. It is created by a field
            // initializer, so it already exists when onCreate calls initview.
            new WebCommonTask(IntegrationActivity.this,
                    "正在加载数据...", Handler).execute(WebCommonFashion.GetPublicInfoYiZhiFu, "APP翼支付兑换比例");
            etNumber.setHint("兑换零钱数(整数，最低1元 )");
        } else {
            new WebCommonTask(IntegrationActivity.this,
                    "正在加载数据...", Handler)
                    .execute(WebCommonFashion.GetPublicInfo, "APP积分兑换比例");
        }
        // Uses the constructor without a loading text. Its reply sets detail, which onClick
        // requires to be true.
        new WebCommonTask(IntegrationActivity.this, Handler).execute(
                WebCommonFashion.getIntegralUseState, userInfo.getAPCLIENT_ID());// 判断单据是否正常
        tvExchange = (TextView) findViewById(R.id.tv_exchange);
        integral = (TextView) findViewById(R.id.tv_integral);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        btBack = (Button) findViewById(R.id.btn_back);
        Exchange = (Button) findViewById(R.id.bt_exchange);
        etAccount = (EditText) findViewById(R.id.et_account);
        etAccountOK = (EditText) findViewById(R.id.et_account_ok);
        tvTopLabel = (TextView) findViewById(R.id.tv_top_label);
        ryExchangeHolder = (LinearLayout) findViewById(R.id.rl_exchange_hodler);
        lyExchangerHolder = (LinearLayout) findViewById(R.id.ly_holder);
        tvInnerLabel = (TextView) findViewById(R.id.intent_inner_label);

        // Watches the outer holder's layout and toggles ryExchangeHolder. The second argument is
        // passed as null.
        controlKeyboardLayout(lyExchangerHolder, null);
        btBack.setOnClickListener(this);
        Exchange.setOnClickListener(this);
        // Runs on every edit of the amount. It shows the calculator message and enables the
        // exchange button only when enough points are available.
        etNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only a ratio of exactly 0 gets this toast. Before any reply the ratio is -1, so
                // typing 10 gives -10 points, calculator returns "积分不足" and the button is
                // disabled.
                if (ratio == 0) {
                    LocalUtils.showToast(getString(R.string.remind_no_request),
                            IntegrationActivity.this);
                } else {
                    if (!etNumber.getText().toString().equals("")) {
                        // The balance is parsed from the stored string each time, and calculator
                        // runs again for each comparison and for the displayed text. The two
                        // failure strings must match calculator's return values exactly.
                        if (!calculator(etNumber, ratio, Float.parseFloat(userInfo.getBALANCE_INTEGRA()))
                                .equals("积分不足")
                                && !calculator(etNumber, ratio, Float.parseFloat(userInfo.getBALANCE_INTEGRA()))
                                .equals("积分不可以为0")) {
                            integral.setText("");
                            Exchange.setEnabled(true);
                        } else {
                            integral.setText(calculator(etNumber, ratio, Float.parseFloat(userInfo.getBALANCE_INTEGRA()))
                            );
                            Exchange.setEnabled(false);
                        }
                    } else {
                        // An emptied field only clears the message. The button stays in whatever
                        // enabled state the last non-empty input left it.
                        integral.setText("");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override

            public void afterTextChanged(Editable s) {

            }
        });
        // The labels and hints are built by prefixing the payout method name.
        tvTopLabel.setText(strCASH_WAY + "兑换");
        etAccount.setHint(strCASH_WAY + "账号");
        etAccountOK.setHint(strCASH_WAY + "账号确认");
        tvInnerLabel.setText("请填写正确的账号。积分" + intentInnerLabel + "，请关注到账信息。");
    }


    /**
     * Parses the typed amount as a float, multiplies it by the ratio and rounds the product to
     * five significant digits with HALF_DOWN. It returns one of three strings that the watcher
     * compares literally.
     */
    private String calculator(EditText editText, float multiple,
                              float balanceIntegral) {

        float money = Float.parseFloat(editText.getText().toString());
        // For example, an amount of 123456 at ratio 100 gives 12345600. To five significant digits
        // with HALF_DOWN this is 1.2346E+7, because the discarded 600 is above half. toString
        // gives that notation and parseFloat reads it as 12346000.
        MathContext mathContext = new MathContext(5, RoundingMode.HALF_DOWN);
        BigDecimal rounded = new BigDecimal(money * multiple, mathContext);
        float needIntegral = Float.parseFloat(rounded.toString());
        // A zero amount lands in the middle branch. A negative product, as with the -1 ratio, is
        // not above 0 and is not 0, so it falls through to "积分不足".
        if (needIntegral <= balanceIntegral && needIntegral > 0) {
            return "需要" + needIntegral + "积分";
        } else if (needIntegral == 0) {
            return "积分不可以为0";
        } else {
            return "积分不足";
        }
    }


    /**
     * 兑换
     */
    Handler Handler = new Handler() {
        // Only messages with what 123456 are handled. Inside that case, arg1 holds the
        // WebCommonFashion request code, and obj holds the reply text, which may be null or the
        // string "null" when the request failed.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 123456:
                    switch (msg.arg1) {
                        // This reply means two things. Before a click it is the ratio requested by
                        // initview; after onClick sets isToCheckFlag it is the 翼支付 switch
                        // requested from the exchange button.
                        case WebCommonFashion.GetPublicInfo://获取兑换比例，兑换点击后检测通道
                            if (isToCheckFlag == false) {
                                if (msg.obj != null && !"null".equals(msg.obj)) {

                                    String[] JobItem = JsonParse
                                            .GetPublicInfo(String.valueOf(msg.obj));
                                    // The ratio is the first field parsed from the reply. From
                                    // this point onClick's ratio == -1 guard no longer blocks.
                                    ratio = Float.parseFloat(JobItem[0]);
                                    tvExchange.setText("兑换比例：" + ratio + "积分=￥1.00");
                                    // Whole yuan available, truncated. For example, a balance of
                                    // 1250 at ratio 100 gives 12 and the "可以兑换12元" message, while
                                    // a balance of 450 gives 4 and the message that points are not
                                    // enough for 5 yuan.
                                    int maxMoney = (int) (Float.parseFloat(userInfo.getBALANCE_INTEGRA()) / ratio);
                                    if (maxMoney < 5) {
                                        tvMoney.setText("当前积分不足兑换5元");
                                    } else {
                                        tvMoney.setText("当前积分可以兑换" + maxMoney + "元");
                                    }
                                } else {
                                    tvExchange.setText("兑换比例获取失败");
                                    LocalUtils
                                            .showToast(
                                                    getString(R.string.remind_no_request),
                                                    IntegrationActivity.this);
                                    // A missing ratio also disables the button, and ratio stays -1
                                    // so onClick rejects the click as well.
                                    Exchange.setEnabled(false);
                                }

                            } else {
                                // Channel check after a 翼支付 click. The payout is sent only when
                                // the switch value reads "是"; otherwise the user is told the
                                // channel is full.
                                if (msg.obj != null && !"null".equals(msg.obj)) {
                                    String[] JobItem = JsonParse
                                            .GetPublicInfo(String.valueOf(msg.obj));
                                    if ("是".equals(JobItem[0].trim())) {
                                        // The amount must parse as a whole number here. The value
                                        // must be non-zero, which matches the 1 yuan minimum in
                                        // the 翼支付 hint rather than onClick's 5 yuan rule.
                                        int intMoney = Integer.parseInt(etNumber.getText().toString());
                                        if (!"".equals(etNumber.getText().toString()) && intMoney != 0) {
                                            float money = Float.parseFloat(etNumber.getText().toString());
                                            MathContext mathContext = new MathContext(5, RoundingMode.HALF_DOWN);
                                            // Points are computed the same way as in calculator,
                                            // so the submitted value matches the previewed
                                            // "需要…积分". For example, 3 yuan at ratio 100 gives
                                            // 300.0.
                                            BigDecimal rounded = new BigDecimal(ratio * money, mathContext);
                                            float needIntegral = Float.parseFloat(rounded.toString());
                                            if ("支付宝".equals(strCASH_WAY)) {
                                                new WebCommonTask(IntegrationActivity.this,
                                                        "正在加载数据...", Handler).execute(
                                                        WebCommonFashion.InsertIntegralUseLog, userInfo.getAPCLIENT_ID(),
                                                        String.valueOf(needIntegral), "提现",
                                                        "申请提现", strCASH_WAY, etAccount
                                                        .getText().toString()
                                                );

                                            } else if ("翼支付".equals(strCASH_WAY)) {
                                                // The YiZhiFu request takes, in order: account, the
                                                // typed amount text, client id, then the points as a
                                                // string.
                                                new WebCommonTask(
                                                        IntegrationActivity.this,
                                                        "正在加载数据...", Handler).execute(
                                                        WebCommonFashion.YiZhiFu, etAccount.getText()
                                                                .toString(),
                                                        etNumber.getText().toString(),
                                                        userInfo.getAPCLIENT_ID(), String.valueOf(needIntegral));
                                            } else {
                                                new WebCommonTask(
                                                        IntegrationActivity.this,
                                                        "正在加载数据...", Handler).execute(
                                                        WebCommonFashion.InsertIntegralUseLog, userInfo.getAPCLIENT_ID(),
                                                        String.valueOf(needIntegral), "提现",
                                                        "申请提现", strCASH_WAY, etAccount
                                                        .getText().toString()
                                                );
                                            }
                                        } else {
                                            LocalUtils.showToast("请输入金额", IntegrationActivity.this);
                                        }

                                    } else {
                                        LocalUtils.showToast("自动提现通道爆满，请稍后再试！", IntegrationActivity.this);
                                    }
                                } else {
                                    LocalUtils
                                            .showToast(
                                                    getString(R.string.remind_no_request),
                                                    IntegrationActivity.this);
                                    // A failed switch request disables the button, and the flag
                                    // stays set, so the activity has to be reopened to try again.
                                    Exchange.setEnabled(false);
                                }
                            }
                            break;


                        // Payout submission result. The reply string "false" is the one that
                        // counts as success: it shows the submitted message and closes the
                        // activity. Any other non-null text is reported as a failure.
                        case WebCommonFashion.InsertIntegralUseLog://=======================提现
                            if (msg.obj != null && !"null".equals(msg.obj)) {
                                if ("false".equals(msg.obj)) {
                                    LocalUtils
                                            .showToast(
                                                    "信息提交成功请注意到账信息",
                                                    IntegrationActivity.this);
                                    finish();

                                } else {
                                    LocalUtils.showToast("信息提交失败",
                                            IntegrationActivity.this);
                                }
                            } else {
                                LocalUtils.showToast(
                                        getString(R.string.remind_no_request),
                                        IntegrationActivity.this);
                            }
                            break;

                        // The order-state reply is parsed with Boolean.parseBoolean, so only
                        // "true", in any case, unlocks exchange. A failed reply only toasts and
                        // leaves detail at its current value.
                        case WebCommonFashion.getIntegralUseState://判断单据是否正常
                            if (msg.obj != null && !"null".equals(msg.obj)) {
                                detail = Boolean.parseBoolean(String.valueOf(msg.obj));

                            } else {
                                LocalUtils.showToast(
                                        getString(R.string.remind_no_request),
                                        IntegrationActivity.this);
                            }
                            break;


                        // Same parsing as the GetPublicInfo ratio path, but this path shows the
                        // maximum without the 5 yuan comparison.
                        case WebCommonFashion.GetPublicInfoYiZhiFu://翼支付兑换比例
                            if (msg.obj != null && !"null".equals(msg.obj)) {

                                String[] JobItem = JsonParse
                                        .GetPublicInfo(String.valueOf(msg.obj));
                                ratio = Float.parseFloat(JobItem[0]);
                                tvExchange.setText("兑换比例：" + ratio + "积分=￥1.00");
                                int maxMoney = (int) (Float.parseFloat(userInfo.getBALANCE_INTEGRA()) / ratio);
                                tvMoney.setText("当前积分最多可兑换" + maxMoney + "元");
                            } else {
                                tvExchange.setText("兑换比例获取失败");
                                LocalUtils
                                        .showToast(
                                                getString(R.string.remind_no_request),
                                                IntegrationActivity.this);
                                Exchange.setEnabled(false);
                            }
                            break;

                        // 翼支付 payout result. "000000" opens a confirmation dialog whose button
                        // closes the activity; the other known codes each map to their own toast
                        // below.
                        case WebCommonFashion.YiZhiFu://=======================翼支付提现

                            if (msg.obj != null && !"null".equals(msg.obj)) {
                                if ("000000".equals(msg.obj)) {
                                    new AlertDialog.Builder(IntegrationActivity.this)
                                            .setTitle("系统提示")//设置对话框标题
                                            .setMessage("亲爱的小主，您的翼支付有一笔新资金已到账，请注意查收哦！玩【超级粉丝】用【翼支付】提现，即时到账快如闪电，钱会越赚越多哦！！")//设置显示的内容
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                                    IntegrationActivity.this.finish();
                                                    IntegrationActivity.this.finish();
                                                }
                                            }).show();//显示此对话框

                                } else if ("200001".equals(msg.obj)) {
                                    // From here down, each 2000xx reply code maps to one fixed
                                    // message. The activity stays open, so the user can correct
                                    // the input and click again.
                                    LocalUtils.showToast("客户资料已存在",
                                            IntegrationActivity.this);
                                } else if ("200002".equals(msg.obj)) {
                                    LocalUtils.showToast("客户已开设资金帐户，不允许重复开户",
                                            IntegrationActivity.this);
                                } else if ("200003".equals(msg.obj)) {
                                    LocalUtils.showToast("卡号已被绑定，不能用于开户",
                                            IntegrationActivity.this);
                                } else if ("200004".equals(msg.obj)) {
                                    LocalUtils.showToast("卡号不存在",
                                            IntegrationActivity.this);
                                } else if ("200005".equals(msg.obj)) {
                                    LocalUtils.showToast("卡号状态异常，不能用户开户",
                                            IntegrationActivity.this);
                                } else if ("200006".equals(msg.obj)) {
                                    LocalUtils.showToast("客户号绑定卡号个数超限",
                                            IntegrationActivity.this);
                                } else if ("200007".equals(msg.obj)) {
                                    LocalUtils.showToast("账户当前状态不支持该交易",
                                            IntegrationActivity.this);
                                } else if ("200008".equals(msg.obj)) {
                                    LocalUtils.showToast("通信设备当前状态不支持该交易",
                                            IntegrationActivity.this);
                                } else if ("200009".equals(msg.obj)) {
                                    LocalUtils.showToast("帐户尚有余额不允许销户",
                                            IntegrationActivity.this);
                                } else if ("200010".equals(msg.obj)) {
                                    LocalUtils.showToast("客户不存在",
                                            IntegrationActivity.this);
                                } else if ("200011".equals(msg.obj)) {
                                    LocalUtils.showToast("客户状态非正常",
                                            IntegrationActivity.this);
                                } else if ("200012".equals(msg.obj)) {
                                    LocalUtils.showToast("客户无可用帐户",
                                            IntegrationActivity.this);
                                } else if ("200013".equals(msg.obj)) {
                                    LocalUtils.showToast("帐户不存在或未绑定帐户",
                                            IntegrationActivity.this);
                                } else if ("200014".equals(msg.obj)) {
                                    LocalUtils.showToast("客户当前状态不支持该交易",
                                            IntegrationActivity.this);
                                } else if ("200015".equals(msg.obj)) {
                                    LocalUtils.showToast("帐户有效期失效",
                                            IntegrationActivity.this);
                                } else if ("200016".equals(msg.obj)) {
                                    LocalUtils.showToast("客户黑名单",
                                            IntegrationActivity.this);
                                } else if ("200017".equals(msg.obj)) {
                                    LocalUtils.showToast("开户地区和城市不能为空",
                                            IntegrationActivity.this);
                                } else if ("200018".equals(msg.obj)) {
                                    LocalUtils.showToast("帐户有未完成预授权，不允许销户",
                                            IntegrationActivity.this);
                                } else if ("200019".equals(msg.obj)) {
                                    LocalUtils.showToast("帐户余额超限",
                                            IntegrationActivity.this);
                                } else if ("200020".equals(msg.obj)) {
                                    LocalUtils.showToast("帐户可用余额不足",
                                            IntegrationActivity.this);
                                } else if ("200021".equals(msg.obj)) {
                                    LocalUtils.showToast("交易金额非法",
                                            IntegrationActivity.this);
                                } else if ("200022".equals(msg.obj)) {
                                    LocalUtils.showToast("交易密码错",
                                            IntegrationActivity.this);
                                } else if ("200023".equals(msg.obj)) {
                                    LocalUtils.showToast("密码错误次数超限被锁定",
                                            IntegrationActivity.this);
                                } else if ("200024".equals(msg.obj)) {
                                    LocalUtils.showToast("非法电信区号",
                                            IntegrationActivity.this);
                                } else if ("200025".equals(msg.obj)) {
                                    LocalUtils.showToast("非法电信手机号",
                                            IntegrationActivity.this);
                                } else if ("200026".equals(msg.obj)) {
                                    LocalUtils.showToast("账户属地不能为空",
                                            IntegrationActivity.this);
                                } else {
                                    // Any code not listed above, including unexpected text, falls
                                    // back to the generic failure toast.
                                    LocalUtils.showToast("信息提交失败",
                                            IntegrationActivity.this);
                                }
                            } else {
                                LocalUtils.showToast(
                                        getString(R.string.remind_no_request),
                                        IntegrationActivity.this);
                            }
                            break;

                        default:
                            break;
                    }

                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        // Runs the checks in a fixed order and stops at the first failure: account, confirmation,
        // amount, matching accounts, ratio loaded, order state. Only then does it send a request.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.bt_exchange:
                if (isEmpty(etAccount)) {
                    // Puts the payout method name into the message when one was given; an empty
                    // method name gets the generic text.
                    if (!"".equals(strCASH_WAY)) {
                        LocalUtils.showToast(strCASH_WAY + "账号不能为空",
                                IntegrationActivity.this);
                    } else {
                        LocalUtils.showToast("账号不能为空",
                                IntegrationActivity.this);
                    }
                    break;
                }
                if (isEmpty(etAccountOK)) {
                    if (!"".equals(strCASH_WAY)) {
                        LocalUtils.showToast(strCASH_WAY + "账号不能为空",
                                IntegrationActivity.this);
                    } else {
                        LocalUtils.showToast("账号不能为空",
                                IntegrationActivity.this);
                    }
                    break;
                }
                if (isEmpty(etNumber)) {
                    LocalUtils.showToast("兑换数量未填写",
                            IntegrationActivity.this);
                    break;
                }
                // The two account fields must match character for character. No trimming is done,
                // so a trailing space counts as a mismatch.
                if (!isOk(etAccount, etAccountOK)) {
                    LocalUtils.showToast("两次输入不一致",
                            IntegrationActivity.this);
                    break;
                }
                if (ratio == -1) {
                    LocalUtils.showToast("当前网络不给力，请退出当前页面或重置",
                            IntegrationActivity.this);
                    break;
                }
                // detail must have been set true by the getIntegralUseState reply from initview.
                // This blocks exchange both while that reply is missing and while the server
                // reports a pending order.
                if (!detail) {
                    LocalUtils.showToast("你有笔账单正在处理中，请稍后兑换",
                            IntegrationActivity.this);
                    break;
                }

                // Set before the 翼支付 request so that the handler reads its GetPublicInfo reply as
                // the switch value. For the other methods the flag is set too, but the ratio has
                // already arrived by this point.
                isToCheckFlag = true;
                // 翼支付 sends nothing further here; the amount check and the payout request happen
                // in the handler once the switch reply arrives.
                if ("翼支付".equals(strCASH_WAY)) {
                    new WebCommonTask(
                            IntegrationActivity.this,
                            "正在检测通道...", Handler).execute(WebCommonFashion.GetPublicInfo, "翼支付开关");
                    break;
                }

                // The amount must be a whole number of at least 5. For example, "4" shows the
                // minimum toast, while "5" at ratio 100 submits 500.0 points.
                int intMoney = Integer.parseInt(etNumber.getText().toString());
                if (!"".equals(etNumber.getText().toString()) && intMoney >= 5) {
                    float money = Float.parseFloat(etNumber.getText().toString());
                    MathContext mathContext = new MathContext(5, RoundingMode.HALF_DOWN);
                    BigDecimal rounded = new BigDecimal(ratio * money, mathContext);
                    float needIntegral = Float.parseFloat(rounded.toString());
                            // 支付宝 and the generic method send the same InsertIntegralUseLog
                            // arguments: client id, points, two fixed description strings, the
                            // method name and the account.
                            if ("支付宝".equals(strCASH_WAY)) {
                                new WebCommonTask(IntegrationActivity.this,
                                        "正在加载数据...", Handler).execute(
                                        WebCommonFashion.InsertIntegralUseLog, userInfo.getAPCLIENT_ID(),
                                        String.valueOf(needIntegral), "提现",
                                        "申请提现", strCASH_WAY, etAccount
                                        .getText().toString()
                                );
                            } else if ("翼支付".equals(strCASH_WAY)) {

                                new WebCommonTask(
                                        IntegrationActivity.this,
                                        "正在加载数据...", Handler).execute(
                                        WebCommonFashion.YiZhiFu, etAccount.getText()
                                                .toString(),
                                        etNumber.getText().toString(),
                                        userInfo.getAPCLIENT_ID(), String.valueOf(needIntegral));
                            } else {

                                new WebCommonTask(
                                        IntegrationActivity.this,
                                        "正在加载数据...", Handler).execute(
                                        WebCommonFashion.InsertIntegralUseLog, userInfo.getAPCLIENT_ID(),
                                        String.valueOf(needIntegral), "提现",
                                        "申请提现", strCASH_WAY, etAccount
                                        .getText().toString()
                                );
                            }
                } else {
                    LocalUtils.showToast("请您输入的金额大于5元", IntegrationActivity.this);
                }
        }
    }

    /**
     * Only exactly empty text counts as empty. A field holding spaces passes this check.
     */
    public boolean isEmpty(TextView et) {
        return et.getText().toString().equals("");
    }

    /**
     * Used to confirm the account. The comparison is exact and case-sensitive on the raw text.
     */
    public boolean isOk(EditText et1, EditText et2) {
        return et1.getText().toString().equals(et2.getText().toString());
    }
}
