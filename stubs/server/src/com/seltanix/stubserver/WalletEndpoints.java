/*
 * Part of the stand-in backend (see StubServer): the wallet (activity/wallet) and certification
 * (activity/certification) - balance and records, top-ups and withdrawals, the bank card, the pay
 * password, the guarantee margin, POS receipts and their invoices, the payments of car deposits
 * and errand fees, and the real-name certification. Money is kept in fen on Store.User.balance.
 * A payment by balance (channel cjj_pay, with the pay password) is done at once; any other channel
 * gets a Ping++ or Lakala charge that stays unpaid until that service reports it paid (paid(id),
 * its webhook: called by whoever runs the server, or a test). The operator's side: the card BINs
 * the bank lookup knows (bins), the review of invoices (reviewInvoice) and of real-name
 * certifications (rejectIdentity).
 */
package com.seltanix.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WalletEndpoints {

    /** A charge of a payment service; what it pays for is done when it is paid. */
    public static class Charge {
        public String id;
        public String channel;
        public long amount;
        public String subject;
        /** The Lakala cashier's parameters (POS receipts). */
        public String lakalaInfo;
        public String orderNo;
        transient String tel;
        transient Runnable onPaid;
        public transient boolean paid;
    }

    /** One money movement; the JSON names of common/entity/TransactionEntity. */
    static class Record {
        String type;
        String name;
        String created_atstr;
        long amount;
        String order_no;
        String modelName;
        transient boolean freeze;
    }

    /** What one user has here besides Store.User's balance and identity. */
    public static class Account {
        final List<Record> records = new ArrayList<>();
        boolean unseen;
        /** The guarantee margin held (fen), where the cars are to be seen, since when. */
        public long frozen;
        String marginAddress;
        String marginCreated;
        /** Link of the ID card photo and the kind applied for (1 person, 2 dealer). */
        String idCard;
        int identityType;
        /** Customer service turned the real-name certification down; the user may send it again. */
        boolean identityRejected;
        String wxDay;
        long wxToday;
    }

    /** A POS receipt (common/entity/PosRecord). */
    static class Receipt {
        long amount;
        String created_at_str;
        int status = 1;
    }

    /** The invoice of a car sold with POS receipts (activity/wallet/InvoiceStatu): 0 waiting, 1 granted, 2 refused. */
    static class Invoice {
        String img;
        int status;
        String reason;
        transient String tel;
    }

    private static final Map<StubServer, WalletEndpoints> ALL = new ConcurrentHashMap<>();
    private static final int PAGE = 20;

    /** Card BINs the bank lookup knows: the first six digits to {bank, card kind}. */
    public final Map<String, String[]> bins = new ConcurrentHashMap<>();
    /** The guarantee margin of the trade guarantee service, and the daily WeChat top-up limit, in fen. */
    public long marginAmount = 100000;
    public long wxDailyLimit = 500000;
    public final Map<String, Charge> charges = Collections.synchronizedMap(new LinkedHashMap<>());
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, List<Receipt>> receipts = new ConcurrentHashMap<>();
    final Map<String, Invoice> invoices = new ConcurrentHashMap<>();
    private StubServer s;

    public static WalletEndpoints of(StubServer s) {
        return ALL.get(s);
    }

    public Account account(String tel) {
        return accounts.computeIfAbsent(tel, k -> new Account());
    }

    /** The payment service reports the charge paid. */
    public void paid(String chargeId) {
        Charge c = charges.get(chargeId);
        synchronized (this) {
            if (c == null || c.paid) {
                throw new StubServer.ApiError(90, "没有待支付的订单");
            }
            c.paid = true;
        }
        c.onPaid.run();
    }

    /** Customer service decides on a car's invoice; a granted one pays the subsidy (fen) into the wallet. */
    public void reviewInvoice(String originId, boolean grant, long subsidy, String reason) {
        Invoice i = invoices.get(originId);
        i.status = grant ? 1 : 2;
        i.reason = reason;
        if (grant) {
            credit(i.tel, subsidy, "补贴现金红包", null);
        }
    }

    /** Customer service turns down the user's real-name certification. */
    public void rejectIdentity(String tel) {
        account(tel).identityRejected = true;
    }

    static void register(final StubServer s) {
        final WalletEndpoints w = new WalletEndpoints();
        w.s = s;
        ALL.put(s, w);
        w.bins.put("622202", new String[]{"中国工商银行", "借记卡"});
        w.bins.put("622848", new String[]{"中国农业银行", "借记卡"});
        w.bins.put("621700", new String[]{"中国建设银行", "借记卡"});
        w.bins.put("622700", new String[]{"中国建设银行", "借记卡"});
        w.bins.put("601382", new String[]{"中国银行", "借记卡"});
        w.bins.put("622262", new String[]{"交通银行", "借记卡"});
        w.bins.put("622588", new String[]{"招商银行", "借记卡"});

        // ---- balance and records
        s.route("/api/3.1/order/wallet", req -> {
            Store.User u = s.user(req);
            Account a = w.account(u.tel);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("virtualAmount", String.valueOf(u.balance));
            out.put("unlockedAmount", String.valueOf(u.balance));
            out.put("freezeAmount", String.valueOf(a.frozen));
            out.put("hasNewTranRecord", a.unseen ? 1 : 0);
            out.put("bankCardCount", w.card(u.tel) == null ? 0 : 1);
            out.put("canFreezeRefund", a.frozen > 0 ? 1 : 0);
            out.put("identify_lever", u.identify_lever);
            out.put("identify_name", u.real_name);
            out.put("hasChargePassword", u.charge_password == null ? 0 : 1);
            out.put("wx_edu", Math.max(0, w.wxDailyLimit - w.wxToday(a)));
            return out;
        });
        // isFreeze 1: the margin's records; page from 0.
        s.route("/api/3.1/order/tranRecord", req -> {
            Account a = w.account(s.user(req).tel);
            boolean freeze = "1".equals(req.param("isFreeze"));
            int page = req.param("page") == null ? 0 : Integer.parseInt(req.param("page"));
            List<Record> found = new ArrayList<>();
            synchronized (a) {
                for (int i = a.records.size() - 1; i >= 0; i--) {
                    if (a.records.get(i).freeze == freeze) {
                        found.add(a.records.get(i));
                    }
                }
                if (!freeze && page == 0) {
                    a.unseen = false;
                }
            }
            return found.subList(Math.min(page * PAGE, found.size()), Math.min((page + 1) * PAGE, found.size()));
        });

        // ---- top-up by Ping++ (WeChat wx, UnionPay upacp) or the Lakala card reader, withdrawal
        s.route("/api/3.1/pay/chargeOrder", req -> {
            Store.User u = verified(req, s);
            long amount = w.amount(req);
            String channel = req.param("channel");
            Account a = w.account(u.tel);
            if ("wx".equals(channel) && amount > w.wxDailyLimit - w.wxToday(a)) {
                throw new StubServer.ApiError(91, "已超当日充值限额");
            }
            return w.charge(u.tel, channel, amount, "充值", () -> {
                if ("wx".equals(channel)) {
                    synchronized (a) {
                        a.wxToday = w.wxToday(a) + amount;
                    }
                }
                w.credit(u.tel, amount, "充值", null);
            });
        });
        s.route("/api/3.2/pay/charge_lakala", req -> {
            Store.User u = verified(req, s);
            long amount = Math.round(number(req, "amount") * 100);
            if (amount <= 0) {
                throw new StubServer.ApiError(41, "请输入金额");
            }
            return w.charge(u.tel, "lakala", amount, req.param("productDesc"), () -> w.credit(u.tel, amount, "POS充值", null));
        });
        s.route("/api/3.1/pay/withdrawalApply", req -> {
            Store.User u = s.user(req);
            checkPassword(u, req);
            long amount = w.amount(req);
            Map<String, Object> card = w.card(u.tel);
            if (card == null || !String.valueOf(card.get("card_no")).equals(req.param("card_no"))) {
                throw new StubServer.ApiError(92, "请先绑定银行卡");
            }
            w.debit(u, amount, "提现", null);
            return null;
        });

        // ---- the bank card: the BIN lookup, binding (the card loans read too), unbinding
        s.route("/api/3.1/pay/getBankInfo", req -> {
            String[] bank = w.bank(req.param("card_no"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("bank_name", bank[0]);
            out.put("type", bank[1]);
            return out;
        });
        s.route("/api/3.4/bank-card/bind", req -> {
            Store.User u = verified(req, s);
            String cardNo = req.param("card_no");
            String[] bank = w.bank(cardNo);
            String owner = req.param("owner_name");
            if (owner != null && !owner.equals(u.real_name)) {
                throw new StubServer.ApiError(93, "银行卡账户必须和您实名认证一致");
            }
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("card_no", cardNo);
            card.put("bank_name", bank[0]);
            card.put("type", bank[1]);
            card.put("owner_name", u.real_name);
            card.put("owner_tel", req.param("owner_tel") == null ? u.tel : req.param("owner_tel"));
            card.put("InAcctProvinceCode", req.param("InAcctProvinceCode"));
            card.put("InAcctCityName", req.param("InAcctCityName"));
            card.put("uid", Long.parseLong(u.id));
            SocialEndpoints.of(s).social(u.tel).bankCard = card;
            return null;
        });
        s.route("/api/3.1/pay/unbind", req -> {
            Store.User u = s.user(req);
            checkPassword(u, req);
            Map<String, Object> card = w.card(u.tel);
            if (card == null || !String.valueOf(card.get("card_no")).equals(req.param("card_no"))) {
                throw new StubServer.ApiError(92, "没有绑定这张银行卡");
            }
            SocialEndpoints.of(s).social(u.tel).bankCard = null;
            return null;
        });

        // ---- the pay password: set once, changed with the old one or with a code sent to the tel
        s.route("/api/3.1/pay/setChargePassword", req -> {
            Store.User u = s.user(req);
            if (u.charge_password != null) {
                throw new StubServer.ApiError(94, "支付密码已设置");
            }
            u.charge_password = w.newPassword(req);
            u.hasChargePassword = 1;
            return null;
        });
        s.route("/api/3.2/pay/checkChargePassword", req -> {
            checkOldPassword(s.user(req), req);
            return null;
        });
        s.route("/api/3.2/pay/updateChargePasswordByPass", req -> {
            Store.User u = s.user(req);
            checkOldPassword(u, req);
            u.charge_password = w.newPassword(req);
            return null;
        });
        s.route("/api/3.2/pay/checkVcode", req -> {
            checkCode(s, s.user(req), req, false);
            return null;
        });
        s.route("/api/3.1/pay/updateChargePassword", req -> {
            Store.User u = s.user(req);
            String password = w.newPassword(req);
            checkCode(s, u, req, true);
            u.charge_password = password;
            u.hasChargePassword = 1;
            return null;
        });

        // ---- the trade guarantee: the margin is paid in and held; unfreezing gives it back
        s.route("/api/3.1/identify/addGuarantee", req -> {
            Store.User u = verified(req, s);
            Account a = w.account(u.tel);
            if (a.frozen > 0) {
                throw new StubServer.ApiError(95, "您已开通担保服务");
            }
            if (w.amount(req) != w.marginAmount) {
                throw new StubServer.ApiError(95, "担保金为" + w.marginAmount / 100 + "元");
            }
            String address = req.param("address");
            return w.pay(req, u, w.marginAmount, "交易担保金", () -> {
                synchronized (a) {
                    a.frozen += w.marginAmount;
                    a.marginAddress = address;
                    a.marginCreated = LoanEndpoints.now();
                }
                w.record(u.tel, w.marginAmount, "缴纳担保金", null, true);
                u.identify_lever = 2;
            });
        });
        // The same address takes refunds and claims of orders (type 1, 3); type 2 unfreezes the margin.
        final StubServer.Handler orderRefunds = s.handler("/api/3.1/pay/refundApply");
        s.route("/api/3.1/pay/refundApply", req -> {
            if (!"2".equals(req.param("type"))) {
                return orderRefunds.handle(req);
            }
            Store.User u = s.user(req);
            Account a = w.account(u.tel);
            long frozen;
            synchronized (a) {
                frozen = a.frozen;
                if (frozen <= 0) {
                    throw new StubServer.ApiError(95, "您还没有缴纳担保金");
                }
                a.frozen = 0;
            }
            w.record(u.tel, -frozen, "解冻担保金", null, true);
            w.credit(u.tel, frozen, "担保金解冻", null);
            u.identify_lever = 1;
            return null;
        });
        s.route("/api/3.1/identify/updateAddress", req -> {
            Account a = w.account(s.user(req).tel);
            if (a.frozen <= 0) {
                throw new StubServer.ApiError(95, "您还没有开通担保服务");
            }
            a.marginAddress = req.param("address");
            return null;
        });

        // ---- real-name certification: the ID number must be a valid one (GB 11643)
        s.route("/api/3.1/identify/add", req -> w.certify(s.user(req), req, false));
        s.route("/api/3.1/identify/update", req -> w.certify(s.user(req), req, true));
        s.route("/api/3.1/identify/read", req -> {
            Store.User u = s.user(req);
            Account a = w.account(u.tel);
            Map<String, Object> person = new LinkedHashMap<>();
            if (u.real_name != null) {
                person.put("id", u.id);
                person.put("name", u.real_name);
                person.put("tel", u.tel);
                person.put("id_cardno", u.id_cardno);
                person.put("id_card", a.idCard);
                person.put("type", a.identityType);
                person.put("status", a.identityRejected ? 3 : 2);
                person.put("statusStr", a.identityRejected ? "未通过" : "已认证");
            }
            Map<String, Object> freeze = new LinkedHashMap<>();
            freeze.put("status", a.frozen > 0 ? 1 : 0);
            if (a.frozen > 0) {
                freeze.put("statusStr", "已开通");
                freeze.put("name", u.real_name);
                freeze.put("amount", a.frozen);
                freeze.put("address", a.marginAddress);
                freeze.put("created_atstr", a.marginCreated);
                freeze.put("success_atstr", a.marginCreated);
            }
            Map<String, Object> dealer = new LinkedHashMap<>();
            dealer.put("state", u.dealership_identify);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("person_identity", person);
            out.put("freeze_identity", freeze);
            out.put("dealership_identity", dealer);
            out.put("guild_identity", 0);
            return out;
        });

        // ---- a priced violation errand (order_id: its number), and the 4S maintenance-record coupons by package
        s.route("/api/3.5.5/proxy/violationPayment", req -> {
            Store.User u = s.user(req);
            OrderEndpoints orders = OrderEndpoints.of(s);
            OrderEndpoints.ProxyOrder found = customerErrand(orders, req, u);
            if (found == null || found.status != 102) {
                throw new StubServer.ApiError(50, "订单当前无需支付");
            }
            final int proxyId = found.id;
            return w.pay(req, u, found.amount_server, "违章代办", () -> orders.payViolations(proxyId));
        });
        s.route("/api/3.6.1/by/buyDiscount", req -> {
            Store.User u = s.user(req);
            SocialEndpoints social = SocialEndpoints.of(s);
            int count = (int) number(req, "count");
            Map<String, Object> combo = null;
            for (Map<String, Object> c : social.combos) {
                if (((Number) c.get("counts")).intValue() == count) {
                    combo = c;
                }
            }
            if (combo == null) {
                throw new StubServer.ApiError(41, "没有这个查询券套餐");
            }
            long amount = ((Number) combo.get("total_price")).longValue() * 100;
            return w.pay(req, u, amount, "4S查询优惠券", () -> {
                SocialEndpoints.Social mine = social.social(u.tel);
                synchronized (mine) {
                    mine.coupons += count;
                }
            });
        });

        // ---- POS receipts for a car: each paid one goes into the dealer's wallet
        s.route("/api/3.2/pay/shoudan_lakala", req -> {
            Store.User u = verified(req, s);
            long amount = Math.round(number(req, "amount") * 100);
            String originId = req.param("originId");
            if (originId == null && req.param("type") != null) {
                // A car-loan payment at the POS: settled on the loan once the cashier reports it paid.
                Charge c = w.charge(u.tel, "lakala", amount, "收车贷POS支付",
                        LoanEndpoints.of(s).paidByCard(s, u, (int) number(req, "type"), req.param("orderId")));
                c.lakalaInfo = StubServer.GSON.toJson(c);
                return c;
            }
            if (amount <= 0 || originId == null) {
                throw new StubServer.ApiError(41, "请输入收款金额");
            }
            Charge c = w.charge(u.tel, "lakala", amount, "POS机收款", () -> {
                Receipt r = new Receipt();
                r.amount = amount;
                r.created_at_str = LoanEndpoints.now();
                w.receipts.computeIfAbsent(originId, k -> Collections.synchronizedList(new ArrayList<>())).add(r);
                w.credit(u.tel, amount, "POS收款", originId);
            });
            c.lakalaInfo = StubServer.GSON.toJson(c);
            return c;
        });
        s.route("/api/3.5.3/origins/read_shouche", req -> {
            s.user(req);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("recordList", w.receipts.getOrDefault(req.param("originId"), new ArrayList<>()));
            return out;
        });
        s.route("/api/5.1.4/invoice/query", req -> {
            Invoice i = w.invoices.get(String.valueOf(req.param("origin_id")));
            return i != null && i.tel.equals(s.user(req).tel) ? i : null;
        });
        s.route("/api/5.1.4/invoice/add", req -> {
            Store.User u = s.user(req);
            String originId = req.param("origin_id");
            if (!w.receipts.containsKey(originId)) {
                throw new StubServer.ApiError(96, "使用pos机收款，才能领取补贴哦~");
            }
            if (req.param("img") == null || req.param("img").isEmpty()) {
                throw new StubServer.ApiError(41, "请上传发票文件！");
            }
            Invoice i = w.invoices.get(originId);
            if (i != null && i.status == 1) {
                throw new StubServer.ApiError(96, "补贴已发放");
            }
            i = new Invoice();
            i.img = req.param("img");
            i.tel = u.tel;
            w.invoices.put(originId, i);
            return null;
        });

        // ---- a car's deposit, paid by the buyer: the order comes into being when it is paid
        s.route("/api/5.1.0/origins/buyCarOrder", req -> {
            Store.User u = verified(req, s);
            if ("2".equals(req.param("buycar_type"))) {
                return w.payBalance(req, u);
            }
            CarEndpoints.Item item = CarEndpoints.of(s).cars.get(String.valueOf(req.param("originId")));
            if (item == null) {
                throw new StubServer.ApiError(97, "车源不存在");
            }
            if (u.tel.equals(item.owner)) {
                throw new StubServer.ApiError(97, "不能购买自己的车源");
            }
            long amount = w.amount(req);
            OrderEndpoints.Car car = StubServer.GSON.fromJson(item.json, OrderEndpoints.Car.class);
            return w.pay(req, u, amount, "支付定金", () -> {
                OrderEndpoints.CarOrder o = OrderEndpoints.of(s).addCarOrder(u.tel, item.owner, car, (int) amount);
                w.record(u.tel, -amount, "支付定金", o.order_no, false).modelName = car.model_name;
            });
        });
        // An errand's extra fee that its handler asked for (order_id: the errand's number).
        s.route("/api/3.5.4/proxy/paymentAppend", req -> {
            Store.User u = s.user(req);
            OrderEndpoints orders = OrderEndpoints.of(s);
            OrderEndpoints.ProxyOrder found = customerErrand(orders, req, u);
            if (found == null) {
                throw new StubServer.ApiError(50, "订单不存在");
            }
            final OrderEndpoints.ProxyOrder o = found;
            long amount = (long) (o.status == 15 ? o.amount_third : o.amount_second);
            if (o.status != 4 && o.status != 15 && o.status != 104) {
                throw new StubServer.ApiError(50, "订单当前无需补费");
            }
            return w.pay(req, u, amount, "代办补费", () -> orders.payAppend(o.id));
        });
    }

    /** The user's errand order by its number (order_id), or null. */
    private static OrderEndpoints.ProxyOrder customerErrand(OrderEndpoints orders, StubServer.Req req, Store.User u) {
        OrderEndpoints.ProxyOrder found = null;
        synchronized (orders) {
            for (OrderEndpoints.ProxyOrder o : orders.proxyOrders) {
                if (o.order_id.equals(req.param("order_id")) && u.tel.equals(o.customer)) {
                    found = o;
                }
            }
        }
        return found;
    }

    /**
     * The balance (fen) of a confirmed car order (order_id: its number), paid by its buyer: the
     * order is done at the deposit plus the balance, and both go to the seller.
     */
    private Object payBalance(StubServer.Req req, Store.User u) {
        OrderEndpoints orders = OrderEndpoints.of(s);
        OrderEndpoints.CarOrder found = null;
        synchronized (orders) {
            for (OrderEndpoints.CarOrder o : orders.carOrders) {
                if (o.order_no.equals(req.param("order_id")) && u.tel.equals(o.buyer) && o.status == 2) {
                    found = o;
                }
            }
        }
        if (found == null) {
            throw new StubServer.ApiError(50, "订单状态已改变");
        }
        final OrderEndpoints.CarOrder o = found;
        long amount = amount(req);
        return pay(req, u, amount, "支付尾款", () -> {
            orders.finish(o, (int) Math.round((o.deposit + amount) / 100.0));
            credit(o.seller, o.deposit + amount, "收到车款", o.order_no);
        });
    }

    /**
     * A transfer (type 3), yearly check (1) or move-out (5) errand with what its screen sends: the
     * order comes into being when its fee (fen) is paid, with the voucher used.
     */
    Object payErrand(StubServer.Req req, Store.User u, int type) {
        long amount = amount(req);
        int transferType = (int) number(req, "transfer_type");
        int needCheck = (int) number(req, "need_check");
        Map<String, Object> out = new LinkedHashMap<>();
        Object charge = pay(req, u, amount, req.param("subject"), () -> {
            OrderEndpoints.ProxyOrder o = OrderEndpoints.of(s).addProxyOrder(u.tel, type, null, (int) amount);
            o.car_prefix = req.param("car_prefix");
            o.car_number = req.param("car_number");
            o.chejiahao = req.param("chejiahao");
            o.fadongji = req.param("fadongji");
            o.jutidizhi = req.param("jutidizhi");
            o.jieche_begin = req.param("jieche_begin");
            o.transfer_type = transferType;
            o.need_check = needCheck;
            o.remark = req.param("user_remark");
            for (CustomerEndpoints.Voucher v : CustomerEndpoints.of(s).vouchers.getOrDefault(u.tel, new ArrayList<>())) {
                if (String.valueOf(v.daijinquan_user_id).equals(req.param("daijinquan_user_id"))) {
                    v.has_use = 1;
                }
            }
            out.put("proxyId", o.id);
        });
        return charge != null ? charge : out;
    }

    /**
     * Takes a payment of the amount (fen) for what paid does: by balance (cjj_pay, with the pay
     * password) at once, answering null; else a Ping++ charge of the channel, done when it is paid.
     */
    Object pay(StubServer.Req req, Store.User u, long amount, String subject, Runnable paid) {
        String channel = req.param("channel");
        if (!"cjj_pay".equals(channel)) {
            if (!"wx".equals(channel) && !"upacp".equals(channel)) {
                throw new StubServer.ApiError(41, "不支持的支付方式");
            }
            return charge(u.tel, channel, amount, subject, paid);
        }
        checkPassword(u, req);
        debit(u, amount, subject, null);
        paid.run();
        return null;
    }

    private Charge charge(String tel, String channel, long amount, String subject, Runnable onPaid) {
        Charge c = new Charge();
        c.id = "ch_" + s.store.nextId();
        c.orderNo = "PAY" + c.id.substring(3);
        c.channel = channel;
        c.amount = amount;
        c.subject = subject;
        c.tel = tel;
        c.onPaid = onPaid;
        charges.put(c.id, c);
        return c;
    }

    void credit(String tel, long amount, String type, String orderNo) {
        Store.User u = s.store.users.get(tel);
        synchronized (u) {
            u.balance += amount;
        }
        record(tel, amount, type, orderNo, false);
    }

    private void debit(Store.User u, long amount, String type, String orderNo) {
        synchronized (u) {
            if (u.balance < amount) {
                throw new StubServer.ApiError(81, "余额不足");
            }
            u.balance -= amount;
        }
        record(u.tel, -amount, type, orderNo, false);
    }

    private Record record(String tel, long amount, String type, String orderNo, boolean freeze) {
        Record r = new Record();
        r.type = type;
        r.name = type;
        r.amount = amount;
        r.order_no = orderNo;
        r.created_atstr = LoanEndpoints.now();
        r.freeze = freeze;
        Account a = account(tel);
        synchronized (a) {
            a.records.add(r);
            a.unseen = a.unseen || !freeze;
        }
        return r;
    }

    private Object certify(Store.User u, StubServer.Req req, boolean update) {
        String name = req.param("name") == null ? "" : req.param("name").trim();
        String idNo = req.param("id_cardno") == null ? "" : req.param("id_cardno").trim().toUpperCase();
        if (name.isEmpty()) {
            throw new StubServer.ApiError(41, "请填写姓名");
        }
        if (!validIdNo(idNo)) {
            throw new StubServer.ApiError(98, "身份证号码不正确");
        }
        if (u.real_name != null && (!update || !u.id.equals(req.param("id")))) {
            throw new StubServer.ApiError(98, "您已经完成实名认证");
        }
        Account a = account(u.tel);
        u.real_name = name;
        u.id_cardno = idNo;
        u.identify_lever = Math.max(u.identify_lever, 1);
        a.identityType = req.param("type") == null ? 1 : Integer.parseInt(req.param("type"));
        a.identityRejected = false;
        if (req.param("id_card") != null) {
            a.idCard = req.param("id_card");
        }
        return null;
    }

    /** 18 characters with the check character of GB 11643, or the old 15 digits. */
    static boolean validIdNo(String id) {
        // Only the form of the number is checked here, not all of GB 11643. An 18-character number
        // there also carries a six-digit region code, a birth date (year, month, day) and a
        // sequence number before its check character, and the old 15-digit form carries a region
        // code and a six-digit birth date. This code reads none of those parts, so any 15 digits
        // pass, as does any 17 digits followed by the right check character.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private String[] bank(String cardNo) {
        if (cardNo == null || !cardNo.trim().matches("\\d{12,19}")) {
            throw new StubServer.ApiError(93, "银行卡号不正确");
        }
        String[] bank = bins.get(cardNo.trim().substring(0, 6));
        if (bank == null) {
            throw new StubServer.ApiError(93, "无法识别该银行卡，请核对卡号");
        }
        return bank;
    }

    private Map<String, Object> card(String tel) {
        return SocialEndpoints.of(s).social(tel).bankCard;
    }

    private long wxToday(Account a) {
        String today = LoanEndpoints.now().substring(0, 10);
        synchronized (a) {
            if (!today.equals(a.wxDay)) {
                a.wxDay = today;
                a.wxToday = 0;
            }
            return a.wxToday;
        }
    }

    private long amount(StubServer.Req req) {
        long amount = Math.round(number(req, "amount"));
        if (amount <= 0) {
            throw new StubServer.ApiError(41, "金额必须大于零");
        }
        return amount;
    }

    private static double number(StubServer.Req req, String name) {
        try {
            return Double.parseDouble(req.param(name));
        } catch (Exception e) {
            throw new StubServer.ApiError(41, "金额不正确");
        }
    }

    private String newPassword(StubServer.Req req) {
        String password = req.param("password");
        if (password == null || !password.matches("[0-9a-fA-F]{32}")) {
            throw new StubServer.ApiError(41, "请设置6位支付密码");
        }
        return password;
    }

    private static Store.User verified(StubServer.Req req, StubServer s) {
        Store.User u = s.user(req);
        if (u.real_name == null || u.identify_lever == 0) {
            throw new StubServer.ApiError(78, "您还未认证，请先完成实名认证");
        }
        return u;
    }

    private static void checkPassword(Store.User u, StubServer.Req req) {
        if (u.charge_password == null) {
            throw new StubServer.ApiError(94, "请先设置支付密码");
        }
        if (!u.charge_password.equals(req.param("password"))) {
            throw new StubServer.ApiError(25, "支付密码错误");
        }
    }

    private static void checkOldPassword(Store.User u, StubServer.Req req) {
        if (u.charge_password == null || !u.charge_password.equals(req.param("password_old"))) {
            throw new StubServer.ApiError(25, "原支付密码错误");
        }
    }

    /** The code last sent to the user's tel must match; a used code is spent. */
    private static void checkCode(StubServer s, Store.User u, StubServer.Req req, boolean spend) {
        String sent = s.store.codes.get(u.tel);
        if (sent == null || !sent.equals(req.param("vcode"))) {
            throw new StubServer.ApiError(22, "验证码输入错误，请重试！");
        }
        if (spend) {
            s.store.codes.remove(u.tel);
        }
    }
}
