/*
 * Sends a text body to a path on connected nodes in the background, one node at a time, and
 * reports whether any send succeeded. doInBackground first collects the nodes into a set, then
 * sends the body's UTF-8 bytes to each in turn, stopping at the first send that yields a non-null
 * request ID. It returns 1 on that success, 0 when nodes were found but no send yielded an ID, and
 * -1 when the node lookup gave none or failed. onPostExecute runs no action for any of these
 * values.
 */
package app.consent;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import c.b.b.a.d.o.b0;
import c.b.b.a.d.o.q;
import c.b.b.a.d.o.r;
import c.b.b.a.k.c0;
import c.b.b.a.l.i;
import c.b.b.a.l.j.d1;
import c.b.b.a.l.j.f1;
import c.b.b.a.l.j.l1;
import c.b.b.a.l.j.n1;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class UnlockRequestTask extends AsyncTask<Void, Void, Integer> {

    public Context context;
    public final String path;
    public final String body;

    public UnlockRequestTask(Context context, String path, String body) {
        this.context = context;
        this.path = path;
        this.body = body;
    }

    @Override
    public Integer doInBackground(Void... params) {
        // A set, so a node whose r() value repeats is tried only once.
        Set<String> nodes = new HashSet<>();
        // Ask for the connected nodes and wait for the answer
        n1 nodeClient = (n1) i.b(context);
        c.b.b.a.d.m.d_2 nodeApiClient = nodeClient.g;
        c.b.b.a.d.m.e_2 pendingNodes = nodeApiClient.a(new l1(nodeApiClient));
        q.a_2<c.b.b.a.l.g.a_2, List> nodesConverter = c.b.b.a.l.g.a_2::g;
        q.b_2 nodesMapper = q.a;
        c.b.b.a.k.h nodesSource = new c.b.b.a.k.h();
        pendingNodes.a(new b0(pendingNodes, nodesSource, nodesConverter, nodesMapper));
        c0 nodesTask = nodesSource.a;
        try {
            // Each node's r() value is added; an exception from r.a is logged and leaves the set
            // empty, so the method then returns -1.
            for (c.b.b.a.l.f_2 node : (List<c.b.b.a.l.f_2>) (List) r.a(nodesTask)) {
                nodes.add(node.r());
            }
        }
        catch (ExecutionException exception) {
            Log.e("TestUpdate", "Task failed: " + exception);
        }
        catch (InterruptedException exception) {
            Log.e("TestUpdate", "Interrupt occurred: " + exception);
        }
        if(!nodes.isEmpty()){
            Iterator<String> iterator = nodes.iterator();
            boolean result = false;
            while (iterator.hasNext()) {
                String node = iterator.next();
                // Null values are skipped without a send, and result keeps its false value.
                if(node != null){
                    c.b.b.a.l.e_2 messageClient = i.a(context);
                    byte[] bytes = body.getBytes(Charset.forName("UTF-8"));
                    c.b.b.a.d.m.d_2 messageApiClient = ((f1) messageClient).g;
                    c.b.b.a.d.m.e_2 pendingMessage = messageApiClient.a(new d1(messageApiClient, node, this.path, bytes));
                    q.a_2<c.b.b.a.l.d_2.a_2, Integer> requestIdConverter = c.b.b.a.l.d_2.a_2::getRequestId;
                    q.b_2 messageMapper = q.a;
                    c.b.b.a.k.h messageSource = new c.b.b.a.k.h();
                    pendingMessage.a(new b0(pendingMessage, messageSource, requestIdConverter, messageMapper));
                    c0 sendMessageTask = messageSource.a;

                    try {
                        // Only a non-null ID counts; a failed or interrupted send is logged and
                        // the loop moves on to the next node.
                        Integer messageId = (Integer) r.a(sendMessageTask);
                        if (messageId != null) {
                            result = true;
                        }
                    }
                    catch (ExecutionException exception) {
                        Log.e("TestUpdate", "Task failed: " + exception);
                    }

                    catch (InterruptedException exception) {
                        Log.e("TestUpdate", "Interrupt occurred: " + exception);
                    }
                }
                // Checked after each node, so the first success returns 1 and later nodes get no
                // message.
                if(result)
                    return 1;
            }
            return 0;
        }
        return -1;
    }

    @Override
    public void onPostExecute(Integer result) {
        if(result == -1){

        }else if(result == 0){

        }
    }
}
