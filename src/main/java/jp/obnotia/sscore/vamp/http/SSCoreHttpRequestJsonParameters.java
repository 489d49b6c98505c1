package jp.obnotia.sscore.vamp.http;

public final class SSCoreHttpRequestJsonParameters implements SSCoreHttpRequest.Parameters {
    @Override
    public final byte[] getBody() {
        throw null;
    }

    /**
     * Always prints null for json and holds no state.
     */
    @Override
    public final String toString() {
        return "SSCoreHttpRequestJsonParameters {"
                + "\n" + "json: "
                + "null"
                + "\n" + "}";
    }

    public static final class Builder {
        public Builder() {
            this(0);
        }

        /**
         * The value argument is not used.
         */
        public Builder(int value) {
        }
    }
}
