/*
 * Stand-in for the two servers the app talks to and that can't be had here: the config URL
 * (https://config.example/upgrade/driver_train_app_setting.xml, reached through the JVM's
 * https.proxyHost/https.proxyPort: a CONNECT proxy tunnels to a TLS server whose key for
 * config.example, stubs/data/stub.p12, is made for this stand-in alone) and each region's web API
 * at its ServerUrl. It answers from
 * stubs/data (the settings file and seed.json) and what the requests bring, with the project's
 * beans and Jackson's ObjectMapper, as RestWebApi does.
 * Alone: mvn -q test-compile exec:java@server [-Dstub.port=8089]
 */
package com.evrotec.stub;

import com.evrotec.webapi.beans.ErrorBean;
import com.evrotec.webapi.beans.Greeting;
import com.evrotec.webapi.beans.LoginBean;
import com.evrotec.webapi.beans.LoginResponseBean;
import com.evrotec.webapi.beans.MessageBean;
import com.evrotec.webapi.beans.MessageConstant;
import com.evrotec.webapi.beans.StudentInfo;
import com.evrotec.webapi.beans.fil_coach_bean;
import com.evrotec.webapi.beans.fil_stdt_base_bean;
import com.evrotec.webapi.beans.ph_coach_rating;
import com.evrotec.webapi.beans.ph_stdt_time_bean;
import com.evrotec.webapi.beans.ph_tr_data_bean;
import com.evrotec.webapi.beans.sys_unit_bean;
import com.evrotec.webapi.beans.user_card_register;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class StubServer {
    /** seed.json as read into the project's beans. */
    public static class Seed {
        public List<fil_stdt_base_bean> students;
        public Map<String, String> cards;
        public List<fil_coach_bean> coaches;
        public List<sys_unit_bean> units;
        public List<ph_tr_data_bean> records;
        public List<ph_stdt_time_bean> requirements;
        public List<ph_coach_rating> ratings;
    }

    final ObjectMapper mapper = new ObjectMapper();
    final Seed seed;
    /** The settings file served at the config URL. */
    public String settings;
    /** The web API's port, and the port of the proxy that reaches the config URL. */
    public int port, proxyPort;
    /** TLS of the config URL's server; it trusts that server's key alone. */
    public SSLContext tls;
    final Map<String, ph_coach_rating> ratings = new HashMap<String, ph_coach_rating>();
    final Set<String> tokens = new HashSet<String>();
    int logins, queries;

    StubServer(int port) throws IOException {
        this.port = port;
        String base = "http://localhost:" + port + "/";
        settings = read("driver_train_app_setting.xml").replace("{base}", base);
        seed = mapper.readValue(read("seed.json").replace("{base}", base), Seed.class);
        for (ph_coach_rating r : seed.ratings) {
            ratings.put(r.getTR_DATA_ID().toString(), r);
        }
    }

    public static StubServer start(int port) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        final StubServer stub = new StubServer(http.getAddress().getPort());
        HttpHandler handler = exchange -> {
            try {
                stub.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        };
        http.createContext("/", handler);
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        stub.tls = loadTls();
        https.setHttpsConfigurator(new HttpsConfigurator(stub.tls));
        https.createContext("/", handler);
        https.start();
        stub.proxyPort = connectProxy(https.getAddress().getPort());
        return stub;
    }

    /** TLS with the stand-in's key, trusting only that key's certificate. */
    static SSLContext loadTls() throws Exception {
        char[] password = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new ByteArrayInputStream(bytes("stub.p12")), password);
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(keys, password);
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        return tls;
    }

    /** A proxy that answers each CONNECT with a tunnel to the given local port; returns its own port. */
    static int connectProxy(int target) throws IOException {
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    Thread tunnel = new Thread(() -> tunnel(client, target));
                    tunnel.setDaemon(true);
                    tunnel.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return proxy.getLocalPort();
    }

    static void tunnel(Socket client, int target) {
        // Unlike a standard HTTP CONNECT proxy, which opens its tunnel to the host and port named
        // in the request line, this one ignores the requested host and always connects to the
        // given loopback port. Any name reached through it therefore lands on the same local TLS
        // server.
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), target)) {
            InputStream in = c.getInputStream();
            // The request is read and discarded rather than parsed. The counter adds one for each
            // CR or LF and resets on any other byte, so it stops only after four in a row, the
            // "\r\n\r\n" that ends the headers.
            for (int ends = 0, b; ends < 4 && (b = in.read()) >= 0;) { // the request, to its blank line
                ends = b == '\r' || b == '\n' ? ends + 1 : 0;
            }
            // Every request gets this success line, whatever its method or target, where a
            // standard proxy would refuse methods other than CONNECT or report a failed
            // connection.
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                    server.shutdownOutput();
                } catch (IOException e) {
                    // the tunnel is closed
                }
            });
            up.start();
            server.getInputStream().transferTo(c.getOutputStream());
            up.join();
        } catch (Exception e) {
            // the tunnel is closed
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(Integer.getInteger("stub.port", 8089));
        System.out.println("Stand-in server on http://localhost:" + stub.port + "/ ; point the config URL at it with"
                + " -Dhttps.proxyHost=localhost -Dhttps.proxyPort=" + stub.proxyPort
                + " -Djavax.net.ssl.trustStore=stubs/data/stub.p12 -Djavax.net.ssl.trustStorePassword=stand-in");
    }

    static String read(String name) throws IOException {
        return new String(bytes(name), "UTF-8");
    }

    static byte[] bytes(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/" + name)) {
            return in.readAllBytes();
        }
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/upgrade/driver_train_app_setting.xml")) {
            send(ex, 200, "text/xml; charset=UTF-8", settings.getBytes("UTF-8"));
            return;
        }
        if (path.startsWith("/upgrade/")) {
            send(ex, 404, "text/plain", new byte[0]); // no newer build of the app to hand out
            return;
        }
        if (path.equals("/photo.png")) {
            send(ex, 200, "image/png", bytes("photo.png"));
            return;
        }
        // /{region}/{call...}: every region's ServerUrl points here with its own first segment
        String[] parts = path.replaceFirst("^/[^/]+/", "").split("/");
        Map<String, String> query = new HashMap<String, String>();
        if (ex.getRequestURI().getQuery() != null) {
            for (String pair : ex.getRequestURI().getQuery().split("&")) {
                int eq = pair.indexOf('=');
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
        Object answer;
        synchronized (this) {
            answer = answer(parts, query, body, ex.getRequestHeaders().getFirst("EvrotecToken"));
        }
        if (answer == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "application/json; charset=UTF-8", mapper.writeValueAsBytes(answer));
        }
    }

    Object answer(String[] p, Map<String, String> q, String body, String token) throws IOException {
        String call = p[0];
        if (call.equals("greeting")) {
            Greeting greeting = new Greeting();
            greeting.setContent("你好，已有" + logins + "位访问者登录。");
            return greeting;
        }
        if (call.equals("login")) {
            MessageBean<LoginBean> login = mapper.readValue(body, new TypeReference<MessageBean<LoginBean>>() {});
            if (login.getMessage() == null || !login.getMessage().CheckSign()) {
                return new ErrorBean<Object>("登录验证失败。");
            }
            LoginResponseBean response = new LoginResponseBean();
            response.setToken(UUID.randomUUID().toString());
            tokens.add(response.getToken());
            response.setLoginNums(++logins);
            response.setVisitNums(queries);
            return new MessageBean<LoginResponseBean>(MessageConstant.LOGIN, response);
        }
        if (token == null || !tokens.contains(token)) {
            return new ErrorBean<Object>("未登录或登录已过期，请重新登录。");
        }
        if (call.equals("student")) {
            queries++;
            fil_stdt_base_bean found = null;
            for (fil_stdt_base_bean s : seed.students) {
                String id = s.getID().toString();
                if (p.length == 2 && p[1].equals(id)
                        || p.length == 3 && p[1].equals("sfz") && p[2].equalsIgnoreCase(s.getSFZ_NO())
                        || p.length == 3 && p[1].equals("card") && id.equals(seed.cards.get(p[2].toUpperCase()))) {
                    found = s;
                }
            }
            return new MessageBean<StudentInfo>(MessageConstant.STUDENT, found == null ? null : studentInfo(found));
        }
        if (call.equals("trdata")) {
            List<ph_tr_data_bean> list = new ArrayList<ph_tr_data_bean>();
            for (ph_tr_data_bean r : records(q.get("stdt_id"))) {
                if (r.getKM().equals(q.get("km"))) {
                    list.add(r);
                }
            }
            return new MessageBean<List<ph_tr_data_bean>>(MessageConstant.STUDENT_TRDATA, list);
        }
        if (call.equals("coach")) {
            return new MessageBean<fil_coach_bean>(MessageConstant.COACH, coach(p[1]));
        }
        if (call.equals("rating") && p.length == 2) {
            return new MessageBean<ph_coach_rating>(MessageConstant.RATING, ratings.get(p[1]));
        }
        if (call.equals("rating")) {
            MessageBean<ph_coach_rating> posted = mapper.readValue(body,
                    new TypeReference<MessageBean<ph_coach_rating>>() {});
            ph_coach_rating rating = posted.getMessage();
            String refused = "没有此学时记录。";
            for (ph_tr_data_bean r : seed.records) {
                if (r.getID().equals(rating.getTR_DATA_ID())) {
                    ratings.put(r.getID().toString(), rating);
                    refused = "";
                }
            }
            return new MessageBean<String>(MessageConstant.SAVE_RATING, refused);
        }
        if (call.equals("register")) {
            MessageBean<user_card_register> posted = mapper.readValue(body,
                    new TypeReference<MessageBean<user_card_register>>() {});
            user_card_register card = posted.getMessage();
            fil_stdt_base_bean found = null;
            for (fil_stdt_base_bean s : seed.students) {
                if (s.getSFZ_NO().equalsIgnoreCase(card.getSfz_no()) && s.getNAME().equals(card.getName())) {
                    found = s;
                }
            }
            String refused = "";
            if (found == null) {
                refused = "身份证号码与姓名不符，没有此学员。";
            } else if (seed.cards.containsKey(card.getCard_id().toUpperCase())) {
                refused = "此查询卡已经注册。";
            } else {
                seed.cards.put(card.getCard_id().toUpperCase(), found.getID().toString());
            }
            return new MessageBean<String>(MessageConstant.REGISTER_CARD, refused);
        }
        if (call.equals("query_unit")) {
            List<sys_unit_bean> list = new ArrayList<sys_unit_bean>();
            for (sys_unit_bean u : seed.units) {
                if (u.getNAME().contains(q.get("name"))) {
                    list.add(u);
                }
            }
            return new MessageBean<List<sys_unit_bean>>(MessageConstant.UNIT_LIST, list);
        }
        if (call.equals("unit")) {
            sys_unit_bean found = null;
            for (sys_unit_bean u : seed.units) {
                if (u.getID().toString().equals(q.get("id"))) {
                    found = u;
                }
            }
            return new MessageBean<sys_unit_bean>(MessageConstant.UNIT, found);
        }
        return null;
    }

    fil_coach_bean coach(String id) {
        for (fil_coach_bean c : seed.coaches) {
            if (c.getID().toString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The student's records, each with its coach's name and, when rated, its rating's id. */
    List<ph_tr_data_bean> records(String stdt_id) {
        List<ph_tr_data_bean> list = new ArrayList<ph_tr_data_bean>();
        for (ph_tr_data_bean r : seed.records) {
            if (r.getSTDT_ID().toString().equals(stdt_id)) {
                fil_coach_bean coach = coach(r.getCOACH_ID().toString());
                r.setCOACH_NAME(coach == null ? null : coach.getNAME());
                r.setRATING_ID(ratings.containsKey(r.getID().toString()) ? "R" + r.getID() : null);
                list.add(r);
            }
        }
        return list;
    }

    StudentInfo studentInfo(fil_stdt_base_bean student) {
        List<ph_tr_data_bean> records = records(student.getID().toString());
        List<ph_stdt_time_bean> times = new ArrayList<ph_stdt_time_bean>();
        for (ph_stdt_time_bean required : seed.requirements) {
            ph_stdt_time_bean t = new ph_stdt_time_bean();
            t.setSTDT_ID(student.getID());
            t.setPHKM(required.getPHKM());
            t.setREQUIRE_TH(required.getREQUIRE_TH());
            t.setREQUIRE_SIM(required.getREQUIRE_SIM());
            t.setREQUIRE_SC(required.getREQUIRE_SC());
            t.setREQUIRE_OP(required.getREQUIRE_SIM() + required.getREQUIRE_SC());
            t.setREQUIRE_ALL_MINUTE(required.getREQUIRE_TH() + t.getREQUIRE_OP());
            for (ph_tr_data_bean r : records) {
                if (r.getKM().equals(t.getPHKM())) {
                    if (r.getTIME_TYPE().equals("th")) {
                        t.setTH_MINUTE(t.getTH_MINUTE() + r.getTR_MINUTE());
                    } else if (r.getIS_SIM().equals("T")) {
                        t.setSIM_MINUTE(t.getSIM_MINUTE() + r.getTR_MINUTE());
                    } else {
                        t.setSC_MINUTE(t.getSC_MINUTE() + r.getTR_MINUTE());
                    }
                }
            }
            t.setOP_MINUTE(t.getSIM_MINUTE() + t.getSC_MINUTE());
            t.setALL_MINUTE(t.getTH_MINUTE() + t.getOP_MINUTE());
            times.add(t);
        }
        // one row a subject, time type and simulator flag: driven metres and record count
        Map<String, Map<String, Object>> summary = new LinkedHashMap<String, Map<String, Object>>();
        for (ph_tr_data_bean r : records) {
            String key = r.getKM() + r.getTIME_TYPE() + r.getIS_SIM();
            Map<String, Object> row = summary.get(key);
            if (row == null) {
                row = new HashMap<String, Object>();
                row.put("km", r.getKM());
                row.put("time_type", r.getTIME_TYPE());
                row.put("is_sim", r.getIS_SIM());
                row.put("miles", 0);
                row.put("nums", 0);
                summary.put(key, row);
            }
            row.put("miles", (Integer) row.get("miles") + r.getRUN_MILE());
            row.put("nums", (Integer) row.get("nums") + 1);
        }
        StudentInfo info = new StudentInfo();
        info.setStudent_info(student);
        info.setPh_time_info(times);
        info.setPh_tr_data_summary(new ArrayList<Map<String, Object>>(summary.values()));
        return info;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
