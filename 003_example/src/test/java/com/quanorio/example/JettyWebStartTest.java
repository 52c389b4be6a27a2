/*
 * Writes the settings file, then starts the server once on a free port and shares its base URL
 * with every test. Tests fetch pages over HTTP, and those that edit the settings file restore it
 * in finally blocks. The last test also calls the launcher directly to check its option handling.
 */
package com.quanorio.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs JettyWebStart.main on the exploded example, on JettyWebStart's own classpath, as its command
 * line would: the webapp's libraries come from its WEB-INF/lib alone.
 */
public class JettyWebStartTest {
	/**
	 * The folder name contains a space, which the watcher test depends on.
	 */
	private static final File CONFIG = new File("target/web app/WEB-INF/classes/config/global.properties");
	private static final String SETTINGS = "example.title=Items\nexample.total=45\nexample.rate=0.25\n";
	private static final File LOG = new File("target/request.log");
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// Settings are written before the server starts, so the first load reads title Items,
		// total 45 and rate 0.25.
		Files.write(CONFIG.toPath(), SETTINGS.getBytes());
		int port = freePort();
		// The request log is read back by the first test to find the access line for index.vm.
		main("-w", "target/web app", "-p", String.valueOf(port), "-rl", LOG.getPath());
		base = "http://127.0.0.1:" + port;
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static void main(String... args) throws Exception {
		// The classpath is the common module's classes plus the list in launcher.classpath,
		// trimmed of its trailing newline.
		String classpath = "../001_common/target/classes" + File.pathSeparator
				+ new String(Files.readAllBytes(new File("../001_common/target/launcher.classpath").toPath())).trim();
		List<URL> urls = new ArrayList<URL>();
		for (String entry : classpath.split(File.pathSeparator)) {
			urls.add(new File(entry).toURI().toURL());
		}
		// Jasper compiles JSPs against java.class.path
		System.setProperty("java.class.path", classpath);
		// Because the parent is the platform loader, the test's own classpath stays hidden, so the
		// webapp's libraries must come from its WEB-INF/lib.
		ClassLoader launcher = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
		// Code that loads classes through the thread's context loader then finds the launcher's
		// classes.
		Thread.currentThread().setContextClassLoader(launcher);
		// The cast to Object passes args as the single String[] parameter instead of spreading it
		// as varargs.
		launcher.loadClass("com.quanorio.common.web.JettyWebStart").getMethod("main", String[].class)
				.invoke(null, (Object) args);
	}

	private static String get(String path) throws IOException {
		try (InputStream in = new URL(base + path).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void servesTheActionPageWithItsPagerAndTheVelocityPages() throws Exception {
		// _pn is the page number: 45 items at 20 per page gives 3 pages, and the q parameter is
		// carried into both links.
		String page = get("/items.action?_pn=2&q=x");
		assertTrue(page, page.contains("page 2 of 3"));
		assertTrue(page.contains("<a href=\"/items.action?_pn=1&q=x\">previous</a>"));
		assertTrue(page.contains("<a href=\"/items.action?_pn=3&q=x\">next</a>"));
		assertTrue(get("/sub/items.action").contains("<a href=\"/sub/items.action?_pn=2\">next</a>"));
		// A page past the end is clamped to page 3.
		assertTrue(get("/items.action?_pn=9").contains("page 3 of 3"));
		// total=0 goes through ItemsAction's setter, leaving no pages and no pager markup.
		assertFalse(get("/items.action?total=0").contains("pager"));

		String vm = get("/index.vm");
		assertTrue(vm, vm.contains("<p>included at 0</p>") && vm.contains("title: Items") && vm.contains("pages: 3"));
		assertTrue(new String(Files.readAllBytes(LOG.toPath())).contains("\"GET /index.vm HTTP/1.1\" 200"));
	}

	@Test
	public void reloadReadsTheEditedSettingsAndKeepsAValueThatDoesNotParse() throws Exception {
		// "many" does not parse, so total keeps 45 while the title and rate change.
		Files.write(CONFIG.toPath(), "example.title=Renamed\nexample.total=many\nexample.rate=0.5\n".getBytes());
		try {
			get("/initConstant?method=reload");
			String page = get("/items.action");
			assertTrue(page, page.contains("Renamed") && page.contains("total 45, rate 0.5"));
		} finally {
			Files.write(CONFIG.toPath(), SETTINGS.getBytes());
		}
	}

	@Test
	public void theWatcherReloadsAnEditedFileInAFolderWithASpace() throws Exception {
		Files.write(CONFIG.toPath(), SETTINGS.replace("Items", "Watched").getBytes());
		try {
			// Polls once a second for up to 130 seconds until the file watcher notices the edit.
			long deadline = System.currentTimeMillis() + 130000;
			while (!get("/items.action").contains("Watched") && System.currentTimeMillis() < deadline) {
				Thread.sleep(1000);
			}
			assertTrue(get("/items.action").contains("Watched"));
		} finally {
			// Restoring and reloading puts the title back to Items for the other tests.
			Files.write(CONFIG.toPath(), SETTINGS.getBytes());
			get("/initConstant?method=reload");
		}
	}

	@Test
	public void helpOrNoOptionPrintsHelpAndAMissingWarStartsNothing() throws Exception {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		System.setErr(new PrintStream(bytes, true));
		int port = freePort();
		try {
			// Both -h and an empty command line print the usage text, so it must appear twice.
			main("-h");
			main();
			// Without -w the launcher reports the missing option and must not start a server on
			// that port.
			main("-p", String.valueOf(port));
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		String printed = bytes.toString();
		assertEquals(2, printed.split("usage: ServerStart").length - 1);
		assertTrue(printed.contains("Missing required option: w"));
		// The connection must be refused; getting any response fails the test.
		try {
			new URL("http://127.0.0.1:" + port).openStream();
			assertTrue("a server started", false);
		} catch (ConnectException e) {
			// nothing listens
		}
	}
}
