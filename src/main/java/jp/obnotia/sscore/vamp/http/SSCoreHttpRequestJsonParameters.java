/*
 * Supplies a POST body from a JSONObject that is serialized to text and UTF-8 encoded on each
 * getBody call. Callers fill the Builder's json and then call build.
 */
package jp.obnotia.sscore.vamp.http;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class SSCoreHttpRequestJsonParameters implements SSCoreHttpRequest.Parameters {
    public final JSONObject json;

    private SSCoreHttpRequestJsonParameters(JSONObject json) {
        this.json = json;
    }

    /**
     * The JSON text, encoded in UTF-8.
     */
    @Override
    public final byte[] getBody() {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public final String toString() {
        return "SSCoreHttpRequestJsonParameters {"
                + "\n" + "json: "
                + json
                + "\n" + "}";
    }

    public static final class Builder {
        public final JSONObject json = new JSONObject();

        public Builder() {
            this(0);
        }

        public Builder(int value) {
        }

        /**
         * The builder's JSONObject is handed over as the same object, so entries added after build
         * still appear in later bodies.
         */
        public final SSCoreHttpRequestJsonParameters build() {
            return new SSCoreHttpRequestJsonParameters(json);
        }
    }
}
