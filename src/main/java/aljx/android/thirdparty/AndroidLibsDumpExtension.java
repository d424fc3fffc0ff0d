/*
 * Turns OkHttp request bodies, headers, requests, responses and TLS handshakes into readable text
 * for the Dumper debug utility. The overriding dumpImpl checks canDump, then dispatches by runtime
 * type to a typed overload. The Request and Response overloads hand their nested headers, body,
 * challenges and handshake to the inherited dump, passing the same state list along. Every
 * overload except the handshake one catches any exception and returns "Failed read!" instead of
 * throwing.
 */
package aljx.android.thirdparty;

import aljx.android.thirdparty.fake.SimpleBufferedSink;
import aljx.java.util.debug.Dumper;
import aljx.java.util.debug.Tracer;

import com.squareup.okhttp.Handshake;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.TreeMap;

public class AndroidLibsDumpExtension extends Dumper.DumpExtension {
   @Override
   public String dumpImpl(Object obj, ArrayList state) {
      // canDump and the dispatch chain below test the same five types, so the final throw is
      // reached only if the two lists drift apart.
      if (!this.canDump(obj)) {
         throw new IllegalArgumentException(obj.getClass().getName() + " unsupported for dump");
      }
      if (obj instanceof RequestBody) {
         return dumpImpl((RequestBody) obj, state);
      }
      else if (obj instanceof Headers) {
         return dumpImpl((Headers) obj, state);
      }
      else if (obj instanceof Request) {
         return dumpImpl((Request) obj, state);
      }
      else if (obj instanceof Response) {
         return dumpImpl((Response) obj, state);
      }
      else if (obj instanceof Handshake) {
         return dumpImpl((Handshake) obj, state);
      }
      throw new IllegalStateException("Failed dump " + obj.getClass().getName());
   }

   @Override
   public boolean canDump(Object obj) {
      if (obj instanceof RequestBody) {
         return true;
      }
      else if (obj instanceof Headers) {
         return true;
      }
      else if (obj instanceof Request) {
         return true;
      }
      else if (obj instanceof Response) {
         return true;
      }
      else if (obj instanceof Handshake) {
         return true;
      }
      return false;
   }

   private String dumpImpl(RequestBody obj, ArrayList state) {
      try {
         // writeTo streams the whole body into the in-memory sink, and the sink's collected
         // content becomes the dump text.
         SimpleBufferedSink sink = new SimpleBufferedSink();
         obj.writeTo(sink);
         return sink.getContent();
      }
      catch (Exception e) {
         Tracer.e(e);
         return "Failed read!";
      }
   }

   private String dumpImpl(Headers obj, ArrayList state) {
      try {
         // The TreeMap sorts header names so output order is stable, and each name maps to a list
         // of all its values, e.g. two Set-Cookie lines become one key with two entries.
         TreeMap<String, ArrayList<String>> values = new TreeMap<>();
         for (String name : obj.names()) {
            values.put(name, new ArrayList<>(obj.values(name)));
         }
         return Dumper.dump(values);
      }
      catch (Exception e) {
         Tracer.e(e);
         return "Failed read!";
      }
   }

   public String dumpImpl(Request r, ArrayList state) {
      try {
         return " url = " + r.urlString() +
               "\nmethod = " + r.method() +
               "\nisHttps = " + r.isHttps() +
               "\nheaders = " + dump(r.headers(), state) +
               "\nbody = " + dump(r.body(), state);
      }
      catch (Exception e) {
         Tracer.e(e);
         return "Failed read!";
      }
   }

   public String dumpImpl(Response response, ArrayList state) {
      try {
         // The body is shown through toString and only its length is queried, so its content
         // stream is not read here. A null body makes body() calls throw, which falls into the
         // "Failed read!" path.
         return " url = " + response.request().urlString() +
               "\nisSuccessful = " + response.isSuccessful() +
               " isRedirect = " + response.isRedirect() +
               " protocol = " + response.protocol() +
               " code = " + response.code() +
               " message = " + response.message() +
               " contentLength = " + response.body().contentLength() +
               "\nheaders = " + dump(response.headers(), state) +
               "\nchallenges = " + dump(response.challenges(), state) +
               "\nhandshake = " + dump(response.handshake(), state) +
               "\nbody = " + response.body().toString();
      }
      catch (Exception e) {
         Tracer.e(e);
         return "Failed read!";
      }
   }

   /**
    * Without a catch, any exception here reaches the caller. Certificates appear only as counts,
    * not contents.
    */
   private static String dumpImpl(Handshake h, ArrayList state) {
      return "Handshake[" +
            "cipherSuite = " + h.cipherSuite() +
            " peerCertificates = " + h.peerCertificates().size() +
            " localCertificates = " + h.localCertificates().size() +
            "]";
   }
}
