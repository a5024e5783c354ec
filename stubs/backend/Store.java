// Stand-in for the app's backend server: its data, kept in memory.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

    public static final class User {
        public final long id;
        public String phone;
        public String password;
        /** The login token the app sends back in Access-Request-With-T. */
        public String token;
        public String imAccount;
        public String imToken;
        public String nickname;
        public String avatar;
        /** Other profile fields as the beans name them (e.g. user_sign, is_add_method_qrcode). */
        public final JSONObject fields = new JSONObject();

        User(long id) {
            this.id = id;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final List<User> users = new ArrayList<>();
    private long nextUserId = 100001;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** A new user with a fresh token, IM account (= its id) and IM token. */
    public synchronized User addUser(String phone, String password) {
        User u = new User(nextUserId++);
        u.phone = phone;
        u.password = password;
        u.token = newToken();
        u.imAccount = String.valueOf(u.id);
        u.imToken = newToken();
        users.add(u);
        return u;
    }

    public synchronized void removeUser(User u) {
        users.remove(u);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userById(String id) {
        for (User u : users) {
            if (String.valueOf(u.id).equals(id)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        for (User u : users) {
            if (u.token != null && u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** "Sends" an SMS code: keeps it and logs it (no SMS gateway here). */
    public String sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to phone, or null. */
    public String lastCode(String phone) {
        return phone == null ? null : codes.get(phone);
    }

    /** True when code is the last one sent to phone. */
    public boolean checkCode(String phone, String code) {
        return code != null && code.equals(lastCode(phone));
    }

    /** Keeps an uploaded file under a new unique name (keeping its extension) and returns that name. */
    public String putFile(String originalName, byte[] data) {
        String ext = "";
        if (originalName != null && originalName.lastIndexOf('.') >= 0) {
            ext = originalName.substring(originalName.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "");
        }
        String name = newToken() + ext;
        files.put(name, data);
        return name;
    }

    public byte[] file(String name) {
        return files.get(name);
    }
}
