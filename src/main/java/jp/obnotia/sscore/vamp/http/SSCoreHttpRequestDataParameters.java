package jp.obnotia.sscore.vamp.http;

public final class SSCoreHttpRequestDataParameters implements SSCoreHttpRequest.Parameters {
    @Override
    public final byte[] getBody() {
        throw null;
    }

    @Override
    public final String toString() {
        throw null;
    }
}
