package com.pelsalio.ra.nms.netboot;

import static org.junit.Assert.*;

import com.pelsalio.ra.nms.util.LEAppInfo;
import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEProperties;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The TFTP server as a client sees it: read requests from its base directory, errors, resends; and
 * a write client, started here as the server starts none.
 */
public class LETFTPServerTest
{
	private static File base;
	private static DatagramSocket sock;
	private static int oldLevel;

	@BeforeClass
	public static void start() throws Exception
	{
		base = new File(LEAppInfo.getUserAppDir(), "tftpbase").getCanonicalFile();
		base.mkdirs();
		LEProperties.SetProperty("tftp_base_dir", base.getPath());
		LEProperties.SetProperty("tftp_timeout", "1");
		oldLevel = LEDebug.getLog().getLogLevel();
		LEDebug.getLog().setLogLevel(40);
		LETFTPServer.GetServer().loadProperties();
		for (int i = 0; i < 20 && !LETFTPServer.GetServer().isServerRunning(); i++)
		{
			if (i > 0) Thread.sleep(500); // port 69 busy with another test run: retry
			LETFTPServer.GetServer().startServer();
		}
		assertTrue(LETFTPServer.GetServer().getErrorMessage(), LETFTPServer.GetServer().isServerRunning());
		sock = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		sock.setSoTimeout(3000);
	}

	@AfterClass
	public static void stop()
	{
		LETFTPServer.GetServer().stopServer();
		LEDebug.getLog().setLogLevel(oldLevel);
		sock.close();
	}

	private static byte[] file(File f, int size) throws IOException
	{
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) b[i] = (byte)(i * 7 + size);
		Files.write(f.toPath(), b);
		return b;
	}

	private static DatagramPacket request(short opcode, String name) throws IOException
	{
		LETFTPReqPacket rq = new LETFTPReqPacket(opcode, name, "octet");
		sock.send(new DatagramPacket(rq.getBytes(), rq.getSize(), InetAddress.getLocalHost(), LETFTPServer.TFTP_PORT));
		return receive();
	}

	private static DatagramPacket receive() throws IOException
	{
		DatagramPacket p = new DatagramPacket(new byte[600], 600);
		sock.receive(p);
		return p;
	}

	/** Starts a write client for name as if sock had sent it the request. */
	private static LETFTPWriteClient write(String name)
	{
		LETFTPReqPacket rq = new LETFTPReqPacket(LETFTPPacket.WRITE_REQUEST, name, "octet");
		return new LETFTPWriteClient(new DatagramPacket(rq.getBytes(), rq.getSize(), sock.getLocalSocketAddress()));
	}

	private static void waitFor(LETFTPClient c, int state) throws InterruptedException
	{
		for (int i = 0; i < 100 && c.getState() != state; i++) Thread.sleep(20);
		assertEquals(state, c.getState());
	}

	private static int word(DatagramPacket p, int off)
	{
		return ((p.getData()[off] & 0xff) << 8) | (p.getData()[off + 1] & 0xff);
	}

	/**
	 * Reads name to its short last block, acking each block; the first ACK is lost when asked, and
	 * meanwhile a packet from another port gets the unknown-TID error.
	 */
	private static byte[] read(String name, boolean loseFirstAck) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DatagramPacket p = request(LETFTPPacket.READ_REQUEST, name);
		for (int block = 1; ; block++)
		{
			assertEquals(LETFTPPacket.DATA, word(p, 0));
			assertEquals(block, word(p, 2));
			if (loseFirstAck && block == 1)
			{
				try (DatagramSocket other = new DatagramSocket(0, InetAddress.getByName("127.0.0.1")))
				{
					other.setSoTimeout(3000);
					other.send(new DatagramPacket(new byte[] { 0, LETFTPPacket.ACK, 0, 1 }, 4, p.getSocketAddress()));
					DatagramPacket e = new DatagramPacket(new byte[600], 600);
					other.receive(e);
					assertEquals(LETFTPPacket.ERROR, word(e, 0));
					assertEquals(LETFTPErrorPacket.UNKNOWN_TID, word(e, 2));
				}
				DatagramPacket again = receive(); // the server times out and sends block 1 again
				assertEquals(1, word(again, 2));
				assertArrayEquals(Arrays.copyOf(p.getData(), p.getLength()), Arrays.copyOf(again.getData(), again.getLength()));
			}
			out.write(p.getData(), 4, p.getLength() - 4);
			if (p.getLength() - 4 < LETFTPReadClient.TFTP_READ_BLOCK_SIZE)
				return out.toByteArray();
			LETFTPAckPacket ack = new LETFTPAckPacket((short)block);
			sock.send(new DatagramPacket(ack.getBytes(), ack.getSize(), p.getSocketAddress()));
			p = receive();
		}
	}

	@Test
	public void servesShortMultiBlockAndBlockMultipleFiles() throws Exception
	{
		// one block; three blocks, the last short; 1024 bytes: two full blocks and an empty third
		for (int size : new int[] { 10, 1300, 2 * LETFTPReadClient.TFTP_READ_BLOCK_SIZE })
		{
			byte[] want = file(new File(base, "f" + size), size);
			assertArrayEquals("size " + size, want, read("f" + size, false));
		}
	}

	@Test
	public void resendsTheLastBlockWhenItsAckIsLostAndAnswersAStrayPort() throws Exception
	{
		byte[] want = file(new File(base, "lost"), 700);
		assertArrayEquals(want, read("lost", true));
	}

	@Test
	public void refusesMissingFilesAndNamesOutsideTheBaseDir() throws Exception
	{
		file(new File(base.getParentFile(), "secret"), 5);
		File sibling = new File(base.getPath() + "-x");
		sibling.mkdirs();
		file(new File(sibling, "secret"), 5);
		// missing; ".." has its periods stripped so stays inside; a sibling sharing the base's prefix
		// is joined to the base like any name not under it, for reads and writes
		String[] names = { "nothere", "../secret", sibling.getPath() + "/secret" };
		int[] codes = { LETFTPErrorPacket.FILE_NOT_FOUND, LETFTPErrorPacket.FILE_NOT_FOUND, LETFTPErrorPacket.FILE_NOT_FOUND };
		for (int i = 0; i < names.length; i++)
		{
			DatagramPacket p = request(LETFTPPacket.READ_REQUEST, names[i]);
			assertEquals(names[i], LETFTPPacket.ERROR, word(p, 0));
			assertEquals(names[i], codes[i], word(p, 2));
		}
		write(sibling.getPath() + "/up");
		assertEquals(LETFTPPacket.ERROR, word(receive(), 0));
		assertFalse(new File(sibling, "up").exists());
	}

	/** A write client acks the request with block 0 and stores each block; here each ACK is missed once. */
	@Test
	public void writeClientStoresAnUploadResendingEachMissedAck() throws Exception
	{
		byte[] want = new byte[600];
		for (int i = 0; i < want.length; i++) want[i] = (byte)(i * 7);
		int retries = LETFTPServer.GetServer().getMaxRetries();
		LETFTPServer.GetServer().setMaxRetries(1); // one resend for each block
		try
		{
			LETFTPWriteClient c = write("upload");
			for (int block = 0; ; block++)
			{
				DatagramPacket p = receive();
				assertEquals(LETFTPPacket.ACK, word(p, 0));
				assertEquals(block, word(p, 2));
				if (block * 512 > want.length)
					break;
				assertEquals(block, word(receive(), 2)); // the server times out and resends it
				int n = Math.min(512, want.length - block * 512);
				byte[] d = new byte[4 + n];
				d[1] = LETFTPPacket.DATA;
				d[3] = (byte)(block + 1);
				System.arraycopy(want, block * 512, d, 4, n);
				sock.send(new DatagramPacket(d, d.length, p.getSocketAddress()));
			}
			waitFor(c, LETFTPClient.END_SUCCESS);
			assertArrayEquals(want, Files.readAllBytes(new File(base, "upload").toPath()));
			c.terminate();
		}
		finally
		{
			LETFTPServer.GetServer().setMaxRetries(retries);
		}
	}

	@Test
	public void writeClientEndsOnTheClientsErrorWithoutReplying() throws Exception
	{
		LETFTPWriteClient c = write("aborted");
		DatagramPacket p = receive();
		byte[] e = new byte[4 + 200 + 1]; // a 200-byte message
		e[1] = LETFTPPacket.ERROR;
		Arrays.fill(e, 4, 204, (byte)'x');
		sock.send(new DatagramPacket(e, e.length, p.getSocketAddress()));
		waitFor(c, LETFTPClient.END_FAIL);
		sock.setSoTimeout(500);
		try
		{
			fail("answered: " + word(receive(), 0));
		}
		catch (SocketTimeoutException expected)
		{
		}
		finally
		{
			sock.setSoTimeout(3000);
			c.terminate();
		}
	}

	@Test
	public void writeRequestIsOnlyLogged() throws Exception
	{
		try
		{
			fail("write request answered: " + request(LETFTPPacket.WRITE_REQUEST, "up").getLength());
		}
		catch (SocketTimeoutException expected)
		{
		}
		String log = new String(Files.readAllBytes(new File(LEAppInfo.getUserAppDirPath("tftplog.txt")).toPath()));
		assertTrue(log, log.contains("TFTP Write Request received - functionality not supported"));
		assertFalse(new File(base, "up").exists());
	}
}
