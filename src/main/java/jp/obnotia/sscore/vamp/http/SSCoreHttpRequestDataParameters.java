/*
 * Supplies a POST body that is exactly the given byte array, returned as-is on each getBody call;
 * toString shows only the array's length.
 */
package jp.obnotia.sscore.vamp.http;

public final class SSCoreHttpRequestDataParameters implements SSCoreHttpRequest.Parameters {
    public final byte[] data;

    public SSCoreHttpRequestDataParameters(byte[] data) {
        this.data = data;
    }

    @Override
    public final byte[] getBody() {
        return data;
    }

    @Override
    public final String toString() {
        return "SSCoreHttpRequestDataParameters {"
                + "\n" + "data: " + data.length + " bytes"
                + "\n" + "}";
    }
}
