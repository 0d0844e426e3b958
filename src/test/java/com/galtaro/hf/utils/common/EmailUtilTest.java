/*
 * Exercises EmailUtil against local servers: a GreenMail SMTP server, restarted for every test,
 * receives the mail; an in-process HttpServer answers a GET; temporary files feed the log helpers;
 * and the text helpers are checked with fixed inputs. The calls pass no server address, so the
 * port and account set in startSmtp must match what EmailUtil is configured to use.
 */
package com.galtaro.hf.utils.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.BodyPart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * EmailUtil的邮件、HTTP、日志与文本工具测试.
 */
public class EmailUtilTest {
	/**
	 * Two visible recipients and one blind copy, so every successful send is expected to deliver
	 * three messages.
	 */
	private static final List<String> TO = Arrays.asList("a@mail.example", "b@mail.example");
	private static final List<String> BCC = Arrays.asList("c@mail.example");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private GreenMail greenMail;

	@Before
	public void startSmtp() {
		// A fresh server for each test keeps getReceivedMessages limited to this test's mail.
		greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.setUser("hf@mail.example", "hf", "secret");
		greenMail.start();
	}

	@After
	public void stopSmtp() {
		greenMail.stop();
	}

	@Test
	public void htmlMail() throws Exception {
		assertTrue(EmailUtil.sendMail(TO, BCC, "Hello", "<b>hi</b>"));
		MimeMessage[] received = greenMail.getReceivedMessages();
		// One copy arrives per To and Bcc address, and GreenMail creates a user for each
		// recipient, which shows the Bcc address was used.
		assertEquals(3, received.length);
		assertNotNull(greenMail.getUserManager().getUserByEmail("c@mail.example"));
		for (MimeMessage message : received) {
			assertEquals("Hello", message.getSubject());
			// The HTML fragment is wrapped in a body element before it is sent.
			assertTrue(GreenMailUtil.getBody(message).contains("<body><b>hi</b></body>"));
		}

		// An empty or null To list makes sendMail return false rather than throw.
		assertFalse(EmailUtil.sendMail(new ArrayList(), BCC, "Hello", "x"));
		assertFalse(EmailUtil.sendMail(null, BCC, "Hello", "x"));
		greenMail.stop();
		// With the server stopped, sendMail returns false instead of throwing.
		assertFalse(EmailUtil.sendMail(TO, null, "Hello", "x"));
	}

	@Test
	public void richMailWithAttachment() throws Exception {
		File report = folder.newFile("report.txt");
		Files.write(report.toPath(), "rows".getBytes(StandardCharsets.UTF_8));
		// WebEmailContent is an inner class, so an EmailUtil instance is needed to create it.
		EmailUtil.WebEmailContent content = new EmailUtil().new WebEmailContent();
		content.setSubject("Report");
		content.setContent("<i>attached</i>");
		content.setAttachpath(report.getAbsolutePath());
		assertTrue(EmailUtil.sendMail(TO, BCC, content));

		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(3, received.length);
		assertEquals("Report", received[0].getSubject());
		assertTrue(GreenMailUtil.getBody(received[0]).contains("<i>attached</i>"));
		// With an attachment, the message is multipart and the file is the last part, marked as an
		// attachment and named after the file.
		MimeMultipart parts = (MimeMultipart) received[0].getContent();
		BodyPart attachment = parts.getBodyPart(parts.getCount() - 1);
		assertEquals(Part.ATTACHMENT, attachment.getDisposition());
		assertEquals("report.txt", attachment.getFileName());
		assertEquals("rows", GreenMailUtil.getBody(attachment));
		assertFalse(EmailUtil.sendMail(Collections.emptyList(), null, content));
	}

	@Test
	public void httpGet() throws Exception {
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = "hello page".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			assertEquals("hello page", EmailUtil.HttpGet(url));
		} finally {
			server.stop(0);
		}
		// Once the server is stopped, HttpGet returns an empty string rather than throwing.
		assertEquals("", EmailUtil.HttpGet(url));
	}

	@Test
	public void logFiles() throws Exception {
		File log = folder.newFile("app.log");
		Files.write(log.toPath(), Arrays.asList("a-1", "b-2", "c-3", "d-4", "e-5"), StandardCharsets.UTF_8);
		Map<String, String> map = new HashMap<String, String>();
		map.put("linesOnce", "2");
		map.put("fileFrom", log.getPath());
		// With only linesOnce and fileFrom set, the file is copied line for line to a file in the
		// same folder with "_copy" before the extension.
		EmailUtil.readAndOperateLog(map);
		File copy = new File(folder.getRoot(), "app_copy.log");
		assertEquals(Files.readAllLines(log.toPath()), Files.readAllLines(copy.toPath()));

		map.put("splitCharacter", "-");
		map.put("fileTo", copy.getPath());
		// Lines are split on splitCharacter; with linesOnce 2 over five lines, the returned batch
		// holds only the last line, split into two fields.
		List batch = EmailUtil.logAnalyze(map);
		assertEquals(1, batch.size());
		assertArrayEquals(new String[] { "e", "5" }, (String[]) batch.get(0));

		map.put("fileFrom", new File(folder.getRoot(), "missing.log").getPath());
		// A missing source gives a message string from copyFile, while readAndOperateLog with no
		// fileFrom throws.
		assertEquals("系统找不到指定文件!", EmailUtil.copyFile(map));
		try {
			EmailUtil.readAndOperateLog(new HashMap<String, String>());
			fail("no source file was accepted");
		} catch (Exception expected) {
			assertEquals("源文件不能为空", expected.getMessage());
		}
	}

	@Test
	public void textHelpers() {
		// The first two and last two characters stay and the rest become stars; three characters
		// are too few, so four stars come back.
		assertEquals("12****78", EmailUtil.hiddenPwd("12345678"));
		assertEquals("12*****89", EmailUtil.hiddenPwd("123456789"));
		assertEquals("****", EmailUtil.hiddenPwd("abc"));

		// 3725 seconds is 1 hour, 2 minutes and 5 seconds, printed without zero padding; a
		// non-numeric value comes back unchanged.
		assertEquals("1:2:5", EmailUtil.changeSecToHhMmSs("3725"));
		assertEquals("1.5h", EmailUtil.changeSecToHhMmSs("1.5h"));

		// The scientific notation that Double.toString gives large values is turned back into
		// plain digits without ".0", and plain decimals pass through.
		assertEquals("13800000000", EmailUtil.dealNumber(Double.toString(13800000000d)));
		assertEquals("123456.789", EmailUtil.dealNumber("1.23456789E5"));
		assertEquals("42.5", EmailUtil.dealNumber("42.5"));

		// Each octet is padded to three digits and joined; an octet above 255 or fewer than four
		// octets gives "-1".
		assertEquals("192168001010", EmailUtil.formatIpToStr("192.168.1.10"));
		assertEquals("-1", EmailUtil.formatIpToStr("1.2.3.256"));
		assertEquals("-1", EmailUtil.formatIpToStr("1.2.3"));

		List<String> dates = new ArrayList<String>(Arrays.asList("2026-01-10", "2026-02-05"));
		// The result is the range start, the listed dates that fall inside the range, then the
		// range end; a listed date after the end is dropped.
		assertEquals(Arrays.asList("2026-01-01", "2026-01-10", "2026-01-31"),
				EmailUtil.ChangeDateSplit("2026-01-01", "2026-01-31", dates));

		// MD5("abc")
		assertEquals("900150983cd24fb0d6963f7d28e17f72", EmailUtil.getKeyedDigest("a", "bc"));
	}
}
