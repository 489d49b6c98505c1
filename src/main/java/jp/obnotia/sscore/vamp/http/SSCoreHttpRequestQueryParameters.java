/*
 * Supplies a POST body from string pairs encoded as a form. The Builder turns a map of objects
 * into strings, and build hands its own map to the private constructor, so later puts on the
 * builder's params still change the body.
 */
package jp.obnotia.sscore.vamp.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public final class SSCoreHttpRequestQueryParameters implements SSCoreHttpRequest.Parameters {
    public final HashMap<String, String> params;

    private SSCoreHttpRequestQueryParameters(HashMap<String, String> params) {
        this.params = params;
    }

    /**
     * The pairs as application/x-www-form-urlencoded text in UTF-8, for example "a=1&b=x+y".
     */
    @Override
    public final byte[] getBody() throws SSCoreHttpRequest.InvalidRequestParameterException {
        try {
            StringBuilder body = new StringBuilder();
            // HashMap gives no fixed order, so the order of pairs in the body can vary. An empty
            // map gives an empty body, which openConnection does not write.
            for (HashMap.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // URLEncoder turns a space into "+" and "&" into "%26", so a value cannot break
                // the pair separators.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new SSCoreHttpRequest.InvalidRequestParameterException(e.toString());
        }
    }

    @Override
    public final String toString() {
        return "SSCoreHttpRequestQueryParameters {"
                + "\n" + "parameters: " + params
                + "\n" + "}";
    }

    public static final class Builder {
        public final HashMap<String, String> params = new HashMap<>();

        public Builder() {
            this(new HashMap<>());
        }

        public Builder(HashMap<String, Object> parameters) {
            for (HashMap.Entry<String, Object> entry : parameters.entrySet()) {
                // String concatenation turns 1 into "1" and a null value into "null".
                this.params.put(entry.getKey(), "" + entry.getValue());
            }
        }

        public final SSCoreHttpRequestQueryParameters build() {
            return new SSCoreHttpRequestQueryParameters(params);
        }
    }
}
