// Stand-in for the company server (can't be had here): the token POST and every /veldabex/api GET the app makes, computed from a JSON data file.
package com.veldabex.stubs.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Data file keys (see stubs/backend/sample-data.json): clients, users, org, salesReps, customers, routes, warehouses,
 * productCategories, products, documents (kind order|invoice|purchase, isReturn, payment, lines), receipts, expenses,
 * stockMovements, trips (stops with visits, gps). A date is "date": "yyyy-MM-dd" or "day": n (today plus n days).
 * The JDK server answers a raw "[]" in the path with 400 before any handler runs, so a relay in front
 * percent-encodes the request line.
 */
public class BackendServer {

    private static final String API = "/veldabex/api";
    private static final long TOKEN_SECONDS = 3600;
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] MOVES = {"customerShipment", "customerReturns", "vendorReceipts", "vendorReturns",
            "movementFrom", "movementTo", "inventoryIn", "inventoryOut"};
    private static final int[] MOVE_SIGN = {-1, 1, 1, -1, -1, 1, 1, -1};

    private final JsonObject data;
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, Function<Map<String, String>, JsonElement>> api = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private final HttpServer http;
    private final ServerSocket front;

    private record Entry(LocalDate date, String documentNo, String type, String description, BigDecimal amount) {
    }

    private static class HttpError extends RuntimeException {
        final int status;
        final String error;

        HttpError(int status, String error, String message) {
            super(message);
            this.status = status;
            this.error = error;
        }
    }

    private BackendServer(String host, int port, JsonObject data) throws IOException {
        this.data = data;
        api.put("/getB/usr", q -> copies("customers", "isCustomer"));
        api.put("/getB/getSalesRep", q -> copies("salesReps", "activeSalesRep"));
        api.put("/route/getRoute", q -> list("routes"));
        api.put("/orginfo/", q -> data.has("org") ? data.get("org") : new JsonObject());
        api.put("/product/getPcategory", q -> list("productCategories"));
        api.put("/warehouse/warehouselist", q -> list("warehouses"));
        api.put("/getB/getBpCreditStatus/[]", q -> creditStatus());
        api.put("/reports/salesReport", q -> salesReport(q, "order"));
        api.put("/reports/salesReportInvoice", q -> salesReport(q, "invoice"));
        api.put("/reports/getProductsReport", q -> productsReport(q, "invoice"));
        api.put("/reports/getPurchaseReport", q -> productsReport(q, "purchase"));
        api.put("/reports/getCustomerLedger", this::ledger);
        api.put("/invoice/getInvoiceLineList", this::invoiceLines);
        api.put("/invoice/getPreviousInvoiceList", this::previousInvoices);
        api.put("/reports/getInventoryReport", this::inventory);
        api.put("/reports/expenseReport", this::expenses);
        api.put("/route/getTripSummary", this::tripSummary);
        api.put("/route/getTriplineOnly", this::tripLines);
        api.put("/route/getVisitStatus", this::visits);
        api.put("/route/getGpsLocation", this::gps);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        front = new ServerSocket(port, 50, InetAddress.getByName(host));
        pool.execute(this::relay);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port (see port()). */
    public static BackendServer start(int port, String dataJson) throws IOException {
        return new BackendServer("127.0.0.1", port, JsonParser.parseString(dataJson).getAsJsonObject());
    }

    public static BackendServer start(String host, int port, Path dataFile) throws IOException {
        return new BackendServer(host, port, JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: [port (default 8080)] [data file (default stubs/backend/sample-data.json)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/backend/sample-data.json");
        BackendServer server = start("127.0.0.1", port, file);
        System.out.println("Backend for " + file + " at http://127.0.0.1:" + server.port() + " (the profile's Base URL)");
    }

    // ---- HTTP plumbing

    private void relay() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> pipe(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void pipe(Socket client) {
        try (client; Socket back = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int ch = in.read(); ch != -1 && ch != '\n'; ch = in.read()) {
                line.write(ch);
            }
            StringBuilder first = new StringBuilder();
            for (char ch : line.toString(StandardCharsets.ISO_8859_1).trim().toCharArray()) {
                first.append("[]{}|^`\"<>\\".indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
            }
            OutputStream out = back.getOutputStream();
            out.write((first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> {
                try {
                    in.transferTo(out);
                } catch (IOException ignored) {
                }
            });
            back.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Function<Map<String, String>, JsonElement> answer = path.startsWith(API) ? api.get(path.substring(API.length())) : null;
            if (path.equals("/veldabex/oauth/token") && "POST".equals(ex.getRequestMethod())) {
                body = token(auth, query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (!"GET".equals(ex.getRequestMethod())) {
                throw new HttpError(405, null, "Only GET is served");
            } else if (answer == null) {
                throw new HttpError(404, null, "Unknown path " + path);
            } else {
                checkBearer(auth);
                body = answer.apply(q);
            }
        } catch (HttpError e) {
            status = e.status;
            body = error(e.error, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error(null, e.toString());
        }
        byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static JsonObject error(String error, String message) {
        return obj("error", error, "detailedMessage", message);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static long num(Map<String, String> q, String key) {
        String value = q.get(key);
        if (value == null || value.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, null, "Malformed parameter " + key + "=" + value);
        }
    }

    // ---- login

    private JsonObject token(String auth, Map<String, String> q) {
        String client = null;
        if (auth != null && auth.startsWith("Basic ")) {
            try {
                client = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
            }
        }
        boolean known = false;
        for (JsonObject c : all("clients")) {
            known |= (s(c, "clientId") + ":" + s(c, "clientSecret")).equals(client);
        }
        if (!known) {
            throw new HttpError(401, "invalid_client", "Bad client credentials");
        }
        if (!"password".equals(q.get("grant_type"))) {
            throw new HttpError(400, "unsupported_grant_type", "grant_type must be password");
        }
        boolean user = false;
        for (JsonObject u : all("users")) {
            user |= Objects.equals(s(u, "username"), q.get("username")) && Objects.equals(s(u, "password"), q.get("password"));
        }
        if (!user) {
            throw new HttpError(401, "invalid_grant", "Bad credentials");
        }
        byte[] random = new byte[16];
        new SecureRandom().nextBytes(random);
        StringBuilder token = new StringBuilder();
        for (byte b : random) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        return obj("access_token", token.toString(), "token_type", "bearer", "expires_in", TOKEN_SECONDS, "scope", "read write");
    }

    private void checkBearer(String auth) {
        Long expiry = auth != null && auth.startsWith("Bearer ")
                ? tokens.get(auth.substring(7).trim()) : null;
        if (expiry == null || expiry < System.currentTimeMillis()) {
            throw new HttpError(401, "invalid_token", "Missing, unknown or expired access token");
        }
    }

    // ---- master data

    /** The list's objects with customerId = bpId (the app reads a partner's id under both keys) and a default flag. */
    private JsonArray copies(String key, String trueByDefault) {
        JsonArray out = new JsonArray();
        for (JsonObject o : all(key)) {
            JsonObject c = o.deepCopy();
            c.addProperty("customerId", i(o, "bpId"));
            if (!c.has(trueByDefault)) {
                c.addProperty(trueByDefault, true);
            }
            out.add(c);
        }
        return out;
    }

    private JsonArray creditStatus() {
        JsonArray out = new JsonArray();
        for (JsonObject c : all("customers")) {
            BigDecimal balance = BigDecimal.ZERO;
            for (Entry e : entries(i(c, "bpId"))) {
                balance = balance.add(e.amount());
            }
            out.add(obj("bpId", i(c, "bpId"), "totalOpenBalance", money(balance)));
        }
        return out;
    }

    // ---- reports

    private JsonArray salesReport(Map<String, String> q, String kind) {
        LocalDate[] range = range(q, "dateFrom", "dateTo");
        long rep = num(q, "salesrepId");
        boolean returns = "true".equalsIgnoreCase(q.get("isReturn"));
        JsonArray out = new JsonArray();
        for (JsonObject r : all("salesReps")) {
            int id = i(r, "bpId");
            if (rep != 0 && rep != id) {
                continue;
            }
            Map<String, BigDecimal> sum = new HashMap<>();
            boolean any = false;
            for (JsonObject d : all("documents")) {
                if (kind.equals(s(d, "kind")) && b(d, "isReturn") == returns && i(d, "salesRepId") == id && in(when(d), range)) {
                    add(sum, "sales_" + (d.has("payment") ? s(d, "payment") : "credit"), total(d));
                    any = true;
                }
            }
            for (JsonObject rc : all("receipts")) {
                if (i(rc, "salesRepId") == id && in(when(rc), range)) {
                    add(sum, "ob_" + (rc.has("tender") ? s(rc, "tender") : "cash"), dec(rc, "amount"));
                    any |= !returns;
                }
            }
            if (!any) {
                continue;
            }
            BigDecimal closing = BigDecimal.ZERO;
            for (JsonObject c : all("customers")) {
                for (Entry e : i(c, "salesRepId") == id ? entries(i(c, "bpId")) : List.<Entry>of()) {
                    closing = e.date().isAfter(range[1]) ? closing : closing.add(e.amount());
                }
            }
            BigDecimal cash = get(sum, "sales_cash"), credit = get(sum, "sales_credit"), cheque = get(sum, "sales_cheque");
            BigDecimal obCash = get(sum, "ob_cash"), obCheck = get(sum, "ob_cheque"), obBank = get(sum, "ob_bank");
            BigDecimal receipts = obCash.add(obCheck).add(obBank);
            out.add(obj("id", id, "salesrepId", id, "salesrepName", s(r, "name"), "reportType", q.get("reportType"),
                    "dateFrom", num(q, "dateFrom"), "dateTo", num(q, "dateTo"),
                    "salesTotal", money(cash.add(credit).add(cheque)), "salesCash", money(cash), "salesCredit", money(credit),
                    "salesCheck", money(cheque), "obCash", money(obCash), "obCheck", money(obCheck),
                    "obBank", money(obBank), "obTotal", money(receipts), "obClosing", money(closing)));
        }
        return out;
    }

    private JsonArray productsReport(Map<String, String> q, String kind) {
        LocalDate[] range = range(q, "dateFrom", "dateTo");
        long rep = num(q, "salesRepId");
        long route = num(q, "routeId");
        Map<Integer, BigDecimal[]> perProduct = new TreeMap<>();
        for (JsonObject d : all("documents")) {
            JsonObject bp = find("customers", "bpId", i(d, "bpId"));
            int docRoute = d.has("routeId") ? i(d, "routeId") : i(bp, "routeId");
            if (!kind.equals(s(d, "kind")) || b(d, "isReturn") || !in(when(d), range)
                    || rep != 0 && rep != i(d, "salesRepId") || route != 0 && route != docRoute) {
                continue;
            }
            for (JsonObject l : objects(d.getAsJsonArray("lines"))) {
                BigDecimal[] v = perProduct.computeIfAbsent(i(l, "productId"), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                v[0] = v[0].add(dec(l, "qty"));
                v[1] = v[1].add(net(l));
                v[2] = v[2].add(tax(l));
            }
        }
        JsonArray out = new JsonArray();
        perProduct.forEach((id, v) -> {
            JsonObject p = find("products", "productId", id);
            out.add(obj("productName", s(p, "name"), "skuCode", s(p, "sku"), "qtyInvoiced", v[0].intValue(),
                    "netAmount", money(v[1]), "taxAmount", money(v[2]), "totalAmount", money(v[1].add(v[2]))));
        });
        return out;
    }

    private JsonObject ledger(Map<String, String> q) {
        LocalDate[] range = range(q, "dateFrom", "dateTo");
        List<Entry> entries = entries((int) num(q, "bpId"));
        BigDecimal balance = BigDecimal.ZERO;
        for (Entry e : entries) {
            balance = e.date().isBefore(range[0]) ? balance.add(e.amount()) : balance;
        }
        BigDecimal open = balance;
        JsonArray lines = new JsonArray();
        for (Entry e : entries) {
            if (in(e.date(), range)) {
                if (lines.isEmpty()) {
                    lines.add(obj("documentNo", "", "type", "Opening Balance", "description", "Opening Balance",
                            "debit", money(open.max(BigDecimal.ZERO)), "credit", money(open.min(BigDecimal.ZERO).negate()),
                            "closingBalance", money(open), "date", ""));
                }
                balance = balance.add(e.amount());
                lines.add(obj("documentNo", e.documentNo(), "type", e.type(), "description", e.description(),
                        "debit", money(e.amount().max(BigDecimal.ZERO)), "credit", money(e.amount().min(BigDecimal.ZERO).negate()),
                        "closingBalance", money(balance), "date", e.date().format(DMY)));
            }
        }
        return obj("openBalance", money(open), "lines", lines);
    }

    /** By document number (ledger lines) or by the invoice id of the previous-invoice list. */
    private JsonArray invoiceLines(Map<String, String> q) {
        JsonArray out = new JsonArray();
        List<JsonObject> documents = all("documents");
        for (int n = 0; n < documents.size(); n++) {
            JsonObject d = documents.get(n);
            String id = String.valueOf(d.has("id") ? i(d, "id") : n + 1);
            if (Objects.equals(s(d, "documentNo"), q.get("documentNo")) || id.equals(q.get("documentNo"))) {
                for (JsonObject l : objects(d.getAsJsonArray("lines"))) {
                    out.add(obj("productName", s(find("products", "productId", i(l, "productId")), "name"),
                            "quantity", dec(l, "qty"), "lineTotal", money(net(l).add(tax(l)))));
                }
            }
        }
        return out;
    }

    private JsonArray previousInvoices(Map<String, String> q) {
        String docType = q.get("docType");
        String kind = "Sales".equals(docType) ? "invoice" : "Purchase".equals(docType) ? "purchase" : null;
        if (kind == null) {
            throw new HttpError(400, null, "docType must be Sales or Purchase");
        }
        LocalDate[] range = range(q, "fromDate", "toDate");
        JsonArray out = new JsonArray();
        List<JsonObject> documents = all("documents");
        for (int n = 0; n < documents.size(); n++) {
            JsonObject d = documents.get(n);
            if (kind.equals(s(d, "kind")) && in(when(d), range)) {
                out.add(obj("invoiceId", String.valueOf(d.has("id") ? i(d, "id") : n + 1), "documentNo", s(d, "documentNo"),
                        "bpName", s(find("customers", "bpId", i(d, "bpId")), "name"), "dateInvoiced", when(d).format(DMY),
                        "grandTotal", money(total(d)).toPlainString(), "docType", docType, "isReturn", b(d, "isReturn")));
            }
        }
        return out;
    }

    private JsonArray inventory(Map<String, String> q) {
        LocalDate[] range = range(q, "dateFrom", "dateTo");
        long warehouse = num(q, "warehouseId");
        long product = num(q, "productId");
        long category = num(q, "productCategoryId");
        JsonArray out = new JsonArray();
        for (JsonObject p : all("products")) {
            int id = i(p, "productId");
            if (product != 0 && product != id || category != 0 && category != i(p, "productCategoryId")) {
                continue;
            }
            BigDecimal[] qty = new BigDecimal[MOVES.length];
            Arrays.fill(qty, BigDecimal.ZERO);
            BigDecimal[] opening = {BigDecimal.ZERO};
            Mover move = (date, wh, kind, amount) -> {
                if (warehouse != 0 && warehouse != wh || date.isAfter(range[1])) {
                    return;
                }
                if (date.isBefore(range[0])) {
                    opening[0] = opening[0].add(amount.multiply(BigDecimal.valueOf(MOVE_SIGN[kind])));
                } else {
                    qty[kind] = qty[kind].add(amount);
                }
            };
            for (JsonObject d : all("documents")) {
                boolean sale = "invoice".equals(s(d, "kind"));
                if (!sale && !"purchase".equals(s(d, "kind"))) {
                    continue;
                }
                int kind = (sale ? 0 : 2) + (b(d, "isReturn") ? 1 : 0);
                for (JsonObject l : objects(d.getAsJsonArray("lines"))) {
                    if (i(l, "productId") == id) {
                        move.move(when(d), i(d, "warehouseId"), kind, dec(l, "qty"));
                    }
                }
            }
            for (JsonObject m : all("stockMovements")) {
                int from = i(m, "fromWarehouseId");
                int to = i(m, "toWarehouseId");
                if (i(m, "productId") == id) {
                    move.move(when(m), from != 0 ? from : to, from == 0 ? 6 : to == 0 ? 7 : 4, dec(m, "qty"));
                    if (from != 0 && to != 0) {
                        move.move(when(m), to, 5, dec(m, "qty"));
                    }
                }
            }
            BigDecimal closing = opening[0];
            boolean any = opening[0].signum() != 0;
            JsonObject row = obj("warehouseId", warehouse, "productId", id, "productName", s(p, "name"), "sku", s(p, "sku"),
                    "openingQty", opening[0]);
            for (int k = 0; k < MOVES.length; k++) {
                row.addProperty(MOVES[k], qty[k]);
                closing = closing.add(qty[k].multiply(BigDecimal.valueOf(MOVE_SIGN[k])));
                any |= qty[k].signum() != 0;
            }
            row.addProperty("closingQty", closing);
            if (any) {
                out.add(row);
            }
        }
        return out;
    }

    private interface Mover {
        void move(LocalDate date, int warehouseId, int kind, BigDecimal qty);
    }

    private JsonArray expenses(Map<String, String> q) {
        LocalDate[] range = range(q, "dateFrom", "dateTo");
        Map<String, JsonObject> groups = new TreeMap<>();
        for (JsonObject e : all("expenses")) {
            LocalDate day = when(e);
            if (!in(day, range)) {
                continue;
            }
            int rep = i(e, "salesRepId");
            String key = day + "/" + rep + "/" + i(e, "chargeId");
            JsonObject g = groups.computeIfAbsent(key, k -> obj("salesrepId", rep, "chargeId", i(e, "chargeId"),
                    "chargeName", s(e, "chargeName"), "salesrepName", s(find("salesReps", "bpId", rep), "name"),
                    "reportType", q.get("reportType"), "dateFrom", epoch(day), "dateTo", epoch(day)));
            BigDecimal total = BigDecimal.ZERO;
            for (String[] f : new String[][]{{"expenseCash", "cash"}, {"expenseCreditCard", "creditCard"}, {"expenseCheck", "cheque"}, {"expenseBank", "bank"}}) {
                BigDecimal sum = money(dec(g, f[0]).add(dec(e, f[1])));
                g.addProperty(f[0], sum);
                total = total.add(sum);
            }
            g.addProperty("expenseTotal", total);
        }
        JsonArray out = new JsonArray();
        int id = 1;
        for (JsonObject g : groups.values()) {
            g.addProperty("id", id++);
            out.add(g);
        }
        return out;
    }

    // ---- trips

    private JsonArray tripSummary(Map<String, String> q) {
        LocalDate[] range = range(q, "startDate", "endDate");
        JsonArray out = new JsonArray();
        for (JsonObject t : all("trips")) {
            LocalDate start = when(t);
            LocalDate end = date(t, "endDate", "endDay");
            if (!in(start, range)) {
                continue;
            }
            Map<String, Integer> count = new HashMap<>();
            List<Integer> bps = new ArrayList<>();
            for (JsonObject stop : all(t, "stops")) {
                count.merge(s(stop, "status"), 1, Integer::sum);
                bps.add(i(stop, "bpId"));
            }
            int rep = i(t, "salesRepId");
            LocalDate[] window = {start, end != null ? end : start};
            BigDecimal sales = BigDecimal.ZERO;
            BigDecimal collected = BigDecimal.ZERO;
            for (JsonObject d : all("documents")) {
                if ("invoice".equals(s(d, "kind")) && !b(d, "isReturn") && i(d, "salesRepId") == rep
                        && bps.contains(i(d, "bpId")) && in(when(d), window)) {
                    sales = sales.add(total(d));
                }
            }
            for (JsonObject r : all("receipts")) {
                if (i(r, "salesRepId") == rep && bps.contains(i(r, "bpId")) && in(when(r), window)) {
                    collected = collected.add(dec(r, "amount"));
                }
            }
            JsonObject trip = obj("routeTripId", i(t, "routeTripId"), "routeId", i(t, "routeId"), "userId", rep,
                    "tripCode", s(t, "tripCode"), "date", start.format(DMY), "status", s(t, "status"),
                    "documentNo", s(t, "documentNo"), "dateFormat", "dd-MM-yyyy", "endDate", end == null ? null : end.format(DMY));
            int done = count.getOrDefault("COMPLETED", 0), skipped = count.getOrDefault("SKIPPED", 0), canceled = count.getOrDefault("CANCELLED", 0);
            out.add(obj("tripModel", trip, "totalCustomers", bps.size(), "pending", bps.size() - done - skipped - canceled,
                    "complete", done, "skipped", skipped, "canceled", canceled, "totalsales", sales.intValue(),
                    "obTotal", money(collected), "salesRepName", s(find("salesReps", "bpId", rep), "name")));
        }
        return out;
    }

    private JsonArray tripLines(Map<String, String> q) {
        JsonObject t = find("trips", "routeTripId", (int) num(q, "tripId"));
        JsonArray out = new JsonArray();
        for (JsonObject stop : all(t, "stops")) {
            JsonObject c = find("customers", "bpId", i(stop, "bpId"));
            out.add(obj("routeTripLineId", i(stop, "routeTripLineId"), "routeTripId", i(t, "routeTripId"), "bpId", i(stop, "bpId"),
                    "bpLocationId", i(c, "locationId"), "visitStatus", s(stop, "status"), "notes", s(stop, "notes")));
        }
        return out;
    }

    private JsonArray visits(Map<String, String> q) {
        JsonObject t = find("trips", "routeTripId", (int) num(q, "tripId"));
        JsonArray out = new JsonArray();
        int n = 1;
        for (JsonObject stop : all(t, "stops")) {
            for (JsonObject v : all(stop, "visits")) {
                out.add(obj("visitId", v.has("visitId") ? i(v, "visitId") : n, "tripId", i(t, "routeTripId"),
                        "tripLineId", i(stop, "routeTripLineId"), "time", visitTime(t, v), "status", s(v, "status")));
                n++;
            }
        }
        return out;
    }

    private JsonArray gps(Map<String, String> q) {
        JsonObject t = find("trips", "routeTripId", (int) num(q, "tripId"));
        JsonArray out = new JsonArray();
        int n = 1;
        for (JsonObject p : all(t, "gps")) {
            long timestamp = when(t).atTime(LocalTime.parse(s(p, "time"))).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            out.add(obj("gpsLocationId", n++, "salesRepId", i(t, "salesRepId"), "tripId", i(t, "routeTripId"),
                    "timestamp", timestamp, "latitude", dec(p, "latitude"), "longitude", dec(p, "longitude")));
        }
        return out;
    }

    private String visitTime(JsonObject trip, JsonObject visit) {
        return when(trip).atTime(LocalTime.parse(s(visit, "time"))).format(TIME);
    }

    // ---- amounts and dates

    /** A partner's ledger: invoices and purchases (returns reversed) and receipts; positive = owed to us. */
    private List<Entry> entries(int bpId) {
        List<Entry> out = new ArrayList<>();
        for (JsonObject d : all("documents")) {
            boolean sale = "invoice".equals(s(d, "kind"));
            boolean ret = b(d, "isReturn");
            if (i(d, "bpId") != bpId || !sale && !"purchase".equals(s(d, "kind"))) {
                continue;
            }
            String type = sale ? (ret ? "AR Credit Memo" : "AR Invoice") : (ret ? "AP CreditMemo" : "AP Invoice");
            BigDecimal amount = sale == ret ? total(d).negate() : total(d);
            out.add(new Entry(when(d), s(d, "documentNo"), type, d.has("description") ? s(d, "description") : type, amount));
        }
        for (JsonObject r : all("receipts")) {
            if (i(r, "bpId") == bpId) {
                out.add(new Entry(when(r), s(r, "documentNo"), "AR Receipt", "Receipt (" + (r.has("tender") ? s(r, "tender") : "cash") + ")",
                        dec(r, "amount").negate()));
            }
        }
        out.sort((a, b) -> a.date().compareTo(b.date()));
        return out;
    }

    private BigDecimal net(JsonObject line) {
        BigDecimal price = line.has("price") ? dec(line, "price") : dec(find("products", "productId", i(line, "productId")), "price");
        return dec(line, "qty").multiply(price);
    }

    private BigDecimal tax(JsonObject line) {
        BigDecimal rate = dec(find("products", "productId", i(line, "productId")), "taxRate");
        return net(line).multiply(rate).divide(BigDecimal.valueOf(100));
    }

    private BigDecimal total(JsonObject document) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject l : objects(document.getAsJsonArray("lines"))) {
            sum = sum.add(net(l)).add(tax(l));
        }
        return sum;
    }

    private static BigDecimal money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    private static void add(Map<String, BigDecimal> sum, String key, BigDecimal value) {
        sum.merge(key, value, BigDecimal::add);
    }

    private static BigDecimal get(Map<String, BigDecimal> sum, String key) {
        return sum.getOrDefault(key, BigDecimal.ZERO);
    }

    /** Request bounds (epoch ms of local midnight; 0 = open) as days; the upper day counts whole. */
    private static LocalDate[] range(Map<String, String> q, String from, String to) {
        long f = num(q, from);
        long t = num(q, to);
        return new LocalDate[]{f == 0 ? LocalDate.MIN : day(f), t == 0 ? LocalDate.MAX : day(t)};
    }

    private static LocalDate day(long epochMillis) {
        return Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static long epoch(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static boolean in(LocalDate d, LocalDate[] range) {
        return !d.isBefore(range[0]) && !d.isAfter(range[1]);
    }

    private static LocalDate date(JsonObject o, String dateKey, String dayKey) {
        if (o.has(dateKey)) {
            return LocalDate.parse(s(o, dateKey));
        }
        return o.has(dayKey) ? LocalDate.now().plusDays(i(o, dayKey)) : null;
    }

    private static LocalDate when(JsonObject o) {
        LocalDate d = date(o, "date", "day");
        return d != null ? d : LocalDate.now();
    }

    // ---- data access

    private JsonArray list(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    private List<JsonObject> all(String key) {
        return objects(list(key));
    }

    private static List<JsonObject> all(JsonObject o, String key) {
        return objects(o.has(key) ? o.getAsJsonArray(key) : null);
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            array.forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    /** The first object of the list whose key equals id, or an empty object. */
    private JsonObject find(String list, String key, int id) {
        for (JsonObject o : all(list)) {
            if (i(o, key) == id) {
                return o;
            }
        }
        return new JsonObject();
    }

    private static JsonObject child(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static boolean present(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull();
    }

    private static int i(JsonObject o, String k) {
        return present(o, k) ? o.get(k).getAsInt() : 0;
    }

    private static String s(JsonObject o, String k) {
        return present(o, k) ? o.get(k).getAsString() : null;
    }

    private static boolean b(JsonObject o, String k) {
        return present(o, k) && o.get(k).getAsBoolean();
    }

    private static BigDecimal dec(JsonObject o, String k) {
        return present(o, k) ? o.get(k).getAsBigDecimal() : BigDecimal.ZERO;
    }

    /** An object from key/value pairs; null values are left out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < pairs.length; k += 2) {
            String key = (String) pairs[k];
            Object v = pairs[k + 1];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else if (v != null) {
                o.addProperty(key, v.toString());
            }
        }
        return o;
    }
}
