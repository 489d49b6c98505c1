/*
 * Defines the contract shared by HTTP clients: send takes a request and later reports, through
 * OnRequestCompleteListener, a Result holding either a Response or an Error. Response and Error
 * are the two value types such a result carries.
 */
package jp.obnotia.sscore.vamp.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import jp.obnotia.sscore.vamp.type.Result;

public abstract class SSCoreHttpClient implements Serializable {
    public interface OnRequestCompleteListener {
        void onComplete(Result<Response, Error> result);
    }

    /**
     * Only the status code is kept. The constructor reads the body to the end and drains the copy,
     * so the stream is consumed once the Response exists.
     */
    public final static class Response {
        public final int responseCode;

        public Response(int responseCode, InputStream inputStream) throws IOException {
            this.responseCode = responseCode;

            if (inputStream != null) {
                ByteArrayInputStream data = readFully(inputStream);
                drain(data);
            }
        }

        public static ByteArrayInputStream readFully(InputStream inputStream) throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 at end of stream; a zero count writes nothing and loops again.
            while ((count = inputStream.read(buffer)) > -1) {
                baos.write(buffer, 0, count);
            }
            baos.flush();
            return new ByteArrayInputStream(baos.toByteArray());
        }

        /**
         * Reads the remaining bytes of the in-memory copy and closes it.
         */
        public static void drain(ByteArrayInputStream inputStream) throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = inputStream.read(buffer)) > -1) {
                baos.write(buffer, 0, count);
            }
            baos.flush();
            inputStream.close();
            baos.toByteArray();
        }
    }

    public final static class Error {
        /**
         * HttpClient uses INVALID_REQUEST_PARAMETER and OPEN_CONNECTION_FAILED before anything is
         * sent, ERROR_STATUS_CODE for statuses outside 200 to 399, and REQUEST_FAILED once retries
         * run out.
         */
        public enum Code {
            REQUEST_FAILED,
            INVALID_REQUEST_PARAMETER,
            OPEN_CONNECTION_FAILED,
            ERROR_STATUS_CODE,
        }

        public final Code code;
        public final String message;

        public Error(Code code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public final String toString() {
            return "Error { "
                    + "code: " + this.code.name()
                    + ", message: " + this.message
                    + " }";
        }
    }

    public abstract void send(SSCoreHttpRequest request, OnRequestCompleteListener listener);
}
