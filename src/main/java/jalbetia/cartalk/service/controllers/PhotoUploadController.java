/*
 * Builds the body of a multipart request by hand. getBody asks the subclass for text fields
 * through getParams and for files through getByteData, writes each as a part opened by the
 * boundary, and ends with the closing delimiter. getBodyContentType announces the same boundary,
 * and the raw response is handed to the listener untouched.
 */
package jalbetia.cartalk.service.controllers;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Volley multipart/form-data request for the photo upload. The caller overrides getParams() for
 * the text fields and getByteData() for the file parts; the raw NetworkResponse goes back to the
 * listener.
 */
public class PhotoUploadController extends Request<NetworkResponse> {

    /**
     * Multipart header lines and parts end in CRLF, not a bare newline.
     */
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * Built once per request from the creation time and final, so the header from
     * getBodyContentType and the delimiters written in getBody use the same string.
     */
    private final String boundary = "cartalk" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public PhotoUploadController(int method, String url, Response.Listener<NetworkResponse> listener,
                                 Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    /**
     * The file parts, keyed by form field name. None unless a subclass gives them.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Returning null, as here, makes getBody write no file parts.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // For params {"userid":"u1"} and no files, the body is "--cartalk<time>", CRLF, the
        // Content-Disposition line naming userid, the text/plain line, an empty line, "u1" and
        // CRLF. It then ends with "--cartalk<time>--" and CRLF.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(bos, TWO_HYPHENS + boundary + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    write(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    // A null value is sent as an empty field rather than the text "null".
                    write(bos, (entry.getValue() == null ? "" : entry.getValue()) + LINE_END);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    write(bos, TWO_HYPHENS + boundary + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.getFileName() + "\"" + LINE_END);
                    write(bos, "Content-Type: " + part.getType() + LINE_END + LINE_END);
                    // The file bytes go in raw, with no encoding, right after the blank line that
                    // ends the part headers.
                    bos.write(part.getContent());
                    write(bos, LINE_END);
                }
            }
            // The boundary followed by two hyphens closes the body; it is written even when no
            // part was added.
            write(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        bos.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Wraps the response unchanged. The cache entry comes from its headers, so Volley's
        // caching follows what the server sends.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * One file part: its file name and bytes, sent as a JPEG image.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        /**
         * Every file part declares image/jpeg, whatever the bytes hold.
         */
        private final String type = "image/jpeg";

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
