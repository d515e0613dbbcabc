/*
 * Tests RequestTask against a local HTTP server on a free loopback port, which is started before
 * each test and stopped after it. Every request goes through run(), which passes a TaskRunner in
 * as the callback and waits until success or failure arrives. The /echo path replies with the
 * method, URI and body it received, so assertions can see how the task built its request; /empty
 * replies with no body.
 */
package com.veldezo.shoumeng.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

	private HttpServer server;
	private String base;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so base is built from the real port after
		// start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers with the method, the path and query it was asked for, and the body it was sent.
		server.createContext("/echo", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body)
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.createContext("/empty", exchange -> {
			// A length of -1 sends the headers with no body, so the task gets an empty reply.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Cleared so the base-server setting from one test does not leak into the next.
		System.clearProperty("sdk.server");
	}

	private TaskRunner<String> run(ResponseParser<String> parser, String... params) throws Exception {
		TaskRunner<String> runner = new TaskRunner<String>();
		new RequestTask<String>(context, null, parser, runner).execute(params);
		return runner.await();
	}

	@Test
	public void postsTheBodyAndGetsWithoutOne() throws Exception {
		// With a body argument the task POSTs it; with only a URL it sends GET, so the echo ends
		// in a space and an empty body.
		assertEquals("POST /echo {\"a\":1}", run(text -> text, base + "/echo", "{\"a\":1}").result);
		assertEquals("GET /echo?x=1 ", run(text -> text, base + "/echo?x=1").result);
	}

	@Test
	public void theSettingSendsTheUrlsPathAndQueryToItsBase() throws Exception {
		// The request's host is replaced by this base while its path and query are kept, as the
		// echo shows.
		System.setProperty("sdk.server", base);
		assertEquals("POST /echo?k=v b",
				run(text -> text, "http://www.gamesdk.example/echo?k=v", "b").result);
	}

	@Test
	public void failuresAreReportedAsTheTaskSays() throws Exception {
		// an empty reply, or one the parser cannot read, gives code 0 and no message
		TaskRunner<String> empty = run(text -> text, base + "/empty", "{}");
		assertEquals(Integer.valueOf(0), empty.errorCode);
		assertNull(empty.errorMessage);
		assertEquals(Integer.valueOf(0), run(text -> null, base + "/echo", "{}").errorCode);

		// a parser that throws, or a server that cannot be reached, is a network error
		TaskRunner<String> parseFailure = run(text -> {
			throw new IllegalStateException();
		}, base + "/echo", "{}");
		assertEquals(Integer.valueOf(302), parseFailure.errorCode);
		// Stopping the server here makes the next request to the same URL fail to connect.
		server.stop(0);
		TaskRunner<String> unreachable = run(text -> text, base + "/echo", "{}");
		assertEquals(Integer.valueOf(302), unreachable.errorCode);
		assertEquals("网络错误，网络不给力", unreachable.errorMessage);

		// Calling with no parameters at all gives its own failure code, 301.
		assertEquals(Integer.valueOf(301), run(text -> text).errorCode);
	}
}
