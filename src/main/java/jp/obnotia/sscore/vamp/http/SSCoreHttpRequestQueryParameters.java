package jp.obnotia.sscore.vamp.http;

import java.util.HashMap;

public final class SSCoreHttpRequestQueryParameters implements SSCoreHttpRequest.Parameters {
    @Override
    public final byte[] getBody() throws SSCoreHttpRequest.InvalidRequestParameterException {
        throw null;
    }

    @Override
    public final String toString() {
        return "SSCoreHttpRequestQueryParameters {"
                + "\n" + "parameters: null"
                + "\n" + "}";
    }

    public static final class Builder {
        public final HashMap<String, String> params = new HashMap<>();

        public Builder() {
            this(new HashMap<>());
        }

        /**
         * Each value is turned into a string by concatenation, so a null value is stored as
         * "null". Duplicate keys cannot occur because the source is a map.
         */
        public Builder(HashMap<String, Object> parameters) {
            for (HashMap.Entry<String, Object> entry : parameters.entrySet()) {
                this.params.put(entry.getKey(), "" + entry.getValue());
            }
        }
    }
}
