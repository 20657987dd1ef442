/*
 * Stand-in for the recharge web API that both apps call; the real server can't be had here.
 * One small HTTP server on 127.0.0.1 that the JVM's proxy settings send every app host to:
 * only the path and the query count. An https host arrives as CONNECT and is answered over TLS
 * with the certificate that the build makes (system property rechargeapi.keystore); a password
 * that comes over plain http is noted, for the tests to find.
 * State lives in memory, seeded from accounts.csv beside this file; every answer is computed from it.
 * Run on its own: java rechargeapi.RechargeApi [port]
 */
package rechargeapi;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class RechargeApi {

    /** The operator codes that the apps' forms send. */
    static final Set<String> OPERATORS = new HashSet<>(Arrays.asList(
            "RV", "RA", "RI", "RC", "RU", "TU", "RD", "TD", "RB", "TB", "RG", "RR", "TI", "JIO", "RM",
            "PV", "PA", "PI", "PC", "PD", "PB", "PR", "JP",
            "DA", "DT", "DD", "DB", "DS", "DV",
            "EMG", "EUG", "EDG", "EPG"));
    static final String BAD_LOGIN = "Invalid username or password";

    static class Account {
        String login, password, name, type, distributor, added;
        long balance;
    }

    static class Recharge {
        int id;
        String user, mobile, operator, status, operatorId, date;
        long amount;
    }

    static class Entry {
        int id;
        String user, date, type, from, to, description;
        long credit, debit, balance;
    }

    static class Complaint {
        int id;
        Recharge recharge;
        String user, remark, date;
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<Recharge> recharges = new ArrayList<>();
    final List<Entry> ledger = new ArrayList<>();
    final List<Complaint> complaints = new ArrayList<>();
    final List<String> clearTextPasswords = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    int nextId = 1;
    ServerSocket server;
    SSLContext tls;

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public RechargeApi(int port) throws IOException {
        try (InputStream in = RechargeApi.class.getResourceAsStream("accounts.csv")) {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split(",", -1);
                Account a = new Account();
                a.login = f[0];
                a.password = f[1];
                a.name = f[2];
                a.type = f[3];
                a.distributor = f[4];
                a.balance = Long.parseLong(f[5]);
                a.added = now();
                accounts.put(a.login, a);
            }
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "recharge-api");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The balance an account holds now. */
    public synchronized long balanceOf(String login) {
        return accounts.get(login).balance;
    }

    /** The paths of the requests that carried a password over plain http. */
    public synchronized List<String> clearTextPasswords() {
        return new ArrayList<>(clearTextPasswords);
    }

    public void stop() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        RechargeApi api = new RechargeApi(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("recharge API stand-in on 127.0.0.1:" + api.port());
        Thread.currentThread().join();
    }

    void serve() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                new Thread(() -> handle(s)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    void handle(Socket s) {
        try {
            String line = readLine(s.getInputStream());
            if (line.startsWith("CONNECT ")) {
                readHead(s.getInputStream());
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                s.getOutputStream().flush();
                String host = line.split(" ")[1].split(":")[0];
                SSLSocket ssl = (SSLSocket) tls().getSocketFactory().createSocket(s, host, 443, false);
                ssl.setUseClientMode(false);
                answer(ssl, readLine(ssl.getInputStream()));
            } else {
                answer(s, line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    void answer(Socket s, String requestLine) throws IOException {
        readHead(s.getInputStream());
        String target = requestLine.split(" ")[1];
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> p = query(q < 0 ? "" : target.substring(q + 1));
        String body;
        int status = 200;
        synchronized (this) {
            if (!(s instanceof SSLSocket) && (p.containsKey("pwd") || p.containsKey("password"))) clearTextPasswords.add(path);
            body = route(path, p);
        }
        if (body == null) {
            status = 404;
            body = "Not found: " + path;
        }
        byte[] bytes = (body + "\n").getBytes(StandardCharsets.UTF_8);
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: text/plain; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    String route(String path, Map<String, String> p) {
        switch (path) {
            case "/appapi/balance": return balance(p);
            case "/appapi/forgot_password": return forgotPassword(p);
            case "/appapi/recharge":
            case "/mobileapp/mobilerecharge": return recharge(p);
            case "/appapi/getlist": return getList(p);
            case "/appapi/getLedgerReport": return ledgerReport(p);
            case "/appapi/complain": return complain(p);
            case "/appapi/complain/getcomplainList": return complainList(p);
            case "/appapi/change_password": return changePassword(p);
            case "/appapi/add_retailer": return addRetailer(p);
            case "/appapi/getUserlist": return userList(p);
            case "/appapi/fund_transfer/getBName": return businessName(p);
            case "/appapi/fund_transfer/addBalance": return move(p, true);
            case "/appapi/fund_transfer/revertBalance": return move(p, false);
            default: return null;
        }
    }

    // ---------------- endpoints ----------------

    String balance(Map<String, String> p) {
        Account a = login(p, "pwd");
        Map<String, Object> m = new LinkedHashMap<>();
        if (a == null) {
            m.put("Error", 1);
            m.put("Message", BAD_LOGIN);
            m.put("Type", "");
        } else {
            m.put("Error", 0);
            m.put("Message", "Welcome " + a.name);
            m.put("Type", a.type);
            m.put("Name", a.name);
            m.put("UserId", a.login);
            m.put("Balance", String.valueOf(a.balance));
        }
        return json(m);
    }

    String forgotPassword(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        return accounts.containsKey(mobile)
                ? "Your password has been sent to your registered mobile number " + mobile
                : "Mobile number " + mobile + " is not registered";
    }

    String recharge(Map<String, String> p) {
        Account a = login(p, "pwd");
        if (a == null) return BAD_LOGIN;
        long amount = amount(p.get("amount"));
        if (amount <= 0) return "Invalid amount";
        if (amount > a.balance) return "Insufficient balance: your balance is " + a.balance;
        String number = p.getOrDefault("number", "");
        String code = p.getOrDefault("operatorcode", "");
        Recharge r = new Recharge();
        r.id = nextId++;
        r.user = a.login;
        r.mobile = number;
        r.operator = code;
        r.amount = amount;
        r.date = now();
        recharges.add(r);
        a.balance -= amount;
        entry(a, "Recharge", 0, amount, a.login, code, "Recharge " + r.id + " of " + number);
        if (OPERATORS.contains(code)) {
            r.status = "Success";
            r.operatorId = code + String.format("%06d", r.id);
            return "Recharge Success. Number " + number + ", amount " + amount + ", id " + r.id
                    + ", operator ref " + r.operatorId + ". Balance " + a.balance;
        }
        r.status = "Failure";
        r.operatorId = "";
        a.balance += amount;
        entry(a, "Recharge_Refund", amount, 0, code, a.login, "Refund of recharge " + r.id);
        return "Recharge Failure. Number " + number + ", amount " + amount + ", id " + r.id + ". Unknown operator code '"
                + code + "', the amount is refunded. Balance " + a.balance;
    }

    String getList(Map<String, String> p) {
        Account a = login(p, "password");
        List<Map<String, Object>> rows = new ArrayList<>();
        if (a != null) {
            String number = p.get("number");
            for (int i = recharges.size() - 1; i >= 0; i--) {
                Recharge r = recharges.get(i);
                if (!r.user.equals(a.login)) continue;
                if (number != null && !r.mobile.equals(number.trim())) continue;
                if (!inRange(r.date, p.get("from"), p.get("to"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(r.id));
                m.put("mobile", r.mobile);
                m.put("operator", r.operator);
                m.put("amount", String.valueOf(r.amount));
                m.put("status", r.status);
                m.put("operator_id", r.operatorId);
                m.put("recDate", r.date);
                rows.add(m);
            }
        }
        return data(a, rows);
    }

    String ledgerReport(Map<String, String> p) {
        Account a = login(p, "pwd");
        List<Map<String, Object>> rows = new ArrayList<>();
        String type = p.getOrDefault("type", "ALL");
        String from = p.containsKey("fromdate") ? p.get("fromdate") : p.get("from");
        String to = p.containsKey("todate") ? p.get("todate") : p.get("to");
        if (a != null) {
            for (int i = ledger.size() - 1; i >= 0; i--) {
                Entry e = ledger.get(i);
                if (!e.user.equals(a.login)) continue;
                if (!type.equals("ALL") && !type.equals(e.type)) continue;
                if (!inRange(e.date, from, to)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("payment_id", String.valueOf(e.id));
                m.put("add_date", e.date);
                m.put("transaction_type", e.type);
                m.put("credit_amount", String.valueOf(e.credit));
                m.put("debit_amount", String.valueOf(e.debit));
                m.put("balance", String.valueOf(e.balance));
                m.put("payfrom", e.from);
                m.put("payto", e.to);
                m.put("description", e.description);
                rows.add(m);
            }
        }
        return data(a, rows);
    }

    String complain(Map<String, String> p) {
        Account a = login(p, "password");
        if (a == null) return BAD_LOGIN;
        String id = p.getOrDefault("recharge_id", "").trim();
        for (Recharge r : recharges) {
            if (r.user.equals(a.login) && String.valueOf(r.id).equals(id)) {
                Complaint c = new Complaint();
                c.id = nextId++;
                c.recharge = r;
                c.user = a.login;
                c.remark = p.getOrDefault("remark", "");
                c.date = now();
                complaints.add(c);
                return "Complain registered on recharge " + r.id + ". Your complain id is " + c.id;
            }
        }
        return "No recharge with id " + id + " was found in your account";
    }

    String complainList(Map<String, String> p) {
        Account a = login(p, "password");
        List<Map<String, Object>> rows = new ArrayList<>();
        if (a != null) {
            for (int i = complaints.size() - 1; i >= 0; i--) {
                Complaint c = complaints.get(i);
                if (!c.user.equals(a.login)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(c.recharge.id));
                m.put("operator", c.recharge.operator);
                m.put("mobile", c.recharge.mobile);
                m.put("amount", String.valueOf(c.recharge.amount));
                m.put("recstatus", c.recharge.status);
                m.put("operator_id", c.recharge.operatorId);
                m.put("recDate", c.recharge.date);
                m.put("complain_id", String.valueOf(c.id));
                m.put("remark", c.remark);
                m.put("complain_date", c.date);
                m.put("solv_date", "");
                m.put("response_message", "Pending");
                rows.add(m);
            }
        }
        return data(a, rows);
    }

    String changePassword(Map<String, String> p) {
        Account a = login(p, "pwd");
        Map<String, Object> m = new LinkedHashMap<>();
        String next = p.getOrDefault("newpwd", "");
        if (a == null) {
            m.put("Error", 1);
            m.put("Message", BAD_LOGIN);
        } else if (!a.password.equals(p.get("oldpwd"))) {
            m.put("Error", 1);
            m.put("Message", "Old password is wrong");
        } else if (next.isEmpty()) {
            m.put("Error", 1);
            m.put("Message", "New password is empty");
        } else {
            a.password = next;
            m.put("Error", 0);
            m.put("Message", "Password changed");
        }
        return json(m);
    }

    String addRetailer(Map<String, String> p) {
        Account d = login(p, "pwd");
        if (d == null) return BAD_LOGIN;
        if (!d.type.equals("Distributor")) return "Only a distributor can add a retailer";
        String mobile = p.getOrDefault("mobile", "").trim();
        String name = p.getOrDefault("name", "").trim();
        if (!mobile.matches("\\d{10}")) return "Mobile number must have 10 digits";
        if (accounts.containsKey(mobile)) return "Mobile number " + mobile + " is already registered";
        if (name.isEmpty()) return "Name is empty";
        Account a = new Account();
        a.login = mobile;
        a.password = String.format("%06d", random.nextInt(1000000));
        a.name = name;
        a.type = "Agent";
        a.distributor = d.login;
        a.added = now();
        accounts.put(a.login, a);
        return "Retailer " + name + " added. Login " + a.login + ", password " + a.password;
    }

    String userList(Map<String, String> p) {
        Account d = login(p, "password");
        List<Map<String, Object>> rows = new ArrayList<>();
        if (d != null) {
            for (Account a : accounts.values()) {
                if (!a.distributor.equals(d.login)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("username", a.login);
                m.put("businessname", a.name);
                m.put("mobile_no", a.login);
                m.put("add_date", a.added);
                m.put("balance", String.valueOf(a.balance));
                rows.add(m);
            }
        }
        return data(d, rows);
    }

    String businessName(Map<String, String> p) {
        Account d = login(p, "pwd");
        Map<String, Object> m = new LinkedHashMap<>();
        Account a = d == null ? null : agentOf(d, p.get("otheruserid"));
        if (d == null) {
            m.put("Error", "1");
            m.put("Message", BAD_LOGIN);
        } else if (a == null) {
            m.put("Error", "1");
            m.put("Message", "Invalid User Id");
        } else {
            m.put("Error", "0");
            m.put("Message", "Valid User Id");
        }
        m.put("BusinessName", a == null ? "" : a.name);
        m.put("Balance", a == null ? "" : String.valueOf(a.balance));
        return json(m);
    }

    /** Moves the amount from the distributor to its agent (add) or back (revert). */
    String move(Map<String, String> p, boolean add) {
        Account d = login(p, "pwd");
        if (d == null) return BAD_LOGIN;
        Account a = agentOf(d, p.get("OthersId"));
        if (a == null) return "Invalid User Id";
        long amount = amount(p.get("amount"));
        if (amount <= 0) return "Invalid amount";
        Account payer = add ? d : a, payee = add ? a : d;
        if (amount > payer.balance) return "Insufficient balance: " + payer.name + " has " + payer.balance;
        String remark = p.getOrDefault("remark", "");
        payer.balance -= amount;
        payee.balance += amount;
        entry(payer, "PAYMENT", 0, amount, payer.login, payee.login, remark);
        entry(payee, "PAYMENT", amount, 0, payer.login, payee.login, remark);
        return (add ? "Transferred " : "Reverted ") + amount + (add ? " to " : " from ") + a.name + " (" + a.login
                + "). Your balance is " + d.balance;
    }

    // ---------------- helpers ----------------

    Account login(Map<String, String> p, String passwordName) {
        Account a = accounts.get(p.getOrDefault("username", ""));
        return a != null && a.password.equals(p.get(passwordName)) ? a : null;
    }

    Account agentOf(Account d, String id) {
        Account a = id == null ? null : accounts.get(id.trim());
        return a != null && a.distributor.equals(d.login) ? a : null;
    }

    void entry(Account a, String type, long credit, long debit, String from, String to, String description) {
        Entry e = new Entry();
        e.id = nextId++;
        e.user = a.login;
        e.date = now();
        e.type = type;
        e.credit = credit;
        e.debit = debit;
        e.balance = a.balance;
        e.from = from;
        e.to = to;
        e.description = description;
        ledger.add(e);
    }

    static long amount(String s) {
        return s != null && s.trim().matches("\\d{1,9}") ? Long.parseLong(s.trim()) : -1;
    }

    static String now() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
    }

    /** date is dd-MM-yyyy HH:mm:ss; from and to are dd-MM-yyyy, both included, either may be absent. */
    static boolean inRange(String date, String from, String to) {
        String day = key(date.substring(0, 10));
        return (from == null || from.trim().isEmpty() || day.compareTo(key(from.trim())) >= 0)
                && (to == null || to.trim().isEmpty() || day.compareTo(key(to.trim())) <= 0);
    }

    static String key(String ddMMyyyy) {
        String[] f = ddMMyyyy.split("-");
        return f.length < 3 ? ddMMyyyy : f[2] + "-" + f[1] + "-" + f[0];
    }

    static String data(Account a, List<Map<String, Object>> rows) {
        StringBuilder b = new StringBuilder("{");
        if (a == null) b.append("\"Error\":1,\"Message\":").append(quote(BAD_LOGIN)).append(',');
        b.append("\"data\":[");
        for (int i = 0; i < rows.size(); i++) b.append(i > 0 ? "," : "").append(json(rows.get(i)));
        return b.append("]}").toString();
    }

    static String json(Map<String, Object> m) {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (b.length() > 1) b.append(',');
            Object v = e.getValue();
            b.append(quote(e.getKey())).append(':').append(v instanceof Number ? v.toString() : quote(String.valueOf(v)));
        }
        return b.append('}').toString();
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static Map<String, String> query(String q) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty() || eq == 0) continue;
            String k = eq < 0 ? pair : pair.substring(0, eq);
            m.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    /** One line of the head, read byte by byte so that no TLS byte after a CONNECT head is swallowed. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') b.write(c);
        }
        return b.toString("ISO-8859-1");
    }

    static void readHead(InputStream in) throws IOException {
        while (!readLine(in).isEmpty()) {
        }
    }

    synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("rechargeapi.keystore", "target/rechargeapi.p12"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        }
        return tls;
    }
}
