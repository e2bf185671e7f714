// Stand-in for the app's video CMS API server (api_host http://127.0.0.1:6554/), which cannot be had here:
// a small working replacement, in memory, from the seed catalogue seed.json. Contract: what the app's callers
// send and read (envelope {code,msg,data}, data = Base64(AES-128-CBC JSON object text), key = IV).
package cc.fenvatec.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ReplacementServer {

    public static final int PORT = 6554;
    public static final String HOST = "http://127.0.0.1:" + PORT + "/";
    // 响应 data 的密钥（与 IHttpCallBack 相同）
    static final String API_KEY = "YOUR_API_AES_KEY";

    private static boolean started;
    private static final Api api = new Api();

    public static synchronized void ensureStarted() {
        if (started) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", ReplacementServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "replacement-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (BindException e) {
            // 端口已被另一个实例占用
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        started = true;
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("ReplacementServer listening on " + HOST);
        Thread.currentThread().join();
    }

    /** The 4 digits a person reads off the captcha image of this key (issued like the image would). */
    public static String captchaCode(String key) {
        return api.captcha(key);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            byte[] file = null;
            if (type != null && type.startsWith("multipart/")) {
                file = part(body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/api.php/getappapi.index/")) {
                JsonObject env = api.call(path.substring(path.lastIndexOf('/') + 1), p,
                        ex.getRequestHeaders().getFirst("app-user-token"), file);
                send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api.php/getappapi.verify/create")) {
                send(ex, 200, "image/png", captchaPng(api.captcha(p.get("key"))));
            } else if (path.equals("/txt/live.txt")) {
                send(ex, 200, "text/plain; charset=utf-8", api.live().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/parse/")) {
                send(ex, 200, "application/json; charset=utf-8", api.parse(p.get("url")).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/app/") && api.upload(path.substring(1)) != null) {
                send(ex, 200, "image/png", api.upload(path.substring(1)));
            } else if (path.startsWith("/live/") && LiveListing.reply(path.substring(6)) != null) {
                send(ex, 200, "application/json; charset=utf-8", LiveListing.reply(path.substring(6)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                // Every /img/ path gets a generated 106x40 PNG of one flat colour, taken from the
                // path's hash code, rather than a stored picture, so two different image URLs can
                // show the same colour. The /media/ branch below likewise answers every path with
                // the same 2048 zero bytes, which are not playable MP4 data.
                send(ex, 200, "image/png", png(solid(path.hashCode())));
            } else if (path.startsWith("/media/")) {
                // 占位媒体数据
                send(ex, 200, "video/mp4", new byte[2048]);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            map.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    /** Bytes of the first part of a multipart body (the app sends one part, "avatar"). */
    private static byte[] part(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.indexOf("\r\n--" + boundary, start);
        return start < 0 || end < 0 ? null : Arrays.copyOfRange(body, start + 4, end);
    }

    static String encrypt(String plain, String key) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String base64, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    // AES/CBC/PKCS5Padding，key = iv = UTF-8 字节补零或截断到 16 位
    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return c;
    }

    // 3x5 点阵数字，不依赖系统字体
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private static byte[] captchaPng(String code) throws IOException {
        BufferedImage img = solid(0xEEEEEE);
        Random r = new Random();
        for (int i = 0; i < 300; i++) {
            img.setRGB(r.nextInt(img.getWidth()), r.nextInt(img.getHeight()), 0x999999);
        }
        for (int c = 0; c < code.length(); c++) {
            String d = DIGITS[code.charAt(c) - '0'];
            int x0 = 10 + c * 24, y0 = 5 + r.nextInt(6);
            for (int b = 0; b < 15; b++) {
                if (d.charAt(b) == '1') {
                    for (int dx = 0; dx < 5; dx++) {
                        for (int dy = 0; dy < 5; dy++) {
                            img.setRGB(x0 + b % 3 * 5 + dx, y0 + b / 3 * 5 + dy, 0x1A237E);
                        }
                    }
                }
            }
        }
        return png(img);
    }

    private static BufferedImage solid(int rgb) {
        BufferedImage img = new BufferedImage(106, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, rgb);
            }
        }
        return img;
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
