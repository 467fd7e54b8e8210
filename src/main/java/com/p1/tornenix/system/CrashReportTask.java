/*
 * Thread that uploads one crash report. Subclasses supply the type, report and log strings, and
 * run sends them as a UTF-8 URL-encoded form in an HTTP PUT, with the app's debug info as the
 * User-Agent. Calling start sends the report off the caller's thread.
 */
package com.p1.tornenix.system;

import android.util.Log;

import com.tornenix.TorneNix;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

abstract class CrashReportTask extends Thread {
    protected TorneNix app;

    protected abstract String getLog();

    protected abstract String getReport();

    protected abstract String getType();

    protected CrashReportTask(TorneNix torneNix) {
        this.app = torneNix;
    }

    @Override
    public void run() {
        try {
            HttpClient defaultHttpClient = new DefaultHttpClient();
            // A socket read gives up after 15000 ms, so a stalled server cannot hold the thread
            // open indefinitely.
            defaultHttpClient.getParams().setIntParameter("http.socket.timeout", 15000);
            HttpPut httpPut = new HttpPut("http://report.example/upload/bug_report");
            List<NameValuePair> arrayList = new ArrayList<>();
            arrayList.add(new BasicNameValuePair("type", getType()));
            arrayList.add(new BasicNameValuePair("report", getReport()));
            arrayList.add(new BasicNameValuePair("log", getLog()));
            httpPut.setHeader("User-Agent", this.app.getDebugInfo());
            httpPut.setEntity(new UrlEncodedFormEntity(arrayList, "UTF-8"));
            defaultHttpClient.execute(httpPut);
        } catch (Throwable th) {
            Log.e("TorneNix", "Unable to send exception, ignoring it", th);
        }
    }
}
