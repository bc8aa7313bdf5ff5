package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in backend routes of payments, orders, refunds, the wallet, coupons, the shop and the
 * sellers' pages; data in pay.txt, orders and wallets in shared.txt. An order is paid when nothing
 * is left to pay on it (payorder), or when the pay service reports the amount due paid to the
 * notify address; being paid applies what was bought (lessons, VIP time, recharged jingbi).
 * One jingbi is one yuan.
 */
public final class PayRoutes {
    /** Order types of the orders table, and the codes and names the order list shows them by. */
    private static final List<String> TYPES = Arrays.asList("tv", "vip", "live", "recharge", "goods", "exam");
    private static final int[] TYPE_CODES = {0, 1, 5, 100016, 101024, 6};
    private static final String[] TYPE_NAMES = {"课程", "会员", "直播课", "充值", "大礼包", "考级"};
    private static final String[] STATES = {"去支付", "已支付", "退款中", "已退款"};

    private final StandInServer s;
    private final Store store;

    private PayRoutes(StandInServer s) {
        this.s = s;
        this.store = s.store;
    }

    static void register(StandInServer s) {
        s.store.load("pay.txt");
        PayRoutes p = new PayRoutes(s);
        // what is bought, and its order
        s.route("pay/mobile3/payinfo", r -> p.payInfo(r, p.course(r.param("id"))));
        s.route("pay/mobile3/addorder", r -> p.addOrder(r, p.course(r.param("id")), "orderinfo"));
        s.route("mobile3052/user/getviplist", r -> Json.obj("code", 0, "pic", s.base() + "files/goods.png",
                "is_activation", false, "list", s.store.table("vip_packages")));
        s.route("mobile3052/user/checkorder", r -> p.payInfo(r, p.vip(r.param("id"))));
        s.route("mobile3052/user/addorder", r -> p.addOrder(r, p.vip(r.param("id")), "orderinfo"));
        s.route("mobile4000/shop/payinfo", r -> p.payInfo(r, p.lessons(r)));
        s.route("mobile4000/shop/addliveorder", r -> p.addOrder(r, p.lessons(r), "datas"));
        s.route("mobile4006/allonlypayorder/payinfo", r -> p.payInfo(r, p.goods(r.param("goods_id"))));
        s.route("mobile4006/allonlypayorder/addorder", r -> p.addOrder(r, p.goods(r.param("goods_id")), "orderinfo"));
        s.route("pay/mobile3/cashinfo", r -> Json.obj("code", 0, "instruction", "1元可充值1鲸币，鲸币可用于购买课程",
                "list", s.store.table("charge_options")));
        s.route("pay/mobile3/webaddrechangeorder", p::addChargeOrder);
        // paying; the exam orders' routes pay the same way
        s.route("pay/mobile3/payorder", p::payOrder);
        s.route("mobile3/grade/orderpay", p::payOrder);
        s.route("pay/mobile3/checkorderresult", p::checkOrder);
        s.route("mobile3/grade/ordercheck", p::checkOrder);
        // the pay services' reports (out_trade_no, total_fee) to the notify addresses of ApiUrls
        s.route("notify_android.php", p::notifyPaid);
        s.route("notify_mobile3_wx.php", p::notifyPaid);
        // orders and refunds
        s.route("mobile4000/mycenter/order", p::orders);
        s.route("mobile4000/shop/refundorder", p::refundInfo);
        s.route("mobile4000/shop/dorefundorder", p::refund);
        s.route("mobile4000/shop/refundsagreement", r -> {
            Map<String, Object> a = s.store.table("refund_agreement").get(0);
            return Json.obj("code", 0, "title", a.get("title"), "content", ((String) a.get("content")).replace("\\n", "\n"));
        });
        s.route("mobile4000/shop/showrefundsagreement", r -> Json.obj("code", 0, "is_show_refundsagreement",
                s.store.find("agreement_reads", "userid", p.uid(r)) != null));
        s.route("mobile4000/shop/doshowrefundsagreement", p::readAgreement);
        // the wallet
        s.route("mobile4000/mycenter/wallet", p::wallet);
        s.route("mobile4000/mycenter/withdrawmoneyindex", p::withdrawIndex);
        s.route("mobile4000/mycenter/dowithdrawmoney", p::withdraw);
        s.route("act/card/rechange", p::exchange);
        s.route("mobile4000/mycenter/bill", p::bills);
        s.route("mobile4000/youhuiquan/ticket", p::tickets);
        s.route("mobile4000/youhuiquan/givebyseller", p::giveTicket);
        // the shop
        s.route("mobile4000/shop/getgoodslist", r -> r.page(s.store.table("fast_goods"), "list"));
        s.route("mobile4000/shop/getgoodslistnew", r -> Json.obj("code", 0, "list", p.goodsList()));
        s.route("mobile4000/shop/getgoodsdatailbyid", p::goodsDetail);
        s.route("mobile4000/shop/getgoodsintrolist", r -> Json.obj("code", 0, "list", s.store.table("goods_intro")));
        // sellers and check-in admins
        s.route("mobile4000/shouyi/listmyuser", p::sellerUsers);
        s.route("mobile4000/shouyi/listshouyi", p::earnings);
        s.route("mobile4000/shouyi/myqrcodepage", r -> {
            String seller = p.seller(r);
            return Json.obj("code", 0, "title", "推广注册二维码", "intro", "新用户扫码注册后成为您的用户",
                    "qrcode_path", p.qrCode("register-" + seller, s.base() + "files/register.html?seller=" + seller),
                    "share_image_path", s.base() + "files/qr_share.png");
        });
        // my QR code: the user's check-in link, which an admin's scanner checks
        s.route("mobile4000/shouyi/getsellerinfo", r -> {
            Map<String, Object> user = r.requireUser();
            Map<String, Object> key = p.store.find("qrcodes", "userid", user.get("userid"));
            if (key == null) key = p.store.insert("qrcodes", Json.obj("qrcode_key", "K" + user.get("userid"), "userid", user.get("userid")));
            return Json.obj("code", 0, "title", user.get("nick") + "的二维码", "intro", "扫一扫二维码，加我为学友",
                    "qrcode_path", p.qrCode("checkin-" + user.get("userid"),
                            s.base() + "?urlparam=mobile4000/shouyi/checkjinchangstate&qrcode_key=" + key.get("qrcode_key")));
        });
        s.route("mobile4000/shouyi/getadmingoodslist", p::adminGoods);
        s.route("mobile4000/shouyi/exitchangall", p::checkAllOut);
    }

    // ---- what is bought: id, title, price, period, refundable, lines (one per live lesson) ----

    private static Map<String, Object> item(String type, Object id, Object title, double price, Object period,
            boolean refundable, List<Map<String, Object>> lines) {
        return Json.obj("type", type, "id", id, "title", title, "price", price, "period", period, "refundable", refundable,
                "lines", lines);
    }

    private Map<String, Object> course(String tvid) {
        Map<String, Object> c = store.find("courses", "tvid", tvid);
        if (c == null) throw new ApiError(1, "课程不存在");
        Map<String, Object> terms = store.find("course_terms", "tvid", tvid);
        return item("tv", tvid, c.get("name"), Double.parseDouble((String) c.get("nowprice")),
                terms == null ? "永久有效" : terms.get("date_period"), terms != null && (Boolean) terms.get("refundable"), null);
    }

    private Map<String, Object> vip(String id) {
        Map<String, Object> v = store.find("vip_packages", "ID", id);
        if (v == null) throw new ApiError(1, "会员套餐不存在");
        return item("vip", id, v.get("title"), (Double) v.get("price"), "开通后" + v.get("months") + "个月有效", false, null);
    }

    private Map<String, Object> goods(String gid) {
        Map<String, Object> g = store.find("goods", "gid", gid);
        if (g == null) throw new ApiError(1, "商品不存在");
        return item("goods", gid, g.get("title"), (Double) g.get("price"), "购买后一年内有效", (Boolean) g.get("refundable"), null);
    }

    /** The chosen lessons of a live room's suite that the user has not bought yet. */
    private Map<String, Object> lessons(Req r) {
        String uid = uid(r);
        Map<String, Object> room = store.find("rooms", "crid", r.required("crid", "请选择直播间"));
        if (room == null) throw new ApiError(1, "直播间不存在");
        List<Map<String, Object>> lines = new ArrayList<>();
        double sum = 0;
        for (String csid : r.required("csids", "请选择课时").split(",")) {
            Map<String, Object> lesson = store.find("lessons", "csid", csid);
            if (lesson == null || !lesson.get("cid").equals(room.get("group_id"))) throw new ApiError(1, "课时不存在");
            for (Map<String, Object> buy : store.where("live_buys", "uid", uid)) {
                if (csid.equals(buy.get("csid"))) throw new ApiError(2, "已购买课时：" + lesson.get("title"));
            }
            double price = (Double) lesson.get("price");
            double real = lessonPrice(lesson);
            sum += real;
            lines.add(Json.obj("csid", csid, "schedule_name", lesson.get("title"), "realprice", money(real), "price", money(price)));
        }
        return item("live", room.get("crid"), room.get("title"), sum, "", false, lines);
    }

    /** A lesson's price as the lesson list shows it: its live price until it ends, then its replay price. */
    private static double lessonPrice(Map<String, Object> lesson) {
        return (Double) lesson.get((Long) lesson.get("end_ms") <= System.currentTimeMillis() ? "reprice" : "price");
    }

    private Map<String, Object> payInfo(Req r, Map<String, Object> item) {
        String uid = uid(r);
        notBought(uid, item);
        List<Map<String, Object>> tickets = new ArrayList<>();
        for (Map<String, Object> t : store.where("tickets", "userid", uid)) {
            if ((Integer) t.get("state") == 1) {
                tickets.add(Json.obj("user_ticket_id", t.get("user_ticket_id"), "money", money((Double) t.get("money")),
                        "color", t.get("color"), "title_new", t.get("title"), "period_new", t.get("period"), "desc_new", t.get("desc")));
            }
        }
        return Json.obj("code", 0, "info", Json.obj("ID", Long.parseLong(String.valueOf(item.get("id"))), "title", item.get("title"),
                        "name", item.get("title"), "pnum", "1", "price", money((Double) item.get("price")),
                        "per_price", money((Double) item.get("price")), "date_period", item.get("period"), "list", item.get("lines")),
                "jingbi", Json.obj("rate", "1", "lines", money((Double) wallet(uid).get("money"))),
                "ticket", tickets, "is_allow_refund", item.get("refundable"));
    }

    /** A course or goods is bought once; a pending order of the same thing is handed back again. */
    private Map<String, Object> addOrder(Req r, Map<String, Object> item, String key) {
        String uid = uid(r);
        notBought(uid, item);
        String idcard = r.param("idcard_for_refund");
        if ((Boolean) item.get("refundable") && (idcard == null || idcard.trim().isEmpty())) {
            throw new ApiError(3, "请输入身份证号");
        }
        String csids = item.get("lines") == null ? "" : r.param("csids");
        Map<String, Object> order = null;
        synchronized (store) {
            for (Map<String, Object> o : mine("orders", uid)) {
                if (o.get("type").equals(item.get("type")) && o.get("goods_id").equals(String.valueOf(item.get("id")))
                        && (Integer) o.get("status") == 0 && csids.equals(extras(o).get("csids"))) order = o;
            }
            if (order == null) order = newOrder(uid, (String) item.get("type"), String.valueOf(item.get("id")),
                    (String) item.get("title"), (Double) item.get("price"));
            extras(order).put("csids", csids);
            extras(order).put("idcard", idcard == null ? "" : idcard);
        }
        return Json.obj("code", 0, key, Json.obj("order_id", order.get("order_id"), "title", order.get("title"),
                "goods_id", order.get("goods_id"), "price", order.get("price")));
    }

    private void notBought(String uid, Map<String, Object> item) {
        if (!"tv".equals(item.get("type")) && !"goods".equals(item.get("type"))) return;
        for (Map<String, Object> o : mine("orders", uid)) {
            int status = (Integer) o.get("status");
            if (o.get("type").equals(item.get("type")) && o.get("goods_id").equals(String.valueOf(item.get("id")))
                    && (status == 1 || status == 2)) {
                throw new ApiError(2, "您已购买过该商品");
            }
        }
    }

    private Map<String, Object> newOrder(String uid, String type, String goodsId, String title, double price) {
        synchronized (store) {
            int n = 1001 + store.table("orders").size();
            while (store.find("orders", "order_id", "O" + n) != null) n++;
            String id = "O" + n;
            return store.insert("orders", Json.obj("order_id", id, "userid", uid, "type", type, "goods_id", goodsId,
                    "title", title, "price", price, "status", 0, "created", now(), "pay_channel", ""));
        }
    }

    /** The pay details of an order: csids (live), idcard, due, ticket, paycash. */
    private Map<String, Object> extras(Map<String, Object> order) {
        synchronized (store) {
            Map<String, Object> e = store.find("order_extras", "order_id", order.get("order_id"));
            return e != null ? e : store.insert("order_extras", Json.obj("order_id", order.get("order_id"), "csids", "",
                    "idcard", "", "due", 0.0, "ticket", "", "paycash", 0.0));
        }
    }

    private Map<String, Object> addChargeOrder(Req r) {
        String uid = uid(r);
        double cash = parse(r.param("cash"));
        if (cash <= 0) throw new ApiError(1, "请选择充值金额");
        Map<String, Object> order = newOrder(uid, "recharge", "", "充值" + money(cash) + "鲸币", cash);
        return Json.obj("code", 0, "order_info", Json.obj("money", cash, "order_id", order.get("order_id")));
    }

    // ---- paying ----

    /** What is left to pay after the coupon and the jingbi used; nothing left pays the order. */
    private Map<String, Object> payOrder(Req r) {
        String uid = uid(r);
        Map<String, Object> order = myOrder(r, uid);
        synchronized (store) {
            if ((Integer) order.get("status") != 0) throw new ApiError(3, "订单已支付");
            double due = (Double) order.get("price");
            String ticketId = r.param("ticketid");
            if (ticketId != null) {
                Map<String, Object> t = store.find("tickets", "user_ticket_id", ticketId);
                if (t == null || !uid.equals(t.get("userid")) || (Integer) t.get("state") != 1) throw new ApiError(4, "优惠券不可用");
                due -= Math.min(due, (Double) t.get("money"));
            }
            double paycash = parse(r.param("paycash"));
            if (paycash > (Double) wallet(uid).get("money")) throw new ApiError(5, "鲸币余额不足");
            due -= Math.min(due, paycash);
            Map<String, Object> e = extras(order);
            e.put("due", due);
            e.put("ticket", ticketId == null ? "" : ticketId);
            e.put("paycash", paycash);
            if (due <= 0) paid(order, "balance");
            return Json.obj("code", 0, "paymoney", due);
        }
    }

    private Map<String, Object> checkOrder(Req r) {
        Map<String, Object> order = myOrder(r, uid(r));
        int status = (Integer) order.get("status");
        return Json.obj("code", 0, "orstate", status, "data", Json.obj("order_status", status == 0 ? "1" : "4",
                "order_desc", status == 0 ? "订单未支付" : "支付成功"));
    }

    /** The pay service's report that the amount due on an order was paid. */
    private Object notifyPaid(Req r) {
        synchronized (store) {
            Map<String, Object> order = store.find("orders", "order_id", r.param("out_trade_no"));
            if (order == null || (Integer) order.get("status") != 0) return "fail";
            double due = (Double) extras(order).get("due");
            if (due <= 0 || Math.abs(parse(r.param("total_fee")) - due) > 0.005) return "fail";
            paid(order, r.route.contains("wx") ? "wxpay" : "alipay");
            return "success";
        }
    }

    private void paid(Map<String, Object> order, String channel) {
        String uid = (String) order.get("userid");
        Map<String, Object> e = extras(order);
        order.put("status", 1);
        order.put("pay_channel", channel);
        Map<String, Object> ticket = store.find("tickets", "user_ticket_id", e.get("ticket"));
        if (ticket != null) ticket.put("state", 2);
        double paycash = (Double) e.get("paycash");
        if (paycash > 0) credit(uid, -paycash, 2, "已完成", "购买" + order.get("title"));
        double price = (Double) order.get("price");
        switch ((String) order.get("type")) {
            case "live":
                for (String csid : ((String) e.get("csids")).split(",")) store.insert("live_buys", Json.obj("uid", uid, "csid", csid));
                break;
            case "vip":
                Map<String, Object> user = store.find("users", "userid", uid);
                Calendar end = Calendar.getInstance();
                String vipEnd = (String) user.get("vip_endtime");
                if (AccountRoutes.isVip(vipEnd)) end.setTime(date(vipEnd, "yyyy-MM-dd"));
                end.add(Calendar.MONTH, (Integer) store.find("vip_packages", "ID", order.get("goods_id")).get("months"));
                user.put("vip_endtime", format(end.getTime(), "yyyy-MM-dd"));
                break;
            case "recharge":
                credit(uid, price, 1, "已到账", (String) order.get("title"));
                return;
            default:
        }
        if (price > 0) {
            store.insert("records", Json.obj("userid", uid, "kind", "pay", "type", "vip".equals(order.get("type")) ? 2 : 1,
                    "info", "购买《" + order.get("title") + "》", "paytime", now().substring(0, 16), "price", "-" + twoDecimals(price)));
        }
    }

    private Map<String, Object> myOrder(Req r, String uid) {
        Map<String, Object> order = store.find("orders", "order_id", r.param("id"));
        if (order == null || !uid.equals(order.get("userid"))) throw new ApiError(1, "订单不存在");
        return order;
    }

    // ---- orders and refunds ----

    /** The user's orders, newest first; of a type or state, or whose title holds the subject. */
    private Map<String, Object> orders(Req r) {
        String uid = uid(r);
        String subject = r.param("subject");
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> all = mine("orders", uid);
        Collections.reverse(all);
        all.sort((a, b) -> ((String) b.get("created")).compareTo((String) a.get("created")));
        for (Map<String, Object> o : all) {
            int code = TYPE_CODES[TYPES.indexOf(o.get("type"))];
            int status = (Integer) o.get("status");
            if (r.param("type") != null && r.intParam("type", -1) != code) continue;
            if (r.param("state") != null && r.intParam("state", -1) != status) continue;
            if (subject != null && !((String) o.get("title")).contains(subject)) continue;
            Map<String, Object> e = extras(o);
            String name = TYPE_NAMES[TYPES.indexOf(o.get("type"))];
            List<Map<String, Object>> lines = new ArrayList<>();
            List<String> csids = new ArrayList<>();
            if (!((String) e.get("csids")).isEmpty()) {
                for (String csid : ((String) e.get("csids")).split(",")) {
                    Map<String, Object> lesson = store.find("lessons", "csid", csid);
                    csids.add(csid);
                    double real = lessonPrice(lesson);
                    lines.add(Json.obj("title", lesson.get("title"), "desc", name, "price", money(real), "btn_title", "", "btn_color", ""));
                }
            } else {
                lines.add(Json.obj("title", o.get("title"), "desc", name, "price", money((Double) o.get("price")),
                        "btn_title", "", "btn_color", ""));
            }
            list.add(Json.obj("oid", o.get("order_id"), "type", String.valueOf(code), "type_id", o.get("goods_id"),
                    "csids", csids, "tvid", "tv".equals(o.get("type")) ? o.get("goods_id") : "", "type_name", name,
                    "time", o.get("created"), "total_price", money((Double) o.get("price")), "is_need_pay", status == 0,
                    "is_show_refund", refundable(o) && (status == 1 || status == 2), "states", STATES[status], "list", lines));
        }
        Map<String, Object> page = r.page(list, "list");
        List<Map<String, Object>> types = new ArrayList<>();
        types.add(Json.obj("title", "全部", "type", 0, "state", 0));
        for (int i = 0; i < 5; i++) types.add(Json.obj("title", TYPE_NAMES[i], "type", TYPE_CODES[i], "state", 1));
        for (int i = 0; i < 3; i++) types.add(Json.obj("title", i == 0 ? "待支付" : STATES[i], "type", i, "state", 2));
        page.put("type", types);
        return page;
    }

    /** Orders given with an ID card number may be refunded once paid. */
    private boolean refundable(Map<String, Object> order) {
        return !((String) extras(order).get("idcard")).isEmpty();
    }

    private Map<String, Object> refundable(Req r) {
        Map<String, Object> order = myOrder(r, uid(r));
        int status = (Integer) order.get("status");
        if (!refundable(order) || status != 1 && status != 2) throw new ApiError(6, "该订单不能退款");
        return order;
    }

    private Map<String, Object> refundInfo(Req r) {
        Map<String, Object> order = refundable(r);
        Map<String, Object> refund = store.find("refunds", "order_id", order.get("order_id"));
        boolean open = (Integer) order.get("status") == 1;
        return Json.obj("code", 0, "goods_name", order.get("title"), "refunds_desc", refund == null ? "" : refund.get("desc"),
                "picture_path", refund == null ? "" : refund.get("picture"),
                "button_desc", open ? "提交申请" : "退款审核中", "can_dorefundorder", open);
    }

    private Map<String, Object> refund(Req r) {
        Map<String, Object> order = refundable(r);
        if ((Integer) order.get("status") != 1) throw new ApiError(6, "退款申请已提交，请等待审核");
        String desc = r.required("refunds_desc", "请填写退款原因");
        byte[] picture = r.files.get("picture");
        if (picture == null) throw new ApiError(7, "请上传图片");
        String url = s.keepFile(r.fileNames.get("picture"), picture);
        synchronized (store) {
            store.insert("refunds", Json.obj("order_id", order.get("order_id"), "desc", desc, "picture", url));
            order.put("status", 2);
        }
        return Json.obj("code", 0, "msg", "退款申请已提交");
    }

    private Map<String, Object> readAgreement(Req r) {
        String uid = uid(r);
        synchronized (store) {
            if (store.find("agreement_reads", "userid", uid) == null) store.insert("agreement_reads", Json.obj("userid", uid));
        }
        return Json.obj("code", 0);
    }

    // ---- the wallet ----

    private Map<String, Object> wallet(String uid) {
        synchronized (store) {
            Map<String, Object> w = store.find("wallets", "userid", uid);
            return w != null ? w : store.insert("wallets", Json.obj("userid", uid, "money", 0.0, "coin", 0));
        }
    }

    /** Adds money (negative: takes it) to the wallet, with its line in the bill. */
    private void credit(String uid, double money, int type, String state, String intro) {
        synchronized (store) {
            Map<String, Object> w = wallet(uid);
            w.put("money", (Double) w.get("money") + money);
            store.insert("bills", Json.obj("id", store.nextId("bills", "id"), "userid", uid, "type", type,
                    "status_title", state, "money", money, "creatime", now(), "intro", intro));
        }
    }

    private Map<String, Object> wallet(Req r) {
        String uid = uid(r);
        double freeze = 0;
        for (Map<String, Object> b : mine("bills", uid)) {
            if ((Integer) b.get("type") == 3 && "审核中".equals(b.get("status_title"))) freeze -= (Double) b.get("money");
        }
        long second = 0;
        List<Map<String, Object>> first = store.where("seller_users", "seller", uid);
        for (Map<String, Object> u : first) second += store.where("seller_users", "seller", u.get("userid")).size();
        return Json.obj("code", 0, "list", Json.obj("jingbi", wallet(uid).get("money"), "freeze_money", freeze,
                "can_withdraw_money", wallet(uid).get("money"), "xia_num", first.size(), "xiaxia_num", second,
                "mystatic_h5", s.base() + "files/stats.html"));
    }

    private Map<String, Object> withdrawIndex(Req r) {
        double money = (Double) wallet(uid(r)).get("money");
        List<Object> tips = new ArrayList<>();
        for (Map<String, Object> t : store.table("withdraw_tips")) tips.add(t.get("tip"));
        return Json.obj("code", 0, "tip", tips, "banktype", store.table("banks"), "can_withdraw_money", money,
                "reality_can_withdraw_money", Math.floor(money * 99) / 100, "percent", "1%");
    }

    /** Takes the amount from the wallet; it stays frozen while the withdrawal is checked. */
    private Map<String, Object> withdraw(Req r) {
        String uid = uid(r);
        double money = parse(r.param("money"));
        if (money <= 0) throw new ApiError(1, "请输入提现金额");
        String name = r.required("realname", "请输入姓名");
        r.required("idcard", "请输入身份证号");
        r.required("bankcardnum", "请输入银行卡号");
        r.required("kaihuhang", "请输入开户行");
        Map<String, Object> bank = store.find("banks", "bankid", r.param("banktype"));
        if (bank == null) throw new ApiError(2, "请选择银行");
        synchronized (store) {
            if (money > (Double) wallet(uid).get("money")) throw new ApiError(3, "提现金额不能超过可提现金额");
            credit(uid, -money, 3, "审核中", "提现到" + bank.get("banktitle") + "（" + name + "）");
        }
        return Json.obj("code", 0);
    }

    private Map<String, Object> exchange(Req r) {
        String uid = uid(r);
        synchronized (store) {
            Map<String, Object> card = store.find("cards", "card", r.required("id", "请输入卡号"));
            if (card == null || !card.get("pwd").equals(r.param("pwd"))) throw new ApiError(1, "卡号或充值码错误");
            if (!((String) card.get("used_by")).isEmpty()) throw new ApiError(2, "该卡已兑换过");
            card.put("used_by", uid);
            credit(uid, (Integer) card.get("money"), 4, "已到账", "兑换卡" + card.get("card"));
            return Json.obj("code", 0, "data", Json.obj("money", card.get("money")));
        }
    }

    private Map<String, Object> bills(Req r) {
        int type = r.intParam("type", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> b : mine("bills", uid(r))) {
            if (type != 0 && type != (Integer) b.get("type")) continue;
            list.add(0, Json.obj("id", b.get("id"), "creatime", b.get("creatime"), "type", b.get("type"),
                    "status_title", b.get("status_title"), "money", b.get("money"), "pictrue", s.base() + "files/goods.png",
                    "intro", b.get("intro"), "creatime_month", ((String) b.get("creatime")).substring(5, 16)));
        }
        list.sort((a, b) -> ((String) b.get("creatime")).compareTo((String) a.get("creatime")));
        Map<String, Object> page = r.page(list, "list");
        page.put("type_list", store.table("bill_types"));
        return page;
    }

    private Map<String, Object> tickets(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : mine("tickets", uid(r))) {
            list.add(Json.obj("ticket_id", t.get("ticket_id"), "left_1", "￥" + money((Double) t.get("money")),
                    "left_2", t.get("desc"), "state", t.get("state"), "right_1", t.get("title"), "right_2", t.get("period"),
                    "right_3", t.get("source"), "user_ticket_id", t.get("user_ticket_id")));
        }
        return r.page(list, "list");
    }

    /** A giveable coupon goes to the user with the phone number, who can then use it. */
    private Map<String, Object> giveTicket(Req r) {
        String uid = uid(r);
        String phone = r.required("phone", "请输入手机号");
        synchronized (store) {
            Map<String, Object> t = store.find("tickets", "user_ticket_id", r.param("user_ticket_id"));
            if (t == null || !uid.equals(t.get("userid")) || (Integer) t.get("state") != 4) throw new ApiError(1, "该优惠券不能赠送");
            Map<String, Object> to = store.find("users", "phone", phone);
            if (to == null) throw new ApiError(2, "该手机号未注册");
            if (uid.equals(to.get("userid"))) throw new ApiError(3, "不能赠送给自己");
            t.put("userid", to.get("userid"));
            t.put("state", 1);
        }
        return Json.obj("code", 0);
    }

    // ---- the shop ----

    private List<Map<String, Object>> goodsList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : store.table("goods")) {
            list.add(Json.obj("gid", g.get("gid"), "title", g.get("title"), "price", money((Double) g.get("price")),
                    "old_price", money((Double) g.get("old_price"))));
        }
        return list;
    }

    private Map<String, Object> goodsDetail(Req r) {
        Map<String, Object> g = store.find("goods", "gid", r.param("gid"));
        if (g == null) throw new ApiError(1, "商品不存在");
        return Json.obj("code", 0, "pictrue", g.get("pictrue"), "title", g.get("title"), "intro_subtitle", g.get("intro_subtitle"),
                "price", money((Double) g.get("price")), "old_price", money((Double) g.get("old_price")),
                "content", g.get("content"), "teacher_intro_content", g.get("teacher_intro_content"));
    }

    // ---- sellers and check-in admins ----

    /** A QR code of the text, drawn with zxing core and kept as a PNG file: its address. */
    private String qrCode(String name, String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return s.keepFile(name + ".png", png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String seller(Req r) {
        Map<String, Object> user = r.requireUser();
        if (!Boolean.TRUE.equals(user.get("is_seller"))) throw new ApiError(1, "您还不是推广商");
        return (String) user.get("userid");
    }

    private Map<String, Object> sellerUsers(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> su : store.where("seller_users", "seller", seller(r))) {
            Map<String, Object> u = store.find("users", "userid", su.get("userid"));
            String phone = (String) u.get("phone");
            list.add(Json.obj("intro_0", u.get("nick"), "intro_1", phone.substring(0, 3) + "****" + phone.substring(7),
                    "time", su.get("time"), "picture", u.get("picture")));
        }
        return r.page(list, "list");
    }

    /** The seller's earnings between two days (yyyy-MM-dd; by default from the first to today). */
    private Map<String, Object> earnings(Req r) {
        List<Map<String, Object>> mine = store.where("earnings", "seller", seller(r));
        String start = r.param("startime");
        String end = r.param("endtime") != null ? r.param("endtime") : format(new Date(), "yyyy-MM-dd");
        if (start == null) start = mine.isEmpty() ? end : (String) mine.get(0).get("shouyi_time");
        date(start, "yyyy-MM-dd");
        date(end, "yyyy-MM-dd");
        if (start.compareTo(end) > 0) throw new ApiError(2, "开始时间不能晚于结束时间");
        double earned = 0;
        double ordered = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : mine) {
            String day = (String) e.get("shouyi_time");
            if (day.compareTo(start) < 0 || day.compareTo(end) > 0) continue;
            earned += (Double) e.get("shouyi_money");
            ordered += (Double) e.get("order_money");
            list.add(0, Json.obj("goods_title", e.get("goods_title"), "shouyi_money", money((Double) e.get("shouyi_money")),
                    "order_money", money((Double) e.get("order_money")), "shouyi_time", day));
        }
        Map<String, Object> page = r.page(list, "list");
        page.putAll(Json.obj("startime", start, "endtime", end, "shouyi_money", money(earned), "order_money", money(ordered),
                "str_notice", "收益在订单完成后计入"));
        return page;
    }

    private String admin(Req r) {
        Map<String, Object> user = r.requireUser();
        if (!Boolean.TRUE.equals(user.get("is_qrcode_admin"))) throw new ApiError(1, "您不是商品管理员");
        return (String) user.get("userid");
    }

    private Map<String, Object> adminGoods(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : store.where("admin_goods", "admin", admin(r))) {
            Map<String, Object> g = store.find("goods", "gid", a.get("gid"));
            list.add(Json.obj("gid", g.get("gid"), "title", g.get("title"), "price", money((Double) g.get("price")),
                    "is_show_exit_all", !store.where("checkins", "gid", g.get("gid")).isEmpty()));
        }
        return r.page(list, "list");
    }

    /** Everyone checked in to the goods leaves. */
    private Map<String, Object> checkAllOut(Req r) {
        String admin = admin(r);
        String gid = r.required("gid", "请选择商品");
        boolean managed = false;
        for (Map<String, Object> a : store.where("admin_goods", "admin", admin)) managed |= gid.equals(a.get("gid"));
        if (!managed) throw new ApiError(2, "您不能管理该商品");
        synchronized (store) {
            store.table("checkins").removeIf(c -> gid.equals(c.get("gid")));
        }
        return Json.obj("code", 0, "msg", "已全部退场");
    }

    // ---- helpers ----

    private String uid(Req r) {
        return (String) r.requireUser().get("userid");
    }

    private List<Map<String, Object>> mine(String table, String uid) {
        return store.where(table, "userid", uid);
    }

    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    private static String twoDecimals(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    private static String now() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Date date(String text, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            return f.parse(text);
        } catch (ParseException e) {
            throw new ApiError(3, "日期格式错误");
        }
    }
}
