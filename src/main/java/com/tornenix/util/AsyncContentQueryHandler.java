/*
 * Runs content-provider queries on AsyncQueryHandler's background thread through its own worker
 * handler instead of the base one. createHandler installs QueryWorkerHandler on the worker looper.
 * Messages whose arg1 is 1 are queried here with the stored resolver, and every other message is
 * passed to the base worker. A query failure is logged and starts a crash report with recent
 * logcat output, and the caller still gets a reply carrying the same WorkerArgs.
 */
package com.tornenix.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tornenix.TorneNix;
import com.p1.tornenix.system.CaughtExceptionReport;
import com.tornenix.system.logging.LogFormatter;
import com.tornenix.system.logging.Logger2;

public abstract class AsyncContentQueryHandler extends AsyncQueryHandler {
    /**
     * Kept so the worker handler can issue the query itself with this resolver.
     */
    private ContentResolver resolver;
    
    public AsyncContentQueryHandler(ContentResolver resolver) {
        super(resolver);
        this.resolver = resolver;
    }

    @Override
    protected Handler createHandler(Looper looper) {
        // AsyncQueryHandler calls this when it sets up its worker thread, so every request started
        // through this handler is processed by QueryWorkerHandler.
        return new QueryWorkerHandler(looper);
    }

    final class QueryWorkerHandler extends WorkerHandler {
        QueryWorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            int event = msg.what;
            int token = msg.arg1;

            WorkerArgs args = (WorkerArgs) msg.obj;

            // Any arg1 other than 1 falls back to the base worker's own handling, and no reply is
            // built here for it.
            if (token != 1) {
                super.handleMessage(msg);
                return;
            }

            Cursor cursor = null;
            try {
                Logger2.debug("TorneNix", "%s: handleMessage calling query(%s, %s, %s, %s, %s)", this,
                    args.uri, args.projection, args.selection, args.selectionArgs, args.orderBy);
                cursor = resolver.query(args.uri, args.projection,
                        args.selection, args.selectionArgs, args.orderBy);
                if (cursor != null) {
                    // getCount forces the cursor to be filled on this worker thread, so the first
                    // access on the receiving thread does not have to do that work.
                    cursor.getCount();
                }
            }
            catch (Exception e)
            {
                Logger2.error("TorneNix", "Exception thrown during handling EVENT_ARG_QUERY%s", e);
                Log.e("TorneNix", LogFormatter.format("%s: handleMessage query(%s, %s, %s, %s, %s) threw %s", this,
                    args.uri, args.projection, args.selection, args.selectionArgs, args.orderBy, e));
                CaughtExceptionReport report = new CaughtExceptionReport(TorneNix.getInstance(), e,
                    LogcatReader.readLogcat(50));
                // The exception is not rethrown, so control always reaches the reply below; the
                // report includes 50 lines of logcat output.
                report.start();
            }
            // If query itself threw, cursor is still null here, so the receiver must handle a null
            // result.
            args.result = cursor;

            // passing the original token value back to the caller
            // on top of the event values in arg1.
            Message reply = args.handler.obtainMessage(event);
            // The same WorkerArgs object travels back, so the receiver reads the cursor from its
            // result field; reply.what equals the incoming msg.what.
            reply.obj = args;
            reply.arg1 = msg.arg1;

            Logger2.debug("TorneNix", "WorkerHandler.handleMsg: msg.arg1=%s, reply.what=%s", msg.arg1, reply.what);
            
            reply.sendToTarget();
        }
    }
}
