/*
 * Sends one JSON body to a fixed HTTP endpoint off the main thread and only logs the outcome.
 * doInBackground posts params[0] as the request body and reads the response through
 * getASCIIContentFromEntity. It logs the status code and text; any failure is logged, and nothing
 * is returned to the caller.
 */
package uk.co.cytato.crush;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

public class AsyncTaskRunner extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            HttpPost httpPostRequest = new HttpPost("http://crush-api.example/api/crush_app_user.php");
            httpPostRequest.setHeader("Content-Type", "application/json");
            try {
                // Only params[0] is sent and further arguments are ignored; a call with no
                // arguments throws here, since this try only catches UnsupportedEncodingException.
                httpPostRequest.setEntity(new StringEntity(params[0], "application/json", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.d("Building httpPost:", e.getMessage());
            }

            try {

                HttpResponse httpResponse = new DefaultHttpClient().execute(httpPostRequest, new BasicHttpContext());
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                HttpEntity responseEntity = httpResponse.getEntity();
                String responseContent = getASCIIContentFromEntity(responseEntity);

                Log.d("Response:", statusCode + " " + responseContent);
            } catch (Exception ex) {
                Log.d("Sending httpPost: ", "exception message '" + ex.getMessage() + "'");
            }

            return null;
        }

        protected String getASCIIContentFromEntity(HttpEntity entity) throws IllegalStateException, IOException {
            StringBuffer sb = new StringBuffer();
            InputStream in = entity.getContent();
            // n starts at 1 only so the loop runs once; the loop ends when read returns -1 at end
            // of stream, and each chunk is decoded with the platform default charset.
            for(int n = 1; n > 0; ) {
                byte[] b = new byte[4096];
                n = in.read(b);

                if (n > 0) {
                    sb.append(new String(b, 0, n));
                }
            }

            return sb.toString();
        }
    }
