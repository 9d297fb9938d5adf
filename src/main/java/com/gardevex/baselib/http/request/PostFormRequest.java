/*
 * Chooses the POST body from what the builder collected. With no file or byte inputs it sends a
 * URL-encoded form of the params. Otherwise it sends a multipart form: the params become text
 * parts, and each file or byte array becomes a file part whose MIME type is guessed from its file
 * name.
 */
package com.gardevex.baselib.http.request;

import com.gardevex.baselib.http.utils.ByteInput;
import com.gardevex.baselib.http.utils.FileInput;

import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST of form fields; with files it becomes a multipart form.
 */
public class PostFormRequest extends OkHttpRequest {
    private List<FileInput> files;
    private List<ByteInput> byteFiles;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                           List<FileInput> files, List<ByteInput> byteFiles, int id) {
        super(url, tag, params, headers, id);
        this.files = files;
        this.byteFiles = byteFiles;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // Both lists are dereferenced here, so the builder must pass lists, even if they are
        // empty. The plain form path runs only when both are empty.
        if (files.isEmpty() && byteFiles.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (FileInput input : files) {
            // An input without a file is skipped instead of being sent as an empty part; byte
            // inputs without an array are skipped the same way below.
            if (input.getFile() != null) {
                builder.addFormDataPart(input.getKey(), input.getFilename(),
                        RequestBody.create(guessMimeType(input.getFilename()), input.getFile()));
            }
        }
        for (ByteInput input : byteFiles) {
            if (input.getByteArray() != null) {
                builder.addFormDataPart(input.getName(), input.getFilename(),
                        RequestBody.create(guessMimeType(input.getFilename()), input.getByteArray()));
            }
        }
        return builder.build();
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody) {
        return builder.post(requestBody).build();
    }

    private MediaType guessMimeType(String fileName) {
        // The file name's extension is looked up in the JVM's file name map, so a known extension
        // such as .png maps to image/png. A null name or an unknown extension falls back to
        // application/octet-stream.
        String type = fileName == null ? null : URLConnection.getFileNameMap().getContentTypeFor(fileName);
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }
}
