/*
 * Robolectric tests that drive GNetworkManager against a LoopbackServer started before each test
 * and stopped after it. They cover form posts echoed back, JSON read into an object, and objects
 * and strings pushed as form fields. They also cover byte and image downloads, and check that a
 * request with no active network throws before anything reaches the server.
 */
package org.lanlavan.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanlavan.exception.GException;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GNetworkManagerTest {

	/**
	 * Its fields are named after the keys of the JSON object the server returns at /json.
	 */
	public static class Animal {
		String name;
		int age;
	}

	private LoopbackServer server;
	private GNetworkManager manager;

	@Before
	public void setUp() throws Exception {
		server = new LoopbackServer();
		// the host gets its scheme, and its trailing slash meets the paths' leading one once
		manager = new GNetworkManager(RuntimeEnvironment.getApplication(), server.host() + "/");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void postsFormsAndReadsAnswersAndObjects() throws Exception {
		assertEquals("a=1", manager.getPageContent("/echo", Collections.singletonMap("a", "1")));
		// A path without a leading slash still reaches /echo, and a request with no parameters
		// sends an empty body, which comes back as an empty string.
		assertEquals("", manager.getPageContent("echo"));

		Animal animal = manager.getContentObject("json", Animal.class);
		assertEquals("rex", animal.name);
		assertEquals(3, animal.age);

		manager.pushContentObject("/push", animal);
		manager.pushString("/push", "TAG", "plain text");
		// Each push records one body, so the second-last is the object sent as JSON under the
		// GOCU_DATA key and the last is the plain string.
		assertEquals("GOCU_DATA={\"name\":\"rex\",\"age\":3}", server.bodies.get(server.bodies.size() - 2));
		assertEquals("TAG=plain text", server.bodies.get(server.bodies.size() - 1));

		// without a host, a path gets its scheme
		GNetworkManager noHost = new GNetworkManager(RuntimeEnvironment.getApplication());
		assertEquals("b=2", noHost.getPageContent(server.host() + "/echo", Collections.singletonMap("b", "2")));
	}

	@Test
	public void downloadsBytesAndImages() throws Exception {
		assertArrayEquals(LoopbackServer.BYTES, manager.downloadByteArray("/bytes"));
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(3, 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.io.File png = java.io.File.createTempFile("image", ".png");
		javax.imageio.ImageIO.write(image, "png", png);
		// A file URL whose host part is the temporary directory lets the image download read the
		// PNG just written, without the server.
		GNetworkManager files = new GNetworkManager(RuntimeEnvironment.getApplication(), "file://" + png.getParent());
		assertEquals(3, files.downloadImageAsDrawable(png.getName()).getIntrinsicWidth());
	}

	@Test
	public void withoutAConnectionAPostThrows() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		try {
			manager.getPageContent("/echo");
			fail();
		} catch (GException e) {
			assertEquals("No internet connection", e.getMessage());
		}
		assertEquals(0, server.bodies.size());
	}
}
