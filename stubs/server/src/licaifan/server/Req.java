// Stand-in for the company's server (licaifan app), written for this project: one decoded request and its helpers.
package licaifan.server;

import java.util.LinkedHashMap;
import java.util.Map;

/** A decoded request: the endpoint name, its fields (raw values), and the caller once known. */
final class Req {

    final String name;
    final String method;
    /** Form or encrypted fields, URL-decoded to their raw values; query fields included. */
    final Map<String, String> params;
    final boolean encrypted;
    final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Store mStore;
    private Model.User mUser;
    private boolean mUserResolved;

    Req(String name, String method, Map<String, String> params, boolean encrypted, Store store) {
        this.name = name;
        this.method = method;
        this.params = params;
        this.encrypted = encrypted;
        mStore = store;
    }

    /** First non-empty value among the given names, else "". */
    String get(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null && v.length() > 0) {
                return v;
            }
        }
        return "";
    }

    boolean has(String... names) {
        return get(names).length() > 0;
    }

    /** Like get, but the field must be there. */
    String need(String what, String... names) {
        String v = get(names);
        if (v.length() == 0) {
            throw new ApiError(1, "缺少参数：" + what);
        }
        return v;
    }

    int getInt(int def, String... names) {
        String v = get(names);
        try {
            return v.length() == 0 ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double getMoney(String what, String... names) {
        String v = need(what, names);
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiError(1, what + "格式不正确");
        }
    }

    /** The logged-in caller; throws the token errors when the tokens do not hold. */
    Model.User user() {
        if (!mUserResolved) {
            mUser = mStore.userForToken(get("access_token"), get("access_salt"));
            mUserResolved = true;
        }
        return mUser;
    }

    /** The caller when valid tokens came with the request, else null (no error). */
    Model.User userOrNull() {
        if (!has("access_token")) {
            return null;
        }
        try {
            return user();
        } catch (ApiError e) {
            return null;
        }
    }

    /** An error answer: {"status":"error","errno":N,"msg":".."}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int errno;

        ApiError(int errno, String msg) {
            super(msg);
            this.errno = errno;
        }
    }

    /** An answer with a status other than success, or with fields beside data at top level. */
    static final class Reply {
        final String status;
        final Object data;
        final Map<String, Object> extra = new LinkedHashMap<>();

        Reply(String status, Object data) {
            this.status = status;
            this.data = data;
        }

        Reply with(String key, Object value) {
            extra.put(key, value);
            return this;
        }
    }

    /** A raw HTTP answer (web pages, images). */
    static final class Raw {
        final String contentType;
        final byte[] body;

        Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }
}
