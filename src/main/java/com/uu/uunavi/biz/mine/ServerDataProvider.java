/*
 * Fetches one JSON document from the misc business server and returns it as a UTF-8 string.
 * fetchData builds a GET request with fixed headers and timeouts and runs it synchronously; on
 * success readResponseBody takes the body stream, unzips it when the response says gzip, and
 * readStream drains it into a byte array. Any exception, a non-success status or an empty body
 * yields null.
 */
package com.uu.uunavi.biz.mine;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.util.CloserUtil;
import com.tordavik.unet2java.http.HttpClientFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class ServerDataProvider {

    public static String fetchData() {
        try {
            // 首先向服务器请求数据
            String url = String.valueOf(Configure.getInstance().getMiscBusinessUrl()) + "/violation/api/2.0/data.json";
            Request.Builder mBuilder = new Request.Builder().url(url).get();
            mBuilder.addHeader("Accept", "vnd.example.v2+json");
            mBuilder.addHeader("User-Agent", "AD-Navi v3.3.14_D2");
            mBuilder.addHeader("Connection", "Keep-Alive");
            // Because the request sets Accept-Encoding itself, OkHttp leaves the body compressed,
            // so readResponseBody checks Content-Encoding and unzips.
            mBuilder.addHeader("Accept-Encoding","gzip");
            OkHttpClient mHttpClient = HttpClientFactory.create();
            // Connect waits up to 15 s and reads up to 20 s; a timeout throws, is caught below and
            // gives null.
            mHttpClient.setConnectTimeout(15000L, TimeUnit.MILLISECONDS);
            mHttpClient.setReadTimeout(20000L, TimeUnit.MILLISECONDS);
            Request request = mBuilder.build();
            // 获取请求响应
            Response httpResponse = null;
            // Blocks the calling thread until the response or a timeout.
            httpResponse = mHttpClient.newCall(request).execute();
            if (httpResponse.isSuccessful()) {
                byte[] datas = readResponseBody(httpResponse);
                if (datas != null && datas.length > 0) {
                    // An empty body is treated like a failure and returns null.
                    return new String(datas, "UTF-8");
                }
            } else {
                // The body of a failed response is closed here because it is never read.
                httpResponse.body().close();
            }
        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions give null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取服务端返回的URL Respone
     */
    private static byte[] readResponseBody(Response response) throws IllegalStateException, IOException
    {
        InputStream inputStream = null;
        byte[] returnValue = null;
        try
        {
            inputStream = response.body().byteStream();
            // Only a Content-Encoding of gzip, ignoring case, triggers unzipping; anything else is
            // read as is.
            String encodefType = response.header("Content-Encoding");
            if (encodefType != null && encodefType.equalsIgnoreCase("gzip"))
            {
                GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
                try
                {
                    returnValue = readStream(gzipInputStream);
                }
                finally
                {
                    // The gzip wrapper here and the raw stream in the outer finally are both
                    // closed quietly, even when reading fails.
                    CloserUtil.closeQuietly(gzipInputStream);
                }

            }
            else
            {
                returnValue = readStream(inputStream);
            }
            return returnValue;
        }
        finally
        {
            CloserUtil.closeQuietly(inputStream);
        }
    }

    private static byte[] readStream(InputStream inputStream) throws IOException
    {
        byte[] value = null;
        ByteArrayOutputStream outputStream = null;
        try
        {
            outputStream = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int readPos = -1;
            // Reads in 1024-byte chunks until read returns -1, writing only the bytes each read
            // filled.
            while ((readPos = inputStream.read(buff)) != -1)
            {
                outputStream.write(buff, 0, readPos);
            }
            value = outputStream.toByteArray();
        }
        finally
        {
            CloserUtil.closeQuietly(outputStream);
        }
        return value;

    }

}
