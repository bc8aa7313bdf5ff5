/*
 * Shows an order confirmation screen: fetches price details for the item chosen by the "type"
 * extra, lets the user pick a coupon, creates an order on the server and hands off to PayActivity.
 * onCreate pairs a details request (BasePayInfo) with an order request (BaseCreateOrder) for that
 * type and starts only the details fetch; every reply comes back through onRequestResult, which
 * tells the requests apart by object identity. The three price methods each recompute all
 * deductions from the fetched data and share experienceDeduct as a side output. After a successful
 * payment a refund-agreement query runs, and its reply finishes the screen with the order id.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import master.R;
import master.statistics.PageStatistics;
import master.network.bean.ExperienceCardResultBean;
import master.network.base.NetworkRequest;
import master.network.impl.BaseCreateOrder;
import master.network.impl.BasePayInfo;
import master.network.impl.RequestAddLiveOrder;
import master.network.impl.RequestAddRefundOrder;
import master.network.impl.RequestAddUserOrder;
import master.network.impl.RequestAllOnlyPayInfo;
import master.network.impl.RequestCreateOmnipotentOrder;
import master.network.impl.RequestPayInfo;
import master.network.impl.RequestShopPayInfo;
import master.network.impl.RequestShowRS;
import master.network.impl.RequestUserCheckOrder;
import master.ui.base.BaseActivity;
import master.ui.widget.LoadingProgress;
import master.util.AppLauncher;
import master.util.ColorUtil;

public class PayInfoActivity extends BaseActivity implements NetworkRequest.RequestListener {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; REQUEST_PAY is only
     * ever started from startPay.
     */
    public static final int REQUEST_TICKET = 1;
    public static final int REQUEST_FINISH = 2;
    public static final int REQUEST_EXPERIENCE = 4;
    /**
     * Values of the "type" intent extra; onCreate uses TYPE_GOODS when the extra is absent.
     */
    public static final int TYPE_OMNIPOTENT = 7;      //万能单课
    private static final int TYPE_GOODS = 1;
    private static final int TYPE_VIP = 2;
    private static final int REQUEST_PAY = 3;//支付请求
    private static final int TYPE_LIVING = 4;
    @BindView(R.id.wait)
    LoadingProgress mWait;
    @BindView(R.id.need)
    TextView mNeed;
    @SuppressWarnings("unused")
    @BindView(R.id.bottom)
    View mBottom;
    @BindView(R.id.content)
    View mContent;
    @SuppressWarnings("unused")
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.expire)
    TextView mExpire;
    @SuppressWarnings("unused")
    @BindView(R.id.expire_label)
    TextView mExpireLabel;
    @BindView(R.id.amount)
    TextView mAmount;
    @BindView(R.id.living_order_title)
    TextView livingOrder_title;
    @BindView(R.id.good_name)
    View good_name;
    @BindView(R.id.good_time)
    View good_time;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.line_totali)
    View lineTotal;
    @BindView(R.id.price)
    TextView totaliPrice;
    @BindView(R.id.number_deduct)
    TextView deductTv;

    @BindView(R.id.should_pay)
    TextView needPay;
    @BindView(R.id.line_totali_old)
    View lineTotalOld;
    @BindView(R.id.living_order_line1)
    View living_line1;
    @BindView(R.id.living_order_line2)
    View living_line2;
    /**
     * Looked up by hand in onCreate rather than bound, so it is set only after findViewById runs
     * there.
     */
    TextView ticketTv;
    /**
     * Argument bundles handed to payInfo and createOrder through handleArguments; both are filled
     * in onCreate before that call, and living orders leave them empty.
     */
    Bundle payArgs = new Bundle();
    Bundle orderArgs = new Bundle();
    @BindView(R.id.id_card_et)
    EditText mIdCardEt;
    private BasePayInfo payInfo;//详情基类请求
    private BaseCreateOrder createOrder;
    /**
     * Null until the "order_id" extra or a successful createOrder reply sets it; once set, the ok
     * button skips order creation and goes straight to payment.
     */
    private String orderId;
    private String tvId;
    private int buyFrom;
    private boolean useJingbi;
    /**
     * user_ticket_id of the chosen coupon; 0 means none, so the price methods match no ticket and
     * startPay adds no "ticketId" extra.
     */
    private long ticketId;
    private int type;
    /**
     * Set once a coupon has been picked; decides whether PageStatistics.recordTicket runs when the
     * screen finishes.
     */
    private boolean hasTicket;
    private RequestShowRS refundRequest = new RequestShowRS();//退款协议是否显示

    private ExperienceCardResultBean experienceCard;
    /**
     * Written by each price method as a side effect: how much the experience card took off in the
     * latest computation, e.g. 70 when 70 remained and the card was worth 100.
     */
    private double experienceDeduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleRes(R.string.pay_info_title);
        refundRequest.addListener(this);
        mBottom.setVisibility(View.GONE);
        mContent.setVisibility(View.GONE);
        // Order id, video id and source are read once here and reused by startPay and the refund
        // reply.
        orderId = getIntent().getStringExtra("order_id");
        tvId = getIntent().getStringExtra("tvid");
        buyFrom = getIntent().getIntExtra("buy_from", 0);
        type = getIntent().getIntExtra("type", TYPE_GOODS);

        Log.d("tag", "xxxx21");
        // The title keeps its compound drawables only for VIP orders.
        if (type != TYPE_VIP) {
            mTitle.setCompoundDrawables(null, null, null, null);
        }
        // Only these four type values assign both requests; the handleArguments and addListener
        // calls below need both to be set.
        if (type == TYPE_GOODS) {
            final String id = getIntent().getStringExtra("goods_id");

            createOrder = new RequestAddRefundOrder();
            payInfo = new RequestPayInfo();
            payArgs.putString("id", id);
            orderArgs.putString("id", id);
            Log.d("tag", "xxxx3" + id);
        } else if (type == TYPE_VIP) {
            createOrder = new RequestAddUserOrder();
            payInfo = new RequestUserCheckOrder();

            final String id = getIntent().getStringExtra("vip");
            payArgs.putString("id", id);
            orderArgs.putString("id", id);
        } else if (type == TYPE_LIVING) {
            // Living orders get their crid and csids through setters on the request objects
            // instead of the argument bundles.
            payInfo = new RequestShopPayInfo();
            ((RequestShopPayInfo) payInfo).setShopOrder(getIntent().getStringExtra("crid"), getIntent().getStringArrayListExtra("csids"));

            createOrder = new RequestAddLiveOrder();
            ((RequestAddLiveOrder) createOrder).setLiveOrder(getIntent().getStringExtra("crid"), getIntent().getStringArrayListExtra("csids"));
        } else if (type == TYPE_OMNIPOTENT) {
            createOrder = new RequestCreateOmnipotentOrder();
            payInfo = new RequestAllOnlyPayInfo();
            payArgs.putString("id", getIntent().getStringExtra("goods_id"));
            orderArgs.putString("id", getIntent().getStringExtra("goods_id"));
        }
        // Arguments must be in place before execute; the order request is only executed later,
        // from onClickOk.
        payInfo.handleArguments(payArgs);
        createOrder.handleArguments(orderArgs);
        // The listener is attached before execute so the reply reaches onRequestResult, which also
        // hides mWait.
        payInfo.addListener(this);
        payInfo.execute();
        mWait.show();
        createOrder.addListener(this);
        ticketTv = findViewById(R.id.ticket);
        // The picker gets the ticket list from the fetched details plus the current choice; its
        // answer arrives as REQUEST_TICKET in onActivityResult.
        ticketTv.setOnClickListener(v -> startActivityForResult(new Intent(this, OrderSelectTicketActivity.class)
                .putParcelableArrayListExtra("tickets", payInfo.getData().ticket).putExtra("checked_ticket", ticketId), REQUEST_TICKET));
    }

    @Override
    protected void onDestroy() {
        // Detaching all three listeners keeps late replies from touching views after the screen is
        // gone.
        payInfo.removeListener(this);
        createOrder.removeListener(this);
        refundRequest.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order_new;
    }

    /**
     * Fills the "need to pay" line and the discount line; the discount is the list price minus
     * getPayPrice, e.g. price 100 with a 30 coupon shows 70 to pay and 30 off.
     */
    private void refreshPrices() {
        // ---需要支付：总价-各种抵扣---
        DecimalFormat df = new DecimalFormat("#.##");
        String need_to_pay = getString(R.string.order_need_real) + "￥" + df.format(getPayPrice()) + getString(R.string.str_yuan);

        SpannableString ss = new SpannableString(need_to_pay);
        // The first two characters (the label prefix) are black and the rest red, so
        // order_need_real must be at least two characters long.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 2,
                need_to_pay.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        needPay.setText(ss);
        // Formatting with US symbols guarantees a dot decimal separator, which Double.parseDouble
        // needs; both values are rounded to two places before subtracting.
        DecimalFormat plainDf = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        Double payValue = Double.parseDouble(plainDf.format(getPayPrice()));
        Double totalValue = Double.parseDouble(plainDf.format(ColorUtil.parseMoney(payInfo.getData().info.price)));
        deductTv.setText(getString(R.string.str_youhui) + "￥" + df.format((totalValue - payValue)) + getString(R.string.str_yuan));
    }

    /**
     * Recomputes every price view after the data or a deduction changes; it calls getPayPrice and
     * getJingbiDeduct, which also refresh experienceDeduct.
     */
    private void refreshBalance() {
        mNeed.setText(getString(R.string.order_need, new DecimalFormat("#.##").format(getPayPrice())));
        refreshPrices();
        String lines;
        // Without jingbi data the balance is shown as "0".
        if (payInfo.getData().jingbi != null) {
            lines = new DecimalFormat("#.##").format(ColorUtil.parseMoney(payInfo.getData().jingbi.lines));
        } else {
            lines = "0";
        }
        String lines_en = new DecimalFormat("#.##").format((getJingbiDeduct()));
        String jingbi = getString(R.string.pay_balance_detail, lines, lines_en);

        SpannableString ss = new SpannableString(jingbi);
        // The span offsets assume pay_balance_detail puts lines after a 3-character prefix and
        // lines_en 6 characters after lines ends.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), 3, 3 + lines.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), 3 + lines.length() + 6, 3 + lines.length() + 6 + lines_en.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (experienceCard != null) {
            String str_experience = new DecimalFormat("#.##").format((experienceDeduct));
        }
    }

    @OnClick(R.id.ok)
    public void onClickOk() {
        // With no order yet, one is created first and its reply starts payment; with an existing
        // order, payment starts at once so no second order is created.
        if (orderId == null) {
            // When refunds are allowed an ID card number is required; it goes to the order request
            // of goods, living and TYPE_OMNIPOTENT orders, while VIP orders have no setter for it.
            if (payInfo.getData().is_allow_refund) {
                String idCardStr = mIdCardEt.getText().toString();
                if (TextUtils.isEmpty(idCardStr)) {
                    Toast.makeText(PayInfoActivity.this, getString(R.string.str_input_id_card), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //需要输入身份证
                    if (TYPE_GOODS == type) {
                        ((RequestAddRefundOrder) createOrder).setIdcardForRefund(idCardStr);
                    } else if (TYPE_LIVING == type) {
                        ((RequestAddLiveOrder) createOrder).setIdcardForRefund(idCardStr);
                    } else if (TYPE_OMNIPOTENT == type) {
                        ((RequestCreateOmnipotentOrder) createOrder).setIdcardForRefund(idCardStr);
                    }
                }
            }
            createOrder.execute();
            mWait.show();
        } else {
            startPay(orderId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_TICKET stores the chosen coupon and recomputes prices; its title replaces the
        // ticket row text.
        if (requestCode == REQUEST_TICKET && resultCode == RESULT_OK && data != null) {
            ticketId = data.getLongExtra("checked_ticket", 0);
            ticketTv.setText(data.getStringExtra("title"));
            hasTicket = true;
            refreshBalance();
        } else if (requestCode == REQUEST_FINISH && resultCode == RESULT_OK) {
            if (hasTicket) {
                PageStatistics.recordTicket(this, ticketId);
            }
            if (data != null) {
                setResult(RESULT_OK, data);
            } else {
                setResult(RESULT_OK);
            }
            supportFinishAfterTransition();
        } else if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            refundRequest.execute();
        } else if (requestCode == REQUEST_EXPERIENCE && resultCode == RESULT_OK) {
            // REQUEST_EXPERIENCE expects data to be present; the card is kept only when returnCode
            // is "0000", otherwise any earlier card stays, and prices are refreshed either way.
            ExperienceCardResultBean experienceCardResultBean = (ExperienceCardResultBean) data.getParcelableExtra("experience");
            if (experienceCardResultBean.returnCode.equals("0000")) {
                experienceCard = experienceCardResultBean;
            }
            refreshBalance();
        }
    }

    /**
     * Passes the amount to pay and the jingbi amount as computed at this moment, plus the optional
     * extras only when they are set, and forwards the caller's "callback" parcelable unchanged.
     */
    private void startPay(String orderId) {
        Intent i = new Intent(this, PayActivity.class);
        if (experienceCard != null) {
            i.putExtra("exid", experienceCard.datas.exid);
        }
        i.putExtra("order_id", orderId);
        i.putExtra("name", payInfo.getData().info.name);
        i.putExtra("price", getPayPrice());
        if (tvId != null) {
            i.putExtra("tvid", tvId);
        }
        i.putExtra("buy_from", buyFrom);
        i.putExtra("pay_cash", getCashPay());
        if (ticketId != 0) {
            i.putExtra("ticketId", String.valueOf(ticketId));
        }
        i.putExtra("callback", (Parcelable) getIntent().getParcelableExtra("callback"));
        startActivityForResult(i, REQUEST_PAY);
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String statusMessage) {
        // Every reply hides the spinner before it is routed by which request object sent it.
        mWait.hide();
        if (request == payInfo) {
            if (status == NetworkRequest.RequestStatus.Success) {
                // The ID card field appears only when refunds are allowed, matching the check in
                // onClickOk.
                if (payInfo.getData().is_allow_refund) {
                    mIdCardEt.setVisibility(View.VISIBLE);
                }
                mContent.setVisibility(View.VISIBLE);
                mBottom.setVisibility(View.VISIBLE);
                // The coupon row is hidden when the ticket list is null or empty.
                ticketTv.setVisibility(payInfo.getData().ticket == null || payInfo.getData().ticket.isEmpty() ? View.GONE : View.VISIBLE);
                mTitle.setText(payInfo.getData().info.name);
                mExpire.setText(payInfo.getData().info.date_period);
                String price = new DecimalFormat("#.##").format(ColorUtil.parseMoney(payInfo.getData().info.price));
                SpannableString ss = new SpannableString(price + getString(R.string.charge_unit));
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mAmount.setText(ss);
                // Living orders swap the goods name and date rows for a title, a total line and
                // one row per course.
                if (type == TYPE_LIVING) {
                    good_name.setVisibility(View.GONE);
                    good_time.setVisibility(View.GONE);
                    lineTotalOld.setVisibility(View.GONE);
                    living_line1.setVisibility(View.INVISIBLE);
                    living_line2.setVisibility(View.INVISIBLE);
                    livingOrder_title.setVisibility(View.VISIBLE);
                    livingOrder_title.setText(payInfo.getData().info.title);
                    lineTotal.setVisibility(View.VISIBLE);
                    totaliPrice.setText("总计￥" + price);
                    //添加直播课
                    addLivingCourses();

                }

                // Runs last so the price views use the freshly fetched data.
                refreshBalance();
            } else {
                Snackbar.make(mNeed, statusMessage, Snackbar.LENGTH_SHORT).show();
            }
        } else if (request == createOrder) {
            if (status == NetworkRequest.RequestStatus.Success) {
                // Living orders report the new id under datas, all other types under orderinfo.
                if (type == TYPE_LIVING) {
                    orderId = createOrder.getData().datas.order_id;
                } else {
                    orderId = createOrder.getData().orderinfo.order_id;
                }
                startPay(orderId);
            } else {
                Snackbar.make(mNeed, statusMessage, Snackbar.LENGTH_SHORT).show();
            }

        } else if (refundRequest == request) {
            //处理支付成功的事情
            if (status == NetworkRequest.RequestStatus.Success) {
                if (!refundRequest.getData().is_show_refundsagreement) {
                    startActivity(new Intent(this, RefundAgreementActivity.class));
                }

            }
            // Whatever the query status, the screen records coupon use if any, returns RESULT_OK
            // with order_id and closes.
            if (tvId != null) {
                AppLauncher.OfflineCacheRefresher.checkVideo(tvId);
            }
            if (hasTicket) {
                PageStatistics.recordTicket(this, ticketId);
            }
            Intent i = new Intent();
            i.putExtra("order_id", orderId);
            setResult(RESULT_OK, i);
            supportFinishAfterTransition();

        } else {
            Snackbar.make(mNeed, statusMessage, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * 动态添加直播课程
     */
    private void addLivingCourses() {
        BasePayInfo.StructBean.LivingCourseBean courseBean;
        for (int i = 0; i < payInfo.getData().info.list.size(); i++) {
            courseBean = payInfo.getData().info.list.get(i);

            View courseItem = LayoutInflater.from(this).inflate(R.layout.order_living_course_item, null);
            //课程标题
            TextView course_titleTV = (TextView) courseItem.findViewById(R.id.title);
            //课程价格
            TextView course_priceTV = (TextView) courseItem.findViewById(R.id.price);
            course_titleTV.setText(courseBean.schedule_name);
            // Both price strings must parse as doubles, or parseDouble throws
            // NumberFormatException.
            if (Double.parseDouble(courseBean.realprice) < Double.parseDouble(courseBean.price)) {
                String allPrice = courseBean.price + "/￥" + courseBean.realprice;
                SpannableString ss = new SpannableString(allPrice);
                // For price "100" and realprice "80" the text is "100/￥80": characters 0 to 5
                // (through "/￥") use the small style and 5 to 8 the big one.
                ss.setSpan(new TextAppearanceSpan(this, R.style.style_price_small), 0, courseBean.price.length() + 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ss.setSpan(new TextAppearanceSpan(this, R.style.style_price_big),
                        courseBean.price.length() + 2,
                        allPrice.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                course_priceTV.setText(ss, TextView.BufferType.SPANNABLE);
            } else {
                String allPrice = "￥" + courseBean.realprice;
                SpannableString ss = new SpannableString(allPrice);
                ss.setSpan(new TextAppearanceSpan(this, R.style.style_price_big), 0,
                        allPrice.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                course_priceTV.setText(ss, TextView.BufferType.SPANNABLE);
            }
            rootView.addView(courseItem, i + 2);
        }
    }

    /**
     * Takes off the matching coupon, then jingbi when useJingbi is set, then the experience card;
     * each step is capped by Math.min so the result never drops below zero.
     */
    private double getPayPrice() {
        double price = ColorUtil.parseMoney(payInfo.getData().info.price);
        if (payInfo.getData().ticket != null) {
            for (int i = 0; i < payInfo.getData().ticket.size(); i++) {
                BasePayInfo.StructBean.TicketBean t = payInfo.getData().ticket.get(i);
                // Only the first ticket whose id matches is applied.
                if (t.user_ticket_id == ticketId) {
                    double money = ColorUtil.parseMoney(t.money);
                    price -= Math.min(price, money);
                    break;
                }
            }
        }
        if (payInfo.getData().jingbi != null && useJingbi) {
            double lines = ColorUtil.parseMoney(payInfo.getData().jingbi.lines);
            if (lines > 0) price -= Math.min(price, lines);
        }
        if (experienceCard != null) {
            // experienceDeduct ends as the amount the card removed: with 70 left and a card worth
            // 100, price becomes 0 and experienceDeduct 70.
            experienceDeduct = price;
            price -= Math.min(price, experienceCard.datas.money);
            experienceDeduct -= price;
        }
        return price;
    }


    /**
     * Money value of the jingbi part, worked out after the coupon and card: min(remaining price,
     * rate × lines), e.g. 50 left, rate 0.1 and 200 lines give 20.
     */
    private double getJingbiDeduct() {
        double price = ColorUtil.parseMoney(payInfo.getData().info.price);
        if (payInfo.getData().ticket != null) {
            for (int i = 0; i < payInfo.getData().ticket.size(); i++) {
                BasePayInfo.StructBean.TicketBean t = payInfo.getData().ticket.get(i);
                if (t.user_ticket_id == ticketId) {
                    double money = ColorUtil.parseMoney(t.money);
                    price -= Math.min(price, money);
                    break;
                }
            }
        }
        if (experienceCard != null) {
            experienceDeduct = price;
            price -= Math.min(price, experienceCard.datas.money);
            experienceDeduct -= price;
        }
        if (payInfo.getData().jingbi != null && useJingbi) {
            double lines = ColorUtil.parseMoney(payInfo.getData().jingbi.lines);
            double rate = ColorUtil.parseMoney(payInfo.getData().jingbi.rate);
            if (lines > 0) return Math.min(price, rate * lines);
        }
        // Returns 0 when there is no jingbi data, useJingbi is off or lines is not positive.
        return 0;
    }

    /**
     * Same order as getJingbiDeduct, but returns jingbi units rather than money: 10 left, rate 0.1
     * and 200 lines give min(10, 20) / 0.1 = 100.
     */
    private double getCashPay() {
        double price = ColorUtil.parseMoney(payInfo.getData().info.price);
        if (payInfo.getData().ticket != null) {
            for (int i = 0; i < payInfo.getData().ticket.size(); i++) {
                BasePayInfo.StructBean.TicketBean t = payInfo.getData().ticket.get(i);
                if (t.user_ticket_id == ticketId) {
                    double money = ColorUtil.parseMoney(t.money);
                    price -= Math.min(price, money);
                    break;
                }
            }
        }
        if (experienceCard != null) {
            experienceDeduct = price;
            price -= Math.min(price, experienceCard.datas.money);
            experienceDeduct -= price;
        }
        if (payInfo.getData().jingbi != null && useJingbi) {
            double lines = ColorUtil.parseMoney(payInfo.getData().jingbi.lines);
            double rate = ColorUtil.parseMoney(payInfo.getData().jingbi.rate);
            double realRMB = Math.min(price, rate * lines);
            // A rate of zero or less returns 0 instead of dividing.
            if (rate > 0) return realRMB / rate;
        }
        return 0;
    }

}
